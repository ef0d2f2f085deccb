/*
 * Binds a mixed feed list in which each row is either a picture-and-text post or a video-and-text
 * post, using the multi-item quick adapter to pick a layout per item type. The constructor
 * registers both layouts. convert casts each item to FriendItem1Bean.ListDate and fills in the
 * author avatar, name, content and approve count. It then adds either the first image or a
 * configured cover-video player. Video rows share the global GSYVideoManager, whose mute flag the
 * callbacks toggle as fullscreen changes.
 */
package com.renvovik.student.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.brimetec.chat.kit.GlideApp;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.common.MyBaseMultiItem;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.bean.ImagesBean;
import com.renvovik.student.ui.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.List;

public class ComputerListAdapter extends BaseMultiItemQuickAdapter<MyBaseMultiItem, BaseViewHolder> {


    /**
     * View-type key for the picture layout. convert switches on the literals 0 and 1 rather than
     * on these fields, so changing either value breaks the match.
     */
    public  static int TYPE_PIC_ADN_TEXT = 0;  //图文


    /**
     * View-type key registered with item_video_and_text; it must stay equal to the literal in
     * convert's second case.
     */
    public  static int TYPE_VIDEO_ADN_TEXT = 1;  //有视频视频

    public ComputerListAdapter(List<MyBaseMultiItem> mData) {
        super(mData);
        addItemType(TYPE_PIC_ADN_TEXT, R.layout.item_pic_and_text);
        addItemType(TYPE_VIDEO_ADN_TEXT, R.layout.item_video_and_text);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder optionsViewHolder, MyBaseMultiItem o) {
        // Every item is assumed to be a ListDate, so any other MyBaseMultiItem subtype throws
        // ClassCastException here. The item's type picks both the branch and the layout that was
        // inflated for it.
        FriendItem1Bean.ListDate item=(FriendItem1Bean.ListDate)o;
        switch (item.getItemType()) {
            case 0:

                ImageView mImageViewLeftBottom = optionsViewHolder.getView(R.id.iv_Imageview);
                ImageView mImageViewIcon = optionsViewHolder.getView(R.id.iv_icon);
                optionsViewHolder.setText(R.id.tv_content, item.getContent());
                FriendItem1Bean.UserInfo userBean = item.getUserInfo();
                // When there is no user info, the fallback name is set and the rest is cleared.
                if (userBean != null) {
                    GlideApp.with(mContext)
                            .load(userBean.getAvatar())
                            .circleCrop()
                            .into(mImageViewIcon);
                    // Only the first image is shown, and a null or empty list hides the view. For
                    // example, with three images, images.get(0).getOrigin() loads into the single
                    // ImageView.
                    if (item.getImages() != null && item.getImages().size() > 0) {
                        GlideApp.with(mContext)
                                .load(item.getImages().get(0).getOrigin())
                                .into(mImageViewLeftBottom);
                        mImageViewLeftBottom.setVisibility(View.VISIBLE);
                    } else {
                        mImageViewLeftBottom.setVisibility(View.GONE);
                    }
                    optionsViewHolder.setText(R.id.tv_userName, item.getUserInfo().getNickname());
                    // Prefixing an empty string turns the numeric count into text; getCount() must
                    // be non-null.
                    optionsViewHolder.setText(R.id.tv_approve_num, "" + item.getCount().getApprove());
                } else {
                    // Clearing the Glide requests stops a recycled holder from still showing the
                    // previous row's avatar or picture.
                    GlideApp.with(mContext).clear(mImageViewIcon);
                    GlideApp.with(mContext).clear(mImageViewLeftBottom);
                    mImageViewLeftBottom.setVisibility(View.GONE);
                    optionsViewHolder.setText(R.id.tv_approve_num, "");
                    optionsViewHolder.setText(R.id.tv_userName, "账号不存在");
                }

                break;


            case 1:

                SampleCoverVideo mSampleCoverVideo = optionsViewHolder.getView(R.id.v_video);
                ImageView mImageViewVideo = optionsViewHolder.getView(R.id.iv_icon);
                optionsViewHolder.setText(R.id.tv_content, item.getContent());
                FriendItem1Bean.UserInfo videoUser = item.getUserInfo();
                if (videoUser != null) {
                    GlideApp.with(mContext)
                            .load(videoUser.getAvatar())
                            .circleCrop()
                            .into(mImageViewVideo);
                    optionsViewHolder.setText(R.id.tv_userName, videoUser.getNickname());
                } else {
                    GlideApp.with(mContext).clear(mImageViewVideo);
                    optionsViewHolder.setText(R.id.tv_userName, "账号不存在");
                }
                // Unlike the picture case, the approve count is set whether or not user info
                // exists, so getCount() must be non-null here as well.
                optionsViewHolder.setText(R.id.tv_approve_num, "" + item.getCount().getApprove());
                FriendItem1Bean.VideoInfo videoInfo = item.getVideoInfo();
                // The same URL feeds both the cover image and the player setup, so video rows need
                // a non-null getVideoInfo().
                mSampleCoverVideo.loadCoverImage(videoInfo.getUrl(), R.mipmap.ah6);
                mSampleCoverVideo.setUp(videoInfo.getUrl(), true, "");
                //隐藏title和返回键
                mSampleCoverVideo.getTitleTextView().setVisibility(View.GONE);
                mSampleCoverVideo.getBackButton().setVisibility(View.GONE);
                //设置全屏按键功能
                mSampleCoverVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is replaced on every bind, so it always acts on the player
                        // view of the row currently bound.
                        mSampleCoverVideo.startWindowFullscreen(mContext, false, true);
                    }
                });
                //保存播放位置
                mSampleCoverVideo.setPlayTag(TAG);
                mSampleCoverVideo.setLockLand(true);
                // getAdapterPosition() is read during binding, so it is the row's position at that
                // moment. Together with the tag above, it labels this player.
                mSampleCoverVideo.setPlayPosition(optionsViewHolder.getAdapterPosition());
                //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
                mSampleCoverVideo.setAutoFullWithSize(true);
                //音频焦点冲突时是否释放
                mSampleCoverVideo.setReleaseWhenLossAudio(false);
                //全屏动画
                mSampleCoverVideo.setShowFullAnimation(true);
                //小屏时不触摸滑动
                mSampleCoverVideo.setIsTouchWiget(false);

                // The manager is a single shared instance, so these callbacks flip a global mute
                // flag. Playback is muted while inline and after leaving fullscreen, and unmuted
                // on entering fullscreen.
                mSampleCoverVideo.setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Mutes only when preparation finishes inline; a player that is already
                        // fullscreen keeps its sound.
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
                        // Sets the fullscreen player's title from the first callback argument,
                        // which must be a String.
                        mSampleCoverVideo.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                });
                break;
        }
    }
}
