/*
 * Shows the pay_result layout while handling WeChat payment results. Each launching or new intent
 * is passed to the WeChat API, which calls onResp. Payment outcomes are posted on the default
 * EventBus as a PayCode carrying 0, -1 or -2, and the activity then finishes.
 */
package com.renvovik.student.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.renvovik.student.R;
import com.renvovik.student.ui.util.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String TAG = "WXpay";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        //与微信建立连接
        api = WXAPIFactory.createWXAPI(this, "union_pay");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent matching the newest intent. api was already created in
        // onCreate, which runs before any onNewIntent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * 微信发送到本应用的请求
     */
    @Override
    public void onReq(BaseReq baseReq) {

        Logger.getInstance().i("onReqs44444 onPayFinish, errCode = ");
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到此方法
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        Logger.getInstance().i("onResp onPayFinish, errCode = " + resp.errCode);
        //支付回调（类型 5）
        if (resp.getType() == 5) {
            // A new PayCode is built for each payment response, and only matching error codes post
            // it.
            PayCode payCode = new PayCode();
            // Codes other than 0, -1 and -2 match no case, so nothing is posted and no toast is
            // shown.
            switch (resp.errCode) {
                case 0:
                    Log.d(TAG, "onResp: resp.errCode = 0   支付成功");
                    payCode.setPayCode(0);
                    EventBus.getDefault().post(payCode);
                    break;
                case -1:
                    Log.d(TAG, "onResp: resp.errCode = -1  支付错误");
                    Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
                    payCode.setPayCode(-1);
                    EventBus.getDefault().post(payCode);
                    break;
                case -2:
                    Log.d(TAG, "onResp: resp.errCode = -2  用户取消");
                    payCode.setPayCode(-2);
                    EventBus.getDefault().post(payCode);
                    Toast.makeText(this, "用户取消支付", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Reached for every response, including non-payment types and unmatched codes, so the
        // screen always closes after onResp.
        finish();

    }


}
