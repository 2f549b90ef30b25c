package app.framework.core.res;

import app.ui.R;

/**
 * View ids used by the uicomponent views, copied from the generated R.
 */
public final class Ids {

    /**
     * Copied from app.ui's R when this class initializes; renaming any of these resources breaks
     * compilation here.
     */
    public static final int uicomponent_divider = R.id.uicomponent_divider;
    public static final int uicomponent_left_itv = R.id.uicomponent_left_itv;
    public static final int uicomponent_right_itv = R.id.uicomponent_right_itv;

    private Ids() {
    }
}
