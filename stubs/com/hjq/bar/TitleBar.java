// Stand-in for the TitleBar library's com.hjq.bar.TitleBar (not served by any registry): a bar with a
// left text/back icon, a centred title and a right text, styled by the global ITitleBarStyle.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.style.TitleBarLightStyle;

/**
 * Layout attributes are read by name (any namespace), e.g. {@code app:title}, {@code app:leftTitle},
 * {@code app:rightTitle}, {@code app:leftIcon}, {@code app:rightIcon}, {@code app:backButton="false"};
 * the app must declare the ones it uses as {@code <attr>} resources.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sStyle;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    /** Sets the look of every TitleBar created afterwards. */
    public static void initStyle(ITitleBarStyle style) {
        sStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = sStyle != null ? sStyle : new TitleBarLightStyle(context);
        int padding = dp(12);

        mLeftView = newText(style.getChildColor(), style.getChildSize(), Gravity.START | Gravity.CENTER_VERTICAL);
        mLeftView.setCompoundDrawablePadding(dp(4));
        mLeftView.setPadding(padding, 0, padding, 0);
        mTitleView = newText(style.getTitleColor(), style.getTitleSize(), Gravity.CENTER);
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        ((LayoutParams) mTitleView.getLayoutParams()).setMargins(dp(72), 0, dp(72), 0);
        mRightView = newText(style.getChildColor(), style.getChildSize(), Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setPadding(padding, 0, padding, 0);
        setMinimumHeight(style.getHeight());

        if (attr(attrs, "background") < 0) {
            setBackground(style.getBackground());
        }
        int back = attr(attrs, "backButton");
        if (back < 0 || attrs.getAttributeBooleanValue(back, true)) {
            setLeftIcon(style.getBackIcon());
        }
        Drawable icon = drawable(attrs, "leftIcon");
        if (icon != null) {
            setLeftIcon(icon);
        }
        icon = drawable(attrs, "rightIcon");
        if (icon != null) {
            mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
        }
        setLeftTitle(text(attrs, "leftTitle"));
        setTitle(text(attrs, "title"));
        setRightTitle(text(attrs, "rightTitle"));
    }

    private TextView newText(int color, float sp, int gravity) {
        TextView view = new TextView(getContext());
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(gravity);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Matches the attribute's local name in any namespace, or gives -1 when attrs is null or lacks
     * it, whereas the library reads only its own declared styleable attributes.
     */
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

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mTitleView) {
            mListener.onTitleClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(int id) {
        setTitle(getResources().getText(id));
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
    }

    public void setRightTitle(int id) {
        setRightTitle(getResources().getText(id));
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    public void setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /** The left (back) icon, or null if there is none. */
    public Drawable getLeftIcon() {
        return mLeftView.getCompoundDrawablesRelative()[0];
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
