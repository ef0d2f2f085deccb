/*
 * Static holder of build constants, each returned as a literal: version name and code, package
 * name, a debug flag and a Bugly id.
 */
package com.renvovik.student.other;

public final class AppConfig {

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        return "3.1.3";
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        return "com.renvovik.student";
    }

    /**
     * 是否为开发版本
     */
    public static boolean isDebug() {
        // Always false, so callers never take debug-only branches.
        return false;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        return 27;
    }

    /**
     * Bugly Id
     */
    public static String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }
}
