// Stand-in for GSYVideoPlayer (not served): listener.GSYSampleCallBack.
package com.shuyu.gsyvideoplayer.listener;

/** Player events; objects are (title, player). Override the ones wanted. */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
