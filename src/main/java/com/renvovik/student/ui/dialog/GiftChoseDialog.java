/*
 * A bottom dialog that shows the user's coin balance and a four-column grid of gifts, and lets the
 * user pick one gift, choose a quantity and send it. Tapping a grid item marks it as the only
 * selected gift; the quantity menu stores the chosen number in giftCount. Pressing send looks up
 * the selected gift in the shared list and hands it, with giftCount, to the registered listener.
 * setData fills the list that the adapter displays, so it should be called before the grid is
 * expected to show anything.
 */
package com.renvovik.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.toast.ToastUtils;
import com.renvovik.student.R;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;
import com.renvovik.student.ui.bean.GifItemBean;

import java.util.ArrayList;
import java.util.List;

public class GiftChoseDialog extends Dialog {


    private TextView mTvYue, mTvYueNum, mTvChat;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The adapter is built on this same list object, so it is only ever cleared and refilled in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<MultiItemEntity> mList = new ArrayList<>();

    private final SameRecyclerAdapter mSameRecyclerAdapter;

    private ImageView mIvClose;
    private RecyclerView mRecyclerView;

    public GiftChoseDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_gift_choose);

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvYue = (TextView) findViewById(R.id.tv_yue);
        mTvYueNum = (TextView) findViewById(R.id.tv_yue_num);
        mTvChat = (TextView) findViewById(R.id.tv_chat);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.clickChat();
                }
            }
        });

        // The window spans the full screen width and is only as tall as its content, with a
        // transparent background behind the layout.
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setBackgroundDrawableResource(R.color.transparent);


        // Four spans per row: a normal gift uses one span, so four fit in a row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mSameRecyclerAdapter = new SameRecyclerAdapter(mList);
        mRecyclerView.setAdapter(mSameRecyclerAdapter);


        // Items of type -1 take half a row, all others a quarter
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // With a span count of 4, a type -1 item gets 4 / 2 = 2 spans and any other item
                // gets 4 / 4 = 1.
                int type = mSameRecyclerAdapter.getItemViewType(position);
                int spanCount;
                int spanSize = gridLayoutManager.getSpanCount();
                if (type != -1) {
                    spanCount = spanSize / 4;
                } else {
                    spanCount = spanSize / 2;
                }
                return spanCount;
            }
        });

        mSameRecyclerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_send_Message:
                        // Takes the first entry in the list whose selected flag is set; the flag
                        // is set by the item click handler below.
                        GifItemBean.ListBean ListBean = null;
                        for (MultiItemEntity multiItemEntity : mList) {
                            GifItemBean.ListBean entity = (GifItemBean.ListBean) multiItemEntity;
                            if (entity.isSelected()) {
                                ListBean = entity;
                                break;
                            }
                        }
                        // With no gift selected, a toast is shown and no callback is made.
                        if (ListBean == null) {
                            ToastUtils.show("请先选择礼物");
                            break;
                        }
                        // The count is whatever was last picked from the quantity menu, or 1 if
                        // none was picked.
                        mOnItemClickListener.clickSend(giftCount, ListBean);
                        break;
                    case R.id.tv_select_number:
                        // Wrapping the context in this theme gives the popup menu its style.
                        ContextThemeWrapper wrapper = new ContextThemeWrapper(getContext(), R.style.popupMenuStyle);
                        PopupMenu menu = new PopupMenu(wrapper, view);
                        TextView textView = (TextView) view;
                        MenuInflater inflater = menu.getMenuInflater();
                        inflater.inflate(R.menu.lw_list, menu.getMenu());
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // The tapped menu title is read as an integer and becomes the new
                                // count, and the clicked label shows that count followed by a unit
                                // suffix.
                                giftCount = Integer.parseInt((String) item.getTitle());
                                textView.setText(giftCount + "个");

                                return false;
                            }
                        });
                        menu.show();
                        break;
                }
            }
        });


        mSameRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mOnItemClickListener != null) {

                    // Items of type -1 are skipped, so they can never become selected.
                    MultiItemEntity multiItemEntity = mList.get(position);
                    if (multiItemEntity.getItemType() == -1) {
                        return;
                    }
                    // Every other entry is deselected, so after a tap only the tapped gift carries
                    // the flag.
                    for (MultiItemEntity entity : mList) {
                        if (entity != multiItemEntity) {
                            ((GifItemBean.ListBean) entity).setSelected(false);
                        }
                    }
                    ((GifItemBean.ListBean) multiItemEntity).setSelected(true);
                    // A full refresh is used because any row's selected state may have changed.
                    mSameRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * Receives chat and send events; item taps change the selection only once a listener is set.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Starts at 1 and is kept across sends and setData calls, since nothing here resets it.
     */
    private int giftCount = 1;

    /**
     * The balance is shown as plain text, and the list is replaced in place before the adapter is
     * refreshed.
     */
    public void setData(List<MultiItemEntity> data, int userCoin) {
        mTvYueNum.setText(userCoin + "");
        mList.clear();
        mList.addAll(data);
        mSameRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks for the chat button and for sending a chosen gift with its count.
     */
    public interface OnItemClickListener {
        void clickChat();

        void clickSend(int num, GifItemBean.ListBean itemBean);
    }
}
