package com.renvovik.student.ui.fragment.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.config.IRequestApi;
import com.renvovik.student.http.request.chat.ATApi;
import com.renvovik.student.ui.adapter.chat.ATListAdapter;
import com.renvovik.student.ui.bean.ApproveBean;

import java.util.List;

/**
 * The posts that mention the user (@我); a row opens the post.
 */
public final class ATFragment extends NoticeListFragment<ApproveBean.ListDate> {

    public static ATFragment newInstance() {
        return new ATFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        return new ATApi().setLastId(lastId).setPageSize(20);
    }

    @Override
    protected List<ApproveBean.ListDate> rows(String data) {
        return notices(data);
    }

    @Override
    protected int idOf(ApproveBean.ListDate row) {
        return row.getId();
    }

    @Override
    protected RecyclerView.Adapter<?> adapter() {
        ATListAdapter adapter = new ATListAdapter(getContext());
        adapter.setData(mItems);
        adapter.setOnItemClickListener((list, view, position) -> openPost(mItems.get(position).getFeed()));
        return adapter;
    }

    @Override
    protected String emptyText() {
        return "还没有人@您";
    }
}
