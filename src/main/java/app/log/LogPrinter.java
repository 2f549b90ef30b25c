package app.log;

/**
 * 打印日志接口
 */
public interface LogPrinter {

    /**
     * A wrapper for {@link android.util.Log#println(int, String, String)}.
     *
     * @param priority The priority/type of this log message
     * @param tag      Used to identify the source of a log message.  It usually identifies the
     * class or activity where the log call occurs.
     * @param msg      The message you would like logged.
     */
    void println(int priority, String tag, String msg);
}
