/*
 * Runs the login screen. Every login button first requires the agreement checkbox, and the screen
 * offers account and password, phone number plus SMS code, one-key carrier verification through
 * SecVerify, and QQ or WeChat sign-in through UmengClient. Each request is posted with EasyHttp,
 * and the server's JSON always ends in peaseSuccessJson, which sends the user to phone binding,
 * school selection, or an IM connection followed by HomeActivity. isOnekeyTrue decides which pair
 * of fields the commit button reads. A KeyboardWatcher, registered only when there is room, slides
 * the body up and shrinks the logo while the soft keyboard is open.
 */
package com.renvovik.student.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brimetec.chat.kit.ChatManagerHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.DebugLog;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.LoginApi;
import com.renvovik.student.http.request.LoginPasswordApi;
import com.renvovik.student.http.request.student.LoginPhoneCodeApi;
import com.renvovik.student.http.request.student.SendPhoneCodeApi;
import com.renvovik.student.other.KeyboardWatcher;
import com.renvovik.student.ui.activity.student.SelectSchoolActivity;
import com.renvovik.student.ui.activity.user.BindPhoneNumActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.DownTimer;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TipsUtils;
import com.renvovik.student.umeng.Platform;
import com.renvovik.student.umeng.UmengClient;
import com.renvovik.student.umeng.UmengLogin;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

import java.util.HashMap;
import java.util.Map;

/**
 *    desc   : 登录界面
 */
public final class LoginActivity extends MyActivity implements UmengLogin.OnLoginListener, KeyboardWatcher.SoftKeyboardStateListener {

    /** logo 缩放比例 */
    private final float mLogoScale = 0.8f;
    /**
     * Duration in milliseconds shared by every body and logo animation run when the keyboard opens
     * or closes.
     */
    private final int mAnimTime = 300;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity, such as the application context.
     */
    @DebugLog
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private ImageView mLogoView;
    private ViewGroup mBodyLayout;
    private AppCompatEditText mPhoneView;
    private AppCompatEditText mPasswordView;
    private View mForgetView;
    private Button mCommitView;
    private View mBlankView;
    private View mOtherView;
    private View mQQView;
    private View mWeChatView;
    private View mOneKeyView;
    private View mWeChatViewOnkey;
    private View mOneKeyView2;
    private View mWeChatQtLogin;
    /**
     * linearLayoutOne holds the input forms and linearLayoutTwo the one-key panel; leaving the
     * one-key panel always shows One and hides Two.
     */
    private LinearLayout linearLayoutOne;
    private LinearLayout linearLayoutTwo;
    private AppCompatTextView mAppCompatTextViewOnkey;
    private AppCompatEditText mEditTextPhone;
    private AppCompatEditText mEditTextCode;
    /**
     * Read from gChatManager in initView and sent with each of the four login requests, but not
     * with the SMS code request.
     */
    private String clientId;
    private AppCompatButton mButtonGetCode;
    private CheckBox mCheckBox1;
    private LinearLayout mLinearLayoutPhonePass;
    private LinearLayout mLinearLayoutPhoneCode;
    /**
     * Reset to true on every onResume and set to false whenever the screen switches from the
     * one-key panel to the form panel.
     */
    private boolean isNowPage = true;

