/*
 * Builds the account-deletion screen: a two-column grid of seven selectable reasons, with a footer
 * that holds the phone field, the code field and the get-code button. The phone field drives the
 * get-code button, which requests an SMS code and then runs a 60-second countdown on that button.
 * The delete button opens a confirm dialog, and only its confirm path calls logoutUser, which
 * sends the entered code and the reason at mPosition. onItemClick keeps mPosition and the items'
 * flags in step, so logoutUser always reads the last tapped reason.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.student.SendSmsCodeApi;
import com.renvovik.student.http.request.userhome.LogoutUserAccApi;
import com.renvovik.student.ui.adapter.user.LogoutUserAdapter;
import com.renvovik.student.ui.bean.LogoutUserBean;
import com.renvovik.student.ui.dialog.SummitCLDialog;
import com.renvovik.student.ui.util.DownTimer;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TipsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销账号
 */
public class LogoutUserActivity extends MyActivity implements
        BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRecyclerViewItem;
    private AppCompatEditText mEditTextPhone;
    private AppCompatEditText mEditTextCode;
    private AppCompatButton mButtonGetCode;
    private Button mButtonLogoutUser;
    /**
     * Filled once in initData and then shared with the adapter; mPosition indexes into this list.
     */
    private List<LogoutUserBean> logoutStrs = new ArrayList<>();
    private LogoutUserAdapter logoutUserAdapter;
    private View footView;
    /**
     * Overwritten in logoutUser from the reason at mPosition before every request, so this
     * starting value is never sent as it stands.
     */
    private String logoutInfo ="其他";


    public static void toNextActivity(Context context) {
        context.startActivity(new Intent(context, LogoutUserActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.logout_view;
    }

    @Override
    protected void initView() {
        mRecyclerViewItem = findViewById(R.id.rec_logout_item);
        // The footer is inflated without a parent, so its views can be looked up here before
        // initData attaches it to the adapter.
        footView = View.inflate(this, R.layout.logout_user_footview_view, null);

        mEditTextPhone = footView.findViewById(R.id.edit_text_phone);
        mEditTextCode = footView.findViewById(R.id.et_verification_code);
        mButtonGetCode = footView.findViewById(R.id.button_get_verification_code);
        mButtonLogoutUser = findViewById(R.id.btn_logout_user);
        setOnClickListener(mButtonGetCode, mButtonLogoutUser);
        mEditTextPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reformats the field on each change; getMobileNumber removes the inserted spaces,
                // so checks and requests get the bare digits.
                NumberFormat.mobileFormat(mEditTextPhone, s.toString().trim());     //格式化手机号

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 验证码按钮可见性
                if (getMobileNumber().length() > 0) {
                    // The button is only ever made visible here, so it stays shown after the field
                    // is cleared.
                    mButtonGetCode.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 获取手机号
     */
    private String getMobileNumber() {
        return mEditTextPhone.getText().toString().replace(" ", "").trim();
    }

    /**
     * 获取验证码
     */
    private String getVerificationCode() {
        return mEditTextCode.getText().toString().trim();
    }

    @SingleClick
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_get_verification_code:
                // 发送验证码
                if (TipsUtils.checkMobile(getMobileNumber())) {
                    requestVerificationCode();
                }
                break;
            case R.id.btn_logout_user:
                // Deletion runs only from onConfirm; cancel and the text callback do nothing, so
                // dismissing the dialog leaves the account as it is.
                new SummitCLDialog.Builder(this)
                        .setTitle("")
                        .setContentTxt("请谨慎您的操作，一旦注销后将无法登录，同时账户上所有数据将被清空")
                        .setConfirm("是")
                        .setCancel("否")
                        .setListener(new SummitCLDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String name) {
                                logoutUser();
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
        }
    }

    /**
     * Index of the selected reason. It starts at 6, the last of the seven reasons, so a user who
     * never taps an item sends that one.
     */
    int mPosition = 6;

    /**
     * 注销用户
     */
    final void logoutUser() {
        String verificationCode = getVerificationCode();
        // Reads the reason from mPosition, not from the flags, so mPosition must stay a valid
        // index into logoutStrs.
        logoutInfo = logoutStrs.get(mPosition).getLogoutName();
        // An empty or blank code stops here with a toast, and no request is made.
        if (!TextUtils.isEmpty(verificationCode)) {
            EasyHttp.post(this).tag(this)
                    .api(new LogoutUserAccApi().setLogoutCode(verificationCode).setLogoutInfo(logoutInfo))
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            super.onSucceed(data);
                            try {
                                Logger.getInstance().i("result------>" + data.getData());
                                String success = data.getSuccess();
                                // TextUtils.equals returns false for a null flag, so the screen
                                // closes only when the server sends exactly "true"; any other
                                // answer leaves it open.
                                if (TextUtils.equals("true", success)) {
                                    finish();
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
        } else {
            toast("请输入验证码");
        }
    }

    /**
     * 发送验证码
     */
    private void requestVerificationCode() {
        EasyHttp.post(this).tag(this)
                .api(new SendSmsCodeApi()
                        .setPhone(getMobileNumber())
                        .setSmsType(4))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("result------>" + data.getData());
                            String success = data.getSuccess();
                            // The countdown starts only on a "true" success flag, so a refused
                            // request leaves the button free to tap again.
                            if (TextUtils.equals("true", success)) {
                                // 倒计时逻辑
                                DownTimer.with(LogoutUserActivity.this)
                                        .time(60L)
                                        .into(mButtonGetCode);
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

    @Override
    protected void initData() {
        String[] strings = {"不好玩/不适合我", "未达到我的预期", "个人原因", "质量问题", "产品性能问题", "换手机", "其他"};
        // The bound 7 matches the length of strings; every item starts unselected.
        for (int i = 0; i < 7; i++) {
            LogoutUserBean logoutUserBean = new LogoutUserBean();
            logoutUserBean.setLogoutName(strings[i]);
            logoutUserBean.setFlag(false);
            logoutStrs.add(logoutUserBean);
        }
        mRecyclerViewItem.setLayoutManager(new GridLayoutManager(this, 2));
        logoutUserAdapter = new LogoutUserAdapter();
        // The footer is added before the adapter is set, so the phone and code fields appear below
        // all seven reasons.
        logoutUserAdapter.addFooterView(footView);
        mRecyclerViewItem.setAdapter(logoutUserAdapter);
        logoutUserAdapter.setNewData(logoutStrs);
        logoutUserAdapter.notifyDataSetChanged();
        logoutUserAdapter.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clears the old selection before setting the new one. For example, a first tap on
        // position 2 clears index 6, flags index 2 and sets mPosition to 2, so exactly one item is
        // flagged.
        logoutStrs.get(mPosition).setFlag(false);
        logoutStrs.get(position).setFlag(true);
        mPosition = position;
        // 重新刷新数据
        logoutUserAdapter.notifyDataSetChanged();
    }
}
