// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): the shared
// request logic. Parameters are the api object's non-static fields (null ones skipped); the call goes
// through okhttp on a background thread and its outcome, made by the configured handler, reaches the
// listener on the main thread unless the lifecycle owner is destroyed by then.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseRequest<T extends BaseRequest<T>> {

    private static final String TAG = "EasyHttp";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });

    private final LifecycleOwner mLifecycle;
    private final String mMethod;
    private final boolean mParamsInBody;
    private IRequestApi mApi;
    private String mPath = "";
    private Object mTag;
    RequestBody mBody;
    Map<String, ?> mBodyMap;

    BaseRequest(LifecycleOwner lifecycle, String method, boolean paramsInBody) {
        mLifecycle = lifecycle;
        mMethod = method;
        mParamsInBody = paramsInBody;
    }

    public T api(IRequestApi api) {
        mApi = api;
        mPath = api != null ? api.getApi() : "";
        return (T) this;
    }

    public T api(String path) {
        mApi = null;
        mPath = path;
        return (T) this;
    }

    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = config.getServer();
        String url = joinUrl(server.getHost() + server.getPath(), mPath == null ? "" : mPath);

        HttpParams params = new HttpParams();
        if (mApi != null) {
            collectFields(mApi, params);
        }
        if (mBodyMap != null) {
            for (Map.Entry<String, ?> e : mBodyMap.entrySet()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> e : config.getHeaders().entrySet()) {
            headers.put(e.getKey(), e.getValue());
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().intercept(url, mMethod, params, headers);
        }

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.getHeaders().entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        if (mTag != null) {
            builder.tag(mTag);
        }
        if (mParamsInBody) {
            // In this stub, POST and PATCH parameters always go out as a JSON body. EasyHttp
            // itself sends them form-encoded unless JSON is chosen as the body type.
            RequestBody body = mBody != null ? mBody
                    : RequestBody.create(GSON.toJson(params.getParams()), JSON);
            builder.url(url).method(mMethod, body);
        } else {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                addQuery(urlBuilder, e.getKey(), e.getValue());
            }
            builder.url(urlBuilder.build()).method(mMethod, null);
        }
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Log.i(TAG, mMethod + " " + request.url() + (mParamsInBody ? " " + params : ""));
        }

        Call call = config.getClient().newCall(request);
        OnHttpListener raw = listener;
        Type type = resultType(listener);
        Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            raw.onStart(call);
        } else {
            main.post(() -> raw.onStart(call));
        }
        EXECUTOR.execute(() -> {
            IRequestHandler handler = config.getHandler();
            Object result = null;
            Exception error = null;
            try (Response response = execute(call, config.getRetryCount())) {
                if (config.isLogEnabled()) {
                    Log.i(TAG, response.code() + " " + request.url());
                }
                result = handler != null ? handler.requestSucceed(mLifecycle, mApi, response, type)
                        : response.body() != null ? response.body().string() : null;
            } catch (Exception e) {
                Exception mapped = handler != null ? handler.requestFail(mLifecycle, mApi, e) : null;
                error = mapped != null ? mapped : e;
            }
            Object finalResult = result;
            Exception finalError = error;
            main.post(() -> {
                // Once the owner is destroyed, this stub only drops the result and lets the call
                // keep running. EasyHttp instead cancels the call when its lifecycle owner is
                // destroyed.
                if (mLifecycle != null
                        && mLifecycle.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                if (finalError != null) {
                    raw.onFail(finalError);
                } else {
                    raw.onSucceed(finalResult);
                }
            });
        });
    }

    /** Runs the call, trying again up to retryCount more times on an I/O failure. */
    private static Response execute(Call call, int retryCount) throws IOException {
        Call current = call;
        for (int attempt = 0; ; attempt++) {
            try {
                return current.execute();
            } catch (IOException e) {
                if (attempt >= retryCount || current.isCanceled()) {
                    throw e;
                }
                current = current.clone();
            }
        }
    }

    private static String joinUrl(String base, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base + path;
    }

    /** Puts the object's non-static instance fields, superclass ones included, into the params. */
    private static void collectFields(Object api, HttpParams params) {
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                // Keys come from Gson's SerializedName here. EasyHttp renames and skips fields
                // through its own HttpRename and HttpIgnore annotations, which this stub does not
                // read.
                SerializedName name = field.getAnnotation(SerializedName.class);
                String key = name != null ? name.value() : field.getName();
                if (params.get(key) != null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    params.put(key, field.get(api));
                } catch (Exception ignored) {
                    // An unreadable field is not sent.
                }
            }
        }
    }

    private static void addQuery(HttpUrl.Builder url, String key, Object value) {
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                addQuery(url, key, item);
            }
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                addQuery(url, key, Array.get(value, i));
            }
        } else if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            url.addQueryParameter(key, String.valueOf(value));
        } else if (value != null) {
            url.addQueryParameter(key, GSON.toJson(value));
        }
    }

    /** The T of the listener's HttpCallback&lt;T&gt; (or OnHttpListener&lt;T&gt;); Object when unknown. */
    private static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = typeArgument(c.getGenericSuperclass(), HttpCallback.class);
            for (Type i : c.getGenericInterfaces()) {
                if (found == null) {
                    found = typeArgument(i, OnHttpListener.class);
                }
            }
            if (found != null) {
                return found instanceof TypeVariable ? Object.class : found;
            }
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, Class<?> raw) {
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == raw) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return null;
    }
}
