/*
 * Shows the user's saved posts using NoticeListFragment's paging. It builds each page's CollectApi
 * request, parses the rows with notices, and uses each row's id as the cursor for the next page.
 * The adapter gets mItems and reports a delete tap back here through CecalListener. A successful
 * delete reloads the list from the first page.
 */
package com.renvovik.student.ui.fragment.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.chat.CollectApi;
import com.renvovik.student.http.request.chat.CollectDeleteApi;
import com.renvovik.student.ui.adapter.chat.CollectListAdapter;
import com.renvovik.student.ui.bean.ApproveBean;

import java.util.List;

/**
 * 我的收藏: the posts the user saved; a row opens the post (CollectListAdapter), 删除 takes it
 * out of the collection.
 */
public final class CollectFragment extends NoticeListFragment<ApproveBean.ListDate> implements CecalListener {

    public static CollectFragment newInstance() {
        return new CollectFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        return new CollectApi().setLastId(lastId).setPageSize(20);
    }

    @Override
    protected List<ApproveBean.ListDate> rows(String data) {
        return notices(data);
    }

    @Override
    protected int idOf(ApproveBean.ListDate row) {
        // The last row's id becomes mLastId, which the next page request starts after.
        return row.getId();
    }

    @Override
    protected RecyclerView.Adapter<?> adapter() {
        CollectListAdapter adapter = new CollectListAdapter(getContext());
        adapter.setData(mItems);
        adapter.setCecalListener(this);
        return adapter;
    }

    @Override
    protected String emptyText() {
        return "还没有收藏，看到喜欢的动态就收藏吧";
    }

    @Override
    public void onCecal(int feedId) {
        EasyHttp.delete(this).api(new CollectDeleteApi().setFeedId(feedId)).tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        // onRefresh sets mLastId to 0 and raises the refresh count, so the list
                        // reloads from the first page and replies still pending for older pages
                        // are dropped. Passing null works because onRefresh uses its own layout
                        // field.
                        onRefresh(null);
                    }
                });
    }
}
