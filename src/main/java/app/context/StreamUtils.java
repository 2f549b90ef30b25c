package app.context;

import java.io.Closeable;
import java.io.IOException;

/**
 * 流工具类
 */
public final class StreamUtils {

    private StreamUtils() {
        throw new UnsupportedOperationException("can't be instantiated");
    }

    /**
     * Closes each non-null argument quietly; an IOException from one does not stop the others.
     */
    public static void close(Closeable... closeables) {
        // A bare null argument arrives as a null array, not as an array holding null.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // Only IOException is caught; a runtime exception from close propagates and
                    // skips the rest.
                    e.printStackTrace();
                }
            }
        }
    }
}
