/*
 * Builds a result-lookup path by appending the order number given to the constructor to
 * "realNameAuth/".
 */
package com.renvovik.student.http.request.set;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: RealNameAuthResultApi
 * @Description: 实名认证结果查询
 */
public class RealNameAuthResultApi implements IRequestApi {

    /** 外部订单号，拼接在请求路径中 */
    private String outOrderNo;

    public RealNameAuthResultApi(String outOrderNo){
        this.outOrderNo = outOrderNo;
    }

    @Override
    public String getApi() {
        // With outOrderNo "A1" the path is "realNameAuth/A1"; a null number yields
        // "realNameAuth/null" through string concatenation.
        return "realNameAuth/" + outOrderNo;
    }
}
