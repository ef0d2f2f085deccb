/*
 * Binds rows of a comment-detail list through BaseQuickAdapter, which inflates the one layout
 * given to the constructor and calls convert for each comment. A row shows the comment's author,
 * time, text and approval state, then at most one inline reply, plus an expand link when there are
 * more replies. The tappable child views are registered so the hosting screen's child click and
 * long-click listeners receive them.
 */
package com.renvovik.student.ui.adapter.frend;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brimetec.chat.kit.GlideApp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.ui.bean.CommentDetailBean;
import com.renvovik.student.ui.bean.SubCommentBean;

import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentDetailBean.CommentItemBean, BaseViewHolder> {


    public CommentDetailAdapter(List<CommentDetailBean.CommentItemBean> data) {
        super(R.layout.item_comment_detail_big, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentDetailBean.CommentItemBean item) {
        ImageView imageView = helper.getView(R.id.iv_user_icon);
        CommentDetailBean.CommentItemBean.UserInfoBeanX userInfo = item.getUserInfo();
        if (userInfo != null) {
            GlideApp.with(mContext)
                    .load(userInfo.getAvatar())
                    .circleCrop()
                    .into(imageView);
            String remarkName = userInfo.getRemarkName();
            // A non-empty remark name wins over the nickname, so a remark of "" or null falls back
            // to the nickname. When userInfo is null, the avatar and name views are not touched.
            helper.setText(R.id.tv_userName, TextUtils.isEmpty(remarkName) ? userInfo.getNickname() : remarkName);

        }
        helper.setText(R.id.tv_date, DateUtils.getRelativeTimeSpanString(item.getCreatedAt()).toString());
        helper.setText(R.id.tv_content, item.getContent());
        // Appending "" turns the count into a string, so setText shows the number instead of
        // treating it as a string resource id.
        helper.setText(R.id.tv_friend_item1_dz, item.getApprovedCount() + "");
        if (item.isApproved()) {
            helper.setImageResource(R.id.iv_dianzan, R.mipmap.friend_item_dz_true);
        } else {
            helper.setImageResource(R.id.iv_dianzan, R.mipmap.friend_item_dz);
        }
        // Child ids registered here are delivered to the adapter's item-child click listener.
        // ll_one_click also receives long clicks.
        helper.addOnClickListener(R.id.iv_user_icon);
        helper.addOnClickListener(R.id.tv_userName);
        helper.addOnClickListener(R.id.ll_dz_content);
        helper.addOnClickListener(R.id.ll_one_click);
        helper.addOnLongClickListener(R.id.ll_one_click);
        //如果有子评论
        SubCommentBean subComment = item.getSubComment();
        // The inline reply block is shown only when both the reply and its author are present.
        // Otherwise the whole block is hidden, so a reply without author info is not displayed.
        if (subComment != null && subComment.getUserInfo() != null) {
            ImageView imageView2 = helper.getView(R.id.iv_user_icon2);
            GlideApp.with(mContext)
                    .load(subComment.getUserInfo().getAvatar())
                    .circleCrop()
                    .into(imageView2);

            helper.setText(R.id.tv_date2, DateUtils.getRelativeTimeSpanString(subComment.getCreatedAt()).toString());
            helper.setText(R.id.tv_content2, subComment.getContent());
            helper.setText(R.id.tv_friend_item1_dz2, subComment.getApprovedCount() + "");
            String remarkName2 = subComment.getUserInfo().getRemarkName();
            helper.setText(R.id.tv_userName2, TextUtils.isEmpty(remarkName2) ? subComment.getUserInfo().getNickname() : remarkName2);

            helper.getView(R.id.item1_content).setVisibility(View.VISIBLE);
            if (subComment.isApproved()) {
                helper.setImageResource(R.id.iv_dianzan2, R.mipmap.friend_item_dz_true);
            } else {
                helper.setImageResource(R.id.iv_dianzan2, R.mipmap.friend_item_dz);
            }
            helper.addOnClickListener(R.id.iv_user_icon2);
            helper.addOnClickListener(R.id.tv_userName2);
            helper.addOnClickListener(R.id.ll_dz_content2);
            helper.addOnClickListener(R.id.ll_two_click);
            helper.addOnLongClickListener(R.id.ll_two_click);
        } else {
            helper.getView(R.id.item1_content).setVisibility(View.GONE);
        }
        // The expand link appears only when there is more than one reply, because a single reply
        // is already shown inline. For example, a count of 3 shows the link with 3 in it, and a
        // count of 1 hides it.
        if (item.getSubCommentCount() > 1) {
            helper.getView(R.id.tv_subCommentCount).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_subCommentCount, "展开共" + item.getSubCommentCount() + "条回复 〉");
            helper.addOnClickListener(R.id.tv_subCommentCount);
        } else {
            helper.getView(R.id.tv_subCommentCount).setVisibility(View.GONE);
        }
    }
}
