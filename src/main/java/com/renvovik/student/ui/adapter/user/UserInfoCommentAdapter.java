package com.renvovik.student.ui.adapter.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.ui.bean.CollegeUserBean;

import java.util.List;

/**
 * The colleges to choose from in the profile's college sheet; a tap on a name is an item child click.
 */
public class UserInfoCommentAdapter extends BaseQuickAdapter<CollegeUserBean.Data, BaseViewHolder> {

    public UserInfoCommentAdapter(List<CollegeUserBean.Data> data) {
        super(R.layout.userinfo_college_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeUserBean.Data item) {
        helper.setText(R.id.tv_college_name, item.getName()).addOnClickListener(R.id.tv_college_name);
    }
}
