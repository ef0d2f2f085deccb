/*
 * Holds the single Application instance and defers most third-party setup until initYinsi is
 * called, which its doc comment ties to the user accepting the privacy policy. onCreate only
 * records the instance and initialises the local cache engine. initYinsi then runs upgrade setup,
 * IM setup, shared SDK setup and the privacy-grant submission, guarded by a static flag. initSdk
 * configures process-wide singletons such as toasts, title bar style, HTTP client and swipe-back,
 * and builds the UploadManager that getUploadManager returns, so that getter yields null before
 * initSdk has run. The class also supplies the picture selector engine, CameraX configuration and
 * application context through the interfaces it implements.
 */
package com.renvovik.student.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.core.content.ContextCompat;

import cn.brimetec.chat.kit.Config;
import cn.brimetec.chat.kit.WfcUIKit;
import cn.brimetec.chat.kit.conversation.message.viewholder.MessageViewHolderManager;
import cn.brimetec.chat.kit.third.location.viewholder.LocationMessageContentViewHolder;
import cn.wildfirechat.push.PushService;

import com.billy.android.swipe.SmartSwipeBack;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TitleBarLightStyle;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.toast.ToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.action.SwipeAction;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.helper.ActivityStackManager;
import com.renvovik.student.http.model.RequestHandler;
import com.renvovik.student.http.server.ReleaseServer;
import com.renvovik.student.http.server.TestServer;
import com.renvovik.student.other.AppConfig;
import com.renvovik.student.other.CrashHandler;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.im.AppService;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.PictureSelectorEngineImp;
import com.renvovik.student.umeng.UmengClient;
import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.mob.MobSDK;
import com.mob.PrivacyPolicy;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.io.File;

import okhttp3.OkHttpClient;

public final class MyApplication extends Application implements IApp, CameraXConfig.Provider {

    /**
     * Set in onCreate, so getInstance returns null only before the Application object has been
     * created.
     */
    private static MyApplication mApplication;
    /**
     * Kept in memory only, so each new process starts with false and initYinsi has to be called
     * again after every launch.
     */
    private static boolean isInitYinsi = false;
    /**
     * Built in initSdk and null until then; every call to initSdk replaces it with a new instance.
     */
    private static UploadManager uploadManager;

