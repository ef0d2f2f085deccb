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
 * Asks to confirm a weighty step (cancel an order, submit a reward, delete the account): a title,
 * a warning text and yes / no buttons.
 */
public final class SummitCLDialog {

    private SummitCLDialog() {
    }

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView mContentView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            mContentView = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            mContentView.setPadding(padding, padding, padding, 0);
            mContentView.setGravity(Gravity.CENTER);
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mContentView.setTextColor(ContextCompat.getColor(context, R.color.black));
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
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onConfirm(getDialog(), mContentView.getText().toString());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /** 点击确定时回调，带上提示的文字 */
        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);

        /** 点击提示文字时回调 */
        void onTxtLis();
    }
}
