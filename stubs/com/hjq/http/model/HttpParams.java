// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): the parameters of one request, in order.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpParams {

    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public void remove(String key) {
        mParams.remove(key);
    }

    public boolean isEmpty() {
        return mParams.isEmpty();
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
