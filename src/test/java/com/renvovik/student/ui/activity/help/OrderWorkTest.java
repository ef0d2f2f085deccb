/*
 * Covers the my-help lists and both order workspaces under Robolectric against the in-process
 * backend. One user is signed in and a second user of the same school places or takes the orders;
 * the three fields hold them for every test. Orders are set up directly on the backend, then
 * reached through the my-help pager. From there the tests open either the runner's workspace
 * (left) or the requester's workspace (right). The tests drive fee submission, payment, coupons,
 * wallet rewards, cancelling and completing with the help code. Server lists for orders, fees,
 * payments, deletions and wallet balances are checked after each step.
 */
package com.renvovik.student.ui.activity.help;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.HelpScreens;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.user.DaiJQActivity;
import com.renvovik.student.ui.activity.user.PayNewZFActivity;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.fragment.help.me.MyHelpActivity;
import com.renvovik.student.ui.util.UserUtil;

import backend.AccountHandler;
import backend.AddressHandler;
import backend.BackendServer;
import backend.OrderHandler;
import backend.OrderWorkHandler;
import backend.PaymentNotice;
import backend.WalletHandler;

import cn.wildfirechat.message.TextMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** F4–F8: my orders, the runner's and the requester's workspaces, adding a reward, paying. */
public class OrderWorkTest extends HelpScreens {

    /**
     * Set by users(); each test calls it first, before any helper that reads these fields.
     */
    private HomeActivity mHome;
    private int mMe;
    private int mOther;

    /** Signs in, with another user of the same school who places or takes the orders. */
    private void users() {
        mHome = signIn();
        mMe = UserUtil.getUserInfo().getId();
        mOther = BackendServer.createUser("13900000001", "pw1234", "10001");
    }

    /**
     * The student verification passes on the server, which makes the user a runner; the cached
     * user is refreshed from what GET userInfo answers, as the me tab does.
     */
    private void becomeRunner() {
        // Marks the server user as verified, which the tab count below shows turns on the runner
        // role.
        AccountHandler.user(mMe).schoolAuth = 1;
        JSONObject cached = JSON.parseObject(CacheDateEngine.getInstance().get("user_info"));
        // putAll overwrites only the keys the server user has, so other cached fields stay as they
        // were.
        cached.putAll(AccountHandler.user(mMe).toJson());
        CacheDateEngine.getInstance().save("user_info", cached.toJSONString());
    }

    /** An order of the user (type, reward in fen) for tomorrow morning. */
    private static int place(int user, String type, int fen) {
        // Each call adds a fresh address for the user before placing the order.
        int address = AddressHandler.addAddress(user, 201, "3楼");
        return OrderHandler.place(user, type, 101, address, tomorrowAt(8, 0), tomorrowAt(8, 30), fen);
    }

    private static JSONObject order(int id) {
        // Order ids start at 1 in the backend list, so id 3 reads index 2.
        return OrderHandler.orders().get(id - 1);
    }

    private MyHelpActivity myHelp() {
        MyHelpActivity.toNextActivity(mHome);
        return follow(MyHelpActivity.class);
    }

    /** The list of the page (laid out, so that its fragments exist). */
    private static RecyclerView page(MyHelpActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        pager.setCurrentItem(page);
        // A pager that is never measured and laid out creates no page fragments. The fixed 1080 by
        // 1800 size is enough to make it instantiate them.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        idle();
        // The tag follows the "android:switcher:<pagerId>:<position>" pattern that the support
        // pager adapter gives its fragments.
        Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        assertNotNull("no page " + page, fragment);
        return fragment.requireView().findViewById(R.id.recyclerView);
    }

