/*
 * Shows a paged list of help orders and lets the user narrow it by high reward, order type tag,
 * start and end region, and time slots picked in a bottom sheet. Filter choices live in fields
 * (orderByAmount, orderType, serviceAreas, startRegionId, endRegionId, page, isClean), and each
 * action that applies them calls analogData, which posts them all and merges the reply into
 * mOrderList, the list handed to the adapter. A header switch mirrors the user's notify flag:
 * onStart applies the cached user info, then fetches fresh info, caches it and applies it again.
 * User toggles of the switch post the new flag. EventBus is registered in initView and
 * unregistered in onDestroy, and an event with code -1 reloads through initData.
 */
package com.renvovik.student.ui.fragment.help;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.SwitchButton;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyFragment;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.help.CheckBarSettingApi;
import com.renvovik.student.http.request.help.HelpOrderListApi;
import com.renvovik.student.http.request.help.OrderTypeApi;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.address.EndAddressActivity;
import com.renvovik.student.ui.activity.help.OrderDetailActivity;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;
import com.renvovik.student.ui.adapter.help.HelpOrdersAdapter;
import com.renvovik.student.ui.bean.EventMessage;
import com.renvovik.student.ui.bean.HelpOrderInfoBean;
import com.renvovik.student.ui.bean.MyAddressBean;
import com.renvovik.student.ui.bean.OrderTypeBean;
import com.renvovik.student.ui.bean.OrdetailBean;
import com.renvovik.student.ui.bean.TimeBean;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.HealpDateUtil;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.widget.DataFiltrationView;
import com.renvovik.student.widget.MyTextView;
import com.renvovik.student.widget.flow.FlowTagLayout;
import com.renvovik.student.widget.flow.OnTagSelectListener;
import com.renvovik.student.widget.flow.TagAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 求助订单
 */
