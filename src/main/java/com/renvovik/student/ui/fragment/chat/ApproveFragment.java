/*
 * Lists the likes on the user's posts and comments by giving PostNoticeFragment the like request,
 * the like adapter and the text shown when the list is empty.
 */
package com.renvovik.student.ui.fragment.chat;

import com.hjq.http.config.IRequestApi;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.http.request.chat.ApproveApi;
import com.renvovik.student.ui.adapter.chat.ApproveListAdapter;
import com.renvovik.student.ui.bean.ApproveBean;

/**
 * The likes of the user's posts and comments (点赞); a row opens the post.
 */
public final class ApproveFragment extends PostNoticeFragment {

    public static ApproveFragment newInstance() {
        return new ApproveFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        // Each page holds 20 rows and starts after the row whose id is lastId.
        return new ApproveApi().setLastId(lastId).setPageSize(20);
    }

    @Override
    protected MyAdapter<ApproveBean.ListDate> newAdapter() {
        return new ApproveListAdapter(getContext());
    }

    @Override
    protected String emptyText() {
        return "还没有人赞过您，发一条动态试试吧";
    }
}
