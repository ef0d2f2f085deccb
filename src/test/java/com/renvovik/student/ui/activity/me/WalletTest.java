/*
 * Drives the wallet screens end to end under Robolectric: each test signs in, seeds the account
 * through WalletHandler, opens WalletActivity and clicks through its dialogs and follow-on
 * screens. It then checks both what the views show and what WalletHandler recorded on the server
 * side. The helpers lay out dialog lists before a row is clicked, read every adapter row by
 * binding fresh holders, and idle the main looper so that paged loads and refreshes arrive.
 * Amounts are seeded in cents and shown in yuan, so a credit of 2550 appears as 25.5.
 */
package com.renvovik.student.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.bar.TitleBar;
import com.alibaba.fastjson.JSONObject;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.activity.user.AccountSecurityActivity;
import com.renvovik.student.ui.activity.user.DaiJQActivity;
import com.renvovik.student.ui.bean.UserInfoBean;

import backend.BackendServer;
import backend.WalletHandler;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** H1–H6: the wallet, recharge, withdrawal, its history, bills and the bank-card screens. */
public class WalletTest extends AppTest {

    /** Signs in and returns the user's id. */
    private static int user() {
        signIn();
        // The id comes from the user_info JSON that sign-in caches, so the test seeds the same
        // account the app is showing.
        return JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class).getId();
    }

    /** The wallet as its callers open it (numberType 100: recharge at once), its balance loaded. */
    private static WalletActivity wallet(Integer numberType) {
        Intent intent = new Intent(app(), WalletActivity.class);
        // With null the extra is left out entirely, which is how wallet(null) opens the plain
        // wallet without the recharge dialog.
        if (numberType != null) {
            intent.putExtra("numberType", numberType);
        }
        WalletActivity wallet = start(WalletActivity.class, intent);
        TextView coin = wallet.findViewById(R.id.tv_coin);
        // The balance text fills in only once the balance request has answered, so the callers'
        // asserts and clicks wait for that.
        waitFor(() -> coin.getText().length() > 0);
        return wallet;
    }

    /**
     * A dialog's RecyclerView gets no layout pass on its own here, and without measure and layout
     * it has bound no holders, so findViewHolderForAdapterPosition would return null. The 1000 by
     * 1000 box leaves room for the rows the tests click.
     */
    private static RecyclerView list(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void balanceShownAndRechargeStaysUnpaid() {
        int id = user();
        // 2550 cents is shown as 25.5 yuan on the wallet and as a coin count of 2550 in the
        // recharge dialog.
        WalletHandler.credit(id, 2550, 2, "帮帮酬劳");
        WalletActivity wallet = wallet(100);
        assertEquals("余额：25.5元", ((TextView) wallet.findViewById(R.id.tv_coin)).getText().toString());

        // numberType 100 makes the wallet open the recharge dialog by itself, with no click.
        Dialog recharge = dialog();
        assertTrue(recharge.isShowing());
        assertTrue(texts(recharge.getWindow().getDecorView()).contains("Coin余额: 2550"));
        // Recharge with no amount picked only shows a toast and leaves the dialog open.
        click(recharge.findViewById(R.id.tv_recharge));
        assertEquals("请先选择充值数量", toast());
        RecyclerView amounts = list(recharge);
        // The amount at position 1 is the one later recorded as 20 coin.
        click(amounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_tag));
        click(recharge.findViewById(R.id.tv_recharge));

        Dialog payType = dialog();
        assertTrue(texts(payType.getWindow().getDecorView()).contains("立即支付"));
        // Position 1 of the pay-type list is the one recorded with channel alipay.
        click(list(payType).findViewHolderForAdapterPosition(1).itemView);
        click(payType.findViewById(R.id.btn_pay));

        // The order is recorded before payment fails; the balance stays at 2550 and the wallet
        // stays open.
        waitFor(() -> "支付失败".equals(toast()));
        List<JSONObject> orders = WalletHandler.recharges(id);
        assertEquals(1, orders.size());
        assertEquals("alipay", orders.get(0).getString("channel"));
        assertEquals(20, orders.get(0).getIntValue("coin"));
        assertEquals(2550, WalletHandler.balance(id));
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void withdrawToAlipay() {
        int id = user();
        // 5000 cents shows as 50.0 on the withdrawal screen; taking 15 yuan leaves 3500 cents,
        // shown as 35.0.
        WalletHandler.credit(id, 5000, 2, "帮帮酬劳");
        WalletActivity wallet = wallet(null);
        click(wallet.findViewById(R.id.tv_tixina));
        Dialog payType = dialog();
        assertTrue(texts(payType.getWindow().getDecorView()).contains("提现到支付宝"));
        click(list(payType).findViewHolderForAdapterPosition(1).itemView);
        click(payType.findViewById(R.id.btn_pay));

        WithdrawActivity withdraw = follow(WithdrawActivity.class);
        assertEquals("余额:50.0元", ((TextView) withdraw.findViewById(R.id.tv_amount)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.et_amount)).setText("15");
        ((EditText) withdraw.findViewById(R.id.et_aly)).setText("student@alipay.example");
        click(withdraw.findViewById(R.id.btn_with_draw));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("将提现 15元"));
        click(confirm.findViewById(R.id.tv_ui_confirm));

        // The success dialog replaces the confirmation, so the wait is for a different dialog
        // rather than for any dialog at all.
        waitFor(() -> dialog() != confirm);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("提现申请成功"));
        assertEquals("余额:35.0元", ((TextView) withdraw.findViewById(R.id.tv_amount)).getText().toString());
        List<JSONObject> sent = WalletHandler.withdrawals(id);
        assertEquals(1, sent.size());
        // The typed 15 yuan reaches the server as 1500 cents, and accountType 1 matches the Alipay
        // row picked at position 1.
        assertEquals(1500, sent.get(0).getIntValue("amount"));
        assertEquals(1, sent.get(0).getIntValue("accountType"));
        assertEquals("student@alipay.example", sent.get(0).getString("account"));
        assertEquals(3500, WalletHandler.balance(id));
    }

    /** Opens the withdrawal screen of the wallet for WeChat (0) or Alipay (1). */
    private static WithdrawActivity withdrawScreen(WalletActivity wallet, int type) {
        click(wallet.findViewById(R.id.tv_tixina));
        Dialog payType = dialog();
        // The type is used directly as the row position, which is why 0 selects WeChat and 1
        // Alipay.
        click(list(payType).findViewHolderForAdapterPosition(type).itemView);
        click(payType.findViewById(R.id.btn_pay));
        return follow(WithdrawActivity.class);
    }

    @Test
    public void withdrawChecks() {
        int id = user();
        // 99 cents is below the 1 yuan minimum, so the wallet itself refuses with a toast before
        // any pay-type dialog opens.
        WalletHandler.credit(id, 99, 2, "帮帮酬劳");
        WalletActivity wallet = wallet(null);
        Dialog before = dialog();
        click(wallet.findViewById(R.id.tv_tixina));
        assertEquals("提现金额需大于等于1元", toast());
        // The current dialog is unchanged, which shows no new dialog opened.
        assertTrue(dialog() == before);

        // 99 plus 901 makes 1000 cents, exactly 10 yuan, which the checks in withdrawScreenChecks
        // rely on.
        WalletHandler.credit(id, 901, 2, "帮帮酬劳");
        wallet = wallet(null);
        withdrawScreenChecks(withdrawScreen(wallet, 1));

        // WeChat needs a bound WeChat account first.
        click(wallet.findViewById(R.id.tv_tixina));
        Dialog payType = dialog();
        // With no row picked, pay takes the WeChat path, and this account has no WeChat bound.
        click(payType.findViewById(R.id.btn_pay));
        assertEquals("请先绑定微信号", toast());
        follow(AccountSecurityActivity.class);
        // Every check failed before sending, so no withdrawal exists and the 1000 cents are
        // untouched.
        assertTrue(WalletHandler.withdrawals(id).isEmpty());
        assertEquals(1000, WalletHandler.balance(id));
    }

    /**
     * The checks run in a fixed order, each fixing only what the previous toast complained of:
     * empty amount, zero, more than the balance, then the missing account.
     */
    private static void withdrawScreenChecks(WithdrawActivity withdraw) {
        EditText amount = withdraw.findViewById(R.id.et_amount);
        click(withdraw.findViewById(R.id.btn_with_draw));
        assertEquals("请输入金额", toast());
        amount.setText("0");
        click(withdraw.findViewById(R.id.btn_with_draw));
        assertEquals("请输入大于0的金额", toast());
        amount.setText("11");
        click(withdraw.findViewById(R.id.btn_with_draw));
        // 11 yuan exceeds the 10 yuan balance, while 10 passes and reaches the account check.
        assertEquals("提现金额不够", toast());
        amount.setText("10");
        click(withdraw.findViewById(R.id.btn_with_draw));
        assertEquals("请输入支付宝账户", toast());
    }

    /** Sends a request to the backend stand-in as the signed-in user (as another device would). */
    private static void post(String path, JSONObject body) throws Exception {
        // The request goes through its own OkHttpClient with the cached auth token, so it bypasses
        // the app's screens but counts as the same user.
        Request request = new Request.Builder()
                .url(BackendServer.instance().url() + path)
                .header("X-Auth-Token", CacheDateEngine.getInstance().get("XAuthToken"))
                .post(RequestBody.create(body.toJSONString(), MediaType.get("application/json")))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The server reports success as the string "true" in quotes, and the try block closes
            // the response.
            assertTrue(response.body().string().contains("\"success\":\"true\""));
        }
    }

    /** Scrolls the list to its end, letting the screen load what that asks for. */
    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row makes the screen ask for the next page; five 100 ms idles give
        // the request and the adapter update time to land.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Pulls the refresh layout down past its header and lets go. */
    private static void pullToRefresh(View layout) {
        // The finger goes down near the top at y 10 and is dragged to y 800 within 100 ms, far
        // enough past the header for the layout to start a refresh on release.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 800, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 800, 0));
        idle();
    }

    /**
     * Each position gets a freshly created and bound holder, so rows off screen are read too and
     * nothing depends on what is laid out or recycled.
     */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return rows;
    }

    @Test
    public void withdrawHistoryPagedAndRefreshed() throws Exception {
        int id = user();
        // 100,000 cents covers the 25 withdrawals of 1 to 25 yuan, 32,500 cents in all.
        WalletHandler.credit(id, 100_000, 2, "帮帮酬劳");
        for (int yuan = 1; yuan <= 25; yuan++) {
            post("v2/withdraw", JSONObject.parseObject("{\"amount\":" + yuan * 100 + ",\"type\":1,\"aliPayAccount\":\"a@b.cn\"}"));
        }
        WalletActivity wallet = wallet(null);
        WithdrawActivity withdraw = withdrawScreen(wallet, 1);
        click(withdraw.findViewById(R.id.tv_with_draw_list));
        WithdrawListActivity history = follow(WithdrawListActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The first page holds 20 entries, newest first, so it starts at 25 yuan.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("25.0 元", rows(list, R.id.tv_amount).get(0));
        assertEquals("等待处理", rows(list, R.id.tv_status).get(0));

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        List<String> amounts = rows(list, R.id.tv_amount);
        // Newest first, index i holds 25 minus i yuan: index 19 is 6, the end of page one, and
        // index 24 is 1.
        assertEquals("6.0 元", amounts.get(19));
        assertEquals("1.0 元", amounts.get(24));
        // 25 distinct amounts show that the second page repeated nothing from the first.
        assertEquals(25, new HashSet<>(amounts).size());

        // A refresh shows the first page again, once, and the rest can still be loaded.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pullToRefresh(history.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Extra idle time lets any stray extra load arrive; the list must still hold exactly the
        // first 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(amounts.subList(0, 20), rows(list, R.id.tv_amount));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void billsPagedByLastId() {
        int id = user();
        // 24 credits of 1 to 24 yuan, then a 50 cent charge, give 25 bills with the charge newest.
        for (int yuan = 1; yuan <= 24; yuan++) {
            WalletHandler.credit(id, yuan * 100, 2, "帮帮酬劳");
        }
        WalletHandler.charge(id, 50, 1, "购买礼物玫瑰");
        WalletActivity wallet = wallet(null);
        TitleBar title = wallet.findViewById(R.id.titleBar);
        assertEquals("账单", title.getRightView().getText().toString());
        click(title.getRightView());
        BillActivity bills = follow(BillActivity.class);
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The charge comes first as minus 0.5, then the credits from 24 down, so index k for k of
        // 1 or more is 25 minus k yuan.
        assertEquals("-0.5元", rows(list, R.id.tv_payNum).get(0));
        assertEquals("购买礼物玫瑰", rows(list, R.id.tv_payInfo).get(0));
        assertEquals("+24.0元", rows(list, R.id.tv_payNum).get(1));

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        List<String> amounts = rows(list, R.id.tv_payNum);
        // Index 20 is 5 yuan, the first entry of the second page, and index 24 is 1.
        assertEquals("+5.0元", amounts.get(20));
        assertEquals("+1.0元", amounts.get(24));
        assertEquals(25, new HashSet<>(amounts).size());

        // After a refresh from the first page the rest can still be loaded.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The bills screen has its own refresh layout id, though the pull is the same gesture.
        pullToRefresh(bills.findViewById(R.id.smartRefresh));
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void bankCardScreensMoveOnAsWritten() {
        user();
        WalletActivity wallet = wallet(null);
        // Each button of the three bank-card screens starts the next screen in the chain.
        click(wallet.findViewById(R.id.tv_add_bank));
        AddBankCardActivity add = follow(AddBankCardActivity.class);
        click(add.findViewById(R.id.btn_add_bank));
        EditBankCardActivity edit = follow(EditBankCardActivity.class);
        click(edit.findViewById(R.id.btn_band_card));
        BankCardAutherActivity author = follow(BankCardAutherActivity.class);
        // Its button has a click case but no listener: it stays where it is.
        click(author.findViewById(R.id.btn_add_bank));
        // No activity was started and the screen stays open.
        assertNull(nextStarted());
        assertFalse(author.isFinishing());
    }
}
