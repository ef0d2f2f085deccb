// Stand-in for the Qiniu Android SDK (7.5.2 is served but lacks two Builder calls the app makes;
// Qiniu's cloud can't be had): storage.UploadManager, uploading through okhttp.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file as a multipart POST with the form fields token, key and file. The upload host is
 * the backend stand-in ({@code app.host} system property + "qiniu/upload") when that is set,
 * otherwise the zone's upload host.
 */
public final class UploadManager {

    private final Configuration mConfig;
    private final OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        mConfig = config;
        mClient = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    private String uploadUrl() {
        String host = System.getProperty("app.host");
        if (host != null && !host.isEmpty()) {
            return host + (host.endsWith("/") ? "" : "/") + "qiniu/upload";
        }
        return (mConfig.useHttps ? "https://" : "http://") + mConfig.zone.getUpHost() + "/";
    }

    /**
     * Always one form POST of the whole file, with options ignored and no retry; the Qiniu SDK
     * switches large files to resumable block upload and retries failed requests.
     */
    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        String url = uploadUrl();
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            complete(handler, key, new ResponseInfo(ResponseInfo.INVALID_FILE, "file not readable: " + filePath, url), null);
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token == null ? "" : token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        form.addFormDataPart("file", file.getName(),
                RequestBody.create(file, MediaType.get("application/octet-stream")));
        Request request = new Request.Builder().url(url).post(form.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(handler, key, new ResponseInfo(ResponseInfo.NETWORK_ERROR, String.valueOf(e), url), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                JSONObject json = null;
                try {
                    json = new JSONObject(body);
                } catch (Exception ignored) {
                    // not JSON: reported as no response object
                }
                String error = response.code() == 200 ? null : (json != null ? json.optString("error", body) : body);
                complete(handler, key, new ResponseInfo(response.code(), error, url), json);
                response.close();
            }
        });
    }

    private void complete(UpCompletionHandler handler, String key, ResponseInfo info, JSONObject response) {
        mMainHandler.post(() -> handler.complete(key, info, response));
    }
}
