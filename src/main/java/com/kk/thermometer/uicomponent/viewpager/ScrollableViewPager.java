/*
 * A ViewPager with three switches. scrollable blocks swipe paging by refusing touch events.
 * smoothScrollEnabled makes page changes jump without animation. wrapContentEnabled sizes the
 * pager to its tallest child. The flags are plain fields read on each call, so a change affects
 * the next touch, page change or measure pass.
 */
package com.kk.thermometer.uicomponent.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScrollableViewPager extends ViewPager {

    public boolean smoothScrollEnabled = true;
    public boolean scrollable = true;
    public boolean wrapContentEnabled = false;

    public ScrollableViewPager(Context context) {
        this(context, null);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (smoothScrollEnabled) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            // With smooth scrolling disabled, the caller's smoothScroll argument is ignored.
            super.setCurrentItem(item, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent stops swipes from changing pages, while child
        // views still get their touches and setCurrentItem still works.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure children without a height limit and use the tallest as the exact height
        if (wrapContentEnabled) {
            int maxHeight = 0;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with the pager's width spec and an unbounded height so it
                // reports its natural height. Children of 120, 300 and 200 px give an exact height
                // of 300.
                child.measure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                );

                int height = child.getMeasuredHeight();

                if (height > maxHeight) {
                    maxHeight = height;
                }
            }

            // With no children, or only zero-height ones, the parent's height spec is kept.
            if (maxHeight != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        if (smoothScrollEnabled) {
            // The one-argument super keeps ViewPager's default choice of whether to animate.
            super.setCurrentItem(item);
        } else {
            super.setCurrentItem(item, false);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSmoothScrollEnabled(boolean smoothScrollEnabled) {
        this.smoothScrollEnabled = smoothScrollEnabled;
    }

    public void setWrapContentEnabled(boolean wrapContentEnabled) {
        this.wrapContentEnabled = wrapContentEnabled;
    }
}
