package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.hjq.base.BaseDialog;
import com.renvovik.student.R;

/**
 * A dialog in the common frame asking for one line of text: a title, an input and cancel /
 * confirm. The listener gets the text entered with the confirm click.
 */
public final class InputDialog {

    private InputDialog() {
    }

    public static final class Builder extends UIDialog.Builder<Builder> {

        private OnListener mListener;
        private final EditText mInputView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.input_dialog);
            mInputView = findViewById(R.id.et_input_message);
        }

        /** Digits only (e.g. a code). */
        public Builder setInputType() {
            mInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            return this;
        }

        public Builder settititle(String title) {
            setTitle(title);
            mInputView.setHint(title);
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
                    mListener.onConfirm(getDialog(), mInputView.getText().toString().trim());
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

        /** The confirm button; content is the text entered (trimmed). */
        void onConfirm(BaseDialog dialog, String content);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
