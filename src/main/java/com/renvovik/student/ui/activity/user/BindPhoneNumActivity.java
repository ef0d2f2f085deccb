/*
 * Lets a signed-in user attach a phone number by asking for an SMS code and submitting it, then
 * sends them either to school selection or into the chat service and the home screen. The launch
 * type read in initData decides whether the back button is hidden and the cached user record
 * cleared, and it is also sent with the bind request. Text watchers on the two fields keep the
 * confirm button in step with the input, and onClick starts the two server calls. A successful
 * bind ends in updateUserInfo, which writes the user back to the cache and picks the next screen
 * from whether a school name is set.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.student.BindPhoneApi;
import com.renvovik.student.http.request.student.SendSmsCodeApi;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.student.SelectSchoolActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.DownTimer;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TipsUtils;

/**
 *
 *
 *  绑定手机号码
 */
public class BindPhoneNumActivity extends MyActivity {

    private AppCompatEditText mEditTextPhone; // 手机号码
    private AppCompatEditText mEditTextCode; // 验证码
    private AppCompatButton mButtonGetCode; // 获取验证码按钮
    private AppCompatButton mButtonConfirm; // 确定按钮
    private TitleBar mTitleBar; //标题
    /**
     * Chat client id read from the chat manager in initData; it is sent as part of the bind
     * request.
     */
    private String clientId;

    /**
     * Launch type from the intent extra, -1 when absent; 1 hides the back button and clears the
     * cached user, and the value goes out as the bind request's WeChat-binding field.
     */
    private int type ;

