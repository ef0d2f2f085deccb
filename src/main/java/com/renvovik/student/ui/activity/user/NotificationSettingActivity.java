/*
 * Shows the notification settings screen, where four switches share one orange style and this
 * activity as their change listener. Only the new-notification switch is backed by state: it
 * starts from the chat SDK's global-silent flag, and each toggle writes the inverse back through
 * ChatManager. The system, sound and vibration switches only toast their new state. A failed SDK
 * write flips the switch back with the listener detached, so the rollback does not start another
 * request.
 */
package com.renvovik.student.ui.activity.user;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.IdRes;

import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;

/**
 * 通知设置
 */
public class NotificationSettingActivity extends MyActivity
        implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton mSwitchButtonNotification;

    @Override
    protected int getLayoutId() {
        return R.layout.notification_setting_activity;
    }

    @Override
    protected void initView() {
        setSwitchColorAndClick(R.id.switch_notification_setting_new,
                R.id.switch_notification_setting_system,
                R.id.switch_notification_setting_sound,
                R.id.switch_notification_setting_shock);

        setSettingLeftTextSize(R.id.sb_notification_setting_new,
                R.id.sb_notification_setting_system,
                R.id.sb_notification_setting_sound,
                R.id.sb_notification_setting_shock);
        mSwitchButtonNotification = findViewById(R.id.switch_notification_setting_new);
        // The switch shows the inverse of global silence: on means notifications are not silenced.
        mSwitchButtonNotification.setChecked(!ChatManager.Instance().isGlobalSilent());


    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    /**
     * 将左侧文字大小设置为17sp
     */
    private void setSettingLeftTextSize(@IdRes int... setting) {
        for (int id : setting) {
            SettingBar settingBar = findViewById(id);
            settingBar.setLeftSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
    }

    private void setSwitchColorAndClick(@IdRes int... switchArr) {
        for (int id : switchArr) {
            SwitchButton switchButton = findViewById(id);
            // The same color is passed for both arguments, so both colors the switch takes from
            // setColor are the same orange.
            switchButton.setColor(getResources().getColor(R.color.color_FF810D), getResources().getColor(R.color.color_FF810D));
            // Every switch reports to onCheckedChanged, which branches on the view id.
            switchButton.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.switch_notification_setting_new:
                // Switch state and silence are opposites, so checking the switch turns silence
                // off.
                ChatManager.Instance().setGlobalSilent(!isChecked, new GeneralCallback() {
                    @Override
                    public void onSuccess() {
                        toast(isChecked ? "新的通知 已开启" : "新的通知 已关闭");
                    }

                    @Override
                    public void onFail(int i) {
                        toast("网络错误");
                        // The listener is removed before reverting, because setChecked would
                        // otherwise call onCheckedChanged again and send a second setGlobalSilent
                        // with the old value.
                        button.setOnCheckedChangeListener(null);
                        button.setChecked(!isChecked);
                        button.setOnCheckedChangeListener(NotificationSettingActivity.this);
                    }
                });
                break;
            case R.id.switch_notification_setting_system:
                // The system, sound and vibration switches keep no setting and only confirm the
                // change with a toast.
                toast(isChecked ? "系统消息 已开启" : "系统消息 已关闭");
                break;
            case R.id.switch_notification_setting_sound:
                toast(isChecked ? "声音 已开启" : "声音 已关闭");
                break;
            case R.id.switch_notification_setting_shock:
                toast(isChecked ? "震动 已开启" : "震动 已关闭");
                break;
            default:
                break;
        }
    }
}
