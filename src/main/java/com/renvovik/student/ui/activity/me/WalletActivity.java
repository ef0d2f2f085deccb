/*
 * Shows the wallet balance and starts withdrawals and recharges. The balance is fetched on every
 * onResume and kept in mWalletInfoBean. Withdrawing needs the balance loaded and at least 100, and
 * then a pay-type dialog leads to WithdrawActivity. When launched with numberType 100, the first
 * successful balance fetch opens the recharge dialog, and the chosen amount becomes a WeChat or
 * Alipay order request. Alipay results come back through mHandler and WeChat results through an
 * EventBus PayCode event; either success refetches the balance and, for numberType 100, closes the
 * screen.
 */
package com.renvovik.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.wallet.WalletInfoApi;
import com.renvovik.student.ui.activity.user.AccountSecurityActivity;
import com.renvovik.student.ui.activity.user.DaiJQActivity;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.bean.WalletInfoBean;
import com.renvovik.student.ui.dialog.PayTypeChoseDialog;
import com.renvovik.student.ui.dialog.RechargeDialog;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.UserUtil;
import com.renvovik.student.wxapi.PayCode;
import com.renvovik.student.wxapi.PayResult;
import com.renvovik.student.wxapi.RechargeAliApi;
import com.renvovik.student.wxapi.RechargeWxApi;
import com.renvovik.student.wxapi.Wechat_API_Tool;
import com.renvovik.student.wxapi.WxPayBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends MyActivity {


    private TitleBar titleBar;
    private TextView tvCoin;
    private CardView tvAddBank;
    private RecyclerView recyclerView;

    private TextView tvTixina;
    private TextView tvChongzhi;
    private UserInfoBean mUserInfo;
    private int numberType = 0;//为100时自动弹出充值，充值成功后关闭页面
    /**
     * Set once the automatic recharge dialog has been shown, so later refetches on resume, such as
     * on return from a payment app, don't open it again.
     */
    private boolean isJumpCZ = false;

    public static void toNextActivity(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }


    /**
     * Variant that passes numberType: 100 turns on the recharge-then-close flow, and any other
     * value behaves like the plain overload, which leaves it at the default 0.
     */
    public static void toNextActivity(Context context,int numberType) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("numberType",numberType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives PayCode
        // events while the activity exists.
        EventBus.getDefault().register(this);
        titleBar = findViewById(R.id.titleBar);
        tvCoin = findViewById(R.id.tv_coin);
        tvTixina = findViewById(R.id.tv_tixina);
        tvChongzhi = findViewById(R.id.tv_chongzhi);
        recyclerView = findViewById(R.id.recyclerView);

        tvAddBank = findViewById(R.id.tv_add_bank);
        tvAddBank.setOnClickListener(this);
        tvChongzhi.setOnClickListener(this);
        tvTixina.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // A missing extra gives 0, so the plain overload never triggers the automatic recharge.
        numberType = getIntent().getIntExtra("numberType",0);
        // Cached user info decides whether a WeChat withdrawal needs a bound account; when it is
        // null, that check is skipped.
        mUserInfo = UserUtil.getUserInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on each resume, so the balance shown reflects recharges or withdrawals made in
        // other screens.
        getWalletBalance();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_add_bank:
                AddBankCardActivity.toNextActivity(this);
                break;
            case R.id.tv_tixina:

                // 余额尚未加载
                if (mWalletInfoBean == null) {
                    break;
                }

                // Mended: was ">=-100", which let any balance through although the message below asks
                // for at least 1 yuan, i.e. 100 fen.
                if (mWalletInfoBean.getBalance()>=100) {


                    // WithdrawActivity receives the loaded balance and the chosen position as its
                    // withdraw type, so the two branches pass 0 or 1.
                    final PayTypeChoseDialog dialog = new PayTypeChoseDialog(this,false);
                    dialog.setOnItemClickListener(new PayTypeChoseDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position){

                                case 0://微信提现
                                    // With user info present but no WeChat nickname, the user is
                                    // sent to AccountSecurityActivity instead of the withdraw
                                    // screen.
                                    if (mUserInfo != null && TextUtils.isEmpty(mUserInfo.getWechatNickname())){
                                        ToastUtils.show("请先绑定微信号");
                                        startActivity(AccountSecurityActivity.class);
                                        return;
                                    }
                                    WithdrawActivity.toNextActivity(WalletActivity.this, mWalletInfoBean.getBalance(),position);

                                    break;
                                case 1://支付宝提现
                                    WithdrawActivity.toNextActivity(WalletActivity.this, mWalletInfoBean.getBalance(),1);

                                    break;
                            }

                        }
                    });

                    dialog.show();
                }else{
                    ToastUtils.show("提现金额需大于等于1元");
                }
                break;

            case R.id.tv_chongzhi:
                // The recharge button opens DaiJQActivity with -100 rather than this screen's own
                // recharge dialog; startChongz is reached only through the numberType 100 path.
                DaiJQActivity.toNextActivity(this,-100);
                break;

        }
    }

    /**
     * Opens the amount dialog and then a pay-type dialog; the amount goes to toChargeWX for
     * position 0 or to toChargeAli for position 1. It is called only after a successful balance
     * fetch, so mWalletInfoBean is set when its balance is shown in the dialog.
     */
    private void startChongz(){
        final RechargeDialog rechargeDialog = new RechargeDialog(this);
        rechargeDialog.setOnDialogClick(new RechargeDialog.OnDialogClick() {
            @Override
            public void recharge(int num) {
                rechargeDialog.dismiss();

                //选择支付方式
                final PayTypeChoseDialog dialog = new PayTypeChoseDialog(WalletActivity.this,true);
                dialog.setOnItemClickListener(new PayTypeChoseDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position){

                            case 0:toChargeWX(num);
                                break;
                            case 1:toChargeAli(num);
                                break;
                        }

                    }
                });

                dialog.show();


            }
        });


        rechargeDialog.setTvYue(mWalletInfoBean.getBalance());
        rechargeDialog.show();
    }



    /**
     * The title bar's right action opens the bill list.
     */
    @Override
    public void onRightClick(View v) {
        BillActivity.toNextActivity(this);
    }

    private WalletInfoBean mWalletInfoBean;
    //钱包余额查询
    private void getWalletBalance() {
        // On success the balance text is updated and, the first time with numberType 100, the
        // recharge dialog opens; parse or view errors are caught and only printed, so the previous
        // text stays shown.
        EasyHttp.get(this)
                .api(new WalletInfoApi())
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this){
                    @Override
                    public void onSucceed(HttpData<JSONObject>  data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->"+data.getData());
                            Gson gson = new Gson();
                            mWalletInfoBean = gson.fromJson(data.getData().toJSONString(), WalletInfoBean.class);
                            tvCoin.setText("余额："+NumberFormat.moneyForY(mWalletInfoBean.getBalance())+"元");
                            if (numberType==100&&!isJumpCZ) {
                                isJumpCZ = true;
                                startChongz();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }

    //去支付宝充值
    public void toChargeAli(int coin) {
        Log.e(TAG, "toCharge: ___________2________去充值 "+coin );
        // The server returns an Alipay order string under orderInfo, which is handed to the Alipay
        // SDK; a missing key throws and is caught, so no payment starts.
        EasyHttp.post(this)
                .api(new RechargeAliApi().setCoin(coin))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this){
                    @Override
                    public void onSucceed(HttpData<JSONObject>  data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->"+data.getData());
                            if (data.getData() != null){
                                String orderInfo = data.getData().get("orderInfo").toString();
                                toAliPaySuccess(orderInfo);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->"+e.getMessage());
                    }
                });

    }
    //拉取支付宝App支付控件
    public void toAliPaySuccess(final String orderString) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
        // map to mHandler as message 1.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WalletActivity.this);
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the activity on the main thread, so the no-argument Handler uses the main
     * looper and handleMessage can update views and start requests.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only the 9000 branch refreshes the balance and calls startBB; the 8000
                    // branch just notifies, so the balance stays as last fetched.
                    PayResult payResult = new PayResult((HashMap) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show("充值成功");
                        getWalletBalance();
                        startBB();

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        toast("支付结果确认中");
                    } else {
                        // 其他值视为支付失败
                        toast("支付失败");
                    }
                    break;
                case 2:
                    toast("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the wallet after a successful recharge only when it was opened for the recharge flow
     * (numberType 100); otherwise the user stays on the refreshed balance.
     */
    private void startBB(){

        if (numberType == 100) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //去微信充值
    public void toChargeWX(int coin) {
        Log.e(TAG, "toCharge: ___________________去充值 "+coin );
        // Gson maps the response to WxPayBean, and its fields go to toWxPay with the numeric
        // timestamp turned into a string; an exception while parsing shows a failure toast.
        EasyHttp.post(this)
                .api(new RechargeWxApi().setCoin(coin))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this){
                    @Override
                    public void onSucceed(HttpData<JSONObject>  data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->"+data.getData());

                            Gson gson = new Gson();
                            WxPayBean payBean = gson.fromJson(data.getData().toJSONString(), WxPayBean.class);
                            if (payBean != null){
                                toWxPay(payBean.getAppId(),payBean.getPartnerId(),payBean.getPrepayId(),
                                        payBean.getNonce(),payBean.getTimeStamp()+"",payBean.getSign());
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            toast("支付失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->"+e.getMessage());
                    }
                });

    }
    public void toWxPay(String appid,String partnerId,String prePayId,String nonceStr,String timeStamp,String sign) {

        Log.e(TAG, "toWxPay: ___________________去微信支付" );

        // The pay request is sent only when WeChat is installed and supported; otherwise the
        // method returns without any message.
        Wechat_API_Tool tool = new Wechat_API_Tool(this,appid);
        boolean isWx = tool.isWxAppInstalledAndSupported();
        if (isWx){

            Wechat_API_Tool.wechat_API.sendReq(Wechat_API_Tool.getPayReq(appid,partnerId,prePayId,nonceStr,timeStamp, sign));

        }
    }

    /**
     * EventBus delivers PayCode on the main thread. Code 0 counts as success: it closes the screen
     * for numberType 100 and refetches the balance. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayCode code) {
        if (code!=null){
            int payCode = code.getPayCode();

            if (payCode == 0){
                ToastUtils.show("充值成功");
                startBB();
                getWalletBalance();
            }

        }


    }
}
