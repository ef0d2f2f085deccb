/*
 * Opens a share dialog preset with a fixed title, description, launcher logo and link, and reports
 * the outcome of the share as a long toast. It is a lazily created singleton that holds no state
 * of its own, so share can be called from any screen that has a Context.
 */
package com.renvovik.student.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.renvovik.student.R;
import com.renvovik.student.ui.dialog.ShareDialog;
import com.renvovik.student.umeng.Platform;
import com.renvovik.student.umeng.UmengShare;

public class FriendShareUtil {

    private static volatile FriendShareUtil instance;

    private FriendShareUtil(){}

    public static FriendShareUtil getInstance(){
        if(instance==null){
            synchronized (FriendShareUtil.class){
                if(instance==null){
                    instance = new FriendShareUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds and shows a new dialog; the listener closes over this context, so the toast
     * appears for the screen that started the share.
     */
    public void share(Context context){
        new ShareDialog.Builder(context)
                .setShareTitle("Github")
                // 描述
                .setShareDescription("AndroidProject")
                // logo
                .setShareLogo(R.mipmap.launcher_ic)
                // 分享链接
                .setShareUrl("https://github.com/getActivity/AndroidProject")
                .setListener(new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(Platform platform) {
                        toast(context,"分享成功");
                    }

                    @Override
                    public void onError(Platform platform, Throwable throwable) {
                        toast(context,"分享出错");
                    }

                    @Override
                    public void onCancel(Platform platform) {
                        toast(context,"分享取消");
                    }
                }).show();
    }

    /**
     * Uses the long toast duration for each of the three outcomes: success, error and cancel.
     */
    private void toast(Context context,String msg){
        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
    }
}
