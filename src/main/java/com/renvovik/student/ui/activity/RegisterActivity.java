/*
 * Checks the phone number, then the code and the two password fields, and posts them to the path
 * from getSubmitApi; codes are requested through GetCodeApi. On success the activity ends with
 * RESULT_OK, carrying the phone and password. getTitleText and getSubmitApi are the hooks a
 * subclass overrides to reuse the same form for another action.
 */
package com.renvovik.student.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.GetCodeApi;
import com.renvovik.student.http.response.RegisterBean;
import com.renvovik.student.ui.util.DownTimer;
import com.renvovik.student.ui.util.TipsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号 + 短信验证码 + 密码。成功后把手机号和密码交回登录页，由它直接登录。
 */
public class RegisterActivity extends MyActivity {

    private AppCompatEditText mPhoneView;
    private AppCompatEditText mCodeView;
    private AppCompatEditText mPasswordView;
    private AppCompatEditText mPasswordView2;
    private AppCompatButton mCodeButton;
    private AppCompatButton mCommitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.edit_text_phone);
        mCodeView = findViewById(R.id.et_verification_code);
        mPasswordView = findViewById(R.id.et_register_password);
        mPasswordView2 = findViewById(R.id.et_register_password2);
        mCodeButton = findViewById(R.id.button_get_verification_code);
        mCommitButton = findViewById(R.id.btn_register_commit);
        setOnClickListener(mCodeButton, mCommitButton);
    }

    @Override
    protected void initData() {
        TitleBar titleBar = findViewById(R.id.tb_register_title);
        // The title is set from the hook here, so a subclass's getTitleText shows without a layout
        // of its own.
        titleBar.setTitle(getTitleText());
    }

    /** 标题 */
    protected String getTitleText() {
        return "注册";
    }

    /** 提交的接口 */
    protected String getSubmitApi() {
        return "register";
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Spaces are stripped, so a number typed in groups, like 123 4567 8901, is checked and
        // sent as 12345678901.
        String phone = mPhoneView.getText().toString().replace(" ", "").trim();
        if (view == mCodeButton) {
            if (TipsUtils.checkMobile(phone)) {
                requestCode(phone);
            }
        } else if (view == mCommitButton) {
            String code = mCodeView.getText().toString().trim();
            String password = mPasswordView.getText().toString();
            // Both checks must pass; the second is given both password fields, and only the first
            // field's value is sent.
            if (TipsUtils.checkMobileAndCodBtn(phone, code)
                    && TipsUtils.checkPassword(password, mPasswordView2.getText().toString())) {
                submit(phone, code, password);
            }
        }
    }

    private void requestCode(String phone) {
        EasyHttp.post(this)
                .api(new GetCodeApi().setPhone(phone))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("验证码已发送");
                        // The code button goes to DownTimer only after the server accepts the
                        // request, so a failed request leaves the button as it was.
                        DownTimer.with(RegisterActivity.this).time(60).into(mCodeButton);
                    }
                });
    }

    private void submit(String phone, String code, String password) {
        // The body uses the keys phone, code and password for every subclass; only the path
        // changes.
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", code);
        body.put("password", password);
        EasyHttp.post(this)
                .api(getSubmitApi())
                .body(body)
                .request(new HttpCallback<HttpData<RegisterBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RegisterBean> data) {
                        // The toast reads the current title plus 成功, for example 注册成功 here or
                        // 重置密码成功 in PasswordForgetActivity.
                        toast(getTitleText() + "成功");
                        // The caller receives the phone and the plain password to log in with.
                        setResult(RESULT_OK, new Intent()
                                .putExtra("phone", phone)
                                .putExtra("password", password));
                        finish();
                    }
                });
    }
}
