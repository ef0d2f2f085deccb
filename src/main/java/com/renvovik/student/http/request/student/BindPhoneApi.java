/*
 * Carries phone, code, bindPhoneForWeChat, client id and platform for "msg/bindPhone"; every
 * setter returns this for chaining.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: BindPhoneApi
 * @Description: 绑定手机号的接口
 */
public class BindPhoneApi implements IRequestApi {

    private String phone;
    private String code;
    /**
     * The int fields left unset keep Java's default of 0, so an object built without
     * setBindPhoneForWeChat or setPlatform holds 0 for them, while unset Strings stay null.
     */
    private int bindPhoneForWeChat;
    private String clientId;
    private int platform;

    public BindPhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public BindPhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public BindPhoneApi setBindPhoneForWeChat(int bindPhoneForWeChat) {
        this.bindPhoneForWeChat = bindPhoneForWeChat;
        return this;
    }

    public BindPhoneApi setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public BindPhoneApi setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    @Override
    public String getApi() {
        return "msg/bindPhone";
    }

}
