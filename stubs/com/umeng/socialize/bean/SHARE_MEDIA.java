// Stand-in for Umeng's social SDK (com.umeng.umsdk:share-core is not served): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
