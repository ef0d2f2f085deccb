/*
 * Collects a campus help order (contact, category, start and end location, delivery time slot,
 * reward, phone, detail) and posts it to the server. initData loads the user's phone and id,
 * fetches the category list into listOrderCategory and shows a cached tip. Picking a category
 * rebuilds today's and tomorrow's slot lists, which a bottom-sheet dialog shows through the shared
 * mEntities list. Picker results set regionId and addressId in onActivityResult, and a slot click
 * sets serviceStartDate and serviceEndDate. check() validates in a fixed order and asks for
 * confirmation, then requestData posts the order; on success clearData returns the form to its
 * "未填写" placeholders and -1 ids.
 */
package com.renvovik.student.ui.fragment.help;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.help.OrderTypeApi;
import com.renvovik.student.http.request.help.PlaceOrdersApi;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.address.EndAddressActivity;
import com.renvovik.student.ui.activity.address.MyAddressActivity;
import com.renvovik.student.ui.activity.user.AccountSecurityActivity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;
import com.renvovik.student.ui.bean.EventMessage;
import com.renvovik.student.ui.bean.MyAddressBean;
import com.renvovik.student.ui.bean.OrderTypeBean;
import com.renvovik.student.ui.bean.TimeBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.MessageDialog;
import com.renvovik.student.ui.dialog.OrderCategoryDialog;
import com.renvovik.student.ui.dialog.UIPromptDialog;
import com.renvovik.student.ui.util.HealpDateUtil;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.TimeUtils;
import com.renvovik.student.ui.util.UserAllAuth;
import com.renvovik.student.ui.util.UserUtil;
import com.renvovik.student.widget.MyTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   :发布订单
 */
public class PlaceOrdersFragment extends MyFragment<HomeActivity> implements BaseQuickAdapter.OnItemClickListener {

    public static PlaceOrdersFragment newInstance() {
        return new PlaceOrdersFragment();
    }

    /**
     * Request payload: check() fills contactPerson, phone, detail and amount from the form, the
     * category dialog sets orderType, onActivityResult sets addressId and regionId, and
     * onItemClick sets both service dates; -1 marks an id or date not yet chosen.
     */
    private String contactPerson;
    /**
     * Category code parsed from the chosen item's value; the switches in check(), initTime and the
     * dialogs key on the codes 10 to 90, and an unlisted code falls to their defaults.
     */
    private int orderType;
    private int addressId = -1;
    private int regionId = -1;
    /**
     * Reward in yuan as typed; requestData sends it as whole cents.
     */
    private float amount = 0;
    private int createUserId = -1;
    private long serviceEndDate = -1;
    private long serviceStartDate = -1;

    private String phone;
    private String detail;


    private TextView mTvTomorrow;
    private RecyclerView mRecyclerView;
    private TextView mTvToday;
    /**
     * True while the today tab of the time dialog is active; onItemClick reads it to decide
     * whether to shift the chosen slot by oneDay.
     */
    private boolean today = true;
    private SameRecyclerAdapter mSameRecyclerAdapter;
    private LinearLayout mLinearEnterCategory;
    private RelativeLayout ll_tel_changge;
    private RelativeLayout ll_tel_sure;
    private TextView tv_empty;
    private TextView tv_tel;
    private TextView tv_change, tv_sure;
    /**
     * Built on the first category tap and reused afterwards, so its listener and the
     * listOrderCategory list it was given stay the same for the fragment's life.
     */
    private OrderCategoryDialog.Builder mBuilderCategory;
    private AppCompatEditText text_place_orders_phone_number;

    private SettingBar sb_place_orders_start_position;
    private SettingBar mSb_place_orders_end_position;
    private SettingBar sb_place_orders_delivery_time;
    private AppCompatEditText edit_place_orders_contact;
    private AppCompatEditText edit_place_orders_reward;
    private AppCompatEditText edit_place_orders_detail;
    private AppCompatTextView mTextCategoryContent;
    private AppCompatTextView text_place_orders_count;

    /**
     * Last address returned from the end-position picker; only its addressId is sent with the
     * order.
     */
    private MyAddressBean.DataBean mDataBean;

    /**
     * Holds the tip text so a value set before initView has bound myTextView is applied when
     * initView replays it.
     */
    private String mTextOrder;
    private MyTextView myTextView;
    /**
     * Categories from getOrderType; this class appends to the list and never clears it.
     */
    private List<MultiItemEntity> listOrderCategory = new ArrayList<>();
    //今日时间段
    private List<MultiItemEntity> mTimesToday = new ArrayList<>();
    /**
     * Slot lists rebuilt by initTime for the chosen category; the TimeBean objects are the same
     * ones placed in mEntities, so selection flags set through the adapter show up here too.
     */
    private List<MultiItemEntity> mTimesTomorrow = new ArrayList<>();
    /**
     * Backing list of the dialog's adapter; the tab buttons swap its contents between mTimesToday
     * and mTimesTomorrow instead of giving the adapter a new list.
     */
    private List<MultiItemEntity> mEntities = new ArrayList<>();
    /**
     * Latest time dialog; showTimeSelectDialog creates a new one on each call.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private String mPhone;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, added to both bounds of a slot picked on the tomorrow
     * tab.
     */
    private long oneDay = 24 * 60 * 60 * 1000;


