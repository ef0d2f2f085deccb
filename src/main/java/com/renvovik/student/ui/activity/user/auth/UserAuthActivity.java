/*
 * Collects a real name and ID number, asks the server for a certification link, and hands that
 * link to the verify SDK to check the person's identity. check validates both fields and calls
 * getAuthUrl. Its success callback builds the SDK request from the server's certifyUrl and
 * outOrderNo. The SDK's result status then decides what happens next: a report to the server
 * through postToServer, setting the waitForResult flag for onResume, or a failure toast. A
 * successful report marks the cached user as real-name authenticated and closes the screen, and
 * onNewIntent handles a return link whose queryResult parameter is "true".
 */
package com.renvovik.student.ui.activity.user.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.set.RealNameAuthApi;
import com.renvovik.student.http.request.set.RealNameAuthResultApi;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.Logger;

import java.util.Map;

/**
 *
 * 用户认证
 *
 */
public class UserAuthActivity extends MyActivity {

    private AppCompatEditText etRealName,etIdNum;
    private CardView btnSure;
    /**
     * Trimmed inputs captured by check and read later by getAuthUrl when it builds the request;
     * they keep the last submitted values.
     */
    private String mName;
    private String mIdNum;
    /**
     * Starts this screen with no extras; the context must be able to start activities, which for a
     * non-activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void toNextActivity(Context activity) {
        Intent intent = new Intent(activity, UserAuthActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        etRealName = findViewById(R.id.et_real_name);
        etIdNum = findViewById(R.id.et_id_num);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Both fields are trimmed before validation, so input of only spaces counts as empty; the name
     * is checked first, so with both fields empty only the name prompt shows.
     */
    private void check() {
        mName = etRealName.getText().toString().trim();
        mIdNum = etIdNum.getText().toString().trim();
        if(TextUtils.isEmpty(mName)){
            ToastUtils.show("请输入名字");
            return;
        }
        if(TextUtils.isEmpty(mIdNum)){
            ToastUtils.show("请输入身份证号");
            return;
        }
        getAuthUrl();
    }

    /**
     * The biz code comes from the SDK for this activity, is sent to the server, and is reused
     * unchanged in the SDK start request, so both calls carry the same value.
     */
    private void getAuthUrl() {
        final String bizCode =  ServiceFactory.build().getBizCode(this);
        EasyHttp.post(this)
                .api(new RealNameAuthApi().setBizCode(bizCode).setIdNo(mIdNum).setRealName(mName))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        // A null data payload throws inside this block and is only printed, so the
                        // SDK is not started in that case.
                        try {
                            JSONObject ja = data.getData();
                            String certifyUrl = ja.getString("certifyUrl");
                            final String outOrderNo = ja.getString("outOrderNo");

                            // The SDK start request carries the biz code, the server's certifyUrl
                            // and, under certifyId, the server's outOrderNo.
                            JSONObject o = new JSONObject();
                            o.put("bizcode", bizCode);
                            o.put("url", certifyUrl);
                            o.put("certifyId", outOrderNo);
                            ServiceFactory.build().startService(UserAuthActivity.this, o, new ICallback() {
                                @Override
                                public void onResponse(Map result) {
                                    try {
                                        // The status comes from an untyped map; a non-String value
                                        // throws ClassCastException, which is caught below, so
                                        // nothing is shown.
                                        String resultStatus = (String) result.get("resultStatus");
                                        if ("9001".equals(resultStatus)) {
                                            // 处理中，回到页面时再提示查询结果
                                            waitForResult = true;
                                        } else if ("9000".equals(resultStatus)){
                                            // 认证成功，将结果提交到服务器
                                            JSONObject je = JSON.parseObject((String) result.get("result"));
                                            String rst = je.getString("certifyId");
                                            // The server is told the result with outOrderNo from
                                            // the first response, the same value passed to the SDK
                                            // as certifyId.
                                            postToServer(outOrderNo);
                                        }else {
                                            // Any other status, including a missing one (null),
                                            // lands here.
                                            ToastUtils.show("认证失败，核对信息是否准确");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    /**
     * Reports the finished certification. On success the cached user_info JSON is parsed, its
     * real-name flag is set to 1 and it is written back before the activity closes, so readers of
     * the cache see the new state without a refetch.
     */
    private void postToServer(String certifyId) {
        EasyHttp.post(this)
                .api(new RealNameAuthResultApi(certifyId))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            Log.e(TAG, "onSucceed: ________________"+String.valueOf(data.getData()));
                            ToastUtils.show("认证完成");
                            UserInfoBean userInfoBean = JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class);
                            userInfoBean.setRealnameAuth(1);
                            CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfoBean));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }
    /**
     * Set when the SDK reports the in-progress status; onResume consumes it once, and
     * queryCertifyResult clears it when a return link arrives.
     */
    private boolean waitForResult = false;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        queryCertifyResult(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the toast so the message shows only on the first resume after the
        // in-progress status.
        if (waitForResult) {
            waitForResult = false;
            Toast.makeText(this, "业务查询认证结果, certifyId : " , Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 查询认证结果
     * @param intent
     */
    protected void queryCertifyResult(Intent intent) {
        // Returns silently unless the intent carries a data Uri whose queryResult parameter is
        // exactly "true"; for example queryResult=false, or no parameter at all, does nothing.
        if (intent == null) {
            return;
        }
        final Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String queryResult = uri.getQueryParameter("queryResult");
        if (!"true".equals(queryResult)) {
            return;
        }
        // Clearing the flag here keeps onResume from showing a second toast after this one.
        waitForResult = false;
        Toast.makeText(this, "结果页调期，业务查询认证结果, certifyId : ", Toast.LENGTH_SHORT).show();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_auth;
    }
}
