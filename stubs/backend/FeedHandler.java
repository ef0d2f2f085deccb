// Stands in for the app's backend (which can't be had here): the friend circle — posts, likes,
// collections, comments and replies, gifts to posts (paid from the coin balance), search and users'
// home pages. Gift prices are reference data (gifts.json).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * feed (list by type/order/filter, POST), feed/{id} GET/DELETE, feed/{id}/approve, approve and
 * collect POST/DELETE, comment GET/POST, comment/sub, comment/{id} DELETE, gift to a post,
 * feed/search, feed/search/tag, feed/search/hotKeyword, personal/{id} with /feed,
 * /approve, /follow, /fans. Lists page by cursor: lastId is the id of the last row
 * shown, 0 for the first page. A gift's price (coins are fen) moves from the giver's wallet to the
 * author's (WalletHandler).
 */
public final class FeedHandler {

    /** The handler of the running server, for the tests' accessors and the notices (NoticeHandler). */
    static FeedHandler current;

    final Users users;
    final People people;
    final Map<Integer, Feed> feeds = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Approve> approves = new ArrayList<>();
    /** feed id -> users who collected it. */
    final Map<Integer, Set<Integer>> collects = new HashMap<>();
    /** feed id -> number of gifts given to it. */
    private final Map<Integer, Integer> giftCounts = new HashMap<>();
    private int lastId;

    FeedHandler(Users users, People people) {
        this.users = users;
        this.people = people;
    }

    static final class Feed {
        int id;
        int userId;
        long createdAt;
        JSONObject sent;
    }

    static final class Comment {
        int id;
        int feedId;
        int userId;
        /** 0 for a top-level comment, else the top-level comment it is a reply under. */
        int rootId;
        /** The author of the comment it answers, 0 for a top-level comment. */
        int replyUserId;
        String content;
        long createdAt;
    }

    static final class Approve {
        int id;
        /** 0 a feed, 1 a comment. */
        int type;
        int resourceId;
        int userId;
        int ownerId;
        long createdAt;
    }

