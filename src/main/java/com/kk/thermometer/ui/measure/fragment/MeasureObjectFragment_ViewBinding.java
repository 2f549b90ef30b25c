/*
 * Looks up MeasureObjectFragment's dashboard, text, logo, mode container and block views by id in
 * a source view, and sets every one back to null on unbind.
 */
package com.kk.thermometer.ui.measure.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.common.view.TemperatureDashBoardView;

import butterknife.internal.Utils;

public class MeasureObjectFragment_ViewBinding implements Unbinder {
    public MeasureObjectFragment target;

    /**
     * findRequiredViewAsType fails with an error naming the field when a view is missing or has
     * another type, so a layout without one of these ids cannot be bound.
     */
    public MeasureObjectFragment_ViewBinding(MeasureObjectFragment target, View source) {
        this.target = target;
        target.mDashBoardView = Utils.findRequiredViewAsType(source, R.id.dashboard_view, "field 'mDashBoardView'", TemperatureDashBoardView.class);
        target.mTemperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'mTemperatureTv'", TextView.class);
        target.mOutOfRangeTv = Utils.findRequiredViewAsType(source, R.id.out_of_range_tv, "field 'mOutOfRangeTv'", TextView.class);
        target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
        target.mModeGeneralContainer = Utils.findRequiredViewAsType(source, R.id.mode_general_container, "field 'mModeGeneralContainer'", ViewGroup.class);
        target.mModeWaterContainer = Utils.findRequiredViewAsType(source, R.id.mode_water_container, "field 'mModeWaterContainer'", ViewGroup.class);
        target.mModeMilkContainer = Utils.findRequiredViewAsType(source, R.id.mode_milk_container, "field 'mModeMilkContainer'", ViewGroup.class);
        // findRequiredView is used without a cast because mModeBlockView is declared as a plain
        // View.
        target.mModeBlockView = Utils.findRequiredView(source, R.id.mode_block_view, "field 'mModeBlockView'");
    }

    @Override
    public void unbind() {
        MeasureObjectFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws; afterwards all eight
        // view fields of the fragment are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDashBoardView = null;
        target.mTemperatureTv = null;
        target.mOutOfRangeTv = null;
        target.mLogoIv = null;
        target.mModeGeneralContainer = null;
        target.mModeWaterContainer = null;
        target.mModeMilkContainer = null;
        target.mModeBlockView = null;
    }
}
