/*
 * A small popup with two friend-action rows, share and warn, that share one caller-supplied click
 * listener. The constructor inflates the layout and wires both rows. It gives the popup a fixed
 * width and a height that wraps its content, and makes it focusable and closable by touching
 * outside it. The caller shows the popup and must tell the two rows apart inside its own onClick.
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
 * @Description: 好友操作弹窗
 */
public class FriendPopWindow extends PopupWindow {
    private RelativeLayout mLlCancleOrder;
    private RelativeLayout mLlAddMount;
    private RelativeLayout mLlComplainOrder;
    private View mMenuView;
    private Button xiRi;
    private Button loginIn;
    private Button loginOut;
    private Button message;
    private Button mpMessage;

    private LinearLayout mLlRightWindow;

    public FriendPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.friend_dialog, null);
        //设置弹窗的View
        this.setContentView(mMenuView);
        //实例化控件
        mLlRightWindow = (LinearLayout) mMenuView.findViewById(R.id.ll_right_window);
        // Only these two rows get the listener; the caller can tell them apart by comparing
        // v.getId() with R.id.ll_share_friend and R.id.ll_warms_friend.
        mLlCancleOrder = (RelativeLayout) mMenuView.findViewById(R.id.ll_share_friend);
        mLlComplainOrder = (RelativeLayout) mMenuView.findViewById(R.id.ll_warms_friend);

        //设置按钮监听
        mLlCancleOrder.setOnClickListener(itemsOnClick);
        mLlComplainOrder.setOnClickListener(itemsOnClick);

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

        // With focusable set and a non-null background, a touch outside the popup closes it.
        this.setOutsideTouchable(true);
    }
}
