// Stand-in for SmartRefreshLayout 1.x (not served): the shared look of ClassicsHeader/ClassicsFooter.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A 60dp row: a state icon beside a title and, below it, an optional second line. */
public class InternalClassics<T extends InternalClassics<T>> extends LinearLayout {

    protected final ImageView mIconView;
    protected final TextView mTitleText;
    protected final TextView mSecondText;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        mIconView = new ImageView(context);
        addView(mIconView, new LayoutParams(dp(20), dp(20)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(12);
        addView(texts, textParams);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        texts.addView(mTitleText);
        mSecondText = new TextView(context);
        mSecondText.setTextColor(Color.parseColor("#7c7c7c"));
        mSecondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSecondText.setVisibility(GONE);
        texts.addView(mSecondText);
    }

    protected int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public View getView() {
        return this;
    }

    /** Size of the state icon, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(float size) {
        // Only the single state icon is resized in this stub, while the real class sizes both its
        // separate arrow view and its progress view.
        LayoutParams params = (LayoutParams) mIconView.getLayoutParams();
        params.width = params.height = dp(size);
        mIconView.setLayoutParams(params);
        return (T) this;
    }

    protected void show(int icon, String title) {
        mIconView.setImageResource(icon);
        mTitleText.setText(title);
    }
}
