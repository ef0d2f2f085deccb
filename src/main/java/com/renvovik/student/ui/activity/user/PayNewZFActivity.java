/*
 * Shows a payment screen for one order passed in through the launching Intent, lets the user pick
 * WeChat or Alipay and an optional coupon, then pays. initData reads the order, fills the fee rows
 * and total, and builds the two-item method list whose index is kept in selectPosition. The pay
 * button sends the order id and current couponId to a server API chosen by that index. The reply
 * feeds either the WeChat SDK request or the Alipay PayTask. Results come back on the main thread,
 * through mHandler for Alipay and through EventBus for WeChat codes and coupon choices, and
 * success closes the screen.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.help.NewPayAmountApi;
import com.renvovik.student.http.request.help.NewPayWeChatApi;
import com.renvovik.student.ui.bean.DaiJQBean;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NormalItemDecoration;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TimeUtils;
import com.renvovik.student.ui.util.UserAllAuth;
import com.renvovik.student.wxapi.PayCode;
import com.renvovik.student.wxapi.PayResult;
import com.renvovik.student.wxapi.Wechat_API_Tool;
import com.renvovik.student.wxapi.WxPayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayNewZFActivity extends MyActivity {

    /**
     * Payment method labels. Index 0 is WeChat and index 1 is Alipay, and both the adapter icons
     * and onClick depend on that order.
     */
    private List<String> mList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Button btnPay;
    /**
     * Coupon id sent with both payment requests. Null means no coupon, and only a DataPayDJQ event
     * sets or clears it.
     */
    private Integer couponId = null;

    /**
     * Binds the method list. It must run after mList is filled in initData, because the adapter is
     * given that same list object.
     */
    private void initPay() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new NormalItemDecoration());
        ChoosePayTypeAdaper choosePayTypeAdaper = new ChoosePayTypeAdaper(mList);
        choosePayTypeAdaper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the chosen index is stored. notifyDataSetChanged redraws every row, so the
                // old row loses its selected icon and the new one gains it.
                selectPosition = position;
                choosePayTypeAdaper.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(choosePayTypeAdaper);
    }

    private OrdetailBean ordetailBean;
    /**
     * Fills the order number, fee rows and amount due from bean. The views must already be bound
     * by initView.
     */
    private void initViewOrder(OrdetailBean bean){

        // With no order there is nothing to pay, so the screen closes. initData still continues
        // afterwards and builds the method list.
        if(bean == null){
            finish();
            return;
        }

        List<OrdetailBean.HelpFeeInfosBean> helpFeeInfos = bean.getHelpFeeInfos();

        mTextViewOrder.setText("支付流水号：" +bean.getOrderCode());

        // Fee rows and the total are written only when at least one fee entry exists; otherwise
        // the layout's texts stay as they are.
        if(helpFeeInfos != null && helpFeeInfos.size() >0){
            int size = helpFeeInfos.size();
            // With a single fee, the row shows the order's total amount, not the entry's own
            // amount. Fee type 10 fills only the JC pair and type 20 only the SP pair, and any
            // other type changes neither.
            if(size ==1){
                OrdetailBean.HelpFeeInfosBean bean1 = helpFeeInfos.get(0);
                if(bean1.getFeeType() == 10){
                    mTextViewJCPay.setVisibility(View.VISIBLE);
                    mTextViewJCTime.setVisibility(View.VISIBLE);
                    mTextViewSPPay.setVisibility(View.GONE);
                    mTextViewSPTime.setVisibility(View.GONE);
                    mTextViewJCPay.setText("基础酬劳：" + NumberFormat.moneyForY(bean.getAmount()) + "元");
                    mTextViewJCTime.setText("产生时间：" + TimeUtils.getDateTimeYYYYMMddHHmm(bean.getCreatedAt()));

                }else if (bean1.getFeeType() == 20){
                    mTextViewJCPay.setVisibility(View.GONE);
                    mTextViewJCTime.setVisibility(View.GONE);
                    mTextViewSPPay.setVisibility(View.VISIBLE);
                    mTextViewSPTime.setVisibility(View.VISIBLE);
                    mTextViewSPPay.setText("商品费用：" + NumberFormat.moneyForY(bean.getAmount()) + "元");
                    mTextViewSPTime.setText("产生时间：" + TimeUtils.getDateTimeYYYYMMddHHmm(bean.getCreatedAt()));

                }
            }
            else if(size == 2){
                // With two entries, each row shows its own entry amount, and both rows use the
                // order's creation time. This branch only makes rows visible and hides none.
                for (OrdetailBean.HelpFeeInfosBean bean1 : helpFeeInfos) {

                    if(bean1.getFeeType() == 10){
                        mTextViewJCPay.setVisibility(View.VISIBLE);
                        mTextViewJCTime.setVisibility(View.VISIBLE);
                        mTextViewJCPay.setText("基础酬劳：" + NumberFormat.moneyForY(bean1.getAmount()) + "元");
                        mTextViewJCTime.setText("产生时间：" + TimeUtils.getDateTimeYYYYMMddHHmm(bean.getCreatedAt()));

                    }else if (bean1.getFeeType() == 20){
                        mTextViewSPPay.setVisibility(View.VISIBLE);
                        mTextViewSPTime.setVisibility(View.VISIBLE);
                        mTextViewSPPay.setText("商品费用：" + NumberFormat.moneyForY(bean1.getAmount()) + "元");
                        mTextViewSPTime.setText("产生时间：" + TimeUtils.getDateTimeYYYYMMddHHmm(bean.getCreatedAt()));

                    }
                    
                }
                
            }

            // This is the total due before any coupon. It is set for any list size, including more
            // than two entries, where no fee rows are filled.
            mTextViewPayMoney.setText(NumberFormat.moneyForY(bean.getAmount()) + "元");

        }

    }

    /**
     * Row adapter for the method list; it renders the icon, the label and the checked state of
     * each row.
     */
    public class ChoosePayTypeAdaper extends BaseQuickAdapter<String, BaseViewHolder> {

        public ChoosePayTypeAdaper(List<String> mList) {
            super(R.layout.item_pay_type, mList);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            // Position 0 gets the WeChat icon and every other position the Alipay icon, matching
            // the order of mList.
            if (holder.getAdapterPosition() == 0) {
                holder.setImageResource(R.id.iv_paytype,
                        R.mipmap.wx_pay);
                holder.setText(R.id.tv_paytype, mList.get(holder.getAdapterPosition()));
            } else {
                holder.setImageResource(R.id.iv_paytype,
                        R.mipmap.ali_pay);
                holder.setText(R.id.tv_paytype, mList.get(holder.getAdapterPosition()));
            }


            // Reads the activity's selectPosition, so only the matching row shows the selected
            // icon. With the default of 0, WeChat starts selected.
            if (selectPosition == holder.getAdapterPosition()) {
                holder.setImageResource(R.id.iv_paytype_state, R.mipmap.pay_type_yes);
            } else {
                holder.setImageResource(R.id.iv_paytype_state, R.mipmap.pay_type_no);
            }
        }
    }

    private TextView mTextViewOrder ,mTextViewJCPay,mTextViewJCTime;
    private RelativeLayout mRelativeLayoutQ;
    private TextView mTextViewSPPay,mTextViewSPTime,mTextViewPayMoney,
    mTextViewDCQ;

    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroy, so the subscriber gets coupon and WeChat
        // result events only while the screen exists.
        EventBus.getDefault().register(this);
        recyclerView = findViewById(R.id.recyclerView);
        btnPay = findViewById(R.id.btn_pay);
        mTextViewOrder = findViewById(R.id.tv_new_ls);
        mTextViewJCPay = findViewById(R.id.tv_new_pay_f);
        mTextViewJCTime = findViewById(R.id.tv_new_pay_jc_time);
        mRelativeLayoutQ = findViewById(R.id.rl_new_pay_quan);
        mTextViewSPPay = findViewById(R.id.tv_new_pay_sp_f);
        mTextViewSPTime = findViewById(R.id.tv_new_pay_sp_time);
        mTextViewPayMoney = findViewById(R.id.tv_pay_money);
        mTextViewDCQ = findViewById(R.id.tv_new_pay_sp_money);

        // Both clicks go to onClick, which branches on the view id.
        btnPay.setOnClickListener(this);

        mRelativeLayoutQ.setOnClickListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_pay:

                // Index 0 starts the WeChat flow and index 1 the Alipay flow; any other value does
                // nothing.
                if(selectPosition == 0){
                    payWeChat();
                }else if (selectPosition == 1){
                    payAliBaba();
                }

                break;

                case R.id.rl_new_pay_quan:

                    // Opens the coupon picker with the order's full amount. The chosen coupon is
                    // handled in onEventMainThread, not through an activity result.
                    DaiJQActivity.toNextActivity(this ,ordetailBean.getAmount());

                    break;
        }

    }

    /**
     * Sends the order as a Serializable extra under the key "ordetailBean", which initData reads
     * back with the same key.
     */
    public static void toNextActivity(Context mContext, OrdetailBean bean) {
        Intent intent = new Intent(mContext, PayNewZFActivity.class);
        intent.putExtra("ordetailBean",bean);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_new_zf_view;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // This is null when the extra is missing, and initViewOrder then calls finish().
        ordetailBean = (OrdetailBean) intent.getSerializableExtra("ordetailBean");
        initViewOrder(ordetailBean);
        mList.clear();
        mList.add("微信支付");
        mList.add("支付宝支付");
        initPay();
    }

    /**
     * Index into mList of the chosen payment method; 0 by default.
     */
    private int selectPosition = 0;

    /**
     * Asks the server for an Alipay order string for this order and coupon, then hands it to
     * toAliPaySuccess.
     */
    private void payAliBaba() {

        EasyHttp.post(this)
                .api(new NewPayAmountApi()
                        .setCouponId(couponId)
                        .setOrderId(ordetailBean.getOrderId()))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        Logger.getInstance().i("addAmount,result---->" + String.valueOf(result.getData()));
                        // A null data field does nothing, with no message. Only the "orderInfo"
                        // value is used.
                        if(result.getData()!=null){

                            String orderInfo = result.getData().get("orderInfo").toString();
                            toAliPaySuccess(orderInfo);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());

                        // Request errors are passed to UserAllAuth together with this activity,
                        // which decides any follow-up.
                        UserAllAuth.getInstance().exceptionIntentAuth(e,PayNewZFActivity.this);
                    }
                });

    }

    /**
     * Asks the server for WeChat prepay parameters for this order and coupon, then forwards them
     * to toWxPay.
     */
    private void payWeChat() {
        Logger.getInstance().d("payWeChat WxPayBean  couponId --->" + couponId);

        EasyHttp.post(this)
                .api(new NewPayWeChatApi()
                        .setCouponId(couponId)
                        .setOrderId(ordetailBean.getOrderId()))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        try {
                            Logger.getInstance().i("onSucceed---->" + String.valueOf(result.getData()));
                            // The fastjson object is re-serialized and parsed with Gson into
                            // WxPayBean. Any exception here shows the failure toast, and no WeChat
                            // request is sent.
                            WxPayBean data = new Gson().fromJson(result.getData().toJSONString(), WxPayBean.class);
                            Logger.getInstance().d("payWeChat WxPayBean  data --->" + data.toString());
                            if(data != null){
                                // The timestamp is concatenated with an empty string to get the
                                // String type that toWxPay takes.
                                toWxPay(data.getAppId(), data.getPartnerId(), data.getPrepayId(), data.getNonce()
                                        , data.getTimeStamp()+"", data.getSign());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            toast("支付失败");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());

                        UserAllAuth.getInstance().exceptionIntentAuth(e,PayNewZFActivity.this);
                    }
                });

    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Runs Alipay payV2 on a new thread, because it blocks until the user finishes the Alipay
     * flow. The result map is then posted to mHandler.
     */
    public void toAliPaySuccess(final String orderString){

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayNewZFActivity.this);
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调起支付宝支付，结果交给 mHandler
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built during construction on the main thread, so its no-argument constructor binds it to the
     * main Looper. That lets handleMessage show toasts and call finish.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("支付成功");
                        startBB();
                    } else {
                        // Any status other than "9000" counts as not paid. "8000" gets its own
                        // toast saying the result is still being confirmed. The screen stays open
                        // in both cases.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toast( "支付结果确认中");
                        } else {
                            toast("支付失败");
                        }
                    }
                    break;
                }
                case 2:
                    toast( "检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Success path for both SDKs; it just closes the screen.
     */
    private void startBB() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. Without it, the destroyed activity would stay
        // an EventBus subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 微信支付
     *
     * @param appid     appid
     * @param partnerid partnerid
     * @param prepayid  prepayid
     * @param noncestr  noncestr
     * @param timestamp timestamp
     * @param sign      sign
     */
    public void toWxPay(String appid, String partnerid, String prepayid, String noncestr,
                                     String timestamp, String sign) {
        Log.e(TAG, "toWxPay: ___________________去微信支付");

        // Sends the pay request only when the WeChat app is installed and supports it. Otherwise
        // the click ends with no message.
        Wechat_API_Tool apptool = new Wechat_API_Tool(this, appid);
        if (apptool.isWxAppInstalledAndSupported()) {
            Wechat_API_Tool.wechat_API.sendReq(Wechat_API_Tool.getPayReq(appid, partnerid, prepayid, noncestr, timestamp, sign));
        }
    }

    /**
     * Declared with parameter type Object, so EventBus delivers posted events of any type here.
     * The instanceof checks pick out the two kinds handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        if (object instanceof PayCode) {
            PayCode EventCode = (PayCode) object;
            // Only code 0 counts as success. Other codes leave the screen open without a message.
            if (EventCode != null && EventCode.getPayCode() == 0) {
                ToastUtils.show("支付成功");
                startBB();
            }
        }else if(object instanceof DaiJQBean.DataPayDJQ){

            DaiJQBean.DataPayDJQ data = (DaiJQBean.DataPayDJQ) object;
            int amount = data.getAmount();

            Logger.getInstance().i("dataPayDJQ.getId()--->" + data.getId());
            // An id of -1 clears the coupon, so the next payment request is sent without one.
            if(data.getId() !=-1){
                couponId = data.getId();
            }else {
                couponId = null;
            }
            // Example: an order amount of 1000 and a coupon amount of 300 show "-" plus
            // moneyForY(300) and a due of moneyForY(700). An amount of 0 or less blanks the coupon
            // text and restores the full due. Only the display changes here; the payment requests
            // send couponId, not this figure.
            if(amount >0){
                mTextViewDCQ.setText("-" + NumberFormat.moneyForY(amount) + "元");
                mTextViewPayMoney.setText(NumberFormat.moneyForY(ordetailBean.getAmount() - amount) + "元");
            }else {
                mTextViewDCQ.setText("");
                mTextViewPayMoney.setText(NumberFormat.moneyForY(ordetailBean.getAmount()) + "元");
            }
        }
    }


}
