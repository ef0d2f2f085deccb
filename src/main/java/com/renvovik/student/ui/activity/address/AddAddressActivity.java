/*
 * Lets the user create a new address from a region chosen in EndAddressActivity, a typed detail
 * line and an optional tag from a list fetched from the server, then posts it with the user id.
 * initData loads the current user and the tag list. The chosen region arrives in onActivityResult
 * under request code 100 and fills mRegionId and the address label. check() allows the submit only
 * when a region is set and the detail is not blank, and addAddress() posts it. Every finish
 * returns RESULT_OK with a needReflash flag that is true only after a successful post, so the
 * caller reloads only then.
 */
package com.renvovik.student.ui.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.address.AddAddressApi;
import com.renvovik.student.ui.bean.AddressTagBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.UserUtil;
import com.renvovik.student.widget.flow.FlowTagLayout;
import com.renvovik.student.widget.flow.OnTagSelectListener;
import com.renvovik.student.widget.flow.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public final class AddAddressActivity extends MyActivity implements TextWatcher {

    private Button btnSure;
    private View vChoose;
    private TitleBar titleBar;
    private TextView tvAddress;
    private EditText editText;
    private TextView tvEditNum;
    private UserInfoBean mUserInfo;
    private FlowTagLayout flowTagLayout;
    /**
     * Id of the logged-in user, read in initData and sent with the new address.
     */
    private int userId;
    private int addressId;

    private TagAdapter mTagAdapter;
    private String mRegionName;
    private String mTypeName;

    /**
     * Tag names in server order; a tag's index here matches the position FlowTagLayout reports,
     * which is how onItemSelect maps a tap back to its name.
     */
    private List<String> addressList = new ArrayList<>();

    /**
     * -1 means no region has been chosen yet; check() refuses to submit while it holds this value.
     */
    private int mRegionId = -1;
    private String detail;
    /**
     * Selected tag name; it stays null if the user never taps a tag, and null is then passed to
     * setTag.
     */
    private String tag;
    /**
     * Set true only in addAddress's success callback, just before finish(), which puts it into the
     * result intent.
     */
    private boolean needReflash = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        Log.e(TAG, "initView: _____________________" + mUserInfo);
        btnSure = findViewById(R.id.btn_sure);
        vChoose = findViewById(R.id.v_choose);
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("新增地址");
        tvAddress = findViewById(R.id.tv_address);
        editText = findViewById(R.id.editText);
        tvEditNum = findViewById(R.id.tv_edit_num);

        editText.addTextChangedListener(this);

        flowTagLayout = findViewById(R.id.flow_tag_layout);
        mTagAdapter = new TagAdapter<String>(this);
        flowTagLayout.setAdapter(mTagAdapter);
        flowTagLayout.setTagCheckedMode(1);
        flowTagLayout.setNeedInit(false);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // position indexes addressList, which holds the names in the same order the
                // adapter received through onlyAddAll.
                tag = addressList.get(position);
            }
        });

        vChoose.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * 检查必填信息只会能否已经填入地址
     */
    private void check() {
        // Trimmed, so a detail made only of spaces counts as empty.
        detail = editText.getText().toString().trim();

        // The region is checked before the detail text, and either failure stops the submit with a
        // toast.
        if (mRegionId == -1) {
            ToastUtils.show("请输入详细的地址");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.show("请输入详细的地址");
            return;
        }

        addAddress();
    }

    private void addAddress() {
        EasyHttp.post(this)
                .api(new AddAddressApi()
                        .setDetail(detail)
                        .setRegionId(mRegionId)
                        .setTag(tag)
                        .setUserId(userId)
                )
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> result) {
                        super.onSucceed(result);
                        Logger.getInstance().d("onSucceed-------->" + result.toString());
                        ToastUtils.show("地址添加成功");
                        // Must be set before finish(), because finish() copies it into the result
                        // the address list reads.
                        needReflash = true;
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().d("onFail-------->" + e);
                    }
                });
    }

    @Override
    protected void initData() {
        // Must run before any submit, since userId comes from here; the tag request starts after
        // it.
        mUserInfo = UserUtil.getUserInfo();
        userId = mUserInfo.getId();
        getTagsInfo();
    }

    private void getTagsInfo() {
        EasyHttp.get(this)
                .api("/addressTag")
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        try {
                            // Any parse problem, including a missing data list, is caught below
                            // and leaves the tags empty, so the form still works without a tag.
                            AddressTagBean addressTagBean = JSON.parseObject(result, AddressTagBean.class);
                            List<AddressTagBean.Data> data = addressTagBean.getData();
                            for (AddressTagBean.Data dataBean : data) {
                                addressList.add(dataBean.getTagName());
                            }
                            mTagAdapter.onlyAddAll(addressList);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().d("onFail---getTagsInfo----->" + e);
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the region picker with request code 100, whose result is read in
            // onActivityResult.
            case R.id.v_choose:
                EndAddressActivity.toNextActivity(this);
                break;
            case R.id.btn_sure:
                check();
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String trim = s.toString().trim();
        // Shows the trimmed length against 50; for example "  abc " shows 3/50.
        tvEditNum.setText(trim.length() + "/50");
    }

    @Override
    public void finish() {
        // Overridden so every exit, including the back button, reports RESULT_OK together with the
        // needReflash flag.
        Intent intent = new Intent();
        intent.putExtra("needReflash", needReflash);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // EndAddressActivity always puts mregionId, so the default 0 is not used on its
                // path; leaving the picker without a choice returns -1, which keeps check()
                // blocking.
                mRegionId = data.getIntExtra("mregionId", 0);
                mRegionName = data.getStringExtra("regionName");
                tvAddress.setText(mRegionName);
            }
        }
    }

    public static void toNextActivity(Activity activity){
        Intent intent = new Intent(activity, AddAddressActivity.class);
        // Request code 100 is what MyAddressActivity's onActivityResult checks before reading
        // needReflash.
        activity.startActivityForResult(intent,100);
    }
}