    void register(BackendServer server) {
        current = this;
        server.route("GET", "feed", this::list);
        server.route("POST", "feed", this::publish);
        server.route("GET", "feed/*", call -> {
            User me = call.user();
            String[] rest = call.rest.split("/");
            Feed feed = visibleFeed(me, People.id(rest[0]));
            if (rest.length > 1 && rest[1].equals("approve")) {
                return cursor(likers(me, feed), call.num("lastId", 0), call.num("pageSize", 10), null);
            }
            return feedJson(me.id, feed);
        });
        server.route("DELETE", "feed/*", call -> {
            User me = call.user();
            Feed feed = visibleFeed(me, People.id(call.rest));
            if (feed.userId != me.id) {
                throw new Refusal("FORBIDDEN", "只能删除自己的动态");
            }
            feeds.remove(feed.id);
            comments.values().removeIf(c -> c.feedId == feed.id);
            approves.removeIf(a -> a.type == 0 ? a.resourceId == feed.id : !comments.containsKey(a.resourceId));
            call.message("删除成功");
            return Json.of("id", feed.id);
        });
        server.route("POST", "approve", call -> approve(call, true));
        server.route("DELETE", "approve", call -> approve(call, false));
        server.route("POST", "collect", call -> collect(call, true));
        server.route("DELETE", "collect", call -> collect(call, false));
        server.route("GET", "comment", call -> {
            User me = call.user();
            Feed feed = visibleFeed(me, call.num("feedId", 0));
            List<JSONObject> list = new ArrayList<>();
            for (Comment c : newestFirst(comments.values(), c -> c.feedId == feed.id && c.rootId == 0)) {
                list.add(commentJson(me.id, c));
            }
            return cursor(list, call.num("lastId", 0), call.num("pageSize", 20), null);
        });
        server.route("GET", "comment/sub", call -> {
            User me = call.user();
            int root = call.num("rootCommentId", 0);
            List<JSONObject> list = new ArrayList<>();
            for (Comment c : newestFirst(comments.values(), c -> c.rootId == root)) {
                list.add(replyJson(me.id, c));
            }
            return cursor(list, call.num("lastId", 0), call.num("pageSize", 20), null);
        });
        server.route("POST", "comment", this::comment);
        server.route("DELETE", "comment/*", call -> {
            User me = call.user();
            Comment comment = comments.get(People.id(call.rest));
            if (comment == null) {
                throw new Refusal("NOT_FOUND", "评论不存在或者已删除");
            }
            if (comment.userId != me.id && feeds.get(comment.feedId).userId != me.id) {
                throw new Refusal("FORBIDDEN", "只能删除自己的评论或自己动态下的评论");
            }
            comments.values().removeIf(c -> c.id == comment.id || c.rootId == comment.id);
            approves.removeIf(a -> a.type == 1 && !comments.containsKey(a.resourceId));
            call.message("删除成功");
            return Json.of("id", comment.id);
        });
        server.route("GET", "feed/search", call -> {
            User me = call.user();
            String keyword = call.need("keyword", "请输入关键字");
            boolean byTag = call.num("type", 0) == 1;
            List<JSONObject> list = new ArrayList<>();
            for (Feed feed : newestFirst(feeds.values(), f -> visible(me, f))) {
                boolean tagged = tags(feed).stream().anyMatch(t -> t.contains(keyword));
                if (tagged || (!byTag && content(feed).contains(keyword))) {
                    list.add(feedJson(me.id, feed));
                }
            }
            return cursor(list, call.num("lastId", 0), call.num("pageSize", 20), null);
        });
        server.route("GET", "feed/search/tag", call -> {
            User me = call.user();
            String keyword = call.need("keyword", "请输入话题");
            List<JSONObject> list = new ArrayList<>();
            for (String tag : tagsByUse(me)) {
                if (tag.toLowerCase().contains(keyword.toLowerCase()) && list.size() < call.num("pageSize", 20)) {
                    list.add(Json.of("tagName", tag));
                }
            }
            return Json.of("list", list);
        });
        server.route("GET", "feed/search/hotKeyword", call -> {
            List<JSONObject> list = new ArrayList<>();
            for (String tag : tagsByUse(call.user())) {
                if (list.size() < 10) {
                    list.add(Json.of("keyword", tag));
                }
            }
            return Json.of("list", list);
        });
        server.route("GET", "personal/*", this::personal);
    }

    /**
     * type 1 hot, 2 the caller's school (order 1 hot, 0 newest), 3 followed users (filter 1 only
     * mutual friends), 4 newest; only the posts the caller may see.
     */
    private Object list(Call call) {
        User me = call.user();
        int type = call.num("type", 1);
        boolean hot = type == 1 || (type == 2 && call.num("order", 0) == 1);
        Predicate<Feed> wanted;
        if (type == 2) {
            wanted = f -> Objects.equals(users.byId(f.userId).schoolCode, me.schoolCode);
        } else if (type == 3) {
            int status = call.num("filter", 0) == 1 ? 2 : 1;
            wanted = f -> people.followStatus(me.id, f.userId) >= status;
        } else {
            wanted = f -> true;
        }
        List<Feed> found = newestFirst(feeds.values(), f -> visible(me, f) && wanted.test(f));
        if (hot) {
            found.sort(Comparator.comparingInt(this::heat).reversed());
        }
        List<JSONObject> list = new ArrayList<>();
        for (Feed feed : found) {
            list.add(feedJson(me.id, feed));
        }
        return cursor(list, call.num("lastId", 0), call.num("pageSize", 10), null);
    }

