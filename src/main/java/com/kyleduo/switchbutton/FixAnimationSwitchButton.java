package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The {@link SwitchButton} base that the app's switches extend, with the one constructor they
 * call.
 */
public class FixAnimationSwitchButton extends SwitchButton {

    /**
     * Only the three-argument constructor exists, so subclasses must supply the two-argument one
     * that XML inflation calls.
     */
    public FixAnimationSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
