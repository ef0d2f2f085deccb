package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renvovik.student.R;

/**
 * The app's common dialog frame (R.layout.ui_dialog): a title, a container for the dialog's own
 * content, and cancel / confirm buttons (R.id.tv_ui_cancel, R.id.tv_ui_confirm) whose clicks go
 * to the builder's onClick.
 */
public final class UIDialog {

    private UIDialog() {
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends UIDialog.Builder<?>> extends BaseDialog.Builder<B> {

        private boolean mAutoDismiss = true;

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            setGravity(Gravity.CENTER);

            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            if (TextUtils.isEmpty(mTitleView.getText())) {
                mTitleView.setVisibility(View.GONE);
            }
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
        }

        /** Puts the dialog's own layout into the frame, between title and buttons. */
        public B setCustomView(int id) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            mContainerLayout.addView(view);
            return (B) this;
        }

        public B setTitle(int id) {
            return setTitle(getString(id));
        }

        /** An empty title hides the title line. */
        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        /** Colours are colour resource ids. */
        public B setTitleColor(int colorId) {
            mTitleView.setTextColor(getColor(colorId));
            return (B) this;
        }

        public B setCancel(int id) {
            return setCancel(getString(id));
        }

        /** An empty text hides the cancel button. */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            if (mLineView != null) {
                mLineView.setVisibility(visibility);
            }
            return (B) this;
        }

        public B setCancelColor(int colorId) {
            mCancelView.setTextColor(getColor(colorId));
            return (B) this;
        }

        public B setConfirm(int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        public B setConfirmColor(int colorId) {
            mConfirmView.setTextColor(getColor(colorId));
            return (B) this;
        }

        /** Whether a button click closes the dialog (default true). */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        /** Closes the dialog when auto-dismiss is on; subclasses call it on a button click. */
        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }
}
