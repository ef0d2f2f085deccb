/*
 * Collects and submits a complaint made of a reason, an optional sub-reason, a description and one
 * to three images. initData reads the type and target id from the intent, then getReportReason
 * fills the first tag row; choosing a tag there loads sub-reasons through getReportReason2 for
 * types 0 and 1. The image slots left, zj and right are filled through the gallery picker, and the
 * clcick flags tell onActivityResult which slot receives the picked file. Submitting runs check,
 * then getQiNiuToken, then uploadImg, then postData, each later step started from the previous
 * step's success callback.
 */
package com.renvovik.student.ui.activity.help;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyApplication;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.ComplaintApi;
import com.renvovik.student.http.request.help.ReportReasonApi;
import com.renvovik.student.http.request.student.GetQNTokenApi;
import com.renvovik.student.ui.bean.ReportReasonBean;
import com.renvovik.student.ui.util.GlideEngine;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.widget.flow.FlowTagLayout;
import com.renvovik.student.widget.flow.OnTagSelectListener;
import com.renvovik.student.widget.flow.TagAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 投诉页面
 */
public class ComplaintActivity extends MyActivity {
    public static final int REQUEST_SELECT_PHOTO = 10010;
    private FlowTagLayout flowTagLayout;
    private EditText mEditText;
    private ImageView mIvAddComplainLeft;
    private ImageView mIvDeletedComplainLeft;
    private ImageView mIvAddComplainZj;
    private ImageView mIvDeletedComplainZj;
    private ImageView mIvAddComplainRight;
    private ImageView mIvDeletedComplainRight;
    private CardView mCvSure;
    private RelativeLayout mLlComplainLeft;
    private RelativeLayout mLlComplainRight;
    private TagAdapter mTagAdapter;
    private TagAdapter mTagAdapter2;
    /**
     * First-level reasons as loaded from the server; tag positions in flowTagLayout index into
     * this list.
     */
    private List<ReportReasonBean.ListBean> complains = new ArrayList();
    /**
     * Sub-reasons for the currently chosen first-level reason, replaced on each load; positions in
     * mFlowTagLayout2 index into it.
     */
    private List<ReportReasonBean.ListBean> complains2 = new ArrayList<>();
    /**
     * Upload keys gathered from the Qiniu callbacks and sent as the complaint's image keys.
     */
    private List<String> mUploadImgKey = new ArrayList<>();
    /**
     * Local file paths of the three image slots, where an empty string marks an empty slot.
     * setVisibily shows a slot only once the slot before it holds an image, and deletes shift
     * later images left, so filled slots stay packed from the left.
     */
    private String imageUrl_left = "";
    private String imageUrl_zj = "";
    private String imageUrl_right = "";
    private FlowTagLayout mFlowTagLayout2;
    private TextView mTvJuti;
    /**
     * Complaint type from the intent, where -1 closes the page. Types 0 and 1 load sub-reasons;
     * only type 0 requires one and sends it.
     */
    private int mType;
    private String tag;
    /**
     * Target resource id from the intent, sent as resourceId.
     */
    private int mId;
    /**
     * Chosen sub-reason and first-level reason ids, where -1 means nothing is chosen yet.
     */
    private int mSceondID = -1;
    private int mFistId = -1;
    private String mOtherReason;
    private int mDex; //要上传到七牛的图片数量

    private boolean clcickleft = false;
    private boolean clcickright = false;
    /**
     * At most one of these is set, just before the picker opens. It tells onActivityResult which
     * slot receives the picked image. They are cleared after every picker return.
     */
    private boolean clcickzj = false;//三次点击的 布尔值 用于区分用户响应到哪里 选择图片取值
    private RelativeLayout mLlComplainZj;

