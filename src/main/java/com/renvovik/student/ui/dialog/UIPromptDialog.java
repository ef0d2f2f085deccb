package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A prompt (a line of content) in the common dialog frame; callers set the buttons' actions with
 * setOnClickListener(R.id.tv_ui_confirm / R.id.tv_ui_cancel, ...).
 */
public final class UIPromptDialog {

    private UIPromptDialog() {
    }

    public static final class Builder<A> extends UIDialog.Builder<Builder<A>> {

        private final TextView mContentView;

        public Builder(Context context) {
            super(context);
            mContentView = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            mContentView.setPadding(padding, padding / 2, padding, 0);
            mContentView.setGravity(Gravity.CENTER);
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            setCustomView(mContentView);
        }

        public Builder<A> setContent(int id) {
            return setContent(getString(id));
        }

        public Builder<A> setContent(CharSequence text) {
            mContentView.setText(text);
            return this;
        }

        /** A colour resource id. */
        public Builder<A> setContentColor(int colorId) {
            mContentView.setTextColor(getColor(colorId));
            return this;
        }
    }
}
