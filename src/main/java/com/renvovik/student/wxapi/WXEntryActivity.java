/*
 * Receives WeChat callbacks. onCreate hands the launching intent to a WeChat API handle, which
 * calls back onReq or onResp on this activity.
 */
package com.renvovik.student.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public final class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "union_pay");
        // Must follow createWXAPI, because it uses the new handle. It dispatches the intent's
        // request or response to this activity's onReq or onResp.
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Runs before the type check, so this screen closes for every request. Type 4 also starts
        // the splash screen.
        finish();
        // 请求类型 4：从微信打开本应用
        if (baseReq.getType() == 4) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.renvovik.student.ui.activity.SplashActivity");
            startActivity(intent);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
