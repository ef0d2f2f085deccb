/*
 * A request with no parameters whose path is "user/address/list".
 */
package com.renvovik.student.http.request.address;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 我的收货地址
 */
public class MyAddressApi  implements IRequestApi  {

    @Override
    public String getApi() {
        return "user/address/list";
    }
}
