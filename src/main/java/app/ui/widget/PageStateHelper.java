package app.ui.widget;

import android.view.ViewGroup;

import com.kk.android.thermometer.R;

import app.context.AppContext;
import app.repository.Resource;
import app.ui.dialog.OverlayHelper;
import app.ui.dialog.ToastHelper;
import app.ui.loading.LoadingUtils;

/**
 * 页面状态助手: shows a request's state on a page container. Loading shows the loading view and
 * any other state hides it; a failure with a retry action shows the retry overlay, and a success
 * removes it.
 */
public class PageStateHelper {

    /**
     * Loading view, retry overlay and failure toast.
     */
    public static void showState(Resource<?> resource, ViewGroup container, Runnable retry) {
        // Same as updateState with a retry action.
        updateState(resource, container, retry);
    }

    /**
     * Loading view and failure toast, without a retry overlay.
     */
    public static void updateState(Resource<?> resource, ViewGroup container) {
        updateState(resource, container, null);
    }

    public static void updateState(Resource<?> resource, ViewGroup container, Runnable retry) {
        updateLoadingView(resource, container);
        // Only success removes the overlay; a loading state leaves it as it is.
        if (resource.isSuccess() && container != null) {
            OverlayHelper.hideOverlay(container);
        }
        if (resource.isFailed()) {
            // Without a retry action or a container, a failure shows only the toast and leaves any
            // overlay as it is.
            if (retry != null && container != null) {
                OverlayHelper.setOverlayOnClick(container, R.string.button_text_retry, v -> retry.run());
            }
            // The toast shows even when the container is null.
            showFailureToast(resource);
        }
    }

    /**
     * Loading view only: the caller reports the result itself. A null container shows nothing.
     */
    public static void updateLoadingView(Resource<?> resource, ViewGroup container) {
        if (container == null) {
            return;
        }
        if (resource.isLoading()) {
            LoadingUtils.showLoading(container);
        } else {
            LoadingUtils.hideLoading(container);
        }
    }

    /**
     * Toasts why a request failed: the server's message if there is one, else the reason's
     * string, else the generic failure text with the result's message. A value that has not
     * failed shows nothing.
     */
    public static void showFailureToast(Resource<?> resource) {
        if (!resource.isFailed()) {
            return;
        }
        if (resource.hasFailedMessage()) {
            ToastHelper.showToastText(resource.getFailedMessage());
        } else if (resource.getFailedReason() != 0) {
            ToastHelper.showToast(resource.getFailedReason());
        } else {
            // A null message is passed as an empty string, so the format argument is never null.
            ToastHelper.showToastText(AppContext.get().getString(R.string.tip_exception_failed, resource.message != null ? resource.message : ""));
        }
    }
}
