/*
 * Shows and hides a loading overlay inside a given container. It reuses the first LoadingView
 * child it finds and creates one only when none exists.
 */
package app.ui.loading;

import android.view.View;
import android.view.ViewGroup;

public class LoadingUtils {

    public static void showLoading(final ViewGroup contentLayout) {
        showMessage(contentLayout, null, false);
    }

    public static void hideLoading(ViewGroup contentLayout) {
        LoadingView loadingView = null;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child instanceof LoadingView) {
                loadingView = (LoadingView) child;
                break;
            }
        }
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public static void showMessage(final ViewGroup contentLayout, CharSequence message, boolean imediate) {
        LoadingView loadingView = null;
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child instanceof LoadingView) {
                loadingView = (LoadingView) child;
                break;
            }
        }

        if (loadingView == null) {
            loadingView = new LoadingView(contentLayout.getContext());
        }

        // Removing and re-adding moves the overlay to the last child position, so it draws above
        // the container's other children.
        contentLayout.removeView(loadingView);
        contentLayout.addView(loadingView);
        if (imediate) {
            loadingView.show(message);
        } else {
            // The overlay becomes visible at once, but its progress bar is set visible only after
            // 300 ms. A hideLoading within that window cancels the pending show.
            loadingView.showDelayed(300, message);
        }
    }

}
