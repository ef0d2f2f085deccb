package com.renvovik.student.ui.fragment.help;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovik.student.R;
import com.renvovik.student.ui.HelpScreens;
import com.renvovik.student.ui.activity.HomeActivity;

import backend.AddressHandler;
import backend.BackendServer;
import backend.OrderHandler;

import org.junit.Test;

/** F1: the order hall on the home screen's help tab. */
public class HelpOrdersTest extends HelpScreens {

    @Test
    public void hallListsOpenOrders() {
        int other = BackendServer.createUser("13900000001", "pw1234", "10001");
        int address = AddressHandler.addAddress(other, 201, "3楼");
        OrderHandler.place(other, "10", 101, address, tomorrowAt(8, 0), tomorrowAt(8, 30), 900);
        OrderHandler.place(other, "31", 301, address, tomorrowAt(12, 0), tomorrowAt(12, 30), 300);
        HomeActivity home = helpTab();
        RecyclerView list = home.findViewById(R.id.rv_status_list);
        waitFor(() -> count(list) == 2);
        System.out.println(texts(row(list, 0)));
        System.out.println(texts(row(list, 1)));
    }
}
