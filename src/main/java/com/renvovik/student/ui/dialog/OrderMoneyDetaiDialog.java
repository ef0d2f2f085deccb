/*
 * Pops up a dialog listing an order's fee entries, each with its name, amount, payment state and
 * time. The constructor copies the given list into its own field and binds it to an inner adapter.
 * It also wires the close icon and sizes the window to full width over a transparent background.
 * The inner adapter formats each entry as it is bound, using the outer dialog's context for
 * colours.
 */
package com.renvovik.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.util.NormalItemDecoration;
import com.renvovik.student.ui.util.NumberFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderMoneyDetaiDialog extends Dialog {
    private RecyclerView recyclerView;
    /**
     * Holds a copy of the caller's entries, so later changes to the caller's list do not reach the
     * adapter; a null list makes addAll throw.
     */
    private List<OrdetailBean.HelpFeeInfosBean> mList = new ArrayList<>();
    private ImageView ivClose;
    private Context mContext;

    public OrderMoneyDetaiDialog(Context context,List<OrdetailBean.HelpFeeInfosBean> list) {
        super(context);
        mContext = context;
        setContentView(R.layout.dialog_pay_money_detail);
        mList.addAll(list);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new NormalItemDecoration());
        recyclerView.setAdapter(new PayDetailAdaper(mList));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping outside the window dismisses the dialog, as the close icon does.
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Full screen width, with the height only as tall as the list content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);
        lp.gravity = Gravity.CENTER;
        // A transparent window background, so only the layout's own drawing shows around the list.
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    private int selectPosition = 0;


    @Override
    public void dismiss() {
        super.dismiss();

    }

    public class PayDetailAdaper extends BaseQuickAdapter<OrdetailBean.HelpFeeInfosBean, BaseViewHolder> {

        public PayDetailAdaper(List<OrdetailBean.HelpFeeInfosBean> data) {
            super(R.layout.item_pay_money_detail,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrdetailBean.HelpFeeInfosBean item) {

            // Joins the fee type name, a colon, the amount as formatted by NumberFormat.moneyForY,
            // and the yuan sign into one line.
            helper.setText(R.id.tv_pay_amount,item.getFeeTypeName()+": "+ NumberFormat.moneyForY(item.getAmount())+"元");



            // Status 0 is shown as unpaid in red and status 1 as paid in green. Both print
            // createdAt as hours and minutes in the device's default time zone. Any other status
            // writes neither the state text nor the time.
            switch (item.getStatus()){
                case 0:
                    helper.setText(R.id.tv_pay_state,"未支付");
                    helper.setTextColor(R.id.tv_pay_state,mContext.getResources().getColor(R.color.red));
                    Date date = new Date();
                    // createdAt is taken as milliseconds since the epoch, which is what
                    // Date.setTime expects.
                    date.setTime(item.getCreatedAt());
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    helper.setText(R.id.tv_time,format.format(date));
                    break;
                case 1:
                    helper.setText(R.id.tv_pay_state,"已支付");
                    helper.setTextColor(R.id.tv_pay_state,mContext.getResources().getColor(R.color.green));
                    Date date1 = new Date();

                    date1.setTime(item.getCreatedAt());
                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                    helper.setText(R.id.tv_time,format1.format(date1));
                    break;
            }
        }
    }
}
