/*
 * Shows the account security settings screen and runs the actions behind each of its rows. The
 * user profile comes from the cached "user_info" JSON. The student-verification status and the
 * account-deletion status are fetched again from the server every time the screen starts. Taps go
 * through onClick, which opens another screen, shows a dialog or sends a request, depending on
 * fields that the response callbacks fill in. WeChat binding is two-step: UmengClient.login
 * reports back through onSucceed(Platform, LoginData), and only then does weChatAuth post the
 * credentials and update both the row and the cached JSON.
 */
package com.renvovik.student.ui.activity.user;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.DeleteRequest;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.set.AuthStudentInfoApi;
import com.renvovik.student.http.request.set.WeChatAuthApi;
import com.renvovik.student.ui.activity.user.auth.UserAuthActivity;
import com.renvovik.student.ui.activity.user.auth.UserAuthStudentActivity;
import com.renvovik.student.ui.bean.StudentAuthResultBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.SummitCLDialog;
import com.renvovik.student.ui.dialog.UIPromptDialog;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.umeng.Platform;
import com.renvovik.student.umeng.UmengClient;
import com.renvovik.student.umeng.UmengLogin;

import okhttp3.Call;

public class AccountSecurityActivity extends MyActivity
        implements UmengLogin.OnLoginListener {

    private SettingBar mSettingBarPhoneNum;
    private SettingBar mSettingBarPassword;
    private SettingBar mSettingBarAuthentication;
    private SettingBar mSettingBarAuthentication2;
    private SettingBar mSettingBarWeChat;
    private SettingBar mSettingBarEmail;
    private SettingBar mSettingBarLogout;
    //1 已审核
    //2 审核失败
    //0 审核中
    //-1 未审核
    private int statusStudent = -1;

    /**
     * Parsed from the cache in onStart. It stays null if the cache is empty or parsing fails, so
     * the click handlers check it before use.
     */
    private UserInfoBean userInfo;
    /**
     * Raw string from the server, inserted unchanged into the deletion row's text.
     */
    private String endTime;
    /**
     * Defaults to 0 and is written only by changeLogoutTime. Until that response arrives, a tap on
     * the deletion row takes the non-1 branch.
     */
    private int logoutStatus;
    /**
     * Last student-verification result. It is handed to the student verification screen when the
     * status is 2.
     */
    private StudentAuthResultBean mStudentAuthResultBean;

    @Override
    protected int getLayoutId() {
        return R.layout.account_security_activity;
    }

    @Override
    protected void initView() {
        mSettingBarPhoneNum = findViewById(R.id.sb_account_security_phone_num);
        mSettingBarPassword = findViewById(R.id.sb_account_security_password);
        mSettingBarAuthentication = findViewById(R.id.sb_account_security_authentication);
        mSettingBarAuthentication2 = findViewById(R.id.sb_student_security_authentication);
        mSettingBarWeChat = findViewById(R.id.sb_account_security_wechat);
        mSettingBarEmail = findViewById(R.id.sb_account_security_email);
        /**账号注销功能*/
        mSettingBarLogout = findViewById(R.id.sb_account_logout_user);

        // Besides setting text sizes, this registers the activity as the click listener. Without
        // it none of these rows would reach onClick.
        setSettingTextSize(
                mSettingBarPhoneNum, mSettingBarPassword, mSettingBarAuthentication,mSettingBarAuthentication2,
                mSettingBarWeChat, mSettingBarEmail, mSettingBarLogout);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs in onStart rather than initData, so both statuses are refreshed when the user
        // returns from the verification or deletion screens. The requests are asynchronous, so the
        // cached profile below is usually shown before they answer.
        requesAuthStudentData();
        String userInfoJson = CacheDateEngine.getInstance().get("user_info");
        if (!TextUtils.isEmpty(userInfoJson)) {
            userInfo = JSON.parseObject(userInfoJson, UserInfoBean.class);
            if (userInfo != null) {
                // Only the value 1 changes the text. Any other value leaves the row's layout
                // default.
                if (userInfo.getRealnameAuth() == 1) {
                    mSettingBarAuthentication.setRightText("已认证");
                }
                setUI();
            }
        }
    }

    private void setUI() {
        // The view check guards against a call before initView has bound the rows. An empty email
        // or nickname falls back to "未绑定".
        if (userInfo == null) {
            return;
        }
        if (mSettingBarPhoneNum == null || mSettingBarEmail == null) {
            return;
        }
        mSettingBarPhoneNum.setRightText(userInfo.getPhone());
        if (userInfo.isBindPassword()) {
            mSettingBarPassword.setRightText("修改");
        } else {
            mSettingBarPassword.setRightText("未设置");
        }
        mSettingBarEmail.setRightText(TextUtils.isEmpty(userInfo.getEmail()) ? "未绑定" : userInfo.getEmail());
        mSettingBarWeChat.setRightText(TextUtils.isEmpty(userInfo.getWechatNickname()) ? "未绑定" : userInfo.getWechatNickname());
    }

    private void setSettingTextSize(SettingBar...settingBar) {
        // Every bar passed must be non-null. Each gets a 17sp left label, a 13sp right label and
        // this activity as its click listener.
        for (SettingBar button : settingBar) {
            button.setLeftSize(TypedValue.COMPLEX_UNIT_SP, 17);
            button.setRightSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setOnClickListener(this);
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb_account_security_phone_num:
                if (userInfo != null) {
                    // The phone row uses request code 100. The password branch below passes 2 when
                    // no password is bound yet.
                    PhoneCheckedActivity.start(this, 100, userInfo.getPhone());
                }
                break;
            case R.id.sb_account_security_password:
                if (userInfo == null) {
                    break;
                }
                if (!userInfo.isBindPassword()) {
                    PhoneCheckedActivity.start(this, 2, userInfo.getPhone());
                } else {
                    startActivity(ChangePasswordActivity.class);
                }
                break;
            case R.id.sb_account_security_authentication:
                if (userInfo != null) {
                    // A missing profile still opens the real-name screen. Only a profile whose
                    // realname status is 1 is refused with a toast.
                    if (userInfo.getRealnameAuth() != 1) {
                        UserAuthActivity.toNextActivity(this);
                    } else {
                        toast("不可以重复认证");
                    }
                } else {
                    UserAuthActivity.toNextActivity(this);
                }
                break;
            case R.id.sb_student_security_authentication:
                // statusStudent is -1 until the student request returns, and also when the server
                // sends no data. Status 1, and any value not listed, does nothing on tap.
                switch (statusStudent){
                    case -1://   未审核
                         UserAuthStudentActivity.toNextActivity(this,null);
                        break;
                    case 0://审核中
                        ToastUtils.show("正在审核中，请耐心等待");
                        break;
                    case 1://已认证
                        break ;
                    case 2://审核失败
                        UserAuthStudentActivity.toNextActivity(this, mStudentAuthResultBean);
                        break ;
                }
                break;
            case R.id.sb_account_security_wechat:
                bindWeChat();
                break;
            case R.id.sb_account_security_email:
                startActivity(BindEmailActivity.class);
                break;
            case R.id.sb_account_logout_user://注销账号
            {
                // Status 1 asks for confirmation, and only the confirm button calls
                // cancelLogoutUser. Every other value, including the default 0, opens the deletion
                // screen.
                if (logoutStatus == 1) {//有注销时间
                    /*取消注销*/
                    new SummitCLDialog.Builder(this)
                            .setTitle("取消注销提示")
                            .setContentTxt("您是否需要进行取消注销操作")
                            .setConfirm("是")
                            .setCancel("否")
                            .setListener(new SummitCLDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog, String summitTxt) {
                                    cancelLogoutUser();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }

                                @Override
                                public void onTxtLis() {
                                }
                            }).show();
                } else {
                    LogoutUserActivity.toNextActivity(this);
                }

            }
            break;
            default:
                break;
        }
    }

    final void cancelLogoutUser() {
        // A DELETE on "logout/user" cancels a pending deletion. A GET on the same path, done by
        // changeLogoutTime, reads its state.
        DeleteRequest deleteRequest = EasyHttp.delete(this)
                .api("logout/user")
                .tag(this);
        deleteRequest.request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                toast("取消注销成功");
                // Re-fetching after success resets logoutStatus and the row text from the server
                // instead of guessing them locally.
                changeLogoutTime();
            }
        });
    }

    public void bindWeChat() {
        // A non-empty cached nickname counts as bound and leads to the unbind dialog. Otherwise
        // the WeChat login starts, and its result arrives in onSucceed(Platform, LoginData).
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getWechatNickname())) {
            new UIPromptDialog.Builder<>(this)
                    .setTitle(R.string.prompt_title)
                    .setTitleColor(R.color.black)
                    .setContent("是否解绑微信账号")
                    .setContentColor(R.color.black)
                    .setCancel(R.string.no)
                    .setCancelColor(R.color.color_7E7E7E)
                    .setConfirm(R.string.yes)
                    .setConfirmColor(R.color.color_FF810D)
                    .setOnClickListener(R.id.tv_ui_confirm, (dialog, view) -> {
                        dialog.dismiss();
                        unBindWechat();
                    })
                    .setOnClickListener(R.id.tv_ui_cancel, (dialog, view) -> dialog.dismiss())
                    .show();
        } else {
            UmengClient.login(this, Platform.WECHAT, this);
        }
    }

    /**
     * Reachable only through the dialog in bindWeChat, which is shown only when userInfo is
     * non-null. That is why the success handler dereferences it without a check.
     */
    private void unBindWechat() {
        GetRequest getRequest = EasyHttp.get(this)
                .api("unBindWeChat")
                .tag(this);
        getRequest.request(new HttpCallback<HttpData<JSONObject>>(this) {
            // The empty override replaces the callback's default start handling for this request.
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                if (data != null) {
                    // The nickname is cleared both in memory and in the cached JSON, so the next
                    // onStart also shows "未绑定".
                    userInfo.setWechatNickname("");
                    mSettingBarWeChat.setRightText("未绑定");
                    CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfo));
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
     * 获取注销时间
     */
    private void changeLogoutTime() {
        GetRequest getRequest = EasyHttp.get(this)
                .api("logout/user")
                .tag(this);
        getRequest.request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                try {
                    Logger.getInstance().d("changeLogoutTime -- 注销---》" + data.getData());
                    JSONObject jsonObject = data.getData();
                    // If logoutStatus is missing, getInteger returns null and unboxing it into the
                    // int field throws. The catch below then leaves the previous status and row
                    // text in place.
                    endTime = jsonObject.getString("endTime");
                    logoutStatus = jsonObject.getInteger("logoutStatus");
                    if (logoutStatus == 0) {
                        // Status 0 clears the text. Any other status, e.g. endTime "3天", shows
                        // "剩余3天注销账号" in red.
                        mSettingBarLogout.setRightText("");
                    } else {
                        mSettingBarLogout.setRightText("剩余" + endTime + "注销账号");
                        mSettingBarLogout.setRightColor(getResources().getColor(R.color.red));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void requesAuthStudentData() {
        // The deletion status request is sent first, but the two responses can arrive in either
        // order. They write different fields, so order does not matter.
        changeLogoutTime();
        GetRequest getRequest = EasyHttp.get(this)
                .api(new AuthStudentInfoApi())
                .tag(this);
        getRequest.request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onStart(Call call) {
                // 开始请求后的回调
            }

            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                Log.e(TAG, "onSucceed: ___________________________" + data.getData());

                // No data means nothing was ever submitted, so the state goes back to -1 and a tap
                // opens an empty form.
                if (data.getData()== null ) {
                    mSettingBarAuthentication2.setRightText("未认证");
                    statusStudent = -1 ;
                } else {
                    Gson gson = new Gson();
                    // The fastjson object is serialised to a string and parsed again with Gson
                    // into the bean.
                    mStudentAuthResultBean = gson.fromJson(
                            data.getData().toJSONString(), StudentAuthResultBean.class);
                    statusStudent = mStudentAuthResultBean.getStatus();
                    // A status outside 0–2 is still stored, but the row text is left unchanged.
                    switch (statusStudent) {
                        case 0:
                            mSettingBarAuthentication2.setRightText("审核中");
                            break;
                        case 1:
                            mSettingBarAuthentication2.setRightText("已认证");
                            break;
                        case 2:
                            mSettingBarAuthentication2.setRightText("审核失败");
                            break;
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }

        });
    }

    @Override
    public void onSucceed(Platform platform, UmengLogin.LoginData data) {
        //登录成功
        switch (platform) {
            case WECHAT:
                weChatAuth(data.getId(), data.getToken(), data.getName());
                break;
            default:
                break;
        }
    }

    private void weChatAuth(String openId, String token, String weChatNickName) {

        // Only openId and token are sent. The nickname is kept solely for the screen and the cache
        // after success.
        PostRequest postRequest = EasyHttp.post(this)
                .api(new WeChatAuthApi()
                        .setOpenId(openId)
                        .setToken(token))
                .tag(this);
        postRequest.request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> data) {
                super.onSucceed(data);
                // The binding is shown only after the server accepts it. On failure the row and
                // the cache keep their old values.
                onWeChatSucceed(weChatNickName);
                Log.e(TAG, "onSucceed: ___________________________" + data.getData());
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    private void onWeChatSucceed(String name) {
        toast("绑定成功");
        // The row is updated even without a profile, but the cache is written only when userInfo
        // exists. Otherwise there would be nothing to serialise.
        mSettingBarWeChat.setRightText(name);
        if (userInfo != null) {
            userInfo.setWechatNickname(name);
            CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfo));
        }
    }

}
