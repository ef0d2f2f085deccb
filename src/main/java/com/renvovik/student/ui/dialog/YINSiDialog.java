/*
 * Builds a dialog from a custom layout and turns two ranges of its body text into underlined
 * links, each calling its own OnListener hook. The cancel and confirm buttons call autoDismiss and
 * then report to the listener, and confirm also passes the body text as a plain string. Every time
 * the dialog is shown, a keyboard request for the body view is scheduled for 500 ms later. The
 * listener is optional, and each callback site checks it for null first.
 */
package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.ui.util.Logger;

public final class YINSiDialog {

    public static final class Builder
            extends UIDialog.Builder<Builder>
            implements BaseDialog.OnShowListener {

        /**
         * Null means button taps only call autoDismiss and link taps only log.
         */
        private OnListener mListener;
        private final TextView tv_input_title;
        private final TextView tv_input_txt;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.yinsi_dialog);

            tv_input_title = findViewById(R.id.tv_input_title);
            tv_input_txt = findViewById(R.id.tv_input_txt);

            // Make two fixed ranges of the layout text clickable links
            SpannableStringBuilder builder = new SpannableStringBuilder(tv_input_txt.getText());
            // The offsets are fixed character positions in the layout string, so the text must be
            // at least 77 characters long or setSpan throws, and editing that string moves the
            // links. The end is exclusive, so each link covers five characters, and the 65–70 link
            // comes before this one in the text.
            builder.setSpan(new TextViewSpan1(), 72, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TextViewSpan2(), 65, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_input_txt.setText(builder);
            // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
            // receive taps.
            tv_input_txt.setMovementMethod(LinkMovementMethod.getInstance());

            // Registering this builder makes onShow run on every show, not just the first.
            addOnShowListener(this);
            setCanceledOnTouchOutside(false);
        }

        public Builder setHint(int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence hint) {
            return this;
        }

        public Builder setContent(int id) {
            return setContent(getString(id));
        }

        public Builder setContent(CharSequence text) {
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it can't be chained.
         */
        public void settititle(String msg) {
            tv_input_title.setVisibility(View.VISIBLE);
            tv_input_title.setText(msg);
        }

        /**
         * Any view id other than the two buttons falls through the switch and does nothing.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_ui_cancel:
                    autoDismiss();
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                    break;
                case R.id.tv_ui_confirm:
                    autoDismiss();
                    if (mListener != null) {
                        // toString drops the spans, so the listener gets only the plain body
                        // characters.
                        mListener.onConfirm(getDialog(), tv_input_txt.getText().toString());
                    }
                    break;
            }
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // Runs 500 ms after each show and asks for the soft keyboard on the body TextView with
            // no flags.
            postDelayed(() -> {
                TextView textView = tv_input_txt;
                InputMethodManager imm = getSystemService(InputMethodManager.class);
                imm.showSoftInput(textView, 0);
            }, 500);

        }

        /**
         * Drawn in colorConfirm with an underline. It is bound to characters 72–77 and calls
         * onTxtLis.
         */
        private class TextViewSpan1 extends ClickableSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                int mTextColor = getResources().getColor(R.color.colorConfirm);
                ds.setColor(mTextColor);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Logger.getInstance().d("点击事件......");
                if (mListener != null) {
                    mListener.onTxtLis();
                }
            }

        }

        /**
         * Same styling as TextViewSpan1, but it is bound to characters 65–70 and calls onTxtLis2.
         */
        private class TextViewSpan2 extends ClickableSpan {
            @Override
            public void updateDrawState(TextPaint ds) {
                int mTextColor = getResources().getColor(R.color.colorConfirm);
                ds.setColor(mTextColor);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Logger.getInstance().d("点击事件......");
                if (mListener != null) {
                    mListener.onTxtLis2();
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }

        /**
         * The link hooks default to no-ops, so an implementer only has to write onConfirm.
         */
        default void onTxtLis() {
        }

        default void onTxtLis2() {
        }
    }
}
