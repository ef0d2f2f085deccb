/*
 * Offers fixed coin amounts in a three-column grid plus a custom-entry option, and hands the
 * chosen amount as an int to an OnDialogClick listener. initView fills mList with five numeric
 * strings and a final custom label, binds them through RechargeAdaper, and wires two confirm
 * buttons: tvRecharge reads the grid selection and tv_recharge2 reads the typed number. The
 * adapter shares selectPosition with the dialog, and picking the last cell clears that selection
 * and swaps the v_choose panel for the v_other entry panel. The recharge callbacks do not dismiss
 * the dialog; dialog_close does.
 */
package com.renvovik.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值
 */
public class RechargeDialog extends Dialog {


    private RecyclerView recyclerView;
    private List<String> mList = new ArrayList<>();
    /**
     * Only indexes 0 to 4 are ever kept, because a tap on the custom cell resets it to -1, so the
     * grid confirm never parses the custom label.
     */
    private int selectPosition = -1; //-1 表示未选中
    private TextView tvRecharge;
    private EditText edit_recharge_num;
    private View v_choose;
    private View v_other;
    private TextView tvYue;
    private View dialog_close;
    private View tv_recharge2;
    private OnDialogClick mOnDialogClick;

    public RechargeDialog(Context context) {
        super(context);
        initView(context);
        WindowManager.LayoutParams mParams = getWindow().getAttributes();
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(mParams);
        mParams.gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_recharge);
        // The custom label must stay last, since the adapter and its click handler find it by last
        // position; every other entry must parse as an int.
        mList.add("10");
        mList.add("20");
        mList.add("30");
        mList.add("40");
        mList.add("50");
        mList.add("自定义");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        v_choose = findViewById(R.id.v_choose);
        dialog_close = findViewById(R.id.dialog_close);
        edit_recharge_num = (EditText) findViewById(R.id.edit_recharge_num);
        v_other = findViewById(R.id.v_other);
        tvYue = (TextView) findViewById(R.id.tv_yue);
        tvRecharge = (TextView) findViewById(R.id.tv_recharge);
        tv_recharge2 = findViewById(R.id.tv_recharge2);

        // Six items in three columns give two rows.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);

        final RechargeAdaper adaper = new RechargeAdaper(mList);
        recyclerView.setAdapter(adaper);

        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 这里是选择的值
                if (selectPosition != -1) {
                    // With position 2 selected, mList yields "30" and the listener receives 30.
                    int coin = Integer.parseInt(mList.get(selectPosition)); //充值的金额
                    if (mOnDialogClick != null) {
                        mOnDialogClick.recharge(coin);
                    }
                } else {
                    ToastUtils.show("请先选择充值数量");
                }
            }
        });

        tv_recharge2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //输入框
                String trim = edit_recharge_num.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    // The trimmed text must be a whole number within int range; parseInt throws
                    // NumberFormatException for anything else, such as "12.5".
                    int coin = Integer.parseInt(trim);
                    if (mOnDialogClick != null) {
                        mOnDialogClick.recharge(coin);
                    }
                } else {
                    ToastUtils.show("请先输入充值数量");
                }
            }
        });

    }

    /**
     * Only updates the balance text; the value comes from the caller.
     */
    public void setTvYue(int yue) {
        tvYue.setText("Coin余额: " + yue);
    }

    public class RechargeAdaper extends BaseQuickAdapter<String, BaseViewHolder> {

        public RechargeAdaper(List<String> list) {
            super(R.layout.item_recharge, list);
        }

        @Override
        protected void convert(final BaseViewHolder helper, String s) {
            TextView tvTag = helper.getView(R.id.tv_tag);
            // The last cell shows its label as is, while the others get the "Coin" suffix, so "10"
            // shows as "10Coin".
            if (helper.getAdapterPosition() == getItemCount() - 1) {
                helper.setText(R.id.tv_tag, s);
            } else {
                helper.setText(R.id.tv_tag, s + "Coin");
            }

            if (selectPosition == helper.getAdapterPosition()) {
                tvTag.setSelected(true);
            } else {
                tvTag.setSelected(false);
            }

            // The listener is set again on each bind because holders are reused, and it reads the
            // position at tap time through getAdapterPosition.
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = helper.getAdapterPosition();
                    //自定义
                    if (helper.getAdapterPosition() == mList.size() - 1) {
                        selectPosition = -1;
                        v_choose.setVisibility(View.GONE);
                        v_other.setVisibility(View.VISIBLE);
                    }
                    // Rebinds every cell so the previously selected one loses its selected state.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnDialogClick(OnDialogClick listener) {
        this.mOnDialogClick = listener;
    }

    public interface OnDialogClick {
        void recharge(int num);
    }
}
