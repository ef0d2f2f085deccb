/*
 * Binds each feed post (FriendItem1Bean.ListDate) into a card showing the author, a follow button,
 * relative time, rich content text, media, counts, location, a visibility label and
 * approve/collect icons. onBindView picks one media mode: a video view when a URL is present,
 * otherwise a 3-column image grid fed by a fresh FriendItem1PicAdapter, otherwise neither.
 * Mentions and #tags in the content become clickable coloured spans that open a user's home or a
 * search screen. The follow button calls GiveAndCancel. Its callback writes the new status back
 * into the item and redraws the button through updataFollowStatusView.
 */
package com.renvovik.student.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;

import com.danikula.videocache.HttpProxyCacheServer;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.activity.friend.search.SearchSecondActivity;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.bean.ImagesBean;
import com.renvovik.student.ui.util.GiveAndCancel;
import com.renvovik.student.ui.util.Logger;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public final class FriendItem1Adapter extends MyAdapter<FriendItem1Bean.ListDate> {

    public static final String TAG = "FriendItem1Adapter";

    public FriendItem1Adapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public FriendItem1Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendItem1Adapter.ViewHolder();
    }

    /**
     * Public, with some public fields, and stored as the item view's tag. Code holding only the
     * item view can therefore reach this holder, its bound position and its player views.
     */
    public class ViewHolder extends BaseAdapter.ViewHolder {

        /**
         * Overwritten on every bind; holds the adapter position of the post currently shown.
         */
        public int mPosition;

        /**
         * Replaced by a new instance on each bind that shows images, so no images carry over from
         * a row this holder showed before.
         */
        private FriendItem1PicAdapter item1PicAdapter;

        /**
         * Like the other initializers, this runs after the constructor's super(...) call returns,
         * so it finds views inside friend_item1_it1_view.
         */
        private WrapRecyclerView mWrapRecyclerViewIconList = findViewById(R.id.rv_friend_tu_list);

        public FrameLayout mPlayerContainer = itemView.findViewById(R.id.player_container);

        private ImageView mImageViewIcon = findViewById(R.id.iv_fragment_item1_icon);
        private TextView tv_guanzhu = findViewById(R.id.tv_guanzhu);
        private TextView mTextViewNickName = findViewById(R.id.iv_fragment_item1_name);
        private TextView mTextViewSchoolName = findViewById(R.id.iv_fragment_item1_school);
        private TextView mTextViewSHuoSTime = findViewById(R.id.iv_fragment_item1_time);
        private TextView mTextViewItemDz = findViewById(R.id.tv_friend_item1_dz);
        private TextView mTextViewItemChat = findViewById(R.id.tv_friend_item1_chat);
        private TextView mTextViewItemSc = findViewById(R.id.tv_friend_item1_sc);
        private TextView mTextViewItemLw = findViewById(R.id.tv_friend_item1_lw);
        private TextView mTextViewItemContent = findViewById(R.id.tv_friend_item1_content);
        public VideoView mSampleCoverVideo = findViewById(R.id.video_item_player);

        private LinearLayout mLlLocation = findViewById(R.id.ll_location);
        private TextView mTvAddress = findViewById(R.id.tv_address);

        private LinearLayout mLlSee = findViewById(R.id.ll_see);
        private TextView mTvHowCanSee = findViewById(R.id.tv_how_can_see);

        private ImageView mImageViewAuth = findViewById(R.id.iv_v_auth);


        private ImageView iv_lw = findViewById(R.id.iv_lw);
        private ImageView iv_sc = findViewById(R.id.iv_sc);
        private ImageView iv_pl = findViewById(R.id.iv_pl);
        private ImageView iv_dz = findViewById(R.id.iv_dz);


        private ViewHolder() {
            super(R.layout.friend_item1_it1_view);
            itemView.setTag(this);
        }

        @Override
        public void onBindView(int position) {
            this.mPosition = position;
            FriendItem1Bean.ListDate test = getItem(position);
            // Starts from a visible grid. Each branch below then sets the final visibility of both
            // the grid and the video view.
            mWrapRecyclerViewIconList.setVisibility(View.VISIBLE);
            FriendItem1Bean.VideoInfo videoInfo = test.getVideoInfo();
            Logger.getInstance().i("videoInfo---->" + videoInfo);
            // A non-empty video URL takes priority over images. Only the video view's visibility
            // is set here; this method passes it no URL.
            if (videoInfo != null&&!TextUtils.isEmpty(videoInfo.getUrl())) {

                Logger.getInstance().i("videoInfo--进来了吗-->");
                mSampleCoverVideo.setVisibility(View.VISIBLE);
                mWrapRecyclerViewIconList.setVisibility(View.GONE);
            } else {
                List<ImagesBean> list = test.getImages();
                // Images show only for 1 to 9 entries. An empty, null or larger list (for example
                // 10 images) hides both the grid and the video view.
                if (list != null && list.size() > 0&&list.size()<=9) {

                    Logger.getInstance().i("list--图片进来了-->" + videoInfo);
                    mSampleCoverVideo.setVisibility(View.GONE);
                    mWrapRecyclerViewIconList.setVisibility(View.VISIBLE);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
                    mWrapRecyclerViewIconList.setLayoutManager(gridLayoutManager);
                    item1PicAdapter = new FriendItem1PicAdapter(getContext());
                    // The click position is the image's index inside the grid, and it shadows the
                    // outer row position. Both URL lists come from the same list in the same
                    // order, so that index points at matching small and original URLs. The cast
                    // expects each grid cell's view to be an ImageView.
                    item1PicAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                            // 跳转到图片预览界面
                            ArrayList<String > imagesBigs=new ArrayList<>() ;
                            ArrayList<String > imagesSmalls=new ArrayList<>() ;
                            for(ImagesBean imagesBean:list){
                                imagesBigs.add(imagesBean.getOrigin());

                            }
                            for(ImagesBean imagesBean:list){
                                imagesSmalls.add(imagesBean.getSmall());

                            }
                            ImagePreviewActivity.start(getContext(),imagesSmalls,imagesBigs,position,(ImageView) itemView);
                        }
                    });
                    mWrapRecyclerViewIconList.setAdapter(item1PicAdapter);
                    // The freshly created adapter starts empty, so after this call the grid shows
                    // exactly this post's images.
                    item1PicAdapter.addData(list);

                } else {
                    mWrapRecyclerViewIconList.setVisibility(View.GONE);
                    mSampleCoverVideo.setVisibility(View.GONE);
                }
            }

            //发布者信息
            FriendItem1Bean.UserInfo userBean = test.getUserInfo();

            if (userBean != null) {

                GlideApp.with(getContext())
                        .load(userBean.getAvatar())
                        .circleCrop()
                        .into(mImageViewIcon);
                // A non-empty remark name takes priority over the nickname.
                String name = userBean.getRemarkName();
                if (TextUtils.isEmpty(name)) {
                    mTextViewNickName.setText(userBean.getNickname());
                } else {
                    mTextViewNickName.setText(name);
                }
                mTextViewSchoolName.setText(userBean.getSchoolName());
                // Identity 1 shows the badge and the orange name colour. Every other value resets
                // both, since the holder may have shown a badged author before.
                if (userBean.getIdentity() == 1) {
                    mImageViewAuth.setVisibility(View.VISIBLE);
                    mTextViewNickName.setTextColor(getResources().getColor(R.color.color_FF810D));
                }else {
                    mTextViewNickName.setTextColor(getResources().getColor(R.color.black_ff23));
                    mImageViewAuth.setVisibility(View.GONE);
                }
            } else {
                // For a missing author, the avatar request is cleared and the name, school, colour
                // and badge are reset, so nothing from a recycled row remains.
                mTextViewNickName.setText("账号不存在");
                GlideApp.with(getContext()).clear(mImageViewIcon);
                mTextViewSchoolName.setText("");
                mTextViewNickName.setTextColor(getResources().getColor(R.color.black_ff23));
                mImageViewAuth.setVisibility(View.GONE);
            }
            // The listener captures this bind's userBean, so for a missing author a click does
            // nothing.
            mImageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userBean != null) {
                        UserHomeActivity.start(getContext(), userBean.getId() + "");
                    }
                }
            });
            //关注
            int mFollowStatus = test.getFollowStatus();
            updataFollowStatusView(mFollowStatus, tv_guanzhu);
            tv_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userBean != null) {
                        // The follow status is read from the item at click time, so a second tap
                        // sends the status the previous callback stored. getContext() must be a
                        // MyActivity for this cast.
                        GiveAndCancel.getInstance().give((MyActivity) getContext(), userBean.getId(), test.getFollowStatus(),
                                //更新关注状态
                                new GiveAndCancel.OnGiveListener() {
                                    @Override
                                    public void onGive(int followStatus) {
                                        // Storing the status in the item makes a later rebind of
                                        // this row show the new state rather than the one loaded
                                        // with the feed.
                                        test.setFollowStatus(followStatus);
                                        updataFollowStatusView(followStatus, tv_guanzhu);
                                    }
                                });
                    }
                }
            });

            // Treats getCreatedAt() as epoch milliseconds and renders it relative to the current
            // time, for example a phrase like "3 hours ago".
            String relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(test.getCreatedAt()).toString();
            mTextViewSHuoSTime.setText(relativeTimeSpanString);
            // Plain text comes first. It is replaced by a spanned version below only if the post
            // has mentions or tags.
            mTextViewItemContent.setText(test.getContent());

            String s = test.getContent();
            List<FriendItem1Bean.AtUserInfos> mAtUserInfos = test.getAtUserInfos();
            List<String> mTags = test.getTags();
            // && binds tighter than ||, so this is true when either list is non-empty.
            if (mAtUserInfos != null && mAtUserInfos.size() > 0 || mTags != null && mTags.size() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(s);

                if (mAtUserInfos != null && mAtUserInfos.size() > 0) {
                    for (FriendItem1Bean.AtUserInfos atUserInfo : mAtUserInfos) {
                        final String name = atUserInfo.getNickname();
                        // Only the first occurrence of "@name" gets a span, and a mention missing
                        // from the text is skipped. For example, name "Li" found at index 5 spans
                        // 5 to 8, covering "@Li" (length 2 plus 1 for the @).
                        int startIndex = s.indexOf("@" + name);
                        if (startIndex == -1) {
                            continue;
                        }
                        //设置高亮样式
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                UserHomeActivity.start(getContext(), atUserInfo.getId() + "");

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // 不调用父类方法，避免出现下划线
                            }
                        };
                        //设置文本可点击
                        builder.setSpan(clickableSpan, startIndex, startIndex + name.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        //设置文本颜色
                        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.clickAble)), startIndex, startIndex + name.length() + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                if (mTags != null && mTags.size() > 0) {
                    for (String tag : mTags) {
                        // The tag must appear wrapped in # on both sides, and only its first
                        // occurrence is spanned. For example, tag "art" at index 0 spans 0 to 5,
                        // covering "#art#" (length 3 plus 2).
                        int startIndex = s.indexOf("#" + tag + "#");
                        if (startIndex == -1) {
                            continue;
                        }
                        //设置高亮样式
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                SearchSecondActivity.toNextActivity(getContext(), tag, 0, true);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // 不调用父类方法，避免出现下划线
                            }
                        };
                        //设置文本可点击
                        builder.setSpan(clickableSpan, startIndex, startIndex + tag.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        //设置文本颜色
                        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.clickAble)), startIndex, startIndex + tag.length() + 2,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                mTextViewItemContent.setText(builder);
                // ClickableSpans receive taps only when the TextView uses LinkMovementMethod.
                mTextViewItemContent.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Counts become text by string concatenation; getCount() must be non-null.
            mTextViewItemDz.setText(test.getCount().getApprove() + "");
            mTextViewItemChat.setText(test.getCount().getComment() + "");
            mTextViewItemSc.setText(test.getCount().getCollect() + "");
            mTextViewItemLw.setText(test.getCount().getGift() + "");

            mTextViewItemDz.setText(String.valueOf(test.getCount().getApprove()) + "");
            mTextViewItemChat.setText(String.valueOf(test.getCount().getComment()) + "");
            mTextViewItemSc.setText(String.valueOf(test.getCount().getCollect()) + "");
            mTextViewItemLw.setText(String.valueOf(test.getCount().getGift()) + "");

            // The location row appears only when the address object and its text are both
            // non-null; an empty string still shows the row.
            if (test.getAddress() != null && test.getAddress().getAddress() != null) {
                mLlLocation.setVisibility(View.VISIBLE);
                mTvAddress.setText(test.getAddress().getAddress());
            } else {
                mLlLocation.setVisibility(View.GONE);
            }

            // The visibility label shows only for a restricted post (range not 0) whose follow
            // status is -1, the same status that hides the follow button. Ranges 1 to 5 map to
            // labels. Any other non-zero range shows the row with an empty label. For example,
            // range 4 with status -1 shows the fourth label.
            if (test.getVisibleRange() != 0 && test.getFollowStatus() == -1) {
                mLlSee.setVisibility(View.VISIBLE);
                String s1 = "";
                switch (test.getVisibleRange()) {
                    case 1:
                        s1 = "仅本校可见";
                        break;
                    case 2:
                        s1 = "仅外校可见";
                        break;
                    case 3:
                        s1 = "屏蔽本学院";
                        break;
                    case 4:
                        s1 = "仅朋友可见";
                        break;
                    case 5:
                        s1 = "仅我可见";
                        break;
                }
                mTvHowCanSee.setText(s1);
            } else {
                mLlSee.setVisibility(View.GONE);
            }
            // 点赞、收藏状态
            if (test.getApproved()) {
                iv_dz.setImageResource(R.mipmap.friend_item_dz_true);
            } else {
                iv_dz.setImageResource(R.mipmap.friend_item_dz);
            }


            // As with the approve icon above, both branches set the collect icon, so a recycled
            // holder never keeps the previous post's state.
            if (test.getCollected()) {
                iv_sc.setImageResource(R.mipmap.me_shouc);
            } else {
                iv_sc.setImageResource(R.mipmap.friend_item_sc);
            }
        }
    }


    /**
     * Maps a follow status to the button. -1 hides it with INVISIBLE, which keeps its layout
     * space, while 0, 1 and 2 show it with a label. Any other value changes nothing, so the view
     * keeps whatever an earlier call set.
     */
    private void updataFollowStatusView(int followStatus, TextView textViewFollow) {
        //关注状态，0：未关注，1：单方关注，2：双方关注
        switch (followStatus) {
            case -1:
                textViewFollow.setVisibility(View.INVISIBLE);


                break;
            case 0:
                //显示关注
                //设置视图关注信息
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText("关注");


                break;
            case 1:
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText("已关注");


                break;
            case 2:
                textViewFollow.setVisibility(View.VISIBLE);
                textViewFollow.setText("已互相关注");


                break;
        }


    }

    /**
     * Each call builds a new proxy instance with its cache capped at 1024*1024*1024 bytes.
     */
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(getContext())
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .build();
    }
}
