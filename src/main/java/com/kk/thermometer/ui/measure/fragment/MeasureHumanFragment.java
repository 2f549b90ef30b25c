/*
 * Runs the body-temperature page. It watches the sensor's state LiveData and maps it onto its own
 * state and subState pair, shows an example dialog shortly after the device is ready, and starts a
 * measurement when the thermometer view's action button is pressed. The sensor result listener
 * accepts readings only in state 4: devices for which isXrmVersionTwo holds give object readings
 * that TemperatureUtil.calibrate converts, and other devices give human readings that first pass a
 * min/max check. applyState is the one place that updates fields, views and a ValueListener host.
 * The scrolling and invisible flags block the delayed tasks held by mainHandler and delayHandler.
 */
package com.kk.thermometer.ui.measure.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.common.view.ThermometerView;

import app.log.Logger;
import app.ui.base.BaseFragment;
import app.ui.click.DebounceClickListener;
import app.ui.dialog.AppDialogs;
import app.ui.dialog.ToastHelper;
import app.ui.widget.PageStateHelper;
import app.util.AppPrefs;
import app.util.TemperatureUtil;
import app.util.VibratorHelper;
import app.viewmodel.HistoryViewModel;
import app.callback.ValueListener;
import thermometer.usb.TemperatureSensor;

public class MeasureHumanFragment extends BaseFragment {
    /**
     * Assigned by MeasureHumanFragment_ViewBinding and set to null by its unbind, which is why
     * updateThermometerUnit and updateTemperatureView check for null.
     */
    @BindView(R.id.temperature_tv)
    public TextView mTemperatureTv;
    @BindView(R.id.out_of_range_tv)
    public TextView mOutOfRangeTv;
    @BindView(R.id.logo_iv)
    public ImageView mLogoIv;
    @BindView(R.id.save_tv)
    public TextView mSaveTv;
    @BindView(R.id.thermometer_view)
    public ThermometerView mThermometerView;
    // 主线程：工作
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // 主线程：延迟
    public Handler delayHandler = new Handler(Looper.getMainLooper());
    public HistoryViewModel viewModel;
    /**
     * Created in onViewCreated and released in onDestroyView; it vibrates for 500 ms when a result
     * is accepted and is cancelled when a new measurement starts.
     */
    public VibratorHelper vibrator;
    // 未连接/已连接/测量开始/测量中/测量结果，测量结果成功、失败
    public int state;
    /**
     * Set only by applyState: 1 for plain states, 2 for an in-range result, 3 for an out-of-range
     * result, 4 when the min/max check fails; only 2 and 3 change what updateTemperatureView
     * shows.
     */
    public int subState;
    // 温度值
    public float temperature;
    // 显示加载对话框
    public AlertDialog loadingDialog;
    // 显示引导对话框
    public DialogFragment guideDialog;
    // 是否要测量
    public boolean shouldMeasure = false;
    // 摄氏度/华氏度
    public boolean celsius = true;
    // 当前页面不显示，或者上半部手指滑动中：不能进行温测、显示指导对话框
    public boolean invisible = false;
    /**
     * showGuideDialog also forces this true while a guide is pending or open, so no measure check
     * runs under a guide.
     */
    public boolean scrolling = false;
    public ViewGroup container;
    // 延迟测量检查任务：保留同一个对象，才能在 onPause 中移除
    public final Runnable checkAndStartMeasureTask = this::checkAndStartMeasure;

    public static MeasureHumanFragment newInstance() {
        Bundle args = new Bundle();
        MeasureHumanFragment fragment = new MeasureHumanFragment();
        fragment.setArguments(args);
        fragment.setLazyCreated(false);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_human;
    }

