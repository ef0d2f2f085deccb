/*
 * Shows one feed post with its comments and lets the viewer approve, collect, follow, gift, share,
 * report, reply and delete. initData resolves the feed id and author id from the intent and the
 * cached user. feedDetail then fills the header view, and reflashData pages root comments into
 * mList with a lastId cursor, 20 per page. Tapping a reply count opens a bottom sheet that pages
 * through subList the same way. Each action sends an EasyHttp request and changes local counters
 * and rows only in its success callback, and finish hands the counters back to the caller as the
 * result.
 */
package com.renvovik.student.ui.activity.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.CommentListApi;
import com.renvovik.student.http.request.FeedDetailApi;
import com.renvovik.student.http.request.approve.CollectApi;
import com.renvovik.student.http.request.approve.DianZhanApi;
import com.renvovik.student.http.request.approve.FollowApi;
import com.renvovik.student.http.request.approve.FollowStatusApi;
import com.renvovik.student.http.request.approve.SendCommentApi;
import com.renvovik.student.http.request.student.SendGiftApi;
import com.renvovik.student.http.request.student.SubCommentListApi;
import com.renvovik.student.http.request.wallet.WalletInfoApi;
import com.renvovik.student.ui.activity.ImagePreviewActivity;
import com.renvovik.student.ui.activity.friend.search.SearchSecondActivity;
import com.renvovik.student.ui.activity.help.ComplaintActivity;
import com.renvovik.student.ui.activity.me.WalletActivity;
import com.renvovik.student.ui.adapter.FriendItem1PicAdapter;
import com.renvovik.student.ui.adapter.frend.CommentDetailAdapter;
import com.renvovik.student.ui.adapter.frend.SubCommentAdapter;
import com.renvovik.student.ui.bean.CommdetailData;
import com.renvovik.student.ui.bean.CommentDetailBean;
import com.renvovik.student.ui.bean.FllowStatusBean;
import com.renvovik.student.ui.bean.FriendItem1Bean;
import com.renvovik.student.ui.bean.GifItemBean;
import com.renvovik.student.ui.bean.ImagesBean;
import com.renvovik.student.ui.bean.SubCommentBean;
import com.renvovik.student.ui.bean.SubCommentListBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.bean.VideoInfoBean;
import com.renvovik.student.ui.bean.WalletInfoBean;
import com.renvovik.student.ui.dialog.CommentEditDialog;
import com.renvovik.student.ui.dialog.DelPopWindow;
import com.renvovik.student.ui.dialog.FriendPopWindow;
import com.renvovik.student.ui.dialog.GiftChoseDialog;
import com.renvovik.student.ui.dialog.MessageDialog;
import com.renvovik.student.ui.dialog.ShareDialog;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.UserAllAuth;
import com.renvovik.student.ui.video.SampleCoverVideo;
import com.renvovik.student.umeng.Platform;
import com.renvovik.student.umeng.UmengShare;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own long-click listener, which is registered only on the bottom approve button; all
 * other taps go through mOnClickListener or the adapters' child listeners.
 */
public class CommentDetailActivity extends MyActivity implements View.OnLongClickListener {

    /**
     * Author of the feed, read from the intent and compared with MyUserId to decide who may delete
     * the feed and every comment on it. It stays -1 when neither the extra nor the passed item
     * supplies it.
     */
    private Integer mUserID;
    private TitleBar mTitleBar;

    /**
     * mIvFragmentItem1Name through mTvHowCanSee, plus mTv_guanzhu and mTextViewDel, are looked up
     * in the header view inflated in initView, so they scroll together with the comments.
     */
    private TextView mIvFragmentItem1Name;
    private TextView mTvFriendItem1Content;
    private ImageView mIvUserIcon;
    private TextView mTv_comment_num;
    private RecyclerView mRvCommentDetailImage;
    private SampleCoverVideo mVideoItemPlayer;
    private RelativeLayout mLlLocation;
    private TextView mTvAddress;
    private LinearLayout mLlSee;
    private TextView mTvHowCanSee;
    private RecyclerView mRvCommentDetailList;

    /**
     * Counts and icons of the bottom bar; updataDzAndSzView redraws each count and its icon
     * together.
     */
    private TextView tvDianzanNum;
    private TextView tvSouchangNum;
    private TextView tvLiwuNum;
    private ImageView iv_dianzan;
    private ImageView iv_souchang;
    private ImageView iv_liwu;
    private View mBottom_edit;
    private View mBottom_lw;
    private TextView mTv_guanzhu;
    private TextView mTextViewDel;
    /**
     * Root comments backing mDetailAdapter. Rows are read with mList.get(position) and redrawn at
     * position + 1, because the header view added in initView takes adapter slot 0.
     */
    private List<CommentDetailBean.CommentItemBean> mList = new ArrayList<>();
    private CommentDetailAdapter mDetailAdapter;
    /**
     * Paging cursor for root comments: 0 asks for the first page, otherwise it holds the id of the
     * last row of the previous full page. requestData clears mList on success only while this is
     * 0.
     */
    private int lastId = 0;
    /**
     * Same kind of cursor for the reply sheet; it is reset to 0 whenever the sheet is opened from
     * a row and after each reply is posted.
     */
    private int subLastId = 0;
    /**
     * Feed id used by every feed-level request: detail, comment list, approve, collect, gift,
     * share, report and delete.
     */
    private int mId;
    /**
     * mApproveInt, mCollectInt, mGiftInt and commentInt are local counters seeded by initHeadView,
     * moved by one on each successful action, and returned to the caller by finish.
     */
    private int mApproveInt;
    private int mCollectInt;
    private int mGiftInt;
    private int commentInt;
    /**
     * Index in mList of the comment last chosen for a reply, so requestComment can attach the new
     * sub comment to that row when the server answers.
     */
    private int mPositionPL;
    /**
     * Replies of the root comment shown in the sheet; it backs mSubCommentAdapter and is cleared
     * and refilled, never replaced, between sheet openings.
     */
    private List<SubCommentBean> subList = new ArrayList<>();
    /**
     * Sheet for the replies of one root comment; it is kept so requestSubComment can tell a first
     * show from a refresh of the open sheet.
     */
    private BottomSheetDialog mDialog;
    private SubCommentAdapter mSubCommentAdapter;
    private TextView mTvSubNum;
    /**
     * Wallet balance fetched right before each gift dialog and passed to GiftChoseDialog.
     */
    private int mBalance;
    /**
     * Id of the signed-in user from the cached user_info JSON. It stays -1 when nothing is cached,
     * and a long press then offers no delete menu.
     */
    private int MyUserId = -1;
    /**
     * Reply-count label in the sheet header; it is null until a sheet has been shown once, which
     * is why the delete callback checks it.
     */
    private TextView tvHeadCommentNum;
    /**
     * Position in mList of the root comment whose sheet is open; used together with mSubId by the
     * sheet's load-more.
     */
    private int mposition;
    /**
     * Approve icon in the sheet header. While it is null no sheet has been built, and the type 3
     * approve callbacks skip their update.
     */
    private ImageView mIv_approve;
    /**
     * Follow state from the server: -1 hides the follow and gift buttons, 0 means not followed, 1
     * followed, 2 mutual. Any value other than 0 makes a tap on the follow button unfollow.
     */
    private int mFollowStatus;
    private FriendPopWindow mFriendPopWindow;
    // 点赞
    private boolean mApproved;
    // 收藏
    private boolean mCollected;
    private ImageView mImageViewAuth;
    // 直接在详情页面评论动态
    private static final int COMMENT_DIRECT_REPLY = 0;
    // 回复评论
    private static final int COMMENT_REPLY = 1;
    // 点赞动态
    private static final int COMMENT_APPROVE_OWNER = 0;
    // 收藏
    private static final int COMMENT_COLLECT = 1;
    // 打赏
    private static final int COMMENT_GIFT = 2;
    // 点赞列表中的评论
    private static final int COMMENT_APPROVE_SUB = 1;
    // 点赞列表中评论下的子评论
    private static final int COMMENT_APPROVE_SUB2 = 2;
    // 在子评论弹窗中点赞根评论
    private static final int COMMENT_APPROVE_SUB3 = 3;
    // 在子评论弹窗中点赞子评论
    private static final int COMMENT_APPROVE_SUB4 = 4;
    /**
     * Root comment shown in the open sheet's header. It is the same object taken from mList, so
     * changes to it also show in the main list until that list is reloaded.
     */
    private CommentDetailBean.CommentItemBean mCommentItemBean;
    /**
     * Reply count shown in the sheet header; it is seeded from the root comment and lowered by
     * each reply deleted in the sheet.
     */
    private int numIntPl = 0;
    /**
     * Guard that lets a follow success query the follow status only once; see fllow.
     */
    private boolean start = true;
    /**
     * Latest delete popup; its item listener dismisses the popup through this field.
     */
    DelPopWindow delWindows;
    private TextView mtvDate;
    /**
     * Id of the root comment whose replies the sheet shows.
     */
    private int mSubId;
    /**
     * Gift catalogue. The first gift tap fetches it and later taps reuse it; requestGiftData
     * appends to it, so it is fetched only while empty.
     */
    private List<GifItemBean.ListBean> mGiftList = new ArrayList<>();
    /**
     * Parsed feed detail. It is null until feedDetail succeeds, so share and the approve long
     * press do nothing before then.
     */
    private CommdetailData mMData;
    private int COMMENT_DETAIL_REQUEST_CODE;