    private Object publish(Call call) {
        User me = call.user();
        if (call.str("content").isEmpty()) {
            throw new Refusal("BAD_REQUEST", "发布内容不能为空");
        }
        int range = call.num("visibleRange", 0);
        if (range < 0 || range > 5) {
            throw new Refusal("BAD_REQUEST", "可见范围有误");
        }
        for (Object key : array(call.params, "imageKeys")) {
            if (BackendServer.upload(String.valueOf(key)) == null) {
                throw new Refusal("BAD_REQUEST", "图片未上传");
            }
        }
        Feed feed = new Feed();
        feed.id = ++lastId;
        feed.userId = me.id;
        feed.createdAt = System.currentTimeMillis();
        feed.sent = call.params;
        feeds.put(feed.id, feed);
        return String.valueOf(feed.id);
    }

    private Object approve(Call call, boolean on) {
        User me = call.user();
        int type = call.num("type", 0);
        int resourceId = call.num("resourceId", 0);
        int owner;
        if (type == 0) {
            owner = visibleFeed(me, resourceId).userId;
        } else {
            Comment comment = comments.get(resourceId);
            if (comment == null) {
                throw new Refusal("NOT_FOUND", "评论不存在或者已删除");
            }
            owner = comment.userId;
        }
        Approve mine = null;
        for (Approve a : approves) {
            if (a.type == type && a.resourceId == resourceId && a.userId == me.id) {
                mine = a;
            }
        }
        if (on && mine != null) {
            throw new Refusal("APPROVED", "已经赞过了");
        }
        if (!on && mine == null) {
            throw new Refusal("NOT_APPROVED", "还没有赞过");
        }
        if (on) {
            Approve a = new Approve();
            a.id = ++lastId;
            a.type = type;
            a.resourceId = resourceId;
            a.userId = me.id;
            a.ownerId = owner;
            a.createdAt = System.currentTimeMillis();
            approves.add(a);
        } else {
            approves.remove(mine);
        }
        return Json.of("approve", approveCount(type, resourceId));
    }

    private Object collect(Call call, boolean on) {
        User me = call.user();
        Feed feed = visibleFeed(me, call.num("feedId", 0));
        Set<Integer> who = collects.computeIfAbsent(feed.id, k -> new LinkedHashSet<>());
        if (on ? !who.add(me.id) : !who.remove(me.id)) {
            throw new Refusal(on ? "COLLECTED" : "NOT_COLLECTED", on ? "已经收藏过了" : "还没有收藏");
        }
        return Json.of("collect", who.size());
    }

    /** A top-level comment, or (replyCommentId of an existing comment) a reply under its thread. */
    private Object comment(Call call) {
        User me = call.user();
        Feed feed = visibleFeed(me, call.num("feedId", 0));
        Comment comment = new Comment();
        comment.content = call.need("content", "评论内容不能为空");
        int replyTo = call.num("replyCommentId", -1);
        if (replyTo > 0) {
            Comment answered = comments.get(replyTo);
            if (answered == null || answered.feedId != feed.id) {
                throw new Refusal("NOT_FOUND", "评论不存在或者已删除");
            }
            comment.rootId = answered.rootId == 0 ? answered.id : answered.rootId;
            comment.replyUserId = answered.userId;
        }
        comment.id = ++lastId;
        comment.feedId = feed.id;
        comment.userId = me.id;
        comment.createdAt = System.currentTimeMillis();
        comments.put(comment.id, comment);
        call.message("评论成功");
        return comment.rootId == 0 ? commentJson(me.id, comment) : replyJson(me.id, comment);
    }

    /**
     * A gift to a post (POST gift with feedId, answered through KitGiftHandler): takes price ×
     * number coins from the giver's balance and gives them to the post's author.
     */
    static Object giveToFeed(Call call) {
        return current.gift(call);
    }

