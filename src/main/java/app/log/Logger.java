/*
 * Static entry point over one shared LogDispatcher that prints to logcat. Its methods delegate to
 * that dispatcher, and tag() sets a one-shot tag for the next message on the calling thread.
 */
package app.log;

/**
 * 日志打印器入口
 */
public final class Logger {

    public static LogDispatcher logger;

    static {
        // Created once when the class loads, with logcat as the only printer unless more are added
        // to this field.
        logger = new LogDispatcher();
        logger.addPrinter(new LogcatPrinter());
    }

    /**
     * Don't let anyone instantiate this class
     */
    public Logger() {
        throw new UnsupportedOperationException("can't be instantiated");
    }

    public static void setTagPrefix(String prefix) {
        logger.setTagPrefix(prefix);
    }

    /**
     * Same as {@link #setTagPrefix(String)}.
     */
    public static void init(String prefix) {
        setTagPrefix(prefix);
    }

    public static void debug(String format, Object... args) {
        logger.debug(format, args);
    }

    public static void warn(String format, Object... args) {
        logger.warn(format, args);
    }

    /**
     * Logs at debug level.
     */
    public static void log(String format, Object... args) {
        // Same path as debug, so it is also filtered out at the default INFO level.
        logger.debug(format, args);
    }

    public static LogDispatcher tag(String tag) {
        // The shared dispatcher is returned so that a chained call such as tag(TAG).debug(...)
        // consumes this tag.
        logger.setNextTag(tag);

        return logger;
    }

    /**
     * Same as {@link #tag(String)}.
     */
    public static LogDispatcher forTag(String tag) {
        return tag(tag);
    }

    /**
     * Same as {@link #tag(String)}.
     */
    public static LogDispatcher withTag(String tag) {
        return tag(tag);
    }
}
