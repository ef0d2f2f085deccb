/*
 * Builds a dialog whose content is one centred TextView placed in the common frame. setMessage
 * fills it from a string resource or from text. The frame's confirm and cancel clicks reach
 * onClick, which dismisses the dialog if auto-dismiss is on and then calls the listener's matching
 * method.
 */
package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.renvovik.student.R;

/**
 * A message with confirm / cancel buttons in the common dialog frame.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static final class Builder extends UIDialog.Builder<Builder> {

        private OnListener mListener;
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            mMessageView = new TextView(context);
            // Converts 20 dp to pixels for the screen density; the result is used as equal padding
            // on all four sides.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            mMessageView.setPadding(padding, padding, padding, padding);
            mMessageView.setGravity(Gravity.CENTER);
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mMessageView.setTextColor(ContextCompat.getColor(context, R.color.black));
            setCustomView(mMessageView);
        }

        public Builder setMessage(int id) {
            // Resolves the resource id to its text and passes it to the CharSequence overload.
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                // Dismissal comes before the callback and does not depend on a listener, so with a
                // null listener the click only closes the dialog.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    /**
     * onCancel has an empty default body, so an implementation only needs to supply onConfirm.
     */
    public interface OnListener {

        /** 点击确定时回调 */
        void onConfirm(BaseDialog dialog);

        /** 点击取消时回调 */
        default void onCancel(BaseDialog dialog) {
        }
    }
}