    private Object gift(Call call) {
        User me = call.user();
        Feed feed = visibleFeed(me, call.num("feedId", 0));
        User receiver = people.user(feed.userId);
        if (receiver.id == me.id) {
            throw new Refusal("GIFT_SELF", "不能给自己送礼物");
        }
        JSONObject gift = null;
        for (JSONObject g : data("gifts.json")) {
            if (g.getIntValue("type") == call.num("giftType", -1)) {
                gift = g;
            }
        }
        int num = call.num("giftNum", 0);
        if (gift == null || num < 1) {
            throw new Refusal("BAD_REQUEST", "请先选择礼物");
        }
        int cost = gift.getIntValue("price") * num;
        // Bills as BillListBean reads them: goodsType 1 is buying a gift.
        WalletHandler.charge(me.id, cost, 1, "赠送礼物" + gift.getString("name"));
        WalletHandler.credit(receiver.id, cost, 1, "收到礼物" + gift.getString("name"));
        giftCounts.merge(feed.id, 1, Integer::sum);
        call.message("赠送成功");
        return Json.of("balance", WalletHandler.balance(me.id));
    }

    /** A user's counts as pages show them: likes received, users followed, fans. */
    JSONObject count(int userId) {
        int received = 0;
        for (Approve a : approves) {
            received += a.ownerId == userId ? 1 : 0;
        }
        return Json.of("approve", received, "follow", people.following(userId).size(), "fans", people.fans(userId));
    }

    private Object personal(Call call) {
        User me = call.user();
        String[] rest = call.rest.split("/");
        User owner = people.user(People.id(rest[0]));
        int lastId = call.num("lastId", 0);
        int pageSize = call.num("pageSize", 20);
        String what = rest.length > 1 ? rest[1] : "";
        List<JSONObject> list = new ArrayList<>();
        switch (what) {
            case "":
                return Json.of("id", owner.id, "nickname", owner.nickname, "avatar", owner.avatar,
                        "coverUrl", people.cover(owner.id), "schoolName", owner.schoolName,
                        "introduction", people.introduction(owner.id), "count", count(owner.id));
            case "feed":
                for (Feed feed : newestFirst(feeds.values(), f -> f.userId == owner.id && visible(me, f))) {
                    list.add(feedJson(me.id, feed));
                }
                return cursor(list, lastId, pageSize, "personal/" + owner.id + "/feed");
            case "approve":
                for (int i = approves.size() - 1; i >= 0; i--) {
                    Approve a = approves.get(i);
                    if (a.ownerId == owner.id) {
                        list.add(likeRow(me.id, a));
                    }
                }
                return cursor(list, lastId, pageSize, null);
            case "follow":
            case "fans":
                for (long[] f : people.followRecords(owner.id, what.equals("fans"))) {
                    User other = users.byId((int) (what.equals("fans") ? f[1] : f[2]));
                    list.add(Json.of("id", f[0], "userInfo", people.brief(me.id, other),
                            "followStatus", people.followStatus(me.id, other.id), "createdAt", f[3]));
                }
                return cursor(list, lastId, pageSize, null);
            default:
                throw new Refusal("NOT_FOUND", "接口不存在：personal/" + call.rest);
        }
    }

    /** One like the owner received: who liked what (the post, or the comment and its post). */
    JSONObject likeRow(int viewer, Approve a) {
        JSONObject feed;
        if (a.type == 0) {
            Feed f = feeds.get(a.resourceId);
            feed = Json.of("id", f.id, "content", content(f), "images", images(f));
        } else {
            Comment c = comments.get(a.resourceId);
            feed = Json.of("id", c.feedId, "content", c.content, "images", new ArrayList<>());
        }
        User liker = users.byId(a.userId);
        return Json.of("id", a.id, "type", a.type, "feed", feed, "userInfo", people.brief(viewer, liker),
                "followStatus", people.followStatus(viewer, liker.id), "createdAt", a.createdAt);
    }

