/*
 * A request with no parameters whose path is "school/region/list".
 */
package com.renvovik.student.http.request.address;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 学校所在区域
 */
public class SchoolArealApi implements IRequestApi {

    @Override
    public String getApi() {
        return "school/region/list";
    }
}
