package com.kk.thermometer.ui.measure.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.common.view.TemperatureDashBoardView;

import d.b.a;

public class MeasureObjectFragment_ViewBinding implements Unbinder {
    public MeasureObjectFragment_ViewBinding(MeasureObjectFragment target, View source) {
        target.mDashBoardView = a.b(source, R.id.dashboard_view, "field 'mDashBoardView'", TemperatureDashBoardView.class);
        target.mTemperatureTv = a.b(source, R.id.temperature_tv, "field 'mTemperatureTv'", TextView.class);
        target.mOutOfRangeTv = a.b(source, R.id.out_of_range_tv, "field 'mOutOfRangeTv'", TextView.class);
        target.mLogoIv = a.b(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
        target.mModeGeneralContainer = a.b(source, R.id.mode_general_container, "field 'mModeGeneralContainer'", ViewGroup.class);
        target.mModeWaterContainer = a.b(source, R.id.mode_water_container, "field 'mModeWaterContainer'", ViewGroup.class);
        target.mModeMilkContainer = a.b(source, R.id.mode_milk_container, "field 'mModeMilkContainer'", ViewGroup.class);
        // The block view is bound as a plain View without a type cast, unlike the other fields.
        target.mModeBlockView = a.a(source, R.id.mode_block_view, "field 'mModeBlockView'");
    }
}
