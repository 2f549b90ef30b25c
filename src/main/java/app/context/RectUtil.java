/*
 * Builds rectangles grown to at least 48dp on each side, centered on the original, using the
 * display density for dp.
 */
package app.context;

import android.content.Context;
import android.graphics.Rect;

public class RectUtil {
    public static Rect createRect(Context context, int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);

        ensureMinTouchSize(context, rect);

        return rect;
    }

    /**
     * make sure the height and width at least 48dp to ensure touch responsiveness
     */
    public static void ensureMinTouchSize(Context context, Rect rect) {
        // With density 2, minSize is 96px, so a 20x20 rect at (0,0) is unioned with
        // (-38,-38,58,58). A larger side stays as is.
        final int centerX = rect.left + (rect.right - rect.left) / 2;
        final int centerY = rect.top + (rect.bottom - rect.top) / 2;
        int minSize = dpToPx(context, 48);
        final int offsetX = minSize / 2;
        final int offsetY = minSize / 2;

        rect.union(centerX - offsetX, centerY - offsetY, centerX + offsetX, centerY + offsetY);
    }


    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 1dp at density 1.5 gives 2px.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
