/*
 * Does the same for the phone and SMS code login. Success and failure both close the progress
 * dialog opened in onClick; success passes the JSON to LoginActivity.peaseSuccessJson, and failure
 * is logged after the base HttpCallback handling runs.
 */
package com.renvovik.student.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.util.Logger;

class LoginPhoneCodeCallback extends HttpCallback<HttpData<JSONObject>> {

    final LoginActivity activity;

    LoginPhoneCodeCallback(LoginActivity activity, OnHttpListener listener) {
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
        super.onFail(e);
        activity.hideDialog();
        Logger.getInstance().i("e---->" + e.getMessage());
    }
}
