/*
 * Drives the help tab's order form through the app's own screens and checks three things: the
 * validation toast for each missing or too-small field, the values the backend stores, and how the
 * form resets afterwards. openForm signs in, stores one address on the server and opens the form.
 * Each small helper then fills one field: category dialog, start-region picker, address picker,
 * time sheet or reward. The tests call the helpers in the order the form validates. Every helper
 * reads mHome, so openForm has to run first in each test.
 */
package com.renvovik.student.ui.fragment.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.HelpScreens;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.address.EndAddressActivity;
import com.renvovik.student.ui.activity.address.MyAddressActivity;
import com.renvovik.student.ui.util.UserUtil;

import backend.AddressHandler;
import backend.OrderHandler;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/** F3: placing a help order from the help tab's 发布订单 page. */
public class PlaceOrderTest extends HelpScreens {

    /**
     * Category names in the order the category dialog lists them. The index passed to category()
     * picks the row, and eachTypeHasItsLeastReward builds its expected toast from these names.
     */
    private static final String[] TYPES = {"代取快递", "代取外卖", "超市代买", "奶茶代买", "代打印", "搬东西", "其他", "早餐打包", "午餐打包", "晚餐打包"};
    /**
     * Least reward in yuan for the category at the same index of TYPES. For example, index 0 gives
     * 2, so a reward of 1.5 for that category is refused with a toast naming 2.
     */
    private static final int[] MIN_YUAN = {2, 1, 2, 3, 2, 2, 3, 3, 3, 3};

    /**
     * Set by openForm and read by form() and both pickers, so it is null until openForm runs.
     */
    private HomeActivity mHome;

    /** Signs in (with an address saved on the server) and opens the 发布订单 page once its data has loaded. */
    private void openForm(boolean withPhone) {
        mHome = signIn();
        // Stores exactly one address on the server, so the address picker in address() can wait
        // for a single row.
        AddressHandler.addAddress(UserUtil.getUserInfo().getId(), 201, "3楼302");
        // Strips the phone from the cached user JSON and saves it back, so the form has no number
        // to prefill and has to ask for one, as the meal test checks.
        if (!withPhone) {
            JSONObject user = JSON.parseObject(CacheDateEngine.getInstance().get("user_info"));
            user.remove("phone");
            CacheDateEngine.getInstance().save("user_info", user.toJSONString());
        }
        click(mHome.findViewById(R.id.tv_home_help));
        click(mHome.findViewById(R.id.tv_help_tab_place));
        // Lets the page finish loading before any helper looks up its views.
        settle();
    }

    /** A view of the form (the hall's filter panel has views with the same ids). */
    private <V extends View> V form(int id) {
        // Searches under the parent of the contact row instead of the whole activity. An
        // activity-wide lookup returns the first view with the id, which could be a hall filter
        // view sharing that id.
        return ((View) mHome.findViewById(R.id.rl_place_orders_contact).getParent()).findViewById(id);
    }

    /**
     * Each validation step is read from the toast that this tap raises.
     */
    private String submit() {
        click(form(R.id.btn_sure));
        return toast();
    }

    private String text(int id) {
        // The texts list's toString gives bracketed text such as "[未填写]", which is why the
        // assertions compare with brackets.
        return texts(form(id)).toString();
    }

