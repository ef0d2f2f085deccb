// Stand-in for the Wildfire IM SDK's ChatManager (not served by any registry). The IM server
// cannot be had here, so this client keeps its session locally: the signed-in user and token,
// the users that have signed in on this device, the client id, push token and settings live in
// SharedPreferences, the rest in memory. The IM server lives in here too: a message sent is
// encoded, stored per conversation (in memory, from app start) and decoded again when it is
// delivered to the receive listeners.
package cn.wildfirechat.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.wildfirechat.client.NotInitializedExecption;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.message.MessageDirection;
import cn.wildfirechat.message.core.MessagePayload;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
    /** The IM server's store: conversation key -> messages sent in it, oldest first. */
    private final Map<String, List<Stored>> store = new HashMap<>();
    /** The content class of each type sent, to decode its payloads with. */
    private final Map<Integer, Class<? extends MessageContent>> contentTypes = new ConcurrentHashMap<>();
    private final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<OnLWListener> lwListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long lastMessageId;

    /** A message as the IM server keeps it: who sent it where, and its encoded content. */
    private static final class Stored {
        long id;
        String sender;
        Conversation conversation;
        MessagePayload payload;
        long time;
    }

    /** Told when a gift has gone by, so that balances shown are fetched again. */
    public interface OnLWListener {
        void onLwCallBack();
    }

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
        synchronized (INSTANCE) {
            INSTANCE.store.clear();
        }
        INSTANCE.receiveListeners.clear();
        INSTANCE.lwListeners.clear();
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
        // The app signs in to the IM with its backend token (LoginActivity passes the X-Auth-Token),
        // which the kit's own HTTP calls send as the app token.
        this.appToken = token;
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
     * Sends the content in the conversation as the signed-in user; not connected, it fails with -1.
     * toUsers and expireDuration (only some receivers, self-destruct) are not kept here.
     */
    public void sendMessage(Conversation conversation, MessageContent content, String[] toUsers,
                            int expireDuration, SendMessageCallback callback) {
        String sender = userId;
        if (sender == null) {
            if (callback != null) {
                main.post(() -> callback.onFail(-1));
            }
            return;
        }
        Message message = deliver(sender, conversation, content);
        if (callback != null) {
            main.post(() -> {
                callback.onPrepare(message.messageId, message.serverTime);
                callback.onSuccess(message.messageId, message.serverTime);
            });
        }
    }

    /**
     * The IM server's send, also used by the app backend's server-side sends (gifts): encodes the
     * content, stores it in the conversation unless its flag says not to, and delivers it decoded
     * again to the receive listeners. conversation is seen from the sender's side.
     */
    public Message deliver(String sender, Conversation conversation, MessageContent content) {
        Stored s = new Stored();
        s.sender = sender;
        s.conversation = conversation;
        s.payload = content.encode();
        contentTypes.put(s.payload.type, content.getClass());
        synchronized (this) {
            s.id = ++lastMessageId;
            s.time = System.currentTimeMillis();
            if (content.getPersistFlag().stored()) {
                store.computeIfAbsent(key(sender, conversation), k -> new ArrayList<>()).add(s);
            }
        }
        Message message = read(s);
        main.post(() -> {
            for (OnReceiveMessageListener l : receiveListeners) {
                l.onReceiveMessage(Collections.singletonList(message), false);
            }
        });
        return message;
    }

    /** The stored messages of the signed-in user's conversation, oldest first, decoded. */
    public synchronized List<Message> getMessages(Conversation conversation) {
        List<Message> out = new ArrayList<>();
        if (userId == null) {
            return out;
        }
        for (Stored s : store.getOrDefault(key(userId, conversation), Collections.emptyList())) {
            out.add(read(s));
        }
        return out;
    }

    public synchronized void clearMessages(Conversation conversation) {
        if (userId != null) {
            store.remove(key(userId, conversation));
        }
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    public void addOnLWListener(OnLWListener listener) {
        lwListeners.add(listener);
    }

    public void removeOnLWListener(OnLWListener listener) {
        lwListeners.remove(listener);
    }

    /** Tells every OnLWListener that a gift has gone by (called where gift messages show or are sent). */
    public void setOnLWListener() {
        main.post(() -> {
            for (OnLWListener l : lwListeners) {
                l.onLwCallBack();
            }
        });
    }

    /** A single chat is kept once for both users; a group chat by its target. */
    private static String key(String user, Conversation c) {
        String where = c.target;
        if (c.type == Conversation.ConversationType.Single) {
            where = user.compareTo(c.target) < 0 ? user + "|" + c.target : c.target + "|" + user;
        }
        return c.type + "/" + where + "/" + c.line;
    }

    /** The stored message as the signed-in user sees it, its content decoded from the payload. */
    private Message read(Stored s) {
        Message m = new Message();
        m.messageId = s.id;
        m.sender = s.sender;
        m.serverTime = s.time;
        boolean mine = s.sender.equals(userId);
        m.direction = mine ? MessageDirection.Send : MessageDirection.Receive;
        m.conversation = mine || s.conversation.type != Conversation.ConversationType.Single ? s.conversation
                : new Conversation(s.conversation.type, s.sender, s.conversation.line);
        try {
            m.content = contentTypes.get(s.payload.type).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        m.content.decode(s.payload);
        return m;
    }
}
