/*
 * Shows one help order's details above a chat with the person who created it, for the side that
 * carries the order out. initData reads the order bean from the intent, loads the full detail from
 * "order/{id}" and opens a single chat with the creator; each detail load then runs initDetail,
 * which fills the header and shows or hides the action buttons by order status. onClick routes
 * each tap: submitting the reward, entering an expense with a proof image, dialing, complaining,
 * or finishing the order with a code. The expense path runs addAmount, then getQiNiuToken, then
 * uploadImg, and each successful upload calls submit; mItemList, urlPath and amount carry state
 * between these asynchronous steps.
 */
package com.renvovik.student.ui.activity.help;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import cn.brimetec.chat.kit.GlideApp;
import cn.brimetec.chat.kit.mm.TakePhotoActivity;
import cn.wildfirechat.model.Conversation;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyApplication;
import com.renvovik.student.helper.KeyboardUtils;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.help.UpdateAmountApi;
import com.renvovik.student.http.request.student.GetQNTokenApi;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.activity.chat.ChatImActivity;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.ChoosePhotoTypeDialog;
import com.renvovik.student.ui.dialog.InputDialog;
import com.renvovik.student.ui.dialog.SummitCLDialog;
import com.renvovik.student.ui.util.GlideEngine;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TimeUtils;
import com.renvovik.student.ui.util.UserAllAuth;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 帮帮订单细节
 */
public class OrderWithImLeftActivity extends ChatImActivity {

    /**
     * Request code for the camera screen; the gallery uses the literal 188 and the permission
     * request uses 10100, so onActivityResult must keep matching these same values.
     */
    private static final int REQUEST_TAKE_PHOTO = 10080;
    private TitleBar titleBar;
    private AppCompatImageView ivHelpOrdersAvatar;
    private AppCompatTextView tvHelpOrdersTitle;
    private AppCompatTextView tvHelpOrdersSentTime;
    private AppCompatTextView tvHelpOrdersCoin;
    private AppCompatTextView tvHelpOrdersLocation;
    private TextView tvOrderCode;
    private View ll_add_summit_sy;
    private View ivCall;
    private View tvAddMount;
    private View tvOrderComplete;
    private View ivWarming;
    private TextView tv_add_mount;
    private LinearLayout ll_head_content;
    private TextView mTextViewSCicon;
    private TextView mTextViewDelicon;
    private LinearLayout v_add_amount;
    private AppCompatEditText et_add_amount;
    /**
     * Set only by a successful detail load; onClick ignores every tap while it is still null.
     */
    private OrdetailBean mOrdetailBean;   // 订单详情
    /**
     * Amount in yuan as typed, stored by addAmount and read later by submit, since the token and
     * upload callbacks cannot pass it along.
     */
    private float amount;
    private boolean hasAmountNotPay = false;
    /**
     * When set together with hasAmountNotPay, opening the expense panel pre-fills its amount, and
     * changeAmount reads its fee id.
     */
    private OrdetailBean.HelpFeeInfosBean mHelpFeeInfoNoPay;    // 已产生费用
    /**
     * Local paths of the chosen proof images; a non-empty list switches the upload label to view
     * mode, and uploadImg sends every entry.
     */
    private ArrayList<String> mItemList = new ArrayList<>();
    private List<String> mUploadImgKey = new ArrayList<>();
    private CardView cv_sure;
    private TextView tv_fx_ts;  // 风险提示
    /**
     * Key of the most recently uploaded image, written by the upload callback and sent by submit
     * as imageKey.
     */
    private String urlPath = null;

