package com.renvovik.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A filter bar: a head (the filter tabs) always shown, and under it a content panel (the filter
 * form) that opens and closes.
 */
public class DataFiltrationView extends LinearLayout {

    private View mContentView;

    public DataFiltrationView(Context context) {
        this(context, null);
    }

    public DataFiltrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Replaces the children by the head and the (closed) content panel. */
    public void setHeadAndContentView(View headView, View contentView) {
        removeAllViews();
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = contentView;
        closeContent();
    }

    /** Opens the panel when closed, closes it when open. */
    public void openAndClose() {
        if (mContentView != null) {
            mContentView.setVisibility(isContentOpen() ? GONE : VISIBLE);
        }
    }

    public void closeContent() {
        if (mContentView != null) {
            mContentView.setVisibility(GONE);
        }
    }

    public boolean isContentOpen() {
        return mContentView != null && mContentView.getVisibility() == VISIBLE;
    }
}
