package com.renvovik.student.ui.fragment.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.config.IRequestApi;
import com.renvovik.student.http.request.chat.CommentApi;
import com.renvovik.student.ui.adapter.chat.CommentListAdapter;
import com.renvovik.student.ui.bean.ApproveBean;

import java.util.List;

/**
 * The comments on the user's posts and replies to the user's comments (评论); a row opens the post.
 */
public final class CommentFragment extends NoticeListFragment<ApproveBean.ListDate> {

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        return new CommentApi().setLastId(lastId).setPageSize(20);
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
        CommentListAdapter adapter = new CommentListAdapter(getContext());
        adapter.setData(mItems);
        adapter.setOnItemClickListener((list, view, position) -> openPost(mItems.get(position).getFeed()));
        return adapter;
    }

    @Override
    protected String emptyText() {
        return "还没有人评论您";
    }
}