    /**
     * Passes the bean as the serializable extra "ordetailBean", which initData requires; only its
     * order id and creator info are read from it.
     */
    public static void toNextActivity(Context context, OrdetailBean orderBean) {
        Intent intent = new Intent(context, OrderWithImLeftActivity.class);
        intent.putExtra("ordetailBean", orderBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_left_order_with_im;
    }

    /**
     * Every clickable view registers this activity as its listener, so all taps arrive at onClick
     * below and are told apart by view id.
     */
    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        ivHelpOrdersAvatar = findViewById(R.id.iv_help_orders_avatar);
        tvHelpOrdersTitle = findViewById(R.id.tv_help_orders_title);
        tvHelpOrdersSentTime = findViewById(R.id.tv_help_orders_sent_time);
        tvHelpOrdersCoin = findViewById(R.id.tv_help_orders_coin);
        tvHelpOrdersLocation = findViewById(R.id.tv_help_orders_location);
        tvOrderCode = findViewById(R.id.tv_order_code);
        ll_head_content = findViewById(R.id.ll_head_content);
        tv_fx_ts = findViewById(R.id.tv_fx_ts);
        mTextViewSCicon = findViewById(R.id.tv_sc_ph_1);
        mTextViewDelicon = findViewById(R.id.tv_sc_ph_2);

        // 操作
        ivCall = findViewById(R.id.ll_call);
        tvAddMount = findViewById(R.id.ll_add_mount);
        tvOrderComplete = findViewById(R.id.ll_order_complete);
        ivWarming = findViewById(R.id.ll_warming);

        v_add_amount = findViewById(R.id.v_add_amount);
        tv_add_mount = findViewById(R.id.tv_add_mount);
        ll_add_summit_sy = findViewById(R.id.ll_add_summit_sy);
        et_add_amount = findViewById(R.id.et_add_amount);
        cv_sure = findViewById(R.id.cv_sure);

        ll_head_content.setOnClickListener(this);
        ll_add_summit_sy.setOnClickListener(this);
        mTextViewSCicon.setOnClickListener(this);
        mTextViewDelicon.setOnClickListener(this);
        cv_sure.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        tvAddMount.setOnClickListener(this);
        tvOrderComplete.setOnClickListener(this);
        ivWarming.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra must be present: a missing one leaves bean null and the next line throws. The
        // displayed detail comes from the network, not from this bean.
        OrdetailBean bean = (OrdetailBean) getIntent().getSerializableExtra("ordetailBean");
        getOrderDetail(bean.getOrderId());
        UserInfoBean userInfoBean = bean.getCreateUserInfo();
        if (userInfoBean != null) {
            try {
                // The chat target is the creator's id as text, built alongside the order id; any
                // failure here is only printed, so the order header still works without the chat.
                Conversation conversation = new Conversation(Conversation.ConversationType.Single, userInfoBean.getId() + "", bean.getOrderId());
                Logger.getInstance().i("OrderWithImLeftActivity --- userInfoBean.getId()---" + userInfoBean.getId());
                afterViews(conversation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getOrderDetail(int id) {
        // Tagging the request with this activity ties it to this screen in EasyHttp; the same call
        // also reloads the header after a fee is added or changed.
        EasyHttp.get(this).api("order/" + id).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                Logger.getInstance().i("onSucceed---->" + result);
                Gson gson = new Gson();
                // The fastjson body is written back to JSON text and parsed again by Gson into the
                // bean, so field names must match OrdetailBean; a null data part throws inside
                // this callback.
                mOrdetailBean = gson.fromJson(result.getData().toJSONString(), OrdetailBean.class);
                if (null != mOrdetailBean) {
                    initDetail();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    private void initDetail() {
        if (mOrdetailBean != null) {
            // Both service dates are epoch milliseconds, shown as hour and minute only, for
            // example "09:00-11:30送达".
            Date serviceStartDate = new Date(mOrdetailBean.getServiceStartDate());
            String serviceStartTime = TimeUtils.getDateTimeHHmm(serviceStartDate);
            Date serviceEndDate = new Date(mOrdetailBean.getServiceEndDate());
            String serviceEndTime = TimeUtils.getDateTimeHHmm(serviceEndDate);
            // This local int hides the float field of the same name and is shown through
            // NumberFormat.moneyForY with the yuan suffix.
            int amount = mOrdetailBean.getAmount();
            int status = mOrdetailBean.getStatus();
            String statusName = mOrdetailBean.getStatusName();
            // Only status 60 together with the paid label shows the finish button and hides the
            // reward, expense and risk-tip controls; every other case shows those controls, hides
            // both proof labels and leaves the finish button as it was.
            if (status == 60 && "已支付".equals(statusName)) {
                ll_add_summit_sy.setVisibility(View.GONE);
                tvAddMount.setVisibility(View.GONE);
                tv_fx_ts.setVisibility(View.GONE);
                tvOrderComplete.setVisibility(View.VISIBLE);
            } else {
                ll_add_summit_sy.setVisibility(View.VISIBLE);
                tvAddMount.setVisibility(View.VISIBLE);
                tv_fx_ts.setVisibility(View.VISIBLE);
                mTextViewSCicon.setVisibility(View.GONE);
                mTextViewDelicon.setVisibility(View.GONE);
            }
            tv_add_mount.setText("产生费用");
            titleBar.setTitle(mOrdetailBean.getOrderTypeName());
            UserInfoBean userInfoBean = mOrdetailBean.getCreateUserInfo();
            if (userInfoBean != null) {
                GlideApp.with(getContext())
                        .load(userInfoBean.getAvatar())
                        .placeholder(R.drawable.avatar_placeholder_ic)
                        .error(R.drawable.avatar_placeholder_ic)
                        .circleCrop()
                        .into(ivHelpOrdersAvatar);
            }
            tvHelpOrdersTitle.setText(mOrdetailBean.getOrderTypeName());
            tvHelpOrdersSentTime.setText(serviceStartTime + "-" + serviceEndTime + "送达");
            tvHelpOrdersCoin.setText(NumberFormat.moneyForY(amount) + "元");
            tvHelpOrdersLocation.setText(mOrdetailBean.getStartRegionName() + "—" + mOrdetailBean.getEndRegionName());
            tvOrderCode.setText("订单编号:" + mOrdetailBean.getOrderCode());
        }
    }


    @Override
    public void onClick(View view) {
        // Every action below reads the loaded detail, so taps before the first successful load do
        // nothing.
        if (mOrdetailBean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_head_content:
                // Opens the full order page for this order id, passing the mode value 1.
                OrderDetailActivity.instance(getContext(), mOrdetailBean.getOrderId(), 1);
                break;
            // Confirming this dialog calls submitFee with no input; the dialog text is ignored.
            case R.id.ll_add_summit_sy:
                // 提交酬劳
                new SummitCLDialog.Builder(this)
                        .setTitle("")
                        .setContentTxt("请谨慎您的操作，一旦提交酬劳，下单人将只支付基本酬劳费用，不可以修改和产生费用")
                        // 确定按钮文本
                        .setConfirm("是")
                        // 取消按钮文本
                        .setCancel("否")
                        .setListener(new SummitCLDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                submitFee();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }

                            @Override
                            public void onTxtLis() {

                            }
                        })
                        .show();
                break;
            case R.id.cv_sure:
                // Text that does not parse counts as 0, so "abc", "0" and "-3" all get the same
                // toast, while "12.5" passes on to the confirm dialog.
                final String trim = et_add_amount.getText().toString().trim();
                float value;
                try {
                    value = Float.parseFloat(trim);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                if (TextUtils.isEmpty(trim) || value <= 0) {
                    ToastUtils.show("请输入正确的金额");
                    return;
                }
                new SummitCLDialog.Builder(this)
                        .setTitle("")
                        .setContentTxt("请谨慎您的操作，一旦提交不能修改，并确保与下单人确认好费用，再购买物品")
                        // 确定按钮文本
                        .setConfirm("是")
                        // 取消按钮文本
                        .setCancel("否")
                        .setListener(new SummitCLDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                // Hides the entry panel and both proof labels before the upload
                                // starts; a missing proof is caught inside addAmount.
                                v_add_amount.setVisibility(View.GONE);
                                mTextViewSCicon.setVisibility(View.GONE);
                                mTextViewDelicon.setVisibility(View.GONE);
                                KeyboardUtils.hideKeyboard(et_add_amount);
                                // Re-parses the same trimmed text the check above already
                                // accepted, so no exception is expected here.
                                addAmount(Float.parseFloat(trim));
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }

                            @Override
                            public void onTxtLis() {

                            }
                        })
                        .show();
                break;
            case R.id.tv_sc_ph_1:
                scPingzIcon();
                break;
            case R.id.tv_sc_ph_2:
                delPingzIcon();
                break;
            case R.id.ll_add_mount:
                // Toggles the entry panel and the upload label together; the field is cleared on
                // every toggle, then pre-filled when an unpaid fee exists.
                if (v_add_amount.getVisibility() == View.VISIBLE) {
                    v_add_amount.setVisibility(View.GONE);
                    mTextViewSCicon.setVisibility(View.GONE);
                } else {
                    v_add_amount.setVisibility(View.VISIBLE);
                    mTextViewSCicon.setVisibility(View.VISIBLE);
                }
                et_add_amount.setText("");
                if (hasAmountNotPay && mHelpFeeInfoNoPay != null) {
                    et_add_amount.setText(mHelpFeeInfoNoPay.getAmount() + "");
                }
                break;
            case R.id.ll_call:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent callPhone = new Intent(Intent.ACTION_DIAL);
                Uri phoneData = Uri.parse("tel:" + mOrdetailBean.getPhone());
                callPhone.setData(phoneData);
                startActivity(callPhone);
                break;
            case R.id.ll_order_complete:
                // The code must parse as an int: "0123" becomes 123, while letters or values
                // beyond the int range get the error toast and nothing is sent.
                InputDialog.Builder builder = new InputDialog.Builder(this);
                builder.setInputType();
                builder.settititle("请输入帮帮码");
                builder.setListener(new InputDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String content) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show("请输入帮帮码");
                            return;
                        }
                        int code;
                        try {
                            code = Integer.parseInt(content);
                        } catch (NumberFormatException e) {
                            ToastUtils.show("请输入正确的帮帮码");
                            return;
                        }
                        completeOrder(code);
                    }
                });
                builder.show();
                break;
            case R.id.ll_warming:
                // Opens the complaint screen for this order with type value 2.
                ComplaintActivity.toNextActivity(this, 2, mOrdetailBean.getOrderId());
                break;
        }
    }

    /**
     * Clearing first always leaves the list empty, so this always restores the upload label and
     * hides the delete label.
     */
    private void delPingzIcon() {
        mItemList.clear();
        if (mItemList.size() > 0) {
            this.mTextViewSCicon.setText("查看凭证");
            this.mTextViewDelicon.setVisibility(View.VISIBLE);
        } else {
            this.mTextViewSCicon.setText("上传凭证");
            mTextViewDelicon.setVisibility(View.GONE);
        }
    }

    /**
     * With a proof present this previews the list from index 0; otherwise it opens the
     * camera-or-gallery chooser.
     */
    private void scPingzIcon() {
        if (mItemList.size() > 0) {
            ImagePreviewActivity.start(getContext(), mItemList, 0, new ImageView(getApplicationContext()));
        } else {
            showDialogImage();
        }
    }

    private void showDialogImage() {
        new ChoosePhotoTypeDialog.Builder(getActivity())
                .setPhotoName("照片")
                .setListener(new ChoosePhotoTypeDialog.OnListener() {
                    @Override
                    public void onTakePicture(BaseDialog dialog) {
                        // Both audio and camera are requested, but only the camera grant is
                        // checked before opening the photo screen; below API 23 a missing grant
                        // does nothing.
                        String permisson[] = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            if (checkPermission(Manifest.permission.CAMERA)) {
                                toTakePhotoActivity();
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(permisson, 10100);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSelectPicture(BaseDialog dialog) {
                        // The gallery allows any media type and one item, with result code 188;
                        // handleSelectImg later keeps only JPEG images.
                        PictureSelector.create(OrderWithImLeftActivity.this)
                                .openGallery(PictureMimeType.ofAll())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .maxSelectNum(1)
                                .forResult(188);
                    }
                })
                .show();
    }

    private void toTakePhotoActivity() {
        Intent intent = new Intent(getActivity(), TakePhotoActivity.class);
        intent.putExtra("MODE_CAPTURE_AND_RECORDER", 257);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 检查权限
     */
    public boolean checkPermission(String permission) {
        // Checks the permission for this process through the activity context, so the result
        // reflects grants this app holds.
        int result = getActivity().checkCallingOrSelfPermission(permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the labels keep their current state.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                handleSelectImg(data);
                if (mItemList.size() > 0) {
                    this.mTextViewSCicon.setText("查看凭证");
                    this.mTextViewDelicon.setVisibility(View.VISIBLE);
                } else {
                    this.mTextViewSCicon.setText("上传凭证");
                    mTextViewDelicon.setVisibility(View.GONE);
                }
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // take_photo defaults to true when absent, so only an explicit false counts as
                // video and is rejected; a photo replaces the whole list with its single path.
                String items = data.getStringExtra("path");
                boolean isPhoto = data.getBooleanExtra("take_photo", true);
                if (!isPhoto) {
                    toast("不支持视频");
                } else {
                    mItemList.clear();
                    mItemList.add(items);
                    Logger.getInstance().i("视频地址--》" + items);
                }
                if (mItemList.size() > 0) {
                    this.mTextViewSCicon.setText("查看凭证");
                    this.mTextViewDelicon.setVisibility(View.VISIBLE);
                } else {
                    this.mTextViewSCicon.setText("上传凭证");
                    mTextViewDelicon.setVisibility(View.GONE);
                }
            }
        }
    }

    // 处理选择的图片
    private void handleSelectImg(Intent data) {
        // Removes the first "key_img_add" placeholder if present, then appends each JPEG's real
        // path; any other MIME type, even PNG, gets the video toast. Entries are appended, not
        // replacing earlier ones.
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (result == null || result.isEmpty()) {
            return;
        }
        for (int i = 0; i < mItemList.size(); i++) {
            if (TextUtils.equals(mItemList.get(i), "key_img_add")) {
                mItemList.remove(i);
                break;
            }
        }

        for (LocalMedia media : result) {
            if ("image/jpeg".equalsIgnoreCase(media.getMimeType())) {
                mItemList.add(media.getRealPath());
            } else {
                toast("不支持视频");
            }
        }
    }

    private void submitFee() {
        // This callback takes the raw JSONObject, not the HttpData wrapper, and treats success
        // only when the "success" field reads as the text "true"; otherwise its "code" goes to
        // UserAllAuth.
        EasyHttp.post(this).api("v2/order/" + mOrdetailBean.getOrderId() + "/submitFee").tag(this).request(new HttpCallback<JSONObject>(this) {
            @Override
            public void onSucceed(JSONObject jsonObject) {
                try {
                    Logger.getInstance().i("onSucceed---->" + jsonObject.toJSONString());
                    if (jsonObject != null) {
                        String status = jsonObject.getString("success");
                        if ("true".equals(status)) {
                            ToastUtils.show("提交成功");
                            // A successful submit switches the controls to the same state
                            // initDetail shows for a paid order.
                            ll_add_summit_sy.setVisibility(View.GONE);
                            tvAddMount.setVisibility(View.GONE);
                            tv_fx_ts.setVisibility(View.GONE);
                            mTextViewSCicon.setVisibility(View.GONE);
                            mTextViewDelicon.setVisibility(View.GONE);
                            tvOrderComplete.setVisibility(View.VISIBLE);
                        } else {
                            String code = jsonObject.getString("code");
                            UserAllAuth.getInstance().exceptionIntentAuth(code, getActivity());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.getInstance().e("e---->" + e.getMessage());
            }

        });
    }

    private void getQiNiuToken() {
        EasyHttp.get(this)
                .tag(this)
                .api(new GetQNTokenApi().setIsPrivate(0))
                .request(new HttpCallback<HttpData<JsonObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JsonObject> data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("getQiNiuToken---->" + data.getData());
                            // The token is read from the "token" member of the data object; a
                            // missing member throws and is only printed.
                            String token = data.getData().get("token").getAsString();
                            Logger.getInstance().i("getQiNiuToken--token-->" + token);
                            uploadImg(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().e(e.getMessage());
                        // Hides the progress dialog that addAmount opened, since no upload will
                        // follow.
                        toast("发布失败");
                        hideDialog();
                    }
                });
    }

    private void uploadImg(String token) {
        // Uploads each path under a fresh random UUID key; every successful upload overwrites
        // urlPath and calls submit, so two paths lead to two fee posts.
        for (String path : mItemList) {
            Logger.getInstance().i("qiniu path " + path);
            MyApplication.getUploadManager().put(path, UUID.randomUUID().toString(), token,
                    (key, info, res) -> {
                        if (info.isOK()) {
                            Logger.getInstance().i("qiniu Upload Success" + key);
                            urlPath = key;
                            submit();
                        } else {
                            toast("发布失败");
                            hideDialog();
                            Logger.getInstance().i("qiniu Upload Fail");
                        }
                        Logger.getInstance().e("qiniu" + key + ",\r\n " + info + ",\r\n " + res);
                    }, null);
        }
    }

    // 新增费用
    private void addAmount(float amount) {
        // Kept in the field for submit. An empty proof list stops here with a toast, before any
        // progress dialog or network call.
        this.amount = amount;
        if (mItemList.isEmpty()) {
            toast("请上传产生费用凭证");
            mTextViewSCicon.setVisibility(View.GONE);
            mTextViewDelicon.setVisibility(View.GONE);
            return;
        }
        // The progress dialog stays up until a submit callback, an upload failure or a token
        // failure hides it.
        showDialog("提交中，请稍等！");
        getQiNiuToken();
    }

    private void submit() {
        Map<String, Object> map = new HashMap<>();
        // The server receives the amount in cents as a float, so 12.5 yuan is sent as 1250.0.
        map.put("amount", amount * 100);
        map.put("imageKey", urlPath);
            EasyHttp.post(this)
                    .api("v2/order/" + mOrdetailBean.getOrderId() + "/goodsFee")
                    .body(map)
                    .tag(this)
                    .request(new HttpCallback<HttpData<JSONObject>>(this) {

                        @Override
                        public void onSucceed(HttpData<JSONObject> data) {
                            super.onSucceed(data);
                            // Reloads the detail so the header and buttons reflect the new fee,
                            // then shows the finish button.
                            getOrderDetail(mOrdetailBean.getOrderId());
                            mTextViewSCicon.setVisibility(View.GONE);
                            mTextViewDelicon.setVisibility(View.GONE);
                            tvOrderComplete.setVisibility(View.VISIBLE);
                            hideDialog();
                            toast("提交费用成功");
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            Logger.getInstance().i("e---->" + e.getMessage());
                            hideDialog();
                        }
                    });
    }

    /**
     * Needs the unpaid fee and the creator info to be loaded, since it reads the fee id and the
     * creator id; on success it reloads the detail.
     */
    private void changeAmount(int amount) {
        EasyHttp.post(this)
                .api(new UpdateAmountApi()
                        .setAmount(amount)
                        .setFeeId(mHelpFeeInfoNoPay.getFeeId())
                        .setUserId(mOrdetailBean.getCreateUserInfo().getId()))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        getOrderDetail(mOrdetailBean.getOrderId());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    private void completeOrder(int verifyCode) {
        // Clears the expense field before sending; on success the toast shows and this screen
        // closes, while failures are only logged and the screen stays open.
        et_add_amount.setText("");
        Map<String, Object> params = new HashMap();
        params.put("verifyCode", verifyCode);
        EasyHttp.post(this)
                .api("v2/order/" + mOrdetailBean.getOrderId() + "/finish")
                .body(params)
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        ToastUtils.show("订单已完成");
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
