// Stand-in for GSYVideoPlayer (not served; ijkplayer is native code): player.IjkPlayerManager.
package com.shuyu.gsyvideoplayer.player;

/** Holds the ijkplayer log level setting; there is no native player to hand it to. */
public class IjkPlayerManager {

    private static int sLogLevel;

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }
}
