/*
 * Carries a business code, an ID number and a real name for the "realNameAuth" request, set
 * through chained setters that each return this. The Gson @SerializedName keys match the field
 * names, so renaming a Java field keeps its JSON key unchanged.
 */
package com.renvovik.student.http.request.set;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

/**
 * @Title: RealNameAuthApi
 * @Description: 个人实名认证的接口
 */
public class RealNameAuthApi implements IRequestApi {

    /** 业务码*/
    @SerializedName("bizCode")
    private String bizCode;

    /** 用户身份证号码*/
    @SerializedName("idNo")
    private String idNo;

    /** 用户真实姓名*/
    @SerializedName("realName")
    private String realName;

    public String getBizCode() {
        return bizCode;
    }

    public RealNameAuthApi setBizCode(String bizCode) {
        this.bizCode = bizCode;
        return this;
    }

    public String getIdNo() {
        return idNo;
    }

    /**
     * The ID number is not checked here; whatever string is passed is stored as is.
     */
    public RealNameAuthApi setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public RealNameAuthApi setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    @Override
    public String getApi() {
        return "realNameAuth";
    }
}
