// Stands in for the app's backend (which can't be had here): the me tab and settings — the user's
// profile changes, the school's colleges (reference data, colleges.json), the me tab's banners
// (reference data, adverts.json), showing the school, the blacklist, and the school's timetable
// and grades pages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PATCH userInfo {avatar|nickname|introduction|collegeCode|birthday}; GET school/college
 * {schoolCode}; GET advertInfo; POST showSchool {showType}; GET blackList, POST and DELETE
 * /blackList {targetUserId}; GET school/jump {type 1 timetable | 2 grades, token}. GET userInfo
 * (OrderHandler) answers the profile kept here through {@link User#toJson()}.
 */
public final class SettingsHandler {

    /** Where uploaded avatars are served, as the app builds their URLs. */
    static final String MEDIA_HOST = "http://media.example/";
    private static SettingsHandler current;

    private final Users users;
    private final JSONObject colleges = (JSONObject) AddressHandler.load("colleges.json");
    /** blocker -> blocked users, oldest first. */
    private final Map<Integer, Set<Integer>> blocks = new HashMap<>();

    SettingsHandler(Users users) {
        this.users = users;
        current = this;
    }

    void register(BackendServer server) {
        server.route("PATCH", "userInfo", this::patch);
        server.route("GET", "school/college", call -> colleges(call.need("schoolCode", "学校未绑定")));
        server.route("GET", "advertInfo", call -> AddressHandler.load("adverts.json"));
        server.route("POST", "showSchool", call -> {
            User me = call.user();
            me.openSchool = call.num("showType", 1) == 0 ? 0 : 1;
            return Json.of("openSchool", me.openSchool);
        });
        server.route("GET", "blackList", call -> {
            List<JSONObject> list = new ArrayList<>();
            for (int id : blocked(call.user().id)) {
                User u = users.byId(id);
                list.add(Json.of("id", u.id, "nickname", u.nickname, "avatar", u.avatar, "schoolName", u.schoolName));
            }
            return Json.of("list", list);
        });
        server.route("POST", "blackList", call -> {
            User me = call.user();
            User other = users.byId(call.num("targetUserId", 0));
            if (other == null || other == me) {
                throw new Refusal("BAD_TARGET", other == null ? "用户不存在" : "不能拉黑自己");
            }
            blocked(me.id).add(other.id);
            return Json.of("inBlackList", true);
        });
        server.route("DELETE", "blackList", call -> {
            if (!blocked(call.user().id).remove(call.num("targetUserId", 0))) {
                throw new Refusal("NOT_BLOCKED", "该用户不在黑名单中");
            }
            return Json.of("inBlackList", false);
        });
        server.route("GET", "school/jump", call -> {
            User me = users.byToken(call.str("token"));
            if (me == null) {
                throw new Refusal("UNAUTHORIZED", "登录已失效，请重新登录");
            }
            if (me.schoolCode == null) {
                throw new Refusal("NO_SCHOOL", "学校未绑定");
            }
            String page = call.num("type", 0) == 1 ? "课程表" : call.num("type", 0) == 2 ? "成绩" : null;
            if (page == null) {
                throw new Refusal("BAD_REQUEST", "页面不存在");
            }
            return Json.of("title", me.schoolName + " " + page, "userId", me.id, "collegeName", me.collegeName);
        });
    }

    /** Changes the fields sent; an avatar must be an uploaded key, a college one of the user's school. */
    private Object patch(Call call) {
        User me = call.user();
        if (call.params.containsKey("nickname")) {
            me.nickname = call.need("nickname", "请输入昵称");
        }
        if (call.params.containsKey("introduction")) {
            me.introduction = call.str("introduction");
        }
        if (call.params.containsKey("avatar")) {
            String key = call.need("avatar", "请选择头像");
            if (BackendServer.upload(key) == null) {
                throw new Refusal("BAD_IMAGE", "头像未上传");
            }
            me.avatar = MEDIA_HOST + key;
        }
        if (call.params.containsKey("collegeCode")) {
            JSONObject college = null;
            for (JSONObject c : colleges(String.valueOf(me.schoolCode))) {
                college = c.getString("code").equals(call.str("collegeCode")) ? c : college;
            }
            if (college == null) {
                throw new Refusal("BAD_COLLEGE", "学院不存在");
            }
            me.collegeCode = college.getString("code");
            me.collegeName = college.getString("name");
        }
        if (call.params.containsKey("birthday")) {
            long birthday = call.params.getLongValue("birthday");
            if (birthday > System.currentTimeMillis()) {
                throw new Refusal("BAD_BIRTHDAY", "出生日期不能晚于今天");
            }
            me.birthday = birthday;
        }
        call.message("修改成功");
        return "true";
    }

    private List<JSONObject> colleges(String schoolCode) {
        JSONArray list = colleges.getJSONArray(schoolCode);
        return list == null ? List.of() : list.toJavaList(JSONObject.class);
    }

    private Set<Integer> blocked(int userId) {
        return blocks.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** Test setup: the blocker blocks the other user, as the block on a home page does. */
    public static void block(int blocker, int other) {
        synchronized (BackendServer.start()) {
            current.blocked(blocker).add(other);
        }
    }

    /** The users the user has blocked, oldest first. */
    public static List<Integer> blocks(int userId) {
        synchronized (BackendServer.start()) {
            return new ArrayList<>(current.blocked(userId));
        }
    }
}
