/*
 * Carries a report for the "report" path: the id and type of the reported resource, a reason id
 * with a child reason id, free text for another reason, and a list of image keys. Each field has a
 * getter and a setter, and each setter returns this for chaining. Int fields that are never set
 * stay 0, and the string and list stay null.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @Description 投诉/举报
 */
public class ComplaintApi implements IRequestApi {

    private int childReasonId;// 子原因id

    private String otherReason;// 其他原因

    private int reasonId;// 举报原因id

    private int resourceId;// 举报资源id

    private int type;// 举报类型

    /**
     * The field holds the list reference passed to setImageKeys, so later changes the caller makes
     * to that same list are seen here.
     */
    private List<String> imageKeys;// 图片keys

    public int getChildReasonId() {
        return childReasonId;
    }

    public ComplaintApi setChildReasonId(int childReasonId) {
        this.childReasonId = childReasonId;
        return this;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public ComplaintApi setOtherReason(String otherReason) {
        this.otherReason = otherReason;
        return this;
    }

    public int getReasonId() {
        return reasonId;
    }

    public ComplaintApi setReasonId(int reasonId) {
        this.reasonId = reasonId;
        return this;
    }

    public int getResourceId() {
        return resourceId;
    }

    public ComplaintApi setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public int getType() {
        return type;
    }

    public ComplaintApi setType(int type) {
        this.type = type;
        return this;
    }

    public List<String> getImageKeys() {
        return imageKeys;
    }

    public ComplaintApi setImageKeys(List<String> imageKeys) {
        this.imageKeys = imageKeys;
        return this;
    }

    @Override
    public String getApi() {
        return "report";
    }
}
