/*
 * Static entry points that post every toast request to the main thread and hand it to the current
 * ToastDisplay. That display is a CustomToast built when the class is first loaded.
 */
package app.ui.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import app.context.AppContext;

public class ToastUtils {

    public static ToastDisplay toastDisplay;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToastDisplay getDisplay() {
        return toastDisplay;
    }

    static {
        toastDisplay = new CustomToast(AppContext.get());
    }

    public static void showShort(CharSequence text) {
        showText(text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(@StringRes int resId) {
        showRes(resId, Toast.LENGTH_SHORT);
    }

    public static void showLongRes(@StringRes int resId) {
        showRes(resId, Toast.LENGTH_LONG);
    }

    public static void showRes(@StringRes int resId, int duration) {
        // Resource text is resolved on the calling thread before posting.
        showText(AppContext.get().getText(resId), duration);
    }

    public static void showText(final CharSequence text, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The display is read when the runnable runs, so a replaced toastDisplay also
                // serves requests that were already posted.
                getDisplay().showToast(text, duration);
            }
        });
    }

}
