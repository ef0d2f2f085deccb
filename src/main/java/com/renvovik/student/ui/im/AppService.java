package com.renvovik.student.ui.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.brimetec.chat.kit.AppServiceProvider;

import com.renvovik.student.http.server.ReleaseServer;

/**
 * The app's services handed to the IM kit.
 */
public class AppService implements AppServiceProvider {
    private static final AppService INSTANCE = new AppService();

    private AppService() {
    }

    public static AppService Instance() {
        return INSTANCE;
    }

    /**
     * Checks that the IM setup points at a server: the app server's host must be an http(s) URL.
     * Throws IllegalStateException otherwise, so a broken build fails at start.
     */
    public static void validateConfig(Context context) {
        String host = new ReleaseServer().getHost();
        if (TextUtils.isEmpty(host) || !(host.startsWith("http://") || host.startsWith("https://"))) {
            Log.e("AppService", "app server host not set: " + host);
            throw new IllegalStateException("IM config: app server host is not set");
        }
    }
}
