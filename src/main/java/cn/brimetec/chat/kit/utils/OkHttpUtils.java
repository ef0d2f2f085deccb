/*
 * Sends asynchronous GET and POST requests with the caller's token in an X-Auth-Token header. Both
 * request methods fetch the client from getOkHttpClient on each call, so all requests share one
 * lazily built OkHttpClient and its connection pool.
 */
package cn.brimetec.chat.kit.utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpUtils {

    private static OkHttpUtils okHttpUtils = null;
    /**
     * Created on first use with default settings and reused for every later request.
     */
    private static OkHttpClient okHttpClient = null;

    public static OkHttpUtils getInstance() {
        if (okHttpUtils == null) {
            synchronized (OkHttpUtils.class) {
                if (okHttpUtils == null) {
                    okHttpUtils = new OkHttpUtils();
                }
            }
        }
        return okHttpUtils;
    }

    /**
     * The whole method is synchronized on the class, so concurrent first calls build only one
     * client.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    /**
     * Get
     * @param url
     * @param token
     * @param okHttpResultCallBack
     */
    public void doGet(String url, String token, Callback okHttpResultCallBack) {
        Request request = new Request.Builder().url(url).addHeader("X-Auth-Token", token).build();
        Call call = getOkHttpClient().newCall(request);
        // Returns immediately; OkHttp runs the call on its dispatcher threads and invokes the
        // callback there, not on the caller's thread.
        call.enqueue(okHttpResultCallBack);
    }

    /**
     * Post
     * @param url
     * @param json
     * @param token
     * @param okHttpResultCallBack
     */
    public void doPost(String url, String json, String token, Callback okHttpResultCallBack) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().post(requestBody).addHeader("X-Auth-Token", token).url(url).build();
        Call call = getOkHttpClient().newCall(request);
        call.enqueue(okHttpResultCallBack);

    }

}
