/*
 * Formats millisecond timestamps through one SimpleDateFormat per thread, which getFormat creates
 * on first use and re-patterns on later calls.
 */
package app.context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();

    public static SimpleDateFormat getFormat(String pattern) {
        SimpleDateFormat format = formatCache.get();
        if (format == null) {
            // The default locale is read only here, so later calls on this thread keep it.
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            formatCache.set(format);
        } else {
            // This changes the same cached object, so a format returned earlier on this thread
            // also takes the new pattern.
            format.applyPattern(pattern);
        }
        return format;
    }

    public static String formatMillis(long millis, String pattern) {
        return formatMillis(millis, getFormat(pattern));
    }

    public static String formatMillis(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}
