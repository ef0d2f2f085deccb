/*
 * Builds a confirmation dialog whose content is a clickable TextView in the common frame. A click
 * on the text calls onTxtLis and does not close the dialog. Confirm passes the text as currently
 * shown to onConfirm, and cancel calls onCancel, each after autoDismiss. None of the listener's
 * methods has a default, so every implementation supplies all three.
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
 * A confirmation ("submit") dialog in the common frame: a title, a text and yes / no buttons. The
 * listener gets the text with the confirm click, and a click on the text itself.
 */
public final class SummitCLDialog {

    private SummitCLDialog() {
    }

    public static final class Builder extends UIDialog.Builder<Builder> {

        private OnListener mListener;
        private final TextView mContentView;

        public Builder(Context context) {
            super(context);
            mContentView = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            // The sides get 20 dp in pixels, the top gets half that, and the bottom gets nothing.
            mContentView.setPadding(padding, padding / 2, padding, 0);
            mContentView.setGravity(Gravity.CENTER);
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mContentView.setTextColor(ContextCompat.getColor(context, R.color.black));
            // The text's own click is handled here rather than in onClick, so it never dismisses
            // the dialog; with no listener it does nothing.
            mContentView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTxtLis();
                }
            });
            setCustomView(mContentView);
        }

        public Builder setContentTxt(String text) {
            mContentView.setText(text);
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
                autoDismiss();
                if (mListener != null) {
                    // The text is read when the button is clicked, so it matches the last
                    // setContentTxt call.
                    mListener.onConfirm(getDialog(), mContentView.getText().toString());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /** The confirm button; text is the dialog's text. */
        void onConfirm(BaseDialog dialog, String text);

        void onCancel(BaseDialog dialog);

        /** A click on the text. */
        void onTxtLis();
    }
}
