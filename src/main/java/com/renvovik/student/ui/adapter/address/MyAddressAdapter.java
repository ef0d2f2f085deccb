/*
 * Shows saved addresses with BaseQuickAdapter: each MyAddressBean.DataBean fills one
 * item_my_address row with its tag, its detail and its region name.
 */
package com.renvovik.student.ui.adapter.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.ui.bean.MyAddressBean;

import java.util.List;

public class MyAddressAdapter
        extends BaseQuickAdapter<MyAddressBean.DataBean, BaseViewHolder> {

    public MyAddressAdapter(List<MyAddressBean.DataBean> data) {
        super(R.layout.item_my_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAddressBean.DataBean item) {

        helper.setText(R.id.tv_tag_address,item.getTag());
        helper.setText(R.id.tv_fu_address,item.getDetail());
        helper.setText(R.id.tv_zhu_address,item.getRegionName());

        //添加子控件的点击事件
        helper.addOnClickListener(R.id.btnDelete);
        // Both ids are routed to the adapter's item-child-click callback, where the host tells a
        // delete tap from a tap on the row body by the clicked view's id.
        helper.addOnClickListener(R.id.item_content);

    }



}
