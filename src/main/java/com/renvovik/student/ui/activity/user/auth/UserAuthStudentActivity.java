/*
 * Collects photos of both sides of a student card, uploads them to cloud storage and submits the
 * resulting keys with the user's school code and an optional inviter phone. onClick sends image
 * taps to the picker, whose result arrives in onActivityResult; the clcickleft/clcickright flags
 * tell that callback which side was tapped. Each side's local path is kept in imageUrl_left or
 * imageUrl_right. The submit button validates, getQiNiuToken fetches an upload token, uploadImg
 * sends both files, and the second successful upload triggers postAuthStudentData, which closes
 * the screen on success. A rejected earlier result passed in the starting intent is shown as a
 * status line.
 */
package com.renvovik.student.ui.activity.user.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyApplication;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.set.PostAuthInfoStudentApi;
import com.renvovik.student.http.request.student.GetQNTokenApi;
import com.renvovik.student.ui.bean.StudentAuthResultBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.GlideEngine;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.UserUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 *
 * 学生认证：七牛
 */
public class UserAuthStudentActivity extends MyActivity {

    private TextView tvSchoolName, tvStatus;
    private AppCompatEditText mAppCompatEditTextPhone;
    private ImageView ivAddStudentLeft, ivDeletedStudentLeft, ivAddStudentRight, ivDeletedStudentRight;
    public final static int REQUEST_SELECT_PHOTO = 10010;
    /**
     * Local file path of the chosen photo for each side; empty means no photo, which both allows
     * the add tap to open the picker and blocks submission.
     */
    private String imageUrl_left = "";
    private String imageUrl_right = "";
    /**
     * Keys from this submit's successful uploads; the submit request starts when this holds 2.
     */
    private List<String> mUploadImgKey = new ArrayList<>();
    /**
     * Filled from the cached user in initData and sent with the submit.
     */
    private String mSchoolCode;
    private CardView btnSure;
    private LinearLayout mLinearLayoutPhone;
    private CheckBox mCkeckbox;
    /**
     * Mirrors the checkbox; the inviter phone field is read on submit only when this is true,
     * otherwise phone is sent as null.
     */
    private boolean isCkeckbox;
    /**
     * The logged-in user's own phone from cached user_info, compared on submit so it cannot be
     * entered as the inviter; stays null when the cache has no phone.
     */
    private String myPhone;
    private String phone;

