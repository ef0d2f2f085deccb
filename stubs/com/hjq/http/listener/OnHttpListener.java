// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): receives the outcome of a request on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {
    void onStart(Call call);

    void onSucceed(T result);

    void onFail(Exception e);
}
