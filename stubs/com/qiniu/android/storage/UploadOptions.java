// Stand-in for the Qiniu Android SDK (not usable as served): storage.UploadOptions.
package com.qiniu.android.storage;

/** Extra upload options; callers pass null, and none are taken. */
public final class UploadOptions {
}
