/*
 * Draws 27 index labels, A to Z then "#", in equal cells down the view's height and highlights the
 * one under the finger. onTouchEvent maps the touch's y position to a cell, updates mSelected and
 * calls invalidate so onDraw repaints the highlight. A listener is told each time the finger
 * enters a new cell, and lifting or cancelling the touch clears the highlight.
 */
package com.renvovik.student.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z index bar beside a contact list: touching a letter reports it, and the list scrolls to
 * the first name under that letter.
 */
public class WaveSideBar extends View {

    /**
     * Drawing order of the labels; their count sets how many equal cells both onDraw and
     * onTouchEvent divide the height into.
     */
    private static final String[] INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener mListener;
    /**
     * Index of the highlighted label, or -1 for none; set while touching and reset on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int mSelected = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Size in scaled pixels, so the labels follow the user's font-size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 540-pixel height gives 20-pixel cells, so "C" (i = 2) has its baseline at 20
        // * 2.75 = 55, three quarters down its cell.
        float cell = getHeight() / (float) INDEX.length;
        for (int i = 0; i < INDEX.length; i++) {
            mPaint.setColor(i == mSelected ? Color.parseColor("#FF810D") : Color.GRAY);
            canvas.drawText(INDEX[i], getWidth() / 2f, cell * (i + 0.75f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 100 on a 540-pixel view gives 100 / 540 * 27 = 5.0, index 5, "F"; the cast
        // truncates toward zero, so a touch just above the top (y = -10 gives -0.5) still maps to
        // 0, "A".
        int index = (int) (event.getY() / getHeight() * INDEX.length);
        // Moves outside the cells are consumed without changing anything, but UP and CANCEL always
        // pass so the highlight is cleared even when the finger ends off the bar.
        if ((index < 0 || index >= INDEX.length) && event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mSelected = -1;
        } else if (index != mSelected) {
            mSelected = index;
            if (mListener != null) {
                mListener.onSelectIndexItem(INDEX[index]);
            }
        }
        invalidate();
        // Returning true for ACTION_DOWN keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