    public static MyApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance already works for any code that runs from here on.
        mApplication = this;
        CacheDateEngine.init(this);

    }

    /**
     * 用户同意隐私政策后初始化第三方 SDK，只执行一次
     */
    public void initYinsi() {
        // The flag is set only after every step has returned, so if a step throws, the flag stays
        // false and a later call repeats the whole sequence from the start.
        if (!isInitYinsi) {
            Logger.getInstance().d("初始化了-----------》");

            initUpdate();
            initIM();
            initSdk(this);

            getYSXY();

            IjkPlayerManager.setLogLevel(8);

            isInitYinsi = true;
        }
    }

    /**
     * 初始化APP升级
     */
    private void initUpdate() {
        //自动初始化开关
        Beta.autoInit = true;
        //自动检查升级开关
        Beta.autoCheckUpgrade = false;
        // Upgrade dialogs are allowed to appear only while HomeActivity is showing.
        Beta.canShowUpgradeActs.add(HomeActivity.class);
        Beta.showInterruptedStrategy = true;
        //设置升级包下载目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        //设置自定义升级对话框UI布局
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        //调试时将第三个参数设置为true
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Sets up the IM kit and push service, but only in the main process, whose name equals the
     * package name; other processes of the app skip all of it.
     */
    private void initIM() {
        String processName = getCurProcessName(this);
        if (processName.equals("com.renvovik.student")) {
            WfcUIKit wfcUIKit = WfcUIKit.getWfcUIKit();
            wfcUIKit.init(mApplication);
            wfcUIKit.setAppServiceProvider(AppService.Instance());
            PushService.init(this, "com.renvovik.student");
            // Registers the location message view holder, passing the same layout for both layout
            // arguments.
            MessageViewHolderManager.getInstance().registerMessageViewHolder(LocationMessageContentViewHolder.class, R.layout.conversation_item_location_send, R.layout.conversation_item_location_send);

            // Runs after the kit has been initialised; it creates each of the four save
            // directories named in Config, including missing parents, when that directory does not
            // exist yet.
            setupWFCDirs();
            AppService.validateConfig(this);
        }
    }

    private void setupWFCDirs() {
        File videoFileDir = new File(Config.VIDEO_SAVE_DIR);
        if (!videoFileDir.exists()) {
            videoFileDir.mkdirs();
        }

        File audioFileDir = new File(Config.AUDIO_SAVE_DIR);
        if (!audioFileDir.exists()) {
            audioFileDir.mkdirs();
        }

        File filesFileDir = new File(Config.FILE_SAVE_DIR);
        if (!filesFileDir.exists()) {
            filesFileDir.mkdirs();
        }

        File photoFileDir = new File(Config.PHOTO_SAVE_DIR);
        if (!photoFileDir.exists()) {
            photoFileDir.mkdirs();
        }

    }

    /**
     * Finds this process's name by matching its own pid against the running app processes. It
     * returns null when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    /**
     * 初始化thirdSDK
     */
    public static void initSdk(Application application) {
        // 初始化吐司框架
        ToastUtils.init(application);
        ToastUtils.setToastInterceptor(new ToastInterceptor() {
            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // The base interceptor decides whether the toast is dropped. Dropped toasts are
                // logged at error level and shown ones at info level, and the base result is
                // returned unchanged.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                    Log.e("Toast", "空 Toast");
                } else {
                    Log.i("Toast", text.toString());
                }
                return intercept;
            }
        });
        // 设置标题栏初始化器
        TitleBar.initStyle(new TitleBarLightStyle(application) {

            @Override
            public Drawable getBackground() {
                return new ColorDrawable(ContextCompat.getColor(application, R.color.colorPrimary));
            }

            @Override
            public Drawable getBackIcon() {
                return getDrawable(R.drawable.arrows_left_ic);
            }
        });
        // 注册崩溃处理
        CrashHandler.register(application);
        // 友盟统计
        UmengClient.init(application);

        // 设置全局的 Header 构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context).setEnableLastTime(false));
        // 设置全局的 Footer 构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20));

        // Needs the Application itself so the stack manager can follow activity lifecycles.
        ActivityStackManager.getInstance().init((Application) application);

        // 初始化请求框架
        EasyConfig.with(new OkHttpClient()).setLogEnabled(AppConfig.isDebug()).setServer(AppConfig.isDebug() ?
                new TestServer() : new ReleaseServer()).setInterceptor(new IRequestInterceptor() {
            @Override
            public void intercept(String url, String method, HttpParams params, HttpHeaders headers) {
                Log.e("ContentValues", "intercept: ____headers______" + headers.getHeaders());
            }
        }).setHandler(new RequestHandler(application)).setRetryCount(1).into();

        // Swipe-back is on for every activity, except one that implements SwipeAction and returns
        // false from isSwipeEnable.
        SmartSwipeBack.activitySlidingBack(application, currentActivity -> {
            if (currentActivity instanceof SwipeAction) {
                // 如果当前的 Activity 实现了滑动返回的意图接口就返回它的开关状态
                return ((SwipeAction) currentActivity).isSwipeEnable();
            }
            // 不是滑动返回的界面不需要进行拦截
            return true;
        });

        //配置参数
        com.qiniu.android.storage.Configuration config = new com.qiniu.android.storage.Configuration.Builder()
                .connectTimeout(90)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .useConcurrentResumeUpload(true) // 使用并发上传
                .concurrentTaskCount(3)       // 并发上传线程数量为3
                .responseTimeout(90)         // 服务器响应超时
                .zone(FixedZone.zone1)        // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);
    }

    /**
     * 获取隐私协议并提交用户授权结果
     */
    private void getYSXY() {
        // The policy text is fetched asynchronously and only logged. The grant below is submitted
        // at once, without waiting for this callback.
        MobSDK.getPrivacyPolicyAsync(2, new PrivacyPolicy.OnPolicyListener() {
            @Override
            public void onComplete(PrivacyPolicy data) {
                // 成功获取隐私条款
                if (data != null) {
                    String text = data.getContent();
                    Log.d("ContentValues", "text---->" + text);
                }
            }

            @Override
            public void onFailure(Throwable thr) {
                // 失败
                Log.d("ContentValues", "text--onFailure-->" + thr);
            }
        });
        // Always reports acceptance, because this private method is reached only through
        // initYinsi.
        MobSDK.submitPolicyGrantResult(true, null);
    }

    public static UploadManager getUploadManager() {
        return uploadManager;
    }

    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        //自定义 PictureSelectorEngineImp 类实现 PictureSelectorEngine接口
        return new PictureSelectorEngineImp();
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        // Uses the default Camera2 backend for CameraX.
        return Camera2Config.defaultConfig();
    }

    @Override
    public Context getAppContext() {
        // The Application itself serves as the context, so it lives as long as the process.
        return this;
    }

}