    @Override
    protected int getLayoutId() {
        return R.layout.place_orders_fragment;
    }

    @Override
    protected void initView() {


        // setSettingTextSize also registers this fragment as click listener for these three bars,
        // which is why they are absent from the setOnClickListener list below.
        setSettingTextSize(R.id.sb_place_orders_start_position,//起点位置
                R.id.sb_place_orders_end_position,//终点位置
                R.id.sb_place_orders_delivery_time);//期望送达


        // The contact, phone and reward rows are registered but their onClick cases do nothing;
        // btn_sure starts validation and the two phone buttons toggle between the display row and
        // the edit row.
        setOnClickListener(R.id.rl_place_orders_contact,//联系人
                R.id.rl_place_orders_category,//类别
                R.id.rl_place_orders_phone,//手机号
                R.id.rl_place_orders_reward,//酬劳
                R.id.btn_sure,//下一步
                R.id.tv_change,//修改 手机号
                R.id.tv_sure2);//确定 手机号

        mSb_place_orders_end_position = ((SettingBar) findViewById(R.id.sb_place_orders_end_position));
        sb_place_orders_delivery_time = ((SettingBar) findViewById(R.id.sb_place_orders_delivery_time));
        mTextCategoryContent = ((AppCompatTextView) findViewById(R.id.text_place_orders_category_content));
        mLinearEnterCategory = ((LinearLayout) findViewById(R.id.ll_place_orders_enter_category));
        sb_place_orders_start_position = ((SettingBar) findViewById(R.id.sb_place_orders_start_position));
        myTextView = ((MyTextView) findViewById(R.id.tv_is_x_order));
        ll_tel_changge = ((RelativeLayout) findViewById(R.id.ll_tel_changge));
        ll_tel_sure = ((RelativeLayout) findViewById(R.id.ll_tel_sure));
        tv_change = ((TextView) findViewById(R.id.tv_change));
        tv_tel = ((TextView) findViewById(R.id.tv_tel));
        tv_sure = ((TextView) findViewById(R.id.tv_sure2));
        edit_place_orders_contact = ((AppCompatEditText) findViewById(R.id.edit_place_orders_contact));
        edit_place_orders_reward = ((AppCompatEditText) findViewById(R.id.edit_place_orders_reward));
        edit_place_orders_detail = ((AppCompatEditText) findViewById(R.id.edit_place_orders_detail));
        text_place_orders_phone_number = ((AppCompatEditText) findViewById(R.id.text_place_orders_phone_number));
        text_place_orders_count = ((AppCompatTextView) findViewById(R.id.text_place_orders_count));
        // Live counter for the detail field: after each edit it shows the trimmed length over 100,
        // e.g. "  abc " gives "3/100"; it does not limit what can be typed.
        edit_place_orders_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = editable.toString().trim();
                text_place_orders_count.setText(trim.length() + "/100");

            }
        });

        // Applies any tip text stored before the views existed.
        setXOrderTextView(mTextOrder);
    }

    /**
     * 本地加载小字提示
     */
    private void localSetOrderTextView() {
        // Reads the cached "order_gd" JSON and shows its helpTip.param2 as the small tip; bad JSON
        // or a missing helpTip object lands in the catch and is only printed.
        try {
            String order_gd = CacheDateEngine.getInstance().get("order_gd");
            if (!TextUtils.isEmpty(order_gd)) {
                JSONObject jsonObject = JSON.parseObject(order_gd);
                JSONObject helpTip = jsonObject.getJSONObject("helpTip");
                String param2 = helpTip.getString("param2");
                setXOrderTextView(param2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the text and, once the view is bound, shows it; empty or null text hides the view
     * with GONE.
     */
    public void setXOrderTextView(String xOrderTextView) {
        mTextOrder = xOrderTextView;
        if (myTextView != null) {
            myTextView.setText(xOrderTextView);
            if (!TextUtils.isEmpty(mTextOrder))
                myTextView.setVisibility(View.VISIBLE);
            else
                myTextView.setVisibility(View.GONE);


        }
    }


    @Override
    protected void initData() {
        // An empty stored phone shows the edit row so the user must enter one; otherwise the
        // number goes into tv_tel, which check() later reads as the submitted phone.
        UserInfoBean userInfo = UserUtil.getUserInfo();
        String cellphone = userInfo.getPhone();
        if (TextUtils.isEmpty(cellphone)) {
            ll_tel_changge.setVisibility(View.GONE);
            ll_tel_sure.setVisibility(View.VISIBLE);
        } else {
            ll_tel_changge.setVisibility(View.VISIBLE);
            ll_tel_sure.setVisibility(View.GONE);
        }

        // The user id is sent as createUserId with every order.
        createUserId = userInfo.getId();
        tv_tel.setText(cellphone);
        text_place_orders_phone_number.setText(cellphone);
        // The category fetch is asynchronous, so listOrderCategory stays empty until its callback
        // runs.
        getOrderType();
        localSetOrderTextView();
    }


    /**
     * For each id sets the label to 14sp and the value to 12sp and routes clicks to onClick; each
     * id must resolve to a SettingBar or the cast fails.
     */
    private void setSettingTextSize(int... id) {
        for (int ii : id) {
            SettingBar settingBar = (SettingBar) findViewById(ii);
            settingBar.setLeftSize(TypedValue.COMPLEX_UNIT_SP, 14);
            settingBar.setRightSize(TypedValue.COMPLEX_UNIT_SP, 12);
            settingBar.setOnClickListener(this);
        }

    }


    @SingleClick
    @Override
    public void onClick(View view) {
        // Single handler for the form views and for the time dialog's views, which
        // showTimeSelectDialog registers with this fragment.
        switch (view.getId()) {
            // Start and end pickers; their results come back in onActivityResult, which reads only
            // request code 1.
            case R.id.sb_place_orders_start_position://起点位置
                EndAddressActivity.toNextActivity(PlaceOrdersFragment.this, 0);
                break;
            case R.id.sb_place_orders_end_position://终点位置
                MyAddressActivity.toNextActivity(PlaceOrdersFragment.this);
                break;
            case R.id.rl_place_orders_contact://联系人
                break;
            case R.id.rl_place_orders_category://类别
                showOrderCategoryDialog();
                break;
            case R.id.rl_place_orders_phone://手机号
                break;
            case R.id.rl_place_orders_reward://酬劳
                break;
            case R.id.btn_sure://下一步
                check();
                break;
            case R.id.sb_place_orders_delivery_time://期望送达
                // Slots depend on the category, so the slot dialog opens only after a category has
                // replaced the "未填写" placeholder.
                String toString = mTextCategoryContent.getText().toString().trim();
                if (!TextUtils.isEmpty(toString) && !"未填写".equalsIgnoreCase(toString)) {
                    showTimeSelectDialog();
                } else {
                    ToastUtils.show("请选择类别");
                }
                break;
            // Empty input, or one that is not 11 characters starting with 1, is rejected with a
            // toast. Otherwise the number is copied to tv_tel, which check() reads, and the view
            // switches back to the display row.
            case R.id.tv_sure2:
                String tel = text_place_orders_phone_number.getText().toString().trim();
                if (!TextUtils.isEmpty(tel)) {
                    if ("未填写".equalsIgnoreCase(tel) || !tel.startsWith("1") || tel.length() != 11) {
                        ToastUtils.show("请输入正确的手机号");
                        return;
                    }
                } else {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
                tv_tel.setText(tel);
                text_place_orders_phone_number.setText(tel);
                ll_tel_changge.setVisibility(View.VISIBLE);
                ll_tel_sure.setVisibility(View.GONE);
                break;
            // Shows the edit row and makes the phone field focusable again for input.
            case R.id.tv_change:
                ll_tel_changge.setVisibility(View.GONE);
                ll_tel_sure.setVisibility(View.VISIBLE);
                text_place_orders_phone_number.setFocusable(true);
                text_place_orders_phone_number.setFocusableInTouchMode(true);
                break;
            // The close and confirm buttons of the time dialog only dismiss it; the choice was
            // already stored by onItemClick.
            case R.id.iv_close:
                if (mBottomSheetDialog != null)
                    mBottomSheetDialog.dismiss();

                break;
            case R.id.tv_sure://选择时间
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }

                break;
            // Swaps today's slots into the adapter only when the today tab is not yet selected;
            // right after showTimeSelectDialog it is selected, so a first tap changes nothing. An
            // empty list shows a cutoff message for codes 70, 80 and 90 and a generic one
            // otherwise.
            case R.id.tv_today://今天
                today = true;
                if (mTvToday != null && !mTvToday.isSelected()) {//去判断
                    mEntities.clear();
                    mEntities.addAll(mTimesToday);
                    if (mSameRecyclerAdapter != null) {
                        mSameRecyclerAdapter.notifyDataSetChanged();
                    }
                    if (mTvToday != null && mTvTomorrow != null) {
                        mTvToday.setSelected(true);
                        mTvTomorrow.setSelected(false);
                    }
                    if (mEntities.size() < 1) {
                        tv_empty.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        String text = "今日不可选择";
                        switch (orderType) {
                            case 90://晚餐
                                text = "今日不可选\n" +
                                        "当日晚餐打包仅限00:00- 16:30下单";
                                break;
                            case 80://午餐
                                text = "今日不可选\n" +
                                        "当日午餐打包仅限00:00- 11:00下单";
                                break;
                            case 70://早餐
                                text = "今日不可选\n" +
                                        "当日早餐打包仅限00:00- 6:30下单";
                                break;

                        }
                        tv_empty.setText(text);
                    } else {
                        tv_empty.setText("今日不可选择");
                        tv_empty.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Swaps in tomorrow's slots when that tab is not yet selected; unlike the today
            // branch, the empty-state check below runs on every tap. For codes other than 70, 80
            // and 90 the empty message stays blank.
            case R.id.tv_tomorrow://明天
                today = false;
                if (mTvTomorrow != null && !mTvTomorrow.isSelected()) {//去判断
                    mEntities.clear();
                    mEntities.addAll(mTimesTomorrow);
                    if (mSameRecyclerAdapter != null) {
                        mSameRecyclerAdapter.notifyDataSetChanged();
                    }
                    if (mTvTomorrow != null && mTvToday != null) {
                        mTvTomorrow.setSelected(true);
                        mTvToday.setSelected(false);
                    }
                }
                Log.e("ffff", "onClick: _____________" + mEntities.size());
                if (mEntities.size() < 1) {
                    tv_empty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    String text = "";
                    switch (orderType) {
                        case 90://晚餐
                            text = "明日不可选\n" +
                                    "明日晚餐打包仅限16:30- 24:00下单";
                            break;
                        case 80://午餐
                            text = "明日不可选\n" +
                                    "明日午餐打包仅限11:00- 24:00下单";
                            break;
                        case 70://早餐
                            text = "明日不可选\n" +
                                    "明日早餐打包仅限6:30- 24:00下单";
                            break;

                    }
                    tv_empty.setText(text);
                } else {
                    tv_empty.setText("");
                    tv_empty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Validates in order: contact, category, start, end, delivery time, reward, minimum for the
     * category, phone; the first failure shows a toast and returns. Only then does a confirmation
     * dialog appear, whose 发布 button calls requestData.
     */
    private void check() {
        contactPerson = edit_place_orders_contact.getText().toString().trim();
        if (!TextUtils.isEmpty(contactPerson)) {
        } else {
            ToastUtils.show("请填写联系人");
            return;
        }
        String toString = this.mTextCategoryContent.getText().toString().trim();
        if (!TextUtils.isEmpty(toString) && !"未填写".equalsIgnoreCase(toString)) {

        } else {
            ToastUtils.show("请选择类别");
            return;
        }
        // regionId and addressId stay -1 until onActivityResult stores picker results.
        if (regionId < 0) {
            ToastUtils.show("请选择起点位置");
            return;
        }
        if (addressId < 0) {
            ToastUtils.show("请选择终点位置");
            return;
        }
        // The delivery bar returns to "未填写" whenever the category changes, so a slot chosen for an
        // earlier category fails here.
        String toString1 = this.sb_place_orders_delivery_time.getRightText().toString().trim();
        if (!TextUtils.isEmpty(toString1) && !"未填写".equalsIgnoreCase(toString1)) {
        } else {
            ToastUtils.show("请选期望送达时间");
            return;
        }
        String trim = edit_place_orders_reward.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {

        } else {
            ToastUtils.show("请填写该订单的酬劳");
            return;
        }
        Logger.getInstance().i("trim----------->" + trim);

        // Non-numeric input such as "abc" is rejected with the same toast; "2.5" becomes 2.5.
        try {
            amount = Float.parseFloat(trim);
        } catch (NumberFormatException e) {
            ToastUtils.show("请填写该订单的酬劳");
            return;
        }
        // Minimum reward per category code, e.g. code 31 with 2.5 fails because 2.5 < 3. Any code
        // not listed, including the -1 set by clearData, stops with an error toast.
        switch (orderType) {
            case 10://代取快递
                if (amount < 2) {
                    ToastUtils.show("代取快递2元起");
                    return;
                }
                break;

            case 11://代取外卖
                if (amount < 1) {
                    ToastUtils.show("代取外卖1元起");
                    return;
                }
                break;
            case 30://超市代买
                if (amount < 2) {
                    ToastUtils.show("超市代买2元起");
                    return;
                }
                break;
            case 31://奶茶代买
                if (amount < 3) {
                    ToastUtils.show("奶茶代买3元起");
                    return;
                }
                break;
            case 40://代打印
                if (amount < 2) {
                    ToastUtils.show("代打印2元起");
                    return;
                }
                break;
            case 50://搬东西
                if (amount < 2) {
                    ToastUtils.show("搬东西2元起");
                    return;
                }
                break;
            case 60://其他
                if (amount < 3) {
                    ToastUtils.show("其他3元起");
                    return;
                }
                break;
            case 70://早餐
                if (amount < 3) {
                    ToastUtils.show("早餐打包3元起");
                    return;
                }
                break;
            case 80://午餐
                if (amount < 3) {
                    ToastUtils.show("午餐打包3元起");
                    return;
                }
                break;
            case 90://晚餐打包
                if (amount < 3) {
                    ToastUtils.show("晚餐打包3元起");
                    return;
                }
                break;
            default:
                ToastUtils.show("出现错误");
                return;
        }
        // The phone is read from tv_tel, set by initData or the tv_sure2 button, not from the edit
        // field.
        phone = tv_tel.getText().toString().trim();

        if (!TextUtils.isEmpty(phone)) {
            if ("未填写".equalsIgnoreCase(phone)) {
                ToastUtils.show("请输入手机号");
                return;
            }
        } else {
            ToastUtils.show("请输入手机号");
            return;
        }
        detail = edit_place_orders_detail.getText().toString().trim();
        // Confirmation step; the cancel button only dismisses.
        new UIPromptDialog.Builder<>(getActivity())
                .setTitle(R.string.prompt_title)
                .setTitleColor(R.color.black)
                .setContent("是否确定发布此帮帮订单")
                .setContentColor(R.color.black)
                .setCancel("取消")
                .setCancelColor(R.color.color_A6A6A6)
                .setConfirm("发布")
                .setConfirmColor(R.color.color_FF810D)
                .setOnClickListener(R.id.tv_ui_confirm, (baseDialog, view) -> {
                    baseDialog.dismiss();
                    requestData();

                })
                .setOnClickListener(R.id.tv_ui_cancel, (baseDialog, view) -> {
                    baseDialog.dismiss();

                })
                .show();
    }


    /**
     * Posts the collected fields. The amount becomes cents by multiplying by 100 and casting to
     * long, which drops any fraction, e.g. 2.5 gives 250 and 3.456 gives 345.
     */
    private void requestData() {

        Logger.getInstance().i("(long) (amount*100)-为转之前-->" + amount * 100);
        Logger.getInstance().i("(long) (amount*100)-转之后-->" + (long) (amount * 100));
        EasyHttp.post(this)
                .api(new PlaceOrdersApi()
                        .setContactPerson(contactPerson)
                        .setOrderType(orderType)
                        .setRegionId(regionId)
                        .setAddressId(addressId)
                        .setCreateUserId(createUserId)
                        .setServiceStartDate(serviceStartDate)
                        .setServiceEndDate(serviceEndDate)
                        .setPhone(phone)
                        .setAmount(Long.valueOf((long) (amount * 100)))
                        .setDetail(detail))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        // Either auth code opens AccountSecurityActivity and leaves the form
                        // filled; any other code is taken as success and clears it. A null code
                        // throws inside the try and is only printed.
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->" + data);
                            if (data != null) {
                                if (data.getCode().equalsIgnoreCase("NOT_AUTH_SCHOOL")) {
                                    startActivity(AccountSecurityActivity.class);

                                } else if (data.getCode().equalsIgnoreCase("NOT_REAL_NAME_AUTH")) {
                                    startActivity(AccountSecurityActivity.class);

                                } else {
                                    sBBSuccess();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            Logger.getInstance().i("e---->" + e.getMessage());
                            // The failure and the host activity are passed to UserAllAuth, and
                            // errors inside that call are only printed.
                            UserAllAuth.getInstance().exceptionIntentAuth(e, PlaceOrdersFragment.this.getActivity());

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                });


    }


    /**
     * Clears the form, then asks the home activity to select bottom tab 0 and run bbSuccess; the
     * activity calls are skipped when no activity is attached.
     */
    private void sBBSuccess() {
        clearData();
        HomeActivity attachActivity = getAttachActivity();
        if (attachActivity != null) {
            attachActivity.changeBotoomSelected(0);
            attachActivity.bbSuccess();
        }


    }

    /**
     * Result dialog: 继续发布 posts an EventMessage with code -1 on the default EventBus and clears
     * the form; 退出发布 clears it and calls changePage on the parent when that parent is a
     * HelpFragment.
     */
    private void postSuccess() {

        new MessageDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("发布成功")
                // 确定按钮文本
                .setConfirm("继续发布")
                .setCancel("退出发布")
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.setCode(-1);
                        EventBus.getDefault().post(eventMessage);
                        clearData();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        clearData();
                        if (getParentFragment() == null) {
                            return;
                        }
                        if (getParentFragment() instanceof HelpFragment) {
                            ((HelpFragment) getParentFragment()).changePage();
                        }

                    }
                }).show();


    }

    /**
     * Restores the empty form: unmarks every slot in both lists, resets texts to the "未填写"
     * placeholder that the validators treat as empty, greys them, and sets orderType, ids, dates
     * and amount to -1. createUserId, contactPerson and the slot lists themselves are kept, and
     * check() re-reads contactPerson from the cleared field anyway.
     */
    private void clearData() {

        for (MultiItemEntity multiItemEntity : mTimesTomorrow) {
            TimeBean timeBean = ((TimeBean) multiItemEntity);
            timeBean.setSelected(false);
        }
        for (MultiItemEntity multiItemEntity : mTimesToday) {
            TimeBean timeBean = ((TimeBean) multiItemEntity);
            timeBean.setSelected(false);
        }
        edit_place_orders_contact.setText("");
        edit_place_orders_reward.setText("");
        edit_place_orders_detail.setText("");
        this.mTextCategoryContent.setText("未填写");
        sb_place_orders_start_position.setRightText("未填写");
        mSb_place_orders_end_position.setRightText("未填写");
        sb_place_orders_delivery_time.setRightText("未填写");
        mTextCategoryContent.setTextColor(getColor(R.color.color_A6A6A6));
        sb_place_orders_start_position.setRightColor(getColor(R.color.color_A6A6A6));
        mSb_place_orders_end_position.setRightColor(getColor(R.color.color_A6A6A6));
        sb_place_orders_delivery_time.setRightColor(getColor(R.color.color_A6A6A6));
        orderType = -1;
        regionId = -1;
        addressId = -1;
        amount = -1;
        detail = "";
        phone = "";
        serviceEndDate = -1;
        serviceStartDate = -1;
    }


    //获取帮助订单类型
    private void getOrderType() {
        // GET the category list, parse it with Gson into OrderTypeBean and append a non-empty data
        // list to listOrderCategory; parse errors and request failures are only logged.
        EasyHttp.get(this).api(new OrderTypeApi()).tag(this)
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        try {
                            Logger.getInstance().i("onSucceed---->" + result);

                            OrderTypeBean orderTypeBean = new Gson().fromJson(result, OrderTypeBean.class);
                            if (orderTypeBean != null) {


                                if (orderTypeBean.getData() != null && orderTypeBean.getData().size() > 0) {
                                    listOrderCategory.addAll(orderTypeBean.getData());

                                }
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


    /**
     * Only RESULT_OK with request code 1 is handled. One result may carry the end address
     * (addressData, giving addressId) and the start region (regionName with mregionId, giving
     * regionId); each part is applied only when present, so the other position keeps its earlier
     * value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://地址
                    mDataBean = ((MyAddressBean.DataBean) data.getSerializableExtra("addressData"));
                    // A missing mregionId extra defaults to 0, which check() accepts because it
                    // only rejects values below 0.
                    int mregionId = data.getIntExtra("mregionId", 0);
                    String regionName = data.getStringExtra("regionName");
                    if (mDataBean != null && !TextUtils.isEmpty(mDataBean.getRegionName())) {
                        mSb_place_orders_end_position.setRightText(mDataBean.getRegionName() + "-" + mDataBean.getDetail());
                        mSb_place_orders_end_position.setRightColor(getColor(R.color.color_FF810D));
                        addressId = mDataBean.getAddressId();
                    }
                    if (!TextUtils.isEmpty(regionName)) {
                        sb_place_orders_start_position.setRightText(regionName + "");
                        sb_place_orders_start_position.setRightColor(getColor(R.color.color_FF810D));
                        regionId = mregionId;
                    }
                    break;
            }
        }
    }


    /**
     * Builder and listener are created once; later taps reshow the same dialog.
     */
    private void showOrderCategoryDialog() {

        if (mBuilderCategory == null) {
            mBuilderCategory = new OrderCategoryDialog.Builder(getActivity(), listOrderCategory)
                    .setListener(typeListBean ->
                    {
                        this.mTextCategoryContent.setText(typeListBean.getName());
                        this.mTextCategoryContent.setTextColor(getColor(R.color.color_FF810D));
                        // The category value must parse as an int, or parseInt throws inside the
                        // listener.
                        orderType = Integer.parseInt(typeListBean.getValue());
                        // The enter-category row is visible only for code 0.
                        mLinearEnterCategory.setVisibility(orderType == 0 ? View.VISIBLE : View.GONE);
                        String text = "";
                        // Chooses the detail field's hint per code; 70, 80 and 90 share one string
                        // and an unlisted code gets an empty hint.
                        switch (orderType) {
                            case 90:
                                text = getString(R.string.db);
                                break;
                            case 80:
                                text = getString(R.string.db);
                                break;
                            case 70:
                                text = getString(R.string.db);
                                break;
                            case 60:
                                text = getString(R.string.qt);
                                break;
                            case 50:
                                text = getString(R.string.bdx);
                                break;
                            case 40:
                                text = getString(R.string.dyfy);
                                break;
                            case 31:
                                text = getString(R.string.nc_dm);
                                break;
                            case 30:
                                text = getString(R.string.csdm);
                                break;
                            case 11:
                                text = getString(R.string.qkd_d);
                                break;
                            case 10:
                                text = getString(R.string.qkt);
                                break;
                        }
                        edit_place_orders_detail.setHint(text);
                        // A new category invalidates the slot, so the delivery text goes back to
                        // the placeholder and initTime rebuilds both slot lists for the new code.
                        sb_place_orders_delivery_time.setRightText("未填写");
                        sb_place_orders_delivery_time.setRightColor(getColor(R.color.color_A6A6A6));
                        initTime(orderType);
                    });
        }
        mBuilderCategory.show();
    }

    /**
     * Rebuilds mTimesToday and mTimesTomorrow for a category. HealpDateUtil.getDateList returns
     * two lists: index 0 feeds today and index 1 tomorrow. For codes 70, 80 and 90, todayOk
     * becomes true once the clock is past that meal's cutoff (6:30, 11:00, 16:30 today), and then
     * no today slots are offered.
     */
    private void initTime(int orderType) {

        List<List<TimeBean>> dateList;
        // Seconds and milliseconds are zeroed so each cutoff below falls exactly on its minute.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        mTimesToday.clear();
        mTimesTomorrow.clear();
        Date now;
        Date date;
        boolean todayOk;
        switch (orderType) {
            // These codes fall through into default: tomorrow gets index 1, and todayOk is false
            // so today's slots are filtered only by the current time.
            case 10://代取快递
            case 11://代取外卖
            case 30://超市代买
            case 31://奶茶代买
            case 40://代打印
            case 50://搬东西
            case 60://其他

            default:
                dateList = HealpDateUtil.getDateList(7, 0, 23, 00);
                mTimesTomorrow.addAll((dateList.get(1)));
                todayOk = false;
                break;
            case 70://早餐
                now = new Date();
                instance.set(Calendar.MINUTE, 30);
                instance.set(Calendar.HOUR_OF_DAY, 6);
                date = instance.getTime();
                // E.g. at 7:15 the current time is after 6:30, todayOk is true and today's
                // breakfast list ends empty.
                todayOk = now.getTime() > date.getTime();
                dateList = HealpDateUtil.getDateList(7, 0, 9, 0);
                // mTimesToday was cleared at the top, so this check passes and tomorrow's list is
                // always loaded.
                if (mTimesToday.size() < 1) {
                    mTimesTomorrow.addAll(dateList.get(1));
                }
                break;
            case 80://午餐
                now = new Date();
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.HOUR_OF_DAY, 11);
                date = instance.getTime();
                todayOk = now.getTime() > date.getTime();
                dateList = HealpDateUtil.getDateList(11, 40, 13, 40);
                if (mTimesToday.size() < 1) {
                    mTimesTomorrow.addAll(dateList.get(1));
                }

                break;
            case 90://晚餐
                now = new Date();
                instance.set(Calendar.MINUTE, 30);
                instance.set(Calendar.HOUR_OF_DAY, 16);
                date = instance.getTime();
                todayOk = now.getTime() > date.getTime();
                dateList = HealpDateUtil.getDateList(17, 0, 19, 0);
                if (mTimesToday.size() < 1) {
                    mTimesTomorrow.addAll(dateList.get(1));
                }
                break;
        }

        // timeBeans is the list at index 0; when todayOk it is discarded so mTimesToday stays
        // empty.
        List<TimeBean> timeBeans = dateList.get(0);
        if (todayOk) {
            timeBeans = null;
        } else {
            now = new Date();
            // Walking backwards lets remove(ii) drop an item without skipping the next one. The
            // two conditions together remove each slot whose start has passed, whether or not its
            // end has; e.g. at 12:10 a 12:00 to 12:20 slot goes while one starting 12:20 stays.
            for (int ii = timeBeans.size() - 1; ii >= 0; ii--) {
                TimeBean timeBean = timeBeans.get(ii);
                date = timeBean.getStartTime();
                Date date1 = timeBean.getEndTime();
                if (now.getTime() > date.getTime() && now.getTime() > date1.getTime()) {
                    timeBeans.remove(ii);
                }
                if (now.getTime() > date.getTime() && now.getTime() < date1.getTime()) {
                    timeBeans.remove(ii);
                }
            }
        }
        if (timeBeans != null && timeBeans.size() > 0) {
            mTimesToday.addAll(timeBeans);
        }
    }

    /**
     * Opens a new bottom sheet each time, starting on the today tab: mEntities is refilled with
     * today's slots and a new adapter wraps it. The tab, empty-text and list views are kept in
     * fields so onClick and onItemClick can switch tabs and refresh later.
     */
    private void showTimeSelectDialog() {

        today = true;
        mEntities.clear();
        mEntities.addAll(mTimesToday);
        View inflate = View.inflate(getContext(), R.layout.dialog_time_choose, null);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        TextView tv_sure = (TextView) inflate.findViewById(R.id.tv_sure);
        mTvToday = (TextView) inflate.findViewById(R.id.tv_today);
        mTvTomorrow = (TextView) inflate.findViewById(R.id.tv_tomorrow);
        tv_empty = (TextView) inflate.findViewById(R.id.tv_empty);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        mSameRecyclerAdapter = new SameRecyclerAdapter(mEntities);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mSameRecyclerAdapter);
        mSameRecyclerAdapter.setOnItemClickListener(this);
        iv_close.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        mTvToday.setOnClickListener(this);
        mTvTomorrow.setOnClickListener(this);
        mTvToday.setSelected(true);
        // today was set true above, so only the first text of each ternary can appear here; codes
        // other than 70, 80 and 90 leave the message blank.
        if (mEntities.size() < 1) {
            tv_empty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            String text = "";

            switch (orderType) {
                case 90://晚餐
                    text = today ? "今日不可选\n" +
                            "当日晚餐打包仅限00:00- 16:30下单" : "明日不可选\n" +
                            "明日晚餐打包仅限16:30- 24:00下单";
                    break;
                case 80://午餐
                    text = today ? "今日不可选\n" +
                            "当日午餐打包仅限00:00- 11:00下单" : "明日不可选\n" +
                            "明日午餐打包仅限11:00- 24:00下单";
                    break;
                case 70://早餐
                    text = today ? "今日不可选\n" +
                            "当日早餐打包仅限00:00- 6:30下单" : "明日不可选\n" +
                            "当明日餐打包仅限6:30- 24:00下单";
                    break;
            }
            tv_empty.setText(text);
        } else {
            tv_empty.setText("");
            tv_empty.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        mBottomSheetDialog = new BottomSheetDialog(getContext());
        mBottomSheetDialog.setContentView(inflate);
        // After setContentView the inflated view's parent is the sheet container, whose behaviour
        // keeps its collapsed state; the container's background is then made transparent so the
        // layout's own background shows.
        BottomSheetBehavior.from((View) inflate.getParent()).setSkipCollapsed(false);
        Window window = mBottomSheetDialog.getWindow();
        FrameLayout bottomSheetView = window.findViewById(R.id.design_bottom_sheet);
        //设置背景为透明
        bottomSheetView.setBackgroundResource(android.R.color.transparent);
        mBottomSheetDialog.show();
    }

    /**
     * Marks one slot and stores its times. The flags of the active tab's list are cleared first
     * (mEntities holds the same beans), so a mark left on the other tab stays until clearData.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        if (mTvToday != null && !mTvToday.isSelected()) {//去判断
            for (MultiItemEntity multiItemEntity : mTimesTomorrow) {
                TimeBean timeBean = ((TimeBean) multiItemEntity);
                timeBean.setSelected(false);
            }
        } else {
            for (MultiItemEntity multiItemEntity : mTimesToday) {
                TimeBean timeBean = ((TimeBean) multiItemEntity);
                timeBean.setSelected(false);
            }
        }
        // Only clicks from the current dialog's adapter change the selection.
        if (adapter == mSameRecyclerAdapter) {
            for (MultiItemEntity multiItemEntity : mEntities) {
                TimeBean timeBean = ((TimeBean) multiItemEntity);
                timeBean.setSelected(false);
            }
            MultiItemEntity multiItemEntity = mEntities.get(position);
            TimeBean timeBean = (TimeBean) multiItemEntity;
            timeBean.setSelected(true);
            // A choice made on the tomorrow tab is shifted by oneDay on both bounds, e.g. a start
            // of T ms is sent as T + 86,400,000.
            if (today) {
                serviceStartDate = timeBean.getStartTime().getTime();
                serviceEndDate = timeBean.getEndTime().getTime();
            } else {
                serviceStartDate = timeBean.getStartTime().getTime();
                serviceEndDate = timeBean.getEndTime().getTime();
                serviceStartDate += oneDay;
                serviceEndDate += oneDay;
            }

            // The bar shows start and end joined by "-", formatted by TimeUtils.getDateTimeHHmm;
            // replacing the placeholder is what lets check() accept the delivery time.
            sb_place_orders_delivery_time.setRightText(TimeUtils.getDateTimeHHmm(timeBean.getStartTime()) + "-" + TimeUtils.getDateTimeHHmm(timeBean.getEndTime()));
            sb_place_orders_delivery_time.setRightColor(getColor(R.color.color_FF810D));
            mSameRecyclerAdapter.notifyDataSetChanged();
        }

    }



}
