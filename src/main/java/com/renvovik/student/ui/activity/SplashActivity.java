/*
 * Acts as the app's entry screen. It first makes sure the user has agreed to the privacy policy,
 * then asks for storage permissions. Next it loads the cached auth token into the chat SDK and the
 * HTTP client. Finally it picks the next screen from the cached user info. Control runs
 * showYSDialog → requestApi → readStart → handler → startIntent, and startIntent then closes this
 * screen. Consent is kept in the cache under "user_yinsi", so the dialog only shows until the user
 * agrees.
 */
package com.renvovik.student.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.wildfirechat.remote.ChatManager;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyConfig;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyApplication;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.other.AppConfig;
import com.renvovik.student.ui.activity.student.SelectSchoolActivity;
import com.renvovik.student.ui.activity.user.BindPhoneNumActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.YINSiDialog;
import com.renvovik.student.ui.util.Logger;

import java.util.List;

public final class SplashActivity extends MyActivity {
    private View  mDebugView;

    @Override
    protected int  getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void  initView() {
        mDebugView  = findViewById(R.id.iv_splash_debug);
        // Starts the whole entry chain. Nothing leaves this screen until the consent dialog is
        // answered or the stored consent lets it be skipped.
        showYSDialog();

    }

    @Override
    protected void  initData() {
        // 如果是不是调试模式就隐藏标识
        if (!AppConfig.isDebug()) {
            // INVISIBLE, not GONE, keeps the debug badge's layout space, so the splash layout
            // looks the same in both build types.
            mDebugView.setVisibility(View.INVISIBLE);
        } else {
            mDebugView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ImmersionBar createStatusBarConfig(){
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public boolean  isSwipeEnable() {
        // Swiping is turned off so the splash cannot be dismissed before it has routed the user.
        return false;
    }

    @Override
    public void  onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void  onDestroy() {
        super.onDestroy();
    }

    /**
     *  请求存储权限
     */
    private void  requestApi() {
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .permission("android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> list, boolean b) {
                        Logger.getInstance().i("hasPermission---->"+b);
                        // readStart runs here only when b is true. The denial callback below calls
                        // readStart whatever its flag is, so the app is still entered without
                        // storage access.
                        if(b){
                            readStart();
                        }
                    }

                    @Override
                    public void noPermission(List<String> list, boolean b) {
                        Logger.getInstance().i("noPermission---->"+b);
                        readStart();//仍然能够进入app
                    }
                });
    }

    private void readStart(){
        // The token may be empty. The chat SDK gets it anyway, but the header is added only when
        // it is non-empty, so a logged-out start sends requests without "X-Auth-Token".
        String xAuthToken = CacheDateEngine.getInstance().get("XAuthToken");
        //给SDK里面设置token
        ChatManager.Instance().setAppToken(xAuthToken);
        if (!TextUtils.isEmpty(xAuthToken)) {
            EasyConfig.getInstance().addHeader("X-Auth-Token",xAuthToken);
        }
        // A zero delay still posts the routing through the message queue, so startIntent runs
        // after the permission callback has returned. The handler ignores the what value.
        handler.sendEmptyMessageDelayed(100,0);
    }

    private void startIntent(){
        // Routing checks run in a fixed order. With no cached user, go to login. With an empty
        // phone, go to phone binding. With an empty school name, go to school selection.
        // Otherwise, go home. For example, a user with phone set but schoolName "" lands on
        // SelectSchoolActivity.
        String  userBean = CacheDateEngine.getInstance().get("user_info");
        if (TextUtils.isEmpty(userBean)){
            LoginActivity.start(this);
        }else {
            UserInfoBean parseObject = JSON.parseObject(userBean, UserInfoBean.class);
            if (parseObject != null) {
                if (TextUtils.isEmpty(parseObject.getPhone())) {
                    // 绑定手机号
                    BindPhoneNumActivity.start(this,1);
                }else {
                    if (TextUtils.isEmpty(parseObject.getSchoolName())) {
                        // 选择学校
                        SelectSchoolActivity.start(this);
                    }else {
                        // 进入主页面
                        startActivity(HomeActivity.class);
                    }
                }
            }
        }
        // Reached on every branch, so the splash is removed from the back stack whichever screen
        // was started.
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This only re-checks both storage permissions and toasts the result. It does not restart
        // routing.
        Logger.getInstance().i("resultCode------>"+resultCode);
        if (XXPermissions.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") && XXPermissions.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")){
            toast("用户已经在权限设置页授予了录音和日历权限");
        }else {
            toast("用户没有在权限设置页授予权限");
        }
    }

    /**
     * 弹出隐私提示
     */
    private void  showYSDialog() {
        String yinSi =CacheDateEngine.getInstance().get("user_yinsi");
        // Consent counts only when the stored value is exactly "ok". Any other value, or none,
        // shows the dialog again.
        if (TextUtils.isEmpty(yinSi) || !"ok".equals(yinSi)){
            YINSiDialog.Builder builder  = new YINSiDialog.Builder(this);
            builder.setTitle("用户隐私政策通知")
                    .setConfirm("同意并继续")
                    .setCancel("不同意")
                    .setAutoDismiss(true)
                    .setOnKeyListener(new BaseDialog.OnKeyListener() {
                        @Override
                        public boolean onKey(BaseDialog dialog, KeyEvent event) {
                            Logger.getInstance().d("event.getAction()--->"+event.getAction());
                            // Any back key event, down or up, closes the splash. Returning false
                            // leaves the event unconsumed by this listener.
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                                Logger.getInstance().d("按下了back键   onKeyDown()");
                                finish();
                            }
                            return false;
                        }
                    })
                    .setListener(new YINSiDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String content) {
                            // initYinsi runs only after consent. It runs here on first agreement
                            // and at the else branch on later launches, and always before
                            // permissions are requested.
                            MyApplication.getInstance().initYinsi();
                            // 缓存同意状态
                            CacheDateEngine.getInstance().save("user_yinsi", "ok");
                            // 开始读取缓存
                            requestApi();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Declining closes the splash without saving anything, so the dialog
                            // returns on the next launch.
                            finish();
                        }

                        @Override
                        public void onTxtLis() {
                            // These two text links open the contract pages in the in-app browser.
                            // The dialog stays as it is.
                            BrowserActivity.start(SplashActivity.this,"https://app.example/contract/ysxy.html");
                        }

                        @Override
                        public void onTxtLis2() {
                            BrowserActivity.start(SplashActivity.this,"https://app.example/contract/yhxy.html");
                        }
                    })
                    .show();
        }else {
            MyApplication.getInstance().initYinsi();
            //已经同意了 开始读取进入主页面
            requestApi();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity. Every
     * message, whatever its what value, triggers startIntent.
     */
    private Handler  handler = new Handler(){
        @Override
        public void  handleMessage(Message msg) {
            super.handleMessage(msg);
            startIntent();
        }
    };


}
