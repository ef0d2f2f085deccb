package com.renvovik.student.widget.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in lines like words, filled from a TagAdapter. In checked mode 0 a tap is reported
 * to the OnTagClickListener; in mode 1 a tap selects that one tag, in mode 2 it toggles the tag,
 * and the selection goes to the OnTagSelectListener.
 */
public class FlowTagLayout extends ViewGroup {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private TagAdapter<?> mAdapter;
    private int mCheckedMode = FLOW_TAG_CHECKED_NONE;
    /** Whether the adapter's initial selection is applied when the tags are filled. */
    private boolean mNeedInit = true;
    private final List<Integer> mSelected = new ArrayList<>();
    private OnTagClickListener mClickListener;
    private OnTagSelectListener mSelectListener;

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
    }

    public void setTagCheckedMode(int mode) {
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
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reload();
    }

    private void reload() {
        removeAllViews();
        mSelected.clear();
        if (mNeedInit && mAdapter.getSelected() >= 0 && mAdapter.getSelected() < mAdapter.getCount()) {
            mSelected.add(mAdapter.getSelected());
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            final int position = i;
            child.setSelected(mSelected.contains(i));
            child.setOnClickListener(v -> onTagClick(v, position));
            addView(child);
        }
    }

    private void onTagClick(View view, int position) {
        if (mCheckedMode == FLOW_TAG_CHECKED_NONE) {
            if (mClickListener != null) {
                mClickListener.onItemClick(this, view, position);
            }
            return;
        }
        if (mCheckedMode == FLOW_TAG_CHECKED_SINGLE) {
            mSelected.clear();
            mSelected.add(position);
        } else if (!mSelected.remove((Integer) position)) {
            mSelected.add(position);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mSelected.contains(i));
        }
        if (mSelectListener != null) {
            mSelectListener.onItemSelect(this, position, new ArrayList<>(mSelected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, line = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + gap();
            if (bounded && x > 0 && x + w > width - getPaddingLeft() - getPaddingRight()) {
                x = 0;
                y += line;
                line = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            line = Math.max(line, child.getMeasuredHeight() + gap());
        }
        int height = y + line + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(bounded ? width : widest + getPaddingLeft() + getPaddingRight(),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth() + gap();
            if (x > 0 && x + w > width) {
                x = 0;
                y += line;
                line = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            line = Math.max(line, child.getMeasuredHeight() + gap());
        }
    }

    /** Space between tags, in pixels. */
    private int gap() {
        return (int) (8 * getResources().getDisplayMetrics().density);
    }
}
