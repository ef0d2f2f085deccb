/*
 * Turns server authorisation errors into prompts. A missing student or real-name verification
 * opens a dialog leading to the matching verification screen. Other errors show a toast, and an
 * insufficient-balance message also opens the wallet a second later. startAuth checks the cached
 * user record for either verification and reports the result to a listener. A lazily created
 * singleton keeps the last Context passed to exceptionIntentAuth for the delayed wallet message.
 */
package com.renvovik.student.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hjq.http.exception.ResultException;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.activity.me.WalletActivity;
import com.renvovik.student.ui.activity.user.auth.UserAuthActivity;
import com.renvovik.student.ui.activity.user.auth.UserAuthStudentActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.UIAuthDialog;

public class UserAllAuth {

    private static volatile UserAllAuth instance;
    /**
     * Each exceptionIntentAuth call overwrites this, and the handler reads it when the delayed
     * message arrives, so the wallet opens from the most recent caller's context.
     */
    private Context context;
    private UserAllAuth(){}

    public static UserAllAuth getInstance() {
        if (instance == null) {
            synchronized (UserAllAuth.class) {
                if (instance == null) {
                    instance = new UserAllAuth();
                }
            }
        }
        return instance;
    }

    /**
     * Only ResultException is handled; any other exception is ignored. Its data is cast to
     * HttpData, whose code selects dialog type 1 for student verification or type 2 for real-name
     * verification.
     */
    public void exceptionIntentAuth(Exception e,Context context){
        this.context=context;
        if (e instanceof ResultException) {
            HttpData data = (HttpData) ((ResultException) e).getData();
            if ("NOT_AUTH_SCHOOL".equals(data.getCode())) {
                //未学生认证
                Logger.getInstance().i("未学生认证--------》");
                dialogIntentAuth(context,1);
            } else if ("NOT_REAL_NAME_AUTH".equals(data.getCode())) {
                //  显示认证Dialog
                dialogIntentAuth(context,2);
            }else {
                Logger.getInstance().d("devlog----------->" + data.getMessage());
                try {
                    if ("余额不足".equals(data.getMessage())){
                        Toast.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
                        // Message 100 reaches the handler after 1000 ms, which then opens the
                        // wallet.
                        handler.sendEmptyMessageDelayed(100,1000);
                    }else {
                        Toast.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Same routing from a bare error code, except that unknown codes are only logged, with no
     * toast.
     */
    public void exceptionIntentAuth(String e,Context context){
        this.context=context;
            if ("NOT_AUTH_SCHOOL".equals(e)) {
                //未学生认证
                Logger.getInstance().i("未学生认证--------》");
                dialogIntentAuth(context,1);
            } else if ("NOT_REAL_NAME_AUTH".equals(e)) {
                //  显示认证Dialog
                dialogIntentAuth(context,2);
            }else {
                Logger.getInstance().d("exceptionIntentAuth----------->" + e);
            }
    }

    public void dialogIntentAuth(Context context, int type) {
        showAuthDialog(context,type);
    }

    /**
     * Type 1 tests schoolAuth and type 2 tests realnameAuth, where 1 means verified. With no
     * cached user record, or with any other type, the listener is never called, so callers must
     * not wait on it. The dialog opens only when the user is unverified and isOpenAuth is true,
     * after the listener has been told false.
     */
    public void startAuth(Context context,int type,boolean isOpenAuth,OnAuthListener listener) {
        UserInfoBean userInfo = JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class);
        if (type == 1) {
            if (userInfo != null) {
                if (userInfo.getSchoolAuth()==1) {
                    if (listener!=null){
                        listener.onAuth(true);
                    }
                } else {
                    if (listener!=null){
                        listener.onAuth(false);
                    }
                    if (isOpenAuth){
                        showAuthDialog(context,type);
                    }
                }
            }
        }
        else if(type ==2){
            if (userInfo != null) {
                if (userInfo.getRealnameAuth()==1) {
                    if (listener!=null){
                        listener.onAuth(true);
                    }
                } else {
                    if (listener!=null){
                        listener.onAuth(false);
                    }
                    if (isOpenAuth){
                        showAuthDialog(context,type);
                    }
                }

            }
        }else {
            Logger.getInstance().e("authType   error");
        }

    }


    private void showAuthDialog(Context context,int type){

        String text ="";
        // Every type other than 1 gets the real-name text and, on confirm, the real-name
        // verification screen.
        if (type==1){
            //学生认证
            text="需要大学生认证通过后，才能拥有发帖，评论私信帮帮等权限";
        }else {
            //实名
            text="需要实名认证通过后，才能拥有帮帮下单的权限";
        }
        new UIAuthDialog.Builder<>(context)
                .setTitle(R.string.auth_title)
                .setTitleColor(R.color.black)
                .setContent(text)
                .setContentColor(R.color.black)
                .setCancelColor(R.color.color_7E7E7E)
                .setConfirmColor(R.color.color_FF810D)
                .setOnClickListener(R.id.tv_ui_confirm, (dialog, button) -> {
                    if (type==1){
                        UserAuthStudentActivity.toNextActivity(context, null);
                    }else {
                        UserAuthActivity.toNextActivity(context);
                    }


                    dialog.dismiss();
                })
                .setOnClickListener(R.id.tv_ui_cancel, (dialog, button) -> {
                    dialog.dismiss();
                })
                .show();
    }


    public interface OnAuthListener{
        void onAuth(boolean isAuth);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first creates the singleton,
     * so getInstance must first run on a thread that has a Looper.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==100){
                //进入钱包
                WalletActivity.toNextActivity(context,100);
            }
        }
    };

}
