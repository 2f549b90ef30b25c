/*
 * Base dialog fragment that copies its options from a subclass's Builder and applies the
 * cancelable and outside-touch settings each time the dialog starts. Those options survive
 * recreation through the saved-state bundle. On restore, it either dismisses itself or hands the
 * bundle to onRestoreState, depending on needRestore. showDialog shows it under the builder's tag,
 * and an optional DismissListener is told whenever the dialog is dismissed.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends AppCompatDialogFragment {


    public DismissListener dismissListener;

    public String tag;
    public boolean needRestore;
    public boolean cancelable;
    public boolean canceledOnTouchOutside;

    /**
     * The framework recreates fragments through this constructor, so a restored instance gets its
     * options only from the bundle read in onCreate.
     */
    public BaseDialogFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied here rather than at construction because the Dialog object exists only once the
        // fragment has created it.
        setCancelable(cancelable);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // Makes the window decor transparent so only the dialog's own content view draws a
            // background.
            window.getDecorView().setBackgroundResource(android.R.color.transparent);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Asks for the soft keyboard to be shown when the dialog window gains focus.
                int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
                window.setSoftInputMode(softInputMode);
            }
        }
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // These defaults apply only when a key is missing; onSaveInstanceState normally writes
            // all four.
            tag = savedInstanceState.getString("BaseDialog_KEY_FRAGMENT_TAG", "BaseDialog");
            needRestore = savedInstanceState.getBoolean("BaseDialog_KEY_NEED_RESTORE", false);
            cancelable = savedInstanceState.getBoolean("BaseDialog_KEY_CANCELABLE", true);
            canceledOnTouchOutside = savedInstanceState.getBoolean("BaseDialog_KEY_CANCELED_ON_TOUCH_OUTSIDE", true);

            // Without needRestore, a dialog recreated after a configuration change or process
            // restore is dismissed at once instead of reappearing. With it, subclasses rebuild
            // their state in onRestoreState.
            if (!needRestore) {
                dismiss();
            } else {
                onRestoreState(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("BaseDialog_KEY_FRAGMENT_TAG", tag);
        outState.putBoolean("BaseDialog_KEY_NEED_RESTORE", needRestore);
        outState.putBoolean("BaseDialog_KEY_CANCELABLE", cancelable);
        outState.putBoolean("BaseDialog_KEY_CANCELED_ON_TOUCH_OUTSIDE", canceledOnTouchOutside);
    }

    /**
     * dismissListener is not written to the bundle, so an instance recreated from saved state has
     * none.
     */
    public BaseDialogFragment(Builder builder) {
        tag = builder.getTag();
        needRestore = Builder.getNeedRestore(builder);
        cancelable = Builder.isCancelable(builder);
        canceledOnTouchOutside = Builder.isCanceledOnTouchOutside(builder);
        dismissListener = Builder.getDismissListener(builder);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Both transactions are queued in this order, so an instance already held by the manager
        // is removed before super.show adds it again.
        fragmentTransaction.remove(this);

        fragmentTransaction.commit();

        super.show(fragmentManager, tag);
    }

    public interface DismissListener {
        void onDismiss();
    }


    /**
     * Self-typed builder: B is the concrete builder, so setters return it for chaining, and D
     * names the dialog type it configures.
     */
    public static abstract class Builder<B extends Builder<B, D>, D extends BaseDialogFragment> {

        public DismissListener dismissListener;
        public boolean needRestore = false;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = false;

        /**
         * Subclasses supply the tag used by showDialog, which is also saved and restored with the
         * dialog.
         */
        public abstract String getTag();

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        public B setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return self();
        }

        public abstract B self();


        public static boolean getNeedRestore(Builder builder) {
            return builder.needRestore;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static boolean isCanceledOnTouchOutside(Builder builder) {
            return builder.canceledOnTouchOutside;
        }

        public static DismissListener getDismissListener(Builder builder) {
            return builder.dismissListener;
        }

    }

}