    /**
     * The bean travels as a Serializable extra and is read back in initData to show the rejection
     * reason; passing null hides the status line.
     */
    public static void toNextActivity(Context activity, StudentAuthResultBean bean) {
        Intent intent = new Intent(activity, UserAuthStudentActivity.class);
        intent.putExtra("result", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Read from the cache with an emptiness and null check, so a missing user leaves myPhone
        // null instead of failing.
        String userInfo = CacheDateEngine.getInstance().get("user_info");
        UserInfoBean infoBean = null;
        if (!TextUtils.isEmpty(userInfo)){
            infoBean = JSON.parseObject(userInfo, UserInfoBean.class);
            if (infoBean!=null&&!TextUtils.isEmpty(infoBean.getPhone())){
                myPhone = infoBean.getPhone();
            }
        }
        tvSchoolName = findViewById(R.id.tv_school_name);
        ivAddStudentLeft = findViewById(R.id.iv_add_student_left);
        ivDeletedStudentLeft = findViewById(R.id.iv_deleted_student_left);
        ivAddStudentRight = findViewById(R.id.iv_add_student_right);
        ivDeletedStudentRight = findViewById(R.id.iv_deleted_student_right);
        tvStatus = findViewById(R.id.tv_status);
        btnSure = findViewById(R.id.btn_sure);
        mLinearLayoutPhone = findViewById(R.id.ll_yqr_phone);
        mCkeckbox = findViewById(R.id.cb_check_sel);
        mAppCompatEditTextPhone = findViewById(R.id.edit_text_phone);

        // Toggling only shows or hides the inviter row; text typed there stays in the field while
        // hidden but is ignored on submit.
        mCkeckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCkeckbox = isChecked;
                if (isCkeckbox){
                    mLinearLayoutPhone.setVisibility(View.VISIBLE);
                }else {
                    mLinearLayoutPhone.setVisibility(View.GONE);
                }
            }
        });

        // The activity itself handles all five clicks in onClick.
        ivAddStudentLeft.setOnClickListener(this);
        ivDeletedStudentLeft.setOnClickListener(this);
        ivAddStudentRight.setOnClickListener(this);
        ivDeletedStudentRight.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        UserInfoBean infoBean = UserUtil.getUserInfo();
        mSchoolCode = infoBean.getSchoolCode();
        // The school name set here is later read back from the TextView by the submit check, so an
        // empty name blocks submission.
        tvSchoolName.setText(infoBean.getSchoolName());
        // A null extra means there is no earlier rejection, so the status line is hidden.
        StudentAuthResultBean resultBean = (StudentAuthResultBean) getIntent().getSerializableExtra("result");
        if (resultBean == null) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText("状态：未通过      原因：" + resultBean.getReason());
        }

    }

    /**
     * An add tap opens the picker only when that side has no photo yet, so a filled side must be
     * deleted before it can be replaced.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_student_left:
                if (TextUtils.isEmpty(imageUrl_left)) {
                    // Marks which side the picker result belongs to; onActivityResult reads both
                    // flags and then resets them.
                    clcickleft = true;
                    showChooseDialog();
                }
                break;
            case R.id.iv_add_student_right:
                if (TextUtils.isEmpty(imageUrl_right)) {
                    clcickright = true;
                    showChooseDialog();
                }
                break;
            case R.id.iv_deleted_student_left:
                // Deleting clears the path and restores the placeholder image so this side can be
                // picked again.
                imageUrl_left = "";
                ivAddStudentLeft.setImageResource(R.mipmap.auth_up);
                ivDeletedStudentLeft.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_deleted_student_right:
                imageUrl_right = "";
                ivAddStudentRight.setImageResource(R.mipmap.auth_down);
                ivDeletedStudentRight.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_sure:
                String schoolName = tvSchoolName.getText().toString().trim();
                // phone is rebuilt on every submit, so an unchecked box sends null rather than
                // stale text.
                if (isCkeckbox){
                    phone = mAppCompatEditTextPhone.getText().toString();
                }else {
                    phone=null;
                }
                Logger.getInstance().i("myPhone------>" + myPhone);
                Logger.getInstance().i("phone------>" + phone);
                // Rejects the inviter only when both numbers are non-empty and exactly equal; the
                // entered phone is not trimmed, so a trailing space makes them differ.
                if (!TextUtils.isEmpty(myPhone)&&!TextUtils.isEmpty(phone)&&myPhone.equals(phone)){
                    toast("不能使用当前下的手机号！");
                    return;
                }
                if (TextUtils.isEmpty(schoolName)) {
                    ToastUtils.show("学校未绑定");
                    return;
                }
                // Both sides are required because uploadImg always sends exactly two files.
                if (TextUtils.isEmpty(imageUrl_left) || TextUtils.isEmpty(imageUrl_right)) {
                    ToastUtils.show("请先选择学生证照片");
                    return;
                }
                // The dialog stays up through the token fetch and the uploads; it is hidden by an
                // upload failure or when the submit request succeeds or fails.
                showDialog("上传中，请稍等");
                getQiNiuToken();
                break;
        }
    }

    /**
     * Set by the add taps before the picker opens and cleared after every picker result.
     */
    private boolean clcickleft = false;
    private boolean clcickright = false;

    /**
     * 获取七牛token
     */
    private void getQiNiuToken() {
        EasyHttp.get(this)
                .tag(this)
                .api(new GetQNTokenApi().setIsPrivate(1))
                .request(new HttpCallback<HttpData<JsonObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JsonObject> data) {
                        super.onSucceed(data);
                        // A missing data payload or token field throws here and is only printed,
                        // so no upload starts.
                        try {
                            String token = data.getData().get("token").getAsString();
                            uploadImg(token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().e(e.getMessage());
                        toast("学生证上传失败");
                    }
                });
    }

    /**
     * Clearing the key list first makes a repeated submit count from zero again.
     */
    private void uploadImg(String token) {
        mUploadImgKey.clear();
        String path;
        // Index 0 uploads the left photo and index 1 the right, each under a fresh random UUID
        // key; both uploads start without waiting for each other.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                path = imageUrl_left;
            } else {
                path = imageUrl_right;
            }
            Logger.getInstance().i("path------>" + path);
            // A final copy of this iteration's path so the lambda can capture it.
            String finalPath = path;
            MyApplication.getUploadManager().put(path, UUID.randomUUID().toString(), token, (key, info, response) -> {
                if (info.isOK()) {
                    Logger.getInstance().i("qiniu Upload Success");
                    // A key is added only for a non-empty path; since submit checks both paths,
                    // each successful upload adds one key.
                    if (!TextUtils.isEmpty(finalPath)) {
                        mUploadImgKey.add(key);
                    }
                    // Whichever upload finishes second sees size 2 and starts the submit. For
                    // example, right done gives size 1, then left done gives size 2 and the submit
                    // starts, so the key order follows completion order, not left then right.
                    if (mUploadImgKey.size() == 2) {
                        postAuthStudentData();
                    }
                } else {
                    // A failed upload hides the dialog and adds no key, so the list cannot reach 2
                    // for this submit even if the other upload succeeds.
                    toast("图片上传失败");
                    Logger.getInstance().i("qiniu Upload Fail");
                    hideDialog();
                }
                Logger.getInstance().e("qiniu--->" + key + ",\r\n " + info + ",\r\n " + response);
            }, null);
        }
    }

    /**
     * 提交学生认证
     */
    private void postAuthStudentData() {
        // Sends the school code, the uploaded keys and the inviter phone, which is null when the
        // checkbox was off; after a failure the next submit fetches a token and uploads both
        // photos again.
        EasyHttp.post(this)
                .api(new PostAuthInfoStudentApi()
                        .setSchoolCode(mSchoolCode)
                        .setImageKeys(mUploadImgKey)
                        .setInvitePhone(phone))
                .tag(this)
                .request(new HttpCallback<HttpData<com.alibaba.fastjson.JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<com.alibaba.fastjson.JSONObject> data) {
                        super.onSucceed(data);
                        hideDialog();
                        ToastUtils.show("提交成功");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_auth_student;
    }

    /**
     * Opens the gallery for a single image with request code 188, which onActivityResult matches;
     * both sides share this code, and the side flags decide where the result goes.
     */
    private void showChooseDialog() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine()) //图片选择引擎
                .maxSelectNum(1) //最大选择数量
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Only the first selected item is used, and its real file path becomes the
                    // upload source; every side whose flag is set receives that path.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        if (clcickleft) {
                            imageUrl_left = selectList.get(0).getRealPath();
                            Glide.with(this)
                                    .load(imageUrl_left)
                                    .centerCrop()
                                    .into(ivAddStudentLeft);
                            ivDeletedStudentLeft.setVisibility(View.VISIBLE);
                        }
                        if (clcickright) {
                            imageUrl_right = selectList.get(0).getRealPath();
                            Glide.with(this)
                                    .load(imageUrl_right)
                                    .centerCrop()
                                    .into(ivAddStudentRight);
                            ivDeletedStudentRight.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Reset the pending side also when the picker was cancelled
        clcickleft = false;
        clcickright = false;
    }
}
