/*
 * Binds mention notifications into approve_item_view rows. Each new ViewHolder looks up its views
 * once. Then onBindView fills them from the item at that position: the author's avatar and name, a
 * follow label, a line saying where the mention happened with a relative time, the feed's text,
 * and either a thumbnail of the feed's first image or the comment text view.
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

public final class ATListAdapter extends MyAdapter<ApproveBean.ListDate> {


    public ATListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ATListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ATListAdapter.ViewHolder();
    }

    /**
     * Codes 0, 1 and 2 each get their own label, and -1 hides the view with INVISIBLE, so it keeps
     * its space. The view is made visible first because a recycled row may still be hidden from a
     * -1. Any other value matches no case and leaves the view visible with its previous text.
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
            // Java runs this initializer right after the super(R.layout.approve_item_view) call
            // returns, so the lookups happen once per holder and not on every bind.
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
            // A missing author still gets a Glide load, of an empty string, and the name shows a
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

            int type = listDate.getType();
            // The creation time is rendered relative to now, so the same item reads differently as
            // time passes; it is appended to the type line below.
            String date = DateUtils.getRelativeTimeSpanString(listDate.getCreatedAt()).toString();

            String content = listDate.getFeed().getContent();
            List<ImagesBean> imagesBeanList = listDate.getFeed().getImages();
            if (TextUtils.isEmpty(content)) {
                mTextviewTxt.setVisibility(View.GONE);
            } else {
                mTextviewTxt.setVisibility(View.VISIBLE);
            }
            mTextviewTxt.setText(content);

            // Type 0 is a mention in a post, 1 in a comment and 2 in a reply. Any other value sets
            // no text, so the line keeps whatever this holder showed before. The visibility
            // changes in branches 1 and 2 are overwritten by the image check that follows.
            if (type == 0) {
                mTextViewBottom.setText("在你的动态中@你 " + date);
            } else if (type == 1) {
                mTextViewBottom.setText("在你的评论中@你 " + date);
                mTextViewCommentIcon.setVisibility(View.GONE);
                mTextViewComment.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                mTextViewBottom.setText("回复你的评论@你 " + date);
                mTextViewCommentIcon.setVisibility(View.GONE);
                mTextViewComment.setVisibility(View.VISIBLE);
            }
            // Only 1 to 8 images show a thumbnail. With 3 images, the icon loads the first image's
            // small version and the comment view hides. With null, 0, or 9 or more images, the
            // icon hides and the comment view shows.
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
