/*
 * Places each item after the previous one on the current line and starts a new line when the next
 * item would pass the inner width, placing every item on each layout pass. Layout records the
 * total content height, which scrollVerticallyBy uses to clamp the offset. mScrollY shifts items
 * both at layout and while scrolling, so a relayout keeps the current scroll. When fully laid out,
 * vertical scrolling is off and auto-measure lets the list's height wrap its lines.
 */
package com.renvovik.student.ui.fragment.friend;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out like words in a paragraph: left to right, wrapping to a new line when a row
 * is full. Fully laid out, the list is as tall as all its lines (its parent scrolls); otherwise it
 * keeps its own height and scrolls the lines itself.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final boolean mFullyLayout;
    private int mScrollY;
    private int mContentHeight;

    public FlowLayoutManager(Context context, boolean isFullyLayout) {
        mFullyLayout = isFullyLayout;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > 0 test keeps an item wider than the row alone on its own line instead of
            // wrapping before it again. With width 300 and items 120 wide, the third item would
            // end at 360, so it starts a new line at y plus the first line's height.
            if (x > 0 && x + w > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x + lp.leftMargin;
            // Subtracting mScrollY keeps items where an earlier scroll put them when the list is
            // laid out again.
            int top = getPaddingTop() + y + lp.topMargin - mScrollY;
            layoutDecorated(child, left, top, left + getDecoratedMeasuredWidth(child),
                    top + getDecoratedMeasuredHeight(child));
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        mContentHeight = y + lineHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return !mFullyLayout;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        // Clamps dy so the offset stays between 0 and the content height minus the visible height.
        // With content 500, visible 300, mScrollY 150 and dy 100, this gives min(100, 50) = 50.
        int scroll = Math.max(-mScrollY, Math.min(dy, mContentHeight - visible - mScrollY));
        // When the content is shorter than the view, the upper bound is negative. A downward drag
        // then must not pull the items up, so it reports no scroll.
        if (scroll <= 0 && dy > 0) {
            return 0;
        }
        mScrollY += scroll;
        offsetChildrenVertical(-scroll);
        return scroll;
    }
}
