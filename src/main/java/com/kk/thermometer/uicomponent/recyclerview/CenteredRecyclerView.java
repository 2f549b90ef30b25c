/*
 * Centers list content by padding. The optional crv_itemWidth or crv_itemHeight attribute gives
 * one item's size, and after each measure the view pads both ends by half the leftover space so
 * that the first and last items can rest in the middle. Width wins when both are set.
 */
package com.kk.thermometer.uicomponent.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.framework.core.res.Styleables;
import app.log.Logger;

/**
 * 在RecyclerView的基础上实现列表的居中
 */
public class CenteredRecyclerView extends RecyclerView {
    public static final String TAG = "UIComponent-" + CenteredRecyclerView.class.getSimpleName();

    public int itemWidth;
    public int itemHeight;

    public CenteredRecyclerView(Context context) {
        this(context, null);
    }

    public CenteredRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenteredRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.CenteredRecyclerView);
        // -1 marks an absent attribute; only positive sizes turn centering on.
        itemWidth = typedArray.getDimensionPixelOffset(Styleables.CenteredRecyclerView_crv_itemWidth, -1);
        itemHeight = typedArray.getDimensionPixelOffset(Styleables.CenteredRecyclerView_crv_itemHeight, -1);
        typedArray.recycle();

        // Children keep drawing inside the padding, so the padding acts as scroll room instead of
        // a clipped border.
        setClipToPadding(false);
        Logger.tag(TAG).log("mItemWidth = " + itemWidth + ", mItemHeight = " + itemHeight);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // 计算居中距离
        if (itemWidth > 0) {
            // Example: measured width 1080 and item width 300 give 390 px on each side. An item as
            // wide as the view or wider leaves the padding unchanged.
            int marginX = (getMeasuredWidth() - itemWidth) / 2;
            if (marginX > 0) {
                // 水平滚动
                setPadding(marginX, getPaddingTop(), marginX, getPaddingBottom());
            }

        } else if (itemHeight > 0) {
            int marginY = (getMeasuredHeight() - itemHeight) / 2;
            if (marginY > 0) {
                // 垂直滚动
                setPadding(getPaddingStart(), marginY, getPaddingEnd(), marginY);
            }
        }
    }
}
