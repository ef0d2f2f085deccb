// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): sees every request before it is sent.
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

public interface IRequestInterceptor {
    void intercept(String url, String method, HttpParams params, HttpHeaders headers);
}
