package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The prompt that asks the user to get verified (student or real name) before an action, in the
 * common dialog frame with 取消 / 去认证 buttons.
 */
public final class UIAuthDialog {

    private UIAuthDialog() {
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
            setConfirm("去认证");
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
