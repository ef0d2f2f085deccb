package com.renvovik.student.ui.fragment.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.ApproveBean;

import java.util.List;

/**
 * A list of notices on the user's posts (ApproveBean rows: likes, mentions, comments); a row opens
 * the post.
 */
abstract class PostNoticeFragment extends NoticeListFragment<ApproveBean.ListDate> {

    /** The adapter that shows the rows. */
    protected abstract MyAdapter<ApproveBean.ListDate> newAdapter();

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
        MyAdapter<ApproveBean.ListDate> adapter = newAdapter();
        adapter.setData(mItems);
        adapter.setOnItemClickListener((list, view, position) -> openPost(mItems.get(position).getFeed()));
        return adapter;
    }
}
