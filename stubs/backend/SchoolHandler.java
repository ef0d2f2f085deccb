// Stands in for the app's backend (which can't be had here): the school list and binding a
// school to the user. The schools are reference data, read from schools.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** GET school {page, limit}, GET school/{keyword}, POST school {code}. */
final class SchoolHandler {

    private static List<JSONObject> schools;

    void register(BackendServer server) {
        server.route("GET", "school", call -> Json.page(schools(), call.num("page", 1), call.num("limit", 20)));
        server.route("GET", "school/*", call -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject school : schools()) {
                if (school.getString("name").contains(call.rest.trim())) {
                    found.add(school);
                }
            }
            return Json.page(found, 1, Math.max(found.size(), 1));
        });
        server.route("POST", "school", call -> {
            User user = call.user();
            bind(user, call.need("code", "请选择学校"));
            call.message("绑定成功");
            return user.toJson();
        });
    }

    /** Sets the school with that code on the user; unknown codes are refused. */
    static void bind(User user, String code) {
        for (JSONObject school : schools()) {
            if (school.getString("code").equals(code)) {
                user.schoolCode = code;
                user.schoolName = school.getString("name");
                return;
            }
        }
        throw new Refusal("SCHOOL_NOT_FOUND", "学校不存在");
    }

    private static synchronized List<JSONObject> schools() {
        if (schools == null) {
            try (InputStream in = BackendServer.class.getResourceAsStream("schools.json")) {
                if (in == null) {
                    throw new IllegalStateException("backend/schools.json is not on the class path");
                }
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                schools = Collections.unmodifiableList(JSON.parseArray(text, JSONObject.class));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return schools;
    }
}
