/*
 * Draws a rounded-rectangle fill and an optional outline behind the TextView's text, picking both
 * colors from color state lists by the view's current drawable state. The constructor reads the
 * radius, stroke width and colors from XML attributes and defaults a missing color to white, then
 * builds the two paints. drawableStateChanged and the color setters resolve the colors again into
 * those paints and invalidate. onDraw paints the fill, then the stroke, then the text on top.
 */
package com.kk.thermometer.uicomponent.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.kk.thermometer.uicomponent.Styleables;

public class RoundedTextView extends AppCompatTextView {

    public float cornerRadius;
    public float strokeWidth;
    public ColorStateList strokeColor;
    public ColorStateList backgroundColor;

    public Paint strokePaint;
    public Paint fillPaint;

    public RoundedTextView(Context context) {
        this(context, null);
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.RoundedTextView);
        // The -1 default makes a missing radius take onDraw's negative-radius branch.
        cornerRadius = ta.getDimension(Styleables.RoundedTextView_rtv_cornerRadius, -1f);
        strokeWidth = ta.getDimension(Styleables.RoundedTextView_rtv_strokeWidth, 0);
        strokeColor = ta.getColorStateList(Styleables.RoundedTextView_rtv_strokeColor);
        backgroundColor = ta.getColorStateList(Styleables.RoundedTextView_rtv_backgroundColor);
        ta.recycle();

        // Both lists must be non-null before initPaints, which calls getColorForState on them
        // without a check.
        if (strokeColor == null) {
            strokeColor = ColorStateList.valueOf(Color.WHITE);
        }

        if (backgroundColor == null) {
            backgroundColor = ColorStateList.valueOf(Color.WHITE);
        }

        initPaints();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Runs on every state change, such as pressed or enabled, so each paint takes the list
        // entry matching the new state. The null checks inside skip the update while a list is
        // still unset.
        applyBackgroundColor();
        applyStrokeColor();
    }

    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // A state with no matching entry resolves to 0, which is fully transparent.
        strokePaint.setColor(strokeColor.getColorForState(getDrawableState(), 0));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor.getColorForState(getDrawableState(), 0));
    }

    public final void applyBackgroundColor() {
        if (backgroundColor != null) {
            fillPaint.setColor(backgroundColor.getColorForState(getDrawableState(), 0));
            invalidate();
        }
    }

    public final void applyStrokeColor() {
        if (strokeColor != null) {
            strokePaint.setColor(strokeColor.getColorForState(getDrawableState(), 0));
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = cornerRadius;
        // A negative radius means fully rounded ends
        if (radius < 0) {
            // The radius is half the shorter side: w=200, h=60 gives 30, so the short ends become
            // semicircles.
            radius = (w > h ? h : w) / 2f;
        }
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view: a width of 4 draws the rectangle from 2 to w-2.
        float halfStrokeWidth = strokeWidth / 2f;

        // The fill uses the same inset rectangle, so with no stroke it covers the full bounds.
        canvas.drawRoundRect(
                halfStrokeWidth,
                halfStrokeWidth,
                w - halfStrokeWidth,
                h - halfStrokeWidth,
                radius, radius,
                fillPaint);
        if (strokeWidth > 0) {
            canvas.drawRoundRect(
                    halfStrokeWidth,
                    halfStrokeWidth,
                    w - halfStrokeWidth,
                    h - halfStrokeWidth,
                    radius, radius,
                    strokePaint);
        }
        // The text is drawn last so it sits above the fill and the stroke.
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stores the color as a single-state list painted by fillPaint; View's own background is
        // left untouched because super is not called.
        backgroundColor = ColorStateList.valueOf(color);

        applyBackgroundColor();
    }

    public void setBackgroundColor(ColorStateList colorStateList) {
        if (colorStateList == null) {
            throw new NullPointerException();
        }

        backgroundColor = colorStateList;

        applyBackgroundColor();
    }

    public void setStrokeColor(ColorStateList colorStateList) {
        if (colorStateList == null) {
            throw new NullPointerException();
        }

        strokeColor = colorStateList;

        applyStrokeColor();
    }

    public void setStrokeColor(int color) {
        strokeColor = ColorStateList.valueOf(color);

        applyStrokeColor();
    }
}
