package app.framework.core.res;

import app.ui.R;

/**
 * Drawable ids used by the uicomponent views, copied from the generated R.
 */
public final class Drawables {

    /**
     * Copied from app.ui's R at class initialization; removing either drawable resource breaks
     * compilation here.
     */
    public static final int uicomponent_ic_password_visibility_off = R.drawable.uicomponent_ic_password_visibility_off;
    public static final int uicomponent_ic_password_visibility_on = R.drawable.uicomponent_ic_password_visibility_on;

    private Drawables() {
    }
}