    /**
     * Both starters pass the list item as the "data" extra and use request code 1; the extras put
     * in finish reach the caller as the result for that code.
     */
    public static void instance(Fragment fragment, FriendItem1Bean.ListDate data) {
        Intent intent = new Intent(fragment.getContext(), CommentDetailActivity.class);
        intent.putExtra("data", data);
        fragment.startActivityForResult(intent, 1);
    }
    public static void instance(Activity activity, FriendItem1Bean.ListDate data) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, 1);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent and later given to the adapter, so its views
        // must be looked up on this view, not on the activity.
        View view = View.inflate(getContext(), R.layout.head_comment_detail, null);

        mIvUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        mTvFriendItem1Content = (TextView) view.findViewById(R.id.tv_friend_item1_content);
        mIvFragmentItem1Name = (TextView) view.findViewById(R.id.iv_fragment_item1_name);
        mImageViewAuth = (ImageView) view.findViewById(R.id.iv_v_auth);
        mtvDate = (TextView) view.findViewById(R.id.tv_date);
        mVideoItemPlayer = (SampleCoverVideo) view.findViewById(R.id.video_item_player);
        mTv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        mTv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
        mRvCommentDetailImage = (RecyclerView) view.findViewById(R.id.rv_comment_detail_image);
        mTextViewDel = (TextView) view.findViewById(R.id.tv_fri_delete);
        mLlLocation = (RelativeLayout) view.findViewById(R.id.ll_location);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        mLlSee = (LinearLayout) view.findViewById(R.id.ll_see);
        mTvHowCanSee = (TextView) view.findViewById(R.id.tv_how_can_see);

        mTitleBar = findViewById(R.id.titleBar);
        mRvCommentDetailList = (RecyclerView) findViewById(R.id.rv_comment_detail_list);
        tvDianzanNum = (TextView) findViewById(R.id.tv_dianzan_num);
        tvSouchangNum = (TextView) findViewById(R.id.tv_souchang_num);
        tvLiwuNum = (TextView) findViewById(R.id.tv_liwu_num);
        iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
        iv_souchang = (ImageView) findViewById(R.id.iv_souchang);
        iv_liwu = (ImageView) findViewById(R.id.iv_liwu);
        mBottom_edit = findViewById(R.id.bottom_edit);
        View bottom_sz = findViewById(R.id.bottom_sz);
        View bottom_dz = findViewById(R.id.bottom_dz);
        mBottom_lw = findViewById(R.id.bottom_lw);
        // Taps on the bottom bar, the follow button and the delete button all go to one shared
        // listener that switches on view id.
        mTv_guanzhu.setOnClickListener(mOnClickListener);
        mBottom_edit.setOnClickListener(mOnClickListener);
        bottom_sz.setOnClickListener(mOnClickListener);
        bottom_dz.setOnClickListener(mOnClickListener);
        mBottom_lw.setOnClickListener(mOnClickListener);
        mTextViewDel.setOnClickListener(mOnClickListener);
        // Only the approve button gets a long-click listener; it opens the approvers list instead
        // of toggling the approve.
        bottom_dz.setOnLongClickListener(this);
        mRvCommentDetailList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter wraps mList itself, so the code below edits mList and then notifies the
        // adapter instead of handing it new lists.
        mDetailAdapter = new CommentDetailAdapter(mList);


        // Load-more calls requestData with the current lastId; requestData turns load-more off
        // after a short or empty page, and reflashData turns it back on.
        mDetailAdapter.setEnableLoadMore(true);
        mDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestData();
            }
        }, mRvCommentDetailList);

        mRvCommentDetailList.setAdapter(mDetailAdapter);

        // Adding the header shifts every data row down by one adapter position, which the
        // notifyItemChanged(position + 1) calls account for.
        mDetailAdapter.addHeaderView(view);

        // A long press offers a delete popup when the signed-in user is either the feed author or
        // the author of the pressed comment. ll_one_click targets the root comment (mode 1),
        // ll_two_click targets the sub comment shown under it (mode 2), and anyone else gets no
        // popup.
        mDetailAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            if (MyUserId == -1) {
                return false;
            }
            CommentDetailBean.CommentItemBean bean = mList.get(position);
            int id;
            int userId;
            SubCommentBean subComment = bean.getSubComment();
            switch (view1.getId()) {
                case R.id.ll_one_click:

                    if (bean != null) {
                        id = bean.getId();
                    } else {
                        id = 0;
                    }
                    // The feed author may delete any comment, so this check comes before the check
                    // on the comment's own author.
                    if (MyUserId == mUserID) {
                        showDelDialog(view1, position, id, true, false, 1);
                        return false;
                    }
                    if (bean != null) {
                        CommentDetailBean.CommentItemBean.UserInfoBeanX userInfo = bean.getUserInfo();
                        if (userInfo != null) {
                            userId = userInfo.getId();
                            if (MyUserId == userId) {
                                showDelDialog(view1, position, id, true, false, 1);
                                return false;
                            }
                        }
                    }

                    break;
                case R.id.ll_two_click:

                    if (bean != null) {
                        id = bean.getSubComment().getId();
                    } else {
                        id = 0;
                    }
                    if (MyUserId == mUserID) {
                        showDelDialog(view1, position, id, false, false, 2);
                        return false;
                    }
                    if (subComment != null && subComment.getUserInfo() != null) {
                        userId = subComment.getUserInfo().getId();
                        if (MyUserId == userId) {
                            showDelDialog(view1, position, id, false, false, 2);
                            return false;
                        }
                    }

                    break;
            }

            return false;
        });

        // Taps on names or avatars open that user's home. The approve areas toggle the root
        // comment or the sub comment shown under it, the reply areas open the edit dialog, and the
        // sub-comment count opens the reply sheet.
        mDetailAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            CommentDetailBean.CommentItemBean bean = mList.get(position);
            String userName;
            SubCommentBean subComment = bean.getSubComment();
            switch (view1.getId()) {
                case R.id.tv_userName:
                    UserHomeActivity.start(CommentDetailActivity.this, "" + bean.getUserInfo().getId());
                    break;
                case R.id.iv_user_icon:
                    UserHomeActivity.start(CommentDetailActivity.this, "" + bean.getUserInfo().getId());
                    break;
                case R.id.tv_userName2:
                    UserHomeActivity.start(CommentDetailActivity.this, "" + subComment.getUserInfo().getId());
                    break;
                case R.id.iv_user_icon2:
                    UserHomeActivity.start(CommentDetailActivity.this, "" + subComment.getUserInfo().getId());
                    break;
                // The direction of the toggle comes from the row's cached isApproved flag, which
                // the callbacks change only after the server accepts.
                case R.id.ll_dz_content:
                    if (bean.isApproved()) {
                        cancleDianZhan(bean.getId(), position, COMMENT_APPROVE_SUB);
                    } else {
                        dianZhan(bean.getId(), position, COMMENT_APPROVE_SUB);
                    }
                    break;
                case R.id.ll_dz_content2:
                    if (subComment.isApproved()) {
                        cancleDianZhan(subComment.getId(), position, COMMENT_APPROVE_SUB2);
                    } else {
                        dianZhan(subComment.getId(), position, COMMENT_APPROVE_SUB2);
                    }
                    break;
                // ll_one_click has no break and falls through, so tapping the root comment body
                // replies to it just as tv_huifu does.
                case R.id.ll_one_click:

                case R.id.tv_huifu:
                    // Remembered so that requestComment knows which row receives the new sub
                    // comment.
                    mPositionPL = position;
                    CommentDetailBean.CommentItemBean.UserInfoBeanX userInfo = bean.getUserInfo();
                    // The title prefers the remark name, then the nickname, and keeps the default
                    // prompt when the comment has no user info. For the nickname "Ann" with no
                    // remark name it becomes "@Ann".
                    userName = "爱评论的人，运气都很好";
                    if (userInfo != null) {
                        userName = userInfo.getNickname();
                        if (!TextUtils.isEmpty(userInfo.getRemarkName())) {
                            userName = userInfo.getRemarkName();
                        }
                    }
                    userName = "@" + userName;
                    showEditDialog(userName, COMMENT_REPLY, bean.getId(), false);
                    break;

                // Falls through to tv_huifu2 in the same way, so tapping the shown sub comment
                // replies to it.
                case R.id.ll_two_click:

                case R.id.tv_huifu2:
                    mPositionPL = position;
                    SubCommentBean.UserInfoBean userInfo1 = subComment.getUserInfo();
                    userName = "爱评论的人，运气都很好";
                    if (userInfo1 != null) {
                        userName = userInfo1.getNickname();
                        if (!TextUtils.isEmpty(userInfo1.getRemarkName())) {
                            userName = userInfo1.getRemarkName();
                        }

                    }
                    userName = "@" + userName;
                    // The reply targets the sub comment's id, while mPositionPL still points at
                    // its root row in mList.
                    showEditDialog(userName, COMMENT_REPLY, subComment.getId(), false);
                    break;
                // Opens the reply sheet. mSubId and mposition stay set so the sheet's load-more
                // can request later pages for the same root comment.
                case R.id.tv_subCommentCount:
                    mSubId = bean.getId();
                    mposition = position;
                    // 每次打开子评论都从第一页开始加载
                    subLastId = 0;
                    requestSubComment(mSubId, mposition);
                    break;
            }
        });
    }


    /**
     * Anchors the delete popup to the pressed view with offsets in pixels. On a 1080 by 200 px row
     * at density 3, x = 540 - 150 = 390 and y = -100 - 150 = -250.
     */
    private void showDelDialog(View windows, final int position, int pId, boolean onkeyclick, boolean isTwo, int jib) {

        // The listener captures this comment's id, mode and position, so each popup deletes only
        // the row it was opened for.
        delWindows = new DelPopWindow(CommentDetailActivity.this, new onDialogYanQiItemClickListener(pId, onkeyclick, isTwo, jib, position));
        PopupWindowCompat.showAsDropDown(delWindows, windows, windows.getWidth() / 2 - dip2px(50), -windows.getHeight() / 2 - dip2px(50), Gravity.CENTER);
    }


    /**
     * Carries the delete target of one popup. onkeyclick, isTwo and jib are passed unchanged to
     * delPinglun. isTwo marks a row of the reply sheet, and jib 1, 2 or 3 marks a root comment, a
     * shown sub comment or a sheet row.
     */
    class onDialogYanQiItemClickListener implements View.OnClickListener {

        private int position;
        private int commentId;
        private boolean onkeyclick;
        private boolean isTwo;
        private int jib;

        public onDialogYanQiItemClickListener(int pId, boolean onkeyclick, boolean isTwo, int jib, int position) {
            this.commentId = pId;
            this.onkeyclick = onkeyclick;
            this.isTwo = isTwo;
            this.jib = jib;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Any tap inside the popup dismisses it, and only the delete item sends a request.
            switch (v.getId()) {
                case R.id.ll_del_friend://点击删除
                    Logger.getInstance().i("点击删除");
                    delPinglun(position, commentId, onkeyclick, isTwo, jib);
                    break;

            }
            delWindows.dismiss();
        }
    }

    //dp转px
    public int dip2px(float dpValue) {
        // Converts dp to px and rounds to the nearest pixel: at density 2.75, 50 dp gives 137.5 +
        // 0.5 = 138.0, which the cast turns into 138.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Deletes comment pId on the server. On success the feed's comment total drops by one and the
     * main list is reloaded from page one; for sheet rows the sheet's reply count and subList are
     * updated as well.
     */
    private void delPinglun(int position, int pId, boolean onkeyclock, boolean isTwo, int jib) {
        // The row is kept at tap time, so a reply that lands after another delete removes it alone.
        final Object row = isTwo ? subList.get(position) : jib == 1 ? mList.get(position) : null;
        try {
            // The request path is built from the comment id. Nothing changes locally unless the
            // server confirms, and a failure is only logged.
            EasyHttp.delete(this).api("comment/" + pId).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {
                @Override
                public void onSucceed(HttpData<JSONObject> result) {
                    super.onSucceed(result);
                    try {
                        Logger.getInstance().i("delPinglun onSucceed->" + result);
                        toast("删除评论成功");

                        // For a sheet row, the sheet count, subList and the feed total all drop by
                        // one, and then root comments are fetched again from page one.
                        if (isTwo) {
                            if (tvHeadCommentNum != null) {
                                numIntPl--;
                                tvHeadCommentNum.setText(numIntPl + "条回复");
                            }
                            subList.remove(row);
                            mSubCommentAdapter.notifyDataSetChanged();
                            commentInt--;
                            undataCommentNum();
                            reflashData();

                        } else {
                            if (onkeyclock) {
                                commentInt--;
                                undataCommentNum();

                            } else {
                                commentInt--;
                                undataCommentNum();
                            }

                            // Only jib 1 removes the row locally. The list is then reloaded from
                            // page one.
                            if (jib == 1) {
                                mList.remove(row);
                            }

                            // Notifying before reflashData shows the removal at once; the reload
                            // then replaces mList when page one arrives.
                            mDetailAdapter.notifyDataSetChanged();
                            reflashData();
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The title bar's right button opens the share and report menu.
     */
    @Override
    public void onRightClick(View view) {
        mFriendPopWindow = new FriendPopWindow(CommentDetailActivity.this, new onFriendItemClickListener());
        mFriendPopWindow.showAtLocation(mTitleBar, Gravity.TOP | Gravity.RIGHT, 10, 50);
    }


    class onFriendItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_share_friend://点击分享
                    share(CommentDetailActivity.this);
                    break;
                case R.id.ll_warms_friend://点击举报
                    // A report passes complaint type 1 together with the feed id.
                    ComplaintActivity.toNextActivity(CommentDetailActivity.this, 1, mId);
                    break;
            }
            mFriendPopWindow.dismiss();
        }
    }

    /**
     * Builds the share dialog from the loaded feed: the author's nickname and avatar, the text,
     * and the small URL of the first image, or an empty string when there are no images. The share
     * link carries mId.
     */
    public void share(Context context) {
        if (mMData == null) {
            return;
        }
        CommdetailData.UserInfoBean userInfoBean = mMData.getUserInfo();
        String mNickName = userInfoBean.getNickname();
        String avatar = userInfoBean.getAvatar();

        String mContextData = mMData.getContent();
        List<ImagesBean> images = mMData.getImages();

        String mSmallIcon = "";
        if (images != null) {
            if (images.size() > 0) {
                mSmallIcon = images.get(0).getSmall();
            }
        }
        Logger.getInstance().d("share   nickName--->   " + mNickName);
        Logger.getInstance().d("share   avatar--->   " + avatar);
        Logger.getInstance().d("share   contextData--->   " + mContextData);
        Logger.getInstance().d("share   smallIcon--->   " + mSmallIcon);
        new ShareDialog.Builder(context, mId, mUserID, mNickName, avatar, mContextData, mSmallIcon)
                .setShareTitle("Student")//标题
                .setShareDescription("精彩尽在校园Student，和我一起玩转Student")
                .setShareLogo(R.mipmap.logo)
                .setShareUrl("https://share.example/contract/student-h5/index.html?id=" + mId)
                .setListener(new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(Platform platform) {
                        toast("分享成功");
                    }

                    @Override
                    public void onError(Platform platform, Throwable throwable) {
                        toast("分享出错");
                    }

                    @Override
                    public void onCancel(Platform platform) {
                        toast("分享取消");
                    }
                })
                .show();
    }

    /**
     * Full screen height in px; it is used for both the sheet's list height and its peek height,
     * so the sheet opens at full height.
     */
    protected int getPeekHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_guanzhu:
                    // Any status other than 0 unfollows. Status -1 makes the button INVISIBLE, so
                    // it cannot be tapped then.
                    if (mFollowStatus == 0) {
                        // 未关注  点击执行关注
                        fllow();
                    } else {
                        // 点击取消关注
                        cancleFllow();
                    }
                    break;
                case R.id.bottom_edit:
                    String title = "爱评论的人，运气都很好";
                    // Reply id -1 marks a top-level comment on the feed rather than a reply.
                    showEditDialog(title, COMMENT_DIRECT_REPLY, -1, false);
                    break;
                case R.id.bottom_sz:
                    if (mCollected) {
                        cancleShouChang();
                    } else {
                        shouChang();
                    }
                    break;
                // Toggles the feed's own approve according to mApproved; the feed passes position
                // 0, which the type 0 callbacks ignore.
                case R.id.bottom_dz:
                    if (mApproved) {
                        cancleDianZhan(mId, 0, COMMENT_APPROVE_OWNER);
                    } else {
                        dianZhan(mId, 0, COMMENT_APPROVE_OWNER);
                    }

                    break;
                case R.id.bottom_lw:
                    // The gift catalogue is fetched only once; both paths then load the balance
                    // and open the gift dialog.
                    if (mGiftList.size() < 1) {
                        requestGiftData();
                    } else {
                        // 有数据显示礼物Dialog
                        getWalletBalance();
                    }


                    break;
                // Deleting the whole feed asks for confirmation first, and deleteDT closes the
                // screen on success.
                case R.id.tv_fri_delete:
                    new MessageDialog.Builder(getContext())
                            .setTitle("删除提醒")
                            .setMessage("您确认删除吗？删除后将不可恢复")
                            .setConfirm("确定")
                            .setCancel("取消")
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog1) {
                                    deleteDT();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            })
                            .show();
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // Ids are resolved before any request. The "mId" and "mUserId" extras are the defaults,
        // and a "data" item overrides them, with its embedded feed id taking precedence over its
        // own id. For example, an item with id 5 that wraps feed 42 gives mId 42.
        Intent intent = getIntent();
        mId = intent.getIntExtra("mId", -1);
        mUserID = intent.getIntExtra("mUserId", -1);
        FriendItem1Bean.ListDate listDate = (FriendItem1Bean.ListDate) intent.getSerializableExtra("data");
        if (listDate != null) {
            mId = listDate.getId();
            if (listDate.getFeed() != null) {
                mId = listDate.getFeed().getId();
            }

            FriendItem1Bean.UserInfo userInfo = listDate.getUserInfo();
            if (userInfo != null) {
                mUserID = userInfo.getId();
            }
        }

        try {
            // The cached user_info JSON supplies MyUserId. Any parse error is caught and leaves
            // MyUserId at -1.
            String json = CacheDateEngine.getInstance().get("user_info");
            if (!TextUtils.isEmpty(json)) {
                UserInfoBean userInfoBean = JSON.parseObject(json, UserInfoBean.class);
                if (userInfoBean != null) {
                    MyUserId = userInfoBean.getId();
                    // The delete button is made visible only when the cached user is the feed's
                    // author.
                    // Mended: the two tests were swapped, so the hiding branch ran only when
                    // mTextViewDel was null and dereferenced it.
                    if (mTextViewDel != null) {
                        if (MyUserId == mUserID) {
                            mTextViewDel.setVisibility(View.VISIBLE);
                        } else {
                            mTextViewDel.setVisibility(View.GONE);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 头部
        feedDetail();

        // 列表
        reflashData();
    }

    /**
     * Restarts the comment list from page one. The cursor goes back to 0 so requestData's success
     * clears mList, and load-more is turned back on after an earlier short page turned it off.
     */
    private void reflashData() {
        lastId = 0;
        mDetailAdapter.setEnableLoadMore(true);
        requestData();
    }

    /**
     * Fills the header from mMData and then seeds the local counters and flags used by the bottom
     * bar and finish. It must run only after feedDetail has parsed mMData.
     */
    private void initHeadView() {

        CommdetailData.UserInfoBean userInfo = mMData.getUserInfo();
        if (userInfo != null) {
            // The player is hidden here and shown again below only when the feed has a video URL.
            mVideoItemPlayer.setVisibility(View.GONE);
            String remarkName = userInfo.getRemarkName();
            if (TextUtils.isEmpty(remarkName)) {
                mIvFragmentItem1Name.setText(userInfo.getNickname());
            } else {
                mIvFragmentItem1Name.setText(remarkName);
            }

            if (userInfo.getIdentity() == 1) {
                mIvFragmentItem1Name.setTextColor(getResources().getColor(R.color.color_FF810D));
            } else {
                mIvFragmentItem1Name.setTextColor(getResources().getColor(R.color.black_ff23));
            }
        }
        mTvFriendItem1Content.setText(mMData.getContent());

        String content = mMData.getContent();
        //判断是否有@用户
        List<CommdetailData.AtUserInfosBean> atUserInfos = mMData.getAtUserInfos();
        //判断是否有Tag
        List<String> tags = mMData.getTags();
        // Spans are built only when there are @users or tags; otherwise the plain text set just
        // above stays in place.
        if ((atUserInfos != null && atUserInfos.size() > 0) || (tags != null && tags.size() > 0)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

            if (atUserInfos != null && atUserInfos.size() > 0) {
                for (CommdetailData.AtUserInfosBean atUserInfo : atUserInfos) {
                    String nickname = atUserInfo.getNickname();
                    // Only the first occurrence of each name is linked. For the content "hi @Ann"
                    // and nickname "Ann", indexOf is 3 and the span covers 3 to 7: the "@" plus
                    // three letters.
                    int indexOf = content.indexOf("@" + nickname);
                    if (indexOf == -1) {
                        continue;
                    }
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            UserHomeActivity.start(getContext(), atUserInfo.getId() + "");
                        }

                        // An empty updateDrawState leaves out the default underline and link
                        // colour; the ForegroundColorSpan below supplies the colour instead.
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // 不调用 super，去掉默认的链接样式
                        }
                    }, indexOf, indexOf + nickname.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    //改变字体颜色
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.clickAble)), indexOf, indexOf + nickname.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    // Tags are matched with both hash marks, so the span length is the tag length
                    // + 2: "#fun#" at index 0 spans 0 to 5.
                    int indexOf = content.indexOf("#" + tag + "#");
                    if (indexOf == -1) {
                        continue;
                    }
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            SearchSecondActivity.toNextActivity(getContext(), tag, 0, true);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // 不调用 super，去掉默认的链接样式
                        }
                    }, indexOf, indexOf + tag.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    //改变字体颜色
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.clickAble)), indexOf, indexOf + tag.length() + 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The span text replaces the plain text. The LinkMovementMethod set next is what lets
            // the ClickableSpans receive taps.
            mTvFriendItem1Content.setText(spannableString);
            // 使 ClickableSpan 可以响应点击
            mTvFriendItem1Content.setMovementMethod(LinkMovementMethod.getInstance());

        }

        // commentInt starts from the server's count, and local posts and deletes then move it by
        // one.
        mTv_comment_num.setText("共" + String.valueOf(mMData.getCount().getComment()) + "条评论");

        commentInt = mMData.getCount().getComment();

        // createdAt is taken as epoch milliseconds and shown relative to now, such as "5 minutes
        // ago".
        CharSequence charSequence = DateUtils.getRelativeTimeSpanString(mMData.getCreatedAt());
        String s = charSequence.toString();
        mtvDate.setText(s);

        String avatar = "";
        CommdetailData.UserInfoBean userInfo1 = mMData.getUserInfo();
        if (userInfo1 != null) {
            avatar = userInfo1.getAvatar();
            if (userInfo1.getIdentity() == 1) {

                mImageViewAuth.setVisibility(View.VISIBLE);
            } else {
                mImageViewAuth.setVisibility(View.GONE);
            }
        }

        // The same placeholder drawable is used while the avatar loads and when it fails, and the
        // image is cropped to a circle.
        GlideApp.with(getContext())
                .load(avatar)
                .placeholder(R.drawable.avatar_placeholder_ic)
                .error(R.drawable.avatar_placeholder_ic)
                .circleCrop()
                .into(mIvUserIcon);

        VideoInfoBean videoInfo = mMData.getVideoInfo();
        // A video takes precedence over images: with a video URL the image grid is hidden even if
        // images exist.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUrl())) {
            mVideoItemPlayer.setVisibility(View.VISIBLE);
            mRvCommentDetailImage.setVisibility(View.GONE);


            // 封面
            mVideoItemPlayer.loadCoverImage(videoInfo.getUrl(), R.mipmap.ah6);
            mVideoItemPlayer.setUp(videoInfo.getUrl(), true, "");
            // 隐藏标题和返回键
            mVideoItemPlayer.getTitleTextView().setVisibility(View.GONE);
            mVideoItemPlayer.getBackButton().setVisibility(View.GONE);
            // 全屏按钮
            mVideoItemPlayer.getFullscreenButton().setOnClickListener(v -> {
                mVideoItemPlayer.startWindowFullscreen(getContext(), false, true);
            });
            mVideoItemPlayer.setLockLand(true);
            mVideoItemPlayer.setAutoFullWithSize(true);
            mVideoItemPlayer.setReleaseWhenLossAudio(false);
            mVideoItemPlayer.setShowFullAnimation(true);
            // 关闭滑动手势调节
            mVideoItemPlayer.setIsTouchWiget(false);
            // Playback starts as soon as the header is built, and looping is switched on right
            // after.
            mVideoItemPlayer.startPlayLogic();
            //设置循环
            mVideoItemPlayer.setLooping(true);


            //设置播放过程中的回调
            mVideoItemPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    if (!mVideoItemPlayer.isIfCurrentIsFullscreen()) {
                        // 不静音
                        GSYVideoManager.instance().setNeedMute(false);
                    }
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    //全屏不静音
                    GSYVideoManager.instance().setNeedMute(false);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    //全屏不静音
                    GSYVideoManager.instance().setNeedMute(false);
                    mVideoItemPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }
            });
        } else {
            List<ImagesBean> images = mMData.getImages();
            if (images != null && images.size() > 0) {

                mVideoItemPlayer.setVisibility(View.GONE);
                mRvCommentDetailImage.setVisibility(View.VISIBLE);
                Logger.getInstance().i("list--图片进来了-->"+videoInfo);
                // Images show in a three-column grid. Tapping one opens the preview at that index
                // with the full list of origin URLs.
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
                mRvCommentDetailImage.setLayoutManager(layoutManager);
                FriendItem1PicAdapter adapter = new FriendItem1PicAdapter(getContext());
                adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
                    ArrayList<String> list = new ArrayList<>();
                    for (ImagesBean img : images) {
                        list.add(img.getOrigin());
                    }
                    ImagePreviewActivity.start(getContext(), list, position, (ImageView) itemView);
                });
                mRvCommentDetailImage.setAdapter(adapter);
                adapter.addData(images);
            } else {
                mVideoItemPlayer.setVisibility(View.GONE);
                mRvCommentDetailImage.setVisibility(View.GONE);
            }
        }

        // The location row appears only when the feed has an address.
        if (mMData.getAddress() != null) {
            mLlLocation.setVisibility(View.VISIBLE);
            mTvAddress.setText(mMData.getAddress().getAddress());
        } else {
            mLlLocation.setVisibility(View.GONE);
        }

        // 可见范围不是公开时显示：1仅本校可见 2仅外校可见 3屏蔽本学院 4仅朋友可见 5仅自己可见
        if (mMData.getVisibleRange() == 0 || mMData.getFollowStatus() != -1) {
            // The visibility row is hidden for a public range (0) or for any follow status other
            // than -1, the same status that hides the follow and gift buttons.
            mLlSee.setVisibility(View.GONE);
        } else {
            mLlSee.setVisibility(View.VISIBLE);
            int visibleRange = mMData.getVisibleRange();
            String textContent1 = "";
            switch (visibleRange) {
                case 0:

                    break;
                case 1:
                    textContent1 = "仅本校可见";
                    break;
                case 2:
                    textContent1 = "仅外校可见";
                    break;
                case 3:
                    textContent1 = "屏蔽本学院";
                    break;
                case 4:
                    textContent1 = "仅朋友可见";
                    break;
                case 5:
                    textContent1 = "仅我可见";
                    break;
            }
            mTvHowCanSee.setText(textContent1);
        }
        // The follow state, approve, collect and gift counts come from the detail, so later
        // toggles start from the server's values.
        mFollowStatus = mMData.getFollowStatus();
        updataFollowStatusView(mFollowStatus);
        mApproveInt = mMData.getCount().getApprove();
        mCollectInt = mMData.getCount().getCollect();
        mGiftInt = mMData.getCount().getGift();

        mApproved = mMData.isApproved();
        mCollected = mMData.isCollected();
        if (mApproved) {
            updataDzAndSzView(true, COMMENT_APPROVE_OWNER, mApproveInt);
        } else {
            updataDzAndSzView(false, COMMENT_APPROVE_OWNER, mApproveInt);
        }

        if (mCollected) {
            updataDzAndSzView(true, COMMENT_COLLECT, mCollectInt);
        } else {
            updataDzAndSzView(false, COMMENT_COLLECT, mCollectInt);
        }

        // Gifts have no active icon, so they are always drawn with isActive false.
        updataDzAndSzView(false, COMMENT_GIFT, mGiftInt);
    }

    /**
     * Redraws the header's total from commentInt after each local post or delete.
     */
    private void undataCommentNum() {
        mTv_comment_num.setText("共" + commentInt + "条评论");
    }

    /**
     * -1 hides the follow button with INVISIBLE, keeping its space, and removes the gift button;
     * the other known statuses only change the label. Any other value leaves the views unchanged.
     */
    private void updataFollowStatusView(int followStatus) {
        switch (followStatus) {
            case -1:
                mTv_guanzhu.setVisibility(View.INVISIBLE);
                mBottom_lw.setVisibility(View.GONE);
                break;
            case 0:
                mTv_guanzhu.setText("关注");
                break;
            case 1:
                mTv_guanzhu.setText("已关注");
                break;
            case 2:
                mTv_guanzhu.setText("已互相关注");
                break;
        }
    }

    /**
     * type 0 draws approve, 1 collect and 2 gift. These values are separate from the approve types
     * used by dianZhan.
     */
    private void updataDzAndSzView(boolean isActive, int type, int num) {
        switch (type) {
            case 0:
                tvDianzanNum.setText(String.valueOf(num));
                if (isActive) {
                    iv_dianzan.setImageResource(R.mipmap.friend_item_dz_true);
                } else {
                    iv_dianzan.setImageResource(R.mipmap.friend_item_dz);
                }
                break;
            case 1:
                tvSouchangNum.setText(num + "");
                if (isActive) {
                    iv_souchang.setImageResource(R.mipmap.me_shouc);
                } else {
                    iv_souchang.setImageResource(R.mipmap.friend_item_sc);
                }
                break;
            case 2:
                tvLiwuNum.setText(num + "");
                break;
        }
    }


    /**
     * Loads the feed detail into mMData and builds the header from it. A parse or view error is
     * caught and logged, which leaves the header unfilled.
     */
    private void feedDetail() {
        EasyHttp.get(this).api(new FeedDetailApi(mId)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {

                    Logger.getInstance().i("onSucceed--获取评论-->" + result.getData());
                    JSONObject data = result.getData();
                    String jsonData = result.getData().toJSONString();
                    mMData = JSON.parseObject(jsonData, CommdetailData.class);
                    // 获取到详情数据  显示
                    initHeadView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                String errorMessage = e.getMessage();
                // When the server reports that the feed is missing or deleted, the screen closes
                // through finish, which still returns the counters.
                if (errorMessage.equalsIgnoreCase("动态不存在或者已删除")) {
                    finish();
                }
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /**
     * Requests 20 root comments after lastId. A full page moves lastId to the id of its last row,
     * so a page ending with id 811 makes the next request start after 811. A page under 20, or an
     * empty one, ends load-more.
     */
    private void requestData() {
        EasyHttp.get(this).api(new CommentListApi().setFeedId(mId).setLastId(lastId).setPageSize(20)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                // Any exception while parsing or updating is caught and logged, and the list keeps
                // its earlier rows.
                try {
                    Logger.getInstance().i("requestData --onSucceed---->" + result.getData());
                    String jsonData = result.getData().toJSONString();
                    CommentDetailBean itemBean = JSON.parseObject(jsonData, CommentDetailBean.class);
                    List<CommentDetailBean.CommentItemBean> list = itemBean.getList();
                    Logger.getInstance().i("onSucceed---11->" + list.size());
                    // An empty page ends load-more; on a first-page load it also clears the list.
                    if (list != null && list.size() > 0) {
                        // On the first page the old rows are dropped here, inside the callback, so
                        // the list never goes empty while the request is in flight.
                        if (lastId == 0) {
                            mList.clear();
                        } else {
                            mDetailAdapter.loadMoreComplete();
                        }
                        mList.addAll(list);
                        mDetailAdapter.notifyDataSetChanged();

                        // A short page is the last one: lastId is left unchanged and load-more
                        // stays off until reflashData.
                        if (list.size() < 20) {
                            mDetailAdapter.loadMoreEnd();
                            mDetailAdapter.setEnableLoadMore(false);
                        } else {
                            lastId = list.get(list.size() - 1).getId();
                        }
                    } else {
                        if (lastId == 0) {
                            mList.clear();
                            mDetailAdapter.notifyDataSetChanged();
                        }
                        mDetailAdapter.loadMoreEnd();
                        mDetailAdapter.setEnableLoadMore(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
                // Only a failed later page marks load-more as failed; a failed first page leaves
                // the list untouched.
                if (lastId != 0) {
                    mDetailAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Pages through the replies of root comment sID, 20 at a time, starting after subLastId. The
     * first page replaces subList and either opens the sheet for position or refreshes the open
     * one; later pages append. An empty first page opens nothing.
     */
    private void requestSubComment(int sID, int position) {
        EasyHttp.get(this).api(new SubCommentListApi().setRootCommentId(sID).setLastId(subLastId).setPageSize(20)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);
                    String jsonData = result.getData().toJSONString();
                    SubCommentListBean itemBean = JSON.parseObject(jsonData, SubCommentListBean.class);
                    List<SubCommentBean> list = itemBean.getList();
                    if (list != null && list.size() > 0) {
                        if (subLastId == 0) {
                            // 首次请求
                            subList.clear();
                            subList.addAll(list);

                            // showSubDialog runs only after subList is filled, because it decides
                            // on load-more from the size of subList.
                            if (mDialog == null || !mDialog.isShowing()) {
                                // 显示Dialog
                                showSubDialog(position);
                            } else {
                                // 刷新数据
                                mSubCommentAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // 加载更多
                            subList.addAll(list);
                            if (mSubCommentAdapter != null) {
                                // Mended: this completed the main list's load-more, not the sheet's.
                                mSubCommentAdapter.loadMoreComplete();
                                //刷新UI
                                mSubCommentAdapter.notifyDataSetChanged();
                            }
                        }

                        // A page under 20 ends the sheet's load-more. A full page moves subLastId
                        // to the id of its last reply for the next call.
                        if (list.size() < 20) {
                            if (mSubCommentAdapter != null) {
                                mSubCommentAdapter.loadMoreComplete();
                                mSubCommentAdapter.loadMoreEnd();
                                mSubCommentAdapter.setEnableLoadMore(false);
                            }

                        } else {
                            subLastId = list.get(list.size() - 1).getId();

                            if (mSubCommentAdapter != null) {
                                mSubCommentAdapter.loadMoreComplete();
                            }
                        }
                    } else if (subLastId != 0 && mSubCommentAdapter != null) {
                        // An empty later page also ends the sheet's load-more.
                        mSubCommentAdapter.loadMoreComplete();
                        mSubCommentAdapter.loadMoreEnd();
                        mSubCommentAdapter.setEnableLoadMore(false);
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
     * Builds a new bottom sheet each time for the root comment at position in mList, wires
     * approve, reply, close and row actions, and shows the sheet at full screen height. It expects
     * subList to already hold the first page.
     */
    private void showSubDialog(int position) {
        mCommentItemBean = mList.get(position);
        View view = View.inflate(this, R.layout.dialog_sub_comment, null);
        mDialog = new BottomSheetDialog(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvHeadCommentNum = (TextView) view.findViewById(R.id.tv_subNum);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        mIv_approve = (ImageView) view.findViewById(R.id.iv_approve);
        ImageView ivUserIcon = (ImageView) view.findViewById(R.id.iv_user_icon);
        LinearLayout llDzContent = (LinearLayout) view.findViewById(R.id.ll_dz_content);
        mTvSubNum = (TextView) view.findViewById(R.id.tv_friend_item1_dz);
        TextView tvUserName = (TextView) view.findViewById(R.id.tv_userName);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        TextView tvEidt = (TextView) view.findViewById(R.id.tv_edit);
        SubCommentBean subComment = mCommentItemBean.getSubComment();
        // numIntPl is seeded from the root comment, so deletes inside the sheet can count it down.
        numIntPl = mCommentItemBean.getSubCommentCount();
        if (mCommentItemBean.isApproved()) {
            mIv_approve.setImageResource(R.mipmap.friend_item_dz_true);
        } else {
            mIv_approve.setImageResource(R.mipmap.friend_item_dz);
        }
        tvEidt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replayTitle = "回复评论";
                // The header's reply button replies to the root item's shown sub comment. isTwo is
                // true, so the new reply is put at the top of subList.
                showEditDialog(replayTitle, COMMENT_REPLY, subComment.getId(), true);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        llDzContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header approve toggles the root comment as type 3, which updates the header
                // and then reloads the main list.
                if (mCommentItemBean.isApproved()) {
                    // 取消点赞
                    cancleDianZhan(mCommentItemBean.getId(), position, COMMENT_APPROVE_SUB3);
                } else {
                    // 点赞
                    dianZhan(mCommentItemBean.getId(), position, COMMENT_APPROVE_SUB3);
                }
            }
        });

        // 加载头部评论头像
        GlideApp.with(CommentDetailActivity.this).load(mCommentItemBean.getUserInfo().getAvatar()).circleCrop().into(ivUserIcon);
        mTvSubNum.setText(mCommentItemBean.getApprovedCount() + "");
        tvHeadCommentNum.setText(numIntPl + "条回复");

        // A new adapter wraps the shared subList, so inserts and removals made elsewhere show up
        // after a notify.
        mSubCommentAdapter = new SubCommentAdapter(subList);
        mSubCommentAdapter.loadMoreComplete();
        // Load-more is turned on only when the first page was full (20 rows); a shorter first page
        // means there are no more replies.
        if (subList.size() < 20) {
            mSubCommentAdapter.setEnableLoadMore(false);
        } else {
            mSubCommentAdapter.setEnableLoadMore(true);
            mSubCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Mended: the sheet's load-more loaded nothing; it asks for the next page.
                    requestSubComment(mSubId, mposition);
                }
            }, recyclerView);
        }

        // In the sheet, a long press offers delete to the feed author or the reply's author. It
        // uses mode 3 and isTwo true so delPinglun removes the row from subList, and returning
        // true consumes the press.
        mSubCommentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.getInstance().i("mSubCommentAdapter 222 -->"+position);
                SubCommentBean bean = subList.get(position);
                int nowId = 0;
                int userId = 0;
                if (bean != null) {
                    nowId = bean.getId();
                    userId = bean.getUserInfo().getId();
                }
                Logger.getInstance().i("MyUserId 222 -->"+MyUserId);
                Logger.getInstance().i("mUserID 222 -->"+mUserID);
                if (MyUserId == mUserID) {
                    showDelDialog(view, position, nowId, false, true, 3);
                    return true;
                }
                if (bean != null) {

                    Logger.getInstance().i("nowId 222 -->"+nowId);
                    if (userId == MyUserId) {
                        showDelDialog(view, position, nowId, false, true, 3);
                        return true;
                    }

                }
                return false;
            }
        });

        // Row taps in the sheet open the user's home, reply to that row with isTwo true, or toggle
        // its approve as type 4.
        mSubCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SubCommentBean bean = subList.get(position);
                List<Integer> atUserIds = new ArrayList<>();
                switch (view.getId()) {
                    case R.id.tv_userName:
                        UserHomeActivity.start(CommentDetailActivity.this, bean.getUserInfo().getId() + "");
                        break;
                    case R.id.iv_user_icon:
                        UserHomeActivity.start(CommentDetailActivity.this, bean.getUserInfo().getId() + "");
                        break;
                    case R.id.content:

                        atUserIds.add(bean.getId());
                        String replyName = "回复评论";
                        showEditDialog(replyName, COMMENT_REPLY, bean.getId(), true);

                        break;
                    case R.id.ll_dz_content:
                        if (bean.isApproved()) {
                            cancleDianZhan(bean.getId(), position, COMMENT_APPROVE_SUB4);
                        } else {
                            dianZhan(bean.getId(), position, COMMENT_APPROVE_SUB4);
                        }
                        break;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(CommentDetailActivity.this));
        recyclerView.setAdapter(mSubCommentAdapter);

        if (subComment != null) {
            String userName = subComment.getUserInfo().getRemarkName();
            if (TextUtils.isEmpty(userName)) {
                userName = subComment.getUserInfo().getNickname();
            }
            tvUserName.setText(userName);
        }
        CharSequence charSequence = DateUtils.getRelativeTimeSpanString(subComment.getCreatedAt());
        String s = charSequence.toString();
        tvDate.setText(s);
        String content = subComment.getContent();
        tvContent.setText(content);
        // 设置bottomSheetDialog高度
        recyclerView.getLayoutParams().height = getPeekHeight();
        // The list was sized to the full screen height just above, before the content is set.
        mDialog.setContentView(view);
        // The bottom-sheet behaviour belongs to the parent that the dialog wraps around the
        // content, so it is only reachable after setContentView.
        BottomSheetBehavior myBottomBehavior = BottomSheetBehavior.from((View) view.getParent());
        // The peek height equals that list height, so the sheet opens fully instead of half
        // collapsed.
        myBottomBehavior.setPeekHeight(getPeekHeight());
        // Makes the sheet's own container transparent, so only the inflated layout's background
        // shows.
        mDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        mDialog.show();
    }

    /**
     * Approves a feed or comment and, on success, updates the matching local state: 0 the feed's
     * bottom bar, 1 a root row, 2 the sub comment shown under a row, 3 the sheet's header comment,
     * 4 a sheet row.
     */
    private void dianZhan(int resourceId, int position, int type) {
        Log.e(TAG, "cancleDianZhan: _____________________点赞"+resourceId);
        // The server only tells the feed (resource type 0) apart from a comment (1). Types 1 to 4
        // all send 1; for example, a sheet row (4) sends 1 with the reply's id.
        int aType = type == 0 ? 0 : 1;
        EasyHttp.post(this).api(new DianZhanApi().setResourceId(resourceId).setType(aType)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);
                    if (type == 0) {
                        // The count moves by one and the flag is flipped rather than set, matching
                        // the tap that chose this call.
                        mApproveInt++;
                        mApproved = !mApproved;
                        updataDzAndSzView(mApproved, 0, mApproveInt);
                    } else if (type == 1) {
                        CommentDetailBean.CommentItemBean commentItemBean = mList.get(position);
                        commentItemBean.setApproved(true);
                        commentItemBean.setApprovedCount(commentItemBean.getApprovedCount() + 1);
                        // The data index plus one skips the header row.
                        mDetailAdapter.notifyItemChanged(position + 1);
                    } else if (type == 2) {
                        SubCommentBean subComment = mList.get(position).getSubComment();
                        subComment.setApproved(true);
                        subComment.setApprovedCount(subComment.getApprovedCount() + 1);
                        mDetailAdapter.notifyItemChanged(position + 1);

                    } else if (type == 3) {
                        // mIv_approve is set only once a sheet has been built. The header comment
                        // and its count are updated, and then the main list is reloaded.
                        if (mIv_approve != null) {
                            mCommentItemBean.setApproved(true);
                            mCommentItemBean.setApprovedCount(mCommentItemBean.getApprovedCount() + 1);
                            mIv_approve.setImageResource(R.mipmap.friend_item_dz_true);
                            mTvSubNum.setText(mCommentItemBean.getApprovedCount() + "");
                            reflashData();
                        }
                    } else {
                        //点赞子评论
                        SubCommentBean subCommentBean = subList.get(position);
                        subCommentBean.setApprovedCount(subCommentBean.getApprovedCount() + 1);
                        subCommentBean.setApproved(true);
                        mSubCommentAdapter.notifyItemChanged(position);
                        // Sheet rows are refreshed by their own index, since the sheet adapter has
                        // no header, and the main list is then reloaded.
                        reflashData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Failures go to UserAllAuth.exceptionIntentAuth with this activity; no local
                // state has changed at this point.
                UserAllAuth.getInstance().exceptionIntentAuth(e, CommentDetailActivity.this);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /**
     * Mirrors dianZhan with a DELETE: each case clears the approved flag and lowers the count by
     * one for the same five targets.
     */
    private void cancleDianZhan(int resourceId, int position, int type) {
        Log.e(TAG, "cancleDianZhan: _____________________取消点赞"+resourceId);
        int aType = type == 0 ? 0 : 1;
        EasyHttp.delete(this).api(new DianZhanApi().setResourceId(resourceId).setType(aType)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);
                    if (type == 0) {
                        // For the feed, the count and the flag move together: 8 approves with the
                        // flag set become 7 with the flag cleared.
                        mApproveInt--;
                        mApproved = !mApproved;
                        updataDzAndSzView(mApproved, 0, mApproveInt);
                    } else if (type == 1) {
                        CommentDetailBean.CommentItemBean commentItemBean = mList.get(position);
                        commentItemBean.setApproved(false);
                        commentItemBean.setApprovedCount(commentItemBean.getApprovedCount() - 1);
                        Log.e(TAG, "cancleDianZhan: __________3333___________取消点赞" + commentItemBean.getApprovedCount()+"      "+position);
                        mDetailAdapter.notifyItemChanged(position + 1);
                    } else if (type == 2) {
                        SubCommentBean subComment = mList.get(position).getSubComment();
                        subComment.setApproved(false);
                        subComment.setApprovedCount(subComment.getApprovedCount() - 1);
                        mDetailAdapter.notifyItemChanged(position + 1);

                    } else if (type == 3) {
                        if (mIv_approve != null) {
                            mCommentItemBean.setApproved(false);
                            mCommentItemBean.setApprovedCount(mCommentItemBean.getApprovedCount() - 1);
                            mIv_approve.setImageResource(R.mipmap.friend_item_dz);
                            mTvSubNum.setText(mCommentItemBean.getApprovedCount() + "");
                            reflashData();
                        }
                    } else {
                        //取消赞子评论
                        SubCommentBean subCommentBean = subList.get(position);
                        subCommentBean.setApprovedCount(subCommentBean.getApprovedCount() - 1);
                        Log.e(TAG, "onSucceed: ____________________" + subCommentBean.getApprovedCount());
                        subCommentBean.setApproved(false);
                        mSubCommentAdapter.notifyItemChanged(position);
                        reflashData();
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
     * Collects the feed. On success the count rises by one, mCollected flips, and the bottom bar
     * is redrawn.
     */
    private void shouChang() {
        EasyHttp.post(this).api(new CollectApi().setFeedId(mId)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);

                    mCollectInt++;
                    mCollected = !mCollected;
                    updataDzAndSzView(mCollected, 1, mCollectInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                UserAllAuth.getInstance().exceptionIntentAuth(e, CommentDetailActivity.this);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /**
     * Removes the collect by sending the same kind of request as a DELETE, then lowers the count
     * and flips the flag.
     */
    private void cancleShouChang() {
        EasyHttp.delete(this).api(new CollectApi().setFeedId(mId)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);
                    mCollectInt--;
                    mCollected = !mCollected;
                    updataDzAndSzView(mCollected, 1, mCollectInt);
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
     * Follows the feed author and then asks the server for the resulting status, which can be 1 or
     * 2 (mutual), instead of setting it locally.
     */
    private void fllow() {
        start = true;
        EasyHttp.post(this).api(new FollowApi().setFolloweeUserId(mUserID)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);
                    // start is set to true by each fllow call and cleared by the first success, so
                    // overlapping follows trigger at most one status query between them.
                    if (start) {
                        start = false;
                        EasyHttp.get(CommentDetailActivity.this)
                                .api(new FollowStatusApi(mUserID))
                                .tag(this)
                                .request(new HttpCallback<HttpData<JSONObject>>(this) {

                                    @Override
                                    public void onSucceed(HttpData<JSONObject> result) {
                                        super.onSucceed(result);
                                        try {
                                            Logger.getInstance().i("onSucceed---->" + result);
                                            String jsonData = result.getData().toJSONString();
                                            FllowStatusBean fllowStatusBean = JSON.parseObject(jsonData, FllowStatusBean.class);
                                            mFollowStatus = fllowStatusBean.getFollowStatus();
                                            updataFollowStatusView(mFollowStatus);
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
     * An unfollow needs no status query: on success the state is set to 0.
     */
    private void cancleFllow() {
        EasyHttp.delete(this).api(new FollowApi().setFolloweeUserId(mUserID)).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result);
                    mFollowStatus = 0;
                    updataFollowStatusView(mFollowStatus);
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
     * Posts a comment on feedId. replayID -1 makes a top-level comment, placed at the top of
     * mList. Otherwise it is a reply: with isTwo it goes to the top of subList, and without it, it
     * replaces the sub comment shown on row mPositionPL and that row's count rises by one.
     */
    public void requestComment(List<Integer> atIds, String content, int feedId, int replayID, boolean isTwo) {
        EasyHttp.post(this).api(new SendCommentApi().setAtUserIds(atIds).setContent(content).setFeedId(feedId).setReplyCommentId(replayID)).request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("requestComment --result------>" + result.getData());

                    // Every posted comment or reply raises the feed total, just as delete lowers
                    // it for every removed one.
                    commentInt++;
                    undataCommentNum();
                    if (replayID == -1) {
                        // 发布评论
                        String jsonData = result.getData().toJSONString();
                        CommentDetailBean.CommentItemBean itemBean = JSON.parseObject(jsonData, CommentDetailBean.CommentItemBean.class);
                        mList.add(0, itemBean);
                        mDetailAdapter.notifyDataSetChanged();
                    } else {
                        // 发布回复评论
                        subLastId = 0;
                        // subLastId was just reset, so the next sheet request is treated as a
                        // first page and replaces subList.
                        if (isTwo) {
                            String jsonData = result.getData().toJSONString();
                            SubCommentBean itemBean = JSON.parseObject(jsonData, SubCommentBean.class);
                            subList.add(0, itemBean);
                            if (mDialog != null && mDialog.isShowing()) {
                                mSubCommentAdapter.notifyDataSetChanged();
                            }
                        } else {

                            // The row is looked up by mPositionPL, which was set when the reply
                            // dialog was opened.
                            if (mList != null && mList.size() > 0) {
                                String jsonData = result.getData().toJSONString();
                                SubCommentBean subCommentBean = JSON.parseObject(jsonData, SubCommentBean.class);
                                CommentDetailBean.CommentItemBean commentItemBean = mList.get(mPositionPL);
                                commentItemBean.setSubComment(subCommentBean);
                                commentItemBean.setSubCommentCount(commentItemBean.getSubCommentCount() + 1);
                                mDetailAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                UserAllAuth.getInstance().exceptionIntentAuth(e, CommentDetailActivity.this);
                Logger.getInstance().i("e---->" + e.getMessage());
            }
        });
    }

    /**
     * Fetches the gift catalogue, appends it to mGiftList, and goes on to load the balance. A
     * parse error stops the chain, and no dialog opens.
     */
    private void requestGiftData() {
        EasyHttp.get(this).api("gift/config").tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    String jsonData = result.getData().toJSONString();
                    GifItemBean itemBean = new Gson().fromJson(jsonData, GifItemBean.class);

                    if (itemBean != null && itemBean.getList() != null) {
                        mGiftList.addAll(itemBean.getList());
                        // 显示礼物Dialog
                        getWalletBalance();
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
     * Sends giftCount of the chosen gift type to the feed with operation type 1. On success the
     * local gift count rises by one per send, whatever giftCount is.
     */
    private void gift(int giftCount, GifItemBean.ListBean gi) {
        EasyHttp.post(this).api(
                new SendGiftApi()
                        .setFeedId(mId)
                        .setGiftNum(giftCount)
                        .setGiftType(gi.getType())
                        .setOperationType(1))
                .tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---lw->" + result);
                    ToastUtils.show("礼物已送出");
                    mGiftInt++;
                    updataDzAndSzView(false, COMMENT_GIFT, mGiftInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
                UserAllAuth.getInstance().exceptionIntentAuth(e, CommentDetailActivity.this);
            }
        });
    }

    /**
     * Reads the wallet balance and then opens the gift dialog, so each dialog shows the balance
     * just fetched. On failure no dialog opens.
     */
    private void getWalletBalance() {
        EasyHttp.get(this).api(new WalletInfoApi()).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    Logger.getInstance().i("onSucceed---->" + result.getData());
                    String s = result.getData().toJSONString();
                    WalletInfoBean walletInfoBean = new Gson().fromJson(s, WalletInfoBean.class);
                    mBalance = walletInfoBean.getBalance();
                    showGiftDialog();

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
     * Deletes the feed and closes the screen on success; a failure leaves the screen open.
     */
    private void deleteDT() {
        EasyHttp.delete(this).api("feed/"+mId).tag(this).request(new HttpCallback<HttpData<JSONObject>>(this) {

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Copies the name, price and type of each gift into new beans for the dialog, then appends one
     * more bean with item type -1, which GiftChoseDialog receives after the gifts.
     */
    private void showGiftDialog() {
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < mGiftList.size(); i++) {
            GifItemBean.ListBean gb = mGiftList.get(i);
            GifItemBean.ListBean bean = new GifItemBean.ListBean();
            bean.setName(gb.getName());
            bean.setPrice(gb.getPrice());
            bean.setType(gb.getType());
            list.add(bean);
        }
        GifItemBean.ListBean bean = new GifItemBean.ListBean();
        bean.setItemType(-1);

        list.add(bean);

        GiftChoseDialog dialog = new GiftChoseDialog(this);
        dialog.setData(list, mBalance);
        dialog.setOnItemClickListener(new GiftChoseDialog.OnItemClickListener() {
            @Override
            public void clickSend(int giftCount, GifItemBean.ListBean gi) {

                // Sending asks for confirmation. The gift dialog closes only on confirm, and the
                // gift is then sent.
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("将送出" + giftCount + "个“" + gi.getName() + "”礼物")
                        .setConfirm("确定")
                        .setCancel("取消")
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog11) {
                                dialog.dismiss();
                                // 确定送出 请求接口
                                gift(giftCount, gi);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }

            @Override
            public void clickChat() {
                // This option closes the gift dialog and opens the wallet screen.
                dialog.dismiss();
                WalletActivity.toNextActivity(CommentDetailActivity.this);
            }
        });
        dialog.show();

    }

    /**
     * Opens the comment editor with replyName as its prompt. cType 0 posts a top-level comment
     * (reply id -1), and cType 1 replies to subId. isTwo is carried into requestComment to decide
     * where the reply appears.
     */
    private void showEditDialog(String replyName, int replyType, int subId, boolean isTwo) {
        CommentEditDialog editDialog = new CommentEditDialog(replyName, replyType, new CommentEditDialog.SendListener() {
            @Override
            public void sendComment(String result, int cType) {
                switch (cType) {
                    case 0:
                        // 如果是空表示没有关联用户
                        List<Integer> atUserIds = null;
                        requestComment(atUserIds, result, mId, -1, isTwo);
                        break;
                    case 1:
                        requestComment(null, result, mId, subId, isTwo);
                        break;
                }
            }
        });
        editDialog.show(getSupportFragmentManager(), "comment");
    }

    @Override
    public void finish() {
        // Every exit, including deleteDT and a missing feed, returns the current counters and
        // follow status with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("approve", mApproveInt);
        intent.putExtra("collect", mCollectInt);
        intent.putExtra("gift", mGiftInt);
        intent.putExtra("comment", commentInt);
        intent.putExtra("followStatus", mFollowStatus);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public boolean onLongClick(View view) {
        // Waits for mMData. It passes the approve count from the server detail, not the local
        // mApproveInt, plus whether the viewer is the author. Returning true consumes the press,
        // so no approve toggle follows.
        if (view.getId() == R.id.bottom_dz && mMData != null) {
            boolean isUser;
            if (MyUserId == mUserID) {
                isUser = true;
            } else {

                isUser = false;
            }
            ApproveListActivity.toNextActivity(CommentDetailActivity.this, mMData.getId(), mMData.getCount().getApprove(), isUser);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen is destroyed; onResume and onPause forward to
        // GSYVideoManager so the header video pauses and resumes with the screen.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }


    /**
     * Activity 处于暂停状态
     */
    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

}
