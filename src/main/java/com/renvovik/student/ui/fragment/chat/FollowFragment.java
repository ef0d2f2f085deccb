/*
 * Lists the users the signed-in user follows, paging through NoticeListFragment with a request
 * keyed by the user's own id. Each page's JSON is parsed into FriendItem1Bean rows, which are
 * given item type 2 for UserHomeListAdapter and whose ids serve as the paging cursor. The class is
 * not final, so FansFragment reuses the parsing, adapter and click handling with its own request
 * and empty text.
 */
package com.renvovik.student.ui.fragment.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.http.config.IRequestApi;
import com.renvovik.student.http.request.userhome.PersonalFllowApi;
import com.renvovik.student.ui.activity.friend.UserHomeActivity;
import com.renvovik.student.ui.adapter.UserHomeListAdapter;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * the users the user follows (关注), as the user's own home page lists them (UserHomeApproveFansFllowActivity); a row opens
 * that user's home page.
 */
public class FollowFragment extends NoticeListFragment<MultiItemEntity> {

    public static FollowFragment newInstance() {
        return new FollowFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        return new PersonalFllowApi(UserUtil.getUserInfo().getId()).setLastId(lastId).setPageSize(20);
    }

    @Override
    protected List<MultiItemEntity> rows(String data) {
        List<MultiItemEntity> rows = new ArrayList<>();
        List<FriendItem1Bean.ListDate> list = JSON.parseObject(data, FriendItem1Bean.class).getList();
        // A page without a list gives an empty result, which ends load-more or shows the empty
        // hint.
        for (FriendItem1Bean.ListDate row : list == null ? new ArrayList<FriendItem1Bean.ListDate>() : list) {
            row.setItemType(2);
            rows.add(row);
        }
        return rows;
    }

    @Override
    protected int idOf(MultiItemEntity row) {
        // The cast holds because rows only adds FriendItem1Bean.ListDate entries.
        return ((FriendItem1Bean.ListDate) row).getId();
    }

    @Override
    protected RecyclerView.Adapter<?> adapter() {
        UserHomeListAdapter adapter = new UserHomeListAdapter(mItems);
        adapter.setSelf(true);
        adapter.setOnItemClickListener((a, view, position) -> UserHomeActivity.start(getContext(),
                ((FriendItem1Bean.ListDate) mItems.get(position)).getUserInfo().getId() + ""));
        return adapter;
    }

    @Override
    protected String emptyText() {
        return "还没有关注任何人";
    }
}
