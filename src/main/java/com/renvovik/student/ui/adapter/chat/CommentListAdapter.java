/*
 * Binds comment notifications into approve_item_view rows. Unlike the like and mention lists, it
 * reads the kind of comment from getCommentType() and the commented feed from getFeedInfo(). Each
 * bind sets the commenter's avatar and name, a follow label, a line naming the comment kind with a
 * relative time, the feed's text, and either the first image's thumbnail or the comment text view.
 */
package com.renvovik.student.ui.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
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
import com.renvovik.student.ui.bean.ImagesBean;

import java.util.List;

public final class CommentListAdapter extends MyAdapter<ApproveBean.ListDate> {


    public CommentListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CommentListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CommentListAdapter.ViewHolder();
    }

    /**
     * Visibility is set inside each case rather than once at the top. So a status outside -1 to 2
     * changes nothing: the view keeps both the visibility and the text from the row this holder
     * showed before.
     */
    private void updataFollowStatusView(int status, TextView view) {
        switch (status) {
            case 0:
                view.setVisibility(View.VISIBLE);
                view.setText("未关注");
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                view.setText("已互相关注");
                break;
            case 1:
                view.setVisibility(View.VISIBLE);
                view.setText("已关注");
                break;
            case -1:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private AppCompatImageView mImageIcon;
        private AppCompatTextView mTextViewName;
        private AppCompatTextView mTextViewBottom;
        private AppCompatTextView mTextViewGZStatus;
        private AppCompatTextView mTextViewComment;

        private AppCompatImageView mTextViewCommentIcon;
        private AppCompatTextView mTextviewTxt;

        {
            // Runs right after the super(R.layout.approve_item_view) call returns, so each holder
            // looks its views up once.
            mImageIcon = (AppCompatImageView) findViewById(R.id.iv_approve_orders_avatar);
            mTextViewName = (AppCompatTextView) findViewById(R.id.tv_approve_orders_title);
            mTextViewBottom = (AppCompatTextView) findViewById(R.id.tv_approve_orders_location);
            mTextViewGZStatus = (AppCompatTextView) findViewById(R.id.tv_approve_orders_sent_time);
            mTextViewComment = (AppCompatTextView) findViewById(R.id.tv_approve_orders_accept);

            mTextViewCommentIcon = (AppCompatImageView) findViewById(R.id.tv_approve_orders_icon);
            mTextviewTxt = (AppCompatTextView) findViewById(R.id.tv_approve_orders_txt);
        }

        private ViewHolder() {
            super(R.layout.approve_item_view);

        }

        @Override
        public void onBindView(int position) {
            ApproveBean.ListDate listDate = getItem(position);

            ApproveBean.UserInfo userInfo = listDate.getUserInfo();
            // A missing commenter still gets an empty-string avatar load, and the name shows a
            // fixed account-missing text.
            if (userInfo != null) {
                GlideApp.with(getContext()).load(userInfo.getAvatar()).circleCrop().into(mImageIcon);
                mTextViewName.setText(userInfo.getNickname());
            } else {
                GlideApp.with(getContext()).load("").circleCrop().into(mImageIcon);
                mTextViewName.setText("账号不存在");
            }

            int gzStatus = listDate.getFollowStatus();
            updataFollowStatusView(gzStatus, mTextViewGZStatus);

            // 0 is a comment on a post, 1 a comment on a comment, and 2 a reply that mentions the
            // user. For any other value, neither the line nor the feed text is set, so both keep
            // what the recycled holder showed before.
            int type = listDate.getCommentType();
            String date = DateUtils.getRelativeTimeSpanString(listDate.getCreatedAt()).toString();

            // getFeedInfo() is used without a null check, so each item bound here needs one.
            String content = listDate.getFeedInfo().getContent();
            List<ImagesBean> imagesBeanList = listDate.getFeedInfo().getImages();
            if (TextUtils.isEmpty(content)) {
                mTextviewTxt.setVisibility(View.GONE);
            } else {
                mTextviewTxt.setVisibility(View.VISIBLE);
            }
            if (type == 0) {
                mTextViewBottom.setText("评论了你的动态中 " + date);
                mTextviewTxt.setText(content);
            } else if (type == 1) {
                mTextViewBottom.setText("评论了你的评论 " + date);
                mTextViewCommentIcon.setVisibility(View.GONE);
                mTextViewComment.setVisibility(View.VISIBLE);
                mTextviewTxt.setText(content);
            } else if (type == 2) {
                mTextViewBottom.setText("回复你的评论@你 " + date);
                mTextViewCommentIcon.setVisibility(View.GONE);
                mTextViewComment.setVisibility(View.VISIBLE);
                mTextviewTxt.setText(content);
            }
            // Runs after the type branches and sets both views in either case, so this check alone
            // decides them. With 1 to 8 images, the first image's small version shows; for
            // example, 2 images show image 0. Null, no images, or 9 or more show the comment view.
            if (imagesBeanList != null && imagesBeanList.size() > 0 && imagesBeanList.size() < 9) {
                mTextViewCommentIcon.setVisibility(View.VISIBLE);
                mTextViewComment.setVisibility(View.GONE);
                GlideApp.with(getContext()).load(imagesBeanList.get(0).getSmall()).into(mTextViewCommentIcon);
            } else {
                mTextViewCommentIcon.setVisibility(View.GONE);
                mTextViewComment.setVisibility(View.VISIBLE);
            }
        }
    }
}
