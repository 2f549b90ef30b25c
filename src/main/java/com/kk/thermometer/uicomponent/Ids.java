/*
 * Exposes the toolbar's view ids from app.ui's R under this package, so uicomponent code can refer
 * to them without importing that R. Each field is read from its R counterpart when the class
 * loads, and the private constructor keeps this holder from being instantiated.
 */
package com.kk.thermometer.uicomponent;

import app.ui.R;

/**
 * View ids used by the uicomponent views, copied from the generated R.
 */
public final class Ids {

    public static final int uicomponent_additional_container = R.id.uicomponent_additional_container;
    public static final int uicomponent_center_title_tv = R.id.uicomponent_center_title_tv;
    public static final int uicomponent_divider = R.id.uicomponent_divider;
    public static final int uicomponent_left_iv = R.id.uicomponent_left_iv;
    public static final int uicomponent_submit_container = R.id.uicomponent_submit_container;
    public static final int uicomponent_submit_iv = R.id.uicomponent_submit_iv;
    public static final int uicomponent_submit_tv = R.id.uicomponent_submit_tv;
    public static final int uicomponent_toolbar = R.id.uicomponent_toolbar;

    private Ids() {
    }
}
