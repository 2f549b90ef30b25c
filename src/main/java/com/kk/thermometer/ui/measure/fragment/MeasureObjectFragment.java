/*
 * Runs the object-temperature page. It maps the sensor's state LiveData onto its own state, and
 * while state is 4 or 5 it streams object readings into the dashboard, each corrected for the
 * chosen mode (0 general, 1 water, 2 milk). A reading outside the extended range ends the
 * measurement marked out of range; pressing the button in state 5 ends it and keeps the last
 * value. applyState alone updates the state, value and flags, then the views and a ValueListener
 * host. The delayed example dialog works as on the human page.
 */
package com.kk.thermometer.ui.measure.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.common.view.TemperatureDashBoardView;

import app.log.Logger;
import app.ui.base.BaseFragment;
import app.ui.dialog.AppDialogs;
import app.ui.dialog.ToastHelper;
import app.util.TemperatureUtil;
import app.callback.ValueListener;
import thermometer.usb.TemperatureSensor;

public class MeasureObjectFragment extends BaseFragment {
    /**
     * Assigned by MeasureObjectFragment_ViewBinding and set to null by its unbind;
     * updateTemperatureView checks two of them for null.
     */
    @BindView(R.id.dashboard_view)
    public TemperatureDashBoardView mDashBoardView;
    @BindView(R.id.temperature_tv)
    public TextView mTemperatureTv;
    @BindView(R.id.out_of_range_tv)
    public TextView mOutOfRangeTv;
    @BindView(R.id.logo_iv)
    public ImageView mLogoIv;
    @BindView(R.id.mode_general_container)
    public ViewGroup mModeGeneralContainer;
    @BindView(R.id.mode_water_container)
    public ViewGroup mModeWaterContainer;
    @BindView(R.id.mode_milk_container)
    public ViewGroup mModeMilkContainer;
    @BindView(R.id.mode_block_view)
    public View mModeBlockView;

    // 主线程：工作
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // 当前状态和状态值
    public int state;
    /**
     * In state 5 this is the latest in-range reading, which a button press carries into state 6.
     */
    public float temperature;
    // 显示加载对话框
    public AlertDialog loadingDialog;
    // 是否要测量（初始化成功后置为true，检查测量条件后或断开连接时置为false）
    public boolean shouldMeasure = false;
    // 是否显示温度值
    public boolean showTemperature = false;
    // 是否超出范围
    public boolean outOfRange = false;
    // 摄氏度/华氏度
    public boolean celsius = true;
    // 当前状态：手指滑动中
    public boolean scrolling = false;
    // 当前页面不显示：不能进行温测
    public boolean invisible = false;
    // 当前模式：通用模式，喝水模式，喝奶模式
    public int modeIndex = 0;
    // 延迟测量检查任务：保留同一个对象，才能在 onPause 中移除
    public final Runnable startMeasureIfReadyTask = this::startMeasureIfReady;

    public static MeasureObjectFragment newInstance() {
        Bundle args = new Bundle();
        MeasureObjectFragment fragment = new MeasureObjectFragment();
        fragment.setArguments(args);
        fragment.setLazyCreated(false);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measure_object;
    }

    /**
     * initModeSelector runs first, so the default mode and its click listeners exist before the
     * sensor observers are bound.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initModeSelector();
        bindObservers();
    }

    /**
     * Only the check task is removed, so a posted dismissal of the example dialog still runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The kept runnable is the one posted by scheduleMeasureCheck, so this removes it.
        mainHandler.removeCallbacks(startMeasureIfReadyTask);
    }

    /**
     * This page has no guides, so becoming visible only re-queues the check removed in onPause.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            scheduleMeasureCheck();
        }
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (scrolling) dismissLoadingDialog();
        else scheduleMeasureCheck();
    }

    /**
     * Only the text view is reformatted; the dashboard gets no unit here.
     */
    public void setCelsius(boolean celsius) {
        this.celsius = celsius;
        updateTemperatureView();
    }

