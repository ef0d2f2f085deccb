/*
 * Binds search results of three kinds with one BaseQuickAdapter. The kind is fixed by the type
 * given to the constructor: 0 binds full feed posts, 1 binds user rows and 2 binds compact post
 * rows. Items are held as Object and cast in convert to the bean that mode expects, and the layout
 * id passed in must contain the view ids that mode reads. Full posts either play a muted looping
 * video or show an image grid, and their text gets coloured spans for mentioned users and tags.
 * Modes 0 and 1 both call updataFollowStatusView to render the follow label.
 */
package com.renvovik.student.ui.adapter.frend;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.base.BaseAdapter;
import com.hjq.widget.layout.WrapRecyclerView;
import com.renvovik.student.R;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.adapter.FriendItem1PicAdapter;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.bean.ImagesBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class FeedSearchAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * The mode is fixed for the adapter's lifetime and every item must match it, because convert
     * casts without checking. Values other than 0, 1 and 2 bind nothing.
     */
    private int mType;

    public FeedSearchAdapter(int layoutResId, @Nullable List<Object> data, int type) {
        super(layoutResId, data);
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        switch (mType) {
            case 0:
                WrapRecyclerView recyclerView = helper.getView(R.id.rv_friend_tu_list);
                ImageView icon = helper.getView(R.id.iv_fragment_item1_icon);
                ImageView iv_v = helper.getView(R.id.iv_v_auth);
                SampleCoverVideo mSampleCoverVideo = helper.getView(R.id.video_item_player_1);
                VideoView video_item_player = helper.getView(R.id.video_item_player);
                // The second player view is hidden on every bind, and video in this row plays only
                // through the cover-video player.
                video_item_player.setVisibility(View.GONE);
                TextView mTextViewGuanZhu = helper.getView(R.id.tv_guanzhu);
                FriendItem1Bean.ListDate listDate = (FriendItem1Bean.ListDate) item;
                // The grid starts visible, and the branches below choose between video, grid or
                // neither.
                recyclerView.setVisibility(View.VISIBLE);
                FriendItem1Bean.VideoInfo videoInfo = listDate.getVideoInfo();
                Logger.getInstance().i("videoInfo---->" + videoInfo);
                // A post with a non-empty video URL shows the player and hides the grid, so any
                // images the post carries are not shown.
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUrl())) {
                    Logger.getInstance().i("videoInfo--进来了吗-->");
                    mSampleCoverVideo.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // The same video URL is passed both for the cover image, with a placeholder
                    // mipmap, and as the player's source.
                    mSampleCoverVideo.loadCoverImage(videoInfo.getUrl(), R.mipmap.ah6);
                    mSampleCoverVideo.setUp(videoInfo.getUrl(), true, "");
                    mSampleCoverVideo.getTitleTextView().setVisibility(View.GONE);
                    mSampleCoverVideo.getBackButton().setVisibility(View.GONE);
                    mSampleCoverVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mSampleCoverVideo.startWindowFullscreen(mContext, false, true);
                        }
                    });
                    //设置 tag
                    mSampleCoverVideo.setPlayTag(TAG);
                    //设置是是否锁屏旋转
                    mSampleCoverVideo.setLockLand(true);
                    //设置播放位置
                    mSampleCoverVideo.setPlayPosition(helper.getAdapterPosition());
                    //是否根据视频尺寸调整视图
                    mSampleCoverVideo.setAutoFullWithSize(true);
                    mSampleCoverVideo.setReleaseWhenLossAudio(false);
                    //全屏动画
                    mSampleCoverVideo.setShowFullAnimation(true);
                    //是否可以触摸屏幕上下滑动
                    mSampleCoverVideo.setIsTouchWiget(false);
                    //开始播放
                    mSampleCoverVideo.startPlayLogic();
                    //循环播放
                    mSampleCoverVideo.setLooping(true);
                    //列表内静音播放，全屏时打开声音
                    mSampleCoverVideo.setVideoAllCallBack(new GSYSampleCallBack() {
                        // Muting is set on the shared GSYVideoManager instance, so it applies to
                        // whatever that manager is playing, not only to this row.
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            if (!mSampleCoverVideo.isIfCurrentIsFullscreen()) {
                                GSYVideoManager.instance().setNeedMute(true);
                            }
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(true);
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            GSYVideoManager.instance().setNeedMute(false);
                            // The first extra callback argument is cast to String and used as the
                            // title of the fullscreen player.
                            mSampleCoverVideo.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }
                    });
                }else {
                    List<ImagesBean> list = listDate.getImages();
                    // Only 1 to 8 images fill the grid. With none, or with 9 or more, the grid is
                    // hidden.
                    if (list!=null && list.size() > 0 && list.size()<9){
                        Logger.getInstance().i("list--图片进来了-->"+videoInfo);
                        mSampleCoverVideo.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The grid has three columns and scrolls vertically. For example, 5 images
                        // fill one row of 3 and one row of 2.
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false));
                        // A new picture adapter is created on each bind, so a recycled row never
                        // keeps the previous post's images.
                        FriendItem1PicAdapter adapter = new FriendItem1PicAdapter(mContext);
                        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                                // The origin URLs are collected in the same order as the tiles, so
                                // the tapped position points at the same image in the preview. For
                                // example, tapping the third tile opens the preview at index 2.
                                ArrayList<String> textList = new ArrayList<>();
                                for (ImagesBean bean : list) {
                                    textList.add(bean.getOrigin());
                                }
                                ImagePreviewActivity.start(mContext, textList, position, ((ImageView) itemView));
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.addData(list);
                    } else {
                        mSampleCoverVideo.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // A post without an author shows the fallback name and no avatar or badge.
                FriendItem1Bean.UserInfo author = listDate.getUserInfo();
                if (author == null) {
                    author = new FriendItem1Bean.UserInfo();
                    author.setNickname("账号不存在");
                }
                GlideApp.with(mContext)
                        .load(author.getAvatar())
                        .circleCrop()
                        .into(icon);

                String remarkName = author.getRemarkName();
                // Identity 1 shows the badge and the highlight name colour. Every other value
                // hides the badge and uses the normal colour. Both are set on each bind, so
                // recycled rows are reset.
                if (author.getIdentity() == 1) {
                    iv_v.setVisibility(View.VISIBLE);
                    helper.setTextColor(R.id.iv_fragment_item1_name, mContext.getResources().getColor(R.color.color_FF810D));
                } else {
                    helper.setTextColor(R.id.iv_fragment_item1_name, mContext.getResources().getColor(R.color.black_ff23));
                    iv_v.setVisibility(View.GONE);
                }

                // An empty or null remark name falls back to the nickname.
                if (TextUtils.isEmpty(remarkName)) {
                    helper.setText(R.id.iv_fragment_item1_name, author.getNickname());
                } else {
                    helper.setText(R.id.iv_fragment_item1_name, remarkName);
                }

                helper.setText(R.id.iv_fragment_item1_school, author.getSchoolName());


                if (listDate.getApproved()) {
                    helper.setImageResource(R.id.iv_dz, R.mipmap.friend_item_dz_true);
                } else {
                    helper.setImageResource(R.id.iv_dz, R.mipmap.friend_item_dz);
                }

                if (listDate.getCollected()) {
                    helper.setImageResource(R.id.iv_sc, R.mipmap.me_shouc);
                } else {
                    helper.setImageResource(R.id.iv_sc, R.mipmap.friend_item_sc);
                }
                updataFollowStatusView(listDate.getFollowStatus(), mTextViewGuanZhu);
                helper.setText(R.id.iv_fragment_item1_time, DateUtils.getRelativeTimeSpanString(listDate.getCreatedAt()).toString());
                // Plain text is set first, and it is replaced by a spanned copy only when the post
                // has mentions or tags.
                helper.setText(R.id.tv_friend_item1_content, listDate.getContent());
                TextView textView = helper.getView(R.id.tv_friend_item1_content);
                String content = listDate.getContent();
                List<FriendItem1Bean.AtUserInfos> atUserInfos = listDate.getAtUserInfos();
                List<String> tags = listDate.getTags();
                if ((atUserInfos != null && atUserInfos.size() > 0) || (tags != null && tags.size() > 0)) {
                    SpannableStringBuilder spanY = new SpannableStringBuilder(content);
                    if (atUserInfos != null && atUserInfos.size() > 0) {
                        for (FriendItem1Bean.AtUserInfos atUserInfo : atUserInfos) {
                            String nickname = atUserInfo.getNickname();
                            // Only the first occurrence of "@nickname" is marked, and a nickname
                            // not found in the text is skipped. The span covers the @ and the
                            // name. For example, content "hi @Ann" gives indexOf 3 and a range of
                            // 3 to 7.
                            int indexOf = content.indexOf("@" + nickname);
                            if (indexOf == -1) continue;
                            // updateDrawState leaves the paint unchanged, so the clickable span
                            // adds no link underline or colour of its own. The colour comes only
                            // from the ForegroundColorSpan over the same range.
                            ClickableSpan mClickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {

                                }
                            };


                            spanY.setSpan(mClickableSpan, indexOf, indexOf + nickname.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanY.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.clickAble)), indexOf, indexOf + nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    if (tags != null && tags.size() > 0) {
                        for (String str : tags) {
                            // A tag is matched as "#tag#", and its span covers both hashes. For
                            // example, tag "fun" found at index 10 covers 10 to 15. Only the first
                            // occurrence is marked.
                            int indexOf = content.indexOf("#" + str + "#");
                            if (indexOf == -1) continue;
                            ClickableSpan spans = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {

                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {

                                }
                            };
                            spanY.setSpan(spans, indexOf, indexOf + str.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanY.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.clickAble)), indexOf, indexOf + str.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    textView.setText(spanY);
                    //让文本中的 ClickableSpan 可以响应点击
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }

                LinearLayout ll_see = helper.getView(R.id.ll_see);
                LinearLayout ll_location = helper.getView(R.id.ll_location);
                TextView mTextViewXiaoQU = helper.getView(R.id.tv_address);
                TextView mTextViewKeKan = helper.getView(R.id.tv_how_can_see);
                // The location row is shown only when both the address object and its text are
                // non-null.
                if (listDate.getAddress() != null && listDate.getAddress().getAddress() != null) {
                    ll_location.setVisibility(View.VISIBLE);
                    mTextViewXiaoQU.setText(listDate.getAddress().getAddress());
                } else {
                    ll_location.setVisibility(View.GONE);
                }

                // The visibility label is shown only for a post whose range is non-zero and whose
                // follow status is -1, the status that hides the follow label. Ranges 1 to 5 each
                // get their own text, and any other non-zero value shows the row with empty text.
                if (listDate.getVisibleRange() != 0 && listDate.getFollowStatus() == -1) {
                    ll_see.setVisibility(View.VISIBLE);
                    switch (listDate.getVisibleRange()) {
                        case 1:
                            mTextViewKeKan.setText("仅本校可见");
                            break;
                        case 2:
                            mTextViewKeKan.setText("仅外校可见");
                            break;
                        case 3:
                            mTextViewKeKan.setText("屏蔽本学院");
                            break;
                        case 4:
                            mTextViewKeKan.setText("仅朋友可见");
                            break;
                        case 5:
                            mTextViewKeKan.setText("仅我可见");
                            break;
                        default:
                            mTextViewKeKan.setText("");
                            break;
                    }

                } else {
                    ll_see.setVisibility(View.GONE);
                }
                // Appending "" makes each count a string, so setText shows the number instead of
                // looking it up as a resource. getCount() is used without a null check, so every
                // post bound here must carry counts.
                helper.setText(R.id.tv_friend_item1_dz, listDate.getCount().getApprove() + "");
                helper.setText(R.id.tv_friend_item1_chat, listDate.getCount().getComment() + "");
                helper.setText(R.id.tv_friend_item1_sc, listDate.getCount().getCollect() + "");
                helper.setText(R.id.tv_friend_item1_lw, listDate.getCount().getGift() + "");
                break;
            case 1:
                ImageView user_icon = helper.getView(R.id.iv_user_icon);
                ImageView vimg = helper.getView(R.id.iv_v_auth);
                TextView nickname = helper.getView(R.id.tv_nickname);
                // User rows show the nickname and the remark name in separate fields. Post rows
                // instead let the remark replace the nickname.
                UserInfoBean userInfoBean = (UserInfoBean) item;
                GlideApp.with(mContext)
                        .load(userInfoBean.getAvatar())
                        .circleCrop()
                        .into(user_icon);
                helper.setText(R.id.tv_nickname, userInfoBean.getNickname());
                helper.setText(R.id.tv_remarkName, userInfoBean.getRemarkName());
                if (userInfoBean.getIdentity() == 1) {
                    vimg.setVisibility(View.VISIBLE);
                    nickname.setTextColor(mContext.getResources().getColor(R.color.color_FF810D));
                } else {
                    nickname.setTextColor(mContext.getResources().getColor(R.color.black_ff23));
                    vimg.setVisibility(View.GONE);
                }
                // When counts are missing, the fan total shows as 0.
                UserInfoBean.CountBean countBean = userInfoBean.getCount();
                if (countBean != null) {
                    helper.setText(R.id.tv_fenshi_num, "粉丝:" + countBean.getFans());
                } else {
                    helper.setText(R.id.tv_fenshi_num, "粉丝:0");
                }
                TextView tvGuanZhu = helper.getView(R.id.tv_guanzhu);
                updataFollowStatusView(userInfoBean.getFollowStatus(), tvGuanZhu);
                break;
            case 2:
                ImageView iv = helper.getView(R.id.iv_user_icon);
                // Compact post rows put the post text in the name field and show the approval
                // count and the comment count as the two counters. With no author, the avatar gets
                // an empty-string Glide request.
                FriendItem1Bean.ListDate list = (FriendItem1Bean.ListDate)item;
                FriendItem1Bean.UserInfo userInfo = list.getUserInfo();
                if (userInfo==null){
                    GlideApp.with(mContext)
                            .load("")
                            .circleCrop()
                            .into(iv);
                }else {
                    GlideApp.with(mContext)
                            .load(userInfo.getAvatar())
                            .circleCrop()
                            .into(iv);

                    String userRemarkName = userInfo.getRemarkName();
                    if (TextUtils.isEmpty(userRemarkName)){
                        userRemarkName = userInfo.getNickname();
                    }
                }
                helper.setText(R.id.tv_user_info_nickname, list.getContent());
                helper.setText(R.id.tv_approve_num,"获赞"+list.getCount().getApprove());
                helper.setText(R.id.tv_fenshi_num,"热度"+list.getCount().getComment());
                break;
        }
    }

    /**
     * Visibility is not reset before the switch. Each handled status sets it itself, and any
     * status outside -1 to 2 leaves the label as the recycled view had it. Status 0 shows the
     * label as a follow action.
     */
    private void updataFollowStatusView(int followStatus, TextView mTextViewGuanZhu) {
        switch (followStatus) {
            case -1:
                mTextViewGuanZhu.setVisibility(View.INVISIBLE);
                break;
            case 2:
                //互相关注
                mTextViewGuanZhu.setVisibility(View.VISIBLE);
                mTextViewGuanZhu.setText("已互相关注");
                break;
            case 1:
                mTextViewGuanZhu.setVisibility(View.VISIBLE);
                mTextViewGuanZhu.setText("已关注");
                break;
            case 0:
                mTextViewGuanZhu.setVisibility(View.VISIBLE);
                mTextViewGuanZhu.setText("关注");
                break;
        }
    }

}
