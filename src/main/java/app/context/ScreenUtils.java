package app.context;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    /**
     * getScreenWidth(屏幕宽度)
     *
     * @param context The context.
     * @return the width of screen, in pixel.
     */
    public static int getScreenWidth(Context context) {
        // Width in pixels as the app sees it. getSize can exclude system decorations, so the
        // result may be below the physical width. Without a WindowManager, the display metrics are
        // used.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        Point screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);

        return screenSize.x;
    }
}
