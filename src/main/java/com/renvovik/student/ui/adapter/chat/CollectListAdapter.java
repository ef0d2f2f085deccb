/*
 * Binds saved feed items into collect_item_view rows and wires two actions on each row. onBindView
 * reads everything from the item's getFeedItem(): the first image's thumbnail and text, the
 * author's avatar and name, and a relative post time. Tapping the row body opens
 * CommentDetailActivity for that feed. Tapping the delete view passes the feed id to the
 * CecalListener that the host supplies through setCecalListener.
 */
package com.renvovik.student.ui.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.brimetec.chat.kit.GlideApp;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.activity.friend.CommentDetailActivity;
import com.renvovik.student.ui.bean.ApproveBean;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.bean.ImagesBean;
import com.renvovik.student.ui.fragment.chat.CecalListener;

import java.util.List;

public final class CollectListAdapter extends MyAdapter<ApproveBean.ListDate> {


    /**
     * Read when a click happens, not at bind time, so it can be set or replaced after rows are
     * bound. While it is null, delete taps do nothing.
     */
    private CecalListener cecalListener;

    public CollectListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CollectListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CollectListAdapter.ViewHolder();
    }

    public void setCecalListener(CecalListener cecalListener) {
        this.cecalListener = cecalListener;
    }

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
        private ImageView mImageIcon;
        private TextView mTextViewName;

        private TextView mTextViewDelete;
        private RelativeLayout mRelativeLayoutTBG;

        private ImageView mImageUserIcon;
        private TextView mTextViewTName;
        private TextView mTextViewTTime;

        {
            // Looked up once per holder, right after the super(R.layout.collect_item_view) call
            // returns; binds only reuse these references.
            mImageIcon = (ImageView) findViewById(R.id.iv_fragment_item1_icon);
            mTextViewName = (TextView) findViewById(R.id.iv_fragment_item1_name);

            mImageUserIcon = (ImageView) findViewById(R.id.iv_fragment_user_icon);
            mTextViewTName = (TextView) findViewById(R.id.iv_fragment_t_name);
            mTextViewTTime = (TextView) findViewById(R.id.iv_fragment_t_time);
            mTextViewDelete = (TextView) findViewById(R.id.btnDelete);
            mRelativeLayoutTBG = (RelativeLayout) findViewById(R.id.rl_click);
        }

        private ViewHolder() {
            super(R.layout.collect_item_view);
        }

        @Override
        public void onBindView(int position) {
            ApproveBean.ListDate listDate = getItem(position);
            List<ImagesBean> imageUrlList = listDate.getFeedItem().getImages();
            // Any non-empty image list shows the thumbnail, with no upper limit on the count,
            // unlike the 1-to-8 rule in the other chat adapters. The content text is set the same
            // way in both branches.
            mImageIcon.setVisibility(View.GONE);
            if (imageUrlList != null && imageUrlList.size() > 0) {
                mImageIcon.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(imageUrlList.get(0).getSmall()).into(mImageIcon);
                mTextViewName.setText(listDate.getFeedItem().getContent());
            } else {
                mImageIcon.setVisibility(View.GONE);
                mTextViewName.setText(listDate.getFeedItem().getContent());
            }

            // The author comes from the feed item, not from the list entry. A null author gets an
            // empty-string image load and the fixed account-missing name.
            ApproveBean.UserInfo userInfo = listDate.getFeedItem().getUserInfo();

            if (userInfo != null) {
                GlideApp.with(getContext()).load(userInfo.getAvatar()).circleCrop().into(mImageUserIcon);
                mTextViewTName.setText(userInfo.getNickname());
            } else {
                GlideApp.with(getContext()).load("").circleCrop().into(mImageUserIcon);
                mTextViewTName.setText("账号不存在");
            }
            String time = DateUtils.getRelativeTimeSpanString(listDate.getFeedItem().getCreatedAt()).toString();
            mTextViewTTime.setText(time);

            // A new listener is set on every bind and captures this bind's listDate, so a tap acts
            // on the item from the latest bind of this holder.
            mRelativeLayoutTBG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApproveBean.Feed feedItem = listDate.getFeedItem();
                    // Without a feed item or an author, the tap does nothing.
                    if (feedItem != null) {
                        ApproveBean.UserInfo userInfo = feedItem.getUserInfo();
                        if (userInfo != null) {
                            int feedId = feedItem.getId();
                            int userId = userInfo.getId();
                            // The detail screen gets a newly built FriendItem1Bean that holds only
                            // the feed id and the author id. The cast needs the adapter's context
                            // to be an Activity; otherwise the tap throws ClassCastException.
                            FriendItem1Bean.ListDate listData = new FriendItem1Bean.ListDate();
                            listData.setId(feedId);
                            FriendItem1Bean.UserInfo userInfo1 = new FriendItem1Bean.UserInfo();
                            userInfo1.setId(userId);
                            listData.setUserInfo(userInfo1);
                            CommentDetailActivity.instance((Activity) getContext(), listData);
                        }
                    }
                }
            });
            mTextViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the saved feed's id; for example, a feed with id 42 calls onCecal(42).
                    // The adapter itself removes no row.
                    if (cecalListener != null) {
                        cecalListener.onCecal(listDate.getFeedItem().getId());
                    }
                }
            });
        }
    }
}
