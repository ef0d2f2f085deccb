/*
 * Tests the help tab's order hall against orders placed directly on the backend. hallWithTwoOrders
 * creates two users, places three orders, opens the help tab and waits until the hall lists two of
 * them. mList keeps that list for waitForRows. The tests then sort by reward, toggle order alerts,
 * and filter by type, start region and time slot, each time waiting for the list to reload rather
 * than asserting at once.
 */
package com.renvovik.student.ui.fragment.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovik.student.R;
import com.renvovik.student.ui.HelpScreens;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.address.EndAddressActivity;
import com.renvovik.student.ui.util.UserUtil;

import backend.AddressHandler;
import backend.BackendServer;
import backend.OrderHandler;

import org.junit.Test;

/** F1: the order hall on the home screen's help tab: browse, sort, filter, order alerts. */
public class HelpOrdersTest extends HelpScreens {

    private RecyclerView mList;

    /** Another student of the same school places a 9-yuan express pickup and a 3-yuan milk tea order. */
    private HomeActivity hallWithTwoOrders() {
        int other = BackendServer.createUser("13900000001", "pw1234", "10001");
        int address = AddressHandler.addAddress(other, 201, "3楼");
        // Rewards are in hundredths: 900 is the 9-yuan order, and 300 shows as 3.0元.
        OrderHandler.place(other, "10", 101, address, tomorrowAt(8, 0), tomorrowAt(8, 30), 900);
        OrderHandler.place(other, "31", 301, address, tomorrowAt(12, 0), tomorrowAt(12, 30), 300);
        // The order from the user created with 10002 must not show, so the hall holds two rows,
        // not three.
        int elsewhere = BackendServer.createUser("13900000002", "pw1234", "10002");
        OrderHandler.place(elsewhere, "60", 101, AddressHandler.addAddress(elsewhere, 201, "1楼"), tomorrowAt(9, 0), tomorrowAt(9, 30), 500);
        HomeActivity home = helpTab();
        mList = home.findViewById(R.id.rv_status_list);
        waitFor(() -> count(mList) == 2);
        // The order types (the filter's tags) come by another request.
        quiet();
        return home;
    }

    /**
     * Waits until the list has exactly as many rows as types and row i contains types[i], so the
     * order is checked as well as the content.
     */
    private void waitForRows(String... types) {
        waitFor(() -> {
            if (count(mList) != types.length) {
                return false;
            }
            for (int i = 0; i < types.length; i++) {
                if (!texts(row(mList, i)).contains(types[i])) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void hallListsTheSchoolsOpenOrdersSortsByRewardAndSwitchesAlerts() {
        HomeActivity home = hallWithTwoOrders();
        assertEquals("[奶茶代买, 3.0元, 12:00-12:30送达, 第一食堂—第一教学楼, 待接单]", texts(row(mList, 0)).toString());
        assertTrue(texts(row(mList, 1)).contains("代取快递"));

        // The first tap puts the 9-yuan express order first, and a second tap reverses the order.
        click(home.findViewById(R.id.tv_help_orders_reward));
        waitForRows("代取快递", "奶茶代买");
        click(home.findViewById(R.id.tv_help_orders_reward));
        waitForRows("奶茶代买", "代取快递");

        int me = UserUtil.getUserInfo().getId();
        View alerts = home.findViewById(R.id.switch_setting_order_kg);
        click(alerts);
        // Each tap flips the server's alert flag for the signed-in user between 1 and 0.
        waitFor(() -> OrderHandler.alerts(me) == 1);
        click(alerts);
        waitFor(() -> OrderHandler.alerts(me) == 0);
    }

    @Test
    public void filtersByTypeStartRegionAndTimeSlotAndReset() {
        HomeActivity home = hallWithTwoOrders();

        click(home.findViewById(R.id.tv_help_orders_filter));
        ViewGroup tags = home.findViewById(R.id.flow_tag_layout);
        assertTrue(tags.isShown());
        // Tag 3 is the milk tea type. Choosing it and confirming leaves only that order and hides
        // the panel.
        assertEquals("奶茶代买", texts(tags.getChildAt(3)).get(0));
        click(tags.getChildAt(3));
        click(home.findViewById(R.id.btn_sure));
        waitForRows("奶茶代买");
        assertTrue(!tags.isShown());

        click(home.findViewById(R.id.tv_help_orders_filter));
        // Reset clears the filter and brings both rows back.
        click(home.findViewById(R.id.btn_reset));
        waitForRows("奶茶代买", "代取快递");

        click(home.findViewById(R.id.sb_place_orders_start_position));
        pick(home, EndAddressActivity.class, picker -> {
            RecyclerView regions = picker.findViewById(R.id.recyclerView);
            waitFor(() -> count(regions) == 3);
            // Region row 0 is 东区宿舍, and using it as the start leaves only the express order.
            click(row(regions, 0));
            click(picker.findViewById(R.id.btn_sure));
        });
        assertTrue(texts(home.findViewById(R.id.sb_place_orders_start_position)).contains("东区宿舍"));
        click(home.findViewById(R.id.btn_sure));
        waitForRows("代取快递");

        click(home.findViewById(R.id.tv_help_orders_filter));
        click(home.findViewById(R.id.btn_reset));
        waitForRows("奶茶代买", "代取快递");

        click(home.findViewById(R.id.tv_help_orders_time));
        Dialog sheet = dialog();
        click(sheet.findViewById(R.id.tv_tomorrow));
        RecyclerView slots = sheet.findViewById(R.id.recyclerView);
        // Tomorrow is split into 48 half-hour slots. Slot 24 starts at 24 × 30 = 720 minutes,
        // which is 12:00, so only the milk tea order matches.
        assertEquals(48, count(slots));
        assertEquals("[12:00-12:30]", texts(row(slots, 24)).toString());
        click(row(slots, 24));
        click(sheet.findViewById(R.id.tv_sure));
        waitForRows("奶茶代买");
    }
}
