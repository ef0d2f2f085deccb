/*
 * Builds one child view per adapter item and places the children left to right, starting a new row
 * when the next one would cross the right padding, with an 8 dp gap between tags and between rows.
 * A DataSetObserver rebuilds every child whenever the adapter notifies a change. Each tag's click
 * goes through onTagClick, which depending on the checked mode either calls the click listener or
 * updates the selected states and reports the selected positions. onMeasure and onLayout apply the
 * same wrapping rule, so the measured height matches where the children end up.
 */
package com.renvovik.student.widget.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tags out in rows that wrap. Tags come from a {@link TagAdapter}; in single (1) or
 * multiple (2) checked mode a click selects tags and tells the select listener, in mode 0 it only
 * tells the click listener.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0, FLOW_TAG_CHECKED_SINGLE = 1, FLOW_TAG_CHECKED_MULTI = 2;

    /**
     * 8 dp converted to pixels once; used both as the horizontal gap after each tag and as the
     * vertical gap between rows.
     */
    private final int mSpace;
    private TagAdapter<?> mAdapter;
    private int mCheckedMode = FLOW_TAG_CHECKED_NONE;
    /** Whether a single-mode layout starts with the adapter's selected tag selected. */
    private boolean mNeedInit = true;
    private OnTagClickListener mClickListener;
    private OnTagSelectListener mSelectListener;
    /**
     * Fires on the adapter's notifyDataSetChanged, so any change to the items replaces every tag
     * view.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setTagCheckedMode(int mode) {
        // Read at click time and in reload; a change made after setAdapter does not touch the
        // current selection until the next rebuild.
        mCheckedMode = mode;
    }

    public void setNeedInit(boolean needInit) {
        mNeedInit = needInit;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mSelectListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        // Detaches the old adapter so its later changes no longer rebuild this layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // The adapter must not be null here; the call would throw a NullPointerException.
        mAdapter.registerDataSetObserver(mObserver);
        reload();
    }

    /** The positions of the selected tags, in order. */
    public List<Integer> getSelectedList() {
        List<Integer> selected = new ArrayList<>();
        // Child index equals adapter position because reload adds exactly one child per item, in
        // order.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(i);
            }
        }
        return selected;
    }

    private void reload() {
        // Dropping the old children also drops their selected states, so selections made by clicks
        // are lost on every adapter change.
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View tag = mAdapter.getView(i, null, this);
            // Each tag's lambda captures its own final copy of the position.
            tag.setOnClickListener(v -> onTagClick(v, position));
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        int init = mAdapter.getSelected();
        // Preselects only in single mode, when enabled and in range: TagAdapter's default of 0
        // selects the first tag, and -1 or an index past the end selects none.
        if (mNeedInit && mCheckedMode == FLOW_TAG_CHECKED_SINGLE && init >= 0 && init < getChildCount()) {
            getChildAt(init).setSelected(true);
        }
    }

    private void onTagClick(View tag, int position) {
        if (mCheckedMode == FLOW_TAG_CHECKED_NONE) {
            if (mClickListener != null) {
                mClickListener.onItemClick(this, tag, position);
            }
            return;
        }
        if (mCheckedMode == FLOW_TAG_CHECKED_SINGLE) {
            // Every child is set, so exactly the clicked tag ends up selected; clicking the tag
            // already selected keeps it selected.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
        } else {
            // Multiple mode toggles only the clicked tag.
            tag.setSelected(!tag.isSelected());
        }
        if (mSelectListener != null) {
            // Reports after the change; example in multiple mode with tags 0 and 2 selected,
            // clicking 2 reports position 2 with the list [0].
            mSelectListener.onItemSelect(this, position, getSelectedList());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so nothing wraps and all the tags stay on
        // one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > left-padding test keeps a tag wider than the row on a row of its own instead
            // of leaving an empty row before it.
            if (bounded && x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                // Example: with a 40-pixel row and an 8-pixel gap, the next row starts 48 pixels
                // lower.
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            x += w + mSpace;
            // Includes the trailing gap of the row's last tag.
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, h);
        }
        // Adds the last row, which the loop never closes; with no children only the two paddings
        // remain.
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize keeps an EXACTLY size and caps the result at an AT_MOST size.
        setMeasuredDimension(resolveSize(bounded ? width : widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Wraps against the real laid-out width, always, even when measuring was unbounded.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
