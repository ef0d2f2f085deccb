// Stand-in for the hjq template widget com.hjq.widget.view.ClearEditText (template module, not served by
// any registry): an EditText with a clear icon at the end while it has focus and text.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class ClearEditText extends AppCompatEditText {

    private Drawable mClearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearIcon != null) {
            int size = Math.round(18 * getResources().getDisplayMetrics().density);
            mClearIcon.setBounds(0, 0, size, size);
        }
        updateClearIcon();
    }

    private boolean isClearIconShown() {
        return mClearIcon != null && getCompoundDrawablesRelative()[2] == mClearIcon;
    }

    private void updateClearIcon() {
        if (mClearIcon == null) {
            return; // still inside the super constructor
        }
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        if (show != isClearIconShown()) {
            Drawable[] d = getCompoundDrawablesRelative();
            setCompoundDrawablesRelative(d[0], d[1], show ? mClearIcon : null, d[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /** A tap on the clear icon empties the text. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClearIconShown() && event.getX() >= getWidth() - getPaddingEnd() - mClearIcon.getBounds().width()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
