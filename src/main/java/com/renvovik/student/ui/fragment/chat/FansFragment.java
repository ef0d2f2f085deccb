package com.renvovik.student.ui.fragment.chat;

import com.hjq.http.config.IRequestApi;
import com.renvovik.student.http.request.userhome.PersonalFansApi;
import com.renvovik.student.ui.util.UserUtil;

/**
 * the user's fans (粉丝), listed as FollowFragment lists the users the user follows; a row opens
 * that user's home page.
 */
public final class FansFragment extends FollowFragment {

    public static FansFragment newInstance() {
        return new FansFragment();
    }

    @Override
    protected IRequestApi api(int lastId) {
        return new PersonalFansApi(UserUtil.getUserInfo().getId()).setLastId(lastId).setPageSize(20);
    }

    @Override
    protected String emptyText() {
        return "还没有粉丝";
    }
}
