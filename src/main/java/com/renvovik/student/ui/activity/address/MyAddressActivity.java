/*
 * Lists the user's saved addresses, lets the user delete one or pick one to return, and opens
 * AddAddressActivity from the title bar's right action. getMyAddress fetches the list into
 * addressList, the adapter's backing list, and toggles an empty-state view. It runs on start and
 * again when AddAddressActivity returns needReflash true under request code 100. A delete is sent
 * to the server, and the row is removed only after it succeeds. finish() returns RESULT_OK with
 * the address picked by a row tap, or null if none was tapped.
 */
package com.renvovik.student.ui.activity.address;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.request.address.AddressDelteApi;
import com.renvovik.student.http.request.address.MyAddressApi;
import com.renvovik.student.ui.adapter.address.MyAddressAdapter;
import com.renvovik.student.ui.bean.MyAddressBean;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NormalItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends MyActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private TitleBar titleBar;
    private RecyclerView mRecyclerView;
    private MyAddressAdapter mMyAddressAdapter;
    private View ll_empty;

    /**
     * Backing list shared with mMyAddressAdapter; it is changed in place and the adapter is then
     * notified.
     */
    private List<MyAddressBean.DataBean> addressList = new ArrayList<>();

    /**
     * Set by a tap on a row's content just before finish(), which returns it as addressData.
     */
    private MyAddressBean.DataBean mDataBean;

    public static void toNextActivity(Fragment fragment) {
        // Request code 1 belongs to the calling fragment, which receives addressData when this
        // screen finishes.
        fragment.startActivityForResult(new Intent(fragment.getContext(), MyAddressActivity.class), 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.titleBar);
        mRecyclerView = findViewById(R.id.recyclerView);
        ll_empty = findViewById(R.id.ll_empty);

        mMyAddressAdapter = new MyAddressAdapter(addressList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new NormalItemDecoration());
        mRecyclerView.setAdapter(mMyAddressAdapter);
        mMyAddressAdapter.setOnItemChildClickListener(this);

        titleBar.setTitle("我的地址");
        titleBar.setRightTitle("新增地址");
        titleBar.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        getMyAddress();
    }

    @Override
    public void onRightClick(View v) {
        AddAddressActivity.toNextActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Reload only when a new address was actually saved; a back press from the add
                // screen returns false.
                boolean needReflash = data.getBooleanExtra("needReflash", false);
                if (needReflash) {
                    getMyAddress();
                }
            }
        }
    }

    private void getMyAddress() {
        EasyHttp.get(this)
                .api(new MyAddressApi())
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        try {
                            MyAddressBean myAddressBean = new Gson().fromJson(result, MyAddressBean.class);
                            List<MyAddressBean.DataBean> data = myAddressBean.getData();
                            // A null or empty data list shows the empty view and leaves the rows
                            // as they were; otherwise the list is replaced and the empty view
                            // hidden.
                            if (data != null && data.size() > 0) {
                                ll_empty.setVisibility(View.GONE);
                                addressList.clear();
                                addressList.addAll(data);
                                mMyAddressAdapter.notifyDataSetChanged();
                            } else {
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e) {
                            // A parse failure is only printed, and the screen keeps what it
                            // already showed.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().d("onFail-------->" + e);
                    }
                });
    }

    private void toDeletedAddress(final int id, final int position) {
        EasyHttp.delete(this)
                .api(new AddressDelteApi(id))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        super.onSucceed(result);
                        // Removed only after the server confirms, at the row's current position
                        // found by its address id.
                        int index = -1;
                        // For example, if rows at positions 1 and 3 are deleted quickly, the
                        // second row sits at index 2 once the first removal lands, and this search
                        // finds it there.
                        for (int i = 0; i < addressList.size(); i++) {
                            if (addressList.get(i).getAddressId() == id) {
                                index = i;
                                break;
                            }
                        }
                        // -1 means the row is already gone, for example after a reload, so nothing
                        // is removed.
                        if (index >= 0) {
                            mMyAddressAdapter.remove(index);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().d("onFail-------->" + e);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btnDelete:
                // The id is read at tap time, while position still matches addressList.
                toDeletedAddress(addressList.get(position).getAddressId(), position);
                break;
            case R.id.item_content:
                mDataBean = addressList.get(position);
                finish();
                // 点击item,进行传值

                break;
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // With no row picked, mDataBean is null, so the caller can get RESULT_OK without an
        // address.
        intent.putExtra("addressData", mDataBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
