// Stand-in for the Qiniu Android SDK (not usable as served): common.FixedZone.
package com.qiniu.android.common;

/** A region with a fixed upload host. */
public class FixedZone extends Zone {

    /** North China. */
    public static final FixedZone zone1 = new FixedZone("upload-z1.qiniup.com");

    private final String mUpHost;

    public FixedZone(String upHost) {
        mUpHost = upHost;
    }

    @Override
    public String getUpHost() {
        return mUpHost;
    }
}
