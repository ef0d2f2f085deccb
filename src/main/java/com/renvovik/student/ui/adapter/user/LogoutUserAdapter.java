/*
 * Binds each account-deletion reason's text to its row and mirrors its flag in the text view's
 * selected state, so one layout can style chosen and unchosen reasons.
 */
package com.renvovik.student.ui.adapter.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.ui.bean.LogoutUserBean;

/**
 * The reasons offered for deleting the account; the flagged one shows as selected.
 */
public class LogoutUserAdapter extends BaseQuickAdapter<LogoutUserBean, BaseViewHolder> {

    public LogoutUserAdapter() {
        // No list is passed here.
        super(R.layout.logout_user_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogoutUserBean item) {
        helper.setText(R.id.tv_logout_name, item.getLogoutName());
        helper.getView(R.id.tv_logout_name).setSelected(item.isFlag());
    }
}
