/*
 * Shows campus areas as a row of group tags, lists the sub-regions of the selected group with a
 * map image, and returns the chosen sub-region to the caller. getSchoolAreal loads the groups,
 * shows the first group's children by default and fills the tags. A tag selection swaps the list
 * to that group's children, and a list tap records the region id, group name and region name. The
 * confirm button finishes only once a region name is set, and finish() sends these values back
 * with RESULT_OK. mEntities is the adapter's backing list, so it is cleared and refilled in place
 * rather than replaced.
 */
package com.renvovik.student.ui.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.GlideApp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.request.address.SchoolArealApi;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;
import com.renvovik.student.ui.bean.SchoolArealBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.widget.flow.FlowTagLayout;
import com.renvovik.student.widget.flow.OnTagSelectListener;
import com.renvovik.student.widget.flow.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class EndAddressActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    private List<String> addressList = new ArrayList<>();

    private FlowTagLayout flowTagLayout;
    private TagAdapter mTagAdapter;
    private RecyclerView recyclerView;

    private List<MultiItemEntity> mEntities = new ArrayList<>();

    private SameRecyclerAdapter mSameRecyclerAdapter;
    private ImageView mImageViewImg;
    private Button btnSure;
    private TitleBar titleBar;

    private SchoolArealBean.DataBean mDataBean;
    private List<SchoolArealBean.DataBean> mData;

    /**
     * -1 until a sub-region is tapped; returned as mregionId in finish().
     */
    private int mRegionId = -1;
    private String typeName;
    private String regionName;
    /**
     * 0 selects the start-address title; any other value, including -1 when no type extra was
     * passed, gets the end-address title.
     */
    private int mType;

    public static void toNextActivity(Activity activity) {
        Intent intent = new Intent(activity, EndAddressActivity.class);
        // Request code 100 matches AddAddressActivity's onActivityResult; no type extra is sent,
        // so mType reads as -1.
        activity.startActivityForResult(intent, 100);
    }

    public static void toNextActivity(Fragment fragment, int type) {
        Intent intent = new Intent(fragment.getContext(), EndAddressActivity.class);
        intent.putExtra("type", type);
        // Fragment callers get request code 1 and pass type, which finish() echoes back as 0 or
        // -1.
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_end_address;
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra("type", -1);
        Log.e("mmmmmm", "toNextActivity: ________________" + mType);
        flowTagLayout = findViewById(R.id.flow_tag_layout);
        recyclerView = findViewById(R.id.recyclerView);
        titleBar = findViewById(R.id.titleBar);
        btnSure = findViewById(R.id.btn_sure);
        mImageViewImg = findViewById(R.id.iv_bg_img);

        if (mType == 0) {
            titleBar.setTitle("起点地址");
        } else {
            titleBar.setTitle("终点地址");
        }

        mSameRecyclerAdapter = new SameRecyclerAdapter(mEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(mSameRecyclerAdapter);

        mTagAdapter = new TagAdapter<String>(this);
        flowTagLayout.setAdapter(mTagAdapter);
        flowTagLayout.setTagCheckedMode(1);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // Clearing and refilling keeps the adapter's list reference; lastPosition is reset
                // because indexes now refer to the new group's children.
                mEntities.clear();
                lastPosition = -1;
                mDataBean = mData.get(position);
                List<SchoolArealBean.DataBean.ChildBean> child = mDataBean.getChild();
                for (int i = 0; i < child.size(); i++) {
                    SchoolArealBean.DataBean.ChildBean childBean = child.get(i);
                    // Only the child matching the current mRegionId keeps its selected flag, so
                    // returning to a group shows the earlier choice, and lastPosition points at it
                    // so the next tap unmarks it.
                    if (childBean.getRegionId() != mRegionId) {
                        childBean.setSelect(false);
                    } else {
                        lastPosition = i;
                    }

                }
                mEntities.addAll(child);
                // The first child's map stands as the group's image until a child is tapped.
                if (!child.isEmpty()) {
                    GlideApp.with(EndAddressActivity.this).load(child.get(0).getMapUrl()).into(mImageViewImg);
                }
                mSameRecyclerAdapter.notifyDataSetChanged();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // regionName is set only by onItemClick, so switching tags alone does not allow
                // confirming.
                if (TextUtils.isEmpty(regionName)) {
                    ToastUtils.show("请先选择具体的位置");
                    return;
                }

                finish();
            }
        });
        mSameRecyclerAdapter.setOnItemClickListener(this);
    }


    @Override
    protected void initData() {
        getSchoolAreal();
    }

    private void getSchoolAreal() {
        EasyHttp.get(this)
                .api(new SchoolArealApi())
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        try {
                            SchoolArealBean bean = new Gson().fromJson(result, SchoolArealBean.class);
                            if (bean != null) {
                                mData = bean.getData();
                                // The first group is shown by default: mDataBean and typeName come
                                // from it, but no region is selected yet.
                                if (mData.size() > 0) {
                                    mDataBean = mData.get(0);
                                    mEntities.addAll(mData.get(0).getChild());
                                    typeName = mData.get(0).getTypeName();
                                    mSameRecyclerAdapter.notifyDataSetChanged();
                                    if (!mData.get(0).getChild().isEmpty()) {
                                        GlideApp.with(EndAddressActivity.this).load(mData.get(0).getChild().get(0).getMapUrl()).into(mImageViewImg);
                                    }

                                    for (SchoolArealBean.DataBean data : mData) {
                                        addressList.add(data.getTypeName());
                                    }
                                    // Tag order follows mData, so a tag position passed to
                                    // onItemSelect indexes mData directly.
                                    mTagAdapter.onlyAddAll(addressList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse or null-data error goes through the same failure path as a
                            // network error.
                            onFail(e);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().d("onFail-------->" + e);
                    }
                });
    }

    /**
     * Index into mEntities of the currently selected child, or -1 when no child in the shown group
     * is selected.
     */
    private int lastPosition = -1;  // 上次点击的条目位置

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A second tap on the already selected row does nothing.
        if (lastPosition == position){
            return;
        }
        SchoolArealBean.DataBean.ChildBean childBean = (SchoolArealBean.DataBean.ChildBean) mEntities.get(position);
        childBean.setSelect(true);
        mSameRecyclerAdapter.notifyItemChanged(position);
        // The old row is unmarked after the new one is marked, and each change is redrawn by its
        // position.
        if (lastPosition != -1){
            SchoolArealBean.DataBean.ChildBean lastBean = ((SchoolArealBean.DataBean.ChildBean) mEntities.get(lastPosition));
            lastBean.setSelect(false);
            mSameRecyclerAdapter.notifyItemChanged(lastPosition);
        }
        lastPosition = position;

        mRegionId = childBean.getRegionId();
        // typeName comes from mDataBean, the group whose children are shown, so it matches the
        // tapped child's group.
        typeName = mDataBean.getTypeName();
        regionName = childBean.getRegionName();
        GlideApp.with(this).load(childBean.getMapUrl()).into(mImageViewImg);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        if (mType == 0){
            intent.putExtra("type",0);
        }else {
            intent.putExtra("type",-1);
        }
        intent.putExtra("mregionId", mRegionId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("regionName", regionName);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
