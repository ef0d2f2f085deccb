/*
 * Binds eight kinds of list rows (gift picker plus its send bar, likers, time slots, school
 * regions, bill entries, order categories and withdrawal records) in one RecyclerView adapter. The
 * constructor maps each item-type number to a layout, and the library inflates the layout that
 * matches each item's getItemType(). convert then switches on that same number, casts the item to
 * the bean class for that type and fills the row. Clicks are not handled here: child views are
 * only registered, so the hosting screen's item-child listener gets them. The isMe flag, set from
 * outside, only changes the liker row's title text.
 */
package com.renvovik.student.ui.adapter.frend;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brimetec.chat.kit.GlideApp;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renvovik.student.R;
import com.renvovik.student.ui.bean.ApproveListBean;
import com.renvovik.student.ui.bean.BillListBean;
import com.renvovik.student.ui.bean.GifItemBean;
import com.renvovik.student.ui.bean.OrderTypeBean;
import com.renvovik.student.ui.bean.SchoolArealBean;
import com.renvovik.student.ui.bean.TimeBean;
import com.renvovik.student.ui.bean.WithDrawHistory;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TimeUtils;

import java.util.List;

public class SameRecyclerAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Read only when a liker row is bound, so rows already on screen keep their old title until
     * they are bound again.
     */
    private boolean isMe = false;

    /**
     * Row type for the send bar under the gift grid; its only work in convert is registering two
     * clickable children.
     */
    public static int TYPE_GIFT_SEND = -1;
    /**
     * 礼物
     */
    public static int TYPE_GIFT = 0;
    /**
     * 点赞人
     */
    public static int TYPE_APPROVE = 1;
    /**
     * 时间
     */
    public static int TYPE_TIME = 2;
    /**
     * 学校的位置
     */
    public static int TYPE_SCHOOL_AREAL = 3;
    /**
     * 资金流动
     */
    public static int TYPE_BILL = 4;
    /**
     * 订单分类
     */
    public static int TYPE_ORDER_CATEGORY = 5;
    /**
     * 提现记录
     */
    public static int TYPE_WITH_DRAW = 6;


    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException when it is unboxed into
     * the primitive field.
     */
    public void setIsMe(Boolean b) {
        isMe = b;
    }

    public SameRecyclerAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each type number registered here must match a case label in convert. Those labels are
        // written as literals (-1 to 6), so changing one of these fields also means changing its
        // case.
        addItemType(TYPE_GIFT_SEND, R.layout.item_send);
        addItemType(TYPE_GIFT, R.layout.item_gift);
        addItemType(TYPE_APPROVE, R.layout.item_approve);
        addItemType(TYPE_TIME, R.layout.item_time);
        addItemType(TYPE_SCHOOL_AREAL, R.layout.item_school_areal);
        addItemType(TYPE_BILL, R.layout.item_bill);
        addItemType(TYPE_ORDER_CATEGORY, R.layout.item_order_category);
        addItemType(TYPE_WITH_DRAW, R.layout.item_with_draw);

    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each case casts the item to one bean class, so an item whose getItemType() does not
        // match its class fails with a ClassCastException.
        switch (item.getItemType()) {
            case -1://发送选中数量
                helper.addOnClickListener(R.id.tv_select_number);
                helper.addOnClickListener(R.id.btn_send_Message);
                break;
            case 0://礼物
                // Gift type numbers map to image resources in a non-sequential order (type 1 shows
                // lw05, type 5 shows lw02). An unknown type leaves whatever image the recycled row
                // last had.
                int type = ((GifItemBean.ListBean) item).getType();
                switch (type) {
                    case 0:
                        helper.setImageResource(R.id.iv_gift, R.mipmap.lw01);
                        break;
                    case 1:
                        helper.setImageResource(R.id.iv_gift, R.mipmap.lw05);
                        break;
                    case 2:
                        helper.setImageResource(R.id.iv_gift, R.mipmap.lw06);
                        break;
                    case 3:
                        helper.setImageResource(R.id.iv_gift, R.mipmap.lw03);
                        break;
                    case 4:
                        helper.setImageResource(R.id.iv_gift, R.mipmap.lw04);
                        break;
                    case 5:
                        helper.setImageResource(R.id.iv_gift, R.mipmap.lw02);
                        break;
                    default:
                        break;
                }
                if (((GifItemBean.ListBean) item).isSelected()) {//是否选中，设置背景色
                    // The background is cleared in the else branch because row views are recycled;
                    // without that, a deselected gift could keep the highlight from an earlier
                    // item.
                    helper.getView(R.id.v_item_gift).setBackground(mContext.getResources().getDrawable(R.drawable.cdown_selector_xbg));
                } else {
                    helper.getView(R.id.v_item_gift).setBackground(null);
                }
                helper.setText(R.id.tv_gift_name, ((GifItemBean.ListBean) item).getName());
                // The price is joined directly to the suffix, so a price of 10 shows as "10coin"
                // with no space.
                String coin = ((GifItemBean.ListBean) item).getPrice() + "coin";
                helper.setText(R.id.tv_gfi_coin, coin);
                break;
            case 1://点赞
                ApproveListBean.ListBean listBean = (ApproveListBean.ListBean) item;
                String szName = listBean.getUserInfo().getRemarkName();
                // The remark name is preferred; the nickname is used only when the remark name is
                // null or empty.
                helper.setText(R.id.tv_userName, TextUtils.isEmpty(szName) ? listBean.getUserInfo().getNickname() : szName);
                ImageView iv = helper.getView(R.id.iv_user_icon);
                GlideApp.with(mContext)
                        .load(listBean.getUserInfo().getAvatar())
                        .circleCrop()
                        .into(iv);
                TextView tv_guanzhu = helper.getView(R.id.tv_guanzhu);
                // The follow button's text and visibility come from the status value, and the
                // button is registered as clickable so the screen can change the follow state.
                updataFollowStatusView(listBean.getFollowStatus(), tv_guanzhu);
                helper.addOnClickListener(R.id.tv_guanzhu);
                if (isMe) {
                    helper.setText(R.id.tv_dz_title, "给您点了赞");
                } else {
                    helper.setText(R.id.tv_dz_title, "给该条同学圈点赞");
                }
                break;
            case 2://时间
                TimeBean timeBean = (TimeBean) item;
                TextView tvTime = helper.getView(R.id.tv_time);
                StringBuilder stringBuilder = new StringBuilder();
                // Start and end times are each formatted by TimeUtils and joined with "-".
                stringBuilder.append(TimeUtils.getDateTimeHHmm(timeBean.getStartTime()))
                        .append("-")
                        .append(TimeUtils.getDateTimeHHmm(timeBean.getEndTime()));
                tvTime.setText(stringBuilder);
                // Both branches set the check icon and the selected state explicitly, because a
                // recycled row would otherwise keep the previous slot's selection.
                if (timeBean.isSelected()) {
                    helper.setVisible(R.id.iv_choose, true);
                    tvTime.setSelected(true);
                } else {
                    helper.setVisible(R.id.iv_choose, false);
                    tvTime.setSelected(false);
                }
                break;
            case 3:
                // School regions reuse the tv_time and iv_choose ids in their own layout and
                // follow the same selected and unselected pattern as time slots.
                SchoolArealBean.DataBean.ChildBean cB = (SchoolArealBean.DataBean.ChildBean) item;
                TextView tv = helper.getView(R.id.tv_time);
                tv.setText(cB.getRegionName());
                if (cB.isSelect()) {
                    helper.setVisible(R.id.iv_choose, true);
                    tv.setSelected(true);
                } else {
                    helper.setVisible(R.id.iv_choose, false);
                    tv.setSelected(false);
                }
                break;
            case 4:
                BillListBean.ListBean listBean1 = (BillListBean.ListBean) item;
                int payType = listBean1.getPayType();
                // Only payType 0 counts as income, shown with "+" and the accent color. Any other
                // value, not just 1, is shown as an expense with "-" in black. The amount is
                // formatted by NumberFormat.moneyForY before "元" is appended.
                if (payType == 0) {
                    helper.setText(R.id.tv_payNum, "+" + NumberFormat.moneyForY(listBean1.getAmount()) + "元");
                    helper.setTextColor(R.id.tv_payNum, mContext.getResources().getColor(R.color.colorAccent));
                    helper.setText(R.id.tv_payInfo, listBean1.getBillTypeDesc());
                } else {
                    helper.setText(R.id.tv_payNum, "-" + NumberFormat.moneyForY(listBean1.getAmount()) + "元");
                    helper.setTextColor(R.id.tv_payNum, mContext.getResources().getColor(R.color.black));
                    helper.setText(R.id.tv_payInfo, listBean1.getBillTypeDesc());
                }
                helper.setText(R.id.tv_payTime, TimeUtils.getDateTimeYYYYMMddHHmm(listBean1.getCreatedAt()));
                break;
            case 5:
                OrderTypeBean.DataBean dataBean = (OrderTypeBean.DataBean) item;
                TextView tvName = helper.getView(R.id.tv_name);
                tvName.setText(dataBean.getName());
                // One isSelected() value drives both the text's selected state and the check icon,
                // so they cannot disagree.
                tvName.setSelected(dataBean.isSelected());
                helper.setVisible(R.id.iv_choose, dataBean.isSelected());
                break;
            case 6:
                WithDrawHistory.ListBean d = (WithDrawHistory.ListBean) item;
                helper.setText(R.id.tv_amount, NumberFormat.moneyForY(d.getAmount()) + " 元");
                // Account types other than 0 and 1 set neither the text nor the icon, so a
                // recycled row keeps the previous record's values.
                switch (d.getAccountType()) {
                    case 0:
                        helper.setText(R.id.tv_type, "提现到微信");
                        helper.setImageResource(R.id.iv_paytype, R.mipmap.wx_pay);
                        break;
                    case 1:
                        helper.setText(R.id.tv_type, "提现到支付宝");
                        helper.setImageResource(R.id.iv_paytype, R.mipmap.ali_pay);
                        break;
                    default:
                        break;
                }
                switch (d.getStatus()) {
                    case 0:
                        helper.setText(R.id.tv_status, "等待处理");
                        helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.colorAccent));
                        break;
                    case 1:
                        helper.setText(R.id.tv_status, "已到账");
                        helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.green));
                        break;
                    case 2:
                        // Only a rejected record (status 2) shows its reason, placed after the
                        // fixed prefix.
                        helper.setText(R.id.tv_status, "已拒绝: " + d.getReason());
                        helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.red7));
                        break;
                    default:
                        break;
                }
                helper.setText(R.id.tv_time, TimeUtils.getDateTimeYYYYMMddHHmm(d.getCreatedAt()));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bill description from the goods type and, for gift purchases (goods type 1), from
     * the gift type as well. Any unmatched value at either level returns an empty string.
     */
    private String getPayInfo(BillListBean.ListBean listBean) {
        String payInfo = "";
        switch (listBean.getGoodsType()) {
            case 0://充值
                payInfo = "充值";
                break;
            case 1://购买礼物
                switch (listBean.getGiftType()) {
                    case 0:
                        payInfo = "购买礼物玫瑰";
                        break;
                    case 1:
                        payInfo = "购买礼物跑车";
                        break;
                    case 2:
                        payInfo = "购买礼物麦";
                        break;
                    case 3:
                        payInfo = "购买礼物人气猫";
                        break;
                    case 4:
                        payInfo = "购买礼物棒棒糖";
                        break;
                    case 5:
                        payInfo = "购买礼物飞机";
                        break;
                    default:
                        break;
                }
                break;
            case 2://帮帮酬劳
                payInfo = "帮帮酬劳";
                break;
            case 3://帮帮中间费用
                payInfo = "帮帮中间费用";
                break;
            case 4://失物酬金
                payInfo = "失物酬金";
                break;
            default:
                break;
        }
        return payInfo;
    }


    //根据状态改变关注按钮的样式
    private void updataFollowStatusView(int followStatus, TextView button) {
        // The button is made visible before the switch on every bind.
        button.setVisibility(View.VISIBLE);
        switch (followStatus) {
            case 0:
                button.setText("关注");
                break;
            case 1:
                button.setText("已关注");
                break;
            case 2:
                button.setText("已互相关注");
                break;
            // INVISIBLE keeps the button's space in the layout. The button is made visible before
            // the switch, so the other statuses show it again on recycled rows.
            case -1:
                button.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
