package app.framework.core.res;

import app.ui.R;

/**
 * Layout ids used by the uicomponent views, copied from the generated R.
 */
public final class Layouts {

    /**
     * Copied from app.ui's R; the layout resource must keep this name.
     */
    public static final int uicomponent_view_layout_enhanced = R.layout.uicomponent_view_layout_enhanced;

    private Layouts() {
    }
}
