/*
 * Receives callbacks from the Xiaomi push SDK and routes them into the chat client. Pass-through
 * payloads are parsed as JSON into an AndroidPushMessage and handed to PushService, tagged as
 * Xiaomi. A notification click opens the main activity, and a successful registration sends the
 * registration id to ChatManager as the device token. The other callbacks record the latest
 * registration id, alias, topic, user account and accept-time window in instance fields, and later
 * calls overwrite them.
 */
package cn.wildfirechat.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.wildfirechat.client.NotInitializedExecption;
import cn.wildfirechat.push.AndroidPushMessage;
import cn.wildfirechat.push.PushService;
import cn.wildfirechat.remote.ChatManager;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;

public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * Per-instance copies of the last values the SDK reported; each callback overwrites them, and
     * nothing here resets them.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e("MiPushReceiver", "onReceivePassThroughMessage---->");
        mMessage = message.getContent();
        try {
            // Content that is not valid JSON throws JSONException before PushService is called; it
            // is logged, and the topic, alias or account below is still recorded.
            PushService.didReceiveIMPushMessage(context, AndroidPushMessage.messageFromJson(mMessage), PushService.PushServiceType.Xiaomi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first non-empty value of topic, alias and user account is stored, checked in
        // that order; the other two fields keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.e("MiPushReceiver", "onNotificationMessageClicked---->");
        // The message itself is not read; every click opens the same main activity.
        PushService.showMainActivity(context);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.e("MiPushReceiver", "onNotificationMessageArrived---->");
        // Unlike the pass-through path, the content here is only stored and not handed to
        // PushService.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.e("MiPushReceiver", "onCommandResult---->");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Guards against a null or short argument list: with one argument cmdArg2 is null, and
        // with none both are null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command updates its field only when the result code is 0; a failing command, or one
        // not listed, changes nothing.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time supplies two arguments, stored as the start and end of the window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a successful register result reaches the chat client; a failure leaves mRegId
            // and the device token as they were.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // If ChatManager.Instance() throws NotInitializedExecption, the token is not sent
                // and only the stack trace is printed; nothing here retries it.
                try {
                    Log.e("MiPushReceiver", "onReceiveRegisterResult---->"+mRegId);
                    // 1 is the push type id of the Xiaomi channel
                    ChatManager.Instance().setDeviceToken(mRegId, 1);
                } catch (NotInitializedExecption notInitializedExecption) {
                    notInitializedExecption.printStackTrace();
                }
            }
        }
    }
}
