package app.context;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application Context 持有者
 * init 需在 Application.onCreate 中最先调用，之后 get/getContext 才有值
 */
public final class AppContext {

    private static Context context;

    private AppContext() {
        throw new UnsupportedOperationException("can't be instantiated");
    }

    public static void init(Application application) {
        // Keeps the application context, which lives as long as the process, so the static
        // reference keeps no activity alive. A second call replaces it.
        context = application.getApplicationContext();
    }

    /**
     * Returns the application context, or null before {@link #init(Application)}.
     */
    public static Context get() {
        return context;
    }

    /**
     * Same as {@link #get()}.
     */
    public static Context getContext() {
        return context;
    }
}
