/*
 * A switch styled as a temperature-unit toggle: every instance sets its labels, text color and
 * size, track color, and thumb image, size and margins in the constructor.
 */
package com.kk.thermometer.ui.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.kk.android.thermometer.R;
import com.kyleduo.switchbutton.FixAnimationSwitchButton;

public class TemperatureSwitchView extends FixAnimationSwitchButton {

    public Context context;

    public TemperatureSwitchView(Context context) {
        this(context, null);
    }

    public TemperatureSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Assigned before initStyle runs, because initStyle reads this field rather than the
        // constructor argument.
        this.context = context;

        initStyle();

    }

    public final void initStyle() {
        Context context = this.context;
        // The checked label comes first, so the checked state shows °F and the unchecked state °C.
        this.setText("°F", "°C");
        this.setTextColor(ContextCompat.getColor(context, R.color.switch_text_color));
        // The dimension is already in pixels.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.switch_text_size));
        this.setBackColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.switch_track_color)));

        this.setThumbDrawableRes(R.mipmap.ic_switch_thumb);
        int thumbSize = this.getResources().getDimensionPixelSize(R.dimen.switch_thumb_size);
        float thumbMargin = this.getResources().getDimensionPixelSize(R.dimen.switch_thumb_margin);
        // The thumb is square, and the same margin is applied on all four sides.
        this.setThumbSize(thumbSize, thumbSize);
        this.setThumbMargin(thumbMargin, thumbMargin, thumbMargin, thumbMargin);
        this.setThumbRangeRatio(2.08F);
    }

}
