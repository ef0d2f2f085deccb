package com.renvovik.student.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.http.model.HttpData;

import okhttp3.Call;

/**
 * Base of the app's fragments: a {@link BaseFragment} hosted by a {@link MyActivity} that is the
 * default listener of requests, title bar clicks and view clicks.
 */
public abstract class MyFragment<A extends MyActivity> extends BaseFragment<A>
        implements View.OnClickListener, OnTitleBarListener, OnHttpListener<Object> {

    private TitleBar mTitleBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mTitleBar = MyActivity.findTitleBar(view);
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
            if (isStatusBarEnabled()) {
                // The host's status bar is transparent: keep this fragment's title bar below it.
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /** True when this fragment draws under the (transparent) status bar itself. */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /** The title bar found in this fragment's layout, or null. */
    @Nullable
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /** Click handler for the views given to setOnClickListener; subclasses override it. */
    @Override
    public void onClick(View v) {
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(int id) {
        ToastUtils.show(id);
    }

    public void toast(Object object) {
        ToastUtils.show(String.valueOf(object));
    }

    @Override
    public void onStart(Call call) {
    }

    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            String message = ((HttpData<?>) result).getMessage();
            if (!TextUtils.isEmpty(message)) {
                toast(message);
            }
        }
    }

    @Override
    public void onFail(Exception e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            toast(e.getMessage());
        }
    }
}
