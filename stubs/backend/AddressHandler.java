// Stands in for the app's backend (which can't be had here): the campus regions, address tags and the
// users' delivery addresses. Regions and tags are reference data (regions.json, address_tags.json).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** GET school/region/list, GET addressTag, GET user/address/list, POST user/address, DELETE user/address/{id}. */
public final class AddressHandler {

    private static AddressHandler current;

    private final JSONArray regions = (JSONArray) load("regions.json");
    /** Every address kept: {addressId, userId, regionId, regionName, detail, tag}. */
    private final List<JSONObject> addresses = new ArrayList<>();
    private int nextId = 1;

    void register(BackendServer server) {
        current = this;
        server.route("GET", "school/region/list", call -> {
            call.user();
            return regions;
        });
        server.route("GET", "addressTag", call -> load("address_tags.json"));
        server.route("GET", "user/address/list", call -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject a : addresses) {
                if (a.getIntValue("userId") == call.user().id) {
                    mine.add(a);
                }
            }
            return mine;
        });
        server.route("POST", "user/address", this::add);
        server.route("DELETE", "user/address/*", call -> {
            addresses.remove(own(call.user(), parse(call.rest)));
            call.message("删除成功");
            return "true";
        });
    }

    private Object add(Call call) {
        User user = call.user();
        String regionName = regionName(call.num("regionId", -1));
        String detail = call.str("detail");
        if (regionName == null || detail.isEmpty()) {
            throw new Refusal("BAD_REQUEST", "请输入详细的地址");
        }
        JSONObject address = Json.of("addressId", nextId++, "userId", user.id, "regionId", call.num("regionId", -1),
                "regionName", regionName, "detail", detail, "tag", call.str("tag").isEmpty() ? null : call.str("tag"));
        addresses.add(address);
        call.message("添加成功");
        return address;
    }

    /** The user's address with this id; refused when there is none. */
    JSONObject own(User user, int addressId) {
        for (JSONObject a : addresses) {
            if (a.getIntValue("addressId") == addressId && a.getIntValue("userId") == user.id) {
                return a;
            }
        }
        throw new Refusal("ADDRESS_NOT_FOUND", "地址不存在");
    }

    /** The name of the region with this id, or null. */
    String regionName(int regionId) {
        for (int i = 0; i < regions.size(); i++) {
            for (Object child : regions.getJSONObject(i).getJSONArray("child")) {
                if (((JSONObject) child).getIntValue("regionId") == regionId) {
                    return ((JSONObject) child).getString("regionName");
                }
            }
        }
        return null;
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** For tests: the addresses kept for the user. */
    public static List<JSONObject> addresses(int userId) {
        synchronized (BackendServer.start()) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject a : current.addresses) {
                if (a.getIntValue("userId") == userId) {
                    mine.add((JSONObject) a.clone());
                }
            }
            return mine;
        }
    }

    /** For tests: adds an address for the user as POST user/address would; returns its id. */
    public static int addAddress(int userId, int regionId, String detail) {
        synchronized (BackendServer.start()) {
            JSONObject address = Json.of("addressId", current.nextId++, "userId", userId, "regionId", regionId,
                    "regionName", current.regionName(regionId), "detail", detail, "tag", null);
            current.addresses.add(address);
            return address.getIntValue("addressId");
        }
    }

    /** A JSON data file next to the handlers, on the class path. */
    static Object load(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("backend/" + name + " is not on the class path");
            }
            return JSON.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
