/*
 * A request with no parameters whose path is "feed/search/hotKeyword".
 */
package com.renvovik.student.http.request.approve;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 热门话题
 */
public class HotTopicApi implements IRequestApi {

    @Override
    public String getApi() {
        return "feed/search/hotKeyword";
    }

}
