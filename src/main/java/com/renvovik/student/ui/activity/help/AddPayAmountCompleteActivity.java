/*
 * Shows a confirmation after an added payment. toNextActivity passes the amount as an int extra,
 * and initData prints it with a "¥ " prefix and stamps the current device time; no request is made
 * here.
 */
package com.renvovik.student.ui.activity.help;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 追加报酬完成页面
 */
public class AddPayAmountCompleteActivity extends MyActivity {

    private EditText mEdit;
    private int mOrderId;
    private Integer mId;
    private int mAmount;
    private TextView mTvAmount;
    private TextView mTvTime;

    public static void toNextActivity(Context context, int amount) {
        Intent intent = new Intent(context, AddPayAmountCompleteActivity.class);
        intent.putExtra("amount", amount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_pay_amount_complete;
    }

    @Override
    protected void initView() {
        mEdit = findViewById(R.id.edit);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvTime = findViewById(R.id.tv_time);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra falls back to 0, so the page would then show "¥ 0".
        mAmount = intent.getIntExtra("amount", 0);
        mTvAmount.setText("¥ " + mAmount + "");
        Date date = new Date();
        // The time is the moment this page loads, formatted as year-month-day hour:minute:second
        // on a 24-hour clock in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = sdf.format(date);
        mTvTime.setText("追加酬劳发送时间" + format);
    }
}
