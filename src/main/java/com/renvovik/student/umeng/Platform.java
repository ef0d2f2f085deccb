package com.renvovik.student.umeng;

/**
 * Third-party platforms for sign-in and sharing, with the package of the app each needs.
 */
public enum Platform {

    WECHAT("com.tencent.mm", "微信"),
    QQ("com.tencent.mobileqq", "QQ");

    private final String mPackageName;
    private final String mTitle;

    Platform(String packageName, String title) {
        mPackageName = packageName;
        mTitle = title;
    }

    /** The package of the platform's app. */
    public String getPackageName() {
        return mPackageName;
    }

    /** The platform's name as shown to the user. */
    public String getTitle() {
        return mTitle;
    }
}