    /**
     * The "type" and "id" keys must match initData; a missing type makes the page close
     * immediately.
     */
    public static void toNextActivity(Context context, int type, int id) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complaint;
    }

    @Override
    protected void initView() {
        flowTagLayout = findViewById(R.id.flow_tag_layout);
        mEditText = findViewById(R.id.editText);
        mIvAddComplainLeft = findViewById(R.id.iv_add_complain_left);
        mIvDeletedComplainLeft = findViewById(R.id.iv_deleted_complain_left);
        mIvAddComplainZj = findViewById(R.id.iv_add_complain_zj);
        mIvDeletedComplainZj = findViewById(R.id.iv_deleted_complain_zj);
        mIvAddComplainRight = findViewById(R.id.iv_add_complain_right);
        mIvDeletedComplainRight = findViewById(R.id.iv_deleted_complain_right);
        mCvSure = findViewById(R.id.cv_sure);
        mLlComplainLeft = findViewById(R.id.ll_complain_left);
        mLlComplainZj = findViewById(R.id.ll_complain_zj);
        mLlComplainRight = findViewById(R.id.ll_complain_right);
        mFlowTagLayout2 = findViewById(R.id.flow_tag_layout2);
        mTvJuti = findViewById(R.id.tv_juti);

        setOnClickListener(mIvAddComplainLeft, mIvDeletedComplainLeft, mIvAddComplainZj, mIvDeletedComplainZj, mIvAddComplainRight, mIvDeletedComplainRight, mCvSure);

        // 投诉类型的标签（单选）
        mTagAdapter = new TagAdapter<>(this);
        flowTagLayout.setAdapter(mTagAdapter);
        flowTagLayout.setTagCheckedMode(1);
        flowTagLayout.setNeedInit(false);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // Resetting mSceondID here stops a sub-reason left over from an earlier
                // first-level choice from passing check or being sent.
                ReportReasonBean.ListBean listBean = complains.get(position);
                mFistId = listBean.getId();
                mSceondID = -1;
                // For other types the second row stays hidden and check does not ask for a
                // sub-reason.
                if (mType == 0 || mType == 1) {
                    getReportReason2(mFistId);
                }

            }
        });

        // 具体原因的标签（单选）
        mTagAdapter2 = new TagAdapter<>(this);
        mFlowTagLayout2.setAdapter(mTagAdapter2);
        mFlowTagLayout2.setTagCheckedMode(1);
        mFlowTagLayout2.setNeedInit(false);
        mFlowTagLayout2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                ReportReasonBean.ListBean listBean = complains2.get(position);
                mSceondID = listBean.getId();
                // Logs the newly chosen sub-reason id at error level under TAG.
                Log.e(TAG, "onItemSelect: ——————————————————————————————————" + mSceondID);
            }
        });
    }

    @Override
    protected void initData() {
        // -1 marks a missing type and ends the page before any request is made.
        mType = getIntent().getIntExtra("type", -1);
        mId = getIntent().getIntExtra("id", -1);
        if (mType == -1) {
            finish();
            return;
        }

        // The sub-reason row starts hidden; getReportReason2 shows it only when the chosen
        // first-level reason has children.
        mFlowTagLayout2.setVisibility(View.GONE);
        mTvJuti.setVisibility(View.GONE);

        getReportReason();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_complain_left:
                //用户点击的是第一张图
                if (TextUtils.isEmpty(imageUrl_left)) {
                    clcickleft = true;
                    showChooseDialog();
                }
                break;
            case R.id.iv_deleted_complain_left:
                //删除第一张图
                imageUrl_left = "";
                // Later images shift one slot left. For example, with left A, zj B and right C,
                // deleting A leaves left B, zj C and right empty.
                if (!TextUtils.isEmpty(imageUrl_zj)) {
                    imageUrl_left = imageUrl_zj;
                    imageUrl_zj = "";
                }
                if (!TextUtils.isEmpty(imageUrl_right)) {
                    imageUrl_zj = imageUrl_right;
                    imageUrl_right = "";
                }
                setVisibily();
                break;
            case R.id.iv_add_complain_zj:
                //用户点击的是第二张图
                if (TextUtils.isEmpty(imageUrl_zj)) {
                    clcickzj = true;
                    showChooseDialog();
                }
                break;
            case R.id.iv_deleted_complain_zj:
                //删除第二张图
                imageUrl_zj = "";
                // The same shift applies to the middle slot: the right image moves into zj.
                if (!TextUtils.isEmpty(imageUrl_right)) {
                    imageUrl_zj = imageUrl_right;
                    imageUrl_right = "";
                }
                setVisibily();
                break;
            case R.id.iv_add_complain_right:
                //用户点击的是第三张图
                if (TextUtils.isEmpty(imageUrl_right)) {
                    clcickright = true;
                    showChooseDialog();
                }
                break;
            case R.id.iv_deleted_complain_right:
                //删除第三张图
                imageUrl_right = "";
                setVisibily();
                break;
            case R.id.cv_sure:
                //提交
                check();
                break;
        }
    }

    /**
     * Validates in this order and stops at the first failure with a toast: a first-level reason, a
     * sub-reason for type 0 only, a non-empty description, and at least the left image. Only after
     * all of them pass does the token request start the upload chain.
     */
    private void check() {
        mOtherReason = mEditText.getText().toString().trim();
        if (mFistId == -1) {
            ToastUtils.show("请选择投诉的类型");
            return;
        }
        if (mType == 0 && mSceondID == -1) {
            ToastUtils.show("请选择具体的原因");
            return;
        }
        if (TextUtils.isEmpty(mOtherReason)) {
            ToastUtils.show("请填写具体的描述");
            return;
        }
        if (TextUtils.isEmpty(imageUrl_left)) {
            ToastUtils.show("请上传投诉的图片");
            return;
        }
        getQiNiuToken();

    }


    /**
     * Redraws the slots from the three paths. An empty slot shows the add icon, hides its delete
     * icon and hides the next slot's container; a filled slot loads its image and reveals the next
     * container. The right slot has no following container, so only its empty case is handled.
     */
    private void setVisibily() {
        if (TextUtils.isEmpty(imageUrl_left)) {
            mLlComplainZj.setVisibility(View.INVISIBLE);
            mIvAddComplainLeft.setImageResource(R.mipmap.image_add);
            mIvDeletedComplainLeft.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(this).load(imageUrl_left).centerCrop().into(mIvAddComplainLeft);
            mLlComplainZj.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(imageUrl_zj)) {
            mLlComplainRight.setVisibility(View.INVISIBLE);
            mIvAddComplainZj.setImageResource(R.mipmap.image_add);
            mIvDeletedComplainZj.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(this).load(imageUrl_zj).centerCrop().into(mIvAddComplainZj);
            mLlComplainRight.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(imageUrl_right)) {
            mIvAddComplainRight.setImageResource(R.mipmap.image_add);
            mIvDeletedComplainRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens a single-image gallery picker; request code 188 is the code that onActivityResult
     * checks.
     */
    private void showChooseDialog() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选择图片
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .maxSelectNum(1)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A slot is filled only on an OK result with code 188 and at least one item, and it stores
        // the first item's real path.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (null != selectList && selectList.size() > 0) {

                    if (clcickleft) {
                        // 取第一个
                        imageUrl_left = selectList.get(0).getRealPath();
                        Glide.with(this).load(imageUrl_left).centerCrop().into(mIvAddComplainLeft);
                        mIvDeletedComplainLeft.setVisibility(View.VISIBLE);
                        setVisibily();
                    }
                    if (clcickzj) {
                        // 取第一个
                        imageUrl_zj = selectList.get(0).getRealPath();
                        Glide.with(this).load(imageUrl_zj).centerCrop().into(mIvAddComplainZj);
                        mIvDeletedComplainZj.setVisibility(View.VISIBLE);
                        setVisibily();
                    }
                    if (clcickright) {
                        // 取第一个
                        imageUrl_right = selectList.get(0).getRealPath();
                        Glide.with(this).load(imageUrl_right).centerCrop().into(mIvAddComplainRight);
                        mIvDeletedComplainRight.setVisibility(View.VISIBLE);
                    }
                }


            }
        }
        // The flags are cleared after every result, including cancels and other request codes, so
        // a later pick cannot land in a stale slot.
        clcickleft = false;
        clcickright = false;
        clcickzj = false;
    }

    /**
     * Loads first-level reasons for mType and appends them to complains and the tag adapter; a
     * missing or empty list leaves the row empty. The fastjson data object is serialised back to a
     * string and parsed with Gson into ReportReasonBean.
     */
    private void getReportReason() {
        EasyHttp.get(this)
                .api(new ReportReasonApi().setType(mType))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        Logger.getInstance().i("onSucceed---->" + data);
                        String jsonStr = data.getData().toJSONString();
                        ReportReasonBean reportReasonBean = new Gson().fromJson(jsonStr, ReportReasonBean.class);
                        if (null == reportReasonBean || null == reportReasonBean.getList() || reportReasonBean.getList().size() <= 0) {
                            return;
                        }
                        List<ReportReasonBean.ListBean> list = reportReasonBean.getList();
                        complains.addAll(list);
                        mTagAdapter.onlyAddAll(complains);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }

    /**
     * Loads the children of parentId. An empty or missing result clears the list and hides the
     * row, so stale sub-reasons cannot be picked. Otherwise the list is replaced and the row is
     * shown.
     */
    private void getReportReason2(int parentId) {
        EasyHttp.get(this)
                .api(new ReportReasonApi().setType(mType).setParentId(parentId))
                .tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        Logger.getInstance().i("onSucceed---->" + data);
                        String jsonStr = data.getData().toJSONString();
                        ReportReasonBean reportReasonBean = new Gson().fromJson(jsonStr, ReportReasonBean.class);
                        if (null == reportReasonBean || null == reportReasonBean.getList() || reportReasonBean.getList().size() <= 0) {
                            complains2.clear();
                            mTagAdapter2.clearAndAddAll(complains2);
                            mFlowTagLayout2.setVisibility(View.GONE);
                            mTvJuti.setVisibility(View.GONE);
                            return;
                        }
                        List<ReportReasonBean.ListBean> list = reportReasonBean.getList();
                        complains2.clear();
                        complains2.addAll(list);
                        mTagAdapter2.clearAndAddAll(complains2);

                        mFlowTagLayout2.setVisibility(View.VISIBLE);
                        mTvJuti.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                    }
                });
    }


    /**
     * 获取七牛 token
     */
    private void getQiNiuToken() {
        EasyHttp.get(this)
                .tag(this)
                .api(new GetQNTokenApi().setIsPrivate(0))
                .request(new HttpCallback<HttpData<JsonObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JsonObject> data) {
                        super.onSucceed(data);
                        // Reads the "token" field of the response and starts the uploads with it.
                        // A failed token request shows a toast, and the chain stops there.
                        String token = data.getData().get("token").getAsString();
                        uploadImg(token);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().e(e.getMessage());
                        toast("发布失败");
                    }
                });
    }

    /**
     * Counts the filled slots into mDex, starting at 1 for the required left image, then starts
     * one Qiniu put per slot under a random UUID key. The uploads run concurrently and each
     * success adds its key. The callback whose key brings the count to mDex calls postData; for
     * example, two images give mDex 2, and the second success submits.
     */
    private void uploadImg(String token) {
        // Clearing first means a repeated submit counts keys from zero.
        mUploadImgKey.clear();
        mDex = 1;
        if (!TextUtils.isEmpty(imageUrl_zj)) {
            mDex += 1;
        }
        if (!TextUtils.isEmpty(imageUrl_right)) {
            mDex += 1;
        }
        // i maps to the slots in order (0 left, 1 zj, 2 right), which relies on the images being
        // packed from the left.
        for (int i = 0; i < mDex; i++) {
            String img = "";

            if (i == 0) {
                img = imageUrl_left;
            } else if (i == 1) {
                img = imageUrl_zj;

            } else {
                img = imageUrl_right;
            }
            Log.e(TAG, "uploadImg: ________________________" + img);
            String finalImg = img;
            MyApplication.getUploadManager().put(img, UUID.randomUUID().toString(), token, (key, info, response) -> {
                if (info.isOK()) {
                    Logger.getInstance().i("qiniu Upload Success");
                    if (!TextUtils.isEmpty(finalImg)) {
                        mUploadImgKey.add(key);
                    }
                    // 全部图片上传完成后再提交
                    if (mUploadImgKey.size() == mDex) {
                        postData();

                    }
                } else {
                    toast("发布失败");
                    Logger.getInstance().i("qiniu Upload Fail");
                }
                Logger.getInstance().e("qiniu" + key + ",\r\n " + info + ",\r\n " + response);
            }, null);
        }
    }

    /**
     * Sends the first-level reason, the uploaded keys, the resource id and the description; only
     * type 0 also sends the child reason id. On success it shows a toast and finishes the page;
     * failures are only logged.
     */
    private void postData() {
        PostRequest request;
        if (mType == 0) {
            request = EasyHttp.post(this)
                    .api(new ComplaintApi()
                            .setType(mType)
                            .setReasonId(mFistId)
                            .setChildReasonId(mSceondID)
                            .setImageKeys(mUploadImgKey)
                            .setResourceId(mId)
                            .setOtherReason(mOtherReason));

        } else {
            request = EasyHttp.post(this)
                    .api(new ComplaintApi()
                            .setType(mType)
                            .setReasonId(mFistId)
                            .setImageKeys(mUploadImgKey)
                            .setResourceId(mId)
                            .setOtherReason(mOtherReason));
        }
        request.tag(this)
                .request(new HttpCallback<HttpData<JSONObject>>(this) {
                    @Override
                    public void onSucceed(HttpData<JSONObject> data) {
                        super.onSucceed(data);
                        Logger.getInstance().i("onSucceed---->" + data);
                        ToastUtils.show("提交成功");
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
