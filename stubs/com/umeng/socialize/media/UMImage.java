// Stand-in for Umeng's social SDK (com.umeng.umsdk:share-core is not served): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
