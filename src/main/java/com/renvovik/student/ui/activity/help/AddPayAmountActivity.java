/*
 * Lets the user enter a whole-number Coin amount for an order and posts it as an added payment.
 * toNextActivity passes an OrdetailBean as an extra, and initData copies the order id and the
 * creator's user id out of it for addPayMount to send. Two paths reach addPayMount. The keyboard's
 * next action sends at once, while the confirm button first shows a MessageDialog and sends only
 * when it is confirmed. On success the page opens the completion screen with the amount and
 * finishes; on failure it passes the exception to UserAllAuth.
 */
package com.renvovik.student.ui.activity.help;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.help.PayrewardApi;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.dialog.MessageDialog;
import com.renvovik.student.ui.util.UserAllAuth;

/**
 * 显示添加报酬页面
 */
public class AddPayAmountActivity extends MyActivity {

    private EditText mEdit;
    private View btn_sure;
    /**
     * Order id and creator user id are filled by initData from the passed bean and are sent with
     * every payment request.
     */
    private int mOrderId;
    private Integer mId;

    /**
     * The "ordetailBean" key must match the one initData reads back with getSerializableExtra.
     */
    public static void toNextActivity(Context context, OrdetailBean bean) {
        Intent intent = new Intent(context, AddPayAmountActivity.class);
        intent.putExtra("ordetailBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_pay_amount;
    }

    @Override
    protected void initView() {
        mEdit = findViewById(R.id.edit);
        btn_sure = findViewById(R.id.btn_sure);

        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the next IME action triggers payment. Returning true consumes it; other
                // actions return false so default handling continues. Unlike the button, this path
                // sends without a confirmation dialog.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    int amount = parseAmount();
                    if (amount > 0) {
                        addPayMount(amount);
                    } else {
                        ToastUtils.show("请输入正确的金额");
                    }
                    return true;
                }
                return false;
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero, negative or unparsable input shows a toast instead of the dialog. The
                // parsed value is captured by the dialog listener, so the amount sent is the one
                // the dialog displayed.
                int amount = parseAmount();
                if (amount > 0) {
                    new MessageDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确认支付 " + amount + " Coin")
                            // 确定按钮文本
                            .setConfirm("支付")
                            .setCancel("取消")
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    addPayMount(amount);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                } else {
                    ToastUtils.show("请输入正确的金额");
                }
            }
        });

    }

    /**
     * 读取输入的金额，无法解析时返回 0
     */
    private int parseAmount() {
        // Trims, then parses as int: "12 " gives 12; "abc", "" or a value beyond int range gives
        // 0; "-5" gives -5, which callers reject with their > 0 check.
        try {
            return Integer.parseInt(mEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Requires the extra and its creator user info to be present, since both are dereferenced
        // directly.
        OrdetailBean ordetailBean = (OrdetailBean) intent.getSerializableExtra("ordetailBean");
        mOrderId = ordetailBean.getOrderId();
        mId = ordetailBean.getCreateUserInfo().getId();
    }

    /**
     * Sends the order id, the amount and the creator user id; tag(this) ties the request to this
     * activity.
     */
    private void addPayMount(int amount) {
        EasyHttp.post(this)
                .api(new PayrewardApi()
                        .setOrderId(mOrderId)
                        .setAmount(amount)
                        .setUserId(mId))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        // Opens the completion page with the paid amount, then finishes so that
                        // back navigation skips this form.
                        AddPayAmountCompleteActivity.toNextActivity(AddPayAmountActivity.this, amount);
                        finish();

                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The exception and this activity are both handed to UserAllAuth for the
                        // failure handling.
                        UserAllAuth.getInstance().exceptionIntentAuth(e,AddPayAmountActivity.this);
                    }
                });
    }
}
