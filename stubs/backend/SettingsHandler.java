// Stands in for the app's backend (which can't be had here): the me tab and settings — the user's
// profile changes, the school's colleges (reference data, colleges.json), the me tab's banners
// (reference data, adverts.json, their art in ad/), showing the school, and the school's timetable
// and grades pages.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * PATCH userInfo {avatar|nickname|introduction|collegeCode|birthday|coverKey}; GET school/college
 * {schoolCode}; GET advertInfo; POST showSchool {showType}; GET school/jump {type 1 timetable |
 * 2 grades, token}. GET userInfo (OrderHandler's) answers the profile kept here through
 * {@link User#toJson()}, and the counts the home pages show; the blacklist is People's.
 */
final class SettingsHandler {

    private final Users users;
    private final People people;
    private final FeedHandler feeds;
    private final JSONObject colleges = (JSONObject) AddressHandler.load("colleges.json");

    SettingsHandler(Users users, People people, FeedHandler feeds) {
        this.users = users;
        this.people = people;
        this.feeds = feeds;
    }

    void register(BackendServer server) {
        BackendServer.Route userInfo = server.route("GET", "userInfo");
        server.route("GET", "userInfo", call -> {
            JSONObject user = (JSONObject) userInfo.handle(call);
            user.put("count", feeds.count(call.user().id));
            return user;
        });
        server.route("PATCH", "userInfo", this::patch);
        server.route("GET", "school/college", call -> colleges(call.need("schoolCode", "学校未绑定")));
        server.route("GET", "advertInfo", call -> {
            JSONArray adverts = (JSONArray) AddressHandler.load("adverts.json");
            adverts.forEach(ad -> ((JSONObject) ad).put("adUrl", BackendServer.media() + ((JSONObject) ad).getString("adUrl")));
            return adverts;
        });
        server.route("POST", "showSchool", call -> {
            User me = call.user();
            me.openSchool = call.num("showType", 1) == 0 ? 0 : 1;
            return Json.of("openSchool", me.openSchool);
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
        if (!call.str("coverKey").isEmpty()) {
            people.cover(me.id, BackendServer.media() + call.str("coverKey"));
        }
        if (call.params.containsKey("avatar")) {
            String key = call.need("avatar", "请选择头像");
            if (BackendServer.upload(key) == null) {
                throw new Refusal("BAD_IMAGE", "头像未上传");
            }
            me.avatar = BackendServer.media() + key;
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
}
