/*
 * A request with no parameters whose only content is the "order/type/list" path.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class OrderTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "order/type/list";
    }
}
