package com.renvovik.student.ui.video;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The feed's video player: a GSY player whose cover is a frame of the video itself, loaded by
 * Glide, with a placeholder until it is there.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the video's first frame as the cover; res is shown while it loads or when it fails.
     */
    public void loadCoverImage(String url, int res) {
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .placeholder(res)
                .error(res)
                .into(getCoverImage());
    }
}
