/*
 * Binds an email address in two steps: it asks the server to send a code to the typed address,
 * then submits the address and code together. Both text fields re-check the confirm button through
 * setConfirmEnabled, and onClick sends each request only after its TipsUtils check returns true.
 * When sending the code succeeds, a 60 second DownTimer runs on the get-code button. When binding
 * succeeds, the new email is written into the cached user_info JSON and a prompt dialog appears
 * whose confirm button closes the screen.
 */
package com.renvovik.student.ui.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.fastjson.JSON;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.student.BindMailApi;
import com.renvovik.student.http.request.student.SendMailCodeApi;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.UIPromptDialog;
import com.renvovik.student.ui.util.DownTimer;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.TipsUtils;

/**
 * 绑定邮箱地址界面
 */
public class BindEmailActivity extends MyActivity {

    /**
     * These views are looked up in initView, and every other method reads them, so initView must
     * run first.
     */
    private AppCompatEditText mEditTextEmail;
    private AppCompatEditText mEditTextCode;
    private AppCompatButton mButtonGetCode;
    private AppCompatButton mButtonConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.bind_email_activity;
    }

    @Override
    protected void initView() {
        mEditTextEmail = findViewById(R.id.edit_text_email);
        mEditTextCode = findViewById(R.id.et_verification_code);
        mButtonGetCode = findViewById(R.id.button_get_verification_code);
        mButtonConfirm = findViewById(R.id.button_common_confirm);
        // The get-code button starts enabled, while confirm stays disabled until both fields meet
        // the rule in setConfirmEnabled.
        mButtonGetCode.setEnabled(true);
        mButtonConfirm.setEnabled(false);
        setOnClickListener(mButtonGetCode, mButtonConfirm);

        // Re-checks the confirm button on every edit of the address; only onTextChanged does any
        // work.
        mEditTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setConfirmEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The same re-check for the code field, so an edit to either field can switch confirm on
        // or off.
        mEditTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setConfirmEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setConfirmEnabled() {
        mButtonConfirm.setEnabled(getEmailAddress().length() > 6 && getVerificationCode().length() == 6);
    }

    @Override
    protected void initData() {


    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_get_verification_code:
                if (TipsUtils.checkEmail(getEmailAddress())) requestVerificationCode();
                break;
            case R.id.button_common_confirm:
                if (TipsUtils.checkEmailAndCodBtn(getEmailAddress(), getVerificationCode())) requestBindPhone();
                break;
        }
    }


    /**
     * 获取邮箱地址
     */
    private String getEmailAddress() {
        // Trimmed, so leading or trailing spaces neither count toward the length rule nor reach
        // the server.
        return mEditTextEmail.getText().toString().trim();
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
        EasyHttp.post(this).tag(this).api(new SendMailCodeApi()
                .setMail(getEmailAddress())
        ).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                super.onSucceed(result);
                Logger.getInstance().i("result------>" + result.getData());
                // Only a success value equal to the string "true" starts the countdown; any other
                // value leaves the button unchanged here.
                if (TextUtils.equals("true", result.getSuccess())) {
                    //倒计时
                    DownTimer.with(BindEmailActivity.this)
                            .time(60)
                            .into(mButtonGetCode);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failure is only logged after the superclass handling, so the user can tap
                // get-code again.
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /**
     * 绑定邮箱
     */
    private void requestBindPhone() {
        // The address and code are read at click time, so edits made after the tap do not change
        // the request.
        EasyHttp.post(this).tag(this).api(new BindMailApi()
                .setMail(getEmailAddress())
                .setCode(getVerificationCode())
        ).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                super.onSucceed(result);
                Logger.getInstance().i("result------>" + result.getData());
                // The cache and the dialog are touched only when the success value is exactly
                // "true".
                if (TextUtils.equals("true", result.getSuccess())) updateUserInfo();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    private void updateUserInfo() {
        // Starts as null, so an empty or missing cache entry skips the write below.
        UserInfoBean userInfo = null;
        String userInfoStr = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(userInfoStr)) userInfo = JSON.parseObject(userInfoStr, UserInfoBean.class);
        // Only an existing cached profile gets the new email; the success dialog is shown in
        // either case.
        if (userInfo != null) {
            userInfo.setEmail(getEmailAddress());
            CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfo));
        }
        new UIPromptDialog.Builder<>(this)
                .setTitle(R.string.bind_success)
                .setTitleColor(R.color.black)
                .setContent(R.string.bind_success_content)
                .setContentColor(R.color.black)
                .setCancel("")
                .setConfirm(R.string.understood)
                .setConfirmColor(R.color.color_FF810D)
                .setOnClickListener(R.id.tv_ui_confirm, (dialog, view) -> {
                    // The dialog is dismissed before finish() ends the activity, so it does not
                    // outlive the screen.
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

}
