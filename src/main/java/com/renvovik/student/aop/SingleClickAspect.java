/*
 * One shared singleton remembers the tag and time of the last accepted call. A call is dropped
 * only when its tag equals that tag and less than the interval has passed; each accepted call
 * replaces both.
 */
package com.renvovik.student.aop;

import android.os.SystemClock;
import android.view.View;

import com.renvovik.student.ui.util.Logger;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;

/**
 * Around advice for {@link SingleClick}: a second click on the same method (and the same view)
 * within the interval is dropped.
 */
public final class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    private long mLastTime;
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Signature signature = joinPoint.getSignature();
        // The tag is class.method plus each argument, with views given by id, so clicks on
        // different views never block each other, e.g. "com.x.Foo.onClick,42".
        StringBuilder tag = new StringBuilder(signature.getDeclaringTypeName()).append('.').append(signature.getName());
        for (Object arg : joinPoint.getArgs()) {
            tag.append(',').append(arg instanceof View ? ((View) arg).getId() : String.valueOf(arg));
        }
        long interval = singleClick != null ? singleClick.value() : 1000;
        long now = SystemClock.elapsedRealtime();
        // The check and the update share one lock, so two calls cannot both pass; proceed runs
        // outside it.
        synchronized (this) {
            if (now - mLastTime < interval && tag.toString().equals(mLastTag)) {
                Logger.getInstance().i("SingleClick: 发生快速点击，已忽略 " + tag);
                return null;
            }
            mLastTime = now;
            mLastTag = tag.toString();
        }
        return joinPoint.proceed();
    }
}
