package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The {@link SwitchButton} base that the app's switches extend; it keeps the library's three
 * constructors so the view can be built from code or inflated from a layout.
 */
public class FixAnimationSwitchButton extends SwitchButton {

    public FixAnimationSwitchButton(Context context) {
        super(context);
    }

    public FixAnimationSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixAnimationSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
