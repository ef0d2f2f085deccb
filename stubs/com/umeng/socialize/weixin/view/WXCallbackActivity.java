// Stand-in for Umeng share-wx (com.umeng.umsdk:share-wx is not served): WXCallbackActivity, the
// WeChat entry activity base, on the served WeChat OpenSDK.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands the intent WeChat started it with to the WeChat SDK, which calls back Umeng's own handler;
 * a subclass handles the intent itself.
 */
public class WXCallbackActivity extends Activity {

    protected IWXAPI mWxApi;

    /** Umeng's side: no Umeng share session to relay to here, so the screen closes. */
    private final IWXAPIEventHandler mUmengHandler = new IWXAPIEventHandler() {

        @Override
        public void onReq(BaseReq req) {
            finish();
        }

        @Override
        public void onResp(BaseResp resp) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, null);
        mWxApi.handleIntent(getIntent(), mUmengHandler);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxApi.handleIntent(intent, mUmengHandler);
    }
}