    public final void dismissLoadingDialog() {
        // 移除Handler
        mainHandler.removeCallbacksAndMessages(null);
        // 关闭对话框
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Both sensor subscriptions follow the view lifecycle and stop when the view is destroyed.
     */
    public final void bindObservers() {
        // 初始化状态
        TemperatureSensor.getInstance().getState().observe(getViewLifecycleOwner(), state -> {
            switch (state) {
                case 1:
                case 4:
                    // 未连接/ 错误
                    setState(1);
                    // Disarming here keeps a queued check from showing the example dialog after
                    // the connection is lost.
                    shouldMeasure = false;
                    dismissLoadingDialog();
                    break;
                case 2:
                    // 已连接: 倒计时
                    setState(2);
                    break;
                // The dashboard gets the device's range before the start display is shown, using
                // the first two array elements.
                case 3: {
                    // 已连接
                    float[] range = TemperatureUtil.getRangeBounds(TemperatureSensor.getInstance().getDeviceId());
                    mDashBoardView.setRange(range[0], range[1]);
                    setState(3);
                    shouldMeasure = true;
                    scheduleMeasureCheck();
                    break;
                }
            }
        });
        // 测量结果
        TemperatureSensor.getInstance().addListener(getViewLifecycleOwner(), result -> {
            // Readings count only while measuring (4) or showing readings (5); once state 6 is
            // reached, later readings are ignored until a new start.
            if (!result.isObjectResult() || (state != 4 && state != 5))
                return;
            int deviceId = TemperatureSensor.getInstance().getDeviceId();
            float temperatureRaw = result.getValue();
            // The correction uses modeIndex as it is when the reading arrives, so switching mode
            // mid-measurement changes only later readings.
            float correctedTemperature = TemperatureUtil.correctTemperature(temperatureRaw, modeIndex);
            Logger.log("rawTemperature = %f, temperature = %f", temperatureRaw, correctedTemperature);
            // Each in-range value updates state 5; the first out-of-range one ends in state 6, marked
            // out of range, and stops the device.
            if (TemperatureUtil.isWithinExtendedRange(deviceId, correctedTemperature)) {
                setStateWithValue(5, correctedTemperature);
            } else {
                setStateWithOutOfRange(6, true);
                TemperatureSensor.getInstance().sendObjectStopCommand();
            }
        });
        // 圆形View点击事件 & 测量结论View点击事件: 测量成功测量失败 -> 测量开始
        mDashBoardView.setOnClickActionButtonListener(() -> {
            // States 3 and 6 start a measurement when the ambient temperature is valid, and
            // otherwise only show a toast; in state 5 the press ends the measurement, and other
            // states ignore it.
            if (state == 3 || state == 6) {
                // 检查环境温度是否符合温度标准
                float envTemperature = TemperatureSensor.getInstance().getTemperature();
                if (TemperatureUtil.isValidMeasurement(envTemperature)) {
                    setState(4);
                    TemperatureSensor.getInstance().sendObjectStartCommand();
                } else {
                    ToastHelper.showLongToast(R.string.measure_environment_temperature_abnormal);
                }
            } else if (state == 5) {
                // The last in-range reading is kept, so state 6 shows it with the restart display
                // and the value text.
                setStateWithValue(6, temperature);
                // 发送命令：停止测量
                TemperatureSensor.getInstance().sendObjectStopCommand();
            }
        });
    }

    /**
     * Resets to general mode on each view creation; a click changes the index and the highlight
     * only when a different mode is picked.
     */
    public final void initModeSelector() {
        modeIndex = 0;
        updateModeSelection(mModeGeneralContainer);
        Logger.log("select general mode by default");
        // 通用模式
        mModeGeneralContainer.setOnClickListener(v -> {
            if (modeIndex != 0) {
                // 切换到通用模式
                modeIndex = 0;
                updateModeSelection(mModeGeneralContainer);
                Logger.log("switch to general mode");
            }
        });
        // 喝水模式
        mModeWaterContainer.setOnClickListener(v -> {
            if (modeIndex != 1) {
                // 切换到喝水模式
                modeIndex = 1;
                updateModeSelection(mModeWaterContainer);
                Logger.log("switch to water mode");
            }
        });
        // 喝奶模式
        mModeMilkContainer.setOnClickListener(v -> {
            if (modeIndex != 2) {
                // 切换到喝奶模式
                modeIndex = 2;
                updateModeSelection(mModeMilkContainer);
                Logger.log("switch to milk mode");
            }
        });
    }

    /**
     * Same flow as the human page: it tests the flags again after the 1000 ms delay, clears
     * shouldMeasure before the ambient check, and shows the example dialog for 3000 ms without
     * starting a measurement.
     */
    public final void startMeasureIfReady() {
        // shouldMeasure：初始化成功后为true，未连接时为false
        if (!shouldMeasure || scrolling || invisible || !isVisibleToUser()) return;
        shouldMeasure = false;
        float envTemperature = TemperatureSensor.getInstance().getTemperature();
        if (TemperatureUtil.isValidMeasurement(envTemperature)) {
            loadingDialog = AppDialogs.showMeasureExampleObject(getContext());
            mainHandler.postDelayed(this::dismissLoadingDialog, 3000L);
        }
    }

    /**
     * Closing the loading dialog first also drops an earlier queued check, so only one stays
     * pending.
     */
    public final void scheduleMeasureCheck() {
        if (!shouldMeasure || scrolling || invisible) return;
        dismissLoadingDialog();
        mainHandler.postDelayed(startMeasureIfReadyTask, 1000);
    }

    /**
     * outOfRange wins over showTemperature; when neither is set, the logo is shown.
     */
    public final void updateTemperatureView() {
        if (mTemperatureTv == null || mLogoIv == null) return;
        if (outOfRange) {
            mTemperatureTv.setVisibility(View.INVISIBLE);
            mOutOfRangeTv.setVisibility(View.VISIBLE);
            mLogoIv.setVisibility(View.INVISIBLE);
        } else if (showTemperature) {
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

    /**
     * All three are cleared before the given one is selected, so only one mode stays highlighted.
     */
    public final void updateModeSelection(ViewGroup selection) {
        mModeGeneralContainer.setSelected(false);
        mModeWaterContainer.setSelected(false);
        mModeMilkContainer.setSelected(false);
        selection.setSelected(true);
    }

    /**
     * These helpers reset what they do not pass: setState stores 0 and clears outOfRange,
     * setStateWithValue clears outOfRange, and setStateWithOutOfRange stores 0.
     */
    public final void setState(int state) {
        applyState(state, 0.0F, false);
    }

    public final void setStateWithValue(int state, float value) {
        applyState(state, value, false);
    }

    public final void setStateWithOutOfRange(int state, boolean outOfRange) {
        applyState(state, 0.0F, outOfRange);
    }

    /**
     * showTemperature is always recomputed; it turns true only in states 5 and 6 when outOfRange is
     * false.
     */
    public final void applyState(int state, float temperature, boolean outOfRange) {
        // Example: setStateWithValue(5, v) sets showTemperature and shows v on the dashboard and
        // in the text; setStateWithOutOfRange(6, true) leaves it false, so showRestart(false) and
        // the out-of-range text appear.
        this.state = state;
        this.showTemperature = false;
        this.outOfRange = outOfRange;
        this.temperature = temperature;
        // 未连接
        if (state == 1) {
            mDashBoardView.showDisconnected();
        }
        // 已连接
        if (state == 2) {
            mDashBoardView.showPreparing();
        }
        // 已连接: 开始
        if (state == 3) {
            mDashBoardView.showStart();
        }
        // 测量中
        if (state == 4) {
            mDashBoardView.showMeasuring();
        }
        // 正常-测量成功
        if (state == 5) {
            if (!outOfRange) showTemperature = true;
            mDashBoardView.showMeasuredValue(temperature);
        }
        // 测量结束
        if (state == 6) {
            if (!outOfRange) showTemperature = true;
            mDashBoardView.showRestart(showTemperature);
        }
        updateTemperatureView();
        // The state number is reported to the host activity only when it implements ValueListener.
        FragmentActivity activity = getActivity();
        if (activity instanceof ValueListener) {
            ((ValueListener) activity).onValue(state);
        }
    }
}
