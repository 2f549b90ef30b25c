/*
 * Drops clicks that come too soon after an accepted one and passes only accepted clicks to the
 * subclass's onDebouncedClick. Each view's last accepted time is stored as a view tag, so the
 * interval is tracked per view.
 */
package app.ui.click;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.Nullable;

import app.ui.R;

/**
 * 防止连点
 */
public abstract class DebounceClickListener implements View.OnClickListener {


    public static final int debounceTagKey = R.id.uicomponent_tag_key_debounce_click;
    /**
     * 点击间隔（毫秒）
     */
    public int intervalMillis;


    public DebounceClickListener() {
        this(600);
    }

    public DebounceClickListener(int intervalMillis) {
        this.intervalMillis = intervalMillis;
        if (intervalMillis < 0) {
            this.intervalMillis = 0;
        }
    }

    /**
     * Equivalent to {@link View.OnClickListener#onClick(View)} but is debounced click.
     * <p>debounced click </p>
     */
    public abstract void onDebouncedClick(View v);


    public final boolean isIntervalElapsed(@Nullable Long lastClickTimestamp) {
        if (lastClickTimestamp == null) {
            return true;
        }
        // Uses the monotonic elapsedRealtime clock, so wall-clock changes cannot affect the
        // interval. Example with 600: a click accepted at 1000, then a click at 1500 gives 500 and
        // is dropped, while one at 1700 gives 700 and passes.
        long elapsedIntervalTimeMillis = SystemClock.elapsedRealtime() - lastClickTimestamp;
        return elapsedIntervalTimeMillis > intervalMillis;
    }

    @Override
    public final void onClick(View v) {
        Long tag = (Long) v.getTag(debounceTagKey);
        if (isIntervalElapsed(tag)) {
            onDebouncedClick(v);
            // The timestamp is written only for accepted clicks, so dropped clicks do not extend
            // the wait.
            v.setTag(debounceTagKey, SystemClock.elapsedRealtime());
        }
    }
}
