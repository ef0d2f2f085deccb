/*
 * Binds rows for replies under a comment, one reply per row. Each row shows the author's avatar,
 * display name, relative time, like count and liked icon. When the reply targets another user, the
 * content gets a tappable "@name" part that opens that user's home page. Rows whose bean has no
 * user info are hidden, not filled in. Clicks on the content, name, avatar and like area, and long
 * presses, are handed to the screen's item-child listeners.
 */
package com.renvovik.student.ui.adapter.frend;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.GlideApp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.bean.SubCommentBean;

import java.util.List;

/**
 * Each row uses the same layout, item_comment_detail_small.
 */
public class SubCommentAdapter extends BaseQuickAdapter<SubCommentBean, BaseViewHolder> {

    public SubCommentAdapter(List<SubCommentBean> data) {
        super(R.layout.item_comment_detail_small, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubCommentBean item) {
        // Without user info the whole row is set to GONE; the VISIBLE call further down restores
        // rows that are recycled from such an item.
        if (item.getUserInfo() != null) {
            Log.e(TAG, "convert: ________________________________getUserInfo!=null");
            ImageView iv = helper.getView(R.id.iv_user_icon);
            GlideApp.with(mContext)
                    .load(item.getUserInfo().getAvatar())
                    .circleCrop()
                    .into(iv);
            // The creation time is shown relative to now by Android's DateUtils.
            CharSequence time = DateUtils.getRelativeTimeSpanString(item.getCreatedAt());
            helper.setText(R.id.tv_date, time.toString());
            helper.setText(R.id.tv_friend_item1_dz, "" + item.getApprovedCount());
            String szName = item.getUserInfo().getRemarkName();
            helper.setText(R.id.tv_userName, TextUtils.isEmpty(szName) ? item.getUserInfo().getNickname() : szName);
            if (item.isApproved()) {
                helper.setImageResource(R.id.iv_dianzan, R.mipmap.friend_item_dz_true);
            } else {
                helper.setImageResource(R.id.iv_dianzan, R.mipmap.friend_item_dz);
            }
            SubCommentBean.ReplyUserInfoBean replyUserInfo = item.getReplyUserInfo();
            if (replyUserInfo != null) {
                if (!TextUtils.isEmpty("" + replyUserInfo.getId())) {
                    Log.e(TAG, "convert: __________________" + TextUtils.isEmpty("" + replyUserInfo.getId()));
                    Log.e(TAG, "convert: __________________" + replyUserInfo.getId());
                    TextView tv = helper.getView(R.id.tv_content);
                    // "回复@昵称" part, the span covers "@昵称"
                    String atName = "回复@" + replyUserInfo.getNickname();
                    // The span offsets come from atName's length. For a nickname "Li", atName is
                    // "回复@Li" (length 5): index 2 is the '@', the clickable and colored span
                    // covers 2 to 5, and the second color covers index 5 to the end, which is the
                    // colon and the reply text.
                    String content = atName + ":" + item.getContent();
                    SpannableStringBuilder style = new SpannableStringBuilder(content);
                    style.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UserHomeActivity.start(mContext, "" + replyUserInfo.getId());
                        }


                        // The empty override keeps ClickableSpan's default link color and
                        // underline from being applied, so the color comes only from the
                        // ForegroundColorSpan below.
                        @Override
                        public void updateDrawState(TextPaint ds) {

                        }
                    }, 2, atName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.clickAble)), 2, atName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_1E1E1E)), atName.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(style);
                    // LinkMovementMethod is what lets touches on the TextView reach the
                    // ClickableSpan; without it the "@name" part is not tappable.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    helper.setText(R.id.tv_content, item.getContent());
                }
            } else {
                helper.setText(R.id.tv_content, item.getContent());
            }
            helper.getConvertView().setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.content);
            helper.addOnClickListener(R.id.tv_userName);
            helper.addOnClickListener(R.id.iv_user_icon);
            helper.addOnClickListener(R.id.ll_dz_content);
            helper.addOnLongClickListener(R.id.content);
            helper.addOnLongClickListener(R.id.ll_item_two_click);
        } else {
            helper.getConvertView().setVisibility(View.GONE);
        }
    }

}
