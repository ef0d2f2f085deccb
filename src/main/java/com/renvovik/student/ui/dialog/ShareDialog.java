package com.renvovik.student.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.ui.activity.friend.ChooseShareUserActivity;
import com.renvovik.student.umeng.Platform;
import com.renvovik.student.umeng.UmengClient;
import com.renvovik.student.umeng.UmengShare;

/**
 * The share sheet: share a link to WeChat or QQ (title, description, logo and url set on the
 * builder), or, for a feed, send it to a followed user in a chat ("Student好友"), which opens
 * ChooseShareUserActivity with the feed's values.
 */
public final class ShareDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final View mWechat;
        private final View mQq;
        private final View mFriend;
        private final View mCancel;
        private String mTitle;
        private String mDescription;
        private int mLogo;
        private String mUrl;
        private UmengShare.OnShareListener mListener;
        /** The feed shared to a chat friend; mId -1 when the sheet shares a plain link. */
        private int mId = -1;
        private int mUserId;
        private String mNickName, mAvatar, mContent, mSmallIcon;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.share_dialog);
            mWechat = findViewById(R.id.tv_share_wechat);
            mQq = findViewById(R.id.tv_share_qq);
            mFriend = findViewById(R.id.tv_share_friend);
            mCancel = findViewById(R.id.tv_share_cancel);
            mWechat.setOnClickListener(this);
            mQq.setOnClickListener(this);
            mFriend.setOnClickListener(this);
            mCancel.setOnClickListener(this);
            mFriend.setVisibility(View.GONE);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
        }

        /** A sheet for a feed: it also offers sending the feed to a chat friend. */
        public Builder(Context context, int mId, Integer mUserId, String nickName, String avatar, String content,
                       String smallIcon) {
            this(context);
            this.mId = mId;
            this.mUserId = mUserId == null ? -1 : mUserId;
            mNickName = nickName;
            mAvatar = avatar;
            mContent = content;
            mSmallIcon = smallIcon;
            mFriend.setVisibility(View.VISIBLE);
        }

        public Builder setShareTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setShareDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setShareLogo(int logo) {
            mLogo = logo;
            return this;
        }

        public Builder setShareUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setListener(UmengShare.OnShareListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            dismiss();
            if (v == mWechat || v == mQq) {
                UmengClient.share(getActivity(), v == mWechat ? Platform.WECHAT : Platform.QQ,
                        mTitle, mDescription, mLogo, mUrl, mListener);
            } else if (v == mFriend) {
                ChooseShareUserActivity.start(getContext(), mId, mUserId, mNickName, mAvatar, mContent, mSmallIcon);
            }
        }
    }
}
