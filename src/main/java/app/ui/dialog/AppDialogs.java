/*
 * Builds and shows the app's pop-up dialogs and reports the user's choice through the small
 * callback interfaces declared at the end. Plain prompts use AlertDialog.Builder and are shown at
 * once. Guide overlays wrap an inflated layout in a FullScreenTransparentDialog shown through the
 * given FragmentManager. Callers that get a dialog back must dismiss it themselves, because
 * nothing in those methods closes it. Every callback is optional: a null callback skips the
 * notification, but the dialog still closes.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui.click.DebounceClickListener;
import app.ui.fullscreen.FullScreenTransparentDialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.kk.android.thermometer.R;

/**
 * 弹窗工具类
 */
public class AppDialogs {
    /**
     * Puts serialNo into the name field. Logout runs the callback and then dismisses the dialog.
     * Cancel only dismisses and reports nothing. Touch outside is turned off, but the back key can
     * still close the dialog without any callback.
     */
    public static void showUserProfileDialog(Context context, String serialNo, ConfirmCallback callback) {
        final View headerMenuView = View.inflate(context, R.layout.dialog_layout_user_profile, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(headerMenuView);
        final AlertDialog dialog = builder.create();
        TextView userNameTv = headerMenuView.findViewById(R.id.user_name_tv);
        userNameTv.setText(serialNo);
        View logoutTv = headerMenuView.findViewById(R.id.logout_tv);
        logoutTv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The callback runs before dismiss(), so it runs while the dialog is still
                // showing.
                if (callback != null) {
                    callback.onConfirm();
                }
                dialog.dismiss();
            }
        });
        View cancelTv = headerMenuView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window is sized after show(), so the layout is applied to the window that show() has
        // already set up.
        Window window = dialog.getWindow();
        if (window != null) {
            // getDimensionPixelOffset converts the dimension resource to whole pixels by
            // truncating it.
            int w = context.getResources().getDimensionPixelOffset(R.dimen.dialog_user_profile_width);
            int h = context.getResources().getDimensionPixelOffset(R.dimen.dialog_user_profile_width);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置dialog内容区域背景色为透明色
            window.setLayout(w, h);
        }
    }

    /**
     * Shows a message with one exit button. The callback fires only from that button. Closing the
     * dialog with the back key skips it, because cancelable is left at its default.
     */
    public static void showUsbHostNotSupported(Context context, ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_not_support_usb_host_title);
        builder.setPositiveButton(R.string.button_text_exit, (dialog, which) -> {
            if (callback != null) {
                callback.onConfirm();
            }
        });
        builder.create().show();
    }

    /**
     * 请求检查USB激活开关
     */
    public static void showCheckboxDialog(Context context, ValueCallback<Boolean> callback) {
        // The checkbox is read when the confirm button is pressed, not when it is toggled. The
        // callback receives true only if it is ticked at that moment.
        View checkboxView = View.inflate(context, R.layout.dialog_layout_checkbox_dont_show_again, null);
        final CheckBox checkBox = checkboxView.findViewById(R.id.checkbox);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_check_usb_otg_opened_title);
        builder.setView(checkboxView);
        builder.setPositiveButton(R.string.button_text_confirm, (dialog, which) -> {
            if (callback != null) {
                callback.onResult(checkBox.isChecked());
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Both cancel paths are turned off, so the confirm button, which AlertDialog dismisses
        // automatically, is the only way out.
        dialog.setCancelable(false);
        dialog.show();
        // The message view exists only once show() has built the dialog, which is why this lookup
        // comes after it. Any failure while making the text bold is printed and ignored, and the
        // dialog stays up.
        try {
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null) {
                messageView.setTypeface(null, Typeface.BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full-screen guide comes from FullScreenTransparentDialog.Builder.create(), which turns
     * off both cancel paths. Confirm is therefore the only exit: it runs the callback, then
     * dismisses.
     */
    public static void showGuideSwipeDelete(Context context, FragmentManager fragmentManager, ConfirmCallback callback) {
        View view = View.inflate(context, R.layout.dialog_layout_guide_swipe_delete, null);
        FullScreenTransparentDialog.Builder builder = new FullScreenTransparentDialog.Builder();
        builder.setView(view);
        FullScreenTransparentDialog dialog = builder.create();
        View confirmTv = view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.showDialog(fragmentManager);
    }

    /**
     * Same flow as showGuideSwipeDelete with a different layout, but the dialog is returned so the
     * caller can also dismiss it directly.
     */
    public static DialogFragment showGuideSwipeSwitch(Context context, FragmentManager fragmentManager, ConfirmCallback callback) {
        View view = View.inflate(context, R.layout.dialog_layout_guide_swipe_switch, null);
        FullScreenTransparentDialog.Builder builder = new FullScreenTransparentDialog.Builder();
        builder.setView(view);
        FullScreenTransparentDialog dialog = builder.create();
        View confirmTv = view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    /**
     * 显示测量物体示例对话框
     */
    public static AlertDialog showMeasureExampleObject(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.dialog_layout_measure_example_object);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int w = context.getResources().getDimensionPixelOffset(R.dimen.dialog_measure_example_width);
            int h = context.getResources().getDimensionPixelOffset(R.dimen.dialog_measure_example_height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置dialog内容区域背景色为透明色
            window.setLayout(w, h);
        }
        return dialog;
    }

    /**
     * 显示测量人体示例对话框
     */
    public static AlertDialog showMeasureExampleHuman(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.dialog_layout_measure_example_human);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int w = context.getResources().getDimensionPixelOffset(R.dimen.dialog_measure_example_width);
            int h = context.getResources().getDimensionPixelOffset(R.dimen.dialog_measure_example_height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置dialog内容区域背景色为透明色
            window.setLayout(w, h);
        }
        return dialog;
    }

    /**
     * Same pattern as showGuideSwipeSwitch, using the usage-instruction layout, and it returns the
     * dialog for the caller to dismiss.
     */
    public static DialogFragment showGuideUsageInstruction(Context context, FragmentManager fragmentManager, ConfirmCallback callback) {
        View view = View.inflate(context, R.layout.dialog_layout_guide_usage_instruction, null);
        FullScreenTransparentDialog.Builder builder = new FullScreenTransparentDialog.Builder();
        builder.setView(view);
        FullScreenTransparentDialog dialog = builder.create();
        View confirmTv = view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dialog.dismiss();
            }
        });
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    /**
     * 验证码提示
     */
    public static void showVerifyCodeDialog(Context context, CancelCallback cancelCallback, ConfirmCallback confirmCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_verify_code_remain_one_title);
        builder.setNegativeButton(R.string.button_text_cancel, (dialog, which) -> {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        });
        builder.setPositiveButton(R.string.button_text_send, (dialog, which) -> {
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        });
        builder.create().show();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }

    /**
     * Used by showCheckboxDialog with Boolean to pass back the checkbox state.
     */
    public interface ValueCallback<T> {
        void onResult(T result);
    }
}
