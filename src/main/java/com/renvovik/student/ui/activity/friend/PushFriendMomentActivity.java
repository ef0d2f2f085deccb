/*
 * Composes and publishes a moment: text with @mentions and #tags, plus up to nine images or one
 * video, an optional location and a visibility choice. initData either restores a saved draft or
 * reads the launching intent, then picks text-only, image or video mode from mFriendType, and
 * initImagePicker builds the image grid with a trailing "key_img_add" placeholder item. Publishing
 * runs push, then either submit directly or getQiNiuToken, then uploadImg, which calls submit once
 * every file's key has been collected in mUploadImgKey. Leaving runs back, which can store a draft
 * via buildSaveFriendBean under "key_save_push_friend_content", the same key recoveryData reads
 * when the activity is started with "fromCatch". mItemList is shared by the grid adapter, the drag
 * helper, the upload and the draft, so its placeholder rule matters everywhere.
 */
package com.renvovik.student.ui.activity.friend;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.brimetec.chat.kit.third.location.data.LocationData;
import cn.brimetec.chat.kit.third.location.ui.activity.MyLocationActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.SettingBar;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.common.MyApplication;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.student.GetQNTokenApi;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.adapter.friend.GridImageAdapter;
import com.renvovik.student.ui.adapter.helper.ItemTouchHelperCallBack;
import com.renvovik.student.ui.adapter.helper.OnRecyclerItemClickListener;
import com.renvovik.student.ui.bean.AddressBean;
import com.renvovik.student.ui.bean.PushFriendBean;
import com.renvovik.student.ui.bean.SaveFriendBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.dialog.MessageDialog;
import com.renvovik.student.ui.util.Constant;
import com.renvovik.student.ui.util.GlideEngine;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.UserAllAuth;
import com.renvovik.student.ui.video.SampleCoverVideo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;

/**
 * @Description 朋友圈发布
 */

