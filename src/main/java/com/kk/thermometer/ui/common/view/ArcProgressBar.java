/*
 * Draws a 260-degree gauge: a background track plus a progress arc whose length follows an integer
 * value mapped into the min..max range. The constructor reads colors, range, stroke width and the
 * initial value from attributes. onSizeChanged derives the radius and the progress paint's
 * gradient or solid color, and onDraw draws both arcs from radius and progressPercent.
 * setProgressAnimated turns a value into a 0..1 fraction and either sets it directly or animates
 * progressPercent through its public setter.
 */
package com.kk.thermometer.ui.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;

import com.kk.android.thermometer.R;

public class ArcProgressBar extends View {

    public static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator();

    public int max = 100;
    public int min = 0;

    public float progressPercent = 0;
    public boolean useGradient;
    public int startColor;
    public int endColor;
    public int solidColor;
    public int trackColor;
    public float strokeWidth = 20.0F;

    public Paint progressPaint;
    public Paint trackPaint;
    public float radius;
    public ObjectAnimator animator;

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        int progress = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressBar);
        try {
            useGradient = typedArray.getBoolean(R.styleable.ArcProgressBar_arc_progress_gradient, true);
            startColor = typedArray.getColor(R.styleable.ArcProgressBar_arc_progress_gradient_start_color, Color.WHITE);
            endColor = typedArray.getColor(R.styleable.ArcProgressBar_arc_progress_gradient_end_color, Color.WHITE);
            solidColor = typedArray.getColor(R.styleable.ArcProgressBar_arc_progress_solid_color, Color.WHITE);
            trackColor = typedArray.getColor(R.styleable.ArcProgressBar_arc_progress_normal_color, Color.WHITE);
            max = typedArray.getInt(R.styleable.ArcProgressBar_arc_progress_max, 100);
            min = typedArray.getInt(R.styleable.ArcProgressBar_arc_progress_min, 0);
            progress = typedArray.getInt(R.styleable.ArcProgressBar_arc_progress, 0);
            strokeWidth = typedArray.getDimension(R.styleable.ArcProgressBar_arc_progress_width, 20.0F);
        } finally {
            typedArray.recycle();
        }
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);

        setProgress(progress);
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    /**
     * Kept for ObjectAnimator, which finds this setter by the name "progressPercent" through
     * reflection; it looks up public methods only, so the setter must be public.
     */
    @Keep
    public void setProgressPercent(float progressPercent) {
        this.progressPercent = progressPercent;
        this.invalidate();
    }

    @Keep
    public float getProgressPercent() {
        return progressPercent;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounding square is inset by strokeWidth on every side so the round-capped stroke
        // stays inside the view; radius stays 0 until onSizeChanged runs.
        float start = strokeWidth;
        float end = (radius * 2) - strokeWidth;
        // Angles run clockwise from 3 o'clock, so starting at 140 and sweeping 260 ends at 40
        // degrees, leaving a 100-degree gap centred on the bottom.
        float trackSweepAngle = 260;
        float startAngle = 140;
        canvas.drawArc(start, start, end, end, startAngle, trackSweepAngle, false, trackPaint);

        if (progressPercent > 0) {
            // Example: a percent of 0.5 sweeps 130 degrees, ending straight up at 270.
            float sweepAngle = progressPercent * trackSweepAngle;
            canvas.drawArc(start, start, end, end, startAngle, sweepAngle, false, progressPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.radius = Math.min(w, h) / 2f;

        if (useGradient) {
            // Colors spread evenly round the full circle from 3 o'clock; rotating 90 degrees about
            // the centre moves that seam to the bottom, inside the gap, so the visible arc has no
            // color jump.
            SweepGradient mapShader = new SweepGradient(radius, radius, new int[]{startColor, endColor}, null);
            Matrix matrix = new Matrix();
            matrix.setRotate(90, radius, radius);

            mapShader.setLocalMatrix(matrix);
            progressPaint.setShader(mapShader);
        }
        else {
            progressPaint.setColor(solidColor);
        }
    }

    public void setProgress(int value) {
        setProgressAnimated(value, false);
    }

    public void setRange(int min, int max) {
        // An empty or inverted range is ignored; only the bounds are stored, so the current
        // percent keeps its old value until the next setProgress.
        if(min >= max) return;

        this.min = min;
        this.max = max;
    }

    public void setProgressAnimated(int value, boolean animated) {
        // Out-of-range values pin to an end, so Integer.MIN_VALUE becomes min and gives percent 0,
        // hiding the progress arc. Example: min 350, max 420, value 375 gives 25 / 70, about
        // 0.357, a sweep near 93 degrees.
        value = Math.min(Math.max(value, min), max);

        int range = max - min;
        float percent = 0;
        if (range > 0) {
            percent = (float) (value - min) / range;
        }
        if (animated) {
            // Given one value, the animator starts from getProgressPercent(); auto-cancel stops an
            // earlier animation of this property on this view.
            animator = ObjectAnimator.ofFloat(this, "progressPercent", percent);
            animator.setAutoCancel(true);
            animator.setDuration(300);
            animator.setInterpolator(INTERPOLATOR);
            animator.start();
        }
        else {
            // A running animation is cancelled first, or its later frames would overwrite the
            // value set here.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            setProgressPercent(percent);
        }
    }

}
