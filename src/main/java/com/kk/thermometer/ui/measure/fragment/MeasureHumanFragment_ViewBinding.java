package com.kk.thermometer.ui.measure.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.common.view.ThermometerView;

import d.b.a;

public class MeasureHumanFragment_ViewBinding implements Unbinder {
    /**
     * Binds the five views by id; a missing id makes the binding helper fail here rather than
     * later in the fragment.
     */
    public MeasureHumanFragment_ViewBinding(MeasureHumanFragment target, View source) {
        target.mTemperatureTv = a.b(source, R.id.temperature_tv, "field 'mTemperatureTv'", TextView.class);
        target.mOutOfRangeTv = a.b(source, R.id.out_of_range_tv, "field 'mOutOfRangeTv'", TextView.class);
        target.mLogoIv = a.b(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
        target.mSaveTv = a.b(source, R.id.save_tv, "field 'mSaveTv'", TextView.class);
        target.mThermometerView = a.b(source, R.id.thermometer_view, "field 'mThermometerView'", ThermometerView.class);
    }
}
