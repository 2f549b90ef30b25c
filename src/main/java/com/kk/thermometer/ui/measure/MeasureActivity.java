/*
 * Hosts the two measuring screens, one for human temperature and one for object temperature, as
 * pages of a swipeable pager with arrow buttons, a unit switch and buttons for alarms, records and
 * screen rotation. onCreate must restore or create both fragments first, because the unit sync,
 * the pager adapter and the arrow logic all use the humanFragment and objectFragment fields. The
 * celsiusMode field is shared state: it is loaded from AccountViewModel, changed by the switch,
 * and pushed to both fragments. Sensor states arriving through onValue lock or unlock page
 * navigation and the toolbar and button controls.
 */
package com.kk.thermometer.ui.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ThermometerApplication;
import com.kk.thermometer.data.entity.UserEntity;
import com.kk.thermometer.ui.about.AboutActivity;
import com.kk.thermometer.ui.alarm.AlarmListActivity;
import com.kk.thermometer.ui.common.view.TemperatureSwitchView;
import com.kk.thermometer.ui.login.LoginActivity;
import com.kk.thermometer.ui.measure.fragment.MeasureHumanFragment;
import com.kk.thermometer.ui.measure.fragment.MeasureObjectFragment;
import com.kk.thermometer.ui.record.RecordHumanActivity;
import com.kk.thermometer.uicomponent.viewpager.ScrollableViewPager;

import thermometer.usb.TemperatureSensor;
import app.callback.ValueListener;
import app.ui.widget.PageStateHelper;
import app.ui.base.ToolbarActivity;
import app.ui.dialog.AppDialogs;
import app.ui.dialog.ToastHelper;
import app.util.TemperatureUtil;
import app.log.Logger;
import app.viewmodel.ProfileViewModel;
import app.viewmodel.LoginViewModel;
import app.viewmodel.AccountViewModel;
import app.ui.adapter.FragmentListPagerAdapter;
import app.ui.click.DebounceClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量页面
 */
public class MeasureActivity extends ToolbarActivity implements ValueListener {
    /**
     * Assigned by MeasureActivity_ViewBinding from the layout and reset to null by its unbind, so
     * these fields cannot be private.
     */
    @BindView(R.id.view_pager)
    public ScrollableViewPager mViewPager;
    @BindView(R.id.temperature_sv)
    public TemperatureSwitchView mTemperatureSv;
    @BindView(R.id.left_arrow_iv)
    public ImageView mLeftArrowIv;
    @BindView(R.id.right_arrow_iv)
    public ImageView mRightArrowIv;
    @BindView(R.id.clock_iv)
    public ImageView mClockIv;
    @BindView(R.id.record_iv)
    public ImageView mRecordIv;
    @BindView(R.id.rotate_iv)
    public ImageView mRotateIv;

    /**
     * All three are obtained once in onCreate, before any method that uses them runs.
     */
    public AccountViewModel accountViewModel;
    public ProfileViewModel userViewModel;
    public LoginViewModel loginViewModel;

    // 如果当前页面已经在请求用户信息，不进行重复请求
    public boolean userLoading = false;
    /**
     * Stays null until a user-info request succeeds; the profile dialog then shows an empty name
     * instead of the user name.
     */
    public UserEntity user;

    public MeasureHumanFragment humanFragment;
    public MeasureObjectFragment objectFragment;

    /**
     * true means Celsius. The switch's checked state is the inverse, so a checked switch means
     * celsiusMode is false.
     */
    public boolean celsiusMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        setContentBackgroundColor(getColor(R.color.common_activity_background_color_white));
        getToolbar().showSubmitButton();
        getToolbar().setSubmitButtonIcon(R.mipmap.ic_tip);
        getToolbar().setLeftIcon(R.mipmap.ic_avatar_24);

        accountViewModel = getViewModel(this, AccountViewModel.class);
        userViewModel = getViewModel(this, ProfileViewModel.class);
        loginViewModel = getViewModel(this, LoginViewModel.class);

        // Must come before syncTemperatureSwitch and setupViewPager, which both dereference the
        // fragment fields.
        restoreFragments(savedInstanceState);
        syncTemperatureSwitch();
        // The adapter has to be set before updateArrowVisibility, which reads
        // getAdapter().getCount().
        setupViewPager();
        initListeners();
        applyHumanLayout();
        updateArrowVisibility();

        observeUser();

