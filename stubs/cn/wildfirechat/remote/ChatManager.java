// Stand-in for the Wildfire IM SDK's ChatManager (not served by any registry). The IM server
// cannot be had here, so this client keeps its session locally: the signed-in user and token,
// the users that have signed in on this device, the client id, push token and settings live in
// SharedPreferences, the rest in memory.
package cn.wildfirechat.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import cn.wildfirechat.client.NotInitializedExecption;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ChatManager {
    private static final String PREFS = "wfc_client";
    private static final ChatManager INSTANCE = new ChatManager();

    private Context context;
    private String userId;
    private String token;
    private String appToken;
    private String target;
    private boolean helpHelp;
    private Handler workHandler;
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    /** The IM server's side: the messages of each conversation, oldest first. */
    private final Map<Conversation, List<Message>> messages = new HashMap<>();
    private long lastMessageId;

    private ChatManager() {
    }

    public static ChatManager Instance() {
        return INSTANCE;
    }

    /**
     * Binds the client to the app and restores the session of the last connected user; the
     * in-memory state of an earlier app start is dropped.
     */
    public static synchronized void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appToken = null;
        INSTANCE.target = null;
        INSTANCE.helpHelp = false;
        INSTANCE.userInfos.clear();
        INSTANCE.messages.clear();
        if (INSTANCE.workHandler != null) {
            INSTANCE.workHandler.getLooper().quitSafely();
            INSTANCE.workHandler = null;
        }
        SharedPreferences sp = INSTANCE.prefs();
        INSTANCE.userId = sp.getString("user_id", null);
        INSTANCE.token = sp.getString("token", null);
    }

    private SharedPreferences prefs() {
        if (context == null) {
            throw new IllegalStateException("ChatManager.init has not been called");
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Signs the user in and keeps the session. Returns true when the user is new on this device
     * (no local session data yet, so it has to be set up first), false when the user has
     * connected here before: the callers open the home screen only on false and connect again
     * on true.
     */
    public boolean connect(String userId, String token) {
        SharedPreferences sp = prefs();
        Set<String> known = new HashSet<>(sp.getStringSet("known_users", new HashSet<>()));
        boolean isNewUser = known.add(userId);
        this.userId = userId;
        this.token = token;
        sp.edit().putString("user_id", userId).putString("token", token)
                .putStringSet("known_users", known).apply();
        return isNewUser;
    }

    /**
     * Ends the session. disablePush also drops this device's push token; clearSession also
     * wipes the user's local data, so the next connect counts as a new user again.
     */
    public void disconnect(boolean disablePush, boolean clearSession) {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor editor = sp.edit().remove("user_id").remove("token");
        if (disablePush) {
            editor.remove("device_token").remove("push_type");
        }
        if (clearSession && userId != null) {
            Set<String> known = new HashSet<>(sp.getStringSet("known_users", new HashSet<>()));
            known.remove(userId);
            editor.putStringSet("known_users", known);
            userInfos.clear();
        }
        editor.apply();
        userId = null;
        token = null;
    }

    /** Id of this app install, made once and kept. */
    public String getClientId() {
        SharedPreferences sp = prefs();
        String id = sp.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("client_id", id).apply();
        }
        return id;
    }

    /** The connected user, or null when signed out. */
    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /** The app backend's auth token, sent by the chat kit's own HTTP calls. */
    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getAppToken() {
        return appToken;
    }

    /** The user the open chat is with. */
    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    /** Whether the open chat belongs to an errand (help) order. */
    public void setHelpHelp(boolean helpHelp) {
        this.helpHelp = helpHelp;
    }

    public boolean isHelpHelp() {
        return helpHelp;
    }

    /** Registers this device's push token; pushType 1 is the Xiaomi channel. */
    public void setDeviceToken(String token, int pushType) throws NotInitializedExecption {
        if (context == null) {
            throw new NotInitializedExecption();
        }
        prefs().edit().putString("device_token", token).putInt("push_type", pushType).apply();
    }

    public String getDeviceToken() {
        return context == null ? null : prefs().getString("device_token", null);
    }

    /** True when no new-message notifications are shown. */
    public boolean isGlobalSilent() {
        return context != null && prefs().getBoolean("global_silent", false);
    }

    /** The setting belongs to the signed-in user: it fails (-1) when nobody is connected. */
    public void setGlobalSilent(boolean silent, GeneralCallback callback) {
        if (context == null || userId == null) {
            callback.onFail(-1);
            return;
        }
        prefs().edit().putBoolean("global_silent", silent).apply();
        callback.onSuccess();
    }

    /** The IM profile of a user; without a user directory its name is the user id. */
    public UserInfo getUserInfo(String userId, boolean refresh) {
        UserInfo info = userInfos.get(userId);
        if (info == null) {
            info = new UserInfo(userId);
            userInfos.put(userId, info);
        }
        return info;
    }

    /** Background thread for work such as preparing media before sending. */
    public synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("wfc-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    /**
     * Sends the content to the conversation as the connected user: the message is stored with the
     * content as the receiver reads it (encoded to its payload and decoded into a new instance).
     * Fails with -1 when nobody is connected.
     */
    public void sendMessage(Conversation conversation, MessageContent content, String[] toUsers, int expireDuration,
                            SendMessageCallback callback) {
        long now = System.currentTimeMillis();
        MessageContent received;
        try {
            received = content.getClass().getDeclaredConstructor().newInstance();
            received.decode(content.encode());
        } catch (ReflectiveOperationException e) {
            received = null;
        }
        if (userId == null || received == null) {
            callback.onFail(-1);
            return;
        }
        Message message = new Message();
        message.messageId = message.messageUid = ++lastMessageId;
        message.conversation = conversation;
        message.sender = userId;
        message.toUsers = toUsers;
        message.content = received;
        message.serverTime = now;
        messages.computeIfAbsent(conversation, c -> new ArrayList<>()).add(message);
        callback.onPrepare(message.messageUid, now);
        callback.onSuccess(message.messageUid, now);
    }

    /** The messages of the conversation, oldest first. */
    public List<Message> getMessages(Conversation conversation) {
        return new ArrayList<>(messages.getOrDefault(conversation, new ArrayList<>()));
    }
}
