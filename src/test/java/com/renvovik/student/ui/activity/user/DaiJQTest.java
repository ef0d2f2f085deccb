/*
 * Drives the coupon picker two ways and checks what it hands back through the default EventBus.
 * Each test starts the picker with an "account" extra, waits for three coupons to load and taps
 * rows; onCoupon collects each posted DaiJQBean.DataPayDJQ into posted. With 800 the picker checks
 * the tapped coupon on confirm and posts the chosen one. Opened from the wallet it only lists
 * coupons and posts one with id -1 on back.
 */
package com.renvovik.student.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.ui.activity.me.WalletActivity;
import com.renvovik.student.ui.bean.DaiJQBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** F9: picking a coupon for a payment, or only looking at them from the wallet. */
public class DaiJQTest extends AppTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<DaiJQBean.DataPayDJQ> posted = new ArrayList<>();

    @Subscribe
    public void onCoupon(DaiJQBean.DataPayDJQ coupon) {
        posted.add(coupon);
    }

    @Before
    public void listen() {
        // Registering before the test body runs means no post from the screen is missed;
        // unregistering afterwards keeps the default bus from holding this instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits for exactly three rows, then gives the list a 1000 by 2000 layout; without a layout
     * pass RecyclerView has no view holders, and findViewHolderForAdapterPosition in tapRow would
     * return null.
     */
    private static DaiJQActivity coupons(int account) {
        Intent intent = new Intent(app(), DaiJQActivity.class).putExtra("account", account);
        DaiJQActivity screen = start(DaiJQActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.rv_approve_list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return screen;
    }

    private static void tapRow(DaiJQActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_approve_list_view);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void couponPickedForAnOrderAmount() {
        signIn();
        DaiJQActivity screen = coupons(800);
        List<String> shown = texts(screen.findViewById(R.id.rv_approve_list_view));
        assertTrue(shown.containsAll(List.of("3.0元", "5.0元", "10.0元", "新人专享抵用金", "可使用")));

        // Row 2 is the 10.0 coupon. It can be selected, but confirm refuses it with a toast, keeps
        // the screen open and posts nothing.
        tapRow(screen, 2);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("抵用金优惠券¥10.0"));
        click(screen.findViewById(R.id.btn_send_Message));
        assertEquals("不满足使用低用金", toast());
        assertFalse(screen.isFinishing());
        assertTrue(posted.isEmpty());

        tapRow(screen, 1);
        click(screen.findViewById(R.id.btn_send_Message));
        assertTrue(screen.isFinishing());
        assertEquals(1, posted.size());
        // Row 1 shows 5.0元 yet posts an amount of 500, so the shown value is the amount divided by
        // 100.
        assertEquals(500, posted.get(0).getAmount());
    }

    @Test
    public void uncheckingTheCouponClearsItsAmount() {
        signIn();
        DaiJQActivity screen = coupons(800);
        TextView picked = screen.findViewById(R.id.tv_select_number);
        tapRow(screen, 1);
        assertEquals("抵用金优惠券¥5.0", picked.getText().toString());
        // A second tap on the selected row deselects it and restores the prompt.
        tapRow(screen, 1);
        assertEquals("请选择抵用金", picked.getText().toString());
    }

    @Test
    public void walletShowsCouponsOnly() {
        signIn();
        WalletActivity wallet = start(WalletActivity.class);
        click(wallet.findViewById(R.id.tv_chongzhi));
        Intent intent = nextStarted();
        // The wallet passes -100 instead of an order amount, and in that mode the selection panel
        // is hidden.
        assertEquals(-100, intent.getIntExtra("account", 0));
        DaiJQActivity screen = start(DaiJQActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.rv_approve_list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_djq_view).getVisibility());

        // With nothing picked, leaving still posts one coupon, whose id is -1.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(1, posted.size());
        assertEquals(-1, posted.get(0).getId());
    }
}
