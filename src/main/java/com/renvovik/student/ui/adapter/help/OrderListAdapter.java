package com.renvovik.student.ui.adapter.help;

import android.widget.ImageView;

import cn.brimetec.chat.kit.GlideApp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TimeUtils;

import java.util.Date;
import java.util.List;

/**
 * Rows of the user's own orders (我的接单 / 我的下单): the creator's avatar, type, delivery
 * window, amount, route and status. A tap on the row (item_content) or on 删除 (btnDelete, shown
 * for finished and cancelled orders) goes to the item child click listener.
 */
public class OrderListAdapter extends BaseQuickAdapter<OrdetailBean, BaseViewHolder> {

    public OrderListAdapter(List<OrdetailBean> data) {
        super(R.layout.item_my_help_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrdetailBean item) {
        helper.setText(R.id.tv_help_orders_title, item.getOrderTypeName())
                .setText(R.id.tv_help_orders_sent_time, TimeUtils.getDateTimeHHmm(new Date(item.getServiceStartDate()))
                        + "-" + TimeUtils.getDateTimeHHmm(new Date(item.getServiceEndDate())) + "送达")
                .setText(R.id.tv_help_orders_coin, NumberFormat.moneyForY(item.getAmount()) + "元")
                .setText(R.id.tv_help_orders_location, item.getStartRegionName() + "—" + item.getEndRegionName())
                .setText(R.id.tv_help_orders_accept, item.getStatusName())
                .setVisible(R.id.btnDelete, item.getStatus() == 30 || item.getStatus() == 40)
                .addOnClickListener(R.id.item_content, R.id.btnDelete);
        UserInfoBean user = item.getCreateUserInfo();
        if (user != null) {
            GlideApp.with(mContext)
                    .load(user.getAvatar())
                    .placeholder(R.drawable.avatar_placeholder_ic)
                    .error(R.drawable.avatar_placeholder_ic)
                    .circleCrop()
                    .into((ImageView) helper.getView(R.id.iv_help_orders_avatar));
        }
    }
}
