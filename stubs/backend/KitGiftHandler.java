// Stands in for the app's backend (which can't be had here): the chat kit's gift calls on its
// own host (ReleaseServesHost): the gift prices (reference data, gifts.json), the wallet balance
// and sending a gift, which the server hands to the IM as a gift message in the users' chat.
package backend;

import cn.wildfirechat.message.LWMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** GET gift/config, GET wallet, POST gift {giftNum, giftType, operationType, targetUserId}. Amounts in fen. */
public final class KitGiftHandler {

    private static List<JSONObject> gifts;
    private static KitGiftHandler current;

    private final Users users;
    private final List<JSONObject> sent = new ArrayList<>();

    KitGiftHandler(Users users) {
        this.users = users;
        current = this;
    }

    void register(BackendServer server) {
        server.route("GET", "gift/config", call -> Json.of("list", gifts()));
        server.route("GET", "wallet", call -> Json.of("balance", WalletHandler.balance(call.user().id)));
        server.route("POST", "gift", this::send);
    }

    private Object send(Call call) {
        int feedId = call.num("feedId", 0);
        if (feedId > 0) {
            // A gift to a post goes to its author (FeedHandler).
            Object answer = FeedHandler.giveToFeed(call);
            record(call, FeedHandler.current.feeds.get(feedId).userId);
            return answer;
        }
        User from = call.user();
        User to = users.byId(call.num("targetUserId", -1));
        if (to == null || to == from) {
            throw new Refusal("USER_NOT_FOUND", "用户不存在");
        }
        int type = call.num("giftType", -1);
        if (type < 0 || type >= gifts().size()) {
            throw new Refusal("GIFT_NOT_FOUND", "礼物不存在");
        }
        int num = call.num("giftNum", 0);
        if (num < 1) {
            throw new Refusal("BAD_REQUEST", "礼物数量错误");
        }
        int cost = gifts().get(type).getIntValue("price") * num;
        WalletHandler.charge(from.id, cost, 1, "赠送礼物" + gifts().get(type).getString("name"));
        WalletHandler.credit(to.id, cost, 1, "收到礼物" + gifts().get(type).getString("name"));
        record(call, to.id);
        ChatManager.Instance().deliver(String.valueOf(from.id),
                new Conversation(Conversation.ConversationType.Single, String.valueOf(to.id), 0),
                new LWMessageContent(type, num));
        call.message("赠送成功");
        return null;
    }

    /** Keeps the gift given (in a chat, or to a post: feedId), for the receiver's gift notices. */
    private void record(Call call, int to) {
        int type = call.num("giftType", -1);
        int num = call.num("giftNum", 0);
        sent.add(Json.of("id", sent.size() + 1, "userId", call.user().id, "targetUserId", to, "giftType", type,
                "giftNum", num, "amount", gifts().get(type).getIntValue("price") * num, "feedId", call.num("feedId", 0),
                "createdAt", System.currentTimeMillis()));
    }

    /** The gifts given so far (in chats and to posts), oldest first. */
    static List<JSONObject> given() {
        return current.sent;
    }

    /** Tests: the gifts sent so far, oldest first. */
    public static List<JSONObject> sent() {
        synchronized (BackendServer.start()) {
            return new ArrayList<>(current.sent);
        }
    }

    private static synchronized List<JSONObject> gifts() {
        if (gifts == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream("gifts.json")) {
                gifts = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), JSONObject.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return gifts;
    }
}
