/*
 * Exercises the order detail opened from the help hall under Robolectric against the in-process
 * backend. The tests check what the detail shows for another user's order, taking it through a
 * confirm dialog, and the hall reloading as orders leave it. They also cover a take refused after
 * someone else took the order, and the creator cancelling their own open order. Each result is
 * checked on the server's order list as well as on screen.
 */
package com.renvovik.student.ui.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.renvovik.student.R;
import com.renvovik.student.ui.HelpScreens;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.util.UserUtil;

import backend.AddressHandler;
import backend.BackendServer;
import backend.OrderHandler;

import org.junit.Test;

/** F2: an order opened from the hall: take it, or cancel one's own. */
public class OrderDetailTest extends HelpScreens {

    /**
     * Reads a TextView's current text from the detail screen by view id.
     */
    private static String text(OrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Opens the hall's first row and waits until the order is shown. */
    private static OrderDetailActivity open(RecyclerView hall) {
        // Follows the hall's first row; the wait for the "BB" prefix keeps reads off the detail
        // until its order number has loaded.
        click(row(hall, 0));
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.text_order_detail_number).startsWith("BB"));
        return detail;
    }

    /**
     * Order ids map onto the backend list from 1, so id 1 reads index 0. This holds only while no
     * order is removed from that list.
     */
    private static JSONObject order(int id) {
        return OrderHandler.orders().get(id - 1);
    }

    @Test
    public void takingAnOrderConfirmsAndTakesItOutOfTheHall() {
        int other = BackendServer.createUser("13900000001", "pw1234", "10001");
        int address = AddressHandler.addAddress(other, 201, "3楼");
        // The order placed first is for 12:00, and the one placed second is for 08:00.
        OrderHandler.place(other, "31", 301, address, tomorrowAt(12, 0), tomorrowAt(12, 30), 300);
        int id = OrderHandler.place(other, "10", 101, address, tomorrowAt(8, 0), tomorrowAt(8, 30), 900);
        HomeActivity home = helpTab();
        RecyclerView hall = home.findViewById(R.id.rv_status_list);
        waitFor(() -> count(hall) == 2);

        // Row 0 opens the 08:00 order even though it was placed second.
        OrderDetailActivity detail = open(hall);
        assertEquals("张同学", text(detail, R.id.text_order_detail_nickname));
        assertEquals("东湖理工大学东区宿舍", text(detail, R.id.text_order_detail_start));
        assertEquals("东湖理工大学第一教学楼3楼", text(detail, R.id.text_order_detail_end));
        assertEquals("08:00-08:30", text(detail, R.id.text_order_detail_time));
        assertEquals("139 **** 9000", text(detail, R.id.text_order_detail_phone));
        // The reward of 900 fen displays as 9.0元.
        assertEquals("9.0元", text(detail, R.id.text_order_detail_reward));
        assertEquals("代取快递", detail.getTitleBar().getTitle().toString());

        click(detail.findViewById(R.id.button_order_detail));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定接此帮帮订单"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        // On a successful take the detail closes itself, and the server records status 20 with the
        // signed-in user as receiver.
        waitFor(detail::isFinishing);
        assertEquals("接单成功前去查看", toast());
        assertEquals(20, order(id).getIntValue("status"));
        assertEquals(UserUtil.getUserInfo().getId(), order(id).getJSONObject("receiveUserInfo").getInteger("id"));
        // The hall reloads without the taken order, leaving only the 12:00 one.
        waitFor(() -> count(hall) == 1);
        assertTrue(texts(row(hall, 0)).contains("奶茶代买"));

        // The hall's reload replaces its rows, order types and time slots: the last order taken empties it.
        OrderDetailActivity last = open(hall);
        click(last.findViewById(R.id.button_order_detail));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        waitFor(() -> count(hall) == 0);
        quiet();
        assertEquals(10, ((ViewGroup) home.findViewById(R.id.flow_tag_layout)).getChildCount());
        click(home.findViewById(R.id.tv_help_orders_time));
        click(dialog().findViewById(R.id.tv_tomorrow));
        assertEquals(48, count(dialog().findViewById(R.id.recyclerView)));
    }

    @Test
    public void aStaleTakeIsRefusedAndTheCreatorCancelsAnOpenOrder() {
        HomeActivity home = helpTab();
        int me = UserUtil.getUserInfo().getId();
        // An order of the signed-in user, placed after the hall has loaded, so the pull-down below
        // is needed to see it.
        int mine = OrderHandler.place(me, "31", 301, AddressHandler.addAddress(me, 102, "5栋"), tomorrowAt(12, 0), tomorrowAt(12, 30), 500);
        int other = BackendServer.createUser("13900000001", "pw1234", "10001");
        int theirs = OrderHandler.place(other, "10", 101, AddressHandler.addAddress(other, 201, "3楼"), tomorrowAt(8, 0), tomorrowAt(8, 30), 900);
        RecyclerView hall = home.findViewById(R.id.rv_status_list);
        pullDown(home.findViewById(R.id.rl_status_refresh));
        waitFor(() -> count(hall) == 2);

        // Someone else takes the order while it is still in this hall: taking it then is refused.
        int third = BackendServer.createUser("13900000003", "pw1234", "10001");
        // The detail is loaded before the server-side take, so the screen still shows the order as
        // open.
        OrderDetailActivity stale = open(hall);
        OrderHandler.take(theirs, third);
        click(stale.findViewById(R.id.button_order_detail));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        settle();
        // The refused take leaves the screen open, and the receiver on the server stays the third
        // user.
        assertFalse(stale.isFinishing());
        assertEquals(third, order(theirs).getJSONObject("receiveUserInfo").getIntValue("id"));

        // The creator's own open order in the hall: 取消下单, a confirm, and the order is cancelled.
        click(row(hall, 1));
        OrderDetailActivity own = follow(OrderDetailActivity.class);
        // For its creator the button reads 取消下单, and the complaint entry is hidden.
        waitFor(() -> "取消下单".equals(text(own, R.id.button_order_detail)));
        assertFalse(own.findViewById(R.id.ll_warming).isShown());
        click(own.findViewById(R.id.button_order_detail));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定需要取消订单吗？"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        waitFor(own::isFinishing);
        assertEquals("订单取消成功", toast());
        // A cancelled order reads status 40 on the server.
        assertEquals(40, order(mine).getIntValue("status"));
    }
}
