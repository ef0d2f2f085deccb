// Stands in for the app's backend (which can't be had here): complaints about a user (type 0), a post
// (1) or an order (2). The reasons are reference data (report_reasons.json); photos must have been
// uploaded first.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** GET report/reason {type, parentId}, POST report {type, reasonId, childReasonId, imageKeys, resourceId, otherReason}. */
public final class ReportHandler {

    private static ReportHandler current;

    private final JSONObject reasons = (JSONObject) AddressHandler.load("report_reasons.json");
    private final List<JSONObject> reports = new ArrayList<>();

    void register(BackendServer server) {
        current = this;
        server.route("GET", "report/reason", call -> {
            JSONArray list = top(call.str("type"));
            int parentId = call.num("parentId", 0);
            if (parentId != 0) {
                JSONObject parent = find(list, parentId);
                list = parent == null || parent.getJSONArray("children") == null ? new JSONArray() : parent.getJSONArray("children");
            }
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                out.add(Json.of("id", list.getJSONObject(i).getIntValue("id"), "name", list.getJSONObject(i).getString("name")));
            }
            return Json.of("list", out);
        });
        server.route("POST", "report", this::report);
    }

    private Object report(Call call) {
        User user = call.user();
        String type = call.str("type");
        JSONObject reason = find(top(type), call.num("reasonId", 0));
        if (reason == null) {
            throw new Refusal("BAD_REQUEST", "请选择投诉的类型");
        }
        JSONArray children = reason.getJSONArray("children");
        if ("0".equals(type) && (children == null || find(children, call.num("childReasonId", 0)) == null)) {
            throw new Refusal("BAD_REQUEST", "请选择具体的原因");
        }
        call.need("otherReason", "请填写具体的描述");
        JSONArray keys = call.params.getJSONArray("imageKeys");
        if (keys == null || keys.isEmpty()) {
            throw new Refusal("BAD_REQUEST", "请上传投诉的图片");
        }
        for (int i = 0; i < keys.size(); i++) {
            if (BackendServer.upload(keys.getString(i)) == null) {
                throw new Refusal("BAD_REQUEST", "图片未上传成功");
            }
        }
        JSONObject report = Json.of("reportId", reports.size() + 1, "userId", user.id, "type", call.num("type", -1),
                "reasonId", reason.getIntValue("id"), "childReasonId", "0".equals(type) ? call.num("childReasonId", 0) : null,
                "resourceId", call.num("resourceId", 0), "otherReason", call.str("otherReason"), "imageKeys", keys);
        reports.add(report);
        call.message("提交成功");
        return report;
    }

    private JSONArray top(String type) {
        JSONArray list = reasons.getJSONArray(type);
        if (list == null) {
            throw new Refusal("BAD_REQUEST", "投诉类型不存在");
        }
        return list;
    }

    private static JSONObject find(JSONArray list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getIntValue("id") == id) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** For tests: every complaint kept. */
    public static List<JSONObject> reports() {
        synchronized (BackendServer.start()) {
            return new ArrayList<>(current.reports);
        }
    }
}