        ThermometerApplication.dispatchPendingIntent(this);
        // 尝试打开设备连接
        TemperatureSensor.getInstance().tryOpenDevice();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only fragments for which isAdded() is true are put into the bundle; the rest are rebuilt
        // fresh by restoreFragments on recreation.
        if (humanFragment != null && humanFragment.isAdded()) {
            Logger.log("save MeasureHumanFragment");
            getSupportFragmentManager().putFragment(outState, KEY_FRAGMENT_HUMAN, humanFragment);
        }
        if (objectFragment != null && objectFragment.isAdded()) {
            Logger.log("save MeasureObjectFragment");
            getSupportFragmentManager().putFragment(outState, KEY_FRAGMENT_OBJECT, objectFragment);
        }
    }

    /**
     * The submit button made visible in onCreate, with its tip icon, opens the About screen.
     */
    @Override
    public void onSubmitClicked() {
        AboutActivity.start(this);
    }

    /**
     * The left icon is disabled while the request is loading, so the profile dialog cannot be
     * opened in the middle of it. PageStateHelper reflects loading, success or failure on the root
     * container.
     */
    public final void observeUser() {
        userViewModel.getUserInfo().observe(this, aggrResponse -> {
            PageStateHelper.updateState(aggrResponse, rootContainer);
            if (aggrResponse.isLoading()) {
                getToolbar().setLeftIconEnabled(false);
            } else {
                getToolbar().setLeftIconEnabled(true);
            }
            if (aggrResponse.isSuccess()) {
                // 已经登录，保存用户信息
                user = aggrResponse.getData();
            }
        });
    }

    /**
     * Passed as the callback of the profile dialog. Each call starts a logout through a new
     * observer, and only a successful response opens the login page.
     */
    public final void observeLogin() {
        loginViewModel.logout().observe(this, aggrResponse -> {
            PageStateHelper.updateState(aggrResponse, rootContainer);
            if (aggrResponse.isLoading()) {
                getToolbar().setLeftIconEnabled(false);
            } else {
                getToolbar().setLeftIconEnabled(true);
            }
            if (aggrResponse.isSuccess()) {
                // 注销，启动登录页面
                LoginActivity.launch(this);
            }
        });
    }

    /**
     * Plain launch that keeps the caller's task and back stack.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MeasureActivity.class);
        activity.startActivity(intent);
    }

    public static void startNewTask(Activity activity) {
        Intent intent = new Intent(activity, MeasureActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK (which only works together with FLAG_ACTIVITY_NEW_TASK) clears
        // the existing task before this activity starts, leaving it as the task root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    private void initListeners() {
        // An anonymous observer, as a lambda that captures nothing is one shared object, which
        // LiveData refuses to add again for a second activity while the first one lives.
        TemperatureSensor.getInstance().getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                // The two checks are independent, but a single state value can match only one of
                // them, so each change shows at most one toast.
                if (state == 3
                        && !TemperatureUtil.isValidMeasurement(TemperatureSensor.getInstance().getTemperature())) {
                    ToastHelper.showLongToast(R.string.measure_environment_temperature_abnormal);
                }
                if (state == 4) {
                    ToastHelper.showLongToast(R.string.measure_device_abnormal);
                }
            }
        });
        getToolbar().setOnClickLeftIconListener(v -> {
            // Loading is asynchronous, so on the first tap the dialog still opens straight away
            // with an empty name. The user is filled in later for the next tap.
            if (user == null) {
                loadUser();
            }
            AppDialogs.showUserProfileDialog(MeasureActivity.this, user == null ? "" : user.getUserName(), this::observeLogin);
        });
        mTemperatureSv.setOnCheckedChangeListener((group, checked) -> {
            celsiusMode = !checked;
            // 设置持久化
            accountViewModel.saveCelsius(celsiusMode);
            // 切换当前页面显示
            applyTemperatureMode();
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 设置不可见页面的显示
                humanFragment.setInvisible(state != 0);
                // 设置物温中ruler滚动显示
                objectFragment.setScrolling(state != 0);
            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 is the human page and index 1 the object page, matching the order in
                // which setupViewPager adds them.
                if (position == 0) {
                    applyHumanLayout();
                } else {
                    applyObjectLayout();
                }
                // 刷新左右箭头
                updateArrowVisibility();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
        });
        mLeftArrowIv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int current = mViewPager.getCurrentItem();
                // The guard stops the left arrow from going below page 0 when it is tapped while
                // still visible.
                if (current > 0) {
                    mViewPager.setCurrentItem(current - 1, true);
                }
            }
        });
        mRightArrowIv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                int current = mViewPager.getCurrentItem();
                // The last index is taken from the adapter's page count, so with two pages the right
                // arrow moves only from 0 to 1.
                if (current < mViewPager.getAdapter().getCount() - 1) {
                    mViewPager.setCurrentItem(current + 1, true);
                }
            }
        });
        mClockIv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //跳转闹钟列表页面
                AlarmListActivity.start(MeasureActivity.this);
            }
        });
        mRecordIv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RecordHumanActivity.start(MeasureActivity.this, celsiusMode);
            }
        });
        mRotateIv.setOnClickListener(new DebounceClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onDebouncedClick(View v) {
                // The toast is only a warning. The requested orientation is toggled whether or not
                // auto-rotate is on.
                if (!isSystemAutoRotateOn()) {
                    ToastHelper.showToast(R.string.measure_please_open_auto_rotate);
                }
                // Anything other than portrait, including the default unspecified orientation,
                // switches to portrait. The first tap therefore fixes portrait, and the next one
                // flips to reverse portrait.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    MeasureActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    MeasureActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * userLoading prevents duplicate requests while one is in flight. It is cleared only on
     * success or failure, so loading responses keep it set and later calls return early.
     */
    public final void loadUser() {
        if (userLoading) {
            return;
        }
        userLoading = true;
        userViewModel.getUserInfo().observe(this, aggrResponse -> {
            if (aggrResponse.isSuccess()) {
                user = aggrResponse.getData();
            }
            if (aggrResponse.isSuccess() || aggrResponse.isFailed()) {
                userLoading = false;
            }
        });
    }

    /**
     * 刷新页面显示状态，同步到当前 fragment 的显示
     */
    public final void syncTemperatureSwitch() {
        // Reads the persisted unit. The switch is set here, before initListeners registers its
        // change listener.
        celsiusMode = accountViewModel.isCelsius();
        mTemperatureSv.setCheckedImmediatelyNoEvent(!celsiusMode);
        applyTemperatureMode();
    }

    /**
     * Page order is fixed at human first and object second. onPageSelected and the arrow logic
     * rely on these indices, and updateArrowVisibility relies on the count of two.
     */
    public final void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(humanFragment);
        fragments.add(objectFragment);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setScrollable(true);
        mViewPager.setSmoothScrollEnabled(true);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Bundle keys shared by onSaveInstanceState and restoreFragments; both sides must use the same
     * strings.
     */
    private final static String KEY_FRAGMENT_HUMAN = "KEY_FRAGMENT_HUMAN";
    private final static String KEY_FRAGMENT_OBJECT = "KEY_FRAGMENT_OBJECT";

    /**
     * 恢复 Fragment 状态
     */
    public final void restoreFragments(Bundle savedInstanceState) {
        //获取所有保存在缓存中的 fragment
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            humanFragment = (MeasureHumanFragment) fm.getFragment(savedInstanceState, KEY_FRAGMENT_HUMAN);
            objectFragment = (MeasureObjectFragment) fm.getFragment(savedInstanceState, KEY_FRAGMENT_OBJECT);
        }

        // 人体温 Fragment 初始化
        if (humanFragment == null) {
            Logger.log("create MeasureHumanFragment");
            humanFragment = MeasureHumanFragment.newInstance();
        } else {
            Logger.log("get MeasureHumanFragment from cache, reuse it");
        }

        // 物体温 Fragment 初始化
        if (objectFragment == null) {
            Logger.log("create MeasureObjectFragment");
            objectFragment = MeasureObjectFragment.newInstance();
        } else {
            Logger.log("get MeasureObjectFragment from cache, reuse it");
        }
        // Runs for both restored and newly created instances, so the human fragment always
        // receives the current activity's container.
        humanFragment.setContainer(getContentContainer());

    }

    /**
     * A setting value of 1 counts as on. A missing setting is also treated as on, so no warning
     * toast is shown in that case.
     */
    public final boolean isSystemAutoRotateOn() {
        boolean open;
        try {
            open = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            open = true;
        }
        return open;
    }

    // 显示人体测量页面样式
    public final void applyHumanLayout() {
        getToolbar().setCenterTitle(R.string.measure_human_temperature);
        // The record button is used only on the human page. The object layout makes it INVISIBLE,
        // which keeps its space in the layout.
        mRecordIv.setVisibility(View.VISIBLE);
    }

    // 显示物体测量页面样式
    public final void applyObjectLayout() {
        getToolbar().setCenterTitle(R.string.measure_object_temperature);
        mRecordIv.setVisibility(View.INVISIBLE);
    }

    /**
     * With two pages, item 0 hides the left arrow and shows the right one, and item 1 does the
     * reverse.
     */
    public final void updateArrowVisibility() {
        if (mViewPager.getCurrentItem() == 0) {
            mLeftArrowIv.setVisibility(View.INVISIBLE);
        } else {
            mLeftArrowIv.setVisibility(View.VISIBLE);
        }
        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
            mRightArrowIv.setVisibility(View.INVISIBLE);
        } else {
            mRightArrowIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both fragments get the unit, not just the visible one, so swiping shows the same unit on
     * either page.
     */
    public final void applyTemperatureMode() {
        humanFragment.setCelsius(celsiusMode);
        objectFragment.setCelsius(celsiusMode);
    }

    @Override
    public boolean isDensityAdjustDisabled() {
        return true;
    }

    // 监听测量状态，禁用或恢复水平滚动及页面按钮
    @Override
    public void onValue(int state) {
        // 状态为 7、4、5 时禁止滚动，其他状态支持滚动
        if (state == 7
                || state == 4
                || state == 5) {
            getToolbar().setLeftIconEnabled(false);
            mViewPager.setScrollable(false);
            mLeftArrowIv.setVisibility(View.INVISIBLE);
            mRightArrowIv.setVisibility(View.INVISIBLE);
            mClockIv.setEnabled(false);
            mRecordIv.setEnabled(false);
        } else {
            getToolbar().setLeftIconEnabled(true);
            mViewPager.setScrollable(true);
            updateArrowVisibility();
            mClockIv.setEnabled(true);
            mRecordIv.setEnabled(true);
        }
    }
}
