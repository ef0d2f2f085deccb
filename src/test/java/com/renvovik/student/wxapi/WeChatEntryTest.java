package com.renvovik.student.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.SplashActivity;
import com.renvovik.student.ui.activity.me.WalletActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.WalletHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A10: WeChat hands control back to the app (pay results, opening the app). */
public class WeChatEntryTest extends AppTest {

    /** The intent WeChat starts the entry screen with, carrying the payload. */
    private static Intent fromWeChat(Class<?> entry, Bundle payload) {
        // The content, SDK value and package are used twice, once as their own extras and once as
        // inputs to the checksum extra. Changing one of them here changes both.
        String content = "weixin://sendresp?appid=union_pay";
        int sdk = 0x27000D00;
        String pkg = "com.tencent.mm";
        return new Intent(app(), entry).putExtras(payload)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
    }

    /**
     * The result code is written into the bundle through PayResp.toBundle, so the entry screen
     * reads it back as it would read a real response.
     */
    private static Intent payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return fromWeChat(WXPayEntryActivity.class, bundle);
    }

    @Test
    public void weChatRechargeResultReachesTheWallet() {
        signIn();
        int id = JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class).getId();
        WalletActivity wallet = start(WalletActivity.class, new Intent(app(), WalletActivity.class).putExtra("numberType", 100));
        // The test waits until the coin balance has loaded. No click opens the recharge dialog:
        // with numberType 100 the wallet shows it by itself, and dialog() picks it up.
        waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_coin)).getText().length() > 0);
        Dialog recharge = dialog();
        RecyclerView amounts = recharge.findViewById(R.id.recyclerView);
        // Measuring and laying out the list makes it create view holders; without that,
        // findViewHolderForAdapterPosition(0) would have nothing to return.
        amounts.measure(0, 0);
        amounts.layout(0, 0, 1000, 1000);
        click(amounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag));
        click(recharge.findViewById(R.id.tv_recharge));
        // The pay button sits in a second dialog, opened by the recharge button.
        click(dialog().findViewById(R.id.btn_pay));
        // The recharge request goes out asynchronously, so the test waits for the backend to
        // record it.
        waitFor(() -> !WalletHandler.recharges(id).isEmpty());
        assertEquals("wechat", WalletHandler.recharges(id).get(0).getString("channel"));
        // The first amount tag clicked above is worth 10 coins.
        assertEquals(10, WalletHandler.recharges(id).get(0).getIntValue("coin"));

        // WeChat reports a cancelled payment: the wallet stays.
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, payResult(-2));
        assertTrue(entry.isFinishing());
        assertTrue(ShadowToast.showedToast("用户取消支付"));
        assertFalse(wallet.isFinishing());

        // WeChat reports the payment done: the wallet opened for recharge says so and closes.
        start(WXPayEntryActivity.class, payResult(0));
        assertTrue(ShadowToast.showedToast("充值成功"));
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void openingTheAppFromWeChatShowsTheSplash() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        // The message's text content is arbitrary; only the fact that the request comes from
        // WeChat matters here.
        req.message = new WXMediaMessage(new WXTextObject("校园帮"));
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        WXEntryActivity entry = start(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, bundle));
        assertTrue(entry.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second nextStarted() returning null shows that the splash was started exactly once.
        assertNull("the splash started twice", nextStarted());
    }
}
