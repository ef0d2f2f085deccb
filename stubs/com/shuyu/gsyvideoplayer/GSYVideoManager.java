// Stand-in for GSYVideoPlayer (not served; the real one renders through native ijkplayer):
// GSYVideoManager, keeping which list player is current and its play state.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** Tracks the one current player (with its list tag and position) and the full-screen one. */
public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private StandardGSYVideoPlayer mCurrent;
    private StandardGSYVideoPlayer mFullscreen;
    private boolean mNeedMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
    }

    public boolean isNeedMute() {
        return mNeedMute;
    }

    /** List position of the playing player, or -1 when nothing plays. */
    public int getPlayPosition() {
        return mCurrent != null ? mCurrent.getPlayPosition() : -1;
    }

    /** List tag of the playing player, or "" when nothing plays. */
    public String getPlayTag() {
        return mCurrent != null && mCurrent.getPlayTag() != null ? mCurrent.getPlayTag() : "";
    }

    /** Makes this player current; a different current one is released first. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (mCurrent != null && mCurrent != player) {
            mCurrent.release();
        }
        mCurrent = player;
    }

    /** Records the player now in full screen (null when it leaves). */
    public void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        mFullscreen = player;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer current = INSTANCE.mCurrent;
        INSTANCE.mCurrent = null;
        if (current != null) {
            current.release();
        }
    }

    public static void onPause() {
        if (INSTANCE.mCurrent != null) {
            INSTANCE.mCurrent.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.mCurrent != null) {
            INSTANCE.mCurrent.onVideoResume();
        }
    }

    /** Leaves full screen if a player is in it; true when it did (the back press is used up). */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer full = INSTANCE.mFullscreen;
        if (full == null) {
            return false;
        }
        full.quitWindowFullscreen();
        return true;
    }
}
