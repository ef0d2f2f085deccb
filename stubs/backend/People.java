// Stands in for the app's backend (which can't be had here): people — who follows whom, blocks,
// private remark names, home-page covers, and users as the feed area shows them.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * follow POST/DELETE {followeeUserId}, follow/{id}, follow/pinyin, blackList GET, POST/DELETE
 * /blackList {targetUserId}, blackList/{id}, userInfo/remarkName, feed/search/userInfo.
 * Follow statuses as the app reads them: -1 self, 0 none, 1 following, 2 mutual.
 */
final class People {

    /** The first character of each pinyin initial, A to Z without I, U and V, in Chinese order. */
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String[] FIRSTS = {"阿", "芭", "擦", "搭", "蛾", "发", "噶", "哈", "击", "喀", "垃", "妈",
            "拿", "哦", "啪", "期", "然", "撒", "塌", "挖", "昔", "压", "匝"};

    private final Users users;
    /** follower -> (followee -> follow record id), oldest first. */
    private final Map<Integer, LinkedHashMap<Integer, Integer>> follows = new HashMap<>();
    private final Map<Integer, Long> followTimes = new HashMap<>();
    /** blocker -> blocked users, oldest first. */
    private final Map<Integer, Set<Integer>> blocks = new HashMap<>();
    /** viewer -> (user -> remark name). */
    private final Map<Integer, Map<Integer, String>> remarks = new HashMap<>();
    private final Map<Integer, String> covers = new HashMap<>();
    private int lastFollowId;

    People(Users users) {
        this.users = users;
    }

