/*
 * Ends the user session by clearing the cached user record, disconnecting the chat manager and
 * wiping the "config" and "moment" preference files. logoutToLogin does the same, then opens the
 * login screen and passes LoginActivity to the activity stack manager's finishAllActivities.
 * Access is through a lazily created singleton.
 */
package com.renvovik.student.ui.util;

import android.content.Context;
import android.content.Intent;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.helper.ActivityStackManager;
import com.renvovik.student.ui.activity.LoginActivity;

public class LogoutApp {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile LogoutApp instance;

    private LogoutApp() {}

    public static LogoutApp getInstance() {
        if (instance == null) {
            synchronized (LogoutApp.class) {
                if (instance == null) {
                    instance = new LogoutApp();
                }
            }
        }
        return instance;
    }

    public void logout(Context context){
        CacheDateEngine.getInstance().save("user_info", "");
        ChatManagerHolder.gChatManager.disconnect(true,false);
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("moment", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public void logoutToLogin(Context context){
        CacheDateEngine.getInstance().save("user_info", "");
        ChatManagerHolder.gChatManager.disconnect(true,false);
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("moment", Context.MODE_PRIVATE).edit().clear().apply();
        // FLAG_ACTIVITY_NEW_TASK lets this start succeed from a non-Activity context such as the
        // application context.
        context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ActivityStackManager.getInstance().finishAllActivities(LoginActivity.class);
    }
}
