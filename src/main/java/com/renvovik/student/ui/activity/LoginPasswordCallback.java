/*
 * Relays the account and password login result to LoginActivity. Both outcomes close the progress
 * dialog that onClick opened; success hands the JSON to peaseSuccessJson for routing, and failure
 * is logged after the base class handles it.
 */
package com.renvovik.student.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.util.Logger;

class LoginPasswordCallback extends HttpCallback<HttpData<JSONObject>> {

    final LoginActivity activity;

    LoginPasswordCallback(LoginActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }


    @Override
    public void onSucceed(HttpData<JSONObject> data) {
        super.onSucceed(data);
        activity.hideDialog();
        activity.peaseSuccessJson(data);
    }

    @Override
    public void onFail(Exception e) {
        activity.hideDialog();
        super.onFail(e);
        Logger.getInstance().i("e---->" + e.getMessage());
    }
}
