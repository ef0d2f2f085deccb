// Stand-in for the Xiaomi push SDK (not served): PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Receives Xiaomi push broadcasts and hands them to the callbacks. There is no Xiaomi push
 * service here; a broadcast carrying a {@link MiPushMessage} under {@link #KEY_MESSAGE} or a
 * {@link MiPushCommandMessage} under {@link #KEY_COMMAND} is dispatched like the real one.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";
    /** Boolean extra: the message was a notification that the user tapped (else it arrived). */
    public static final String KEY_CLICKED = "key_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable message = intent.getSerializableExtra(KEY_MESSAGE);
        if (message instanceof MiPushMessage) {
            MiPushMessage push = (MiPushMessage) message;
            if (!push.isNotified()) {
                onReceivePassThroughMessage(context, push);
            } else if (intent.getBooleanExtra(KEY_CLICKED, false)) {
                onNotificationMessageClicked(context, push);
            } else {
                onNotificationMessageArrived(context, push);
            }
        }
        Serializable command = intent.getSerializableExtra(KEY_COMMAND);
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage result = (MiPushCommandMessage) command;
            onCommandResult(context, result);
            if ("register".equals(result.getCommand())) {
                onReceiveRegisterResult(context, result);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
