/*
 * Keeps at most one StatusLayout child per ViewGroup as a status overlay. Both methods scan the
 * direct children for the first StatusLayout. setOverlayOnClick creates and appends one when none
 * exists. hideOverlay only hides an existing one and never creates one.
 */
package app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;

import app.ui.widget.StatusLayout;

/**
 * 加载状态叠加助手
 */
public class OverlayHelper {
    public static void setOverlayOnClick(ViewGroup viewGroup, int actionBtnTextId, View.OnClickListener onClickListener) {
        StatusLayout currentView = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof StatusLayout) {
                currentView = (StatusLayout) view;
                break;
            }
        }
        // A new overlay is appended as the last child, and later calls find and reuse it instead
        // of adding another.
        if (currentView == null) {
            currentView = new StatusLayout(viewGroup.getContext());
            viewGroup.addView(currentView);
        }
        currentView.setActionButton(actionBtnTextId, onClickListener);
    }

    public static void hideOverlay(ViewGroup viewGroup) {
        StatusLayout currentView = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof StatusLayout) {
                currentView = (StatusLayout) view;
                break;
            }
        }
        // With no StatusLayout child this does nothing. The overlay is hidden, not removed, so a
        // later setOverlayOnClick reuses it.
        if (currentView != null) {
            currentView.hide();
        }
    }
}
