// Stand-in for the Qiniu Android SDK (7.5.2 is served but lacks two Builder calls the app makes;
// Qiniu's cloud can't be had): common.Zone.
package com.qiniu.android.common;

/** A Qiniu storage region, known by its upload host. */
public abstract class Zone {

    public abstract String getUpHost();
}
