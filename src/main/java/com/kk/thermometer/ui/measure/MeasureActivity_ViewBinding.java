/*
 * Connects MeasureActivity's seven view fields to views found by id in a source view, and clears
 * them all again on unbind. The binding keeps its target only until unbind runs, so the instance
 * can unbind at most once.
 */
package com.kk.thermometer.ui.measure;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.common.view.TemperatureSwitchView;
import com.kk.thermometer.uicomponent.viewpager.ScrollableViewPager;

public class MeasureActivity_ViewBinding implements Unbinder {
    public MeasureActivity target;

    /**
     * Butterknife's findRequiredViewAsType throws if a view is missing or has the wrong type. The
     * quoted field text is used in that error message.
     */
    public MeasureActivity_ViewBinding(MeasureActivity target, View sourceView) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(sourceView, R.id.view_pager, "field 'mViewPager'", ScrollableViewPager.class);
        target.mTemperatureSv = Utils.findRequiredViewAsType(sourceView, R.id.temperature_sv, "field 'mTemperatureSv'", TemperatureSwitchView.class);
        target.mLeftArrowIv = Utils.findRequiredViewAsType(sourceView, R.id.left_arrow_iv, "field 'mLeftArrowIv'", ImageView.class);
        target.mRightArrowIv = Utils.findRequiredViewAsType(sourceView, R.id.right_arrow_iv, "field 'mRightArrowIv'", ImageView.class);
        target.mClockIv = Utils.findRequiredViewAsType(sourceView, R.id.clock_iv, "field 'mClockIv'", ImageView.class);
        target.mRecordIv = Utils.findRequiredViewAsType(sourceView, R.id.record_iv, "field 'mRecordIv'", ImageView.class);
        target.mRotateIv = Utils.findRequiredViewAsType(sourceView, R.id.rotate_iv, "field 'mRotateIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        MeasureActivity target = this.target;
        // target is set to null right after this check, so a second unbind call fails here instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTemperatureSv = null;
        target.mLeftArrowIv = null;
        target.mRightArrowIv = null;
        target.mClockIv = null;
        target.mRecordIv = null;
        target.mRotateIv = null;
    }
}
