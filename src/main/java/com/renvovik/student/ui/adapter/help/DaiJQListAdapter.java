/*
 * Shows a list of vouchers, each with a description, expiry time, amount, status badge and checked
 * indicator. onBindView reads everything from the item, including the checked flag, so the
 * selection state lives in the data objects rather than in the adapter.
 */
package com.renvovik.student.ui.adapter.help;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.DaiJQBean;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TimeUtils;

public class DaiJQListAdapter extends MyAdapter<DaiJQBean.DataPayDJQ> {

    public DaiJQListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView mTextTitle;       //描述
        private TextView mTextSentTime;       //有效期
        private TextView mTextStatus;       //状态
        private ImageView mImageView;       //选中按钮
        private TextView mTextJeNumber;       //金额

        private int selectPosition = 0;

        private ViewHolder() {
            super(R.layout.dai_jq_item);
            mTextTitle = findViewById(R.id.tv_dai_jq_title);
            mTextSentTime = findViewById(R.id.tv_dai_jq_time);
            mTextStatus = findViewById(R.id.tv_dai_jq_status);

            mImageView = findViewById(R.id.iv_paytype_state);
            mTextJeNumber = findViewById(R.id.tv_dai_jq_je_number);
        }

        @Override
        public void onBindView(int position) {
            final DaiJQBean.DataPayDJQ datasBean = getItem(position);
            // Status 0 gets the first badge background, and statuses 1, 2 and 3 share the second.
            // Any other value sets no background, so a reused row keeps the one from its previous
            // bind.
            int status = datasBean.getStatus();
            if (status == 0) {
                mTextStatus.setBackgroundResource(R.drawable.dai_pay_selector_bg_0);
            } else if (status == 1) {
                mTextStatus.setBackgroundResource(R.drawable.dai_pay_selector_bg_1);
            } else if (status == 2) {
                mTextStatus.setBackgroundResource(R.drawable.dai_pay_selector_bg_1);
            } else if (status == 3) {
                mTextStatus.setBackgroundResource(R.drawable.dai_pay_selector_bg_1);
            }
            // The badge text comes from the item itself, separately from the background chosen
            // above.
            mTextStatus.setText(datasBean.getStatusDesc());
            mTextTitle.setText(datasBean.getDescription());
            // The end time is formatted by TimeUtils and placed after the valid-until prefix.
            mTextSentTime.setText("有效期至：" + TimeUtils.getDateTimeYYYYMMddHHmm(datasBean.getEndTime()));
            // The amount goes through NumberFormat.moneyForY before the yuan suffix is added.
            mTextJeNumber.setText(NumberFormat.moneyForY(datasBean.getAmount()) + "元");

            // Both branches set an image, so a recycled row never keeps the previous item's check
            // mark.
            if (datasBean.isChecked()) {
                mImageView.setImageResource(R.mipmap.pay_type_yes);
            } else {
                mImageView.setImageResource(R.mipmap.pay_type_no);
            }
        }
    }
}
