/*
 * Sends Xiaomi push broadcasts to the app's own package and checks what follows. A JSON message
 * posts a notification titled by senderName with pushContent as its text; a body that is not JSON,
 * or an arrived notification, posts nothing; a clicked one starts SplashActivity. A register
 * command with result code 0 stores its reg id as the IM device token, while code 1 leaves the
 * token unset.
 */
package cn.wildfirechat.push.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.wildfirechat.remote.ChatManager;

import com.renvovik.student.AppTest;
import com.renvovik.student.ui.activity.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** E6: Xiaomi pushes reach the IM push service through the app's receiver. */
public class MiMessageReceiverTest extends AppTest {

    /**
     * The intent carries the Xiaomi receive action, is limited to the app's package and holds the
     * message under the given key with the clicked flag; idle lets the receiver run.
     */
    private static void push(String key, Serializable message, boolean clicked) {
        app().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName())
                .putExtra(key, message).putExtra(PushMessageReceiver.KEY_CLICKED, clicked));
        idle();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushIsShownATapOpensTheAppAndTheRegIdIsKept() {
        launch();
        // Drains any start left from launch, so the later nextStarted sees only the tap's start.
        nextStarted();
        push(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage(
                "{\"sender\":\"10002\",\"senderName\":\"小明\",\"pushContent\":\"你好\"}", null, null, null, false), false);
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("小明", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你好", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A body that is not JSON is dropped; an arrived notification is only recorded.
        push(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage("not json", "topic", null, null, false), false);
        push(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage("{}", null, null, null, true), false);
        assertEquals(1, notifications().size());

        push(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage("{}", null, null, null, true), true);
        Intent opened = nextStarted();
        assertNotNull(opened);
        // A tapped push opens the app at its splash screen.
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        // Result code 1 leaves the token null, while the same command with code 0 stores "reg-2".
        push(PushMessageReceiver.KEY_COMMAND, new MiPushCommandMessage("register", Collections.singletonList("reg-1"), 1), false);
        assertEquals(null, ChatManager.Instance().getDeviceToken());
        push(PushMessageReceiver.KEY_COMMAND, new MiPushCommandMessage("register", Collections.singletonList("reg-2"), 0), false);
        assertEquals("reg-2", ChatManager.Instance().getDeviceToken());
    }
}
