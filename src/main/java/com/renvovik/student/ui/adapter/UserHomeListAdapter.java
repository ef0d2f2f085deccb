/*
 * Renders a user-home list that mixes gift records, like notifications and follow entries. Each
 * item's getItemType picks the layout registered in the constructor and the branch of convert that
 * fills it. Like rows and follow rows share updataFollowStatusView for the follow label, and both
 * register avatar and follow-label clicks. The isSelf flag changes only the wording of like rows,
 * so it needs setting before rows are bound.
 */
package com.renvovik.student.ui.adapter;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.GlideApp;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.R;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.bean.ImagesBean;
import com.renvovik.student.ui.bean.StatusGiftBean;

import java.util.List;

public class UserHomeListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These values are public and mutable, but convert switches on the literals 0, 1 and 2, so the
     * constants must keep matching those numbers.
     */
    public static int ITEM_FOLLOW = 2;
    public static int ITEM_APPROVE = 1;
    public static int ITEM_GIFT = 0;
    private boolean isSelf = false;

    public UserHomeListAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each type id is tied to its own row layout, which the base adapter inflates when it
        // creates a holder for that type.
        addItemType(ITEM_GIFT, R.layout.item_gift_userhome);
        addItemType(ITEM_APPROVE, R.layout.item_user_home_approve);
        addItemType(ITEM_FOLLOW, R.layout.item_user_home_follow);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity o) {
        switch (o.getItemType()) {
            case 0:
                StatusGiftBean.ListBean item = (StatusGiftBean.ListBean) o;
                // Gift types 0 to 5 each select one icon; any other value sets no image and leaves
                // whatever the recycled view already showed.
                switch (item.getGiftType()) {
                    case 0:
                        holder.setImageResource(R.id.iv_gift, R.mipmap.lw01);
                        break;
                    case 1:
                        holder.setImageResource(R.id.iv_gift, R.mipmap.lw05);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_gift, R.mipmap.lw06);
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_gift, R.mipmap.lw03);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_gift, R.mipmap.lw04);
                        break;
                    case 5:
                        holder.setImageResource(R.id.iv_gift, R.mipmap.lw02);
                        break;
                }
                // The amount gets a trailing "coin" and the count a leading "x", so amount 50 with
                // count 3 shows "50coin" and "x3".
                holder.setText(R.id.tv_coinNum, item.getGiftAmount() + "coin");
                holder.setText(R.id.tv_giftNum, "x" + item.getGiftNum());
                break;
            case 1:
                FriendItem1Bean.ListDate listDate = (FriendItem1Bean.ListDate) o;
                ImageView userIcon = holder.getView(R.id.iv_user_icon);
                ImageView feedicon = holder.getView(R.id.iv_feed);
                TextView feedContent = holder.getView(R.id.tv_feed_content);
                TextView followStatus = holder.getView(R.id.tv_follow_status);
                feedContent.setText(listDate.getFeed().getContent());
                // Without user info only the feed text is set; the avatar, image, labels and click
                // registrations are all skipped for that row.
                if (listDate.getUserInfo() != null) {
                    GlideApp.with(mContext).load(listDate.getUserInfo().getAvatar()).circleCrop().into(userIcon);
                    // With at least one image, the first image's origin is shown instead of the
                    // text; otherwise the text is shown and the image hidden, so exactly one of
                    // the two is visible.
                    if (listDate.getFeed().getImages() != null && listDate.getFeed().getImages().size() > 0) {
                        GlideApp.with(mContext).load(((ImagesBean) listDate.getFeed().getImages().get(0)).getOrigin()).into(feedicon);
                        feedicon.setVisibility(View.VISIBLE);
                        feedContent.setVisibility(View.GONE);
                    } else {
                        feedicon.setVisibility(View.GONE);
                        feedContent.setVisibility(View.VISIBLE);
                    }
                    holder.setText(R.id.tv_userName, listDate.getUserInfo().getNickname());
                    // Type 0 picks the wording for a post and any other type the wording for a
                    // comment; isSelf then chooses between addressing the viewer and referring to
                    // the other student.
                    if (listDate.getType() == 0) {
                        if (isSelf) {
                            holder.setText(R.id.tv_approve_type, "点赞了你的动态");
                        } else {
                            holder.setText(R.id.tv_approve_type, "点赞该同学的动态");
                        }
                    } else {
                        if (isSelf) {
                            holder.setText(R.id.tv_approve_type, "点赞了你的评论");
                        } else {
                            holder.setText(R.id.tv_approve_type, "点赞了该同学的评论");
                        }
                    }
                    holder.setText(R.id.tv_approve_time, DateUtils.getRelativeTimeSpanString(listDate.getCreatedAt()).toString());
                    updataFollowStatusView(listDate.getFollowStatus(), followStatus);
                    // Registered child ids are delivered to the adapter's item-child click
                    // listener rather than to the whole-row click.
                    holder.addOnClickListener(R.id.iv_user_icon);
                    // Mended: the activity handles tv_follow_status clicks, which were never registered.
                    holder.addOnClickListener(R.id.tv_follow_status);
                }
                break;
            case 2:
                FriendItem1Bean.ListDate listDate2 = (FriendItem1Bean.ListDate) o;
                ImageView userIcon2 = holder.getView(R.id.iv_user_icon);
                GlideApp.with(mContext).load(listDate2.getUserInfo().getAvatar()).circleCrop().into(userIcon2);
                TextView followStatus2 = holder.getView(R.id.tv_follow_status);
                updataFollowStatusView(listDate2.getFollowStatus(), followStatus2);
                holder.setText(R.id.tv_userName, listDate2.getUserInfo().getNickname());
                holder.addOnClickListener(R.id.iv_user_icon);
                // Mended: the activity handles tv_follow_status clicks, which were never registered.
                holder.addOnClickListener(R.id.tv_follow_status);
                break;
        }
    }

    private void updataFollowStatusView(int followStatus, TextView followStatusView) {
        // -1 hides the label with INVISIBLE, keeping its space in the layout; 0, 1 and 2 set the
        // not-following, following and mutual-follow texts and show the label; other values leave
        // the view as it was.
        switch (followStatus) {
            case -1:
                followStatusView.setVisibility(View.INVISIBLE);
                break;
            case 0:
                followStatusView.setText("未关注");
                followStatusView.setVisibility(View.VISIBLE);
                break;
            case 1:
                followStatusView.setText("已关注");
                followStatusView.setVisibility(View.VISIBLE);
                break;
            case 2:
                followStatusView.setText("已互相关注");
                followStatusView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only changes the wording of like rows on their next bind; nothing here refreshes rows
     * already on screen.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }
}
