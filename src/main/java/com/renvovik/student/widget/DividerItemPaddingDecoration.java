package com.renvovik.student.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height between the rows of a vertical list, inset from the left and right.
 */
public class DividerItemPaddingDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private int mPaddingLeft;
    private int mPaddingRight;

    /** height: the line height in px. */
    public DividerItemPaddingDecoration(Context context, int height) {
        mHeight = Math.max(height, 1);
        mPaint.setColor(0xFFE3E4E5);
    }

    /** Insets (px) from the left and the right, and the line colour. */
    public void setVerticalPaddingOrColor(int paddingLeft, int paddingRight, int color) {
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
        mPaint.setColor(color);
    }

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                c.drawRect(parent.getPaddingLeft() + mPaddingLeft, child.getTop() - mHeight,
                        parent.getWidth() - parent.getPaddingRight() - mPaddingRight, child.getTop(), mPaint);
            }
        }
    }
}
