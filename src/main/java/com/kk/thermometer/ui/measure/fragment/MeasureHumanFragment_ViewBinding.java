/*
 * Looks up MeasureHumanFragment's five view fields by id in a source view, casting each to its
 * type, and sets them back to null on unbind.
 */
package com.kk.thermometer.ui.measure.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kk.android.thermometer.R;
import com.kk.thermometer.ui.common.view.ThermometerView;

import butterknife.internal.Utils;

public class MeasureHumanFragment_ViewBinding implements Unbinder {
    public MeasureHumanFragment target;

    /**
     * findRequiredViewAsType fails with an error naming the field when a view is missing or has
     * another type.
     */
    public MeasureHumanFragment_ViewBinding(MeasureHumanFragment target, View source) {
        this.target = target;
        target.mTemperatureTv = Utils.findRequiredViewAsType(source, R.id.temperature_tv, "field 'mTemperatureTv'", TextView.class);
        target.mOutOfRangeTv = Utils.findRequiredViewAsType(source, R.id.out_of_range_tv, "field 'mOutOfRangeTv'", TextView.class);
        target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
        target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'mSaveTv'", TextView.class);
        target.mThermometerView = Utils.findRequiredViewAsType(source, R.id.thermometer_view, "field 'mThermometerView'", ThermometerView.class);
    }

    @Override
    public void unbind() {
        MeasureHumanFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws; afterwards the
        // fragment's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTemperatureTv = null;
        target.mOutOfRangeTv = null;
        target.mLogoIv = null;
        target.mSaveTv = null;
        target.mThermometerView = null;
    }
}