    /**
     * Dispatches by comparing the clicked view against the cached fields by reference. Each login
     * branch checks isCheckYins1 first; while the box is unticked it shows the reminder toast and
     * sends nothing.
     */
    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == mForgetView) {
            startActivity(PasswordForgetActivity.class);
            return;
        }

        if (view == mCommitView) {
            if (isCheckYins1 == false) {
                showYinCheck();
                return;
            }

            // isOnekeyTrue starts true and becomes false only after one-key verification fails.
            // When true, the account and password fields are read; when false, the phone and code
            // fields are read.
            if (isOnekeyTrue) {
                String phone = mPhoneView.getText().toString();
                String password = mPasswordView.getText().toString();
                // An empty field stops here with a toast, so no request or dialog is started.
                if (phone == null || "".equals(phone)) {
                    toast("账号不能为空");
                    return;
                }
                if (password == null || "".equals(password)) {
                    toast("密码不能为空");
                    return;
                }
                // The dialog opened here is closed by LoginPasswordCallback or
                // LoginPhoneCodeCallback in both their success and failure paths.
                showDialog("登录中请等待");
                // 账号密码登录
                EasyHttp.post(this).tag(this).api(new LoginPasswordApi().setAccCount(phone).setPassword(password).setClientId(clientId).setPlatform(2))
                        .request(new LoginPasswordCallback(this, this));
            } else {
                // getMobileNumber strips spaces, so a formatted entry is sent as digits only.
                String phone = getMobileNumber();
                String code = getVerificationCode();
                if (phone == null || "".equals(phone)) {
                    toast("手机号不能为空");
                    return;
                }
                if (code == null || "".equals(code)) {
                    toast("验证码不能为空");
                    return;
                }
                showDialog("登录中请等待");
                // 手机号验证码登录
                EasyHttp.post(this).tag(this).api(new LoginPhoneCodeApi().setPhone(phone).setCode(code).setClientId(clientId).setPlatform(2))
                        .request(new LoginPhoneCodeCallback(this, this));
            }

            return;
        }

        // mWeChatView and mWeChatViewOnkey are the WeChat buttons on the form panel and on the
        // one-key panel; both map to the same platform.
        if (view == mQQView || view == mWeChatView || view == mWeChatViewOnkey) {
            Logger.getInstance().i("isNowPage");
            if (isNowPage) {
                if (isCheckYins1 == false) {
                    showYinCheck();
                    return;
                }
            } else {
                if (isCheckYins1 == false) {
                    showYinCheck();
                    return;
                }
            }
            Platform login;
            if (view == mQQView) {
                login = Platform.QQ;
            } else if (view == mWeChatView || view == mWeChatViewOnkey) {
                login = Platform.WECHAT;
            } else {
                // Unreachable, because the enclosing if admits only these three views; the throw
                // lets the compiler treat login as assigned on every path.
                throw new IllegalStateException("are you ok?");
            }
            // Passing this as the listener means the outcome returns through onSucceed, onError or
            // onCancel below.
            UmengClient.login(this, login, this);
            return;
        }

        // Opens SecVerify's one-key flow; on failure oneKeySend falls back to the phone-and-code
        // form.
        if (view == mOneKeyView || view == mOneKeyView2) {
            if (isCheckYins1 == false) {
                showYinCheck();
                return;
            }
            oneKeySend();
        }

        // The "other login" link switches to the form panel with the account and password fields,
        // and sets isOnekeyTrue so commit reads those fields.
        if (view == mWeChatQtLogin) {
            isShowPhoneCode(false);
            linearLayoutOne.setVisibility(View.VISIBLE);
            linearLayoutTwo.setVisibility(View.GONE);
            isOnekeyTrue = true;
            isNowPage = false;
            return;
        }
        // Requesting a code skips the agreement check; the request is sent only when
        // TipsUtils.checkMobile accepts the space-stripped number.
        if (view == mButtonGetCode) {
            if (TipsUtils.checkMobile(getMobileNumber())) {
                requestVerificationCode();
            }
        }

    }

    /**
     * Mirrors the checkbox into isCheckYins1. That field starts false, so every login is blocked
     * until the box is ticked.
     */
    private void initCheckBox() {
        mCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckYins1 = isChecked;
            }
        });
    }

    /**
     * Each edit is passed through NumberFormat.mobileFormat. This watcher only ever makes the
     * get-code button visible once the field holds any non-space character; it never hides it
     * again.
     */
    private void changeEdit() {
        mEditTextPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                NumberFormat.mobileFormat(mEditTextPhone, s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobileNumber = getMobileNumber();
                if (mobileNumber.length() > 0) {
                    mButtonGetCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
    }

    private String getMobileNumber() {
        // Removes every space before trimming, so "138 0013 8000" becomes "13800138000".
        return mEditTextPhone.getText().toString().replace(" ", "").trim();
    }

    private String getVerificationCode() {
        return mEditTextCode.getText().toString().trim();
    }

    private TextView mTextViewYS;

    /**
     * Span drawn in colorConfirm with an underline; tapping it opens the first contract page in
     * BrowserActivity.
     */
    private class TextViewSpan1 extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorConfirm));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Logger.getInstance().d("隐私......");
            BrowserActivity.start(LoginActivity.this, "https://app.example/contract/yhxy.html");
        }
    }


    /**
     * Styled the same way as TextViewSpan1, but opens the second contract page.
     */
    private class TextViewSpan2 extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorConfirm));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Logger.getInstance().d("隐私......");
            BrowserActivity.start(LoginActivity.this, "https://app.example/contract/ysxy.html");
        }
    }

    /**
     * Left false until the agreement checkbox reports a change; every login branch in onClick
     * reads it.
     */
    private boolean isCheckYins1;


    /**
     * The spans cover characters 14 to 17 and 21 to 24 of the layout's text. That text must be at
     * least 25 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private void initYINs() {
        mTextViewYS = findViewById(R.id.yins_txt);
        SpannableStringBuilder ss = new SpannableStringBuilder(mTextViewYS.getText());
        ss.setSpan(new TextViewSpan1(), 14, 14 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextViewSpan2(), 21, 21 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextViewYS.setText(ss);
        mTextViewYS.setMovementMethod(LinkMovementMethod.getInstance());//必须设置此项才有效果

        initYINs2();
    }

    private TextView mTextViewYSOnkey;

    /**
     * Applies the same two spans at the same offsets to the agreement text on the one-key panel,
     * so the same length rule holds.
     */
    private void initYINs2() {
        mTextViewYSOnkey = findViewById(R.id.yins_txt_onkey);
        SpannableStringBuilder ss = new SpannableStringBuilder(mTextViewYSOnkey.getText());
        ss.setSpan(new TextViewSpan1(), 14, 14 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextViewSpan2(), 21, 21 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextViewYSOnkey.setText(ss);
        mTextViewYSOnkey.setMovementMethod(LinkMovementMethod.getInstance());//必须设置此项才有效果
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    /**
     * getYU runs first, so SecVerify pre-verification starts as soon as the screen is built and
     * before any one-key tap.
     */
    @Override
    protected void initView() {
        getYU();
        mLogoView = findViewById(R.id.iv_login_logo);
        mBodyLayout = findViewById(R.id.ll_login_body);
        mPhoneView = findViewById(R.id.et_login_phone);
        mPasswordView = findViewById(R.id.et_login_password);
        mForgetView = findViewById(R.id.tv_login_forget);
        mCommitView = findViewById(R.id.btn_login_commit);
        mBlankView = findViewById(R.id.v_login_blank);
        mOtherView = findViewById(R.id.ll_login_other);
        mOneKeyView = findViewById(R.id.btn_login_one_key);
        mOneKeyView2 = findViewById(R.id.btn_login_one_key_2);
        mQQView = findViewById(R.id.iv_login_qq);
        mWeChatQtLogin = findViewById(R.id.tv_onkey_qt);

        linearLayoutOne = findViewById(R.id.ll_login_one);
        linearLayoutTwo = findViewById(R.id.ll_login_two);

        mAppCompatTextViewOnkey = (AppCompatTextView) findViewById(R.id.tv_onkey_phone_txt);

        mLinearLayoutPhonePass = findViewById(R.id.ll_phone_pass);
        mLinearLayoutPhoneCode = findViewById(R.id.ll_phone_code);

        mEditTextPhone = findViewById(R.id.edit_text_phone);
        mEditTextCode = findViewById(R.id.et_verification_code);
        mButtonGetCode = findViewById(R.id.button_get_verification_code);

        mCheckBox1 = findViewById(R.id.cb_yins_check1);
        initCheckBox();
        initYINs();
        mWeChatView = findViewById(R.id.iv_login_wechat);
        mWeChatViewOnkey = findViewById(R.id.iv_login_wechat_onkey);
        // All nine views route their clicks to onClick above.
        setOnClickListener(mForgetView, mCommitView, mQQView, mWeChatView, mWeChatViewOnkey, mOneKeyView, mWeChatQtLogin, mOneKeyView2, mButtonGetCode);
        clientId = ChatManagerHolder.gChatManager.getClientId();
        Logger.getInstance().i("clientId---->" + clientId);
        changeEdit();
    }

    @Override
    protected void initData() {
        // Waits 500 ms so both layouts have been measured; before layout getHeight returns 0 and
        // the comparison would never pass.
        postDelayed(() -> {
            // 只有空白布局的高度大于主体布局的高度才开启智能隐藏功能
            if (mBlankView.getHeight() > mBodyLayout.getHeight()) {
                KeyboardWatcher.with(this).setListener(this);
            }
        }, 500);

        // Hides a third-party button when its app is not installed, and hides the whole row once
        // both QQ and WeChat are gone.
        if (!UmengClient.isAppInstalled(this, Platform.QQ)) {
            mQQView.setVisibility(View.GONE);
        }
        if (!UmengClient.isAppInstalled(this, Platform.WECHAT)) {
            mWeChatView.setVisibility(View.GONE);
        }
        if (mQQView.getVisibility() == View.GONE && mWeChatView.getVisibility() == View.GONE) {
            mOtherView.setVisibility(View.GONE);
        }

        // 自动填充手机号和密码
        mPhoneView.setText(getString("phone"));
        mPasswordView.setText(getString("password"));
    }

    /**
     * After a successful registration this fills in the returned credentials and calls
     * onClick(mCommitView). That login still needs the checkbox ticked, and it reads these two
     * fields only while isOnekeyTrue is true.
     */
    @Override
    public void onRightClick(View view) {
        startActivityForResult(RegisterActivity.class, (resultCode, data) -> {
            if (resultCode == RESULT_OK && data != null) {
                mPhoneView.setText(data.getStringExtra("phone"));
                mPasswordView.setText(data.getStringExtra("password"));
                mPasswordView.setSelection(mPasswordView.getText().length());
                // 注册成功后直接登录
                onClick(mCommitView);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as current again each time it returns to the foreground.
        isNowPage = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UmengClient for the third-party login started
        // from onClick.
        UmengClient.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Only a WeChat result reaches the server, using the returned id and token; a QQ success falls
     * through with no request, so the user stays on this screen.
     */
    @Override
    public void onSucceed(Platform platform, UmengLogin.LoginData data) {
        switch (platform) {
            case WECHAT:
                Logger.getInstance().i("昵称：" + data.getName() + "\n" + "性别：" + data.getSex());
                Logger.getInstance().i("id：" + data.getId());
                Logger.getInstance().i("mAvatar：" + data.getAvatar());
                weChatLogin(data.getId(), data.getToken());
                break;
            case QQ:
                break;
        }

    }

    /**
     * Builds the body by hand with the keys openId, token, clientId and platform, with platform as
     * the string "2". No progress dialog is shown; success goes to peaseSuccessJson and failure is
     * only logged.
     */
    private void weChatLogin(String id, String token) {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("openId", id);
        paraMap.put("token", token);
        paraMap.put("clientId", clientId);
        paraMap.put("platform", "2");
        EasyHttp.post(this)
                .api("login/weChat")
                .body(paraMap)
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        Logger.getInstance().i("onSucceed-登录成功--->" + data.getData());
                        peaseSuccessJson(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    @Override
    public void onError(Platform platform, Throwable t) {
        // Shows the SDK's error message in a toast; the current panel and flags are left
        // unchanged.
        toast("第三方登录出错：" + t.getMessage());
    }

    @Override
    public void onCancel(Platform platform) {
        toast("取消第三方登录");
    }

    /**
     * {@link KeyboardWatcher.SoftKeyboardStateListener}
     */

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // Moves the body up only by the overlap. For example, with a 2000 px screen and a body
        // whose top is at 900 px and height is 700 px, the gap below it is 400 px; an 800 px
        // keyboard therefore shifts the body up by 400 px. If the keyboard fits in the gap,
        // nothing moves.
        int[] location = new int[2];
        // 获取主体布局在屏幕中的坐标
        mBodyLayout.getLocationOnScreen(location);
        // 获取屏幕的高度
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 计算出主体布局底部到屏幕底部的距离
        int distanceToButtom = screenHeight - (location[1] + mBodyLayout.getHeight());
        // 如果软键盘高度 > 主体布局底部到屏幕底部的距离，说明主体布局会被软键盘遮挡
        if (keyboardHeight > distanceToButtom) {
            // 使用位移动画，将主体布局向上移动
            ObjectAnimator ANIMATOR = ObjectAnimator.ofFloat(mBodyLayout, "translationY", 0, -(keyboardHeight - distanceToButtom));
            ANIMATOR.setDuration(mAnimTime);
            ANIMATOR.setInterpolator(new AccelerateDecelerateInterpolator());
            ANIMATOR.start();
            // 使用缩小动画来隐藏 Logo 图片

            // 缩放支点在 Logo 的底部中心
            mLogoView.setPivotX(mLogoView.getWidth() / 2f);
            // With the pivot at the bottom centre, the logo shrinks toward its lower edge while
            // rising by the same distance as the body.
            mLogoView.setPivotY(mLogoView.getHeight());
            AnimatorSet ANIMATORSet = new AnimatorSet();
            ObjectAnimator n1 = ObjectAnimator.ofFloat(mLogoView, "scaleX", 1f, mLogoScale);
            ObjectAnimator n2 = ObjectAnimator.ofFloat(mLogoView, "scaleY", 1f, mLogoScale);
            ObjectAnimator n3 = ObjectAnimator.ofFloat(mLogoView, "translationY", 0, -(keyboardHeight - distanceToButtom));
            // play().with() runs the translation and both scale animations together over
            // mAnimTime.
            ANIMATORSet.play(n3).with(n1).with(n2);
            ANIMATORSet.setDuration(mAnimTime);
            ANIMATORSet.start();
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        // 执行位移动画
        ObjectAnimator ANIMATOR = ObjectAnimator.ofFloat(mBodyLayout, "translationY", mBodyLayout.getTranslationY(), 0);
        ANIMATOR.setDuration(mAnimTime);
        ANIMATOR.setInterpolator(new AccelerateDecelerateInterpolator());
        ANIMATOR.start();

        // A translation of 0 means the open handler found no overlap and never scaled the logo;
        // reversing the scale from mLogoScale here would wrongly shrink and regrow it.
        if (mLogoView.getTranslationY() == 0) {
            return;
        }

        // 缩放支点在 Logo 的底部中心
        mLogoView.setPivotX(mLogoView.getWidth() / 2f);
        mLogoView.setPivotY(mLogoView.getHeight());
        AnimatorSet ANIMATORSet = new AnimatorSet();
        ObjectAnimator n1 = ObjectAnimator.ofFloat(mLogoView, "scaleX", mLogoScale, 1f);
        ObjectAnimator n2 = ObjectAnimator.ofFloat(mLogoView, "scaleY", mLogoScale, 1f);
        ObjectAnimator n3 = ObjectAnimator.ofFloat(mLogoView, "translationY", mLogoView.getTranslationY(), 0);
        ANIMATORSet.play(n3).with(n1).with(n2);
        ANIMATORSet.setDuration(mAnimTime);
        ANIMATORSet.start();
    }

    /**
     * Starts SecVerify pre-verification. Both outcomes are only logged and no state is set, so
     * oneKeySend runs the same way whatever the result.
     */
    private void getYU() {
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                // 预取号成功
                Logger.getInstance().i("getYU  data --- > " + data);
            }

            @Override
            public void onFailure(VerifyException e) {
                // 预取号失败
                Logger.getInstance().e("getYU  onFailure --- > " + e.getMessage() + " e--" + e.getCode());
                Logger.getInstance().e("AAAAAAAAAAAAAAAAAAAAA，，，，onFailure" + e.toString());
                Logger.getInstance().e("AAAAAAAAAAAAAAAAAAAAA，，，，厂商失败结果" + e.getCause());
            }
        });
    }

    /**
     * On completion the token, opToken and operator go to autoLogin. On failure the screen
     * switches to the phone-and-code form and clears isOnekeyTrue, so the next commit sends
     * LoginPhoneCodeApi. onOtherLogin and onUserCanceled leave everything as it was.
     */
    private void oneKeySend() {
        SecVerify.verify(new VerifyCallback() {
            @Override
            public void onOtherLogin() {

            }

            @Override
            public void onUserCanceled() {

            }

            @Override
            public void onComplete(VerifyResult data) {
                String token = data.getToken();
                String opToken = data.getOpToken();
                String operator = data.getOperator();

                autoLogin(token, opToken, operator);
            }

            @Override
            public void onFailure(VerifyException e) {
                isShowPhoneCode(true);
                Logger.getInstance().e("oneKeySend--->" + e.toString());

                //通过验证码登录
                linearLayoutOne.setVisibility(View.VISIBLE);
                linearLayoutTwo.setVisibility(View.GONE);
                isOnekeyTrue = false;
                isNowPage = false;
            }
        });
    }


    private void autoLogin(String token, String opToken, String operator) {
        Logger.getInstance().e("operator--->" + operator);
        // Unlike the password and code logins, no progress dialog is shown. Success passes the
        // data to peaseSuccessJson and failure is only logged.
        EasyHttp.post(this)
                .api(new LoginApi()
                        .setToken(token)
                        .setOpToken(opToken)
                        .setOperatorn(operator)
                        .setClientId(clientId)
                        .setPlatform(2))
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        peaseSuccessJson(data);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().d("onFail-------->" + e);
                    }
                });


    }

    /**
     * 处理最终结果
     */
    final void peaseSuccessJson(HttpData<JSONObject> data) {
        // Package-private, so both callback classes can call it. A null response does nothing.
        // Otherwise the JSON becomes a UserInfoBean: an empty phone leads to BindPhoneNumActivity,
        // an empty school name to SelectSchoolActivity, and anything else to saveImInfo. Any
        // exception, such as getData returning null, is caught and printed, and the user stays on
        // this screen.
        if (data != null) {

            try {
                JSONObject json1 = data.getData();
                Logger.getInstance().i("json---->" + json1.toJSONString());
                UserInfoBean bean = JSON.parseObject(json1.toJSONString(), UserInfoBean.class);
                // Read before branching, but only the IM connection path uses it.
                String token = CacheDateEngine.getInstance().get("XAuthToken");
                if (bean != null) {

                    if (TextUtils.isEmpty(bean.getPhone())) {
                        //没有手机号绑定手机号
                        CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(bean));
                        BindPhoneNumActivity.start(this, 1);
                        finish();
                    } else {
                        if (TextUtils.isEmpty(bean.getSchoolName())) {
                            SelectSchoolActivity.start(this);
                            finish();
                        } else {
                            //有手机号 直接登录
                            String userId = bean.getId() + "";
                            saveImInfo(userId, token);
                        }
                        CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(bean));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 接入即时通讯连接服务器
     */
    private void saveImInfo(String userId, String token) {
        // connect is called once, then up to three more times in the loop. On the first call that
        // returns false, the user id and token are written to the "config" preferences,
        // HomeActivity starts and this screen finishes.
        boolean isConnect = ChatManagerHolder.gChatManager.connect(userId, token);
        Logger.getInstance().i("im--userId--" + userId);
        Logger.getInstance().i("isConnect--" + isConnect);
        for (int i = 0; i < 3; i++) {
            if (!isConnect) {
                SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                sp.edit().putString("id", userId).putString("token", token).apply();
                startActivity(HomeActivity.class);
                finish();
                break;
            }
            isConnect = ChatManagerHolder.gChatManager.connect(userId, token);
        }

    }

    /**
     * Switches between the two groups inside the form panel: true shows the phone-and-code inputs,
     * false shows the account-and-password inputs.
     */
    private void isShowPhoneCode(boolean isShow) {
        if (isShow) {
            mLinearLayoutPhonePass.setVisibility(View.GONE);
            mLinearLayoutPhoneCode.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutPhonePass.setVisibility(View.VISIBLE);
            mLinearLayoutPhoneCode.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses which fields the commit button reads; see the branch in onClick.
     */
    private boolean isOnekeyTrue = true;

    /**
     * Shared reminder toast shown by every login branch while the agreement checkbox is unticked.
     */
    private void showYinCheck() {
        toast("请您查看隐私政策以及用户协议勾选后再登录");
    }

    /**
     * Sends the space-stripped number with SMS type 5. A DownTimer of 60 is attached to the
     * get-code button only when getSuccess equals the string "true"; any other reply is only
     * logged.
     */
    private void requestVerificationCode() {
        EasyHttp.post(this)
                .tag(this)
                .api(new SendPhoneCodeApi()
                        .setPhone(getMobileNumber())
                        .setSmsType(5))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        Logger.getInstance().i("result------>" + data.getData());
                        if (TextUtils.equals("true", data.getSuccess())) {
                            DownTimer.with(LoginActivity.this)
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
     * Returns false to MyActivity's swipe switch for this screen.
     */
    @Override
    public boolean isSwipeEnable() {
        return false;
    }
}
