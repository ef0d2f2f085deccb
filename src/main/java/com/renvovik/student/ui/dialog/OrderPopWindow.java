/*
 * Builds a small popup menu of order actions with three clickable rows, including cancel and
 * complain. The caller's single click listener is attached to all three rows, so it must tell them
 * apart by view id. The window takes a fixed width from a dimension resource and wraps its height.
 * It takes focus and closes when touched outside.
 */
package com.renvovik.student.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renvovik.student.R;
import com.renvovik.student.common.MyApplication;

public class OrderPopWindow extends PopupWindow {

    private View mMenuView;
    /*
     *点击取消订单
     */

    private RelativeLayout mLlCancleOrder;
    /*
     *点击投诉订单
     */

    private RelativeLayout mLlComplainOrder;
    private LinearLayout mLlRightWindow;
    private RelativeLayout mLlAddMount;



    @SuppressWarnings("deprecation")
    public OrderPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the window size comes from the setWidth and setHeight calls
        // below.
        mMenuView = inflater.inflate(R.layout.order_dialog, null);

        setContentView(mMenuView);
        mLlRightWindow = (LinearLayout) mMenuView.findViewById(R.id.ll_right_window);
        mLlCancleOrder = (RelativeLayout) mMenuView.findViewById(R.id.ll_cancle_order);
        mLlComplainOrder = (RelativeLayout) mMenuView.findViewById(R.id.ll_complain_order);
        mLlAddMount = (RelativeLayout) mMenuView.findViewById(R.id.ll_add_mount);

        // One listener serves all three rows, and nothing here dismisses the popup after a click.
        mLlCancleOrder.setOnClickListener(itemsOnClick);
        mLlComplainOrder.setOnClickListener(itemsOnClick);
        mLlAddMount.setOnClickListener(itemsOnClick);


        // 设置弹出窗体的宽

        setWidth(MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_110));
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // 设置其他的点击屏幕隐藏弹窗
        this.setOutsideTouchable(true);

    }
    private Button message, loginOut, xiRi, mpMessage,loginIn;
}
