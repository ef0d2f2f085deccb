/*
 * Requests report reasons from "report/reason", chosen by a type and a parentId. Both are ints
 * with getters and chaining setters, so an unset parentId reads 0.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class ReportReasonApi implements IRequestApi {
    private int type;
    private int parentId;

    public int getType() {
        return type;
    }

    public ReportReasonApi setType(int type) {
        this.type = type;
        return this;
    }

    public int getParentId() {
        return parentId;
    }

    public ReportReasonApi setParentId(int parentId) {
        this.parentId = parentId;
        return this;
    }

    @Override
    public String getApi() {
        return "report/reason";
    }
}
