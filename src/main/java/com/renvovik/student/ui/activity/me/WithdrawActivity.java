/*
 * Lets the user withdraw part of a balance passed in by the caller, to the target chosen by the
 * type extra: type 0 hides the account field, and any other type shows it and requires an account.
 * A click on the withdraw button checks the typed whole-unit amount against the balance and asks
 * for confirmation. withDraw then posts that amount times 100, together with the type and the
 * account. On success the local balance drops by the same amount, and a second dialog offers
 * either to clear the input for another withdrawal or to close the screen.
 */
package com.renvovik.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.wallet.WithdrawApi;
import com.renvovik.student.ui.dialog.MessageDialog;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.UserUtil;

public class WithdrawActivity extends MyActivity {
    private TitleBar titleBar;
    private TextView tvAmount;
    private TextView tv_hint;
    private TextView tvWithDrawList;
    private EditText etAmount;
    private EditText et_aly;
    private CardView btnWithDraw;
    /**
     * Balance in the unit the server takes, 100 per whole unit typed; it comes from the "amount"
     * extra and is lowered locally only after a successful withdrawal.
     */
    private int mAmount;
    /**
     * 0 selects the first target and hides et_aly; any other value requires an account and is sent
     * unchanged as the request type.
     */
    private int mType = 0;
    /**
     * Account sent with the request, or null for a type 0 request.
     */
    private String mAliyMember;

    /**
     * Callers pass the balance in the same unit as mAmount plus the target type; the extra keys
     * must match the ones read in initData.
     */
    public static void toNextActivity(Context context, int amount, int Type) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("type", Type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        tvAmount = findViewById(R.id.tv_amount);
        et_aly = findViewById(R.id.et_aly);
        tv_hint = findViewById(R.id.tv_hint);
        etAmount = findViewById(R.id.et_amount);
        btnWithDraw = findViewById(R.id.btn_with_draw);
        tvWithDrawList = findViewById(R.id.tv_with_draw_list);
        btnWithDraw.setOnClickListener(this);
        tvWithDrawList.setOnClickListener(this);

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        UserUtil.getUserInfo();
        // Missing extras fall back to a zero balance and type 0.
        mAmount = getIntent().getIntExtra("amount", 0);
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 0) {
            titleBar.setTitle("提现到微信");
            et_aly.setVisibility(View.GONE);
        } else {
            titleBar.setTitle("提现到支付宝");
            et_aly.setVisibility(View.VISIBLE);
        }
        // moneyForY converts the stored balance for display, and onClick compares the typed amount
        // against this same converted value.
        tvAmount.setText("余额:" + NumberFormat.moneyForY(mAmount) + "元");
        etAmount.setHint("请输入提现金额");
        etAmount.requestFocus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_with_draw:
                // Cleared on each attempt so the field holds only the account read during this
                // click, or stays null for type 0.
                mAliyMember = null;
                String amount = etAmount.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.show("请输入金额");
                    return;
                }
                // The input is read as a whole number; zero and negatives are refused before the
                // balance check.
                if (Integer.parseInt(amount) <= 0) {
                    ToastUtils.show("请输入大于0的金额");
                    return;
                }
                // The typed whole-unit amount may not exceed the balance as converted by
                // moneyForY, which is the figure shown in tvAmount.
                if (NumberFormat.moneyForY(mAmount) < Integer.parseInt(amount)) {
                    ToastUtils.show("提现金额不够");
                    return;
                }
                // Kept in an effectively final local so the dialog listener below can pass it to
                // withDraw.
                int finalAmount = Integer.parseInt(amount);
                if (mType != 0) {
                    mAliyMember = et_aly.getText().toString().trim();
                    if (TextUtils.isEmpty(mAliyMember)) {
                        ToastUtils.show("请输入支付宝账户");
                        return;
                    }

                }

                // Nothing is sent until the user confirms; cancelling leaves the input and the
                // balance as they were.
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("将提现 " + finalAmount + "元")
                        // 确定按钮文本
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                withDraw(finalAmount);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();


                break;
            case R.id.tv_with_draw_list:
                // Opens the history list without finishing this screen.
                WithdrawListActivity.toNextActivity(this);
                break;
        }

    }

    /**
     * Posts one withdrawal. Typing 50 submits 5000. onFail only defers to the base callback, so a
     * failure leaves mAmount and the input unchanged.
     */
    private void withDraw(int finalAmount) {
        // 金额以分为单位提交
        EasyHttp.post(this)
                .api(new WithdrawApi().setAmount(finalAmount * 100)
                        .setType(mType).setAliPayUsername(mAliyMember))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            Log.e(TAG, "onSucceed: _____________" + data.getData());
                            // Mirrors the deduction locally: a balance of 12345 after withdrawing
                            // 50 becomes 12345 - 5000 = 7345.
                            mAmount = mAmount - finalAmount * 100;
                            tvAmount.setText("余额:" + NumberFormat.moneyForY(mAmount) + "元");
                            withDrawSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);


                    }
                });
    }

    /**
     * Shown only after a successful request; confirming clears the amount so the user can withdraw
     * again against the lowered balance, and cancelling closes the screen.
     */
    private void withDrawSuccess() {
        new MessageDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("提现申请成功")
                // 确定按钮文本
                .setConfirm("继续提现")
                .setCancel("退出提现")
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        etAmount.setText("");
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        finish();

                    }
                })
                .show();

    }
}