public class HelpOrdersFragment extends MyFragment<HomeActivity>
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemClickListener {
    private AppCompatTextView mTextViewReward;
    private AppCompatTextView mTextViewTime;
    private AppCompatTextView mTextViewFilter;
    /**
     * The three header tabs in this fixed order (reward, time, filter); setTextSelect walks it to
     * leave exactly one of them selected.
     */
    private AppCompatTextView[] mTextView;

    private DataFiltrationView mDataFiltrationView;
    private MyTextView myTextView;

    private View mConstraintLayout;

    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;

    /**
     * Adapter of the time-slot bottom sheet; it is rebuilt each time the sheet opens and always
     * shows mEntities.
     */
    private SameRecyclerAdapter mSameRecyclerAdapter;

    private View ll_empty;
    private SettingBar tvChooseStartAddress;
    private SettingBar tvChooseEndAddress;
    /**
     * Switch for the user's notify flag. It is set from cached or fetched user info and posts
     * changes through setSettingCkeck.
     */
    private SwitchButton mSwitchButton;
    /**
     * Notify value last put on the switch from saved or server data; -1 before any.
     */
    private int mShownNotify = -1;

    public static HelpOrdersFragment newInstance() {
        return new HelpOrdersFragment();
    }

    /**
     * Row adapter for the order list; it was given mOrderList in initView, and analogData edits
     * that list and then notifies this adapter.
     */
    private HelpOrdersAdapter mAdapter;

    /**
     * Day tabs of the most recently opened time sheet; both are null until showTimeSelectDialog
     * runs, hence the null checks in onClick.
     */
    private TextView mTvToday;
    private TextView mTvTomorrow;

    /**
     * Slot lists for the two days, refilled in initData. Their TimeBean objects carry the selected
     * flags that tv_sure later reads.
     */
    private List<MultiItemEntity> mTimesToday = new ArrayList<>();
    private List<MultiItemEntity> mTimesTomorrow = new ArrayList<>();
    /**
     * Backing list of mSameRecyclerAdapter, swapped between the contents of mTimesToday and
     * mTimesTomorrow when a day tab is tapped.
     */
    private List<MultiItemEntity> mEntities = new ArrayList<>();

    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Rows on screen; cleared or appended by analogData and emptied through mAdapter.clearData on
     * refresh.
     */
    private List<OrdetailBean> mOrderList = new ArrayList<>();

    private FlowTagLayout flowTagLayout;
    private List<String> tagList = new ArrayList<>();
    /**
     * Tag adapter of the order-type flow layout, filled from listOrderCategory so that tag
     * positions equal list indexes.
     */
    private TagAdapter mTagAdapter;
    private CardView btnReset;
    private CardView btnSure;
    /**
     * Page number sent with the next list request. Filter actions and refresh reset it to 1, and
     * load-more increments it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True when the next response follows a filter change or a reload, so an empty result also
     * empties the shown rows; refresh and load-more set it false.
     */
    private boolean isClean = false;
    /**
     * Order categories from the server; onItemSelect reads getValue of the tag's index here as the
     * order type.
     */
    private List<OrderTypeBean.DataBean> listOrderCategory = new ArrayList<>();
    /**
     * Sent as the high-reward flag, holding "YES" or "NO"; the reward tab flips it.
     */
    private String orderByAmount = "NO";
    private Integer orderType = null;
    /**
     * Time windows built from selected slots on tv_sure; null whenever no slot was selected or
     * another filter action cleared it.
     */
    private List<HelpOrderListApi.ServiceAreasBean> serviceAreas = null;
    /**
     * Region ids chosen through EndAddressActivity in onActivityResult; both null until chosen and
     * after a reset.
     */
    private Integer endRegionId = null;
    private Integer startRegionId = null;


    @Override
    protected int getLayoutId() {
        return R.layout.help_orders_fragment;
    }

    /**
     * 更新数据单元提示
     *
     * @param msg
     */
    public void setJOrderTextView(String msg) {
        // TextUtils.isEmpty treats null and "" alike, so either hides the banner. myTextView is
        // assigned in initView, so calling this earlier throws.
        Logger.getInstance().e("setJOrderTextView---->" + msg);
        myTextView.setText(msg);
        if (TextUtils.isEmpty(msg)) {
            myTextView.setVisibility(View.GONE);
        } else {
            myTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        // Registration here pairs with unregister in onDestroy; onEventMainThread receives the
        // events.
        EventBus.getDefault().register(this);

        // Header and content are inflated apart from the fragment layout and handed to
        // DataFiltrationView below, so their views are found on these roots, not with
        // findViewById.
        View headView = View.inflate(getContext(), R.layout.data_fit_head, null);
        View contentView = View.inflate(getContext(), R.layout.data_fit_content, null);

        mTextViewReward = headView.findViewById(R.id.tv_help_orders_reward);
        mTextViewTime = headView.findViewById(R.id.tv_help_orders_time);
        mTextViewFilter = headView.findViewById(R.id.tv_help_orders_filter);
        mSwitchButton = headView.findViewById(R.id.switch_setting_order_kg);
        tvChooseStartAddress = contentView.findViewById(R.id.sb_place_orders_start_position);
        tvChooseEndAddress = contentView.findViewById(R.id.sb_place_orders_end_position);
        flowTagLayout = contentView.findViewById(R.id.flow_tag_layout);
        btnReset = contentView.findViewById(R.id.btn_reset);
        btnSure = contentView.findViewById(R.id.btn_sure);


        tvChooseStartAddress.setOnClickListener(this);
        tvChooseEndAddress.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        mTextViewReward.setOnClickListener(this);
        mTextViewTime.setOnClickListener(this);
        mTextViewFilter.setOnClickListener(this);
        mTextView = new AppCompatTextView[]{mTextViewReward, mTextViewTime, mTextViewFilter};

        mConstraintLayout = findViewById(R.id.cl_help_orders_fragment_all);
        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mRecyclerView = findViewById(R.id.rv_status_list);

        mDataFiltrationView = findViewById(R.id.data_filtraon_view);
        myTextView = findViewById(R.id.tv_x_order);
        // From here on the panel shows the tabs and the switch as its head and the
        // region/tag/button block as its content.
        mDataFiltrationView.setHeadAndContentView(headView, contentView);

        mAdapter = new HelpOrdersAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getAttachActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        // mOrderList is the list later changed in analogData; the adapter is only notified
        // afterwards.
        mAdapter.setData(mOrderList);

        ll_empty = findViewById(R.id.ll_empty);
        flowTagLayout = findViewById(R.id.flow_tag_layout);


        mTagAdapter = new TagAdapter<String>(getContext());

        flowTagLayout.setAdapter(mTagAdapter);
        // single selection
        flowTagLayout.setTagCheckedMode(1);
        flowTagLayout.setNeedInit(false);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // position indexes listOrderCategory, which matches the tag order because the tags
                // are filled from that list; a non-numeric value throws NumberFormatException.
                // Only orderType is stored here; the list reloads on btn_sure.
                orderType = Integer.parseInt(listOrderCategory.get(position).getValue());
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                // onStart and getSettingCkeck set mShownNotify before calling setChecked, so a
                // listener call caused by that sync finds equal values and sends nothing. Example:
                // server notify 1 sets mShownNotify to 1, then setChecked(true) gives checked 1,
                // and 1 == 1 returns. Only a user toggle that differs reaches the post.
                if ((checked ? 1 : 0) == mShownNotify) {
                    return;
                }
                // Recorded before posting, so a second callback with the same state does not post
                // again.
                mShownNotify = checked ? 1 : 0;
                if (checked) {
                    setSettingCkeck(1);
                } else {
                    setSettingCkeck(0);
                }
            }
        });
    }

    /**
     * 设置接单否
     *
     * @param type
     */
    private void setSettingCkeck(int type) {

        // Posts 1 for on and 0 for off. The reply is only logged, and the switch is left as the
        // user set it even when the request fails.
        PostRequest postRequest = EasyHttp.post(this)
                .tag(this)
                .api(new CheckBarSettingApi().setNotify(type));

        postRequest.request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                super.onSucceed(result);
                try {
                    String s = result.getData();
                    Logger.getInstance().i("result------>" + s);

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
    public void onStart() {
        super.onStart();

        // The cached copy is shown at once; getSettingCkeck below then replaces it with server
        // data.
        String userInfoStr = CacheDateEngine.getInstance().get("user_info");

        if (!TextUtils.isEmpty(userInfoStr)) {
            UserInfoBean userInfoBeans = JSON.parseObject(userInfoStr, UserInfoBean.class);
            int notify = userInfoBeans.getNotify();
            if (mSwitchButton != null) {
                // Any non-zero notify counts as on; mShownNotify is written before setChecked so
                // the listener ignores this sync.
                mShownNotify = notify == 0 ? 0 : 1;
                if (notify == 0) {
                    mSwitchButton.setChecked(false);
                } else {
                    mSwitchButton.setChecked(true);
                }
            }
        }
        getSettingCkeck();
    }

    /**
     * 获取接单否
     */
    private void getSettingCkeck() {

        GetRequest postRequest = EasyHttp.get(this)
                .tag(this)
                .api("userInfo");

        postRequest.request(new HttpCallback<HttpData<JSONObject>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<JSONObject> result) {
                super.onSucceed(result);
                try {
                    String s = String.valueOf(result.getData());
                    Logger.getInstance().i("result------>" + s);
                    JSONObject object = result.getData();
                    // A null or empty data object leaves the cache and the switch as they were.
                    if (object != null && !object.isEmpty()) {
                        String json = object.toJSONString();
                        Logger.getInstance().i("json---->" + json);
                        UserInfoBean userInfoBeans = JSON.parseObject(json, UserInfoBean.class);
                        if (userInfoBeans == null)
                            return;
                        // The parsed bean is cached so the next onStart can show it before the
                        // network answers.
                        CacheDateEngine.getInstance().save("user_info", JSON.toJSONString(userInfoBeans));
                        int notify = userInfoBeans.getNotify();
                        if (mSwitchButton != null) {
                            mShownNotify = notify == 0 ? 0 : 1;
                            if (notify == 0) {
                                mSwitchButton.setChecked(false);
                            } else {
                                mSwitchButton.setChecked(true);
                            }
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

    @Override
    protected void initData() {
        // Reloads page 1 with isClean set, so an empty answer clears the old rows.
        isClean = true;
        page = 1;
        analogData();
        getOrderType();
        // Element 0 fills the today slots and element 1 the tomorrow slots; clearing first means a
        // reload replaces the lists rather than appending to them.
        List<List<TimeBean>> dateList = HealpDateUtil.getDateList();
        mTimesToday.clear();
        mTimesToday.addAll(dateList.get(0));
        mTimesTomorrow.clear();
        mTimesTomorrow.addAll(dateList.get(1));
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the high-reward flag and the time windows and opens or closes the filter
            // panel; no request is made until btn_sure or btn_reset.
            case R.id.tv_help_orders_filter:
                setTextSelect(mTextViewFilter);
                //重置已选中标签
                orderByAmount = "NO";
                serviceAreas = null;
                serviceAreas = null;
                page = 1;
                mDataFiltrationView.openAndClose();
                break;
            case R.id.tv_help_orders_reward:
                mDataFiltrationView.closeContent();
                setTextSelect(mTextViewReward);
                // Toggles between "NO" and "YES". The other filters are cleared so the reward sort
                // is requested alone from page 1.
                if (orderByAmount.equalsIgnoreCase("NO")) {
                    orderByAmount = "YES";//高悬赏
                } else {
                    orderByAmount = "NO";//重置
                }
                orderType = null;
                serviceAreas = null;
                endRegionId = null;
                startRegionId = null;
                page = 1;
                isClean = true;
                analogData();

                break;
            case R.id.tv_help_orders_time:
                mDataFiltrationView.closeContent();
                setTextSelect(mTextViewTime);
                // The time tab only opens the sheet; the request waits for tv_sure inside it.
                showTimeSelectDialog();
                break;
            case R.id.btn_reset:
                // Refilling the tags from listOrderCategory resets the tag view. Type and regions
                // are cleared and the list reloads, but orderByAmount and serviceAreas keep their
                // values.
                mTagAdapter.clearAndAddAll(listOrderCategory);
                orderType = null;
                startRegionId = null;
                endRegionId = null;
                page = 1;
                tvChooseStartAddress.setRightText("未选择");
                tvChooseEndAddress.setRightText("未选择");
                isClean = true;
                analogData();
                break;
            case R.id.btn_sure:
                // Applies the chosen type and regions with the reward flag and time windows
                // cleared. page is left as it is here.
                mDataFiltrationView.closeContent();
                orderByAmount = "NO";
                serviceAreas = null;
                serviceAreas = null;
                isClean = true;
                analogData();
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
                break;
            case R.id.sb_place_orders_start_position:
                // The second argument tells the chooser which end is wanted: 0 for start and -1
                // for end. onActivityResult reads the reply through its type extra.
                EndAddressActivity.toNextActivity(HelpOrdersFragment.this, 0);
                break;
            case R.id.sb_place_orders_end_position:
                EndAddressActivity.toNextActivity(HelpOrdersFragment.this, -1);
                break;
            case R.id.iv_close:
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
                break;
            case R.id.tv_today:
                // Tapping the day already shown does nothing; otherwise mEntities takes the today
                // slots and the tabs swap selection.
                if (mTvToday != null && !mTvToday.isSelected()) {
                    mEntities.clear();
                    mEntities.addAll(mTimesToday);
                    if (mSameRecyclerAdapter != null) {
                        mSameRecyclerAdapter.notifyDataSetChanged();
                    }
                    if (mTvToday != null && mTvTomorrow != null) {
                        mTvToday.setSelected(true);
                        mTvTomorrow.setSelected(false);
                    }
                }
                break;
            case R.id.tv_tomorrow://明天
                if (mTvTomorrow != null && !mTvTomorrow.isSelected()) {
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
                break;
            // Collects every selected slot from both days as a pair of getTime values (start,
            // end). When none is selected serviceAreas stays null, and the other filters are
            // cleared before reloading page 1.
            case R.id.tv_sure:
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
                orderByAmount = "NO";
                orderType = null;
                serviceAreas = null;
                endRegionId = null;
                startRegionId = null;
                page = 1;
                serviceAreas = new ArrayList<>();
                serviceAreas.clear();
                for (MultiItemEntity entity : mTimesToday) {
                    TimeBean timeBean = (TimeBean) entity;
                    HelpOrderListApi.ServiceAreasBean serviceAreasBean = new HelpOrderListApi.ServiceAreasBean(timeBean.getStartTime().getTime(), timeBean.getEndTime().getTime());
                    if (timeBean.isSelected()) {
                        serviceAreas.add(serviceAreasBean);
                    }
                }

                for (MultiItemEntity entity : mTimesTomorrow) {
                    TimeBean timeBean = (TimeBean) entity;
                    HelpOrderListApi.ServiceAreasBean serviceAreasBean = new HelpOrderListApi.ServiceAreasBean(timeBean.getStartTime().getTime(), timeBean.getEndTime().getTime());
                    if (timeBean.isSelected()) {
                        serviceAreas.add(serviceAreasBean);
                    }
                }

                if (serviceAreas.size() == 0) {
                    serviceAreas = null;
                }
                isClean = true;
                analogData();
                break;
            default:
                break;
        }
    }

    /**
     * 底部dialog 时间选择框
     */
    private void showTimeSelectDialog() {
        // The sheet always opens on today, with the today tab selected.
        mEntities.clear();
        mEntities.addAll(mTimesToday);
        View view = View.inflate(getContext(), R.layout.dialog_time_choose, null);
        ImageView iv = view.findViewById(R.id.iv_close);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        mTvToday = view.findViewById(R.id.tv_today);
        mTvTomorrow = view.findViewById(R.id.tv_tomorrow);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // Item clicks come back to onItemClick(BaseQuickAdapter, ...), which toggles the slot's
        // selected flag.
        mSameRecyclerAdapter = new SameRecyclerAdapter(mEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mSameRecyclerAdapter);
        mSameRecyclerAdapter.setOnItemClickListener(this);
        iv.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        mTvToday.setOnClickListener(this);
        mTvTomorrow.setOnClickListener(this);
        mTvToday.setSelected(true);

        mBottomSheetDialog = new BottomSheetDialog(getContext());
        mBottomSheetDialog.setContentView(view);
        // The content view's parent is the sheet container, so its BottomSheetBehavior can be
        // configured.
        View parent = (View) view.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setSkipCollapsed(false);

        // The design sheet background is made transparent so only the inflated layout's own
        // background shows.
        View bottomSheet = mBottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        mBottomSheetDialog.show();
    }


    /**
     * 设置 点击效果
     *
     * @param appCompatTextView
     */
    private void setTextSelect(AppCompatTextView appCompatTextView) {
        // mTextView is built in initView; before that the call does nothing.
        if (mTextView == null)
            return;
        for (AppCompatTextView text : mTextView) {
            if (appCompatTextView == text) {
                text.setSelected(true);
            } else {
                text.setSelected(false);
            }
        }
    }

    /**
     * The response is parsed from the raw string with Gson. The categories replace
     * listOrderCategory, and the tags are then replaced with the whole list, so tag positions
     * match list indexes.
     */
    private void getOrderType() {
        ((GetRequest) EasyHttp.get(this)
                .api(new OrderTypeApi())
                .tag(this))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        super.onSucceed(data);
                        try {
                            Logger.getInstance().i("onSucceed---->" + data);

                            // The raw body is parsed with Gson into OrderTypeBean; a parse error
                            // is caught below and the old categories remain.
                            OrderTypeBean typeBean = new Gson().fromJson(data, OrderTypeBean.class);
                            if (typeBean == null)
                                return;
                            // A missing or empty category list keeps the previous categories and
                            // tags.
                            if (typeBean.getData() != null && typeBean.getData().size() > 0) {
                                listOrderCategory.clear();
                                listOrderCategory.addAll(typeBean.getData());
                                mTagAdapter.clearAndAddAll(listOrderCategory);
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
     * 请求列表数据
     */
    private void analogData() {
        // Every filter field is sent on each call, with page and pageSize 20; the request is
        // tagged with this fragment.
        PostRequest homeStatusApiPostRequest = EasyHttp.post(this)
                .api(new HelpOrderListApi()
                        .setStartRegionId(startRegionId)
                        .setEndRegionId(endRegionId)
                        .setOrderByAmount(orderByAmount)
                        .setOrderType(orderType)
                        .setServiceAreas(serviceAreas)
                        .setPage(page)
                        .setPageSize(pageSize))
                .tag(this);

        homeStatusApiPostRequest.request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String data) {
                super.onSucceed(data);
                Logger.getInstance().i("analogData onSucceed---->" + data);
                try {
                    // An empty body changes nothing; parse errors are caught and printed, leaving
                    // the rows as they were.
                    if (!TextUtils.isEmpty(data)) {
                        HelpOrderInfoBean helpOrderInfoBean = JSON.parseObject(data, HelpOrderInfoBean.class);
                        if (helpOrderInfoBean == null) {
                            return;
                        }

                        HelpOrderInfoBean.OrdetailObject ordetailObject = helpOrderInfoBean.getData();
                        if (ordetailObject != null) {
                            List<OrdetailBean> list = ordetailObject.getList();
                            // An empty result clears the rows only after a filter change or a
                            // reload. On refresh or load-more the rows shown are kept.
                            if ((list == null || list.size() == 0) && isClean) {
                                mOrderList.clear();
                            }
                            if (list != null && list.size() > 0) {
                                // Page 1 replaces the rows. Fewer than 20 rows there means there
                                // is no next page, so load-more is turned off; a full first page
                                // turns it on again.
                                if (page == 1) {
                                    mOrderList.clear();
                                    mRefreshLayout.setEnableLoadMore(list.size() >= 20);
                                }

                                // Pages after the first are appended. Example: page 2 with 20 rows
                                // after a full page 1 gives 40 rows.
                                mOrderList.addAll(list);
                            }
                            // The empty view follows the merged list, not the size of this
                            // response.
                            if (mOrderList.size() < 1) {
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                        }
                        // Runs even when data was null, so the adapter always reflects the current
                        // mOrderList.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                Logger.getInstance().i("e---->" + e.getMessage());
                // Network and server errors show their message as a toast; rows and page are not
                // touched.
                toast(e.getMessage());
            }
        });

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // position indexes mOrderList directly. Orders with status 30 open nothing; the others
        // open the detail screen with 0 as the third argument and the order amount.
        OrdetailBean ordetailBean = mOrderList.get(position);
        Logger.getInstance().i("onItemClick ordetailBean--" + ordetailBean.getOrderType());
        if (ordetailBean.getStatus() != 30) {
            OrderDetailActivity.instance(getContext(), ordetailBean.getOrderId(), 0, ordetailBean.getAmount());
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Load-more is turned back on, the rows cleared and page 1 requested without isClean.
        // finishRefresh runs right after the async request is sent, so the indicator stops before
        // the data arrives.
        mRefreshLayout.setEnableLoadMore(true);
        mAdapter.clearData();
        page = 1;
        isClean = false;
        analogData();

        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before sending. finishLoadMore is called at once, as in onRefresh.
        page++;
        isClean = false;
        analogData();

        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the time-slot adapter is handled. mEntities holds the same TimeBean objects as the
        // day lists (addAll copies references), so the toggle here is what tv_sure reads.
        if (adapter == mSameRecyclerAdapter) {
            TimeBean entity = (TimeBean) mEntities.get(position);
            if (entity.isSelected()) {
                entity.setSelected(false);
            } else {
                entity.setSelected(true);
            }
            mSameRecyclerAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply with request code 1 is used, and data is expected to be non-null
        // here. type 0 sets the start region and any other value the end region; an empty name
        // leaves both unchanged, and no request is made until btn_sure.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            MyAddressBean.DataBean bean = (MyAddressBean.DataBean) data.getSerializableExtra("addressData");
            int mregionId = data.getIntExtra("mregionId", 0);
            String regionName = data.getStringExtra("regionName");
            int type = data.getIntExtra("type", 0);
            if (!TextUtils.isEmpty(regionName)) {
                if (type == 0) {
                    tvChooseStartAddress.setRightText(regionName);
                    startRegionId = mregionId;
                } else {
                    tvChooseEndAddress.setRightText(regionName);
                    endRegionId = mregionId;
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message == null)
            return;

        // Code -1 reloads everything initData covers: first list page, order types and slot lists;
        // other codes are ignored.
        if (message.getCode() == -1) {
            initData();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops event delivery after the fragment is destroyed, matching the register call in
        // initView.
        EventBus.getDefault().unregister(this);
    }


    public void unregisterEventBus(){
        // Public so other code can stop event delivery before onDestroy, which also calls
        // unregister.
        EventBus.getDefault().unregister(this);
    }
}
