/*
 * Draws a Drawable divider between RecyclerView items and reserves room for it. getItemOffsets
 * adds space after each item: below for a vertical list, to the right for a horizontal one. onDraw
 * then paints the divider inside that space: drawHorizontal for vertical lists, drawVertical for
 * horizontal ones. Both draw methods reuse the shared bounds Rect for each child.
 */
package app.ui.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通过每项上的分割线绘制
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * When this is null, both onDraw and getItemOffsets do nothing and reserve no space.
     */
    public Drawable divider;
    /**
     * Scratch rectangle refilled for each child while drawing, so no Rect is allocated per frame.
     */
    public final Rect bounds = new Rect();
    public int orientation;

    public DividerDecoration(Context context, int orientation, int resId) {
        divider = context.getDrawable(resId);
        setOrientation(orientation);
    }

    /**
     * 设置分割线方向.
     *
     * @param orientation dir, available values: {@link RecyclerView#HORIZONTAL} or {@link RecyclerView#VERTICAL}
     */
    public void setOrientation(int orientation) {
        // Any value other than the two RecyclerView constants throws, so orientation is always one
        // of them.
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * 绘制垂直参考线
     * draw vertical divider
     */
    public final void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        canvas.save();
        final int top;
        final int bottom;
        // With clipToPadding, the lines span only the padded area, and drawing is clipped to it.
        if (recyclerView.getClipToPadding()) {
            top = recyclerView.getPaddingTop();
            bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            canvas.clipRect(recyclerView.getPaddingLeft(), top,
                    recyclerView.getWidth() - recyclerView.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = recyclerView.getHeight();
        }
        final int childCount = recyclerView.getChildCount();
        // The loop stops before the last attached child, so the last visible item gets no divider.
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            recyclerView.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // The divider is drawn inside the right edge of the decorated bounds, which follows
            // the child's horizontal translation during animations. For example, right 300 with an
            // intrinsic width of 2 gives a line from 298 to 300.
            final int realBounds = bounds.right + Math.round(child.getTranslationX());
            final int leftBounds = realBounds - divider.getIntrinsicWidth();
            divider.setBounds(leftBounds, top, realBounds, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * 绘制水平参考线
     * draw horizontal divider
     */
    public final void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        canvas.save();
        final int left;
        final int right;
        if (recyclerView.getClipToPadding()) {
            left = recyclerView.getPaddingLeft();
            right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            canvas.clipRect(left, recyclerView.getPaddingTop(), right,
                    recyclerView.getHeight() - recyclerView.getPaddingBottom());
        } else {
            left = 0;
            right = recyclerView.getWidth();
        }
        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            recyclerView.getDecoratedBoundsWithMargins(child, bounds);
            // The divider ends at the bottom of the item's decorated bounds, which follows
            // translationY. For example, bottom 500 with an intrinsic height of 1 fills 499 to
            // 500.
            final int realBounds = bounds.bottom + Math.round(child.getTranslationY());
            final int topBounds = realBounds - divider.getIntrinsicHeight();
            divider.setBounds(left, topBounds, right, realBounds);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager, child bounds cannot be measured. A vertical list needs
        // horizontal lines, so the method names are crossed on purpose.
        if (parent.getLayoutManager() == null || divider == null) return;
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                                  RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            // 竖向分割线只会有高度，所以设置bottom的offset
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // A horizontal list reserves the divider's intrinsic width to the right of each item.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
