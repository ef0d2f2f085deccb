/*
 * Replaces the bound phone number. The current number and its code arrive as intent extras through
 * start, and the user types a new number and requests a code for it. Each edit reformats the phone
 * field through NumberFormat, while getMobileNumber strips spaces so the length rule counts
 * characters without them. Confirm sends the old number, old code, new number and new code in one
 * request. On a "true" success, the profile parsed once in initData gets the new phone, is saved
 * back to user_info, and the screen finishes.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.fastjson.JSON;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.student.BindPhoneChangeApi;
import com.renvovik.student.http.request.student.SendSmsCodeApi;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.DownTimer;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TipsUtils;

public class BindPhoneChangeActivity extends MyActivity {

    private AppCompatEditText mEditTextPhone;
    private AppCompatEditText mEditTextCode;
    private AppCompatButton mButtonGetCode;
    private AppCompatButton mButtonConfirm;
    private TitleBar mTitleBar;
    /**
     * Parsed once in initData and left null when the user_info entry is empty, in which case
     * updateUserInfo skips saving.
     */
    UserInfoBean userInfo = null;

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
        mButtonGetCode.setEnabled(true);
        mButtonConfirm.setEnabled(false);
        setOnClickListener(mButtonGetCode, mButtonConfirm);

        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformats the field on each change. getMobileNumber removes all spaces, so any
                // spaces in the formatted text do not count toward the 11-character rule.
                NumberFormat.mobileFormat(mEditTextPhone, s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the get-code button once the field has any characters; nothing here hides
                // it again when the field is cleared.
                if (getMobileNumber().length() > 0) mButtonGetCode.setVisibility(View.VISIBLE);
                setConfirmEnabled();
            }
        });


        // Only afterTextChanged acts, re-checking confirm after each edit of the code.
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

    private void setConfirmEnabled() {
        // Example: "123 4567 8901" reads as "12345678901", which is 11 characters, so with a
        // 6-character code confirm is enabled. Ten digits or a 5-character code keep it off.
        mButtonConfirm.setEnabled(getMobileNumber().length() == 11 && getVerificationCode().length() == 6);
    }
    /**
     * The current number and its code, taken from the extras in initData, are null if the extras
     * were absent and are sent unchanged in the bind request.
     */
    private String nowPhone;
    private String nowCode;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        nowPhone = intent.getStringExtra("phone");
        nowCode = intent.getStringExtra("code");
        Logger.getInstance().d("nowPhone--------->" + nowPhone);
        String userInfoStr = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(userInfoStr)) userInfo = JSON.parseObject(userInfoStr, UserInfoBean.class);
        // INVISIBLE rather than GONE hides the title bar's left view while keeping its space in
        // the layout.
        mTitleBar.getLeftView().setVisibility(View.INVISIBLE);
        mTitleBar.setTitle("绑定手机号");
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_get_verification_code:
                if (TipsUtils.checkMobile(getMobileNumber())) requestVerificationCode();
                break;
            case R.id.button_common_confirm:
                if (TipsUtils.checkMobileAndCodBtn(getMobileNumber(), getVerificationCode())) requestBindPhone();
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. num and code become
     * the extras that initData reads as the current phone and its code.
     */
    public static void start(Context mContext, String num, String code){
        Intent intent = new Intent(mContext, BindPhoneChangeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone", num);
        intent.putExtra("code", code);
        mContext.startActivity(intent);
    }

    /**
     * 获取电话号码
     */
    private String getMobileNumber() {
        // Removes spaces anywhere in the text, not only at the ends, before trimming.
        return mEditTextPhone.getText().toString().replace(" ", "").trim();
    }

    /**
     * 获取验证码
     */
    private String getVerificationCode() {
        return mEditTextCode.getText().toString().trim();
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        // Requests a code for the new number; only a "true" success starts the 60 second countdown
        // on the get-code button.
        EasyHttp.post(this).tag(this).api(new SendSmsCodeApi()
                .setPhone(getMobileNumber()).setSmsType(1)
        ).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                super.onSucceed(result);
                Logger.getInstance().i("result------>" + result.getData());
                if (TextUtils.equals("true", result.getSuccess())) {
                    //倒计时
                    DownTimer.with(BindPhoneChangeActivity.this)
                            .time(60)
                            .into(mButtonGetCode);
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
     * 绑定手机号
     */
    private void requestBindPhone() {
        // Pairs the current number and code from the intent with the new number and code typed
        // here, both read at click time.
        EasyHttp.post(this).tag(this).api(new BindPhoneChangeApi()
                .setPhone(nowPhone)
                .setCode(nowCode)
                .setChangePhone(getMobileNumber())
                .setChangeCode(getVerificationCode())
        ).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                super.onSucceed(result);
                Logger.getInstance().i("result------>" + result.getData());
                // Only a success value of exactly "true" updates the cache and closes the screen;
                // other values leave it open.
                if (TextUtils.equals("true", result.getSuccess())) updateUserInfo();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    private void updateUserInfo(){
        // With no cached profile the cache stays unchanged, but the activity still finishes after
        // a successful bind.
        if (userInfo != null){
            userInfo.setPhone(getMobileNumber());
            CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfo));
        }
        finish();
    }
}
