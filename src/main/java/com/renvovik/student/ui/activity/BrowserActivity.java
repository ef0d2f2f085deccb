/*
 * Shows one web page in a WebView. start() packs the address into the "url" extra, initView wires
 * the title bar and progress bar to the page's title and load progress, and initData loads the
 * page. The title bar's left button steps back through the page history before it closes the
 * screen.
 */
package com.renvovik.student.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;

/**
 * 浏览器界面：打开协议、广告等网页
 */
public final class BrowserActivity extends MyActivity {

    private TitleBar mTitleBar;
    private ProgressBar mProgressBar;
    private WebView mWebView;

    public static void start(Context context, Object url) {
        // A null or blank address opens nothing.
        if (url == null || TextUtils.isEmpty(url.toString())) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url.toString());
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.tb_browser_title);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mWebView = findViewById(R.id.wv_browser_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleBar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays shown while loading and hides once progress reaches 100.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getString("url"));
    }

    @Override
    public void onLeftClick(View view) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
