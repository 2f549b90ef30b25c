/*
 * Single method through which toast text and duration are shown.
 */
package app.ui.toast;

public interface ToastDisplay {

    void showToast(CharSequence text, int duration);
}
