package com.renvovik.student.ui.fragment.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.config.IRequestApi;
import com.renvovik.student.http.request.chat.ApproveApi;
import com.renvovik.student.ui.adapter.chat.ApproveListAdapter;
import com.renvovik.student.ui.bean.ApproveBean;

import java.util.List;

/**
 * The likes of the user's posts and comments (点赞); a row opens the post.
 */
public final class ApproveFragment extends NoticeListFragment<ApproveBean.ListDate> {

    public static ApproveFragment newInstance() {
        return new ApproveFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        return new ApproveApi().setLastId(lastId).setPageSize(20);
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
        ApproveListAdapter adapter = new ApproveListAdapter(getContext());
        adapter.setData(mItems);
        adapter.setOnItemClickListener((list, view, position) -> openPost(mItems.get(position).getFeed()));
        return adapter;
    }

    @Override
    protected String emptyText() {
        return "还没有人赞过您，发一条动态试试吧";
    }
}
