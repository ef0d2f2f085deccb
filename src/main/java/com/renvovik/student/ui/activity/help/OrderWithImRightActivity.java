/*
 * Shows one help order beside its chat with the order's receiving user, and lets the user pay an
 * added fee, cancel, complain or phone that user. The order passed in the launching intent
 * supplies the order id and the chat peer. The same id is then fetched from the server in initData
 * and again on every onStart, and the parsed reply is what the header views and all click handlers
 * read. Payment either hands the order to another screen or, through toAliPaySuccess, runs the
 * Alipay SDK on a worker thread and reports back through mHandler. Cancelling posts to the server,
 * broadcasts an EventBus message and closes the screen.
 */
package com.renvovik.student.ui.activity.help;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import cn.brimetec.chat.kit.GlideApp;
import cn.wildfirechat.model.Conversation;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.activity.chat.ChatImActivity;
import com.renvovik.student.ui.activity.user.PayNewZFActivity;
import com.renvovik.student.ui.bean.EventMessage;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.MessageDialog;
import com.renvovik.student.ui.dialog.OrderMoneyDetaiDialog;
import com.renvovik.student.ui.dialog.OrderPopWindow;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TimeUtils;
import com.renvovik.student.wxapi.PayResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OrderWithImRightActivity extends ChatImActivity {


    private TitleBar          titleBar;
    private AppCompatImageView ivHelpOrdersAvatar;
    private AppCompatTextView  tvHelpOrdersTitle;
    private AppCompatTextView  tvHelpOrdersSentTime;
    private AppCompatTextView  tvHelpOrdersCoin;
    private AppCompatTextView  tvHelpOrdersLocation;
    private OrderPopWindow     mMenuWindow;
    private TextView           tv_help_code;
    private LinearLayout       ll_head_content;
    private RelativeLayout     rl_need_pay;
    private TextView           mTextViewLookPz;
    /**
     * Null until the first detail request succeeds. Click handlers read it and ignore taps while
     * it is null.
     */
    private OrdetailBean       mOrdetailBean;
    private TextView           tvOrderCode;
    private View               ivCall;
    private View               tvHelpCode;
    private View               ivWarming;
    private TextView           tvPayCoin;
    private CardView           cvSure;
    /**
     * Amount of the last help-fee entry whose status is 0, recomputed by every initDetail call and
     * left at 0 when no such entry exists.
     */
    private int                mAmount1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_right_order_with_im;
    }

    /**
     * Callers should start the screen through this method, because initData reads the
     * "ordetailBean" extra and calls getOrderId on it without a null check.
     */
    public static void toNextActivity(Context context, OrdetailBean ordetailBean){
        Intent intent = new Intent(context, OrderWithImRightActivity.class);
        intent.putExtra("ordetailBean", ordetailBean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        ivHelpOrdersAvatar = findViewById(R.id.iv_help_orders_avatar);
        tvHelpOrdersTitle = findViewById(R.id.tv_help_orders_title);
        tvHelpOrdersSentTime = findViewById(R.id.tv_help_orders_sent_time);
        tvHelpOrdersCoin = findViewById(R.id.tv_help_orders_coin);
        tvHelpOrdersLocation = findViewById(R.id.tv_help_orders_location);
        ll_head_content = findViewById(R.id.ll_head_content);
        rl_need_pay = findViewById(R.id.rl_need_pay);
        mTextViewLookPz = findViewById(R.id.tv_sc_ph_look);
        tvOrderCode = findViewById(R.id.tv_order_code);
        tv_help_code = findViewById(R.id.tv_help_code);
        ivCall = findViewById(R.id.ll_call);
        tvHelpCode = findViewById(R.id.ll_help_code);
        ivWarming = findViewById(R.id.ll_warming);
        tvPayCoin = findViewById(R.id.tv_pay_coin);
        cvSure = findViewById(R.id.cv_sure);
        ll_head_content.setOnClickListener(this);
        mTextViewLookPz.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        ivWarming.setOnClickListener(this);
        cvSure.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetches on every return to the foreground, so the status, fees and verify code reflect
        // changes made on screens such as AddPayAmountActivity or PayNewZFActivity.
        getOrderDetail(mOrderId);
    }

    /**
     * Taken from the intent copy once in initData and used for every server call, the complaint
     * screen and the chat conversation.
     */
    private int          mOrderId;
    private OrdetailBean ordetailBean;

    @Override
    protected void initData() {
        ordetailBean = (OrdetailBean) getIntent().getSerializableExtra("ordetailBean");
        mOrderId = ordetailBean.getOrderId();
        getOrderDetail(mOrderId);
        UserInfoBean receiveUserInfo = ordetailBean.getReceiveUserInfo();
        if (receiveUserInfo != null) {
            // The chat is a single conversation keyed by the receiver's id as a string, with the
            // order id as the third argument; with no receiver, afterViews is never called and no
            // chat is opened.
            Conversation conversation = new Conversation(Conversation.ConversationType.Single, receiveUserInfo.getId() + "", mOrderId);
            Logger.getInstance().i("OrderWithImRightActivity --- userInfoBean.getId()---" + receiveUserInfo.getId());
            afterViews(conversation);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getOrderDetail(int orderId) {
        // GET order/{id}; the reply's data object is serialized back to a JSON string and parsed
        // by Gson into OrdetailBean, and initDetail runs only when that parse yields an object.
        EasyHttp.get(this)
                .api("order/" + orderId)
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->" + data);
                            Gson gson = new Gson();
                            mOrdetailBean = gson.fromJson(data.getData().toJSONString(), OrdetailBean.class);
                            if (mOrdetailBean != null) {
                                initDetail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Failures are only logged, so the header keeps showing whatever the last
                        // successful load produced, or stays empty before the first one.
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    /**
     * 初始化订单详情
     */
    private void initDetail() {
        if (mOrdetailBean != null) {
            // Service dates are epoch milliseconds formatted to hours and minutes, giving a
            // delivery window such as "09:00-09:30" followed by the arrival suffix.
            String startTimeStr = TimeUtils.getDateTimeHHmm(new Date(mOrdetailBean.getServiceStartDate()));
            String endTimeStr = TimeUtils.getDateTimeHHmm(new Date(mOrdetailBean.getServiceEndDate()));
            int  amount = mOrdetailBean.getAmount();
            mOrdetailBean.getHelpFeeInfos();
            titleBar.setTitle(mOrdetailBean.getOrderTypeName());
            UserInfoBean receiveUserInfo = mOrdetailBean.getReceiveUserInfo();
            if (receiveUserInfo != null) {
                GlideApp.with(getContext())
                        .load(receiveUserInfo.getAvatar())
                        .placeholder(R.drawable.avatar_placeholder_ic)
                        .error(R.drawable.avatar_placeholder_ic)
                        .circleCrop()
                        .into(ivHelpOrdersAvatar);
            }
            tvHelpOrdersTitle.setText(mOrdetailBean.getOrderTypeName());
            tvHelpOrdersSentTime.setText(startTimeStr + "-" + endTimeStr + "送达");
            tvHelpOrdersCoin.setText(NumberFormat.moneyForY(amount) + "元");
            if (TextUtils.isEmpty(mOrdetailBean.getGoodsImage())) {
                mTextViewLookPz.setVisibility(View.GONE);
            } else {
                mTextViewLookPz.setVisibility(View.VISIBLE);
            }
            tvHelpOrdersLocation.setText(mOrdetailBean.getStartRegionName() + "—" + mOrdetailBean.getEndRegionName());
            tvOrderCode.setText("订单编号:" + mOrdetailBean.getOrderCode());
            Logger.getInstance().e("mOrdetailBean.getVerifyCode()----->" + mOrdetailBean.getVerifyCode());

            // A verify code of 0 shows a masked placeholder instead of the digit 0; any other
            // value is shown as is.
            if (mOrdetailBean.getVerifyCode() == 0) {
                tv_help_code.setText("帮帮码:******");
            } else {
                tv_help_code.setText("帮帮码:" + mOrdetailBean.getVerifyCode());
            }

            mAmount1 = 0;
            if (mOrdetailBean.getHelpFeeInfos() != null && mOrdetailBean.getHelpFeeInfos().size() > 0) {
                // Later matches overwrite earlier ones, so for fees [{status 1, 500}, {status 0,
                // 300}, {status 0, 200}] the result is 200.
                for (int i = 0; i < mOrdetailBean.getHelpFeeInfos().size(); i++) {
                    if (mOrdetailBean.getHelpFeeInfos().get(i).getStatus() == 0) {
                        mAmount1 = mOrdetailBean.getHelpFeeInfos().get(i).getAmount();
                    }
                }
            }


            // Only status 50 shows the payment banner, and it quotes the order's amount; status 20
            // and every other value hide it.
            switch (mOrdetailBean.getStatus()) {
                case 20:
                    rl_need_pay.setVisibility(View.GONE);
                    break;
                case 50://加价支付待支付
                    rl_need_pay.setVisibility(View.VISIBLE);
                    tvPayCoin.setText("对方需要你支付" + NumberFormat.moneyForY(mOrdetailBean.getAmount()) + "元");
                    break;
                default:
                    rl_need_pay.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        // A new popup is built on each tap of the title bar's right button, and each option
        // dismisses it after acting.
        mMenuWindow = new OrderPopWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_cancle_order:
                        cancleOrder();
                        break;
                    case R.id.ll_add_mount:
                        // Raising the fee needs the loaded server copy, so this option does
                        // nothing before the first detail request succeeds.
                        if (mOrdetailBean != null) {
                            AddPayAmountActivity.toNextActivity(OrderWithImRightActivity.this, mOrdetailBean);
                        }
                        break;
                    case R.id.ll_complain_order:
                        // The complaint screen gets the order id from the intent copy, so it works
                        // even before the detail request returns.
                        ComplaintActivity.toNextActivity(OrderWithImRightActivity.this, 2, mOrderId);
                        break;
                }
                mMenuWindow.dismiss();
            }
        });
        mMenuWindow.showAtLocation(titleBar,
                Gravity.RIGHT | Gravity.TOP, 10, 50);
    }

    @Override
    public void onClick(View view) {
        // All taps are ignored until the first detail request succeeds, which is why the later
        // cases can read mOrdetailBean directly.
        if (mOrdetailBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_head_content:
                OrderDetailActivity.instance(getContext(), mOrdetailBean.getOrderId(), 1);
                break;
            case R.id.tv_sc_ph_look:
                ArrayList<String> list = new ArrayList<>();
                list.add(mOrdetailBean.getGoodsImage());
                ImagePreviewActivity.start(getContext(), list, 0, new ImageView(getApplicationContext()));
                break;
            case R.id.ll_call:
                //用意图
                Intent intent = new Intent(Intent.ACTION_DIAL);
                if (mOrdetailBean != null && mOrdetailBean.getReceiveUserInfo() != null) {
                    intent.setData(Uri.parse("tel:" + mOrdetailBean.getReceiveUserInfo().getPhone()));
                    startActivity(intent);
                }
                break;
            case R.id.ll_warming:
                // Shows the same help-fee list that initDetail scans, so the dialog and mAmount1
                // agree only while both come from one load.
                new OrderMoneyDetaiDialog(this, mOrdetailBean.getHelpFeeInfos()).show();
                break;

            case R.id.cv_sure:
                // The confirmation quotes the order's amount, the same figure as the status-50
                // banner, and only the confirm button continues to payment.
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("确认支付 " + NumberFormat.moneyForY(mOrdetailBean.getAmount()) + "元")
                        .setConfirm("支付")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                addAmount();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    private void addAmount() {
        // Payment itself happens on PayNewZFActivity; when it finishes, onStart reloads the order
        // so the banner reflects the new status.
        PayNewZFActivity.toNextActivity(this, mOrdetailBean);
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, cast unchecked because Message carries
                    // it as Object.
                    PayResult payResult = new PayResult((HashMap<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        // 支付成功，
                        ToastUtils.show("支付成功");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toast("支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            toast("支付失败");
                        }
                    }
                    break;
                }
                // Message 2 takes any object and shows it after a fixed prefix.
                case 2:
                    toast("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    //服务器的支付宝信息放到这里
    public void toAliPaySuccess(String orderString) {

        //异步处理
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderWithImRightActivity.this);
                // payV2 blocks until the payment finishes, which is why it runs on its own thread;
                // the second argument asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back through mHandler as SDK_PAY_FLAG, so handleMessage decides
                // which toast to show.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void cancleOrder() {
        // POST v2/order/{id}/cancel with no body; on failure the screen stays open and the error
        // is only logged.
        EasyHttp.post(this)
                .api("v2/order/" + mOrderId + "/cancel")
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        ToastUtils.show("订单取消成功");
                        EventMessage eventMessage = new EventMessage();
                        // Code -1 is the signal other EventBus subscribers receive that this order
                        // was cancelled; the screen finishes only after that broadcast.
                        eventMessage.setCode(-1);
                        EventBus.getDefault().post(eventMessage);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }
}
