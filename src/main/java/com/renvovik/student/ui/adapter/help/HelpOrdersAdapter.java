/*
 * Binds errand orders into rows that show the type name, delivery window, price, start and end
 * regions, a status badge and the creator's avatar. Each onBindView reads one order. Status 30
 * switches the row to a finished look, with the time since completion and a different badge
 * background. Times arrive as long values and are turned into clock text through Date and
 * TimeUtils.
 */
package com.renvovik.student.ui.adapter.help;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brimetec.chat.kit.GlideApp;

import com.hjq.base.BaseAdapter;
import com.renvovik.student.R;
import com.renvovik.student.common.MyAdapter;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TimeUtils;

import java.util.Date;
import java.util.List;

public class HelpOrdersAdapter extends MyAdapter<OrdetailBean> {

    public HelpOrdersAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {

        private AppCompatTextView mTextTitle;       //标题
        private AppCompatTextView mTextSentTime;       //投递时间
        private AppCompatTextView mTextCoin;       //红包
        private AppCompatTextView mTextLocation;       //位置
        private AppCompatImageView mImageView;       //头像

        private AppCompatTextView mTextAccept;       //受理
        private AppCompatTextView mTextTimes;

        private ViewHolder() {
            super(R.layout.help_orders_item);
            mTextTitle = findViewById(R.id.tv_help_orders_title);
            mTextSentTime = findViewById(R.id.tv_help_orders_sent_time);
            mTextCoin = findViewById(R.id.tv_help_orders_coin);
            mTextLocation = findViewById(R.id.tv_help_orders_location);
            mImageView = findViewById(R.id.iv_help_orders_avatar);

            mTextAccept = findViewById(R.id.tv_help_orders_accept);
            mTextTimes = findViewById(R.id.tv_help_orders_time);
        }

        @Override
        public void onBindView(int position) {
            OrdetailBean ordetailBean = getItem(position);
            double amount = 0.00;
            mTextTitle.setText(ordetailBean.getOrderTypeName());
            // new Date(long) treats the value as milliseconds since the epoch; start and end are
            // formatted the same way and joined as "start-end" before the delivery suffix.
            String startTime = TimeUtils.getDateTimeHHmm(new Date(ordetailBean.getServiceStartDate()));
            String endTime = TimeUtils.getDateTimeHHmm(new Date(ordetailBean.getServiceEndDate()));
            mTextSentTime.setText(startTime + "-" + endTime + "送达");

            List<OrdetailBean.HelpFeeInfosBean> mHelpFeeInfosBeans = ordetailBean.getHelpFeeInfos();
            if (mHelpFeeInfosBeans != null && mHelpFeeInfosBeans.size() > 0) {
                for (int i = 0; i < mHelpFeeInfosBeans.size(); i++) {
                    if (mHelpFeeInfosBeans.get(i).getFeeType() == 10) {
                        amount = mHelpFeeInfosBeans.get(i).getAmount();
                    }

                }

            }

            // getRelativeTimeSpanString measures the completion time against the current clock,
            // giving text such as "5 minutes ago". Other statuses hide this view so a recycled
            // finished row does not keep its time.
            if (ordetailBean.getStatus() == 30) {
                String relativeDateTimeString = DateUtils.getRelativeTimeSpanString(ordetailBean.getCompleteDate()).toString();
                mTextTimes.setText(relativeDateTimeString);
                mTextTimes.setVisibility(View.VISIBLE);
            } else {
                mTextTimes.setVisibility(View.GONE);
            }

            // The price shown is the order's own amount, formatted by NumberFormat.moneyForY with
            // the yuan suffix.
            mTextCoin.setText(NumberFormat.moneyForY(ordetailBean.getAmount()) + "元");
            String startAddress = ordetailBean.getStartRegionName();
            String endAddress = ordetailBean.getEndRegionName();
            // A null region name would print as "null" through string concatenation.
            mTextLocation.setText(startAddress + "—" + endAddress);
            mTextAccept.setText(ordetailBean.getStatusName());
            // Same status-30 test as above; both branches set a background, so reused rows always
            // match their current status.
            if (ordetailBean.getStatus() == 30) {
                // Resources.getDrawable with a null theme loads the drawable without applying any
                // theme attributes.
                mTextAccept.setBackground(getResources().getDrawable(R.drawable.button_order_finish_selector, null));
            } else {
                mTextAccept.setBackground(getResources().getDrawable(R.drawable.button_selector, null));
            }

            UserInfoBean mUserInfoBean = ordetailBean.getCreateUserInfo();
            // The placeholder shows while the avatar loads, and the error drawable covers a failed
            // load or a null URL.
            if (mUserInfoBean != null) {
                GlideApp.with(getContext())
                        .load(mUserInfoBean.getAvatar())
                        .placeholder(R.drawable.avatar_placeholder_ic)
                        .error(R.drawable.avatar_placeholder_ic)
                        .circleCrop()
                        .into(mImageView);
            } else {
                // Clearing first cancels any request still running for the reused view, so a late
                // avatar from an earlier row cannot overwrite the placeholder set on the next
                // line.
                GlideApp.with(getContext()).clear(mImageView);
                mImageView.setImageResource(R.drawable.avatar_placeholder_ic);
            }
        }
    }
}
