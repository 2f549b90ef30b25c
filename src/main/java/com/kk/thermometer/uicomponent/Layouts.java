package com.kk.thermometer.uicomponent;

import app.ui.R;

/**
 * Layout ids used by the uicomponent views, copied from the generated R.
 */
public final class Layouts {

    /**
     * This has the same value as the app.ui.R layout id.
     */
    public static final int uicomponent_view_layout_toolbar = R.layout.uicomponent_view_layout_toolbar;

    private Layouts() {
    }
}