    private void category(int index) {
        click(form(R.id.rl_place_orders_category));
        Dialog dialog = dialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView_category_choose);
        // Waits until every category row is bound, since a click by index on a half-filled list
        // would hit nothing.
        waitFor(() -> count(list) == TYPES.length);
        click(row(list, index));
        click(dialog.findViewById(R.id.tv_category_choose_confirm));
    }

    private void startRegion() {
        click(form(R.id.sb_place_orders_start_position));
        pick(mHome, EndAddressActivity.class, picker -> {
            RecyclerView regions = picker.findViewById(R.id.recyclerView);
            // The picker lists three regions. Row 0 is the one whose name the first test expects
            // to see on the form.
            waitFor(() -> count(regions) == 3);
            click(row(regions, 0));
            click(picker.findViewById(R.id.btn_sure));
        });
    }

    private void address() {
        click(form(R.id.sb_place_orders_end_position));
        pick(mHome, MyAddressActivity.class, addresses -> {
            RecyclerView list = addresses.findViewById(R.id.recyclerView);
            waitFor(() -> count(list) == 1);
            // Clicks the single saved address through its item_content child.
            click(row(list, 0).findViewById(R.id.item_content));
        });
    }

    /** Opens the time sheet, on tomorrow's slots if asked, and returns it. */
    private Dialog timeSheet(boolean tomorrow) {
        click(form(R.id.sb_place_orders_delivery_time));
        Dialog sheet = dialog();
        if (tomorrow) {
            // Switching to tomorrow's slots keeps the chosen slot independent of the current time
            // of day.
            click(sheet.findViewById(R.id.tv_tomorrow));
        }
        return sheet;
    }

    private void slot(Dialog sheet, int index) {
        click(row(sheet.findViewById(R.id.recyclerView), index));
        click(sheet.findViewById(R.id.tv_sure));
    }

    private void reward(String yuan) {
        type(form(R.id.edit_place_orders_reward), yuan);
    }

    @Test
    public void placingAnOrderChecksEachFieldConfirmsAndReturnsToTheHall() {
        openForm(true);
        // Fields are checked in a fixed order: contact, category, start, end, time, reward, then
        // minimum reward. Each submit shows only the first failing check.
        assertEquals("请填写联系人", submit());
        type(form(R.id.edit_place_orders_contact), "李同学");
        assertEquals("请选择类别", submit());
        // Opening the time sheet before a category is chosen is refused with the same category
        // toast.
        click(form(R.id.sb_place_orders_delivery_time));
        assertEquals("请选择类别", toast());
        category(0);
        assertEquals("[代取快递]", text(R.id.text_place_orders_category_content));
        // The detail hint switches to a string resource tied to the chosen category.
        assertEquals(mHome.getString(R.string.qkt), ((TextView) form(R.id.edit_place_orders_detail)).getHint().toString());
        assertEquals("请选择起点位置", submit());
        startRegion();
        assertTrue(text(R.id.sb_place_orders_start_position).contains("东区宿舍"));
        assertEquals("请选择终点位置", submit());
        address();
        assertTrue(text(R.id.sb_place_orders_end_position).contains("第一教学楼-3楼302"));
        assertEquals("请选期望送达时间", submit());
        // On tomorrow's sheet, slot index 2 is 08:00-08:30.
        slot(timeSheet(true), 2);
        assertTrue(text(R.id.sb_place_orders_delivery_time).contains("08:00-08:30"));
        assertEquals("请填写该订单的酬劳", submit());
        reward("1.5");
        // A reward of 1.5 passes the empty check but is below the first category's least reward of
        // 2.
        assertEquals("代取快递2元起", submit());
        // A reward of 2.55 passes and is later stored as 255, that is yuan times 100.
        reward("2.55");
        type(form(R.id.edit_place_orders_detail), "中通 取件码1234");
        // tv_change opens the phone editor and tv_sure2 confirms it. The tel row then holds the
        // change label and the new number.
        click(form(R.id.tv_change));
        type(form(R.id.text_place_orders_phone_number), "13700137000");
        click(form(R.id.tv_sure2));
        assertEquals("[修改, 13700137000]", text(R.id.ll_tel_changge));

        // With every field valid, submit shows a confirm dialog instead of a toast.
        click(form(R.id.btn_sure));
        Dialog confirm = dialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否确定发布此帮帮订单"));
        click(confirm.findViewById(R.id.tv_ui_confirm));
        quiet();

        JSONObject order = OrderHandler.orders().get(0);
        assertEquals(255, order.getIntValue("amount"));
        // The first category is sent as orderType 10, not as its row index 0.
        assertEquals(10, order.getIntValue("orderType"));
        assertEquals("李同学", order.getString("contactPerson"));
        assertEquals("13700137000", order.getString("phone"));
        assertEquals("东区宿舍", order.getString("startRegionName"));
        assertEquals("3楼302", order.getString("addressName"));
        // Tomorrow's slot becomes start and end timestamps in epoch milliseconds.
        assertEquals(tomorrowAt(8, 0), order.getLongValue("serviceStartDate"));
        assertEquals(tomorrowAt(8, 30), order.getLongValue("serviceEndDate"));
        assertEquals("中通 取件码1234", order.getString("detail"));

        // The form is cleared, and the help tab is back on its hall, which lists the new order.
        assertEquals("[未填写]", text(R.id.text_place_orders_category_content));
        assertTrue(mHome.findViewById(R.id.tv_home_help).isSelected());
        assertTrue(mHome.findViewById(R.id.tv_help_tab_orders).isSelected());
        RecyclerView hall = mHome.findViewById(R.id.rv_status_list);
        waitFor(() -> count(hall) == 1);
        assertTrue(texts(row(hall, 0)).contains("2.55元"));
    }

    @Test
    public void eachTypeHasItsLeastReward() {
        openForm(true);
        type(form(R.id.edit_place_orders_contact), "李同学");
        startRegion();
        address();
        // For each category, half a yuan below the least reward is refused with that category's
        // own toast. The least reward itself reaches the confirm dialog, which is cancelled, so
        // the final check proves no cancel posted an order.
        for (int i = 0; i < TYPES.length; i++) {
            category(i);
            slot(timeSheet(true), 0);
            // For example, MIN_YUAN 1 types "0.5" and MIN_YUAN 3 types "2.5".
            reward(String.valueOf(MIN_YUAN[i] - 0.5));
            assertEquals(TYPES[i] + MIN_YUAN[i] + "元起", submit());
            reward(String.valueOf(MIN_YUAN[i]));
            click(form(R.id.btn_sure));
            Dialog confirm = dialog();
            assertTrue(confirm.isShowing());
            click(confirm.findViewById(R.id.tv_ui_cancel));
        }
        assertTrue(OrderHandler.orders().isEmpty());
    }

    @Test
    public void mealTypesCloseForTodayAtTheirCutoffAndAPhoneIsNeeded() {
        // The local time is 10:xx: breakfast (until 06:30) is closed for today, lunch (until 11:00) is not.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Sets the default zone so the local hour is 10. With a UTC hour of 3 the offset is +7,
        // formatted as GMT+07:00; with 14 it is -4, giving GMT-04:00. The %+03d format pads to a
        // sign plus two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 10 - utcHour)));
        openForm(false);
        type(form(R.id.edit_place_orders_contact), "李同学");
        startRegion();
        address();

        // Index 7 is breakfast. At 10:xx today is past its cutoff, so the sheet shows its empty
        // notice instead of slots.
        category(7);
        Dialog sheet = timeSheet(false);
        assertEquals("[今日不可选\n当日早餐打包仅限00:00- 6:30下单]", texts(sheet.findViewById(R.id.tv_empty)).toString());
        click(sheet.findViewById(R.id.tv_tomorrow));
        RecyclerView slots = sheet.findViewById(R.id.recyclerView);
        // Tomorrow's breakfast has four slots, the first at 07:00.
        assertEquals(4, count(slots));
        assertEquals("[07:00-07:30]", texts(row(slots, 0)).toString());
        sheet.dismiss();

        // Index 8 is lunch, which is still open today at 10:xx, so today's sheet lists four slots
        // from 11:40.
        category(8);
        sheet = timeSheet(false);
        slots = sheet.findViewById(R.id.recyclerView);
        assertEquals(4, count(slots));
        assertEquals("[11:40-12:10]", texts(row(slots, 0)).toString());
        slot(sheet, 0);
        reward("3");

        // This user's profile has no phone: the form asks for one.
        assertEquals("请输入手机号", submit());
        // Confirming an empty phone field is refused as an invalid number.
        click(form(R.id.tv_sure2));
        assertEquals("请输入正确的手机号", toast());
        type(form(R.id.text_place_orders_phone_number), "13700137000");
        click(form(R.id.tv_sure2));
        click(form(R.id.btn_sure));
        click(dialog().findViewById(R.id.tv_ui_confirm));
        // Waits for the stored order itself, then checks that the chosen slot lies today at hour
        // 11 in the shifted zone.
        waitFor(() -> OrderHandler.orders().size() == 1);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(OrderHandler.orders().get(0).getLongValue("serviceStartDate"));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(11, start.get(Calendar.HOUR_OF_DAY));
    }
}