    /**
     * Callers pass the launch type; FLAG_ACTIVITY_NEW_TASK allows starting this screen from a
     * context that is not an activity.
     */
    public static void start(Context context,int type) {
        Intent intent = new Intent(context, BindPhoneNumActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * User record parsed from the cache in initData and replaced by the bind reply when that reply
     * holds data; it stays null when neither gives one.
     */
    UserInfoBean userInfo =null;
    @Override
    protected int getLayoutId() {
        return R.layout.bind_phone_num_activity;
    }

    @Override
    protected void initView() {
        mEditTextPhone = findViewById(R.id.edit_text_phone);
        mEditTextCode = findViewById(R.id.et_verification_code);
        mButtonGetCode = findViewById(R.id.button_get_verification_code);
        mButtonConfirm = findViewById(R.id.button_common_confirm);
        mTitleBar = findViewById(R.id.title_bind_phone_num);
        // Confirm starts disabled and is enabled only by setConfirmEnabled once both fields are
        // complete.
        mButtonGetCode.setEnabled(true);
        mButtonConfirm.setEnabled(false);
        setOnClickListener(mButtonGetCode, mButtonConfirm);

        // 通过缓存获取原本im
        String token= CacheDateEngine.getInstance().get("XAuthToken");
        Logger.getInstance().i("old im--token--"+(TextUtils.isEmpty(token) ? "" : "***"));

        // 输入手机号码的监听
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                NumberFormat.mobileFormat(mEditTextPhone, s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The get-code button is shown once any digit is typed and is not hidden again if
                // the field is cleared.
                if(getMobileNumber().length()>0) {
                    mButtonGetCode.setVisibility(View.VISIBLE);
                }
                setConfirmEnabled();
            }
        });
        // 验证码的输入
        mEditTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setConfirmEnabled();
            }
        });
    }
    /**
     * Lengths are taken after getMobileNumber strips spaces, so "138 0013 8000" counts as 11
     * digits; with a 6-character code as well, confirm is enabled.
     */
    private void setConfirmEnabled() {
        mButtonConfirm.setEnabled(getMobileNumber().length() == 11 && getVerificationCode().length() == 6);
    }


    @Override
    protected void initData() {
        clientId = ChatManagerHolder.gChatManager.getClientId();
        type=getIntent().getIntExtra("type",-1);
        Logger.getInstance().d("type--------->"+type);
        // The cached user is parsed before the type 1 branch below empties that cache entry, so
        // the in-memory copy is still there for updateUserInfo.
        String jsons=CacheDateEngine.getInstance().get("user_info");
        if(!TextUtils.isEmpty(jsons)){
            userInfo = JSON.parseObject(jsons, UserInfoBean.class);
        }
        if(type==1){
            mTitleBar.getLeftView().setVisibility(View.INVISIBLE);
            mTitleBar.setTitle("绑定手机号");
            CacheDateEngine.getInstance().save("user_info","");
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_get_verification_code: // 获取验证码
                if (TipsUtils.checkMobile(getMobileNumber())) {
                    requestVerificationCode();
                }
                break;
            case R.id.button_common_confirm: // 绑定账号
                // The button is already gated on length; this runs TipsUtils' own check of both
                // values before the bind request is sent.
                if (TipsUtils.checkMobileAndCodBtn(getMobileNumber(), getVerificationCode())) {
                    requestBindPhone();
                }
                break;
        }
    }

    /**
     *  获取手机号码
     * @return
     */
    private String getMobileNumber() {
        // Every space is removed, so any spacing shown in the field is neither counted nor sent.
        String phone = mEditTextPhone.getText().toString();
        phone = phone.replace(" ","").trim();
        return phone;
    }

    /**
     * 获取验证码
     * @return
     */
    private String getVerificationCode() {
        return mEditTextCode.getText().toString().trim();
    }

    /**
     * 请求发送验证码
     */
    private void requestVerificationCode() {

        EasyHttp.post(this)
                .tag(this)
                .api(new SendSmsCodeApi()
                        .setPhone(getMobileNumber())
                        .setSmsType(1)
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        super.onSucceed(result);

                        try {
                            Logger.getInstance().i("result------>"+result.getData());
                            // success is a string here, so only the exact text "true" starts the
                            // 60-second countdown on the get-code button; any other value starts
                            // no countdown.
                            String success =result.getSuccess();
                            if(TextUtils.equals("true",success)){
                                DownTimer.with(BindPhoneNumActivity.this).time(60).into(mButtonGetCode);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->"+e.getMessage());
                    }
                });
    }

    /**
     *  绑定手机号
     */
    private void requestBindPhone() {

        EasyHttp.post(BindPhoneNumActivity.this)
                .tag(BindPhoneNumActivity.this)
                .api(new BindPhoneApi().setPhone(getMobileNumber())
                                       .setCode(getVerificationCode())
                                       .setBindPhoneForWeChat(type)
                                       .setPlatform(2)
                                       .setClientId(clientId)
                )
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        try {
                            JSONObject json = result.getData();
                            // An empty reply keeps the cached user; a non-empty one replaces it
                            // with the user the server returns.
                            if (json.isEmpty()){
                                updateUserInfo();
                            }else {
                                Logger.getInstance().i("json---->"+json.toJSONString());
                                userInfo = JSON.parseObject(json.toJSONString(),UserInfoBean.class);
                                updateUserInfo();
                            }
                        }catch (Exception e){
                            // Any exception, including a null data field reaching isEmpty, still
                            // goes on with the user already held.
                            updateUserInfo();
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

    private void updateUserInfo(){
        if(userInfo !=null){
            // The bound number is written onto the user before saving, which also restores the
            // cache entry that type 1 cleared.
            userInfo.setPhone(getMobileNumber());
            CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfo));
        }
        // With no cached user and no user in the reply there is no one to go on with.
        if (userInfo == null) {
            return;
        }
        // With no school name yet the user is sent to school selection and this screen closes;
        // otherwise the user id and the cached auth token are used to connect to chat.
        if(TextUtils.isEmpty(userInfo.getSchoolName())){
            SelectSchoolActivity.start(BindPhoneNumActivity.this);
            finish();
        }else {
            String token= CacheDateEngine.getInstance().get("XAuthToken");
            saveImInfo(String.valueOf(userInfo.getId()),token);
        }
    }

    private void saveImInfo(String userId,String token){
        // connect is called once here and up to three more times in the loop below, four calls at
        // most.
        boolean isConnect = ChatManagerHolder.gChatManager.connect(userId, token);
        Logger.getInstance().i("im--userId--"+userId);
        Logger.getInstance().i("new im--token--"+(TextUtils.isEmpty(token) ? "" : "***"));
        Logger.getInstance().i("isConnect--"+isConnect);

        // Home is opened only on the first round where connect returns false. Each true result
        // calls connect again, as LoginActivity does, without blocking the main thread. After three
        // true rounds the loop ends and the activity stays open.
        for (int i = 0; i < 3; i++) {
            if(isConnect){
                isConnect = ChatManagerHolder.gChatManager.connect(userId, token);
            }else {
                // Before home opens, the user id and token are stored in the private "config"
                // preferences; apply writes them asynchronously.
                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                sp.edit()
                        .putString("id", userId)
                        .putString("token", token)
                        .apply();
                startActivity(HomeActivity.class);
                finish();
                return;
            }
        }
    }

}
