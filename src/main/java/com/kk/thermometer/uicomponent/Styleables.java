/*
 * Exposes the RoundedTextView and TriangleView attribute arrays, and their indices, from app.ui's
 * R. An array goes to obtainStyledAttributes, and each index then reads one attribute from the
 * returned TypedArray.
 */
package com.kk.thermometer.uicomponent;

import app.ui.R;

/**
 * Styleable arrays and attribute indices used by the uicomponent views, copied from the generated R.
 */
public final class Styleables {

    /**
     * The field refers to the same array object as R, not a copy, and each index below is valid
     * only with its own array.
     */
    public static final int[] RoundedTextView = R.styleable.RoundedTextView;
    public static final int RoundedTextView_rtv_backgroundColor = R.styleable.RoundedTextView_rtv_backgroundColor;
    public static final int RoundedTextView_rtv_cornerRadius = R.styleable.RoundedTextView_rtv_cornerRadius;
    public static final int RoundedTextView_rtv_strokeColor = R.styleable.RoundedTextView_rtv_strokeColor;
    public static final int RoundedTextView_rtv_strokeWidth = R.styleable.RoundedTextView_rtv_strokeWidth;
    public static final int[] TriangleView = R.styleable.TriangleView;
    public static final int TriangleView_tv_triangleColor = R.styleable.TriangleView_tv_triangleColor;
    public static final int TriangleView_tv_triangleDirection = R.styleable.TriangleView_tv_triangleDirection;

    private Styleables() {
    }
}
