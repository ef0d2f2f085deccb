/*
 * Lets a user either set a first password with an SMS code or change an existing one. `initData`
 * reads the cached user JSON to pick the mode, which decides whether the original-password row
 * shows and which request the complete button sends. A text watcher on the two new-password fields
 * keeps the button enabled only while both hold at least six characters. On a reply whose success
 * flag is "true" the screen finishes, and binding also marks the cached user as having a password.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.fastjson.JSON;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.userhome.BindPasswordApi;
import com.renvovik.student.http.request.userhome.ModifyPasswordApi;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.TipsUtils;

public class ChangePasswordActivity extends MyActivity {


    private AppCompatButton mButtonComplete;
    private AppCompatEditText mEditPassword, mEditAgainPassword;
    private LinearLayout mLinearEditPassword;
    private AppCompatEditText mEditOriginalPassword;
    private AppCompatImageView mImageClose, mImageAgainClose, mImageOriginalClose;

    /**
     * Parsed from the "user_info" cache entry; stays null when that entry is empty, which puts the
     * screen in bind mode.
     */
    private UserInfoBean userInfo;
    /**
     * True only when a cached user exists and reports a bound password; chooses modify (needs the
     * old password) over bind (needs the SMS code).
     */
    private boolean isBindPassword = false;

    private String phone;//电话
    private String code;//验证码

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_acticity;
    }

    @Override
    protected void initView() {

        mButtonComplete = findViewById(R.id.button_change_password_complete);

        mEditPassword = findViewById(R.id.edit_change_password);
        mEditAgainPassword = findViewById(R.id.edit_again_change_password);
        mLinearEditPassword = findViewById(R.id.linear_change_password_edit);
        mEditOriginalPassword = findViewById(R.id.edit_change_password_original);


        mImageClose = findViewById(R.id.image_change_password_close);
        mImageAgainClose = findViewById(R.id.image_change_password_close_again);
        mImageOriginalClose = findViewById(R.id.image_change_password_original_close);

        // The clear icons and the button share one `onClick`, dispatched by view id.
        setOnClickListener(mButtonComplete, mImageClose, mImageAgainClose, mImageOriginalClose);
        // One watcher instance serves both fields, since either edit must re-check the pair
        // together.
        PassTextWatcher passTextWatcher = new PassTextWatcher();
        mEditPassword.addTextChangedListener(passTextWatcher);
        mEditAgainPassword.addTextChangedListener(passTextWatcher);
    }

    private class PassTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths are measured after trimming, so "abc12 " counts as 5 and keeps the button
            // disabled; the original-password field is not watched and has no effect here.
            mButtonComplete.setEnabled(getPassword().length() >= 6 && getAgainPassword().length() >= 6);
        }
    }

    /**
     * 跳转
     *
     * @param context
     */
    public static void start(Context context, String phone, String code) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        // `FLAG_ACTIVITY_NEW_TASK` lets callers start the screen from a non-activity `Context`;
        // phone and code travel as extras read in `initData`.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Starts disabled because the watcher only fires on later edits.
        mButtonComplete.setEnabled(false);
        String userString = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(userString)) {
            userInfo = JSON.parseObject(userString, UserInfoBean.class);
        }
        // A missing or unparsable-to-null cache falls back to bind mode rather than failing.
        isBindPassword = (userInfo != null && userInfo.isBindPassword());

        // The original-password row is only needed when changing an existing password.
        mLinearEditPassword.setVisibility(isBindPassword ? View.VISIBLE : View.GONE);

        // The SMS extras matter only for binding; in modify mode they are left null.
        if (!isBindPassword) {
            Intent intent = getIntent();
            phone = intent.getStringExtra("phone");
            code = intent.getStringExtra("code");
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_change_password_complete:
                if (isBindPassword) {
                    // Both modes validate the new pair the same way and send nothing unless
                    // `TipsUtils.checkPassword` accepts it.
                    if (TipsUtils.checkPassword(getPassword(), getAgainPassword())) {
                        modifyPassWord(getOriginalPassword(), getPassword());
                    }
                } else {
                    if (TipsUtils.checkPassword(getPassword(), getAgainPassword())) {
                        bindPassWord(getPassword());
                    }
                }
                break;

            case R.id.image_change_password_close:
                // Clearing a new-password field triggers the watcher, which disables the button
                // again.
                mEditPassword.setText("");
                break;
            case R.id.image_change_password_close_again:
                mEditAgainPassword.setText("");
                break;
            case R.id.image_change_password_original_close:
                mEditOriginalPassword.setText("");
                break;
        }
    }

    private String getPassword() {
        // Returns "" instead of null when the view or its text is absent, so the length checks and
        // requests never see null.
        return (mEditPassword != null && mEditPassword.getText() != null) ? mEditPassword.getText().toString().trim() : "";
    }

    private String getAgainPassword() {
        return (mEditAgainPassword != null && mEditAgainPassword.getText() != null) ? mEditAgainPassword.getText().toString().trim() : "";
    }

    private String getOriginalPassword() {
        return (mEditOriginalPassword != null && mEditOriginalPassword.getText() != null) ? mEditOriginalPassword.getText().toString().trim() : "";
    }

    /**
     * 绑定用户密码
     *
     * @param password
     */
    private void bindPassWord(String password) {

        // Tagging the request with the activity ties it to this screen's lifecycle in `EasyHttp`.
        EasyHttp.post(this)
                .tag(this)
                .api(new BindPasswordApi()
                        .setCode(code)
                        .setPassword(password)
                        .setSmsType(3))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        super.onSucceed(result);
                        Logger.getInstance().i("bindPassWord result------>" + result.getData());
                        // `TextUtils.equals` tolerates a null success field, which simply counts
                        // as failure and keeps the screen open.
                        if (TextUtils.equals("true", result.getSuccess())) {
                            // Updating the cached flag makes the next opening of this screen start
                            // in modify mode.
                            if (userInfo != null) {
                                userInfo.setBindPassword(true);
                                CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfo));
                            }
                            finish();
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
     * 修改用户密码
     *
     * @param oldPassword
     * @param password
     */
    private void modifyPassWord(String oldPassword, String password) {

        // Changing a password sends the old and new values and does not use the SMS code.
        EasyHttp.post(this)
                .tag(this)
                .api(new ModifyPasswordApi()
                        .setOldPassword(oldPassword)
                        .setNewPassword(password))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> result) {
                        super.onSucceed(result);
                        Logger.getInstance().i("bindPassWord result------>" + result.getData());
                        // Only a "true" success flag closes the screen; any other reply leaves the
                        // entered text for another try.
                        if (TextUtils.equals("true", result.getSuccess())) {
                            finish();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }


}
