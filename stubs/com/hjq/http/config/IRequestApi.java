// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): a request's path; its instance fields are the parameters.
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
