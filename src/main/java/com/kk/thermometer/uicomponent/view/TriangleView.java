/*
 * Draws a filled triangle that spans the view's box, with its tip pointing left, up, right or down
 * according to an XML direction attribute. Its color comes from XML and defaults to white.
 * onMeasure stores the width and height in fields that onDraw uses to place the three points. The
 * Path is reused: each frame it is built, closed, drawn and then reset.
 */
package com.kk.thermometer.uicomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.kk.thermometer.uicomponent.Styleables;

public class TriangleView extends View {

    public int width;
    public int height;
    public int triangleColor;
    public int direction;
    public Paint paint;
    public Path path;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Direction the tip points to:
     * 0 = left;
     * 1 = top;
     * 2 = right;
     * 3 = bottom.
     */
    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.TriangleView);
        triangleColor = ta.getColor(Styleables.TriangleView_tv_triangleColor, Color.WHITE);
        direction = ta.getInt(Styleables.TriangleView_tv_triangleDirection, 0);
        ta.recycle();

        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(triangleColor);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (direction) {
            case 0:
                // Tip at the middle of the left edge with the base along the right edge. For an
                // 8x5 px box the points are (0,2.5), (8,5) and (8,0).
                path.moveTo(0, height / 2f);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
            case 1:
                // Tip at the middle of the top edge with the base along the bottom. Cases 2 and 3
                // mirror cases 0 and 1.
                path.moveTo(width / 2f, 0);
                path.lineTo(0, height);
                path.lineTo(width, height);
                break;
            case 2:
                path.moveTo(width, height / 2f);
                path.lineTo(0, 0);
                path.lineTo(0, height);
                break;
            case 3:
                path.moveTo(width / 2f, height);
                path.lineTo(width, 0);
                path.lineTo(0, 0);
                break;
            default:
                // Any other direction leaves the path empty, so nothing visible is drawn.
                break;
        }

        path.close();
        canvas.drawPath(path, paint);
        // The path is a field, so without the reset the next frame would add a second triangle
        // onto the old contour.
        path.reset();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Fall back to a default 8x5 dp size unless an exact size is given
        if (width == 0 || widthMode != MeasureSpec.EXACTLY) {
            width = dpToPx(getContext(), 8);
        }

        if (height == 0 || heightMode != MeasureSpec.EXACTLY) {
            height = dpToPx(getContext(), 5);
        }

        setMeasuredDimension(width, height);
    }

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.0, which
        // truncates to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setTriangleColor(int color) {
        if (paint != null) {
            // Only the paint is updated before the redraw.
            paint.setColor(color);
            invalidate();
        }
    }
}
