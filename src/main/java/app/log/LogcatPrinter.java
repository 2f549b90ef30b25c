/*
 * Sends each dispatched message straight to Android logcat with its priority and tag.
 */
package app.log;

import android.util.Log;

/**
 * Logcat 日志打印器
 */
public class LogcatPrinter implements LogPrinter {

    @Override
    public void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
