package com.renvovik.student.ui.fragment.chat;

import com.hjq.http.config.IRequestApi;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.http.request.chat.CommentApi;
import com.renvovik.student.ui.adapter.chat.CommentListAdapter;
import com.renvovik.student.ui.bean.ApproveBean;

/**
 * The comments on the user's posts and replies to the user's comments (评论); a row opens the post.
 */
public final class CommentFragment extends PostNoticeFragment {

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        return new CommentApi().setLastId(lastId).setPageSize(20);
    }

    @Override
    protected MyAdapter<ApproveBean.ListDate> newAdapter() {
        return new CommentListAdapter(getContext());
    }

    @Override
    protected String emptyText() {
        return "还没有人评论您";
    }
}
