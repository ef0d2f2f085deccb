/*
 * Shows general settings: a switch whose changes only show a success toast, and a cache entry that
 * asks for confirmation in a dialog. Confirming dismisses the dialog and shows the cache-cleared
 * message; cancel just dismisses it. The left labels of the video and cache rows are set to 17sp
 * in initView.
 */
package com.renvovik.student.ui.activity.user;

import android.util.TypedValue;
import android.view.View;

import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.ui.dialog.UIPromptDialog;

/**
 * 通用设置界面
 *
 */
public class GeneralSettingActivity extends MyActivity implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton mSwitchButton;
    @Override
    protected int getLayoutId() {
        return R.layout.general_setting_activity;
    }

    @Override
    protected void initView() {
        mSwitchButton = findViewById(R.id.sb_general_setting_switch);
        // Both colour arguments use the same orange resource.
        mSwitchButton.setColor(getResources().getColor(R.color.color_FF810D),getResources().getColor(R.color.color_FF810D));
        mSwitchButton.setOnCheckedChangeListener(this);
        // Each listed id must resolve to a SettingBar in this layout, or the loop fails on a null
        // view.
        setSettingLeftTextSize(R.id.sb_general_setting_video,R.id.sb_general_setting_cache);
        setOnClickListener(R.id.sb_general_setting_cache);
    }
    @SingleClick
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.sb_general_setting_cache){

            // A new dialog is built on each tap, and its confirm and cancel actions are bound by
            // the dialog's own view ids.
            new UIPromptDialog.Builder<>(this)
                    .setTitle(R.string.prompt_title)
                    .setTitleColor(R.color.black)
                    .setContent(R.string.is_clear_cache)
                    .setContentColor(R.color.black)
                    .setCancel(R.string.no)
                    .setCancelColor(R.color.color_A6A6A6)
                    .setConfirm(R.string.yes)
                    .setConfirmColor(R.color.color_FF810D)
                    .setOnClickListener(R.id.tv_ui_confirm, (dialog, v1) -> {
                        dialog.dismiss();
                        toast(R.string.clear_cache_complete);
                    })
                    .setOnClickListener(R.id.tv_ui_cancel, (dialog, v12) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Varargs, so any number of rows can share the 17sp label size.
     */
    private void setSettingLeftTextSize(int... ids){
        for(int id :ids ){
            SettingBar settingBar = findViewById(id);
            settingBar.setLeftSize(TypedValue.COMPLEX_UNIT_SP,17);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean b) {
        // Reacts only to this screen's switch, with the same toast whichever state it moved to.
        if(button==mSwitchButton){
            toast("设置成功");
        }
    }
}