    /**
     * vibrator and viewModel must exist before initListeners, because the callbacks it registers
     * use them; updateThermometerUnit then pushes the current unit, Celsius by default, to the
     * view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vibrator = new VibratorHelper(view.getContext());
        viewModel = obtainViewModel(this, HistoryViewModel.class);
        initListeners();
        updateThermometerUnit();
    }

    /**
     * Clearing both handlers keeps a delayed guide, measure check or dialog dismissal from running
     * after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vibrator.release();
        mainHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the check task leaves mainHandler, so a posted 3000 ms dismissal of the example dialog
     * still runs while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The kept runnable is the one posted by scheduleMeasureCheck, so this removes it;
        // delayHandler is fully cleared.
        mainHandler.removeCallbacks(checkAndStartMeasureTask);
        delayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Becoming visible re-queues the check removed in onPause; hiding needs no work here because
     * checkAndStartMeasure tests isVisibleToUser itself.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            showGuideDialog();
            scheduleMeasureCheck();
        }
    }

    /**
     * Starting a scroll closes the example dialog and, through dismissLoadingDialog, drops every
     * pending mainHandler task including a queued check; ending it queues a new check if
     * shouldMeasure is still true.
     */
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (scrolling) dismissLoadingDialog();
        else scheduleMeasureCheck();
    }

    /**
     * Hiding closes both dialogs and cancels their pending tasks; showing again offers any unseen
     * guide and queues a new measure check.
     */
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
        if (invisible) {
            dismissGuideDialog();
            dismissLoadingDialog();
        } else {
            showGuideDialog();
            scheduleMeasureCheck();
        }
    }

    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
        updateTemperatureView();
        updateThermometerUnit();
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Clearing delayHandler cancels a guide still waiting out its 1000 ms delay; guideDialog
     * cannot reach that guide because it is set only when the delay ends.
     */
    public final void dismissGuideDialog() {
        // 移除Handler
        delayHandler.removeCallbacksAndMessages(null);
        // 关闭对话框
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
    }

    /**
     * Removing every mainHandler callback also cancels a queued checkAndStartMeasureTask and the
     * 3000 ms auto-dismiss.
     */
    public final void dismissLoadingDialog() {
        // 移除Handler
        mainHandler.removeCallbacksAndMessages(null);
        // 关闭对话框
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Both sensor subscriptions follow the view lifecycle, so this must run after the view exists,
     * and their callbacks stop when the view is destroyed.
     */
    public final void initListeners() {
        // 初始化状态
        TemperatureSensor.getInstance().getState().observe(getViewLifecycleOwner(), state -> {
            // Sensor states 1 and 4 disarm the example dialog, state 2 only changes the display,
            // and state 3 arms it, so each state-3 update can show the dialog once.
            switch (state) {
                case 1:
                case 4:
                    // 未连接/错误
                    setState(1, 1);
                    shouldMeasure = false;
                    dismissLoadingDialog();
                    break;
                case 2:
                    // 已连接 倒计时
                    setState(2, 1);
                    break;
                case 3:
                    // 已连接
                    setState(3, 1);
                    shouldMeasure = true;
                    scheduleMeasureCheck();
                    break;
            }
        });
        // 测量结果
        TemperatureSensor.getInstance().addListener(getViewLifecycleOwner(), result -> {
            if (!result.isHumanResult() && !result.isObjectResult()) return;
            int deviceVersion = TemperatureSensor.getInstance().getDeviceVersionValue();
            int deviceId = TemperatureSensor.getInstance().getDeviceId();
            if (TemperatureUtil.isXrmVersionTwo(deviceId, deviceVersion)) {
                // The device is told to stop first; then the object reading is converted by
                // calibrate and goes through the same range check in onTemperatureMeasured.
                if (result.isObjectResult() && state == 4) {
                    TemperatureSensor.getInstance().sendObjectStopCommand();
                    // 振动
                    vibrator.vibrate(500L);
                    // 理论目标温度
                    float objTemperature = result.getValue();
                    // 理论人体体温
                    float bodyTemperature = TemperatureUtil.calibrate(objTemperature);
                    Logger.log("objTemperature = %f, bodyTemperature = %f", objTemperature, bodyTemperature);
                    onTemperatureMeasured(deviceId, bodyTemperature);
                }
            } else {
                if (result.isHumanResult() && state == 4) {
                    // 振动
                    vibrator.vibrate(500L);
                    // If the sensor's min and max values fail isWithinInterval, the reading is
                    // dropped, and state 6 with subState 4 shows a failed result with no value and
                    // no save button.
                    if (TemperatureUtil.isWithinInterval(TemperatureSensor.getInstance().getMinVir(), TemperatureSensor.getInstance().getMaxVir())) {
                        onTemperatureMeasured(deviceId, result.getValue());
                    } else {
                        ToastHelper.showLongToast(R.string.measure_vir_abnormal);
                        setState(6, 4);
                    }
                }
            }
        });
        // 圆形View点击事件
        mThermometerView.setOnClickActionButtonListener(() -> {
            // The button acts only in state 3 or 6, so presses while disconnected, preparing or
            // measuring are ignored; an invalid ambient temperature only shows a toast.
            if (state == 3 || state == 6) {
                // 检查环境温度是否符合体温标准
                float envTemperature = TemperatureSensor.getInstance().getTemperature();
                if (TemperatureUtil.isValidMeasurement(envTemperature)) {
                    vibrator.cancel();
                    setState(4, 1);
                    // The start command matches the result listener, which reads only object
                    // results from isXrmVersionTwo devices.
                    if (TemperatureUtil.isXrmVersionTwo(TemperatureSensor.getInstance().getDeviceId(), TemperatureSensor.getInstance().getDeviceVersionValue())) {
                        TemperatureSensor.getInstance().sendObjectStartCommand();
                    } else {
                        TemperatureSensor.getInstance().sendHumanMeasureCommand();
                    }
                } else {
                    ToastHelper.showLongToast(R.string.measure_environment_temperature_abnormal);
                }
            }
        });
        // 保存按钮点击事件
        mSaveTv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // temperature holds the measured value only while subState is 2, the only case
                // that shows this button; applyState stores 0 otherwise.
                if (mSaveTv.getVisibility() == View.VISIBLE) {
                    saveTemperature(temperature);
                }
            }
        });
    }

    /**
     * Shows at most two one-time guides, the swipe guide first and then the usage guide, each
     * gated by an AppPrefs flag that is cleared when its callback runs. scrolling stays true from
     * posting until the last guide's callback, whose setScrolling(false) queues the measure check.
     */
    public final void showGuideDialog() {
        Context context = getContext();
        if (context == null || invisible || !isVisibleToUser()) {
            Logger.log("context is null, or page is scrolling, or page is invisible");
            return;
        }
        if (guideDialog != null) {
            Logger.log("GuideDialog is showing, do nothing");
            return;
        }
        if (AppPrefs.isSwipeSwitchGuide(context)) {
            // 滑动切换引导
            setScrolling(true);
            // guideDialog is null at this point, so this only cancels an earlier post still in its
            // delay; two calls within 1000 ms leave a single pending guide.
            dismissGuideDialog();
            delayHandler.postDelayed(() -> {
                guideDialog = AppDialogs.showGuideSwipeSwitch(context, requireFragmentManager(), () -> {
                    AppPrefs.setSwipeSwitchGuide(context, false);
                    guideDialog = null;
                    if (AppPrefs.isUsageInstructionsGuide(context)) {
                        // 使用说明引导
                        guideDialog = AppDialogs.showGuideUsageInstruction(context, requireFragmentManager(), () -> {
                            AppPrefs.setUsageInstructionsGuide(context, false);
                            guideDialog = null;
                            setScrolling(false);
                        });
                    } else {
                        setScrolling(false);
                    }
                });
            }, 1000);
        } else if (AppPrefs.isUsageInstructionsGuide(context)) {
            // 使用说明引导
            setScrolling(true);
            dismissGuideDialog();
            delayHandler.postDelayed(() -> {
                guideDialog = AppDialogs.showGuideUsageInstruction(context, requireFragmentManager(), () -> {
                    AppPrefs.setUsageInstructionsGuide(context, false);
                    guideDialog = null;
                    setScrolling(false);
                });
            }, 1000);
        }
    }

    /**
     * A value accepted by isWithinStandardRange becomes state 6, subState 2 with the value stored,
     * which shows it and the save button; any other value gives subState 3 with temperature reset
     * to 0.
     */
    public final void onTemperatureMeasured(int deviceId, float tempValue) {
        if (TemperatureUtil.isWithinStandardRange(deviceId, tempValue)) {
            setStateWithValue(6, 2, tempValue);
        } else {
            setState(6, 3);
        }
    }

    /**
     * Runs 1000 ms after scheduleMeasureCheck and tests the flags again, plus isVisibleToUser,
     * because they can change during the delay. shouldMeasure is cleared before the ambient check,
     * so an invalid ambient temperature shows nothing and gets no retry until the next state-3
     * update. Only the example dialog is shown here; the measurement itself starts from the action
     * button.
     */
    public final void checkAndStartMeasure() {
        // shouldMeasure：初始化成功后为true，未连接时为false
        // 中途进入后台、中途手指滑动
        if (!shouldMeasure || invisible || scrolling || !isVisibleToUser()) return;
        shouldMeasure = false;
        float envTemperature = TemperatureSensor.getInstance().getTemperature();
        if (TemperatureUtil.isValidMeasurement(envTemperature)) {
            loadingDialog = AppDialogs.showMeasureExampleHuman(getContext());
            mainHandler.postDelayed(this::dismissLoadingDialog, 3000L);
        }
    }

    /**
     * Closing the loading dialog first also removes an earlier queued check, so only one stays
     * pending. Example: state 3 arrives while visible, the check at 1000 ms shows the dialog, and
     * the dialog is dismissed at 4000 ms.
     */
    public final void scheduleMeasureCheck() {
        // shouldMeasure：初始化成功后为true，未连接时为false
        if (!shouldMeasure || invisible || scrolling) return;
        dismissLoadingDialog();
        mainHandler.postDelayed(checkAndStartMeasureTask, 1000);
    }

    public final void setState(int state, int substate) {
        applyState(state, substate, 0.0F, null);
    }

    public final void setStateWithValue(int state, int substate, float value) {
        applyState(state, substate, value, null);
    }

    /**
     * Every call overwrites state, subState and temperature, picks the view's display by state,
     * and sets the save button and text visibility from subState alone. countDownTask reaches the
     * view only for state 7.
     */
    public final void applyState(int state, int substate, float temperature, Runnable countDownTask) {
        this.state = state;
        this.subState = substate;
        this.temperature = temperature;
        // 未连接
        if (state == 1) {
            mThermometerView.showDisconnected();
        }
        // 已连接: 倒计时
        if (state == 2) {
            mThermometerView.showPreparing();
        }
        // 已连接: 开始
        if (state == 3) {
            mThermometerView.showStart();
        }
        // 已连接: 倒计时
        if (state == 7) {
            mThermometerView.startCountDown(countDownTask);
        }
        // 快速测温结果：快速测试
        if (state == 6) {
            // Only subState 2 shows as a success; subState 3 and 4 show a failed result.
            boolean success = substate == 2;
            mThermometerView.showResult(this.temperature, success);
        }
        // 测量中
        if (state == 4) {
            mThermometerView.showMeasuring();
        }
        if (subState == 2) {
            mSaveTv.setVisibility(View.VISIBLE);
        } else {
            mSaveTv.setVisibility(View.INVISIBLE);
        }
        updateTemperatureView();
        FragmentActivity activity = getActivity();
        // The state number is reported to the host activity only when it implements ValueListener.
        if (activity instanceof ValueListener) {
            ((ValueListener) activity).onValue(state);
        }
    }

    /**
     * Each emission updates the loading view in container; success hides the save button so the
     * same value is not saved twice, and failure leaves it visible for another try.
     */
    public final void saveTemperature(float temperature) {
        viewModel.saveRecord(temperature)
                .observe(getViewLifecycleOwner(), result -> {
                    PageStateHelper.updateLoadingView(result, container);
                    if (result.isSuccess()) {
                        ToastHelper.showToast(R.string.measure_human_save_success);
                        mSaveTv.setVisibility(View.INVISIBLE);
                    } else if (result.isFailed()) {
                        ToastHelper.showToast(R.string.measure_human_save_failed);
                    }
                });
    }

    public final void updateThermometerUnit() {
        if (mThermometerView != null) mThermometerView.setTemperatureUnit(celsius);
    }

    /**
     * subState 3 shows the out-of-range text, 2 shows the formatted value, and anything else shows
     * the logo; nothing happens while the bound views are null.
     */
    public final void updateTemperatureView() {
        if (mTemperatureTv == null || mLogoIv == null) return;
        if (subState == 3) {
            mTemperatureTv.setVisibility(View.INVISIBLE);
            mOutOfRangeTv.setVisibility(View.VISIBLE);
            mLogoIv.setVisibility(View.INVISIBLE);
        } else if (subState == 2) {
            mTemperatureTv.setText(TemperatureUtil.formatTemperature(temperature, celsius));
            mTemperatureTv.setVisibility(View.VISIBLE);
            mOutOfRangeTv.setVisibility(View.INVISIBLE);
            mLogoIv.setVisibility(View.INVISIBLE);
        } else {
            mTemperatureTv.setVisibility(View.INVISIBLE);
            mOutOfRangeTv.setVisibility(View.INVISIBLE);
            mLogoIv.setVisibility(View.VISIBLE);
        }
    }
}