    private List<JSONObject> likers(User me, Feed feed) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = approves.size() - 1; i >= 0; i--) {
            Approve a = approves.get(i);
            if (a.type == 0 && a.resourceId == feed.id) {
                User liker = users.byId(a.userId);
                list.add(Json.of("id", a.id, "followStatus", people.followStatus(me.id, liker.id),
                        "userInfo", people.brief(me.id, liker)));
            }
        }
        return list;
    }

    /** The feed, refused as missing when it was deleted or the caller may not see it. */
    private Feed visibleFeed(User me, int id) {
        Feed feed = feeds.get(id);
        if (feed == null || !visible(me, feed)) {
            throw new Refusal("FEED_NOT_FOUND", "动态不存在或者已删除");
        }
        return feed;
    }

    /** Visible ranges: 0 everyone, 1 own school, 2 other schools, 3 all but own college, 4 friends, 5 only me. */
    boolean visible(User me, Feed feed) {
        if (feed.userId == me.id) {
            return true;
        }
        if (people.blocked(me.id, feed.userId)) {
            return false;
        }
        boolean sameSchool = Objects.equals(users.byId(feed.userId).schoolCode, me.schoolCode);
        switch (feed.sent.getIntValue("visibleRange")) {
            case 1:
                return sameSchool;
            case 2:
                return !sameSchool;
            case 4:
                return people.followStatus(me.id, feed.userId) == 2;
            case 5:
                return false;
            default:
                return true;
        }
    }

    private JSONObject feedJson(int viewer, Feed feed) {
        User author = users.byId(feed.userId);
        JSONObject address = feed.sent.getJSONObject("address");
        String video = feed.sent.getString("videoKey");
        List<JSONObject> atUsers = new ArrayList<>();
        for (Object id : array(feed.sent, "atUserIds")) {
            User u = users.byId(Integer.parseInt(String.valueOf(id)));
            if (u != null) {
                String remark = people.remark(viewer, u.id);
                atUsers.add(Json.of("id", u.id, "nickname", u.nickname, "remarkName", remark));
            }
        }
        Set<Integer> collectors = collects.getOrDefault(feed.id, new LinkedHashSet<>());
        boolean approved = approves.stream().anyMatch(a -> a.type == 0 && a.resourceId == feed.id && a.userId == viewer);
        int commentCount = (int) comments.values().stream().filter(c -> c.feedId == feed.id).count();
        return Json.of("id", feed.id, "userInfo", people.brief(viewer, author), "content", content(feed),
                "images", images(feed), "videoInfo", video == null || video.isEmpty() ? null : Json.of("url", BackendServer.media() + video),
                "count", Json.of("approve", approveCount(0, feed.id), "collect", collectors.size(),
                        "gift", giftCounts.getOrDefault(feed.id, 0), "comment", commentCount),
                "followStatus", people.followStatus(viewer, feed.userId), "approved", approved,
                "collected", collectors.contains(viewer), "createdAt", feed.createdAt, "atUserInfos", atUsers,
                "tags", tags(feed), "address", address == null ? null : Json.of("address", address.getString("address")),
                "visibleRange", feed.sent.getIntValue("visibleRange"));
    }

    private JSONObject commentJson(int viewer, Comment c) {
        List<Comment> replies = newestFirst(comments.values(), r -> r.rootId == c.id);
        JSONObject json = replyJson(viewer, c);
        json.remove("replyUserInfo");
        json.put("subCommentCount", replies.size());
        json.put("subComment", replies.isEmpty() ? null : replyJson(viewer, replies.get(0)));
        return json;
    }

    private JSONObject replyJson(int viewer, Comment c) {
        User author = users.byId(c.userId);
        User answered = users.byId(c.replyUserId);
        return Json.of("id", c.id, "userInfo", people.brief(viewer, author),
                "replyUserInfo", answered == null ? null : people.brief(viewer, answered), "content", c.content,
                "createdAt", c.createdAt, "approved", approves.stream().anyMatch(a -> a.type == 1 && a.resourceId == c.id && a.userId == viewer),
                "approvedCount", approveCount(1, c.id));
    }

    private int approveCount(int type, int resourceId) {
        return (int) approves.stream().filter(a -> a.type == type && a.resourceId == resourceId).count();
    }

    /** How much a post is talked about: its likes, comments, collections and gifts. */
    private int heat(Feed feed) {
        return approveCount(0, feed.id) + collects.getOrDefault(feed.id, new LinkedHashSet<>()).size()
                + giftCounts.getOrDefault(feed.id, 0) + (int) comments.values().stream().filter(c -> c.feedId == feed.id).count();
    }

    /** The tags of the posts the caller may see, most used first. */
    private List<String> tagsByUse(User me) {
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (Feed feed : newestFirst(feeds.values(), f -> visible(me, f))) {
            for (String tag : tags(feed)) {
                uses.merge(tag, 1, Integer::sum);
            }
        }
        List<String> tags = new ArrayList<>(uses.keySet());
        tags.sort(Comparator.comparingInt(uses::get).reversed());
        return tags;
    }

    static String content(Feed feed) {
        return feed.sent.getString("content");
    }

    private static List<String> tags(Feed feed) {
        List<String> tags = new ArrayList<>();
        for (Object tag : array(feed.sent, "tags")) {
            tags.add(String.valueOf(tag));
        }
        return tags;
    }

    static List<JSONObject> images(Feed feed) {
        List<JSONObject> images = new ArrayList<>();
        for (Object key : array(feed.sent, "imageKeys")) {
            images.add(Json.of("small", BackendServer.media() + key, "origin", BackendServer.media() + key));
        }
        return images;
    }

    static JSONArray array(JSONObject json, String name) {
        JSONArray array = json.getJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    private static <T> List<T> newestFirst(Iterable<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T item : items) {
            if (keep.test(item)) {
                out.add(0, item);
            }
        }
        return out;
    }

    /**
     * The page after the row whose id is lastId (the first page for 0), as {"list", "nextPageUrl"}:
     * nextPageUrl names the next page when there is one and the list has a path.
     */
    static JSONObject cursor(List<JSONObject> rows, int lastId, int pageSize, String path) {
        int from = 0;
        if (lastId > 0) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getIntValue("id") == lastId) {
                    from = i + 1;
                }
            }
        }
        int to = Math.min(rows.size(), from + (pageSize > 0 ? pageSize : 20));
        List<JSONObject> page = rows.subList(from, to);
        String next = path != null && to < rows.size() && !page.isEmpty()
                ? path + "?lastId=" + page.get(page.size() - 1).getIntValue("id") : null;
        return Json.of("list", new ArrayList<>(page), "nextPageUrl", next);
    }

    private static final Map<String, List<JSONObject>> DATA = new HashMap<>();

    private static synchronized List<JSONObject> data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            try (InputStream in = BackendServer.class.getResourceAsStream(n)) {
                if (in == null) {
                    throw new IllegalStateException("backend/" + n + " is not on the class path");
                }
                return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), JSONObject.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // Accessors for tests.

    /** Every stored post as it was sent, with its id and author, oldest first. */
    public static List<JSONObject> posts() {
        synchronized (BackendServer.start()) {
            List<JSONObject> out = new ArrayList<>();
            for (Feed feed : current.feeds.values()) {
                JSONObject json = (JSONObject) feed.sent.clone();
                json.put("id", feed.id);
                json.put("userId", feed.userId);
                out.add(json);
            }
            return out;
        }
    }

    /** The stored comments as {id, feedId, userId, rootId, content}, oldest first. */
    public static List<JSONObject> comments() {
        synchronized (BackendServer.start()) {
            List<JSONObject> out = new ArrayList<>();
            for (Comment c : current.comments.values()) {
                out.add(Json.of("id", c.id, "feedId", c.feedId, "userId", c.userId, "rootId", c.rootId, "content", c.content));
            }
            return out;
        }
    }
}
