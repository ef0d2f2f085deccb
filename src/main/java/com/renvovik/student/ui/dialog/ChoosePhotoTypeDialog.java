/*
 * Builds a bottom-anchored dialog with three choices, take a picture, pick from the album or
 * cancel, and reports the tapped one to an OnListener. The Builder inflates the layout and
 * registers itself as the click handler for all three views. Its onClick first dismisses the
 * dialog, then finds the tapped view by reference and calls the matching listener method.
 * setPhotoName can fill an optional name label in the same layout.
 */
package com.renvovik.student.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;

public final class ChoosePhotoTypeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements View.OnClickListener {

        /** 拍照*/
        private final LinearLayout mTakePicture;
        /** 从相册中选择*/
        private final TextView mSelectPicture;
        /** 取消 */
        private final TextView mCancelView;

        /**
         * Label filled by setPhotoName, which guards it against null before writing.
         */
        private final TextView mTextViewName;

        /** 自动关闭 */
        private boolean mAutoDismiss = true;

        /** 事件监听 */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            // The content view must be set first, because the findViewById calls below search
            // inside it.
            setContentView(R.layout.push_friend_dialog);

            mCancelView = findViewById(R.id.tv_friend_dialog_cancel);
            mTakePicture = findViewById(R.id.ll_friend_dialog_take_picture);
            mSelectPicture = findViewById(R.id.tv_friend_dialog_select);

            mTextViewName = findViewById(R.id.tv_push_ps_name);

            // One handler serves all three views; onClick tells them apart by comparing
            // references, not ids.
            mTakePicture.setOnClickListener(this);
            mSelectPicture.setOnClickListener(this);
            mCancelView.setOnClickListener(this);

            // Slides in from the bottom and stays anchored to the bottom edge of the screen.
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
        }


        public ChoosePhotoTypeDialog.Builder setListener(ChoosePhotoTypeDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        public ChoosePhotoTypeDialog.Builder setPhotoName(String photoName){

            // A null or empty name leaves the label's current text as it is; both paths return
            // this for chaining.
            if (TextUtils.isEmpty(photoName)){
                return this;
            }

            if (mTextViewName != null){
                mTextViewName.setText(photoName);

            }

            return this;
        }


        @SingleClick
        @Override
        public void onClick(View v) {

            // Dismissal runs before the listener is called, so the listener gets a dialog that is
            // already closing.
            if (mAutoDismiss) {
                dismiss();
            }

            // Each branch notifies only when a listener was set; without one, a tap just closes
            // the dialog.
            if (v == mCancelView) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }

            if (v == mTakePicture) {
                if (mListener != null) {
                    mListener.onTakePicture(getDialog());
                }
            }

            if (v == mSelectPicture) {
                if (mListener != null) {
                    mListener.onSelectPicture(getDialog());
                }
            }

        }

    }


    /**
     * onCancel has an empty default, so implementers need only provide the two picture choices.
     */
    public interface OnListener {

        /**
         *  点击拍照
         */
        void onTakePicture(BaseDialog dialog);

        /**
         *  点击从相册中选择
         */
        void onSelectPicture(BaseDialog dialog);

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog) {}

    }
}
