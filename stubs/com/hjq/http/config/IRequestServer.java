// Stand-in for the EasyHttp library (com.hjq.http, old API; not served by any registry): the server a request goes to.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer {
    String getHost();

    String getPath();

    BodyType getType();
}
