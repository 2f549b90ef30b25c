/*
 * Lets each of a TextView's four compound drawables have its own width and height. The eight sizes
 * are read from itv_ attributes once at construction, and applyDrawableBounds then resizes any
 * drawables the standard attributes already attached. Afterwards the set*Drawable methods reuse
 * the stored sizes, while the apply*Drawable methods take explicit sizes; both replace one slot
 * and keep the other three. All sizing goes through setDrawableBounds, where 0 means unspecified.
 */
package com.kk.thermometer.uicomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.framework.core.res.Styleables;

/**
 * 可为四个方向的图标分别指定宽高的TextView.
 */
public class ImageTextView extends AppCompatTextView {

    /**
     * Pixel sizes per side. A 0 on one dimension means derive it from the other; 0 on both means
     * keep the icon's intrinsic size.
     */
    public int drawableStartWidth,
            drawableStartHeight,
            drawableTopWidth,
            drawableTopHeight,
            drawableEndWidth,
            drawableEndHeight,
            drawableBottomWidth,
            drawableBottomHeight;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public final void readAttributes(final Context context, final AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.ImageTextView);
        this.drawableStartWidth = typedArray.getDimensionPixelOffset(Styleables.ImageTextView_itv_drawableStartWidth, 0);
        this.drawableStartHeight = typedArray.getDimensionPixelOffset(Styleables.ImageTextView_itv_drawableStartHeight, 0);
        this.drawableTopWidth = typedArray.getDimensionPixelOffset(Styleables.ImageTextView_itv_drawableTopWidth, 0);
        this.drawableTopHeight = typedArray.getDimensionPixelOffset(Styleables.ImageTextView_itv_drawableTopHeight, 0);
        this.drawableEndWidth = typedArray.getDimensionPixelOffset(Styleables.ImageTextView_itv_drawableEndWidth, 0);
        this.drawableEndHeight = typedArray.getDimensionPixelOffset(Styleables.ImageTextView_itv_drawableEndHeight, 0);
        this.drawableBottomWidth = typedArray.getDimensionPixelOffset(Styleables.ImageTextView_itv_drawableBottomWidth, 0);
        this.drawableBottomHeight = typedArray.getDimensionPixelOffset(Styleables.ImageTextView_itv_drawableBottomHeight, 0);
        typedArray.recycle();

        // Runs after super construction, when drawables from android:drawableStart and similar
        // attributes are already attached, so those get resized too.
        applyDrawableBounds();
    }

    /**
     * A null drawable is left alone, so empty slots pass through unchanged.
     */
    public final void setDrawableBounds(final Drawable drawable, final int width, final int height) {
        if (drawable == null) {
            return;
        }

        // Height over width of the natural size, taken before any bounds are set. Example: a 48 by
        // 24 icon gives 0.5.
        final double aspectRatio = (double) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, width, height);

        final Rect rect = drawable.getBounds();
        // With neither size given, the icon keeps its natural size.
        if (rect.right == 0 && rect.bottom == 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Exactly one size given: the missing side follows the aspect ratio. With ratio 0.5, width
        // 40 and height 0 give height 20, and width 0 and height 30 give width 60.
        if (rect.right == 0 && rect.bottom != 0 || rect.right != 0 && rect.bottom == 0) {
            if (rect.right == 0) {
                rect.right = (int) (rect.bottom / aspectRatio);
            }
            if (rect.bottom == 0) {
                rect.bottom = (int) (rect.right * aspectRatio);
            }
            drawable.setBounds(rect);
        }
    }

    public void applyEndDrawable(final Drawable drawable, final int width, final int height) {
        // The current slots are read first so the start, top and bottom drawables survive the
        // replacement.
        final Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        setDrawableBounds(drawable, width, height);
        setCompoundDrawablesRelative(compoundDrawables[0],
                compoundDrawables[1],
                drawable,
                compoundDrawables[3]);
    }

    public void applyStartDrawable(final Drawable drawable, final int width, final int height) {
        final Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        setDrawableBounds(drawable, width, height);
        setCompoundDrawablesRelative(drawable,
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]);
    }

    public final void applyDrawableBounds() {
        final Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        // 下标依次为 start、top、end、bottom
        for (int i = 0; i < compoundDrawables.length; i++) {
            switch (i) {
                case 0:
                    setDrawableBounds(compoundDrawables[i], drawableStartWidth, drawableStartHeight);
                    break;
                case 1:
                    setDrawableBounds(compoundDrawables[i], drawableTopWidth, drawableTopHeight);
                    break;
                case 2:
                    setDrawableBounds(compoundDrawables[i], drawableEndWidth, drawableEndHeight);
                    break;
                case 3:
                    setDrawableBounds(compoundDrawables[i], drawableBottomWidth, drawableBottomHeight);
                    break;
            }
        }
        // 将设置好边界的图标重新应用到TextView上
        setCompoundDrawablesRelative(compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]);
    }

    public void setDrawableBottom(final Drawable drawable) {
        // Uses the sizes read from attributes, so a drawable set from code is sized like one
        // declared in XML.
        applyBottomDrawable(drawable, drawableBottomWidth, drawableBottomHeight);
    }

    public void setDrawableEnd(final Drawable drawable) {
        applyEndDrawable(drawable, drawableEndWidth, drawableEndHeight);
    }

    public void setDrawableStart(final Drawable drawable) {
        applyStartDrawable(drawable, drawableStartWidth, drawableStartHeight);
    }

    public void setDrawableTop(final Drawable drawable) {
        applyTopDrawable(drawable, drawableTopWidth, drawableTopHeight);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public void applyTopDrawable(final Drawable drawable, final int width, final int height) {
        final Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        setDrawableBounds(drawable, width,height);
        setCompoundDrawablesRelative(compoundDrawables[0],
                drawable,
                compoundDrawables[2],
                compoundDrawables[3]);
    }

    public void applyBottomDrawable(final Drawable drawable, final int width, final int height) {
        final Drawable[] compoundDrawables = getCompoundDrawablesRelative();
        setDrawableBounds(drawable, width,height);
        setCompoundDrawablesRelative(compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                drawable);
    }
}
