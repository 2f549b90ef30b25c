package com.kk.thermometer.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kk.android.thermometer.R;

import app.data.ThermometerConstants;
import app.ui.click.DebounceClickListener;
import app.util.TemperatureUtil;

/**
 * Body-temperature counterpart of {@link TemperatureDashBoardView}: an arc gauge over the human
 * range with its end values, an action button and a mask, with one show method per measuring
 * state.
 */
public class ThermometerView extends ConstraintLayout {

    public interface ActionClickListener {
        void onActionClick();
    }

    /**
     * Length of the countdown shown by startCountDown, in seconds.
     */
    public static final int COUNT_DOWN_SECONDS = 3;

    public ArcProgressBar progressBar;
    public TextView actionButton;
    public View maskLayer;
    public TextView minTextView;
    public TextView maxTextView;

    /**
     * Stays null until setOnClickActionButtonListener is called; a click with no listener does
     * nothing.
     */
    public ActionClickListener actionListener;

    // 倒计时：剩余秒数及结束后执行的任务
    public int countDownRemaining;
    public Runnable countDownTask;
    /**
     * This is one Runnable kept for the view's lifetime, so removeCallbacks cancels exactly the
     * tick that postDelayed queued. A fresh lambda per post would never match and could not be
     * cancelled.
     */
    public final Runnable countDownTick = this::onCountDownTick;

    public final void inflateLayout(Context context) {
        inflate(context, R.layout.view_layout_thermometer, this);
        this.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ThermometerView(Context context) {
        this(context, null);
    }

    public ThermometerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThermometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: the views must be inflated before findViews, and found before the
        // listeners and the range below touch them.
        this.inflateLayout(context);
        this.findViews();
        this.bindListeners();

        // The gauge spans the human result range, in tenths of a degree like the dashboard.
        float[] range = ThermometerConstants.feverRange;
        // The range is scaled to tenths and rounded to match showResult's scaling, so a bound of
        // 37.5 becomes 375.
        this.progressBar.setRange(Math.round(range[0] * 10), Math.round(range[1] * 10));
        this.setTemperatureUnit(true);
        // A new view starts disconnected, with Celsius end labels and an empty gauge.
        this.showDisconnected();
    }

    public void setOnClickActionButtonListener(ActionClickListener listener) {
        actionListener = listener;
    }

    public final void findViews() {
        progressBar = findViewById(R.id.thermometer_pb);
        actionButton = findViewById(R.id.thermometer_action_tv);
        maskLayer = findViewById(R.id.thermometer_action_mask_layer);
        minTextView = findViewById(R.id.thermometer_min_tv);
        maxTextView = findViewById(R.id.thermometer_max_tv);
    }

    public final void bindListeners() {
        actionButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (actionListener != null) {
                    actionListener.onActionClick();
                }
            }
        });
    }

    /**
     * Shows the gauge's end values in the given unit; the gauge itself is kept in Celsius.
     */
    public void setTemperatureUnit(boolean celsius) {
        float[] range = ThermometerConstants.feverRange;
        minTextView.setText(TemperatureUtil.formatTemperature(range[0], celsius));
        maxTextView.setText(TemperatureUtil.formatTemperature(range[1], celsius));
    }

    public void showDisconnected() {
        applyActionState(false, R.string.measure_disconnected, View.VISIBLE);
        // Integer.MIN_VALUE clamps to min, emptying the gauge without animation.
        this.progressBar.setProgress(Integer.MIN_VALUE);
    }

    public void showPreparing() {
        applyActionState(false, R.string.measure_preparing, View.VISIBLE);
        this.progressBar.setProgress(Integer.MIN_VALUE);
    }

    public void showStart() {
        applyActionState(true, R.string.measure_start, View.INVISIBLE);
        this.progressBar.setProgress(Integer.MIN_VALUE);
    }

    public void showMeasuring() {
        applyActionState(false, R.string.measure_measuring, View.INVISIBLE);
        this.progressBar.setProgress(Integer.MIN_VALUE);
    }

    /**
     * Counts down COUNT_DOWN_SECONDS on the disabled button, one second per step, then runs the
     * task; any other show method cancels a running countdown.
     */
    public void startCountDown(Runnable task) {
        // A textRes of 0 keeps the old text, and the next lines overwrite it with the countdown
        // number.
        applyActionState(false, 0, View.INVISIBLE);
        this.progressBar.setProgress(Integer.MIN_VALUE);
        countDownTask = task;
        countDownRemaining = COUNT_DOWN_SECONDS;
        this.actionButton.setText(String.valueOf(countDownRemaining));
        // The button shows 3 at once, then 2 and 1 on later ticks. The task runs at 0, about three
        // seconds after the start, and 0 is never shown.
        postDelayed(countDownTick, 1000L);
    }

    /**
     * A successful reading fills the gauge up to its value; a failed one leaves it empty. Either
     * way the button offers a new measurement.
     */
    public void showResult(float temperature, boolean success) {
        applyActionState(true, R.string.measure_restart, View.INVISIBLE);
        if (success) {
            // The reading is scaled to tenths like the range, so 36.6 becomes 366.
            this.progressBar.setProgressAnimated(Math.round(temperature * 10), true);
        } else {
            this.progressBar.setProgress(Integer.MIN_VALUE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending tick is dropped once the view leaves the window, so the countdown task then
        // never runs.
        removeCallbacks(countDownTick);
    }

    public final void onCountDownTick() {
        countDownRemaining--;
        if (countDownRemaining > 0) {
            this.actionButton.setText(String.valueOf(countDownRemaining));
            postDelayed(countDownTick, 1000L);
        } else {
            Runnable task = countDownTask;
            // The field is cleared before the task runs, so a task that starts a new countdown
            // keeps its own countDownTask.
            countDownTask = null;
            if (task != null) {
                task.run();
            }
        }
    }

    /**
     * Also cancels a running countdown. A textRes of 0 leaves the button text to the caller.
     */
    public final void applyActionState(boolean enabled, int textRes, int maskVisibility) {
        // Every state change goes through here, which is what lets any show method cancel a
        // countdown.
        removeCallbacks(countDownTick);
        countDownTask = null;
        this.actionButton.setEnabled(enabled);
        if (textRes != 0) {
            this.actionButton.setText(textRes);
        }
        this.maskLayer.setVisibility(maskVisibility);
    }
}
