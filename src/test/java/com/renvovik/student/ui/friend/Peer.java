/*
 * Acts as a second app user by sending HTTP requests with OkHttp to the BackendServer's
 * student/api paths. The constructor creates an account and logs in, keeping the X-Auth-Token
 * header for later requests. call sends alternating names and values through send, and then
 * returns the answer's "data" field. It fails the test when "success" is not true, and post builds
 * on it. upload fetches an upload token with call and then posts a multipart form itself.
 */
package com.renvovik.student.ui.friend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import backend.BackendServer;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Another student, using the backend stand-in over HTTP the way the app does. */
final class Peer {

    /**
     * One client is shared by every Peer and every request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * The id returned when BackendServer creates the user. Tests use it as the chat target and in
     * names such as "用户" + id.
     */
    final int id;
    /**
     * Sent as X-Auth-Token on every request. It is null if the login answer has no such header.
     */
    private final String token;

    Peer(String phone, String schoolCode) {
        // The same password is used to create the account and to log in right after, so the two
        // must stay equal.
        id = BackendServer.createUser(phone, "secret1", schoolCode);
        try (Response response = send("POST", "login/account", "account", phone, "password", "secret1")) {
            token = response.header("X-Auth-Token");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Wraps an id and a token that already exist, with no account creation and no login.
     */
    private Peer(int id, String token) {
        this.id = id;
        this.token = token;
    }

    /** The signed-in user of the app, calling the backend with the app's own session. */
    static Peer me(int id) {
        // Reuses the token the app cached under "XAuthToken", so requests act as the signed-in app
        // user.
        return new Peer(id, com.renvovik.student.db.CacheDateEngine.getInstance().get("XAuthToken"));
    }

    /** Calls the backend (parameters as alternating names and values) and returns its data. */
    Object call(String method, String path, Object... params) {
        try (Response response = send(method, path, params)) {
            JSONObject answer = JSON.parseObject(response.body().string());
            // Compares the value as a string, so a JSON boolean true and the string "true" both
            // pass. Anything else, including a missing field, fails with the server's message.
            if (!"true".equals(answer.getString("success"))) {
                throw new AssertionError(path + ": " + answer.getString("message"));
            }
            return answer.get("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes a post visible to everyone; returns its id. */
    int post(String content, String... tags) {
        // The data is turned into text before parsing, so the id is read the same way whether the
        // server sends it as a number or a string.
        return Integer.parseInt(String.valueOf(call("POST", "feed", "content", content, "tags", tags, "visibleRange", 0)));
    }

    /** Uploads a file as the app does (an upload token, then the upload host); returns its key. */
    String upload(byte[] bytes) {
        String token = ((JSONObject) call("GET", "qiniu/token")).getString("token");
        // nanoTime makes each key differ, so two uploads in one test get two distinct keys.
        String key = "peer-" + System.nanoTime();
        RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("token", token).addFormDataPart("key", key)
                .addFormDataPart("file", key, RequestBody.create(bytes, MediaType.get("image/png"))).build();
        // This request goes straight to the upload path, not through send, so it carries no
        // X-Auth-Token.
        Request request = new Request.Builder().url(BackendServer.instance().url() + "student/api/qiniu/upload").post(body).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getString("key");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pairs are read two at a time, and a trailing unpaired value is skipped. For GET and DELETE
     * the pairs also become query parameters. Only POST and PATCH attach the JSON body.
     */
    private Response send(String method, String path, Object... params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(BackendServer.instance().url() + "student/api/" + path).newBuilder();
        JSONObject body = new JSONObject();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.put(String.valueOf(params[i]), params[i + 1]);
            if (method.equals("GET") || method.equals("DELETE")) {
                url.addQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        boolean hasBody = method.equals("POST") || method.equals("PATCH");
        Request.Builder request = new Request.Builder().url(url.build())
                .method(method, hasBody ? RequestBody.create(body.toJSONString(), MediaType.get("application/json")) : null);
        if (token != null) {
            request.header("X-Auth-Token", token);
        }
        // The caller must close the returned response, which both callers do with
        // try-with-resources.
        return CLIENT.newCall(request.build()).execute();
    }
}
