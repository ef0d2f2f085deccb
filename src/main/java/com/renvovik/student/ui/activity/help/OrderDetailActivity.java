/*
 * Shows one help order fetched from the server and offers actions that depend on whether the
 * viewer created it and on its status. A caller starts it through instance, passing orderId, type
 * and sometimes account as extras. initData reads these and calls getOrderDetail, which parses the
 * response into mOrdetailBean and then runs initDetail to fill the views and set their visibility.
 * onClick reads that same bean: the main button takes or cancels the order, and the three rows
 * dial a phone, show fees or open a complaint. A successful take or cancel posts an EventMessage
 * with code -1 or -2 and then finishes the activity.
 */
package com.renvovik.student.ui.activity.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brimetec.chat.kit.GlideApp;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.bean.EventMessage;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.dialog.OrderMoneyDetaiDialog;
import com.renvovik.student.ui.dialog.SummitCLDialog;
import com.renvovik.student.ui.dialog.UIPromptDialog;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TimeUtils;
import com.renvovik.student.ui.util.UserAllAuth;
import com.renvovik.student.ui.util.UserUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends MyActivity {

    private int orderId;
    /**
     * This one field is both the label initDetail puts on the button and the text onClick compares
     * against, so the cancel dialog opens only while the button shows exactly this string.
     */
    private String cancelOrder ="取消下单";
    private AppCompatButton mButton;
    private AppCompatTextView mTextNickname;
    private AppCompatImageView iv_user_icon;
    private AppCompatTextView mTextStart;
    private AppCompatTextView mTextEnd;
    private AppCompatTextView mTextTime;
    private AppCompatTextView mTextPhone;
    private AppCompatTextView mTextReward;
    private AppCompatTextView mTextRequest;
    private AppCompatTextView mTextNumber;
    private OrdetailBean mOrdetailBean;
    private RelativeLayout mLlCall;
    private RelativeLayout mLlMoney;
    private RelativeLayout mLlWarming;
    /**
     * Read from the intent, with -1 when absent. A value of 1 hides the button and description in
     * initData, and onClick never offers to take the order.
     */
    private int type;
    /**
     * mId and mMyId both hold the current user's id. mId is an int compared with == in onClick;
     * mMyId is boxed and compared with equals.
     */
    private int mId;
    private  Integer mMyId;
    private LinearLayout ll_detail_complete;
    private AppCompatTextView tv_dsc;
    /**
     * Stays -1 unless the four-argument instance supplied it; any other value replaces the
     * fee-derived reward in initDetail.
     */
    private int account;

    /**
     * Without an account extra, account falls back to -1, so the reward shown comes from the
     * order's fee list.
     */
    public static void instance(Context context, int orderId, int type) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void instance(Context context, int orderId,int type,int account) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("type", type);
        intent.putExtra("account",account);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    @Override
    protected void initView() {
        mTextNickname = findViewById(R.id.text_order_detail_nickname);
        iv_user_icon = findViewById(R.id.iv_user_icon);
        mTextStart = findViewById(R.id.text_order_detail_start);
        mTextEnd = findViewById(R.id.text_order_detail_end);
        mTextTime = findViewById(R.id.text_order_detail_time);
        mTextPhone = findViewById(R.id.text_order_detail_phone);
        mTextReward = findViewById(R.id.text_order_detail_reward);
        mTextRequest = findViewById(R.id.text_order_detail_request);
        mTextNumber = findViewById(R.id.text_order_detail_number);
        tv_dsc = findViewById(R.id.tv_dsc);
        ll_detail_complete = findViewById(R.id.ll_detail_complete);
        mLlCall = findViewById(R.id.ll_call);
        mLlMoney = findViewById(R.id.ll_money);
        mLlWarming = findViewById(R.id.ll_warming);
        mButton = findViewById(R.id.button_order_detail);
        // The activity is the listener for all four views, and onClick dispatches on the view id.
        mButton.setOnClickListener(this);
        mLlCall.setOnClickListener(this);
        mLlMoney.setOnClickListener(this);
        mLlWarming.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If the extra is missing, orderId becomes -1 and the detail request path becomes
        // "order/-1".
        orderId = getIntent().getIntExtra("orderId", -1);
        type = getIntent().getIntExtra("type", -1);
        account = getIntent().getIntExtra("account",-1);
        mId = UserUtil.getUserInfo().getId();
        // This hides the button before the order loads. initDetail can make it visible again when
        // the viewer created the order and its status is 10, 70 or 80.
        if (type == 1){
            mButton.setVisibility(View.GONE);
            tv_dsc.setVisibility(View.GONE);
        }
        mMyId = UserUtil.getUserInfo().getId();
        //网络请求详情
        getOrderDetail();
    }

    /**
     * Runs only from getOrderDetail's success callback after mOrdetailBean is set, so every view
     * it fills stays empty until the request succeeds.
     */
    private void initDetail() {
        if (mOrdetailBean != null) {
            //标题类型
            setTitle(mOrdetailBean.getOrderTypeName());
            //昵称
            mTextNickname.setText(mOrdetailBean.getContactPerson());
            // The school name and region name are joined with no separator. The end label also
            // appends the address name.
            mTextStart.setText(mOrdetailBean.getCreateUserInfo().getSchoolName() + mOrdetailBean.getStartRegionName());
            mTextEnd.setText(mOrdetailBean.getCreateUserInfo().getSchoolName() + mOrdetailBean.getEndRegionName() + mOrdetailBean.getAddressName());
            // The service start and end values are treated as epoch milliseconds and shown as
            // "start-end".
            String time_s = TimeUtils.getDateTimeHHmm(new Date(mOrdetailBean.getServiceStartDate()));
            String time_e = TimeUtils.getDateTimeHHmm(new Date(mOrdetailBean.getServiceEndDate()));
            mTextTime.setText(time_s + "-" + time_e);
            // The trimmed phone is masked by initMobile; a number that is not 11 characters long
            // leaves this field blank.
            mTextPhone.setText(initMobile(mOrdetailBean.getPhone().trim()));
            // Takes the amount of the last fee entry whose feeType is 10. For example, for fees
            // [(10, 500), (20, 300), (10, 800)] the result is 800; it stays 0 if no entry has type
            // 10.
            int amount = 0;
            if (mOrdetailBean.getHelpFeeInfos()!= null  && mOrdetailBean.getHelpFeeInfos().size() >0 ){
                for (int i = 0; i < mOrdetailBean.getHelpFeeInfos().size(); i++) {
                    if (mOrdetailBean.getHelpFeeInfos().get(i).getFeeType() == 10){
                        amount = mOrdetailBean.getHelpFeeInfos().get(i).getAmount();
                    }
                }
            }
            // Both branches format through NumberFormat.moneyForY and append 元. The account extra
            // wins whenever it was passed.
            if (account == -1){
                mTextReward.setText(NumberFormat.moneyForY(amount)+"元");
             }else {
                mTextReward.setText(NumberFormat.moneyForY(account)+"元");
            }
            mTextRequest.setText(mOrdetailBean.getDetail());
            mTextNumber.setText(mOrdetailBean.getOrderCode());
            // Viewer is the creator. At statuses 10, 40, 70 and 80 the button is labelled for
            // cancelling (hidden at 40) and the three rows are hidden. Every other status shows
            // the rows.
            if (mMyId.equals(mOrdetailBean.getCreateUserInfo().getId())) {
                if (mOrdetailBean != null) {
                    if (mOrdetailBean.getStatus() == 10
                            || mOrdetailBean.getStatus() == 40
                            || mOrdetailBean.getStatus() == 70
                            || mOrdetailBean.getStatus() == 80) {
                        if (mOrdetailBean.getStatus() == 40){
                            mButton.setVisibility(View.GONE);
                        }else {
                            mButton.setVisibility(View.VISIBLE);
                        }
                        mButton.setText(cancelOrder);
                        mLlCall.setVisibility(View.GONE);
                        mLlMoney.setVisibility(View.GONE);
                        mLlWarming.setVisibility(View.GONE);
                    } else {
                        mLlCall.setVisibility(View.VISIBLE);
                        mLlMoney.setVisibility(View.VISIBLE);
                        mLlWarming.setVisibility(View.VISIBLE);
                    }
                    //已被接单情况
                    if (mOrdetailBean != null) {
                        // At status 20 the label no longer equals cancelOrder, so a click on the
                        // button only logs.
                        if (mOrdetailBean.getStatus() == 20) {
                            mButton.setText("您的订单已被接单");
                        }
                    }
                }

            } else {
                // Viewer is not the creator. At status 10 the completion block is hidden, and a
                // click on the button takes the order unless type is 1; the label always shows the
                // server's status name.
                if  (mOrdetailBean.getStatus()== 10 ){
                    ll_detail_complete.setVisibility(View.GONE);
                }
                mButton.setText(mOrdetailBean.getStatusName());
            }
            //金额情况
            if (mOrdetailBean.getStatus() == 30) {
                mLlMoney.setVisibility(View.VISIBLE);
            } else {
                mLlMoney.setVisibility(View.GONE);
            }

            if (mOrdetailBean.getStatus() == 30) {
                // At status 30 the call row shows for one hour (3,600,000 ms) after completeDate.
                // An order completed 30 minutes ago gives 1,800,000 ms and stays callable. At
                // other statuses the row keeps the visibility set above.
                if (new Date().getTime() - mOrdetailBean.getCompleteDate() > 3600 * 1000) {
                    mLlCall.setVisibility(View.GONE);
                }else {
                    mLlCall.setVisibility(View.VISIBLE);
                }
            }
            // The creator's avatar is circle-cropped, and the same placeholder drawable covers
            // both loading and load failure.
            GlideApp.with(this)
                    .load(mOrdetailBean.getCreateUserInfo().getAvatar())
                    .placeholder(R.drawable.avatar_placeholder_ic)
                    .error(R.drawable.avatar_placeholder_ic)
                    .circleCrop()
                    .into(iv_user_icon);
            }

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Another user's order at status 10 with type other than 1 asks for confirmation and
            // then takes the order. Otherwise the button's current text picks the action: only the
            // cancel label opens a dialog, and every other label only logs.
            case R.id.button_order_detail:
                if (mOrdetailBean != null && mOrdetailBean.getStatus() == 10 && type != 1
                        && !mMyId.equals(mOrdetailBean.getCreateUserInfo().getId())){
                    new UIPromptDialog.Builder<>(this)
                            .setTitle(R.string.prompt_title)
                            .setTitleColor(R.color.black)
                            .setContent("确定接此帮帮订单")
                            .setContentColor(R.color.black)
                            .setCancel(R.string.no)
                            .setCancelColor(R.color.color_A6A6A6)
                            .setConfirm(R.string.yes)
                            .setConfirmColor(R.color.color_FF810D)
                            .setOnClickListener(R.id.tv_ui_confirm, (dialog, view1) -> {
                                dialog.dismiss();
                                receiverOrder();
                            })
                            .setOnClickListener(R.id.tv_ui_cancel, (dialog, view12) -> {
                                dialog.dismiss();
                            })
                            .show();
                }else {
                    // The label set by initDetail decides the action here, so a label change there
                    // changes what this branch does.
                    String s = mButton.getText().toString();
                    Logger.getInstance().d("按钮点击----》" + s);
                    if (cancelOrder.equals(s)){
                        new SummitCLDialog.Builder(OrderDetailActivity.this)
                                .setTitle("取消订单")
                                .setContentTxt("确定需要取消订单吗？")
                                .setConfirm("是")
                                .setCancel("否")
                                .setListener(new SummitCLDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog, String la) {
                                        // Cancels using the order id from the loaded bean, not the
                                        // orderId extra.
                                        cancleOrder(mOrdetailBean.getOrderId());
                                    }
                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }

                                    @Override
                                    public void onTxtLis() {

                                    }
                                }).show();
                    }
                }
                Logger.getInstance().i("button_order_detail --break------>");
                break;
                case R.id.ll_call:
                    if (mOrdetailBean == null) {
                        break;
                    }
                    // The creator dials the receiver, but only once receiver info exists. Anyone
                    // else dials the order's contact phone unmasked. ACTION_DIAL opens the dialer
                    // without placing the call.
                    if (mId == mOrdetailBean.getCreateUserInfo().getId()){
                        //创建人拨打接单人
                        if (mOrdetailBean.getReceiveUserInfo() != null){
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + mOrdetailBean.getReceiveUserInfo().getPhone());
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }else {//接单人拨创建人
                        if (mOrdetailBean != null) {
                            //手机拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + mOrdetailBean.getPhone());
                            intent.setData(data);
                            startActivity(intent);
                        }
                    }
                    break;
            case R.id.ll_money:
                if (mOrdetailBean == null) {
                    break;
                }
                // The dialog gets the whole fee list, not only the type-10 reward used for the
                // displayed amount.
                new OrderMoneyDetaiDialog(this,mOrdetailBean.getHelpFeeInfos()).show();
                break;
            case R.id.ll_warming:
                // Unlike the other rows, this needs no loaded bean; it uses the orderId from the
                // intent.
                ComplaintActivity.toNextActivity(this, 2, orderId);
                break;
            default:
                break;
        }
    }

    /**
     * Posts to v2/order/{id}/cancel. On success it shows a toast, posts code -2 on the default
     * EventBus for other screens and closes this one. A failure is only logged and the screen
     * stays open.
     */
    private void cancleOrder(int orderId) {
        EasyHttp.post(this)
                .api("v2/order/" + orderId + "/cancel")
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        ToastUtils.show("订单取消成功");
                        EventMessage message = new EventMessage();
                        message.setCode(-2);
                        EventBus.getDefault().post(message);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    /**
     * 格式化手机号，中间4位显示*
     *
     * @param sourceMobile  原手机号
     * @return String    格式化手机号
     */
    private String initMobile(String sourceMobile){
        // Example: "12345678901" becomes "123****8901" in getMobilePhone, then spaces at indexes 3
        // and 8 give "123 **** 8901".
        if(!TextUtils.isEmpty(sourceMobile)){
            String targetMobile = getMobilePhone(sourceMobile);
            if (TextUtils.isEmpty(targetMobile)) {
                return "";
            }
            StringBuffer buffer = new StringBuffer(targetMobile);
            buffer.insert(3, " ").insert(8, " ");
            Logger.getInstance().i("------------"+buffer.toString());
            return buffer.toString();
        }
        return "";
    }

    /**
     * 将11位手机号中间4位替换为*，其他长度返回空串
     * @param sMobile 原手机号
     * @return 替换后的手机号
     */
    private String getMobilePhone(String sMobile) {//替换手机号码
        // Only exactly 11 characters are masked, keeping the first 3 and the last 4. Any other
        // length, such as a number with a country prefix, yields "".
        if(TextUtils.isEmpty(sMobile)|| sMobile.length() != 11) {
            return "";
        } else {
           return sMobile.substring(0, 3) + "****" + sMobile.substring(7);
        }
    }

    //接单
    private void receiverOrder() {
        Logger.getInstance().i("receiverOrder-----------");
        // This callback reads the raw JSON object rather than an HttpData wrapper. It checks the
        // "success" field against the string "true" and otherwise passes the "code" field to
        // UserAllAuth with this activity. Exceptions inside are caught and only printed.
        EasyHttp.post(this).api("v2/order/" + mOrdetailBean.getOrderId() + "/receive")
                .tag(this)
                .request(new HttpCallback<JSONObject>(this) {
                    @Override
                    public void onSucceed(JSONObject data) {
                        try {
                            Logger.getInstance().i("onSucceed---->" + data.toJSONString());
                            if (data != null) {
                                if ("true".equals(data.getString("success"))){
                                    ToastUtils.show("接单成功前去查看");
                                    EventMessage message = new EventMessage();
                                    // Code -1 marks a taken order, while cancelling posts -2, so
                                    // listeners can tell the two apart.
                                    message.setCode(-1);
                                    EventBus.getDefault().post(message);
                                    finish();
                                }else {
                                    String code = data.getString("code");
                                    UserAllAuth.getInstance().exceptionIntentAuth(code, getActivity());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // Failure is only logged, and super.onFail is not called here, unlike the
                        // other two requests.
                        Logger.getInstance().e("e---->" + e.getMessage());
                    }
                });
    }

    private void getOrderDetail() {
        // Uses the unversioned path order/{orderId}. The fastjson payload is reserialized to a
        // string and parsed by Gson into OrdetailBean. Any exception in parsing or initDetail is
        // caught and printed, which leaves the views unfilled.
        EasyHttp.get(this)
                .api("order/" + orderId)
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("getOrderDetail -- onSucceed---->" + data.getData());
                            Gson gson = new Gson();
                            // onClick reads this shared field. Until it is set, the call and fee
                            // rows do nothing and the button neither takes nor cancels.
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
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }
}
