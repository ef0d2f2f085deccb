package com.renvovik.student.http.model;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.ResultException;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.util.Logger;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the server's answers into the listener's result type (fastjson), and failures into
 * exceptions with a message for the user. An {@link HttpData} answer whose success is not "true"
 * becomes a {@link ResultException} carrying it, so onFail can read its code.
 * A token in the "X-Auth-Token" response header (sent on sign-in) is cached as "XAuthToken" and
 * sent with every later request.
 */
public final class RequestHandler implements IRequestHandler {

    private static final String TOKEN_HEADER = "X-Auth-Token";

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        Logger.getInstance().d("RequestHandler " + response.code() + " " + response.request().url() + " <- " + text);

        String token = response.header(TOKEN_HEADER);
        if (!TextUtils.isEmpty(token)) {
            CacheDateEngine.getInstance().save("XAuthToken", token);
            EasyConfig.getInstance().addHeader(TOKEN_HEADER, token);
        }

        boolean httpData = isHttpData(type);
        if (!response.isSuccessful()) {
            // An error status with an envelope still carries the server's code and message.
            if (httpData) {
                HttpData<?> data = parseQuietly(text, type);
                if (data != null && !TextUtils.isEmpty(data.getMessage())) {
                    throw new ResultException(data.getMessage(), data);
                }
            }
            throw new Exception("服务器响应异常（" + response.code() + "），请稍后再试");
        }

        if (type == String.class) {
            return text;
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Gson's own tree types (HttpData<com.google.gson.JsonObject>, e.g. the upload token) are
        // filled by Gson; fastjson would leave them empty.
        Object result = type.getTypeName().contains("com.google.gson.")
                ? new Gson().fromJson(text, type) : JSON.parseObject(text, type);
        if (result instanceof HttpData) {
            HttpData<?> data = (HttpData<?>) result;
            if (!data.isRequestSucceed()) {
                String message = !TextUtils.isEmpty(data.getMessage()) ? data.getMessage() : data.getCode();
                throw new ResultException(message, data);
            }
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        Logger.getInstance().e("RequestHandler fail: " + e);
        if (e instanceof IOException) {
            if (!isNetworkAvailable()) {
                // 当前没有网络连接，请检查网络设置
                return new IOException(mApplication.getString(R.string.common_network), e);
            }
            if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
                return new IOException("网络请求超时，请稍后再试", e);
            }
            if (e instanceof UnknownHostException || e instanceof ConnectException) {
                return new IOException("服务器连接失败，请稍后再试", e);
            }
            return new IOException("网络请求出错，请稍后再试", e);
        }
        if (e instanceof JSONException) {
            return new Exception("数据解析异常，请稍后再试", e);
        }
        return e;
    }

    private static boolean isHttpData(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw instanceof Class && HttpData.class.isAssignableFrom((Class<?>) raw);
    }

    private static HttpData<?> parseQuietly(String text, Type type) {
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /** False only when the system knows of no connected network. */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = ContextCompat.getSystemService(mApplication, ConnectivityManager.class);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
