package com.renvovik.student.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.action.SwipeAction;
import com.renvovik.student.http.model.HttpData;

import java.util.ArrayList;
import java.util.Random;

import okhttp3.Call;

/**
 * Base of the app's screens: onCreate sets {@link #getLayoutId()}, sets up the immersive status
 * bar and the title bar, then runs {@link #initView()} and {@link #initData()}. It is also the
 * default listener of requests, title bar clicks and view clicks.
 */
public abstract class MyActivity extends AppCompatActivity
        implements OnHttpListener<Object>, View.OnClickListener, OnTitleBarListener, SwipeAction {

    /** Log tag: the simple class name of the screen. */
    protected final String TAG = getClass().getSimpleName();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();
    private ImmersionBar mImmersionBar;
    private TitleBar mTitleBar;
    private AppCompatDialog mLoadingDialog;
    private TextView mLoadingText;

    /** The layout set as content view; 0 for none. */
    protected abstract int getLayoutId();

    /** Looks up and sets up the views; runs in onCreate after the layout is set. */
    protected abstract void initView();

    /** Loads the data; runs right after {@link #initView()}. */
    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        mImmersionBar = createStatusBarConfig();
        mImmersionBar.init();
        mTitleBar = findTitleBar(findViewById(android.R.id.content));
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
            // The status bar is transparent, so the title bar is padded below it.
            ImmersionBar.setTitleBar(this, mTitleBar);
        }
        initView();
        initData();
    }

    /** The immersive status bar settings; subclasses may add to them (e.g. hide the bars). */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
    }

    /** The status bar settings made in onCreate (null before). */
    public ImmersionBar getStatusBarConfig() {
        return mImmersionBar;
    }

    /** True for dark status bar text (a light screen). */
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /** The title bar found in the layout, or null. */
    @Nullable
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /** Finds the first TitleBar in the view tree, depth first. */
    @Nullable
    static TitleBar findTitleBar(@Nullable View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isSwipeEnable() {
        return true;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /* Title bar: the left (back) button closes the screen. */

    /** Also shows the title on the title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    /** Click handler for the views given to setOnClickListener; subclasses override it. */
    @Override
    public void onClick(View v) {
    }

    /** Makes this screen the click listener of these views (null ones are skipped). */
    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** Starts the screen for a result, which is handed to the callback instead of onActivityResult. */
    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        // Request codes must fit in 16 bits; pick a free one.
        Random random = new Random();
        int requestCode;
        do {
            requestCode = random.nextInt(0xFFFF) + 1;
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        }
    }

    /* Intent extras */

    @Nullable
    public String getString(String key) {
        return getIntent().getStringExtra(key);
    }

    public int getInt(String key) {
        return getIntent().getIntExtra(key, 0);
    }

    @Nullable
    public ArrayList<String> getStringArrayList(String key) {
        return getIntent().getStringArrayListExtra(key);
    }

    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    /** Runs on the main thread after the delay, unless the screen is destroyed first. */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    /* Toasts */

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(int id) {
        ToastUtils.show(id);
    }

    public void toast(Object object) {
        ToastUtils.show(String.valueOf(object));
    }

    /* Loading dialog */

    /** Shows a modal loading dialog with this message (updating it when already shown). */
    public void showDialog(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingDialog == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(this));
            mLoadingText = new TextView(this);
            mLoadingText.setPadding(padding, 0, 0, 0);
            layout.addView(mLoadingText);
            mLoadingDialog = new AppCompatDialog(this);
            mLoadingDialog.setContentView(layout);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingText.setText(message);
        mLoadingText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public boolean isShowDialog() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /* Default request listener (HttpCallback hands events on to the screen). */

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

    @Override
    protected void onDestroy() {
        hideDialog();
        mLoadingDialog = null;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Receives the result of {@link #startActivityForResult(Class, OnActivityCallback)}. */
    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
