/*
 * Binds the gift-notification list. Each row shows the sender's avatar and name, a follow label, a
 * line saying whether the gift went to the user or to one of their posts with a relative time, and
 * an icon chosen by gift type. onCreateViewHolder builds a ViewHolder whose field initialisers
 * look up the views of its layout. onBindView fills those views from the item at a position and
 * passes the follow status to the outer updataFollowStatusView.
 */
package com.renvovik.student.ui.adapter.chat;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brimetec.chat.kit.GlideApp;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.ApproveBean;
import com.renvovik.student.ui.util.Logger;

public final class GiftListAdapter extends MyAdapter<ApproveBean.ListDate> {
    /**
     * The item's gift type is used directly as an index here, so valid types are 0 to 5. For
     * example, types 3 and 5 both map to the same image.
     */
    private int[] gifIcon = {R.mipmap.lw01, R.mipmap.lw05, R.mipmap.lw06, R.mipmap.lw03, R.mipmap.lw04, R.mipmap.lw03};

    public GiftListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public GiftListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private AppCompatImageView mImageIcon = findViewById(R.id.iv_approve_orders_avatar);
        private AppCompatTextView mTextViewName = findViewById(R.id.tv_approve_orders_title);
        private AppCompatTextView mTextViewBottom = findViewById(R.id.tv_approve_orders_location);
        private AppCompatTextView mTextViewGZStatus = findViewById(R.id.tv_approve_orders_sent_time);
        private AppCompatTextView mTextViewComment = findViewById(R.id.tv_approve_orders_accept);
        private AppCompatImageView mTextViewCommentIcon = findViewById(R.id.tv_approve_orders_icon);
        private AppCompatTextView mTextviewTxt = findViewById(R.id.tv_approve_orders_txt);

        private ViewHolder() {
            super(R.layout.approve_item_view);
        }

        @Override
        public void onBindView(int position) {
            ApproveBean.ListDate item = getItem(position);
            ApproveBean.UserInfo userInfo = item.getUserInfo();
            // This row never uses the extra text view, so it is hidden on every bind.
            mTextviewTxt.setVisibility(View.GONE);
            if (userInfo != null) {
                GlideApp.with(getContext())
                        .load(userInfo.getAvatar())
                        .circleCrop()
                        .into(mImageIcon);

                mTextViewName.setText(userInfo.getNickname());
            } else {
                // With no user, a Glide request is still set on the avatar view with an empty
                // string as the model, so any earlier request for this recycled holder is
                // replaced. The name shows the fallback text for a missing account.
                GlideApp.with(getContext())
                        .load("")
                        .circleCrop()
                        .into(mImageIcon);
                mTextViewName.setText("账号不存在");
            }
            int followStatus = item.getFollowStatus();
            updataFollowStatusView(followStatus, mTextViewGZStatus);
            ApproveBean.Feed feed = item.getFeed();
            // getRelativeTimeSpanString treats createdAt as epoch milliseconds and phrases it
            // against the current time. For example, a value five minutes in the past gives a "5
            // minutes ago" style string.
            String time = DateUtils.getRelativeTimeSpanString(item.getCreatedAt()).toString();
            // The branches differ only in the bottom line. With no feed the gift was sent to the
            // user, otherwise to one of their posts. Both show the gift icon and hide the comment
            // text.
            if (feed == null) {
                mTextViewBottom.setText("赠送礼给你  " + time);
                mTextViewCommentIcon.setVisibility(View.VISIBLE);
                mTextViewComment.setVisibility(View.GONE);
            } else {
                mTextViewBottom.setText("给你的动态赠送礼物 " + time);
                mTextViewCommentIcon.setVisibility(View.VISIBLE);
                mTextViewComment.setVisibility(View.GONE);
            }
            int giftType = item.getGiftType();
            Logger.getInstance().d("gifType----->" + giftType);
            mTextViewCommentIcon.setImageResource(gifIcon[giftType]);
        }
    }

    /**
     * The label is made visible first so that a recycled label hidden by a -1 status comes back.
     * Status -1 then hides it but keeps its space, 0 to 2 set the matching text, and any other
     * status leaves the previous text in place.
     */
    private void updataFollowStatusView(int followStatus, TextView mTextViewGZStatus) {
        mTextViewGZStatus.setVisibility(View.VISIBLE);
        switch (followStatus) {
            case -1:
                mTextViewGZStatus.setVisibility(View.INVISIBLE);
                break;
            case 0:
                mTextViewGZStatus.setText("未关注");
                break;
            case 1:
                mTextViewGZStatus.setText("已关注");
                break;
            case 2:
                mTextViewGZStatus.setText("已互相关注");
                break;
        }
    }
}
