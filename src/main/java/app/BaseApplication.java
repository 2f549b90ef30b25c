package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base that follows the activities: it counts started activities to tell foreground
 * from background, keeps the resumed activity, and keeps the live activities so exitApp() can
 * finish them all.
 */
public class BaseApplication extends Application {

    /**
     * Activities between onActivityCreated and onActivityDestroyed, oldest first.
     */
    public static final List<Activity> activities = new ArrayList<>();

    /**
     * Started and not yet stopped activities; 0 means the app is in the background.
     */
    public int startedCount = 0;

    /**
     * The last resumed activity, cleared when it is destroyed.
     */
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, which runs before any activity of the process is created, so the
        // list and the count start complete.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the change from none to one started activity counts as coming to the
                // foreground.
                if (++startedCount == 1) {
                    onEnterForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Not cleared on pause, so this can be a paused or stopped activity until that one
                // is destroyed.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the only started activity is recreated, it stops before its replacement
                // starts, so recreation yields a background call and then a foreground call.
                if (--startedCount == 0) {
                    onEnterBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                // Compared by identity, so destroying an older activity leaves a newer resumed one
                // in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * The last resumed activity, or null when there is none or it has been destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Called when the first activity starts after the app was in the background.
     */
    public void onEnterForeground() {
    }

    /**
     * Called when the last started activity stops.
     */
    public void onEnterBackground() {
    }

    /**
     * Finishes every live activity.
     */
    public static void exitApp() {
        // A copy is walked, since a finishing activity may be removed from the list meanwhile.
        for (Activity activity : new ArrayList<>(activities)) {
            // finish() only schedules destruction; each activity leaves the list later, in
            // onActivityDestroyed.
            activity.finish();
        }
    }
}
