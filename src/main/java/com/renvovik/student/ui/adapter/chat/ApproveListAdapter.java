/*
 * Binds like notifications into approve_item_view rows, with the same layout and follow-label
 * mapping as the mention list. Each bind sets the liker's avatar and name, the follow label, a
 * line saying whether a post or a comment was liked with a relative time, and the liked feed's
 * text. Only a liked post can show an image thumbnail; a liked comment always shows the comment
 * text view.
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

public final class ApproveListAdapter extends MyAdapter<ApproveBean.ListDate> {


    public ApproveListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder();
    }

    /**
     * Codes 0, 1 and 2 set their own label, and -1 hides the view but keeps its space. Visibility
     * is reset first because rows are recycled. Any other code leaves the view visible with its
     * old text.
     */
    private void updataFollowStatusView(int status, TextView view) {
        view.setVisibility(View.VISIBLE);
        switch (status) {
            case 0:
                view.setText("未关注");
                break;
            case 2:
                view.setText("已互相关注");
                break;
            case 1:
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
            // Runs right after the super(R.layout.approve_item_view) call returns, so these
            // lookups happen once per holder.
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
            if (userInfo != null) {
                GlideApp.with(getContext()).load(userInfo.getAvatar()).circleCrop().into(mImageIcon);
                mTextViewName.setText(userInfo.getNickname());
            } else {
                GlideApp.with(getContext()).load("").circleCrop().into(mImageIcon);
                mTextViewName.setText("账号不存在");

            }

            int gzStatus = listDate.getFollowStatus();
            updataFollowStatusView(gzStatus, mTextViewGZStatus);

            int type = listDate.getType();
            // Renders the creation time relative to the current time.
            String date = DateUtils.getRelativeTimeSpanString(listDate.getCreatedAt()).toString();

            String content = listDate.getFeed().getContent();
            List<ImagesBean> imagesBeanList = listDate.getFeed().getImages();
            // Empty or null content hides the text view. The text is still set in both branches
            // below, so a hidden view holds the empty value rather than stale text.
            if (TextUtils.isEmpty(content)) {
                mTextviewTxt.setVisibility(View.GONE);
            } else {
                mTextviewTxt.setVisibility(View.VISIBLE);
            }
            // Type 0 is a liked post and is the only case that looks at images. Every other type,
            // not just 1, is treated as a liked comment.
            if (type == 0) {
                mTextViewBottom.setText("点赞了您的动态 " + date);
                // With 1 to 8 images, the first image's small version shows in place of the
                // comment view. Null, empty, or 9 or more images fall back to the comment view.
                if (imagesBeanList != null && imagesBeanList.size() > 0 && imagesBeanList.size() < 9) {
                    mTextViewCommentIcon.setVisibility(View.VISIBLE);
                    mTextViewComment.setVisibility(View.GONE);
                    GlideApp.with(getContext()).load(imagesBeanList.get(0).getSmall()).into(mTextViewCommentIcon);
                } else {
                    mTextViewCommentIcon.setVisibility(View.GONE);
                    mTextViewComment.setVisibility(View.VISIBLE);
                }
                mTextviewTxt.setText(content);
            } else {
                mTextViewBottom.setText("点赞了您的评论 " + date);
                mTextViewCommentIcon.setVisibility(View.GONE);
                mTextViewComment.setVisibility(View.VISIBLE);
                mTextviewTxt.setText(content);
            }
        }
    }
}
