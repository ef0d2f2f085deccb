/*
 * Shows and edits the signed-in user's profile, starting from a UserInfoBean passed in the
 * launching intent under "userBean". Nickname and profile text are edited in EditUserInfoActivity
 * and come back through onActivityResult. College, birthday and avatar are sent to the server
 * through updateUserInfo; the avatar first goes from the picker to a token request and an upload,
 * then to the patch. mUserInfo is the shared copy that successful changes update and write to the
 * cache as JSON under "user_info", and onBackPressed hands it back to the caller. College and
 * birthday text change on screen before the server answers, and are put back when the request
 * fails.
 */
package com.renvovik.student.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyApplication;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.UserInfoApi;
import com.renvovik.student.http.request.student.GetQNTokenApi;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.adapter.user.UserInfoCommentAdapter;
import com.renvovik.student.ui.bean.CollegeUserBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.DateDialog;
import com.renvovik.student.ui.util.GlideEngine;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.TimeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class UserInfoActivity extends MyActivity {


    private ImageView mImageAvatar;
    private TextView mTextNickname;
    private TextView mTextName;
    private TextView mTextGender;
    private TextView mTextSchool;
    private TextView mTextCollege;
    TextView mTextBirthday;
    private TextView mTextProfile;
    /**
     * Holds the remote URL from the loaded bean, or after a pick the local file path to upload.
     * When it is empty, a tap on the avatar image opens the picker instead of the preview.
     */
    private String mAvatarUrl;
    /**
     * Null until setUI receives a bean; the result handlers and the server callbacks update it in
     * place.
     */
    private UserInfoBean mUserInfo;
    /**
     * One request code shared by both EditUserInfoActivity launches; the returned "type" extra
     * tells a nickname edit from a profile edit.
     */
    private final int requestCode = 0x11;
    /**
     * The college bottom sheet, kept so that a repeat fetch while it is showing refreshes it
     * rather than opening a second one.
     */
    private BottomSheetDialog mDialog;
    private UserInfoCommentAdapter userInfoCommentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.user_info_activity;
    }

    @Override
    protected void initView() {
        mImageAvatar = findViewById(R.id.iv_user_info_avatar);
        mTextNickname = findViewById(R.id.tv_user_info_nickname);
        mTextName = findViewById(R.id.tv_user_info_name);
        mTextGender = findViewById(R.id.tv_user_info_gender);
        mTextSchool = findViewById(R.id.tv_user_info_school);
        mTextCollege = findViewById(R.id.tv_user_info_college);
        mTextBirthday = findViewById(R.id.tv_user_info_birthday);
        mTextProfile = findViewById(R.id.tv_user_info_profile);

        // Both the avatar row and the avatar image take taps: the image previews an existing
        // avatar, while the row always opens the picker.
        setOnClickListener(R.id.rl_user_info_avatar, R.id.rl_user_info_nickname,
                R.id.iv_user_info_avatar, R.id.rl_user_info_profile,
                R.id.tv_user_info_college,R.id.tv_user_info_birthday);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_info_avatar:
                // With an avatar URL, opens the full-screen preview on a one-item list at index 0,
                // anchored on the avatar view.
                if (!TextUtils.isEmpty(mAvatarUrl)) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(mAvatarUrl);
                    ImagePreviewActivity.start(getContext(), urls, 0, mImageAvatar);
                } else {
                    // Mended slip: this called onClick(mImageAvatar), the same view, recursing
                    // forever; without an avatar a tap is meant to open the avatar picker.
                    onClick(findViewById(R.id.rl_user_info_avatar));
                }
                break;
            case R.id.rl_user_info_avatar:
                // A single-image gallery pick; the chosen file comes back in onActivityResult
                // under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.rl_user_info_nickname:
                // The current trimmed text goes out as "content" so the editor starts from it;
                // onActivityResult reads "type" and "content" from the returned intent.
                Intent intent1 = new Intent(this, EditUserInfoActivity.class);
                intent1.putExtra("type", "nickname");
                intent1.putExtra("content", mTextNickname.getText().toString().trim());
                startActivityForResult(intent1, requestCode);
                break;
            case R.id.rl_user_info_profile:
                Intent intent2 = new Intent(this, EditUserInfoActivity.class);
                intent2.putExtra("type", "profile");
                intent2.putExtra("content", mTextProfile.getText().toString().trim());
                startActivityForResult(intent2, requestCode);
                break;
            case R.id.tv_user_info_birthday:
                new DateDialog.Builder(this)
                        .setTitle("出生日期")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new DateDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int date, int month, int period) {
                                // The parameters are used as year, 1-based month and day. For
                                // 2001, 3, 15 the calendar gets month index 2 and formats as
                                // 2001-03-15. Fields not set here, such as the time of day, keep
                                // their current values, so the millis sent carry the time of
                                // selection.
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR,date);
                                calendar.set(Calendar.MONTH,month-1);
                                calendar.set(Calendar.DAY_OF_MONTH,period);
                                long timeInMillis = calendar.getTimeInMillis();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String format = sdf.format(calendar.getTime());
                                Logger.getInstance().i("number--->"+timeInMillis);
                                // updateUserInfo reads the birthday text before the next line
                                // replaces it, so a failed request can put the previous date back.
                                updateUserInfo(null,null,timeInMillis);
                                mTextBirthday.setText(format);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消了");
                            }
                        })
                        .show();
                break;
            case R.id.tv_user_info_college:
                // Fetches the college list for the user's school on every tap; the sheet opens
                // only once the response arrives.
                getCollegeItem(mUserInfo.getSchoolCode());
                break;
            default:
                break;
        }
    }
    private void getCollegeItem(String schoolCode) {
        EasyHttp.get(this)
                .tag(this)
                .api("school/college?schoolCode=" + schoolCode)
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String s) {
                        try {
                            Logger.getInstance().i("获取学院列表 getCollegeItem --"+s);
                            // A parse error, or a null list reaching size(), throws inside the try
                            // and is only printed, so the sheet does not open in that case.
                            CollegeUserBean bean = JSON.parseObject(s, CollegeUserBean.class);
                            if (bean.isSuccess()) {
                                List<CollegeUserBean.Data> userInfo = bean.getData();
                                Logger.getInstance().e("userInfo---->"+userInfo.size());
                                // While the sheet is already showing, the existing adapter is only
                                // notified; otherwise a new sheet is built from the fetched list.
                                if (mDialog != null && mDialog.isShowing()) {
                                    userInfoCommentAdapter.notifyDataSetChanged();
                                } else {
                                    selectCollege(userInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }

    /**
     * 选择学院
     */
    private void selectCollege(List<CollegeUserBean.Data> userInfo) {
        // Inflated without a parent, because setContentView later places this view inside the
        // bottom sheet container.
        View view = View.inflate(this, R.layout.userinfo_sub_dialog, null);
        mDialog = new BottomSheetDialog(UserInfoActivity.this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ImageView ivClost = view.findViewById(R.id.iv_close);
        ivClost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        //设置适配器
        userInfoCommentAdapter = new UserInfoCommentAdapter(userInfo);
        userInfoCommentAdapter.loadMoreComplete();
        userInfoCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.getInstance().e(" 学院点击了 onItemChildClick"+position);
                // position indexes the same list the adapter was built with. The code goes to the
                // server while the name is shown at once; as with the birthday, the request
                // captures the old text before setText replaces it.
                CollegeUserBean.Data data = userInfo.get(position);
                updateUserInfo(null,data.getCode(),null);
                mTextCollege.setText(data.getName());
                mDialog.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(userInfoCommentAdapter);

        // The list height and the peek height both use the full screen height, so the sheet opens
        // fully expanded.
        recyclerView.getLayoutParams().height = getPeekHeight();
        mDialog.setContentView(view);
        // view only has a parent after setContentView, which places it in the sheet container that
        // BottomSheetBehavior is attached to; this line must come after that call.
        BottomSheetBehavior from = BottomSheetBehavior.from(((View) view.getParent()));
        from.setPeekHeight(getPeekHeight());
        // Clears the background of the sheet container so that only the inflated layout's own
        // background shows.
        mDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        mDialog.show();
    }

    /**
     * 获取屏幕的高度，提供给我们 BottomSheetBehavior 的 peekHeight。
     */
    protected int getPeekHeight() {
        // heightPixels of the current display metrics, for example 2340 on a 1080x2340 screen.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return  metrics.heightPixels;
    }
    @Override
    protected void initData() {
        // The bean arrives as a Serializable extra. If it is missing, setUI leaves every view with
        // its layout text and mUserInfo stays null.
        Intent intent = getIntent();
        UserInfoBean userBean = (UserInfoBean) intent.getSerializableExtra("userBean");
        setUI(userBean);
    }

    private void setUI(UserInfoBean userInfo) {
        if (userInfo == null) {
            return;
        }
        mUserInfo = userInfo;
        mTextNickname.setText(userInfo.getNickname());
        mTextName.setText(userInfo.getName());

        String gender = "未知";
        // gender 1 男, 2 女, 其余未知
        if (userInfo.getGender() == 1) {
            gender = "男性";
        }
        if (userInfo.getGender() == 2) {
            gender = "女性";
        }
        mTextGender.setText(gender);
        mTextSchool.setText(userInfo.getSchoolName());
        mTextCollege.setText(userInfo.getCollegeName());
        // The birthday is held as milliseconds and formatted by TimeUtils; without one, the
        // layout's own text stays.
        if (userInfo.getBirthday() != null) {
            mTextBirthday.setText(TimeUtils.getDateTimeYYYYMMdd(userInfo.getBirthday()));
        }
        mTextProfile.setText(userInfo.getIntroduction());

        // Kept for the preview tap. Glide shows the placeholder while loading and the same
        // drawable when loading fails.
        mAvatarUrl = userInfo.getAvatar();
        Logger.getInstance().i("userInfo.getAvatar()---"+userInfo.getAvatar());
        GlideApp.with(this)
                .load(userInfo.getAvatar())
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .circleCrop()
                .into(mImageAvatar);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both edits share requestCode, so the returned "type" decides which field changes. The
        // whole bean is cached afterwards, even when the type matched neither field.
        if (requestCode == UserInfoActivity.this.requestCode && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("content");
            String type = data.getStringExtra("type");
            if (TextUtils.equals("nickname", type)) {
                mTextNickname.setText(content);
                mUserInfo.setNickname(content);
            } else if (TextUtils.equals("profile", type)) {
                mTextProfile.setText(content);
                mUserInfo.setIntroduction(content);
            }
            CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(mUserInfo));
        } else if (PictureConfig.CHOOSE_REQUEST == requestCode && resultCode == RESULT_OK && data != null) {
            // maxSelectNum(1) makes the first entry the only pick. Its real path replaces
            // mAvatarUrl before the token and upload chain starts.
            LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
            mAvatarUrl = localMedia.getRealPath();
            getQiNiuToken();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns mUserInfo in the launching intent under the same "userBean" key it arrived with,
        // so the caller can refresh its copy.
        Intent intent = getIntent();
        intent.putExtra("userBean", mUserInfo);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * First step of the avatar upload, which fetches an upload token with setIsPrivate(0) and
     * passes its "token" field to uploadImg. A failure only logs and shows a toast, and mAvatarUrl
     * keeps the local path.
     */
    private void getQiNiuToken() {
        if (TextUtils.isEmpty(mAvatarUrl)) {
            return;
        }
        EasyHttp.get(UserInfoActivity.this)
                .tag(this)
                .api(new GetQNTokenApi().setIsPrivate(0))
                .request(new HttpCallback<HttpData<JsonObject>>(UserInfoActivity.this) {
                    @Override
                    public void onSucceed(HttpData<JsonObject> data) {
                        super.onSucceed(data);
                        String token = data.getData().get("token").getAsString();
                        uploadImg(token);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().e(e.getMessage());
                        toast("上传失败");
                    }
                });
    }

    private void uploadImg(String token) {
        Logger.getInstance().i("qiniu" + mAvatarUrl);
        // Stores the file at mAvatarUrl under a random UUID key. On success that key, not a URL,
        // is sent to the server, and showAvatar later builds the display URL from it.
        MyApplication.getUploadManager().put(mAvatarUrl, UUID.randomUUID().toString(), token,
                (key, info, response) -> {
                    if (info.isOK()) {
                        Logger.getInstance().i("qiniu Upload Success：" + key);
                        updateUserInfo(key, null, null);
                    } else {
                        toast("上传失败");
                        Logger.getInstance().i("qiniu Upload Fail");
                    }
                    Logger.getInstance().e("qiniu" + key + ",\r\n " + info + ",\r\n " + response);

                }, null);
    }

    /**
     * Each caller sets exactly one argument and leaves the others null: the avatar key from
     * uploadImg, the college code from the sheet, or the birthday millis from the date dialog. The
     * current college and birthday texts are captured here, before the callers overwrite them, as
     * the values that restore() puts back.
     */
    final void updateUserInfo(String key, String collegeCode, Long birthday) {
        final String oldCollege = mTextCollege.getText().toString();
        final String oldBirthday = mTextBirthday.getText().toString();
        EasyHttp.patch(this)
                .tag(this)
                .api(new UserInfoApi().setAvatar(key).setCollegeCode(collegeCode).setBirthday(birthday))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        super.onSucceed(data);
                        String s = data.getSuccess();

                        Logger.getInstance().i("result------>" + s);
                        // Success means the string "true" in the response's success field. Any
                        // other value counts as failure and undoes the on-screen change.
                        if (TextUtils.equals("true", s)) {
                            // only an avatar update carries a key
                            if (key != null) {
                                showAvatar(key);
                            }
                            if (collegeCode != null) {
                                // The name is taken from the text view, which the sheet set to the
                                // chosen college right after this request was sent.
                                mUserInfo.setCollegeName(mTextCollege.getText().toString());
                            }
                            if (birthday != null && mUserInfo != null) {
                                mUserInfo.setBirthday(birthday);
                            }
                            // Avatar changes are cached inside showAvatar, so only college and
                            // birthday updates are cached here.
                            if ((collegeCode != null || birthday != null) && mUserInfo != null) {
                                CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(mUserInfo));
                            }
                        } else {
                            restore();
                            toast("修改失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->" + e.getMessage());
                        restore();
                        toast("修改失败");
                    }

                    /** Puts back the college or birthday shown before this change. */
                    private void restore() {
                        // Only the field this request changed is put back, so an avatar failure
                        // leaves both texts as they are.
                        if (collegeCode != null) {
                            mTextCollege.setText(oldCollege);
                        }
                        if (birthday != null) {
                            mTextBirthday.setText(oldBirthday);
                        }
                    }
                });
    }

    private void showAvatar(String key) {
        // The display URL is a prefix read from the app.media system property, with a built-in
        // default, followed by the upload key.
        String avtar = System.getProperty("app.media", "http://media.example/") + key;
        mUserInfo.setAvatar(avtar);
        CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(mUserInfo));
        GlideApp.with(this)
                .load(mUserInfo.getAvatar())
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .circleCrop()
                .into(mImageAvatar);
    }
}
