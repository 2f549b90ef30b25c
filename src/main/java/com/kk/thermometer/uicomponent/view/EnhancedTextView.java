/*
 * Builds a row from an inflated layout holding a left and a right ImageTextView plus a divider,
 * and maps the etv_ attributes onto them. The constructor runs three steps in a fixed order:
 * inflate into this view, look up the children by id, then apply attributes. applyAttributes reads
 * and writes the child fields, so it cannot run before they are bound. After construction the
 * public setters forward text and icons to the matching child. Icons set this way take the child's
 * own itv_ sizes.
 */
package com.kk.thermometer.uicomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.framework.core.res.Ids;
import app.framework.core.res.Layouts;
import app.framework.core.res.Styleables;

/**
 * 一个增强版本的 {@link LinearLayout},提供左右两侧的图文以及底部分割线。
 */
public class EnhancedTextView extends LinearLayout {

    /**
     * Assigned by bindViews from the inflated layout; null until it runs.
     */
    public ImageTextView leftTextView;
    public ImageTextView rightTextView;
    public View divider;

    public EnhancedTextView(Context context) {
        this(context, null);
    }

    public EnhancedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EnhancedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //装载子View到ViewGroup
        initView(context);
        // 子view实例化
        bindViews();
        applyAttributes(context, attrs);

    }

    public final void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to it.
        LayoutInflater.from(context).inflate(Layouts.uicomponent_view_layout_enhanced, this);
        // The view sets its own params to full width and wrap-content height and stacks its
        // inflated children vertically.
        final LinearLayout.LayoutParams selfLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(selfLp);
        setOrientation(VERTICAL);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider takes no height.
     */
    public void setBottomDivider(boolean show) {
        if (show) {
            this.divider.setVisibility(View.VISIBLE);
            return;
        }
        this.divider.setVisibility(View.GONE);
    }

    public void setLeftDrawable(Drawable drawable) {
        // Sizing comes from the left child's stored start width and height; see
        // ImageTextView.setDrawableStart.
        leftTextView.setDrawableStart(drawable);
    }

    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
    }

    public void setRightDrawable(Drawable drawable) {
        rightTextView.setDrawableEnd(drawable);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    /**
     * The resource id overloads let the child TextView resolve the string.
     */
    public void setLeftText(int textResId) {
        leftTextView.setText(textResId);
    }

    public void setRightText(int textResId) {
        rightTextView.setText(textResId);
    }

    public final void bindViews() {
        leftTextView = findViewById(Ids.uicomponent_left_itv);
        rightTextView = findViewById(Ids.uicomponent_right_itv);
        divider = findViewById(Ids.uicomponent_divider);
    }

    public final void applyAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray attr = context.obtainStyledAttributes(attrs, Styleables.EnhancedTextView);

        // Start and end paddings default to whatever the children already have, while top and
        // bottom default to 0.
        int leftPaddingStart = leftTextView.getPaddingStart();

        int rightPaddingEnd = rightTextView.getPaddingEnd();

        int paddingTop, paddingBottom;
        paddingTop = paddingBottom = 0;

        boolean hasPadding = attr.hasValue(Styleables.EnhancedTextView_etv_padding);
        // etv_padding sets all four sides at once, and the side-specific attributes below override
        // single sides. Example: etv_padding 8 px with etv_paddingStart 16 px gives left start 16,
        // right end 8, and top and bottom 8.
        if (hasPadding) {
            paddingTop = paddingBottom = leftPaddingStart = rightPaddingEnd =
                    attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_padding, 0);
        }

        hasPadding = attr.hasValue(Styleables.EnhancedTextView_etv_paddingStart);
        if (hasPadding) {
            leftPaddingStart = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_paddingStart, 0);
        }
        hasPadding = attr.hasValue(Styleables.EnhancedTextView_etv_paddingEnd);
        if (hasPadding) {
            rightPaddingEnd = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_paddingEnd, 0);
        }
        hasPadding = attr.hasValue(Styleables.EnhancedTextView_etv_paddingTop);
        if (hasPadding) {
            paddingTop = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_paddingTop, 0);
        }
        hasPadding = attr.hasValue(Styleables.EnhancedTextView_etv_paddingBottom);
        if (hasPadding) {
            paddingBottom = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_paddingBottom, 0);
        }
        // The inner sides are always 0, so only the outer start and end of the row are padded and
        // the two children meet with no padding between them.
        leftTextView.setPaddingRelative(leftPaddingStart, paddingTop, 0, paddingBottom);
        rightTextView.setPaddingRelative(0, paddingTop, rightPaddingEnd, paddingBottom);

        boolean hasText = attr.hasValue(Styleables.EnhancedTextView_etv_leftText);
        if (hasText) {
            leftTextView.setText(attr.getText(Styleables.EnhancedTextView_etv_leftText));
        }
        hasText = attr.hasValue(Styleables.EnhancedTextView_etv_rightText);
        if (hasText) {
            rightTextView.setText(attr.getText(Styleables.EnhancedTextView_etv_rightText));
        }

        boolean hasTextColor = attr.hasValue(Styleables.EnhancedTextView_etv_leftTextColor);
        if (hasTextColor) {
            leftTextView.setTextColor(attr.getColor(Styleables.EnhancedTextView_etv_leftTextColor, 0));
        }

        hasTextColor = attr.hasValue(Styleables.EnhancedTextView_etv_rightTextColor);
        if (hasTextColor) {
            rightTextView.setTextColor(attr.getColor(Styleables.EnhancedTextView_etv_rightTextColor, 0));
        }

        boolean hasTextSize = attr.hasValue(Styleables.EnhancedTextView_etv_leftTextSize);
        if (hasTextSize) {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    attr.getDimension(Styleables.EnhancedTextView_etv_leftTextSize, 0));
        }

        hasTextSize = attr.hasValue(Styleables.EnhancedTextView_etv_rightTextSize);
        if (hasTextSize) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    attr.getDimension(Styleables.EnhancedTextView_etv_rightTextSize, 0));
        }

        final boolean hasMaxLines = attr.hasValue(Styleables.EnhancedTextView_etv_leftMaxLines);
        if (hasMaxLines) {
            // The default of 1 is never returned, because the value is read only when the
            // attribute exists.
            leftTextView.setMaxLines(attr.getInteger(Styleables.EnhancedTextView_etv_leftMaxLines, 1));
        }
        final boolean hasRightMaxLines = attr.hasValue(Styleables.EnhancedTextView_etv_rightMaxLines);
        if (hasRightMaxLines) {
            rightTextView.setMaxLines(attr.getInteger(Styleables.EnhancedTextView_etv_rightMaxLines, 1));
        }

        // 指定宽高的图标
        if (attr.hasValue(Styleables.EnhancedTextView_etv_drawableStart)
                && attr.hasValue(Styleables.EnhancedTextView_etv_drawableStartWidth)
                && attr.hasValue(Styleables.EnhancedTextView_etv_drawableStartHeight)) {
            int start_width = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_drawableStartWidth, 0);
            int start_height = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_drawableStartHeight, 0);
            Drawable leftDrawable = attr.getDrawable(Styleables.EnhancedTextView_etv_drawableStart);
            leftTextView.applyStartDrawable(leftDrawable, start_width, start_height);
        } else if (attr.hasValue(Styleables.EnhancedTextView_etv_drawableStart)) {
            leftTextView.setDrawableStart(attr.getDrawable(Styleables.EnhancedTextView_etv_drawableStart));
        }

        // 图标与文字之间的间隔
        if (attr.hasValue(Styleables.EnhancedTextView_etv_drawableStartPadding)) {
            leftTextView.setCompoundDrawablePadding(attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_drawableStartPadding, 0));
        }

        // 指定宽高的图标
        if (attr.hasValue(Styleables.EnhancedTextView_etv_drawableEnd)
                && attr.hasValue(Styleables.EnhancedTextView_etv_drawableEndWidth)
                && attr.hasValue(Styleables.EnhancedTextView_etv_drawableEndHeight)) {
            final int end_width = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_drawableEndWidth, 0);
            final int end_height = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_drawableEndHeight, 0);
            final Drawable endDrawable = attr.getDrawable(Styleables.EnhancedTextView_etv_drawableEnd);
            rightTextView.applyEndDrawable(endDrawable, end_width, end_height);
        } else if (attr.hasValue(Styleables.EnhancedTextView_etv_drawableEnd)) {
            rightTextView.setDrawableEnd(attr.getDrawable(Styleables.EnhancedTextView_etv_drawableEnd));
        }

        if (attr.hasValue(Styleables.EnhancedTextView_etv_drawableEndPadding)) {
            rightTextView.setCompoundDrawablePadding(attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_drawableEndPadding, 0));
        }

        // The divider is hidden unless etv_showDivider is true, whatever visibility the inflated
        // layout declared.
        final boolean showDivider = attr.getBoolean(Styleables.EnhancedTextView_etv_showDivider, false);
        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        if (attr.hasValue(Styleables.EnhancedTextView_etv_dividerHeight)) {
            final int height = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_dividerHeight, 0);
            // Changes the divider's existing params in place and sets them back so the new height
            // is applied.
            final ViewGroup.LayoutParams lp = divider.getLayoutParams();
            lp.height = height;
            divider.setLayoutParams(lp);
        }

        if (attr.hasValue(Styleables.EnhancedTextView_etv_dividerMarginStart)) {
            int marginStart = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_dividerMarginStart, 0);
            // The cast to LinearLayout.LayoutParams requires the divider's parent in the inflated
            // layout to be a LinearLayout.
            LayoutParams lp = (LayoutParams) divider.getLayoutParams();
            lp.setMarginStart(marginStart);
            divider.setLayoutParams(lp);
        }

        if (attr.hasValue(Styleables.EnhancedTextView_etv_dividerMarginEnd)) {
            int marginEnd = attr.getDimensionPixelSize(Styleables.EnhancedTextView_etv_dividerMarginEnd, 0);
            LayoutParams lp = (LayoutParams) divider.getLayoutParams();
            lp.setMarginEnd(marginEnd);
            divider.setLayoutParams(lp);
        }

        if(attr.hasValue(Styleables.EnhancedTextView_etv_dividerColor)) {
            divider.setBackgroundColor(attr.getColor(Styleables.EnhancedTextView_etv_dividerColor, 0));
        }

        // Recycled last, after every read, since the TypedArray must not be used afterwards.
        attr.recycle();
    }
}
