/*
 * Reuses the whole register flow, changing only the title and sending the form to
 * "password/forget" instead of "register".
 */
package com.renvovik.student.ui.activity;

/**
 * 忘记密码：与注册同一张表单，验证手机后设置新密码
 */
public final class PasswordForgetActivity extends RegisterActivity {

    @Override
    protected String getTitleText() {
        return "重置密码";
    }

    @Override
    protected String getSubmitApi() {
        return "password/forget";
    }
}
