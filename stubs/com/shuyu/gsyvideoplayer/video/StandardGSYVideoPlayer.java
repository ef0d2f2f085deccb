// Stand-in for GSYVideoPlayer (not served; video rendering needs native ijkplayer):
// video.StandardGSYVideoPlayer, the base of the app's SampleCoverVideo.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * A player frame: a cover image, a title and back button on top, a start button in the middle and
 * a full-screen button at the bottom right. No video is decoded here; play, pause and full-screen
 * state are kept in fields and reported to {@link GSYVideoManager} and the callback.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected ImageView mCoverImage;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mStartButton;
    protected TextView mTitleTextView;

    protected String mUrl;
    protected String mTitle = "";
    /**
     * This stub stores these flags but never reads them, while the real player acts on them for
     * caching, looping, orientation lock, full-screen sizing, audio-focus release, animation and
     * touch gestures.
     */
    protected boolean mCacheWithPlay;
    protected boolean mLooping;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mIfCurrentIsFullscreen;
    protected int mPlayPosition = -1;
    protected String mPlayTag = "";
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected GSYSampleCallBack mVideoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int icon = Math.round(40 * context.getResources().getDisplayMetrics().density);
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBackButton = icon(context, android.R.drawable.ic_menu_revert, icon, Gravity.TOP | Gravity.START);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, icon, Gravity.TOP);
        titleParams.leftMargin = icon;
        addView(mTitleTextView, titleParams);
        mStartButton = icon(context, android.R.drawable.ic_media_play, icon, Gravity.CENTER);
        mFullscreenButton = icon(context, android.R.drawable.ic_menu_crop, icon, Gravity.BOTTOM | Gravity.END);
        mStartButton.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startPlayLogic();
            }
        });
        mFullscreenButton.setOnClickListener(v -> startWindowFullscreen(getContext(), false, true));
        mBackButton.setOnClickListener(v -> quitWindowFullscreen());
    }

    private ImageView icon(Context context, int res, int size, int gravity) {
        ImageView view = new ImageView(context);
        view.setImageResource(res);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    /** Sets the video; cacheWithPlay asks for a local cache while playing. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        return true;
    }

    /** Starts playing the set URL; this becomes the manager's current player. */
    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        // The real player prepares the video and then calls onPrepared on the callback, while this
        // stub goes straight to the playing state and never calls onPrepared.
        setState(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playing and goes back to the cover. */
    public void release() {
        setState(CURRENT_STATE_NORMAL);
    }

    protected void setState(int state) {
        mCurrentState = state;
        mStartButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Enters full screen; the callback gets (url, title, player). */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The real player builds a separate full-screen player in the window's decor view and
        // hides the bars as asked, and getCurrentPlayer then returns that copy; this stub ignores
        // actionBar and statusBar and only flips a flag and tells the manager.
        if (!mIfCurrentIsFullscreen) {
            mIfCurrentIsFullscreen = true;
            GSYVideoManager.instance().setFullscreenPlayer(this);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
            }
        }
        return this;
    }

    /** Leaves full screen, if in it; the callback gets (url, title, player). */
    public void quitWindowFullscreen() {
        if (mIfCurrentIsFullscreen) {
            mIfCurrentIsFullscreen = false;
            GSYVideoManager.instance().setFullscreenPlayer(null);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
            }
        }
    }

    /** The player on screen: there is no separate full-screen copy, so this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public ImageView getCoverImage() {
        return mCoverImage;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public String getPlayTag() {
        return mPlayTag;
    }
}
