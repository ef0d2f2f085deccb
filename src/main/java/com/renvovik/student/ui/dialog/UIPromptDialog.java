/*
 * Builds a prompt whose content is a centred TextView in the common frame, filled from a string
 * resource or from text and coloured by a colour resource. It does not override onClick, so the
 * frame's buttons do nothing here by themselves.
 */
package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A prompt in the common dialog frame: a title, a message and the cancel / confirm buttons, whose
 * clicks the caller handles with setOnClickListener(R.id.tv_ui_confirm | tv_ui_cancel, ...).
 */
public final class UIPromptDialog {

    private UIPromptDialog() {
    }

    public static class Builder<A> extends UIDialog.Builder<Builder<A>> {

        private final TextView mContentView;

        public Builder(Context context) {
            super(context);
            mContentView = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            // Uses the same padding as the confirmation dialog: 20 dp at the sides, half that on
            // top and none below.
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

        public Builder<A> setContentColor(int colorId) {
            // colorId is a colour resource id, which getColor resolves before it is applied.
            mContentView.setTextColor(getColor(colorId));
            return this;
        }
    }
}