    void register(BackendServer server) {
        server.route("POST", "follow", call -> {
            User me = call.user();
            User other = user(call.num("followeeUserId", 0));
            if (other.id == me.id) {
                throw new Refusal("FOLLOW_SELF", "不能关注自己");
            }
            if (blocked(me.id, other.id)) {
                throw new Refusal("BLOCKED", "无法关注该用户");
            }
            if (!follows(me.id, other.id)) {
                follows.computeIfAbsent(me.id, k -> new LinkedHashMap<>()).put(other.id, ++lastFollowId);
                followTimes.put(lastFollowId, System.currentTimeMillis());
            }
            return Json.of("followStatus", followStatus(me.id, other.id));
        });
        server.route("DELETE", "follow", call -> {
            User me = call.user();
            User other = user(call.num("followeeUserId", 0));
            if (follows.containsKey(me.id)) {
                follows.get(me.id).remove(other.id);
            }
            return Json.of("followStatus", followStatus(me.id, other.id));
        });
        server.route("GET", "follow/*", call -> {
            User me = call.user();
            return Json.of("followStatus", followStatus(me.id, user(id(call.rest)).id));
        });
        server.route("GET", "follow/pinyin", this::followsByInitial);
        server.route("GET", "blackList", call -> {
            User me = call.user();
            List<JSONObject> list = new ArrayList<>();
            for (int id : blocks.getOrDefault(me.id, new LinkedHashSet<>())) {
                User u = users.byId(id);
                list.add(Json.of("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "schoolName", u.schoolName));
            }
            return Json.of("list", list);
        });
        server.route("GET", "blackList/*", call ->
                Json.of("inBlackList", blocks.getOrDefault(call.user().id, new LinkedHashSet<>()).contains(id(call.rest))));
        server.route("POST", "blackList", call -> {
            User me = call.user();
            User other = user(call.num("targetUserId", 0));
            if (other.id == me.id) {
                throw new Refusal("BLOCK_SELF", "不能拉黑自己");
            }
            blocks.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(other.id);
            // A block ends following both ways.
            unfollow(me.id, other.id);
            unfollow(other.id, me.id);
            return Json.of("inBlackList", true);
        });
        server.route("DELETE", "blackList", call -> {
            User me = call.user();
            User other = user(call.num("targetUserId", 0));
            if (!blocks.getOrDefault(me.id, new LinkedHashSet<>()).remove(other.id)) {
                throw new Refusal("NOT_BLOCKED", "该用户不在黑名单中");
            }
            return Json.of("inBlackList", false);
        });
        server.route("POST", "userInfo/remarkName", call -> {
            User me = call.user();
            User other = user(call.num("targetUserId", 0));
            remarks.computeIfAbsent(me.id, k -> new HashMap<>()).put(other.id, call.need("remarkName", "请输入备注"));
            return Json.of("remarkName", remark(me.id, other.id));
        });
        server.route("GET", "feed/search/userInfo", call -> {
            User me = call.user();
            String keyword = call.need("keyword", "请输入关键字");
            List<JSONObject> found = new ArrayList<>();
            for (User u : users.all()) {
                String remark = remark(me.id, u.id);
                boolean match = String.valueOf(u.id).equals(keyword) || (u.nickname != null && u.nickname.contains(keyword))
                        || (remark != null && remark.contains(keyword));
                if (match && !blocked(me.id, u.id)) {
                    found.add(card(me.id, u));
                }
            }
            return FeedHandler.cursor(found, call.num("lastId", 0), call.num("pageSize", 20), null);
        });
    }

    /** The users the caller follows, grouped under the initial of their shown name, A to Z then #. */
    private Object followsByInitial(Call call) {
        User me = call.user();
        Map<String, List<JSONObject>> groups = new TreeMap<>((a, b) -> a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
        for (int id : following(me.id)) {
            User u = users.byId(id);
            String remark = remark(me.id, id);
            String initial = initial(remark != null ? remark : u.nickname);
            groups.computeIfAbsent(initial, k -> new ArrayList<>()).add(Json.of("userInfo", card(me.id, u)));
        }
        List<JSONObject> list = new ArrayList<>();
        groups.forEach((title, group) -> list.add(Json.of("title", title, "list", group)));
        return Json.of("list", list);
    }

    /** A-Z for a name starting with a Latin letter or a Chinese character, "#" otherwise. */
    static String initial(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return "#";
        }
        Collator collator = Collator.getInstance(Locale.CHINA);
        for (int i = FIRSTS.length - 1; i >= 0; i--) {
            if (collator.compare(String.valueOf(c), FIRSTS[i]) >= 0) {
                return String.valueOf(INITIALS.charAt(i));
            }
        }
        return "#";
    }

    User user(int id) {
        User user = users.byId(id);
        if (user == null) {
            throw new Refusal("USER_NOT_FOUND", "用户不存在");
        }
        return user;
    }

    static int id(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("NOT_FOUND", "不存在：" + text);
        }
    }

    boolean follows(int follower, int followee) {
        return follows.getOrDefault(follower, new LinkedHashMap<>()).containsKey(followee);
    }

    private void unfollow(int follower, int followee) {
        if (follows.containsKey(follower)) {
            follows.get(follower).remove(followee);
        }
    }

    int followStatus(int viewer, int other) {
        if (viewer == other) {
            return -1;
        }
        return follows(viewer, other) ? (follows(other, viewer) ? 2 : 1) : 0;
    }

    /** True when either user has blocked the other. */
    boolean blocked(int a, int b) {
        return blocks.getOrDefault(a, new LinkedHashSet<>()).contains(b) || blocks.getOrDefault(b, new LinkedHashSet<>()).contains(a);
    }

    /** The users this one follows, oldest first. */
    List<Integer> following(int userId) {
        return new ArrayList<>(follows.getOrDefault(userId, new LinkedHashMap<>()).keySet());
    }

    /** {follow record id, follower, followee, time} of each follow of or by the user. */
    List<long[]> followRecords(int userId, boolean fans) {
        List<long[]> out = new ArrayList<>();
        follows.forEach((follower, map) -> map.forEach((followee, id) -> {
            if ((fans ? followee : follower) == userId) {
                out.add(new long[]{id, follower, followee, followTimes.get(id)});
            }
        }));
        out.sort((a, b) -> Long.compare(b[0], a[0]));
        return out;
    }

    int fans(int userId) {
        return followRecords(userId, true).size();
    }

    String remark(int viewer, int userId) {
        return remarks.getOrDefault(viewer, new HashMap<>()).get(userId);
    }

    String cover(int userId) {
        return covers.get(userId);
    }

    /** Sets the user's home-page cover (a URL); profile changes are SettingsHandler's. */
    void cover(int userId, String url) {
        covers.put(userId, url);
    }

    String introduction(int userId) {
        return users.byId(userId).introduction;
    }

    /** A user as the viewer sees them in feeds and comments. */
    JSONObject brief(int viewer, User u) {
        return Json.of("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "remarkName", remark(viewer, u.id),
                "identity", 0, "schoolName", u.schoolName);
    }

    /** A user as the viewer sees them in user lists (UserInfoBean): with follow status and counts. */
    JSONObject card(int viewer, User u) {
        JSONObject card = brief(viewer, u);
        card.put("followStatus", followStatus(viewer, u.id));
        card.put("introduction", introduction(u.id));
        card.put("count", Json.of("follow", following(u.id).size(), "fans", fans(u.id)));
        return card;
    }
}
