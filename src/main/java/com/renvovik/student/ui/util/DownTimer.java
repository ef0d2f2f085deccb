/*
 * Runs a seconds countdown on a button, disabling it while counting and enabling it again
 * afterwards. One shared instance holds the bound Fragment or Activity, the duration and the
 * running subscription; callers chain with(...), optionally time(...), then into(button). Binding
 * an owner also adds a lifecycle observer that drops the stored reference on destroy, and the
 * subscription itself is ended at that owner's ON_DESTROY. Starting a new countdown or calling
 * cancel disposes the one already running.
 */
package com.renvovik.student.ui.util;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.renvovik.student.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DownTimer {

    /**
     * Lazily created single instance; every static entry point goes through getInstance, so all
     * callers share one set of fields.
     */
    private static DownTimer mDownTimer;
    private AppCompatActivity mActivity;
    private Fragment mFragment;

    private Disposable mDisposable;
    /**
     * Countdown length in seconds, default 60; a value set by time() stays for later countdowns
     * because the instance is shared.
     */
    private Long mTime = 60L;

    private DownTimer() {
    }

    private static DownTimer getInstance() {
        if (mDownTimer == null) {
            synchronized (DownTimer.class) {
                if (mDownTimer == null) {
                    mDownTimer = new DownTimer();
                }
            }
        }
        return mDownTimer;
    }

    /**
     * 绑定Fragment
     */
    public static DownTimer with(Fragment fragment) {
        DownTimer downTimer = getInstance();
        downTimer.mFragment = fragment;
        // Only one owner field is set at a time, so binding one clears the other.
        downTimer.mActivity = null;
        clearOnDestroy(fragment);
        return downTimer;
    }

    /**
     * 绑定Activity
     */
    public static DownTimer with(AppCompatActivity activity) {
        DownTimer downTimer = getInstance();
        downTimer.mFragment = null;
        downTimer.mActivity = activity;
        clearOnDestroy(activity);
        return downTimer;
    }

    private static void clearOnDestroy(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                DownTimer downTimer = getInstance();
                // Compared by identity so that destroying an older owner does not clear a newer
                // binding made since.
                if (downTimer.mFragment == owner) {
                    downTimer.mFragment = null;
                }
                if (downTimer.mActivity == owner) {
                    downTimer.mActivity = null;
                }
            }
        });
    }

    /**
     * 取消计时
     */
    public static void cancel() {
        DownTimer downTimer = getInstance();
        if (downTimer.mDisposable != null && !downTimer.mDisposable.isDisposed()) {
            downTimer.mDisposable.dispose();
        }
    }

    /**
     * 设置倒计时总时长
     */
    public DownTimer time(long time) {
        mTime = time;
        return getInstance();
    }

    /**
     * 绑定Button
     */
    public void into(AppCompatButton button) {
        DownTimer downTimer = getInstance();
        if (downTimer.mDisposable != null && !downTimer.mDisposable.isDisposed()) {
            downTimer.mDisposable.dispose();
        }
        // Emits 0 to mTime-1 once a second, starting at once; with mTime 60 the button shows 59
        // first and 0 last, then doFinally re-enables it on completion, error or cancel.
        Flowable<Long> flowable = Flowable.intervalRange(0L, mTime, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> button.setEnabled(false))
                .doOnNext(aLong -> showCountdown(button, (mTime - 1) - aLong))
                .doFinally(() -> {
                    button.setEnabled(true);
                    button.setText("再次获取");
                })
                .doOnCancel(() -> Logger.getInstance().i("DownTimer:doOnCancel"));
        // With no owner bound nothing subscribes, so the button is left untouched and no countdown
        // starts.
        if (mFragment != null) {
            mDisposable = flowable.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mFragment, Lifecycle.Event.ON_DESTROY))).subscribe();
        } else if (mActivity != null) {
            mDisposable = flowable.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(mActivity, Lifecycle.Event.ON_DESTROY))).subscribe();
        }
    }

    /**
     * 更新倒计时
     */
    private void showCountdown(AppCompatButton button, long time){
        String tips = "";
        // The format string comes from whichever owner is bound; with neither, tips stays empty
        // and the button text becomes empty.
        if(mFragment!=null){
            tips=mFragment.getResources().getString(R.string.down_timer_tips);
        }
        if(mActivity!=null){
            tips=mActivity.getResources().getString(R.string.down_timer_tips);
        }
        button.setText(String.format(tips,time));
    }
}
