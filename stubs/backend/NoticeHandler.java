// Stands in for the app's backend (which can't be had here): the notices of the messages tab,
// read from what the friend circle (FeedHandler) and the gifts (KitGiftHandler) keep: the likes of
// the user's posts and comments, the posts mentioning the user, the comments on the user's posts
// and the replies to the user's comments, the gifts received (in chats and on posts), and the
// posts the user saved.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * GET approve, at, comment/receive, gift, collect {lastId, pageSize}: {"list"}, newest first, rows
 * as ApproveBean.ListDate reads them (who: userInfo and followStatus; the post: feed, feedInfo or
 * feedItem), paged after the row whose id is lastId.
 */
final class NoticeHandler {

    private final FeedHandler feeds;

    NoticeHandler(FeedHandler feeds) {
        this.feeds = feeds;
    }

    void register(BackendServer server) {
        server.route("GET", "approve", call -> page(call, likes(call.user())));
        server.route("GET", "at", call -> page(call, mentions(call.user())));
        server.route("GET", "comment/receive", call -> page(call, comments(call.user())));
        server.route("GET", "gift", call -> page(call, gifts(call.user())));
        server.route("GET", "collect", call -> page(call, collection(call.user())));
    }

    private static JSONObject page(Call call, List<JSONObject> rows) {
        return FeedHandler.cursor(rows, call.num("lastId", 0), call.num("pageSize", 20), null);
    }

    /** Others' likes of the user's posts and comments; the post liked (or commented on) with its author. */
    private List<JSONObject> likes(User me) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = feeds.approves.size() - 1; i >= 0; i--) {
            FeedHandler.Approve a = feeds.approves.get(i);
            if (a.ownerId == me.id && a.userId != me.id) {
                JSONObject row = feeds.likeRow(me.id, a);
                JSONObject feed = row.getJSONObject("feed");
                feed.put("userInfo", brief(me, feeds.feeds.get(feed.getIntValue("id")).userId));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Others' posts that mention the user. */
    private List<JSONObject> mentions(User me) {
        List<JSONObject> rows = new ArrayList<>();
        for (FeedHandler.Feed f : newestFirst()) {
            if (f.userId != me.id && feeds.visible(me, f)
                    && FeedHandler.array(f.sent, "atUserIds").stream().anyMatch(id -> String.valueOf(me.id).equals(String.valueOf(id)))) {
                rows.add(row(me, f.id, f.userId, f.createdAt).fluentPut("type", 0).fluentPut("feed", post(me, f)));
            }
        }
        return rows;
    }

    /** Others' comments on the user's posts (commentType 0) and replies to the user's comments (1). */
    private List<JSONObject> comments(User me) {
        List<JSONObject> rows = new ArrayList<>();
        List<FeedHandler.Comment> all = new ArrayList<>(feeds.comments.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            FeedHandler.Comment c = all.get(i);
            FeedHandler.Feed f = feeds.feeds.get(c.feedId);
            if (c.userId != me.id && (c.replyUserId == me.id || f.userId == me.id)) {
                rows.add(row(me, c.id, c.userId, c.createdAt).fluentPut("commentType", c.replyUserId == me.id ? 1 : 0)
                        .fluentPut("feedInfo", post(me, f).fluentPut("content", c.content)).fluentPut("feed", post(me, f)));
            }
        }
        return rows;
    }

    /** Gifts given to the user: in a chat (no feed) or to one of the user's posts. */
    private List<JSONObject> gifts(User me) {
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> given = KitGiftHandler.given();
        for (int i = given.size() - 1; i >= 0; i--) {
            JSONObject g = given.get(i);
            FeedHandler.Feed f = feeds.feeds.get(g.getIntValue("feedId"));
            if (g.getIntValue("targetUserId") == me.id) {
                rows.add(row(me, g.getIntValue("id"), g.getIntValue("userId"), g.getLongValue("createdAt"))
                        .fluentPut("giftType", g.getIntValue("giftType")).fluentPut("feed", f == null ? null : post(me, f)));
            }
        }
        return rows;
    }

    /** The posts the user saved (that the user may still see). */
    private List<JSONObject> collection(User me) {
        List<JSONObject> rows = new ArrayList<>();
        for (FeedHandler.Feed f : newestFirst()) {
            if (feeds.collects.getOrDefault(f.id, Set.of()).contains(me.id) && feeds.visible(me, f)) {
                rows.add(row(me, f.id, f.userId, f.createdAt).fluentPut("feedItem", post(me, f)));
            }
        }
        return rows;
    }

    /** A notice row: its id, who (as the user sees them) and when. */
    private JSONObject row(User me, int id, int who, long createdAt) {
        return Json.of("id", id, "userInfo", brief(me, who), "followStatus", feeds.people.followStatus(me.id, who),
                "createdAt", createdAt);
    }

    private JSONObject post(User me, FeedHandler.Feed f) {
        return Json.of("id", f.id, "content", FeedHandler.content(f), "images", FeedHandler.images(f),
                "userInfo", brief(me, f.userId), "createdAt", f.createdAt);
    }

    private JSONObject brief(User me, int userId) {
        return feeds.people.brief(me.id, feeds.users.byId(userId));
    }

    private List<FeedHandler.Feed> newestFirst() {
        List<FeedHandler.Feed> all = new ArrayList<>(feeds.feeds.values());
        Collections.reverse(all);
        return all;
    }
}
