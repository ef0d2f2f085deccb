// Stand-in for the Wildfire IM SDK's PushService (not served by any registry). Vendor push can't
// be had here: nothing registers with a push channel, but a push message handed in (by the
// Xiaomi receiver) is shown as an Android notification that opens the app.
package cn.wildfirechat.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.wildfirechat.remote.ChatManager;

public class PushService {
    private static final String CHANNEL = "wfc_push";
    private static PushService instance;
    private static int notificationId;

    private final String appName;

    /** Push channels; the id is the push type ChatManager.setDeviceToken takes. */
    public enum PushServiceType {
        Xiaomi(1);

        public final int id;

        PushServiceType(int id) {
            this.id = id;
        }
    }

    private PushService(String appName) {
        this.appName = appName;
    }

    public static PushService init(Application application, String appName) {
        instance = new PushService(appName);
        return instance;
    }

    /** Shows the pushed message as a notification unless new-message notices are off. */
    public static void didReceiveIMPushMessage(Context context, AndroidPushMessage message, PushServiceType type) {
        if (ChatManager.Instance().isGlobalSilent()) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        String title = !TextUtils.isEmpty(message.senderName) ? message.senderName
                : instance != null ? instance.appName : context.getPackageName();
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.pushContent)
                .setAutoCancel(true);
        Intent launch = launchIntent(context);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(++notificationId, builder.build());
    }

    /** Opens the app's launcher activity. */
    public static void showMainActivity(Context context) {
        Intent launch = launchIntent(context);
        if (launch != null) {
            context.startActivity(launch);
        }
    }

    private static Intent launchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