    /** Opens the first row of the page and starts the screen it asks for. */
    private <T extends Activity> T open(MyHelpActivity screen, int page, Class<T> workspace) {
        RecyclerView list = page(screen, page);
        // Waits for at least one row, since the list fills after the page is created.
        waitFor(() -> count(list) > 0);
        click(row(list, 0).findViewById(R.id.item_content));
        return follow(workspace);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static File jpeg(String name) throws Exception {
        // A real JPEG, 40 by 30 pixels at quality 90, so the upload check compares real image
        // bytes.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the gallery the screen opened with the picked file. */
    private static void pickFromGallery(Activity screen, File file, String mimeType) throws InterruptedException {
        // PictureSelector ignores an open within 800 ms of the last one (its double-tap guard).
        Thread.sleep(800);
        // Taps the proof slot, then the album choice in the dialog that follows.
        click(screen.findViewById(R.id.tv_sc_ph_1));
        click(dialog().findViewById(R.id.tv_friend_dialog_select));
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        // The mime type is part of what the screen checks; a PNG with "image/png" is refused in a
        // later test.
        media.setMimeType(mimeType);
        shadowOf(screen).receiveResult(nextStarted(), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        idle();
    }

    private static void enterCode(Activity work, String code) {
        // Opens the code dialog from the complete button, enters the given code, and confirms.
        click(work.findViewById(R.id.ll_order_complete));
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(code);
        click(input.findViewById(R.id.tv_ui_confirm));
    }

    private static JSONObject fee(int orderId, int feeType) {
        // Scans the order's fee entries for the first one of the given fee type, and returns null
        // when there is none.
        JSONArray fees = order(orderId).getJSONArray("helpFeeInfos");
        for (int i = 0; i < fees.size(); i++) {
            if (fees.getJSONObject(i).getIntValue("feeType") == feeType) {
                return fees.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void myOrdersTakenAndPlacedOpenTheirWorkspacesAndOldOnesAreDeleted() {
        users();
        // Without the runner's role there is the one 我的下单 page.
        MyHelpActivity notRunner = myHelp();
        TabLayout tabs = notRunner.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("我的下单", tabs.getTabAt(0).getText().toString());
        notRunner.finish();

        becomeRunner();
        // Five orders of the signed-in user's: one still open, one taken, one taken then cancelled
        // by its creator, one placed and taken by the other user, and one cancelled by the
        // signed-in user.
        int open = place(mMe, "40", 400);
        int taken = place(mOther, "10", 900);
        OrderHandler.take(taken, mMe);
        int dropped = place(mOther, "31", 500);
        OrderHandler.take(dropped, mMe);
        OrderHandler.cancel(dropped, mOther);
        int placed = place(mMe, "30", 600);
        OrderHandler.take(placed, mOther);
        int cancelled = place(mMe, "11", 300);
        OrderHandler.cancel(cancelled, mMe);

        MyHelpActivity screen = myHelp();
        tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("我的接单", tabs.getTabAt(0).getText().toString());
        assertEquals("我的下单", tabs.getTabAt(1).getText().toString());

        RecyclerView mine = page(screen, 0);
        // The taken page holds the two orders the signed-in user took. The later one, taken then
        // cancelled, comes first.
        waitFor(() -> count(mine) == 2);
        // Type 31 at 500 fen shows as 奶茶代买 at 5.0元. Only the cancelled row has a usable delete
        // button.
        assertTrue(texts(row(mine, 0)).containsAll(List.of("奶茶代买", "5.0元", "已取消", "删除")));
        assertTrue(texts(row(mine, 1)).containsAll(List.of("代取快递", "9.0元", "已接单")));
        // An order still in progress keeps its delete button invisible.
        assertEquals(View.INVISIBLE, row(mine, 1).findViewById(R.id.btnDelete).getVisibility());
        click(row(mine, 1).findViewById(R.id.item_content));
        Intent work = nextStarted();
        // A taken order opens the runner's workspace and carries the order in the ordetailBean
        // extra.
        assertEquals(OrderWithImLeftActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(taken, ((OrdetailBean) work.getSerializableExtra("ordetailBean")).getOrderId());
        click(row(mine, 0).findViewById(R.id.btnDelete));
        waitFor(() -> count(mine) == 1);
        assertTrue(texts(row(mine, 0)).contains("代取快递"));

        RecyclerView placedList = page(screen, 1);
        // All three orders the user placed are listed, and the cancelled type 11 order comes
        // first.
        waitFor(() -> count(placedList) == 3);
        assertTrue(texts(row(placedList, 0)).containsAll(List.of("代取外卖", "已取消")));
        click(row(placedList, 1).findViewById(R.id.item_content));
        work = nextStarted();
        assertEquals(OrderWithImRightActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(placed, ((OrdetailBean) work.getSerializableExtra("ordetailBean")).getOrderId());
        // A cancelled order opens read-only, as the order detail.
        click(row(placedList, 0).findViewById(R.id.item_content));
        assertEquals(OrderDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An open order opens as the order detail too, where its creator may cancel it.
        click(row(placedList, 2).findViewById(R.id.item_content));
        // The open order's detail is started with its id in the orderId extra.
        assertEquals(open, nextStarted().getIntExtra("orderId", -1));
        click(row(placedList, 0).findViewById(R.id.btnDelete));
        waitFor(() -> count(placedList) == 2);

        // Deleted for the one who deleted it only: a fresh list keeps it out; the order is still kept.
        pullDown(((View) placedList.getParent()));
        settle();
        assertEquals(2, count(placedList));
        assertTrue(texts(row(placedList, 0)).contains("超市代买"));
        // Each deleted order is recorded against the deleting user alone. All five orders remain
        // on the server.
        assertEquals(List.of(mMe), List.copyOf(OrderWorkHandler.deletedBy(cancelled)));
        assertEquals(List.of(mMe), List.copyOf(OrderWorkHandler.deletedBy(dropped)));
        assertEquals(5, OrderHandler.orders().size());
    }

    @Test
    public void runnerAddsAGoodsFeeWithItsPhotoAndCompletesWithTheHelpCode() throws Exception {
        users();
        becomeRunner();
        int id = place(mOther, "30", 900);
        OrderHandler.take(id, mMe);
        OrderWithImLeftActivity work = open(myHelp(), 0, OrderWithImLeftActivity.class);
        // The title shows that the order has loaded; the checks that follow read its reward and
        // its code.
        waitFor(() -> "超市代买".equals(work.getTitleBar().getTitle().toString()));
        assertEquals("9.0元", text(work, R.id.tv_help_orders_coin));
        assertEquals("订单编号:BB100001", text(work, R.id.tv_order_code));

        // The chat with the requester is part of the screen.
        ((EditText) work.findViewById(R.id.inputEditText)).setText("我到超市了");
        click(work.findViewById(R.id.sendButton));
        // The message must land in the single chat with the requester, built with the order id as
        // its third argument.
        Conversation chat = new Conversation(Conversation.ConversationType.Single, String.valueOf(mOther), id);
        assertEquals("我到超市了", ((TextMessageContent) ChatManager.Instance().getMessages(chat).get(0).content).getContent());
        assertEquals(String.valueOf(mOther), ChatManager.Instance().getTarget());

        click(work.findViewById(R.id.ll_add_mount));
        // Submitting with no amount is refused before any dialog.
        click(work.findViewById(R.id.cv_sure));
        assertEquals("请输入正确的金额", toast());
        ((EditText) work.findViewById(R.id.et_add_amount)).setText("12.5");
        click(work.findViewById(R.id.cv_sure));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        // A valid amount still needs a proof photo, and that check comes only after the confirm.
        assertEquals("请上传产生费用凭证", toast());

        click(work.findViewById(R.id.ll_add_mount));
        File receipt = jpeg("receipt.jpg");
        pickFromGallery(work, receipt, "image/jpeg");
        assertEquals("查看凭证", text(work, R.id.tv_sc_ph_1));
        // Once a proof is picked, its slot offers viewing and a second slot appears.
        assertTrue(work.findViewById(R.id.tv_sc_ph_2).isShown());
        ((EditText) work.findViewById(R.id.et_add_amount)).setText("12.5");
        click(work.findViewById(R.id.cv_sure));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        waitFor(() -> ShadowToast.showedToast("提交费用成功"));
        JSONObject goods = fee(id, 20);
        // 12.5 is stored as 1250 fen under fee type 20, with status 0.
        assertEquals(1250, goods.getIntValue("amount"));
        assertEquals(0, goods.getIntValue("status"));
        // The order total becomes 900 + 1250 = 2150 fen, and the order moves to status 50.
        assertEquals(2150, order(id).getIntValue("amount"));
        assertEquals(50, order(id).getIntValue("status"));
        // The stored image path is the media prefix plus the upload key; stripping the prefix
        // gives the key to fetch.
        String key = order(id).getString("goodsImage").replace(System.getProperty("app.media"), "");
        assertArrayEquals(Files.readAllBytes(receipt.toPath()), BackendServer.upload(key));

        // The requester pays; the runner completes the order with the help code the payment gave.
        PaymentNotice.paid(id);
        assertTrue(work.findViewById(R.id.ll_order_complete).isShown());
        enterCode(work, "");
        assertEquals("请输入帮帮码", toast());
        int code = order(id).getIntValue("verifyCode");
        // The wrong code is picked to differ from the real one whatever the real one is.
        enterCode(work, String.valueOf(code == 123456 ? 654321 : 123456));
        waitFor(() -> "帮帮码错误".equals(toast()));
        enterCode(work, String.valueOf(code));
        waitFor(work::isFinishing);
        assertEquals("订单已完成", toast());
        assertEquals(30, order(id).getIntValue("status"));
        // Completing pays the runner the whole 2150 fen.
        assertEquals(2150, WalletHandler.balance(mMe));
    }

    @Test
    public void runnerSubmitsTheBaseRewardOnlyAndProofsMustBeJpegs() throws Exception {
        users();
        becomeRunner();
        int id = place(mOther, "10", 900);
        OrderHandler.take(id, mMe);
        OrderWithImLeftActivity work = open(myHelp(), 0, OrderWithImLeftActivity.class);
        waitFor(() -> "代取快递".equals(work.getTitleBar().getTitle().toString()));

        click(work.findViewById(R.id.ll_add_mount));
        File png = new File(app().getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickFromGallery(work, png, "image/png");
        // A PNG is refused with this toast, and the slot keeps its upload label.
        assertEquals("不支持视频", toast());
        assertEquals("上传凭证", text(work, R.id.tv_sc_ph_1));

        click(work.findViewById(R.id.ll_add_summit_sy));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("请谨慎您的操作，一旦提交酬劳，下单人将只支付基本酬劳费用，不可以修改和产生费用"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        waitFor(() -> "提交成功".equals(toast()));
        // Submitting the base reward moves the order to status 50 but keeps the amount at 900. The
        // submit button then hides.
        assertEquals(50, order(id).getIntValue("status"));
        assertEquals(900, order(id).getIntValue("amount"));
        assertFalse(work.findViewById(R.id.ll_add_summit_sy).isShown());

        // Before the requester has paid the order cannot be completed.
        enterCode(work, "123456");
        waitFor(() -> "下单人还未支付".equals(toast()));
        assertFalse(work.isFinishing());
        assertEquals(50, order(id).getIntValue("status"));
    }

    @Test
    public void requesterPaysWhatIsOwedWithACouponByWeChatOrAlipay() {
        users();
        int id = place(mMe, "30", 900);
        OrderHandler.take(id, mOther);
        // A goods fee of 1250 fen is added on the server directly, with no runner screen involved.
        OrderWorkHandler.goodsFee(id, 1250, "receipt-key");
        MyHelpActivity screen = myHelp();
        // A non-runner has only the placed page, so page 0 holds this order.
        RecyclerView list = page(screen, 0);
        waitFor(() -> count(list) == 1);
        click(row(list, 0).findViewById(R.id.item_content));
        Intent intent = nextStarted();
        // Built through a controller, so the lifecycle can later be cycled to make the screen show
        // fresh server state.
        ActivityController<OrderWithImRightActivity> controller = Robolectric.buildActivity(OrderWithImRightActivity.class, intent).setup();
        OrderWithImRightActivity work = controller.get();
        // What is owed is 9.0 + 12.5 = 21.5元.
        waitFor(() -> text(work, R.id.tv_pay_coin).equals("对方需要你支付21.5元"));
        // A reward added from the wallet is paid at once: it is not among the fees the pay screen shows.
        WalletHandler.credit(mMe, 300, 0, "充值");
        click(((TitleBar) work.findViewById(R.id.titleBar)).getRightView());
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_mount));
        AddPayAmountActivity add = follow(AddPayAmountActivity.class);
        ((EditText) add.findViewById(R.id.edit)).setText("3");
        click(add.findViewById(R.id.btn_sure));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        waitFor(add::isFinishing);
        follow(AddPayAmountCompleteActivity.class);
        // Cycles the screen back to the foreground after the reward screens, so it shows the
        // server's current state.
        controller.pause().stop().restart().start().resume();
        quiet();
        // Before payment the help code stays masked.
        assertEquals("帮帮码:******", text(work, R.id.tv_help_code));
        assertTrue(work.findViewById(R.id.tv_sc_ph_look).isShown());
        click(work.findViewById(R.id.ll_warming));
        List<String> fees = texts(dialog().getWindow().getDecorView());
        // The fee dialog lists only the base reward and the goods fee as unpaid; the wallet reward
        // is not among them.
        assertTrue(fees.containsAll(List.of("基本酬劳: 9.0元", "商品费用: 12.5元", "未支付")));
        dialog().dismiss();

        click(work.findViewById(R.id.cv_sure));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认支付 21.5元"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        PayNewZFActivity pay = follow(PayNewZFActivity.class);
        assertEquals("基础酬劳：9.0元", text(pay, R.id.tv_new_pay_f));
        assertEquals("商品费用：12.5元", text(pay, R.id.tv_new_pay_sp_f));
        assertEquals("21.5元", text(pay, R.id.tv_pay_money));

        click(pay.findViewById(R.id.rl_new_pay_quan));
        DaiJQActivity coupons = follow(DaiJQActivity.class);
        RecyclerView couponList = coupons.findViewById(R.id.rv_approve_list_view);
        // Three coupons load. Row 1 takes 5.0元 off, so 21.5 − 5.0 = 16.5元.
        waitFor(() -> count(couponList) == 3);
        click(row(couponList, 1));
        click(coupons.findViewById(R.id.btn_send_Message));
        assertEquals("-5.0元", text(pay, R.id.tv_new_pay_sp_money));
        assertEquals("16.5元", text(pay, R.id.tv_pay_money));

        // WeChat is picked first; it is not installed here, so nothing more happens.
        click(pay.findViewById(R.id.btn_pay));
        waitFor(() -> OrderWorkHandler.payments().size() == 1);
        settle();
        JSONObject wechat = OrderWorkHandler.payments().get(0);
        assertEquals("wechat", wechat.getString("channel"));
        // The payment request carries 1650 fen and the coupon's id.
        assertEquals(1650, wechat.getIntValue("fen"));
        assertTrue(wechat.getIntValue("couponId") > 0);
        assertFalse(pay.isFinishing());
        assertFalse(ShadowToast.showedToast("支付成功"));

        // Alipay answers unpaid.
        click(row(pay.findViewById(R.id.recyclerView), 1));
        click(pay.findViewById(R.id.btn_pay));
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("alipay", OrderWorkHandler.payments().get(1).getString("channel"));
        assertEquals(1650, OrderWorkHandler.payments().get(1).getIntValue("fen"));
        // A failed payment leaves the order at status 50.
        assertEquals(50, order(id).getIntValue("status"));

        // Once the payment goes through, the workspace shows the help code to give the runner.
        PaymentNotice.paid(id);
        pay.finish();
        controller.pause().stop().restart().start().resume();
        int code = order(id).getIntValue("verifyCode");
        // After the payment notice and another foreground cycle, the real code replaces the mask
        // and the pay bar hides.
        waitFor(() -> text(work, R.id.tv_help_code).equals("帮帮码:" + code));
        assertFalse(work.findViewById(R.id.rl_need_pay).isShown());
    }

    @Test
    public void requesterAddsARewardFromTheWalletAndCancels() {
        users();
        int id = place(mMe, "10", 900);
        OrderHandler.take(id, mOther);
        OrderWithImRightActivity work = open(myHelp(), 0, OrderWithImRightActivity.class);
        waitFor(() -> "代取快递".equals(work.getTitleBar().getTitle().toString()));
        TitleBar title = work.findViewById(R.id.titleBar);

        click(title.getRightView());
        // The popup's complaint entry starts the complaint screen.
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_complain_order));
        assertEquals(ComplaintActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(title.getRightView());
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_add_mount));
        AddPayAmountActivity add = follow(AddPayAmountActivity.class);
        EditText amount = add.findViewById(R.id.edit);
        amount.setText("1.5");
        click(add.findViewById(R.id.btn_sure));
        // 1.5 is refused by the amount check, while 300 passes it.
        assertEquals("请输入正确的金额", toast());
        amount.setText("300");
        click(add.findViewById(R.id.btn_sure));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认支付 300 Coin"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        // With an empty wallet the pay is refused, and the add screen stays open.
        waitFor(() -> "余额不足".equals(toast()));
        assertFalse(add.isFinishing());

        // With Coins in the wallet; the keyboard's next key pays at once.
        WalletHandler.credit(mMe, 1000, 0, "充值");
        // Clears the queue of started intents, so the next follow reads the screen this pay
        // starts.
        shadowOf(app()).clearNextStartedActivities();
        // The keyboard's next action pays directly, with no confirm dialog tapped.
        amount.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitFor(add::isFinishing);
        AddPayAmountCompleteActivity done = follow(AddPayAmountCompleteActivity.class);
        assertEquals("¥ 300", text(done, R.id.tv_amount));
        // The balance goes from 1000 to 700 after the 300 reward.
        assertEquals(700, WalletHandler.balance(mMe));

        // Cancelled before the runner submitted the fees: the reward goes back to the wallet.
        click(title.getRightView());
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_cancle_order));
        waitFor(work::isFinishing);
        assertEquals("订单取消成功", toast());
        assertEquals(40, order(id).getIntValue("status"));
        // The refund brings the balance back from 700 to 1000.
        assertEquals(1000, WalletHandler.balance(mMe));
    }

    @Test
    public void theRunnersWorkspaceIgnoresTapsWhileItsOrderIsNotLoaded() {
        users();
        becomeRunner();
        // The order's detail does not load (here: the server does not know the order).
        OrdetailBean unknown = new OrdetailBean();
        // Order 99 is unknown to the server, so the workspace never gets an order to show.
        unknown.setOrderId(99);
        OrderWithImLeftActivity.toNextActivity(mHome, unknown);
        OrderWithImLeftActivity work = follow(OrderWithImLeftActivity.class);
        quiet();
        click(work.findViewById(R.id.ll_head_content));
        click(work.findViewById(R.id.ll_call));
        click(work.findViewById(R.id.ll_warming));
        click(work.findViewById(R.id.ll_add_summit_sy));
        // None of the four taps starts a screen or closes the workspace.
        assertNull(nextStarted());
        assertFalse(work.isFinishing());
    }
}