public final class PushFriendMomentActivity extends MyActivity
        implements BaseQuickAdapter.OnItemChildClickListener {


    private AppCompatTextView mTxtPush;
    private AppCompatEditText mContent;
    private RecyclerView mRecyclerView;
    private View mInflate;
    private SampleCoverVideo mSampleCoverVideo;
    private SettingBar mSetFriendPrivacy, mAddress;
    private GridImageAdapter mAdapter;
    /**
     * Holds the picked image paths, followed by the "key_img_add" placeholder while there are
     * fewer than nine; during upload and draft saving in video mode it holds only the video path.
     * initData replaces this instance before the adapter is built.
     */
    private ArrayList<String> mItemList = new ArrayList<>();

    /**
     * Visibility index 0 to 5 from the privacy screen; it is shown through indexToString and sent
     * as the visible range.
     */
    private int selectIndex;
    private LocationData mLocationData;
    /**
     * Mentioned users keyed by user id, so the same user cannot be added twice.
     */
    private Map<Integer, UserInfoBean> mAtUserList;
    /**
     * Keys returned by finished uploads; uploadImg compares their count with mItemList to decide
     * when to submit.
     */
    private List<String> mUploadImgKey;
    private ItemTouchHelper itemTouchHelper;
    private AppCompatTextView mTvDelete;
    /**
     * Single media path: the video in video mode, or a captured photo that initImagePicker adds to
     * the grid in image mode.
     */
    private String mPath;
    /**
     * Compared against "type_only_text", "type_img_and_text" and "type_video_and_text"; any other
     * value, null included, takes the branch that shows the video player.
     */
    private String mFriendType;
    private boolean isImg;
    /**
     * True when the intent asks to restore the saved draft instead of reading fresh extras.
     */
    private boolean fromeCatch;

    @Override
    protected int getLayoutId() {
        return R.layout.push_friend_moment_activity;
    }

    @Override
    protected void initView() {
        fromeCatch = getIntent().getBooleanExtra("fromCatch", false);
        // Inflated with no parent because it becomes the adapter footer in initImagePicker; the
        // player and both setting bars live in it, so they are looked up through mInflate rather
        // than the activity.
        mInflate = View.inflate(this, R.layout.include_friend_content_layout, null);
        mTxtPush = findViewById(R.id.tv_friend_push_moment);
        mContent = findViewById(R.id.et_friend_push_content);
        mRecyclerView = findViewById(R.id.rv_image_picker);
        mSampleCoverVideo = mInflate.findViewById(R.id.video_push_friend_player);
        mSetFriendPrivacy = mInflate.findViewById(R.id.sb_push_friend_user);
        mAddress = mInflate.findViewById(R.id.sb_push_friend_address);
        mTvDelete = findViewById(R.id.tv_drag_delete);
        // Clicks on these three views arrive in onClick.
        setOnClickListener(mTxtPush, mSetFriendPrivacy, mAddress);
        setSettingLeftTextSize(R.id.sb_push_friend_address, R.id.sb_push_friend_user);
    }

    @Override
    protected void initData() {
        mItemList = new ArrayList<>();
        mUploadImgKey = new ArrayList<>();
        mAtUserList = new HashMap<>(8);
        // For a video draft, the saved list holds only the video path (buildSaveFriendBean stores
        // it that way), so it is moved back into mPath and the list is emptied.
        if (fromeCatch) {
            recoveryData();
            if (TextUtils.equals("type_video_and_text", mFriendType)) {
                mPath = mItemList.get(0);
                mItemList.clear();
            }
        } else {
            mPath = getIntent().getStringExtra("take_photo_result");
            mFriendType = getIntent().getStringExtra("request_push_friend_type");
            Log.e(TAG, "initData: _____________________" + mFriendType);
        }
        // Text-only and image modes hide the player; every other type shows it.
        if (TextUtils.equals("type_only_text", mFriendType)) {
            mSampleCoverVideo.setVisibility(View.GONE);
        } else if (TextUtils.equals("type_img_and_text", mFriendType)) {
            isImg = true;
            mSampleCoverVideo.setVisibility(View.GONE);
        } else {
            mSampleCoverVideo.setVisibility(View.VISIBLE);
        }

        // In every mode except video, all picked paths are appended to the list; in video mode
        // only the first pick's path is used, and it replaces any "take_photo_result" path.
        List<LocalMedia> select =
                (List<LocalMedia>) getIntent().getSerializableExtra("select_photo_result");
        if (select != null && !select.isEmpty()) {
            if (!TextUtils.equals("type_video_and_text", mFriendType)) {
                for (LocalMedia media : select) {
                    mItemList.add(media.getRealPath());
                }
            }
        }
        if (select != null && !select.isEmpty()) {
            if (TextUtils.equals("type_video_and_text", mFriendType)) {
                mPath = select.get(0).getRealPath();
            }
        }
        // The player is prepared only when a video path exists in video mode.
        if (!TextUtils.isEmpty(mPath) && TextUtils.equals("type_video_and_text", mFriendType)) {
            mSampleCoverVideo.loadCoverImage(mPath, R.mipmap.ah6);
            mSampleCoverVideo.setUp(mPath, true, "");
            mSampleCoverVideo.getBackButton().setVisibility(View.GONE);
        }
        initImagePicker();
    }

    /**
     * Looks each id up inside mInflate, so only views of the footer layout can be passed.
     */
    private void setSettingLeftTextSize(int... ids) {
        for (int id : ids) {
            SettingBar settingBar = mInflate.findViewById(id);
            settingBar.setLeftSize(2, 17.0F);
        }
    }

    /**
     * In image mode with fewer than nine items and no placeholder, the captured photo (if any) is
     * appended and then the placeholder. Example: three picked paths plus mPath gives [a, b, c, p,
     * key_img_add]. A restored draft that already contains the placeholder is left unchanged.
     */
    private void initImagePicker() {
        if (isImg) {
            if (mItemList.size() < 9 && !mItemList.contains("key_img_add")) {   // 九图
                if (!TextUtils.isEmpty(mPath)) {
                    mItemList.add(mPath);
                }
                mItemList.add("key_img_add");
            }
        }
        mAdapter = new GridImageAdapter(mItemList);

        // Three columns, laid out vertically.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(null);
        // The footer places the video player and settings bars below the grid.
        mAdapter.addFooterView(mInflate);
        mAdapter.setOnItemChildClickListener(this);
        // The drag callback receives the same list object the adapter shows.
        ItemTouchHelperCallBack callback = new ItemTouchHelperCallBack(
                this.getApplicationContext(),
                mAdapter, mItemList);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            // When the placeholder is present it is the last item, so a drag is refused at that
            // position and the placeholder stays at the end.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                if (mItemList.contains("key_img_add")) {
                    if (vh.getLayoutPosition() != mItemList.size() - 1) {
                        itemTouchHelper.startDrag(vh);
                    }
                } else {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        // The delete strip is visible only while a drag is in progress; it turns dark red with a
        // different text while the drag is in its delete state and goes back to light red
        // otherwise.
        callback.setDragListener(new ItemTouchHelperCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                if (delete) {
                    mTvDelete.setBackgroundResource(R.color.holo_red_dark);
                    mTvDelete.setText(getResources().getString(R.string.post_delete_tv_s));
                } else {
                    mTvDelete.setText(getResources().getString(R.string.post_delete_tv_d));
                    mTvDelete.setBackgroundResource(R.color.holo_red_light);
                }
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    mTvDelete.setVisibility(View.VISIBLE);
                } else {
                    mTvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {

            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            private int mBeforLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the old length so afterTextChanged can tell typing from deleting.
                mBeforLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String txt = s.toString();
                // getTag ends with mContent.setText, which fires this watcher again; the flag
                // makes that nested call only restore the cursor and return, instead of parsing
                // and setting the text without end.
                if (getTag) {
                    getTag = false;
                    mContent.setSelection(mSelectionEnd);
                    return;
                }
                // Saved because setText moves the cursor; the nested call above puts it back.
                mSelectionEnd = mContent.getSelectionStart();
                int len = txt.length();
                if (mBeforLength < len) {
                    Log.e(TAG, "afterTextChanged: ____________" + txt + edit);
                    int at = txt.lastIndexOf("@");
                    int well = txt.lastIndexOf("#");
                    // Opens the mention picker only when "@" is the last character of the whole
                    // text. Example: "hi @" has length 4 and its last "@" is at index 3, so the
                    // picker opens; typing "@" in the middle does not open it.
                    if (at != -1 && at == txt.length() - 1) {
                        Intent intent = new Intent(PushFriendMomentActivity.this, ChooseAtUserActivity.class);
                        startActivityForResult(intent, 10036);
                    }
                    // edit is cleared by handleAddTag just before it appends "tag#", so that
                    // trailing "#" does not reopen the tag screen; the next line sets edit back to
                    // true.
                    if (well != -1 && well == txt.length() - 1 && edit) {
                        Intent intent = new Intent(PushFriendMomentActivity.this, AddTagActivity.class);
                        intent.putExtra("tags", mTagBeans);
                        startActivityForResult(intent, 10034);
                    }
                    edit = true;
                }
                // Runs on every change, deletions included, so tags and highlights always follow
                // the current text.
                getTag(txt);
            }

        });
    }

    /**
     * Cursor position to restore after getTag replaces the text.
     */
    private int mSelectionEnd;
    private boolean getTag = false;
    /**
     * Tags parsed from the text; they are also appended by handleAddTag and sent with the post and
     * the draft.
     */
    private ArrayList<String> mTagBeans = new ArrayList<>();
    private boolean edit = true;

    private void getTag(String txt) {
        Log.e(TAG, "getTag: __________________________");
        // Tags are rebuilt from scratch on each change, so a tag removed from the text drops out
        // of the list.
        mTagBeans.clear();
        char[] chars = txt.toCharArray();
        int pos = -1;
        for (int i = 0; i < chars.length; i++) {
            String c = String.valueOf(chars[i]);
            if (c.equalsIgnoreCase("#")) {
                // pos is the index of the current opening "#". A "#" with no open tag, or one that
                // directly follows the opening one, becomes the new opening, so empty tags are
                // never recorded. Example "##x#": index 0 opens, index 1 moves the opening to 1,
                // and index 3 closes it with tag "x".
                if (pos == -1 || pos == i - 1) {
                    pos = i;
                    continue;
                }
                int sonPos = pos + 1;
                String tag = txt.substring(sonPos, i);
                mTagBeans.add(tag);
                // After a tag closes, the next "#" opens a new one, so "#a#b#" yields only "a" and
                // leaves the last "#" open.
                pos = -1;
            }
        }
        Collection<UserInfoBean> values = mAtUserList.values();
        ArrayList<String> nickNames = new ArrayList<>();
        if (values != null) {
            for (UserInfoBean beans : values) {
                nickNames.add(beans.getNickname());
            }
        }
        // With nothing to highlight the plain text is still set again, which removes earlier color
        // spans; the flag is set first so the nested watcher call returns.
        if (nickNames.size() <= 0 && (mTagBeans == null || mTagBeans.size() <= 0)) {
            getTag = true;
            mContent.setText(txt);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        int length;
        int index;
        if (nickNames.size() > 0) {
            for (String nickName : nickNames) {
                // Only the first occurrence of each "@nickname" is colored. Example: index 3 and
                // nickname "Tom" give a span from 3 to 7, covering "@Tom".
                index = txt.indexOf("@" + nickName);
                if (index == -1) {
                    continue;
                }
                length = index + nickName.length() + 1;
                ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.clickAble));
                // 这里的 length + 1 的数 1 代表@的长度
                builder.setSpan(span, index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (mTagBeans != null && mTagBeans.size() > 0) {
            for (String tag : mTagBeans) {
                // Only the first complete "#tag#" is colored. Example: "#ab#" at index 0 gives a
                // span from 0 to 4.
                index = txt.indexOf("#" + tag + "#");
                if (index == -1) {
                    continue;
                }
                length = index + tag.length() + 2;
                ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.clickAble));
                // 这里的 2 代表前后两个#的长度
                builder.setSpan(span, index, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Set before setText for the same reason as above.
        getTag = true;
        mContent.setText(builder);
    }

    @Override
    public void onClick(View v) {
        if (mTxtPush == v) {
            push();
        } else if (mSetFriendPrivacy == v) {
            // The privacy screen's result returns with request code 10033.
            startActivityForResult(new Intent(this, AddPrivacyActivity.class), 10033);
        } else if (mAddress == v) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            // The location screen opens only on API level M and above once every permission is
            // granted; otherwise permissions are requested and the tap ends there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkPermission(permissions)) {
                    requestPermissions(permissions, 100);
                    return;
                }
                startActivityForResult(new Intent(this, MyLocationActivity.class), 100);
            }
        }
    }

    /**
     * Returns false at the first permission that is not granted; below API level M it returns true
     * without checking.
     */
    public boolean checkPermission(String[] permissions) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
                if (!result) { // 有一个权限被拒绝了，就需要提示
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onLeftClick(View v) {
        back();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.image_view) {
            // The placeholder opens the image gallery and every other item opens a preview. The
            // limit leaves out the placeholder: four images plus the placeholder make a size of 5,
            // so 9 - 4 = 5 more can be picked.
            if (mItemList.get(position).equalsIgnoreCase("key_img_add")) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(9 -(mItemList.size() - 1))
                        .forResult(188);
            } else {
                ImagePreviewActivity.start(getContext(), mItemList, position, (ImageView) view);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and each request code maps to the screen that was started
        // with it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                handleAddress(data);
            } else if (requestCode == 188) {
                handleSelectImg(data);
            } else if (10033 == requestCode) {
                handleSetPrivacy(data);
            } else if (10034 == requestCode) {
                handleAddTag(data);
            } else if (10036 == requestCode) {
                handleAtUser(data);
            }
        }
    }

    private void handleAddress(Intent data) {
        LocationData locationData = (LocationData) data.getSerializableExtra("location");
        mLocationData = locationData;
        if (mLocationData != null) {
            // Shows the chosen place's POI name; mLocationData is later sent with the post and
            // saved in drafts.
            mAddress.setRightText(mLocationData.getPoi());
        }
    }

    private void handleAtUser(Intent data) {
        UserInfoBean user = (UserInfoBean) data.getSerializableExtra("result_at_user");
        if (user == null) {
            return;
        }
        // Duplicates are refused by id. The nickname and a space are appended after the "@" the
        // user typed, giving "@nick ", which getTag then colors; the trailing space keeps the
        // watcher from reopening the picker.
        if (!mAtUserList.keySet().contains(user.getId())) {
            mAtUserList.put(user.getId(), user);
            mContent.getText().append(user.getNickname() + " ");
        } else {
            ToastUtils.show("当前已选择该好友");
        }
    }

    private void handleSelectImg(Intent data) {
        data.getBooleanExtra("extra_compress", true);
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (result != null && !result.isEmpty()) {
            // 先去除原有的key : key_img_add
            for (int i = 0; i < mItemList.size(); i++) {
                String s = mItemList.get(i);
                if (TextUtils.equals(s, "key_img_add")) {
                    mItemList.remove(i);
                    break;
                }
            }
            // 添加新的item
            for (LocalMedia media : result) {
                mItemList.add(media.getRealPath());
            }
            if (mItemList.size() < 9) {
                mItemList.add("key_img_add");
            }
        }
        // The adapter is refreshed even when nothing was picked.
        mAdapter.setNewData(mItemList);
    }

    private void handleSetPrivacy(Intent data) {
        // Defaults to 0 when the extra is missing.
        selectIndex = data.getIntExtra("result_set_friend_privacy", 0);
        mSetFriendPrivacy.setRightHint(indexToString(selectIndex));
    }

    private void handleAddTag(Intent data) {
        ArrayList<String> tags = data.getStringArrayListExtra("result_add_tag");
        if (tags == null || tags.isEmpty()) {
            return;
        }
        for (String tag : tags) {
            // Tags already present are skipped. Each new tag is written as "tag#" after the "#"
            // the user typed, and edit is cleared before every append so the watcher does not
            // reopen the tag screen.
            if (!mTagBeans.contains(tag)) {
                mTagBeans.add(tag);
                edit = false;
                mContent.getText().append(tag + "#");
            }
        }
    }

    /**
     * Maps indexes 0 to 5 to their visibility labels; any other index returns null.
     */
    private String indexToString(int index) {
        HashMap<Integer, String> tagMap = new HashMap<>(6);
        tagMap.put(0, "全部可见");
        tagMap.put(1, "仅本校可见");
        tagMap.put(2, "仅外校可见");
        tagMap.put(3, "屏蔽本学院");
        tagMap.put(4, "仅朋友可见");
        tagMap.put(5, "仅我可见");
        return tagMap.get(index);
    }

    private void push() {
        // Text is required even when media is attached.
        if (TextUtils.isEmpty(mContent.getText().toString().trim())) {
            toast("发布内容不能为空");
            return;
        }
        showDialog("发布中，请稍等");
        // No media means an empty list, or only the placeholder, and no mPath; only then is the
        // post sent without an upload.
        if ((mItemList.isEmpty() || (mItemList.size() == 1 && mItemList.contains("key_img_add")))
                && TextUtils.isEmpty(mPath)) {
            submit();
        } else {
            getQiNiuToken();
        }

    }

    /**
     * POSTs the JSON body to "feed". On success it clears the stored draft, saves "1" under
     * "key_save_friends_value" and closes; on failure it hides the dialog and passes the exception
     * to UserAllAuth.
     */
    private void submit() {
        RequestBody requestBody = RequestBody.create(buildPushFriendBody(), Constant.JSON);
        EasyHttp.post(this).api("feed").body(requestBody).tag(this).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                super.onSucceed(data);
                Logger.getInstance().i(" 发布成功------>" + data);
                CacheDateEngine.getInstance().save("key_save_push_friend_content", "");
                PushFriendMomentActivity.this.hideDialog();
                CacheDateEngine.getInstance().save("key_save_friends_value", "1");
                PushFriendMomentActivity.this.finish();
            }

            @Override
            public void onFail(Exception e) {
                Logger.getInstance().e(e.getMessage());
                PushFriendMomentActivity.this.hideDialog();
                UserAllAuth.getInstance().exceptionIntentAuth(e, PushFriendMomentActivity.this);
            }
        });
    }

    private void uploadImg(String token) {
        mUploadImgKey.clear();
        // In video mode the list is reduced to the video path, so only that file is uploaded.
        if (!TextUtils.isEmpty(mPath) && TextUtils.equals("type_video_and_text", mFriendType)) {
            mItemList.clear();
            mItemList.add(mPath);
        }
        for (String path : mItemList) {
            Logger.getInstance().i("qiniu path " + path);
            if (TextUtils.equals(path, "key_img_add")) {
                continue;
            }
            // Every file gets a random UUID as its key, and the callbacks can finish in any order,
            // so keys are added in the order uploads finish.
            MyApplication.getUploadManager().put(path, UUID.randomUUID().toString(), token, (key, info, response) -> {
                if (info.isOK()) {
                    Logger.getInstance().i("qiniu Upload Success");
                    if (!TextUtils.isEmpty(path)) {
                        mUploadImgKey.add(key);
                    }
                    // Submits once the number of keys equals the number of real items, not
                    // counting the placeholder. Example: [a, b, key_img_add] has size 3 and
                    // submits after the second key. A failed upload adds no key, so the count can
                    // no longer reach that number.
                    if (mItemList.contains("key_img_add")) {
                        if (mUploadImgKey.size() == mItemList.size() - 1) {
                            submit();
                        }
                    } else {
                        if (mUploadImgKey.size() == mItemList.size()) {
                            submit();
                        }
                    }

                } else {
                    toast("发布失败");
                    hideDialog();
                    Logger.getInstance().i("qiniu Upload Fail");
                }
                Logger.getInstance().e("qiniu" + key + ",\r\n "
                        + info + ",\r\n " + response);
            }, null);
        }
    }

    private void getQiNiuToken() {
        // Asks for an upload token with isPrivate set to 0 and reads it from the "token" field of
        // the response data.
        EasyHttp.get(this).tag(this).api(new GetQNTokenApi().setIsPrivate(0)).request(new HttpCallback<HttpData<JsonObject>>(this) {
            @Override
            public void onSucceed(HttpData<JsonObject> data) {
                super.onSucceed(data);
                try {
                    Logger.getInstance().i("getQiNiuToken---->" + data.getData());
                    JsonObject dataData = data.getData();
                    String token = dataData.get("token").getAsString();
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
                hideDialog();
                toast("发布失败");
            }
        });
    }

    private String buildPushFriendBody() {
        PushFriendBean friendBean = new PushFriendBean();
        if (mLocationData != null) {
            friendBean.setAddress(new AddressBean(mLocationData.getPoi(), mLocationData.getLat(),
                    mLocationData.getLng()));
        }
        // In video mode the single uploaded key becomes the video key and the key list is emptied,
        // so no image keys are sent.
        if (!TextUtils.isEmpty(mPath) && TextUtils.equals("type_video_and_text", mFriendType)) {
            if (mUploadImgKey.size() > 0) {
                String videoKey = mUploadImgKey.get(0);
                friendBean.setVideoKey(videoKey);
                mUploadImgKey.clear();
            }
        }
        friendBean.setImageKeys(mUploadImgKey);
        List<Integer> atUsers = new ArrayList<>();
        if (!mAtUserList.isEmpty()) {
            for (UserInfoBean user : mAtUserList.values()) {
                atUsers.add(user.getId());
            }
        }
        friendBean.setAtUserIds(atUsers);
        // The raw text is sent, @ and # markers included; the mentions go separately as ids.
        friendBean.setContent(mContent.getText().toString());
        friendBean.setTags(mTagBeans);
        friendBean.setVisibleRange(selectIndex);
        Log.e(TAG, "submit: ________________________________" + friendBean.toJson());
        return friendBean.toJson();
    }

    /**
     * 生成保存到本地的草稿数据
     */
    private String buildSaveFriendBean() {
        // The video path is stored as the only list item, which is where initData reads it back
        // from a video draft.
        if (!TextUtils.isEmpty(mPath) && TextUtils.equals("type_video_and_text", mFriendType)) {
            mItemList.clear();
            mItemList.add(mPath);
        }
        SaveFriendBean friendBean = new SaveFriendBean();
        // Mended: the draft kept a fixed address ("西安") instead of the chosen location.
        friendBean.setAddress(mLocationData == null ? new AddressBean()
                : new AddressBean(mLocationData.getPoi(), mLocationData.getLat(), mLocationData.getLng()));
        // The list is saved as it stands, placeholder included when present; initImagePicker then
        // skips adding a second one on restore.
        friendBean.setImgPath(mItemList);
        List<Integer> atUsers = new ArrayList<>();
        if (!mAtUserList.isEmpty()) {
            for (UserInfoBean user : mAtUserList.values()) {
                atUsers.add(user.getId());
            }
        }
        friendBean.setAtUserIds(atUsers);
        friendBean.setContent(mContent.getText().toString());
        friendBean.setTags(mTagBeans);
        // Drafts store local paths only, so there is no uploaded video key to keep.
        friendBean.setVideoKey("");
        friendBean.setVisibleRange(selectIndex);
        friendBean.setType(mFriendType);
        Logger.getInstance().d(friendBean.toJson());
        return friendBean.toJson();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        String content = getString(R.string.push_friend_exit_tips);
        String save = getString(R.string.push_friend_save);
        String noSave = getString(R.string.push_friend_no_save);
        String tag = "save";
        // Nothing worth saving means empty text, at most one list item, no tags and no video path;
        // the dialog then only asks whether to exit, and confirming finishes without saving.
        if (TextUtils.isEmpty(mContent.getText())
                && mItemList.size() <= 1
                && mTagBeans.isEmpty()
                && !(!TextUtils.isEmpty(mPath) && TextUtils.equals("type_video_and_text", mFriendType))) {
            content = "退出此次编辑？";
            save = "退出";
            noSave = "取消？";
            tag = "exit";
        }
        final String type = tag;

        new MessageDialog.Builder(this)
                .setMessage(content)
                .setConfirm(save)
                .setCancel(noSave)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // 保存 - 退出
                        if (TextUtils.equals("save", type)) {
                            // Any earlier draft stored under this key is overwritten.
                            CacheDateEngine.getInstance().save("key_save_push_friend_content", buildSaveFriendBean());
                        }

                        finish();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // In the save case, cancelling discards the stored draft only when its
                        // type matches the current mode, then closes; in the exit case, cancel
                        // only dismisses the dialog.
                        if (TextUtils.equals("save", type)) {
                            // 不保存退出 -> // 判断已经有缓存的情况下
                            String corySaveContent = CacheDateEngine.getInstance().get("key_save_push_friend_content");
                            if (!TextUtils.isEmpty(corySaveContent)) {
                                SaveFriendBean saveFriendBean = new Gson().fromJson(corySaveContent, SaveFriendBean.class);
                                if (saveFriendBean != null) {
                                    if (TextUtils.equals(saveFriendBean.getType(), mFriendType)) {
                                        CacheDateEngine.getInstance().save("key_save_push_friend_content", "");
                                    }
                                }
                            }
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * 恢复缓存，已 friendType 为准
     */
    private void recoveryData() {
        String corySaveContent = CacheDateEngine.getInstance().get("key_save_push_friend_content");
        // An empty stored value means there is no draft, and the fields keep their defaults.
        if (!TextUtils.isEmpty(corySaveContent)) {
            SaveFriendBean friendBean = new Gson().fromJson(corySaveContent, SaveFriendBean.class);
            mContent.setText(friendBean.getContent());
            selectIndex = friendBean.getVisibleRange();
            mSetFriendPrivacy.setRightHint(indexToString(selectIndex));
            // The address, tags, ids and image list are read without null checks;
            // buildSaveFriendBean always sets all of them.
            mAddress.setRightHint(friendBean.getAddress().getAddress());
            // Location data is rebuilt only when the saved address text is not null, so a draft
            // saved with the empty AddressBean restores no location.
            if (friendBean.getAddress().getAddress() != null) {
                mLocationData = new LocationData(friendBean.getAddress().getLat(),
                        friendBean.getAddress().getLng(), friendBean.getAddress().getAddress());
            }
            // The draft's type replaces the one from the intent and decides the mode in initData.
            mFriendType = friendBean.getType();
            // The text watcher is not attached yet, so the draft's tags and mentioned users are
            // put back here. The draft keeps only the users' ids.
            mTagBeans.addAll(friendBean.getTags());
            for (Integer id : friendBean.getAtUserIds()) {
                UserInfoBean user = new UserInfoBean();
                user.setId(id);
                mAtUserList.put(id, user);
            }
            List<String> imgPath = friendBean.getImgPath();
            if (!imgPath.isEmpty()) {
                // The saved paths may already include the placeholder, which initImagePicker
                // checks for.
                mItemList.addAll(imgPath);
            }
        }
    }

}
