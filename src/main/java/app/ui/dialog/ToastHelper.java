/*
 * Forwards toast requests to ToastUtils, choosing the short or long duration and either a string
 * resource or literal text.
 */
package app.ui.dialog;

import app.ui.toast.ToastUtils;

/**
 * Toast消息助手
 */
public class ToastHelper {
    public static void showToast(int resId) {
        ToastUtils.showShortRes(resId);
    }

    public static void showLongToast(int resId) {
        ToastUtils.showLongRes(resId);
    }

    public static void showToastText(CharSequence message) {
        ToastUtils.showShort(message);
    }
}
