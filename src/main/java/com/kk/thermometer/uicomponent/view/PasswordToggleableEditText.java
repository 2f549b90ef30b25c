/*
 * An edit text for passwords whose end icon toggles between plain and masked text. Icons come from
 * ptet_ attributes or fall back to bundled drawables. initTouchHandling then fixes a hit box from
 * the icon sizes and routes touches through a GestureDetector, so a single tap inside the box
 * flips passwordVisible. updateVisibility turns that flag into an icon, a transformation method
 * and a cursor position, and resetState makes every instance start masked.
 */
package com.kk.thermometer.uicomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.framework.core.res.Drawables;
import app.framework.core.res.Styleables;
import app.context.RectUtil;

/**
 * 点击右侧图标即可在密码明文与密文显示之间切换的输入框
 */
public class PasswordToggleableEditText extends AppCompatEditText {

    public GestureDetector gestureDetector;
    public boolean passwordVisible;

    public int iconWidth;
    public int iconHeight;

    public Drawable drawablePasswordOn;
    public Drawable drawablePasswordOff;

    public PasswordToggleableEditText(final Context context) {
        this(context, null);
    }

    public PasswordToggleableEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordToggleableEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.PasswordToggleableEditText);
        drawablePasswordOn = typedArray.getDrawable(Styleables.PasswordToggleableEditText_ptet_drawablePasswordOn);
        drawablePasswordOff = typedArray.getDrawable(Styleables.PasswordToggleableEditText_ptet_drawablePasswordOff);
        typedArray.recycle();

        // Fallbacks ensure both drawables are non-null before initTouchHandling reads their sizes.
        if (drawablePasswordOn == null) {
            drawablePasswordOn = ContextCompat.getDrawable(context, Drawables.uicomponent_ic_password_visibility_on);
        }

        if (drawablePasswordOff == null) {
            drawablePasswordOff = ContextCompat.getDrawable(context, Drawables.uicomponent_ic_password_visibility_off);
        }

        initTouchHandling(context);
        resetState();
    }

    public final void initTouchHandling(final Context context) {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The larger width and height of the two icons are kept so the hit box stays the same in
        // both states.
        iconWidth = drawablePasswordOn.getIntrinsicWidth();
        if (iconWidth < drawablePasswordOff.getIntrinsicWidth()) {
            iconWidth = drawablePasswordOff.getIntrinsicWidth();
        }
        iconHeight = drawablePasswordOn.getIntrinsicHeight();
        if (iconHeight < drawablePasswordOff.getIntrinsicHeight()) {
            iconHeight = drawablePasswordOff.getIntrinsicHeight();
        }

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // 点击区域为右侧垂直居中的图标
                final int right = getWidth() - getPaddingEnd();
                // Example: width 600, end padding 24, icons 48 by 48 and height 120 give a box
                // from x 528 to 576 and y 36 to 84.
                final int left = right - iconWidth;
                final int top = (getHeight() - iconHeight) / 2;
                final int bottom = top + iconHeight;
                final Rect rectBound = RectUtil.createRect(context, left, top, right, bottom);
                if(rectBound.contains((int) event.getX(), (int) event.getY())) {
                    toggleVisibility();
                    return true;
                } else {
                    // Taps outside the box fall through to the default listener result, so the
                    // toggle does not fire.
                    return super.onSingleTapUp(event);
                }
            }
        });
        // When the detector reports the tap as handled, the listener returns true and the
        // EditText's own handling of that event is skipped.
        setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public final void toggleVisibility() {
        passwordVisible = !passwordVisible;
        updateVisibility();
    }

    public final void updateVisibility() {
        if(passwordVisible) {
            // Sets all four compound drawables at once, so any other compound drawable is cleared
            // and only the end icon remains.
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawablePasswordOn, null);
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Moves the cursor to the end of the text after the transformation changes.
            setSelection(length());
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawablePasswordOff, null);
            setTransformationMethod(PasswordTransformationMethod.getInstance());
            setSelection(length());
        }
    }

    public final void resetState() {
        passwordVisible = false;
        updateVisibility();
    }
}
