/*
 * A small popup with a single delete-friend row. The constructor inflates the layout and attaches
 * the caller's click listener to that row. It then gives the popup a fixed width and a height that
 * wraps its content, and makes it focusable and closable by touching outside it. Showing the popup
 * and acting on the click are left to the caller.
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

/**
 * @Description: 删除弹窗
 */
public class DelPopWindow extends PopupWindow {
    private RelativeLayout mLlCancleOrder;
    private View mMenuView;
    private Button xiRi;
    private Button loginIn;
    private Button loginOut;
    private Button message;
    private Button mpMessage;

    private LinearLayout mLlRightWindow;

    public DelPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.del_fri_dialog, null);
        //设置弹窗的View
        this.setContentView(mMenuView);
        //实例化控件
        mLlRightWindow = (LinearLayout) mMenuView.findViewById(R.id.ll_del_window);
        // Only this row receives the listener, so it is the view the caller's onClick gets.
        mLlCancleOrder = (RelativeLayout) mMenuView.findViewById(R.id.ll_del_friend);

        //设置按钮监听
        mLlCancleOrder.setOnClickListener(itemsOnClick);

        //设置弹窗的宽
        this.setWidth(MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_110));
        //设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹窗可点击
        this.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0000000000);
        //设置弹窗的背景
        this.setBackgroundDrawable(dw);

        // Together with focusable and a non-null background, this lets a touch outside the popup
        // close it.
        this.setOutsideTouchable(true);
    }
}
