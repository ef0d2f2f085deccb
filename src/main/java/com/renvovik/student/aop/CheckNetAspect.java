package com.renvovik.student.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.helper.ActivityStackManager;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice for {@link CheckNet}: proceeds only when no network is known to be missing;
 * otherwise it shows the "no network" toast and skips the call.
 */
public final class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        Application application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    // 当前没有网络连接，请检查网络设置
                    ToastUtils.show(R.string.common_network);
                    return null;
                }
            }
        }
        return joinPoint.proceed();
    }
}
