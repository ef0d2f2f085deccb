/*
 * Draws a thin light-grey divider above every RecyclerView item except the one at adapter position
 * 0, inset by a margin on both sides. getItemOffsets reserves the space above each item and onDraw
 * fills exactly that space, so both must skip the same position.
 */
package com.renvovik.student.ui.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovik.student.R;
import com.renvovik.student.common.MyApplication;

public class NormalItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The pixel size is read when the decoration is constructed, so MyApplication's instance must
     * already exist by then.
     */
    private int mDividerHeight = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_1);
    //分割线画笔
    private Paint mPaint;
    private int marging;

    public NormalItemDecoration() {
        marging = MyApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_8);

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#ECECEC"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if(childAdapterPosition == 0){
            return ;
        }
        outRect.top = mDividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if(childAdapterPosition == 0){
                continue;
            }

            // The rectangle runs vertically from one divider height above the child's top edge
            // down to that edge. Horizontally it spans from the left padding plus margin to the
            // right padding minus margin.
            float top_1 = view.getTop() - mDividerHeight;
            float left_1 =parent.getPaddingLeft()+marging;
            float right_1 = view.getTop();
            c.drawRect(left_1,top_1,parent.getWidth()-parent.getPaddingRight()-marging,right_1,mPaint);
        }
    }

}
