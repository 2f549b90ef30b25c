/*
 * Formats log messages and hands each one to every registered LogPrinter. A message below minLevel
 * is dropped. Otherwise its arguments are formatted, an error's stack trace is appended and the
 * caller's location is put in front. The tag comes from a per-thread one-shot tag or the default
 * tag, with the prefix added. Logger holds the shared instance and supplies the one-shot tag.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>日志代理，将日志分发给已添加的日志打印器</p>
 */
public class LogDispatcher {

    public static final String LINE_SEPARATOR =
        System.getProperty("line.separator");

    /**
     * Log.DEBUG is below Log.INFO, so debug and log calls print nothing unless this value is
     * lowered.
     */
    public int minLevel = Log.INFO;

    public List<LogPrinter> printers;

    public String defaultTag;
    public String tagPrefix;
    /**
     * One-shot per thread: Logger.tag sets it, and the next message on the same thread clears it,
     * whether that message is printed or not.
     */
    public final ThreadLocal<String> nextTag = new ThreadLocal<>();

    public LogDispatcher() {
        this.defaultTag = LogDispatcher.class.getSimpleName();
        this.printers = new ArrayList<>();
    }

    public void setNextTag(String tag) {
        nextTag.set(tag);
    }

    public void setTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
    }

    public void addPrinter(LogPrinter printer) {
        printers.add(printer);
    }

    public void debug(String format, Object... args) {
        log(Log.DEBUG, format, args);
    }

    public void debugWithoutLocation(String format, Object... args) {
        logInternal(true, Log.DEBUG, null, format, args);
    }

    public void debugWithError(Throwable e, String format, Object... args) {
        logWithError(Log.DEBUG, e, format, args);
    }

    /**
     * Logs at debug level.
     */
    public void log(String format, Object... args) {
        log(Log.DEBUG, format, args);
    }

    public void info(String format, Object... args) {
        log(Log.INFO, format, args);
    }

    public void warn(String format, Object... args) {
        log(Log.WARN, format, args);
    }

    public void warnWithError(Throwable e, String format, Object... args) {
        logWithError(Log.WARN, e, format, args);
    }

    public void error(Throwable e, String format, Object... args) {
        logWithError(Log.ERROR, e, format, args);
    }

    public final String resolveTag() {
        String tag = nextTag.get();
        if (tag != null) {
            // Removed once read so the tag does not stick to later messages.
            nextTag.remove();
        }
        if (tag == null) {
            tag = defaultTag;
        }
        // defaultTag is set in the constructor, so this fallback applies only after it has been
        // set to null.
        if (tag == null) {
            tag = callerMethodName();
        }

        // Example: prefix "BasicTool-" and tag "Net" give "BasicTool-Net".
        if (tagPrefix != null) {
            tag = tagPrefix + tag;
        }

        return tag;
    }

    public final void log(int logLevel, String format, Object... args) {
        logInternal(false, logLevel, null, format, args);
    }

    public final void logWithError(int logLevel, Throwable e, String format, Object... args) {
        logInternal(false, logLevel, e, format, args);
    }

    public final void logInternal(boolean disableCallerMethodLogging,
        int logLevel, Throwable e, String format, Object... args) {
        if (isLoggable(logLevel)) {
            // Formatting happens only when there are arguments, so a message containing a literal
            // % and no args is printed unchanged.
            if (args.length > 0) {
                format = String.format(Locale.getDefault(), format, args);
            }

            if (e != null) {
                String stackTrace = Log.getStackTraceString(e);
                // When the stack trace text is empty, the exception's toString is appended with no
                // line separator.
                if (TextUtils.isEmpty(stackTrace)) {
                    format += e.toString();
                } else {
                    format += (LINE_SEPARATOR + stackTrace);
                }
            }

            if (!disableCallerMethodLogging) {
                // The prefix looks like "[1] onCreate(MainActivity.java:42): ".
                format = callerLocation() + format;
            }

            // The tag is consumed by this message; a filtered message drops it below, so it never
            // reaches a later message on this thread.
            String tag = resolveTag();
            for (LogPrinter printer : printers) {
                printer.println(logLevel, tag, format);
            }
        } else {
            nextTag.remove();
        }
    }

    public final boolean isLoggable(int logLevel) {
        return logLevel >= minLevel;
    }

    public final String callerMethodName() {
        StackTraceElement element = findCallerElement();

        // Empty string when no logger frame is on the stack.
        return element != null ? element.getMethodName() : "";
    }

    public final String callerLocation() {
        StackTraceElement element = findCallerElement();

        return element != null ? String.format(Locale.getDefault(), "[%d] %s(%s:%d): ",
            Thread.currentThread().getId(),
            element.getMethodName(), element.getFileName(), element.getLineNumber()) : "";
    }

    /**
     * Returns the first frame after a run of Logger or LogDispatcher frames, which is the code that
     * called the logger. For example, the sequence LogDispatcher.debug, Logger.debug,
     * MainActivity.onCreate gives MainActivity.onCreate. Returns null if no logger frame is on the
     * stack.
     */
    public static StackTraceElement findCallerElement() {
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        for (int i = 0, hit = 0; i < stackTrace.length; i++) {
            StackTraceElement element = stackTrace[i];
            boolean isLogInvoked = element.getClassName().equals(Logger.class.getName())
                || element.getClassName().equals(LogDispatcher.class.getName());
            if (hit > 0 && !isLogInvoked) {
                return element;
            }
            // hit records only whether the frame just seen belonged to Logger or LogDispatcher, so
            // frames before the first logger frame, such as Thread.getStackTrace, are passed over.
            hit = isLogInvoked ? 1 : 0;
        }

        return null;
    }
}
