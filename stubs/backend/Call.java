// Stands in for the app's backend (which can't be had here): one request to it.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request as the handlers see it: its parameters (URL query for GET/DELETE, JSON body for
 * POST/PATCH), the path part matched by a route's "*", and the signed-in user named by the
 * "X-Auth-Token" header.
 */
public final class Call {

    public final String method;
    /** The path after "student/api/", without leading or trailing slashes. */
    public final String path;
    /** The URL-decoded rest of the path matched by a route ending in "/*", else "". */
    public final String rest;
    public final JSONObject params;
    public final byte[] body;
    public final String contentType;
    private final String token;
    private final Users users;
    final Map<String, String> replyHeaders = new LinkedHashMap<>();
    /** A read answers with no message (the app toasts any message it gets); a change with "成功". */
    String message;

    Call(String method, String path, String rest, JSONObject params, byte[] body, String contentType,
         String token, Users users) {
        this.method = method;
        this.message = "GET".equals(method) ? "" : "成功";
        this.path = path;
        this.rest = rest;
        this.params = params;
        this.body = body;
        this.contentType = contentType == null ? "" : contentType;
        this.token = token;
        this.users = users;
    }

    /** The parameter as trimmed text, "" when absent. */
    public String str(String name) {
        Object value = params.get(name);
        return value == null ? "" : String.valueOf(value).trim();
    }

    /** The parameter, refused with the message when absent or blank. */
    public String need(String name, String message) {
        String value = str(name);
        if (value.isEmpty()) {
            throw new Refusal("BAD_REQUEST", message);
        }
        return value;
    }

    public int num(String name, int fallback) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The signed-in user; refused with UNAUTHORIZED when the token is missing or unknown. */
    public User user() {
        User user = users.byToken(token);
        if (user == null) {
            throw new Refusal("UNAUTHORIZED", "登录已失效，请重新登录");
        }
        return user;
    }

    /** Signs the user in: a new token goes out in the "X-Auth-Token" header; answers the user JSON. */
    public JSONObject signIn(User user) {
        replyHeaders.put("X-Auth-Token", users.newToken(user));
        return user.toJson();
    }

    /** Sets the message of a successful answer. */
    public Call message(String message) {
        this.message = message;
        return this;
    }
}
