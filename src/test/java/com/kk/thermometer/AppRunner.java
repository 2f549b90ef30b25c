package com.kk.thermometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Boots the app as a phone does: Robolectric creates the manifest's Application, then the manifest's LAUNCHER
 * activity is started and every activity it starts in turn, confirming the dialogs shown on the way.
 */
public final class AppRunner {

    /**
     * Declares USB host support before the first activity is created, so code that checks the
     * feature at start sees it.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity of the intent and follows the activities started after it; returns the last one. */
    public static Activity follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = null;
        Dialog confirmed = null;
        while (intent != null) {
            // The intent must name its component; one without a component, or naming a
            // non-Activity class, makes this line throw.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            // Each call takes one started intent off the queue; null means the activity started
            // nothing and may end the walk.
            intent = shadowOf(app).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, and only when no activity was started. The same
            // dialog is clicked at most once, since getLatestDialog keeps returning it after it is
            // dismissed.
            if (intent == null && dialog instanceof AlertDialog && dialog != confirmed && dialog.isShowing()) {
                confirmed = dialog;
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle();
                // The positive button may start the next activity; if it starts none, the loop
                // ends.
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        // Null only when the first intent was null.
        return activity;
    }

    /** Runs the main looper until the condition holds (real time: background threads post to the looper). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // Wall-clock time, not looper time: idle() does not advance the looper clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Gives background threads time to post before the next idle.
            Thread.sleep(10);
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text falls back to the hint, so empty fields still show what they ask for.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
