/*
 * Lists the posts that mention the user by giving PostNoticeFragment the mention request, its
 * adapter and the text shown when the list is empty.
 */
package com.renvovik.student.ui.fragment.chat;

import com.hjq.http.config.IRequestApi;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.http.request.chat.ATApi;
import com.renvovik.student.ui.adapter.chat.ATListAdapter;
import com.renvovik.student.ui.bean.ApproveBean;

/**
 * The posts that mention the user (@我); a row opens the post.
 */
public final class ATFragment extends PostNoticeFragment {

    public static ATFragment newInstance() {
        return new ATFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        // Each page holds 20 rows, and lastId is the id of the last row already shown.
        return new ATApi().setLastId(lastId).setPageSize(20);
    }

    @Override
    protected MyAdapter<ApproveBean.ListDate> newAdapter() {
        return new ATListAdapter(getContext());
    }

    @Override
    protected String emptyText() {
        return "还没有人@您";
    }
}
