/*
 * A round temperature gauge with an action button on top, switched between measuring states by the
 * show methods. Each state sets the button's enabled flag and text and shows or hides the mask
 * layer. Every state other than the measured value either empties the gauge or, for restart, may
 * keep it. Temperatures are handled in tenths of a degree, so ranges and readings are multiplied
 * by 10 before reaching ArcProgressBar. A new view starts in the disconnected state.
 */
package com.kk.thermometer.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.kk.android.thermometer.R;

import app.ui.click.DebounceClickListener;

public class TemperatureDashBoardView extends ConstraintLayout {

    public interface ActionClickListener {
        void onActionClick();
    }

    public ArcProgressBar progressBar;
    public TextView actionButton;
    public View maskLayer;

    public ActionClickListener actionListener;

    public final void inflateLayout(Context context) {
        inflate(context, R.layout.view_layout_temperature_dash_board, this);
        this.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TemperatureDashBoardView(Context context) {
        this(context, null);
    }

    public TemperatureDashBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureDashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateLayout(context);
        // Views are found before listeners are bound and the initial state is shown, since both
        // use the found views.
        this.findViews();
        this.bindListeners();

        this.showDisconnected();
    }

    public void setOnClickActionButtonListener(ActionClickListener listener){
        actionListener = listener;
    }

    public final void findViews() {
        progressBar = findViewById(R.id.dashboard_pb);
        actionButton = findViewById(R.id.action_tv);
        maskLayer = findViewById(R.id.action_mask_layer);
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

    public void setRange(float min, float max) {
        // Example: setRange(35.0f, 42.0f) gives 350..420; the cast truncates, so 36.57 would
        // become 365.
        progressBar.setRange((int) (min * 10), (int) (max * 10));
    }

    public void showDisconnected() {
        this.actionButton.setEnabled(false);
        this.actionButton.setText(R.string.measure_disconnected);
        this.maskLayer.setVisibility(View.VISIBLE);

        // Integer.MIN_VALUE is clamped to the gauge's minimum, which empties the arc and cancels
        // any running animation.
        this.progressBar.setProgress(Integer.MIN_VALUE);
    }

    public void showPreparing() {
        this.actionButton.setEnabled(false);
        this.actionButton.setText(R.string.measure_preparing);
        this.maskLayer.setVisibility(View.VISIBLE);

        this.progressBar.setProgress(Integer.MIN_VALUE);
    }

    public void showStart() {
        this.actionButton.setEnabled(true);
        this.actionButton.setText(R.string.measure_start);
        this.maskLayer.setVisibility(View.INVISIBLE);

        this.progressBar.setProgress(Integer.MIN_VALUE);
    }

    public void showMeasuring() {
        this.actionButton.setEnabled(false);
        this.actionButton.setText(R.string.measure_measuring);
        this.maskLayer.setVisibility(View.INVISIBLE);

        this.progressBar.setProgress(Integer.MIN_VALUE);
    }

    public void showMeasuredValue(float value) {
        this.actionButton.setEnabled(true);
        this.actionButton.setText(R.string.measure_measuring_stop);
        this.maskLayer.setVisibility(View.INVISIBLE);

        int temp = (int) (value * 10);
        // A reading at or below the minimum is drawn one degree above it instead of as an empty
        // gauge; with min 350, a reading of 34.2 becomes 342 and is shown as 360.
        if (temp <= progressBar.getMin()) temp = progressBar.getMin() + 10;

        this.progressBar.setProgressAnimated(temp, true);
    }

    public void showRestart(boolean keepProgress) {
        this.actionButton.setEnabled(true);
        this.actionButton.setText(R.string.measure_restart);
        this.maskLayer.setVisibility(View.INVISIBLE);

        // When keepProgress is true, the last measured value is left on the gauge.
        if (!keepProgress) this.progressBar.setProgress(Integer.MIN_VALUE);
    }
}
