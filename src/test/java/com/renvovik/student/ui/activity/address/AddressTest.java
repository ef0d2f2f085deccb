/*
 * Tests the address screens reached from the order form on the help tab. Each test signs in, opens
 * the form and taps its end-position bar. It then nests pick() calls, so each screen (address
 * list, add form, region picker) runs its steps and hands its result back to the screen that
 * opened it. AddressHandler is seeded before the list opens and read afterwards, to check what the
 * screens sent to the server.
 */
package com.renvovik.student.ui.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.renvovik.student.R;
import com.renvovik.student.ui.HelpScreens;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.util.UserUtil;

import backend.AddressHandler;

import org.junit.Test;

import java.util.List;

/** G1–G3: the delivery addresses, reached from the order form's 终点位置. */
public class AddressTest extends HelpScreens {

    /**
     * Set by openForm(); the host that receives the address list's result.
     */
    private HomeActivity mHome;

    /** The order form's end-position bar (the hall's filter panel has one with the same id). */
    private View endPosition() {
        // Climbs from the contact row to its parent and searches only that subtree, so the bar
        // with the same id in the filter panel is never found.
        View form = (View) mHome.findViewById(R.id.rl_place_orders_contact).getParent();
        return form.findViewById(R.id.sb_place_orders_end_position);
    }

    private void openForm() {
        mHome = signIn();
        click(mHome.findViewById(R.id.tv_home_help));
        click(mHome.findViewById(R.id.tv_help_tab_place));
        // settle() runs the main thread for about 800 ms, so the form page is in place before its
        // views are searched.
        settle();
    }

    /** Opens the order form with two saved addresses and taps the end position; returns my id. */
    private int openWithTwoAddresses() {
        openForm();
        int me = UserUtil.getUserInfo().getId();
        // Addresses are seeded under the signed-in user's id before the tap, so the list loads
        // them on opening.
        AddressHandler.addAddress(me, 101, "8栋101");
        AddressHandler.addAddress(me, 301, "二楼窗口");
        // The tap starts MyAddressActivity, which the test's pick() call then takes over.
        click(endPosition());
        return me;
    }

    @Test
    public void addingAnAddressNeedsARegionAndADetail() {
        openForm();
        click(endPosition());
        pick(mHome, MyAddressActivity.class, addresses -> {
            RecyclerView list = addresses.findViewById(R.id.recyclerView);
            // The empty placeholder shows because no address exists yet.
            waitFor(() -> addresses.findViewById(R.id.ll_empty).isShown());
            TitleBar title = addresses.findViewById(R.id.titleBar);
            assertEquals("新增地址", title.getRightView().getText().toString());
            click(title.getRightView());
            pick(addresses, AddAddressActivity.class, add -> {
                ViewGroup tags = add.findViewById(R.id.flow_tag_layout);
                // The add form must have loaded its four tags before tags are clicked.
                waitFor(() -> tags.getChildCount() == 4);
                click(add.findViewById(R.id.btn_sure));
                assertEquals("请输入详细的地址", toast());
                click(add.findViewById(R.id.v_choose));
                pick(add, EndAddressActivity.class, picker -> {
                    assertEquals("终点地址", ((TitleBar) picker.findViewById(R.id.titleBar)).getTitle().toString());
                    RecyclerView regions = picker.findViewById(R.id.recyclerView);
                    // Three regions are loaded; confirming before picking one must only toast.
                    waitFor(() -> count(regions) == 3);
                    click(picker.findViewById(R.id.btn_sure));
                    assertEquals("请先选择具体的位置", toast());
                    ViewGroup types = picker.findViewById(R.id.flow_tag_layout);
                    assertEquals("[宿舍区, 教学区, 生活区]", texts(types).toString());
                    // The first type tab is selected by default; choosing the second lists the
                    // region that row 1 then holds.
                    assertTrue(types.getChildAt(0).isSelected());
                    click(types.getChildAt(1));
                    assertEquals("[图书馆]", texts(row(regions, 1)).toString());
                    click(row(regions, 1));
                    click(picker.findViewById(R.id.btn_sure));
                });
                assertEquals("图书馆", ((TextView) add.findViewById(R.id.tv_address)).getText().toString());
                click(add.findViewById(R.id.btn_sure));
                assertEquals("请输入详细的地址", toast());
                // The padded text yields a "5/50" counter: the five characters count and the
                // surrounding spaces do not, against a 50-character limit.
                type(add.findViewById(R.id.editText), " 二楼自习室 ");
                assertEquals("5/50", ((TextView) add.findViewById(R.id.tv_edit_num)).getText().toString());
                // Choosing the second tag sets the tag that is later saved with the address.
                click(tags.getChildAt(1));
                click(add.findViewById(R.id.btn_sure));
                waitFor(add::isFinishing);
                assertEquals("地址添加成功", toast());
            });
            waitFor(() -> count(list) == 1);
            // A row reads tag, region, detail, then the delete label.
            assertEquals("[教室, 图书馆, 二楼自习室, 删除]", texts(row(list, 0)).toString());
            assertTrue(!addresses.findViewById(R.id.ll_empty).isShown());
        });
        List<JSONObject> saved = AddressHandler.addresses(UserUtil.getUserInfo().getId());
        assertEquals(1, saved.size());
        // The saved record carries the picked region's id and the chosen tag.
        assertEquals(202, saved.get(0).getIntValue("regionId"));
        assertEquals("教室", saved.get(0).getString("tag"));
    }

    @Test
    public void addressesAreListedDeletedAndPickedForTheOrder() {
        int me = openWithTwoAddresses();
        pick(mHome, MyAddressActivity.class, addresses -> {
            RecyclerView list = addresses.findViewById(R.id.recyclerView);
            waitFor(() -> count(list) == 2);
            assertTrue(texts(row(list, 0)).contains("东区宿舍"));
            // Deleting row 0 must remove it from the server too, leaving one address.
            click(row(list, 0).findViewById(R.id.btnDelete));
            waitFor(() -> count(list) == 1);
            assertEquals(1, AddressHandler.addresses(me).size());
            // Tapping the remaining row's content picks it, and the form's bar then shows region
            // and detail joined by a hyphen.
            click(row(list, 0).findViewById(R.id.item_content));
        });
        assertTrue(texts(endPosition()).contains("第一食堂-二楼窗口"));
    }

    @Test
    public void twoDeletesBeforeTheFirstReplyRemoveBothRows() {
        int me = openWithTwoAddresses();
        pick(mHome, MyAddressActivity.class, addresses -> {
            RecyclerView list = addresses.findViewById(R.id.recyclerView);
            waitFor(() -> count(list) == 2);
            // Both delete buttons are taken before any click, so the second click hits the
            // original second row while the first delete is still pending.
            View first = row(list, 0).findViewById(R.id.btnDelete);
            View second = row(list, 1).findViewById(R.id.btnDelete);
            click(first);
            click(second);
            // Waits until the server holds no address, then checks that the list dropped both
            // rows.
            waitFor(() -> AddressHandler.addresses(me).isEmpty());
            quiet();
            assertEquals(0, count(list));
        });
    }
}
