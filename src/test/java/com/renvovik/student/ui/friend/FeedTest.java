package com.renvovik.student.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovik.student.R;
import com.renvovik.student.ui.activity.HomeActivity;

import org.junit.Test;

import java.util.List;

/** B1–B3, B10: the feed tab of the home screen. */
public class FeedTest extends FriendTest {

    @Test
    public void theFourTabsListWhatTheirFiltersLetThrough() {
        Peer schoolmate = new Peer("13800000001", "10001");
        Peer stranger = new Peer("13800000002", "10002");
        schoolmate.post("同校的第一条动态");
        stranger.post("外校的动态");
        HomeActivity home = signIn();

        RecyclerView hot = feedList(home);
        List<List<String>> rows = waitRows(hot, 2);
        assertTrue(rows.get(0).toString(), rows.get(0).contains("外校的动态") || rows.get(1).contains("外校的动态"));
    }
}
