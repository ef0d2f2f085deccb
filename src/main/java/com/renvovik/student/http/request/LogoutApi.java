/*
 * A request with no parameters that targets the "user/logout" path.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

public final class LogoutApi implements IRequestApi{
    @Override
    public String getApi() {
        return "user/logout";
    }
}
