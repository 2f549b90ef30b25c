/*
 * Shows an upgrade prompt with the new version name and two buttons, configured through its
 * Builder. The Builder collects the version name, the force flag and the click listeners. Its
 * build() stops an outside touch from closing the dialog, also marks a forced upgrade not
 * cancelable, and copies its values into a new dialog. When the view is created, each button runs
 * the caller's listener first and then closes the dialog, except that a forced upgrade stays open
 * after the positive button. The window is then sized to a fixed width with a transparent
 * background.
 */
package app.ui.upgrade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kk.android.thermometer.R;

import app.ui.click.DebounceClickListener;
import app.ui.dialog.BaseDialogFragment;

public class UpgradeDialog extends BaseDialogFragment {

    private String versionName = null;
    /**
     * When true, the positive button leaves the dialog open and the negative button gets the exit
     * text instead of the refuse text.
     */
    private boolean forceUpgrade = false;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public static class Builder extends BaseDialogFragment.Builder {

        private String versionName;
        private boolean forceUpgrade = false;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setForceUpgrade(boolean forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
            return this;
        }

        public Builder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        @Override
        public String getTag() {
            return "UpgradeDialog";
        }

        @Override
        public Builder self() {
            return this;
        }

        public UpgradeDialog build() {
            // Touching outside never closes the dialog; a forced upgrade is also made not
            // cancelable, so only its buttons act on it.
            setCanceledOnTouchOutside(false);
            if (forceUpgrade) {
                setCancelable(false);
            }
            return UpgradeDialog.fromBuilder(this);
        }
    }

    /**
     * Copies the Builder's values into fields of the new dialog; the arguments bundle is set but
     * holds nothing.
     */
    private static UpgradeDialog fromBuilder(Builder builder) {
        UpgradeDialog dialog = new UpgradeDialog(builder);
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        dialog.versionName = builder.versionName;
        dialog.forceUpgrade = builder.forceUpgrade;
        dialog.negativeListener = builder.negativeListener;
        dialog.positiveListener = builder.positiveListener;
        return dialog;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public UpgradeDialog() {
    }

    UpgradeDialog(Builder builder) {
        super(builder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout params are not applied; the width
        // comes from setLayout in onActivityCreated.
        View view = inflater.inflate(R.layout.dialog_layout_upgrade, null);

        view.findViewById(R.id.negative_btn).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                // The negative button closes the dialog in every mode, after the listener has run.
                dismiss();
            }
        });
        view.findViewById(R.id.positive_btn).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                // With a forced upgrade the dialog remains on screen after the positive click.
                if (!forceUpgrade) {
                    dismiss();
                }
            }
        });

        TextView versionNameTV = view.findViewById(R.id.version_name_tv);
        versionNameTV.setText(versionName);

        TextView negativeBtn = view.findViewById(R.id.negative_btn);
        // Forced mode labels the negative button with upgrade_exit, otherwise with upgrade_refuse.
        if (forceUpgrade) {
            negativeBtn.setText(R.string.upgrade_exit);
        } else {
            negativeBtn.setText(R.string.upgrade_refuse);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog may have no window yet, so every window change below sits behind the null
        // check.
        Window window = getDialog().getWindow();
        if (window != null) {
            // The width comes from a dimension resource, cut to whole pixels by the cast; the
            // height wraps the content.
            int width = (int) getResources().getDimension(R.dimen.upgrade_layout_width);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Removes the window's default background so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
