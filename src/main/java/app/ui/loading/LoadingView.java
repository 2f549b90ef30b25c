/*
 * Full-size overlay with a progress bar that can be shown at once or after a delay. A single
 * posted Runnable does the delayed part, and every show or hide cancels it first, so the latest
 * call wins.
 */
package app.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.R;

public class LoadingView extends FrameLayout {

    public ProgressBar progressBar;


    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void init(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Being clickable and focusable, the overlay takes touches and keeps them from reaching
        // the views beneath it while shown.
        setClickable(true);
        setFocusable(true);

        LayoutInflater.from(context).inflate(R.layout.uicomponent_loading_layout_loading_view, this);
        this.progressBar = findViewById(R.id.progress_bar);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public final void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public synchronized void show(CharSequence message) {
        removeCallbacks(showRunnable);
        setVisibility(VISIBLE);
        showProgress();
    }

    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showProgress();
        }
    };

    public synchronized void showDelayed(long millis, CharSequence message) {
        // Cancelling first means repeated calls restart the delay rather than stacking runnables.
        removeCallbacks(showRunnable);
        setVisibility(VISIBLE);
        postDelayed(showRunnable, millis);
    }

    public synchronized void hide() {
        // Without this cancel, a pending delayed show could turn the progress bar back on after
        // the view was hidden.
        removeCallbacks(showRunnable);
        setVisibility(GONE);
        hideProgress();
    }

}
