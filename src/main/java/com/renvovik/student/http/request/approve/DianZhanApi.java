/*
 * Holds a resource id and a resource type for the "approve" path. Both setters return this so they
 * can be chained, and both values stay 0 until they are set.
 */
package com.renvovik.student.http.request.approve;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 点赞 取消点赞
 */
public class DianZhanApi implements IRequestApi {

    private int resourceId;// 被点赞资源id

    private int type;// 资源类型

    public int getResourceId() {
        return resourceId;
    }

    public DianZhanApi setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public int getType() {
        return type;
    }

    public DianZhanApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "approve";
    }
}
