package com.renvovik.student.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.renvovik.student.ui.util.Logger;

/**
 * Entry to the Umeng sign-in service. The Umeng social SDK is not available to this build, so
 * sign-in cannot complete: {@link #login} reports an error (the platform's app is missing, or the
 * service is unavailable) through the listener's own error path.
 */
public final class UmengClient {

    private UmengClient() {
    }

    public static void init(Application application) {
        Logger.getInstance().i("UmengClient init: third-party sign-in service unavailable in this build");
    }

    /** True when the platform's app is installed on this device. */
    public static boolean isAppInstalled(Context context, Platform platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts a sign-in; the outcome reaches the listener. */
    public static void login(Activity activity, Platform platform, UmengLogin.OnLoginListener listener) {
        if (listener == null) {
            return;
        }
        if (!isAppInstalled(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform.getTitle() + "未安装"));
            return;
        }
        listener.onError(platform, new IllegalStateException(platform.getTitle() + "登录服务不可用"));
    }

    /**
     * Shares a link (title, description, logo, url) to the platform; the outcome reaches the
     * listener. Like sign-in, the share service can't complete here: it reports an error.
     */
    public static void share(Activity activity, Platform platform, String title, String description, int logo,
                             String url, UmengShare.OnShareListener listener) {
        if (listener == null) {
            return;
        }
        if (!isAppInstalled(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform.getTitle() + "未安装"));
            return;
        }
        listener.onError(platform, new IllegalStateException(platform.getTitle() + "分享服务不可用"));
    }

    /** Forwards an activity result to the sign-in service (nothing to forward here). */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
