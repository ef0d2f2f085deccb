/*
 * Builds a dialog that slides up from the bottom with a select-picture option and a cancel option,
 * closes it on either tap, and then reports the tap to an optional listener.
 */
package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;

public final class ChooseHomeTypeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {

        private final TextView  mSelectPicture;

        private final TextView  mCancelView;

        private OnListener mListener;

        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);

            // The layout is set first so that the two lookups below can find their views in it.
            setContentView(R.layout.push_home_friend_dialog);
            mCancelView = (TextView) findViewById(R.id.tv_friend_dialog_cancel);
            mSelectPicture = (TextView) findViewById(R.id.tv_friend_dialog_select);
            mSelectPicture.setOnClickListener(this);
            mCancelView.setOnClickListener(this);

            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
        }

        /**
         * Returns this builder so calls can be chained; a null listener is allowed.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

            @SingleClick
            @Override
            public void onClick(View v) {
                // Dismissal runs before the callback, so the listener receives a dialog that is
                // already closing.
                if (mAutoDismiss){
                    dismiss();
                }
                // Taps are matched by view identity; with no listener, either tap only closes the
                // dialog.
                if (v==mCancelView){
                    if (mListener != null) {
                        mListener.onCancel(getDialog());
                    }
                }
                if (v==mSelectPicture){
                    if (mListener != null) {
                        mListener.onSelectPicture(getDialog());
                    }
                }
            }
    }

    /**
     * Only onSelectPicture must be implemented; onCancel does nothing unless overridden.
     */
    public interface OnListener {

        /**
         * 选择相册
         */
        void onSelectPicture(BaseDialog dialog);

        /**
         * 点击取消按钮时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }

}
