/*
 * Wraps UMShareAPI so callers deal only in Platform values, each mapped to a WeChat or QQ media
 * type. Both login and share first check that the platform's app is installed. A missing app is
 * reported to the listener as an error, without calling the SDK. The SDK's callbacks become calls
 * on the app's listener, with the Platform taken from the request rather than from the SDK's media
 * argument. Sign-in results come back through the activity, so the activity's results are passed
 * on to onActivityResult for a login to finish.
 */
package com.renvovik.student.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * Entry to the Umeng social SDK: third-party sign-in and sharing, with the outcome handed to the
 * app's own listeners.
 */
public final class UmengClient {

    private UmengClient() {
    }

    public static void init(Application application) {
        // Getting the API with the application creates the SDK's shared instance before any
        // activity asks for it.
        UMShareAPI.get(application);
    }

    /** True when the platform's app is installed on this device. */
    public static boolean isAppInstalled(Context context, Platform platform) {
        try {
            // getPackageInfo throws NameNotFoundException for a package not on the device, which
            // is the only path that returns false.
            context.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static SHARE_MEDIA media(Platform platform) {
        // Any platform other than WECHAT maps to QQ, so a new enum value needs its own case here.
        return platform == Platform.WECHAT ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ;
    }

    /** Starts a sign-in; the outcome reaches the listener. */
    public static void login(Activity activity, Platform platform, UmengLogin.OnLoginListener listener) {
        // A null listener stops the call before anything starts, since no outcome could be
        // reported.
        if (listener == null) {
            return;
        }
        if (!isAppInstalled(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform.getTitle() + "未安装"));
            return;
        }
        UMShareAPI.get(activity).getPlatformInfo(activity, media(platform), new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // Reads the SDK's uid, access_token, name, gender and iconurl keys into LoginData
                // in that order; a missing key gives null for that field.
                listener.onSucceed(platform, new UmengLogin.LoginData(data.get("uid"), data.get("access_token"),
                        data.get("name"), data.get("gender"), data.get("iconurl")));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                listener.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                listener.onCancel(platform);
            }
        });
    }

    /** Shares a link (title, description, logo, url) to the platform; the outcome reaches the listener. */
    public static void share(Activity activity, Platform platform, String title, String description, int logo,
                             String url, UmengShare.OnShareListener listener) {
        if (listener == null) {
            return;
        }
        if (!isAppInstalled(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform.getTitle() + "未安装"));
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        web.setThumb(new UMImage(activity, logo));
        // Nothing is sent until the final share() call; the callback maps the SDK's result onto
        // onSucceed, onError or onCancel for the requested platform.
        new ShareAction(activity).setPlatform(media(platform)).withMedia(web).setCallback(new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                listener.onSucceed(platform);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                listener.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                listener.onCancel(platform);
            }
        }).share();
    }

    /** Hands an activity result on to the SDK, which completes a sign-in with it. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
