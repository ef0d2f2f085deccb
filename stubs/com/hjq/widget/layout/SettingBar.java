// Stand-in for the hjq template widget com.hjq.widget.layout.SettingBar (template module, not served by
// any registry): a settings row with a left text and a right text (or hint).
package com.hjq.widget.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Layout attributes are read by name (any namespace): {@code bar_leftText}, {@code bar_rightText},
 * {@code bar_rightHint}, {@code bar_leftIcon}, {@code bar_rightIcon}; the app must declare the ones it
 * uses as {@code <attr>} resources.
 */
public class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(15), dp(12), dp(15), dp(12));
        row.setMinimumHeight(dp(50));
        mLeftView = new TextView(context);
        mLeftView.setTextColor(0xFF333333);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftView.setCompoundDrawablePadding(dp(10));
        row.addView(mLeftView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRightView = new TextView(context);
        mRightView.setTextColor(0xFF999999);
        mRightView.setHintTextColor(0xFFBBBBBB);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setCompoundDrawablePadding(dp(10));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.setMarginStart(dp(15));
        row.addView(mRightView, lp);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        mLeftView.setText(text(attrs, "bar_leftText"));
        mRightView.setText(text(attrs, "bar_rightText"));
        mRightView.setHint(text(attrs, "bar_rightHint"));
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable(attrs, "bar_leftIcon"), null, null, null);
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable(attrs, "bar_rightIcon"), null);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static int attr(AttributeSet attrs, String name) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private CharSequence text(AttributeSet attrs, String name) {
        int i = attr(attrs, name);
        if (i < 0) {
            return null;
        }
        int id = attrs.getAttributeResourceValue(i, 0);
        return id != 0 ? getContext().getText(id) : attrs.getAttributeValue(i);
    }

    private Drawable drawable(AttributeSet attrs, String name) {
        int i = attr(attrs, name);
        int id = i < 0 ? 0 : attrs.getAttributeResourceValue(i, 0);
        return id != 0 ? ContextCompat.getDrawable(getContext(), id) : null;
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    /** Shown on the right while the right text is empty. */
    public SettingBar setRightHint(CharSequence hint) {
        mRightView.setHint(hint);
        return this;
    }

    public SettingBar setRightColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    public SettingBar setLeftSize(int unit, float size) {
        mLeftView.setTextSize(unit, size);
        return this;
    }

    public SettingBar setRightSize(int unit, float size) {
        mRightView.setTextSize(unit, size);
        return this;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
