/*
 * Shows a bottom-anchored picker with two options, either payment or withdrawal depending on the
 * constructor flag, and reports the chosen row index when the action button is pressed. The
 * constructor fills mList, binds it through the inner adapter and wires the close and action
 * buttons. The adapter reads selectPosition from the dialog, so a row tap updates that field and
 * redraws the rows to move the check mark. The caller gets the index only through the listener
 * from setOnItemClickListener, and the dialog closes whether or not one is set.
 */
package com.renvovik.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvovik.student.R;
import com.renvovik.student.ui.util.NormalItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付选择器弹窗
 */

public class PayTypeChoseDialog extends Dialog {


    private RecyclerView recyclerView;
    private boolean needCallBack = true;
    private List<String> mList = new ArrayList<>();
    /**
     * Starts at 0, so the first option is preselected and the action button always has an index to
     * report.
     */
    private int selectPosition = 0;
    private Button btnPay;
    private ImageView ivClose;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Fixed at construction; it picks the row labels and the button text, and the adapter checks
     * it again when binding.
     */
    private boolean mRecharge; //是否是充值

    public PayTypeChoseDialog(Context context, boolean isRecharge) {
        super(context, R.style.BottomDialogStyle);
        this.mRecharge = isRecharge;
        setContentView(R.layout.dialog_pay_type_choose);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnPay = (Button) findViewById(R.id.btn_pay);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        //充值
        if (mRecharge) {
            // Row order matters: the adapter gives position 0 the wx_pay icon and position 1 the
            // ali_pay icon, and the caller receives these positions.
            mList.add("微信支付");
            mList.add("支付宝支付");
            btnPay.setText("立即支付");
        } else {
            mList.add("提现到微信");
            mList.add("提现到支付宝");
            btnPay.setText("立即提现");
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new NormalItemDecoration());
        // Declared final so the anonymous item listener below can refresh it.
        final ChoosePayTypeAdaper choosePayTypeAdaper = new ChoosePayTypeAdaper(mList);
        choosePayTypeAdaper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping row 1 sets selectPosition to 1; the full refresh then rebinds both rows,
                // so row 1 shows pay_type_yes and row 0 shows pay_type_no.
                selectPosition = position;
                choosePayTypeAdaper.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(choosePayTypeAdaper);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Passes the row index, not the label: in either mode 0 is the first entry
                    // added above and 1 the second.
                    mOnItemClickListener.onItemClick(selectPosition);
                }
                dismiss();
            }
        });

        //点击外面消失
        this.setCanceledOnTouchOutside(true);

        // Stretches the window to full width with its height fitted to the content, and clears the
        // window background.
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(mParams);
        mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Non-static inner class, so convert reads mList, mRecharge and selectPosition straight from
     * the dialog.
     */
    public class ChoosePayTypeAdaper extends BaseQuickAdapter<String, BaseViewHolder> {

        public ChoosePayTypeAdaper(List<String> list) {
            super(R.layout.item_pay_type, list);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            if (mRecharge) {
                if (holder.getAdapterPosition() == 0) {
                    holder.setImageResource(R.id.iv_paytype, R.mipmap.wx_pay);
                    holder.setText(R.id.tv_paytype, mList.get(holder.getAdapterPosition()));
                } else {
                    holder.setImageResource(R.id.iv_paytype, R.mipmap.ali_pay);
                    holder.setText(R.id.tv_paytype, mList.get(holder.getAdapterPosition()));
                }
            } else {
                if (holder.getAdapterPosition() == 0) {
                    holder.setImageResource(R.id.iv_paytype, R.mipmap.wx_pay);
                    holder.setText(R.id.tv_paytype, mList.get(holder.getAdapterPosition()));
                } else {
                    holder.setImageResource(R.id.iv_paytype, R.mipmap.ali_pay);
                    holder.setText(R.id.tv_paytype, mList.get(holder.getAdapterPosition()));
                }
            }
            if (selectPosition == holder.getAdapterPosition()) {
                holder.setImageResource(R.id.iv_paytype_state, R.mipmap.pay_type_yes);
            } else {
                holder.setImageResource(R.id.iv_paytype_state, R.mipmap.pay_type_no);
            }
        }
    }
}
