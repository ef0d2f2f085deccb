/*
 * Shows a dialog that lists order categories, lets the user mark one, and reports that one on
 * confirm. The Builder sets the content view and hands the list to an adapter. It listens for row
 * clicks and for the close and confirm buttons. A row click moves the single selected flag and
 * stores its position. Confirm then reads the item at that position, passes it to the listener if
 * one is set, and dismisses the dialog.
 */
package com.renvovik.student.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.base.BaseDialog;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.ui.adapter.frend.SameRecyclerAdapter;
import com.renvovik.student.ui.bean.OrderTypeBean;
import com.renvovik.student.widget.DividerItemPaddingDecoration;

import java.util.List;

public class OrderCategoryDialog {

    public interface OnListener {
        void onSelected(OrderTypeBean.DataBean category);
    }

    public static final class Builder
            extends BaseDialog.Builder<OrderCategoryDialog.Builder>
    implements BaseQuickAdapter.OnItemClickListener{
        private SameRecyclerAdapter mSameRecyclerAdapter;
        /**
         * Index of the marked row in the adapter's data, or -1 while nothing has been picked;
         * confirm reports a category only when this is not -1.
         */
        private int mSelectCategoryPosition = -1;
        private OnListener mListener;

        /**
         * Every entry of orderTypes must be an OrderTypeBean.DataBean, because both selection and
         * confirm cast list items to that type.
         */
        public Builder(Activity activity, List<MultiItemEntity> orderTypes) {
            super(activity);
            setContentView(R.layout.dialog_order_category_choose);

            findViewById(R.id.iv_category_choose_close).setOnClickListener(this);
            findViewById(R.id.tv_category_choose_confirm).setOnClickListener(this);

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_category_choose);
            DividerItemPaddingDecoration dividerItemPaddingDecoration = new DividerItemPaddingDecoration(getActivity(), 1);
            // The divider colour is read from the dialog's own context, and the 25 dp value is
            // converted to pixels before it is passed in.
            dividerItemPaddingDecoration.setVerticalPaddingOrColor(DividerItemPaddingDecoration.dp2px(getContext(), 25), 0, ContextCompat.getColor(getContext(), R.color.color_E3E4E5));
            recyclerView.addItemDecoration(dividerItemPaddingDecoration);

            mSameRecyclerAdapter = new SameRecyclerAdapter(orderTypes);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mSameRecyclerAdapter);
            mSameRecyclerAdapter.setOnItemClickListener(this);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_category_choose_close){
                if (isShowing()) {
                    dismiss();
                }
            } else if (id == R.id.tv_category_choose_confirm){
                // With no listener or no selection, the confirm button just closes the dialog
                // without reporting anything.
                if (mListener != null && mSelectCategoryPosition != -1) {
                    mListener.onSelected((OrderTypeBean.DataBean) mSameRecyclerAdapter.getData().get(mSelectCategoryPosition));
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter == mSameRecyclerAdapter) {
                // Clears the old flag first so at most one row shows as selected; e.g. with row 2
                // marked, tapping row 5 unsets row 2, sets row 5 and stores 5. Tapping the marked
                // row again clears it and sets it back, so it stays selected.
                if (mSelectCategoryPosition != -1) {
                    setSelectCategory((BaseQuickAdapter) mSameRecyclerAdapter, mSelectCategoryPosition, false);
                }
                setSelectCategory(adapter, position, true);
                mSelectCategoryPosition = position;

            }
        }

        /**
         * Sets the item's selected flag and redraws only that row. The list is read through the
         * passed adapter, but the refresh goes to the dialog's own adapter; onItemClick only calls
         * this when the two are the same.
         */
        private void setSelectCategory(BaseQuickAdapter baseQuickAdapter, int position, boolean isSelect) {
            ((OrderTypeBean.DataBean)(MultiItemEntity) baseQuickAdapter.getData().get(position)).setSelected(isSelect);
            mSameRecyclerAdapter.notifyItemChanged(position);
        }
    }
}
