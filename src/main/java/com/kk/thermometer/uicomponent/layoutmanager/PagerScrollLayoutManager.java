/*
 * Drives a paging RecyclerView on top of LinearLayoutManager: each scroll step asks the snap
 * helper which child is snapped and moves the selection to it. Each return to the idle state
 * reports the snapped page, but only if its position differs from the last one reported. The
 * RecyclerView and snap helper are shared state used by both lookups. snapHelper must be assigned
 * before the view attaches, because onAttachedToWindow stores the RecyclerView and attaches the
 * snap helper to it at that point. Listeners are optional; with none set, the matching callbacks
 * and their bookkeeping are skipped.
 */
package com.kk.thermometer.uicomponent.layoutmanager;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SnapHelper;

/**
 * 按页滚动的LayoutManager，借助吸附工具确定当前页面，并回调页面切换与条目选中状态。
 */
public class PagerScrollLayoutManager extends LinearLayoutManager {

    public PageChangeListener pageChangeListener;
    public ItemSelectionListener selectionListener;

    /**
     * Last position reported through onPageChanged. It starts at 0, so a list that first settles
     * on position 0 reports nothing, and it is only updated while a page listener is set.
     */
    public int currentPosition;

    /**
     * Snapped child from the last selection pass, compared by reference so that deselect and
     * select run only when the snapped child actually changes.
     */
    public View snappedView;

    public RecyclerView recyclerView;
    public SnapHelper snapHelper;

    protected PagerScrollLayoutManager() {
        super(null);
    }

    /**
     * Runs when scrolling goes idle; comparing the snapped child's layout position with
     * currentPosition makes repeated idle states on the same page report once.
     */
    public void dispatchPageChanged() {
        final View snappedView = snapHelper.findSnapView(this);
        if (snappedView != null) {
            if (pageChangeListener != null) {
                final int snappedViewPosition = recyclerView.getChildLayoutPosition(snappedView);
                if (snappedViewPosition != currentPosition) {
                    currentPosition = snappedViewPosition;
                    pageChangeListener.onPageChanged(snappedViewPosition);
                }
            }
        }
    }

    public void updateSelection() {
        final View pagerItem = snapHelper.findSnapView(this);

        if (pagerItem != snappedView && selectionListener != null) {
            // Every attached child is deselected, not only the previously snapped one, before the
            // new one is selected.
            for (int i = 0; i < getChildCount(); i++) {
                final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(getChildAt(i));
                selectionListener.onItemDeselected(viewHolder);
            }

            // Stored even when null, so a later non-null snapped child still counts as a change.
            snappedView = pagerItem;
            // An emptied list has no snapped view left to select.
            if (pagerItem != null) {
                selectionListener.onItemSelected(recyclerView.getChildViewHolder(pagerItem));
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Scroll speed is this value divided by screen density, in milliseconds per pixel: at
        // densityDpi 480 each pixel takes 150 / 480 = 0.3125 ms, so a 1000 px scroll runs about
        // 312 ms.
        final int milisecondsPerInch = 150;
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return milisecondsPerInch / (float) displayMetrics.densityDpi;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept for getChildLayoutPosition and getChildViewHolder; the snap helper is attached
        // right after, so it must already be set here.
        this.recyclerView = view;
        this.snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports a page, so drags and flings in between report nothing.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchPageChanged();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = 0;
        // In the other orientation nothing scrolls, 0 is returned and the selection is left as it
        // was.
        if(getOrientation() == RecyclerView.HORIZONTAL) {
            scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            updateSelection();
        }
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = 0;
        if(getOrientation() == RecyclerView.VERTICAL) {
            scrolled = super.scrollVerticallyBy(dy, recycler, state);
            updateSelection();
        }
        return scrolled;
    }

    public interface PageChangeListener {

        /**
         * Be called when a page is completely snapped.
         *
         * @param position the page item index of the page selected.
         */
        void onPageChanged(int position);
    }

    public interface ItemSelectionListener {

        /**
         * Be called when a page becomes the snapped item while scrolling.
         *
         * @param viewHolder the selected ViewHolder.
         */
        void onItemSelected(final RecyclerView.ViewHolder viewHolder);

        /**
         * Be called for each attached item before a new item is selected.
         *
         * @param viewHolder the deselected ViewHolder.
         */
        void onItemDeselected(final RecyclerView.ViewHolder viewHolder);
    }
}
