/*
 * Shows the user settings menu, where five setting rows each open their own screen and an exit
 * entry asks for confirmation before logging out. initView styles and wires the rows through
 * setSettingLeftTextSize, which makes this activity the click listener of each row, and registers
 * the exit text on its own. onClick then routes every tap by view id. Confirming the prompt
 * dismisses it first and then hands logout to LogoutApp with the application context.
 */
package com.renvovik.student.ui.activity.user;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IdRes;

import com.hjq.widget.layout.SettingBar;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.ui.activity.AboutActivity;
import com.renvovik.student.ui.dialog.UIPromptDialog;
import com.renvovik.student.ui.util.LogoutApp;

public class SettingUserActivity extends MyActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.setting_user_activity;

    }

    @Override
    protected void initView() {

        // The five rows get their click listener inside setSettingLeftTextSize, so the exit text,
        // which is not a SettingBar, is the only view registered directly here.
        setSettingLeftTextSize(R.id.sb_setting_user_account,
                R.id.sb_setting_user_privacy,
                R.id.sb_setting_user_notification,
                R.id.sb_setting_user_general,
                R.id.sb_setting_user_about);

        setOnClickListener(R.id.tv_sertting_exit_account);

    }

    @Override
    protected void initData() {


    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Each row id maps to one destination screen; the exit text opens the confirmation prompt
        // instead of leaving the screen.
        switch (v.getId()) {
            case R.id.sb_setting_user_account:
                startActivity(AccountSecurityActivity.class);
                break;
            case R.id.sb_setting_user_privacy:
                startActivity(PrivacySettingActivity.class);
                break;
            case R.id.sb_setting_user_notification:
                startActivity(NotificationSettingActivity.class);
                break;
            case R.id.sb_setting_user_general:
                startActivity(GeneralSettingActivity.class);

                break;
            case R.id.sb_setting_user_about:
                startActivity(AboutActivity.class);

                break;
            case R.id.tv_sertting_exit_account:
                //提示是否退出
                exitAccount();
                break;
            default:
                break;
        }

    }

    private void exitAccount() {
        // A two-button prompt in which only the confirm button leads to logout, while cancel just
        // closes the dialog and leaves the session as it was.
        new UIPromptDialog.Builder<SettingUserActivity>(this)
                .setTitle(R.string.prompt_title)
                .setTitleColor(R.color.black)
                .setContent(R.string.is_exit)
                .setContentColor(R.color.black)
                .setCancel(R.string.no)
                .setCancelColor(R.color.color_A6A6A6)
                .setConfirm(R.string.yes)
                .setConfirmColor(R.color.color_FF810D)
                .setOnClickListener(R.id.tv_ui_confirm, (dialog, view) -> {
                    dialog.dismiss();
                    logout();
                })
                .setOnClickListener(R.id.tv_ui_cancel, (dialog, view) -> {
                    dialog.dismiss();
                })
                .show();
    }
    //退出登录
    private void logout() {
        //执行退出登录操作
        LogoutApp.getInstance().logoutToLogin(getApplicationContext());
    }

    /**
     * Each id must name a SettingBar in setting_user_activity. The left label is set to 17 in
     * scaled pixels, so it follows the user's font scale, and this activity becomes the listener
     * so that onClick can dispatch the tap.
     */
    private void setSettingLeftTextSize(@IdRes int... ids) {
        for (int id : ids) {
            SettingBar settingBar = findViewById(id);
            settingBar.setLeftSize(TypedValue.COMPLEX_UNIT_SP, 17);
            settingBar.setOnClickListener(this);
        }
    }
}
