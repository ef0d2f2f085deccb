/*
 * Keeps one WeChat API handle in a static field and builds payment requests. A constructor must
 * run first to create and register that handle. The getPayReq builders copy the given order fields
 * into a PayReq with the fixed package value Sign=WXPay.
 */
package com.renvovik.student.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Wechat_API_Tool {
    /**
     * Shared by all instances. Each constructor call replaces it, so the most recently built
     * tool's handle is the one used.
     */
    public static IWXAPI wechat_API;
    public Wechat_API_Tool(Activity activity) {
        wechat_API = WXAPIFactory.createWXAPI(activity, null);
        wechat_API.registerApp("union_pay");
    }

    public static PayReq getPayReq(String partnerId, String prepayId, String nonceStr,
                                   String timeStamp, String sign) {
        PayReq request = new PayReq() {
        };
        request.appId = "union_pay";
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        return request;
    }

    public Wechat_API_Tool(Activity activity, String wechat_appid){
        wechat_API = WXAPIFactory.createWXAPI(activity, null);
        wechat_API.registerApp(wechat_appid);
    }

    /**
     * Same as the five-argument builder, except that the app id comes from the caller.
     */
    public static PayReq getPayReq(String appid, String partnerId, String prepayId, String nonceStr,
                                  String timeStamp, String sign) {
        PayReq request = new PayReq() {
        };
        request.appId = appid;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        return request;
    }

    /**
     * Reads the static handle, so a constructor must have run first. Only installation is checked.
     */
    public boolean isWxAppInstalledAndSupported() {
        // 检查微信应用是否已经安装
        return wechat_API.isWXAppInstalled();

    }
}
