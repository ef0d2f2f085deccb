// Stand-in for the hjq template widget com.hjq.widget.view.SwitchButton (template module, not served by
// any registry): an on/off switch drawn as a rounded track with a round thumb.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A user tap toggles the state and calls the {@link OnCheckedChangeListener}; {@link #setChecked(boolean)}
 * from code only changes the state (the app sets the state from server data with the listener attached).
 */
public class SwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private int mOnColor = 0xFF51D367;
    private int mOnBorderColor = 0xFF51D367;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        mChecked = attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /** Sets the state without calling the listener. */
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    /** Track colour when checked, and its border colour. */
    public void setColor(int primaryColor, int primaryDarkColor) {
        mOnColor = primaryColor;
        mOnBorderColor = primaryDarkColor;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            mChecked = !mChecked;
            invalidate();
            if (mListener != null) {
                mListener.onCheckedChanged(this, mChecked);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(51 * density), widthMeasureSpec),
                resolveSize(Math.round(31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float border = Math.max(1f, h / 20f);
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mOnBorderColor : 0xFFE3E3E3);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mRect.inset(border, border);
        mPaint.setColor(mChecked ? mOnColor : Color.WHITE);
        canvas.drawRoundRect(mRect, mRect.height() / 2, mRect.height() / 2, mPaint);
        float radius = h / 2 - border;
        float cx = mChecked ? getPaddingLeft() + w - h / 2 : getPaddingLeft() + h / 2;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, getPaddingTop() + h / 2, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(0x33000000);
        canvas.drawCircle(cx, getPaddingTop() + h / 2, radius, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
