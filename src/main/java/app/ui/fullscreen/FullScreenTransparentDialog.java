/*
 * DialogFragment that shows a caller-built View full screen over a transparent background. Builder
 * collects the view and turns off cancelling. build() copies the view into contentView, and
 * onCreateView returns it without inflating anything. onCreate applies the translucent theme, and
 * onStart stretches the window to match the parent.
 */
package app.ui.fullscreen;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ui.dialog.BaseDialogFragment;

import com.kk.android.thermometer.R;

/**
 * 全屏背景透明的弹窗
 */
public class FullScreenTransparentDialog extends BaseDialogFragment {
    /**
     * Set only by build(). An instance created through the no-argument constructor keeps null
     * here, so onCreateView returns no view.
     */
    public View contentView;

    public FullScreenTransparentDialog() {
    }

    public FullScreenTransparentDialog(Builder builder) {
        super(builder);
    }

    public static FullScreenTransparentDialog create(Builder builder) {
        return build(builder);
    }

    /**
     * Tag and self() complete the base builder, whose setters then return this subclass.
     */
    public static class Builder extends BaseDialogFragment.Builder {
        public View dialogView;
       
        @Override
        public String getTag() {
            return "FullScreenTransparentDialog";
        }

        @Override
        public Builder self() {
            return this;
        }

        public static View getDialogView(Builder p) {
            return p.dialogView;
        }

        /**
         * Cancel on touch outside and cancelable are both turned off before the dialog is built,
         * so the user cannot dismiss it by tapping outside or pressing back.
         */
        public FullScreenTransparentDialog create() {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            return FullScreenTransparentDialog.create(this);
        }

        public Builder setView(View view) {
            this.dialogView = view;
            return self();
        }
        
    }
    public static FullScreenTransparentDialog build(Builder builder) {
        FullScreenTransparentDialog dialog = new FullScreenTransparentDialog(builder);
        dialog.contentView = Builder.getDialogView(builder);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is resized in onStart, after super.onStart() has shown the dialog, so the
        // match-parent layout applies to the live window.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Style 0 is DialogFragment's normal style, so only the custom theme changes the look.
        super.onCreate(savedInstanceState);
        // set Translucent Theme
        setStyle(0, R.style.FullScreenTransparentDialogTheme);
    }
}
