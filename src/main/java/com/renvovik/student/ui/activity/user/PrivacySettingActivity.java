/*
 * Shows privacy settings: a switch for whether the user's school is public, a row for who may send
 * private messages, and a row for the blacklist. The switch state is loaded from the cached
 * "user_info" JSON. Each toggle posts the new value to the "showSchool" API. The message row opens
 * PrivateMsgSettingActivity for a result and shows the text it returns on the right of the row.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.bean.UserInfoBean;
import com.renvovik.student.ui.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class PrivacySettingActivity extends MyActivity implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton mSwitchButton;

    private SettingBar mSettingBarMessage;

    /**
     * Request code matched in onActivityResult to recognise the message-permission screen's
     * result.
     */
    private final int PRIVACY_MSG_REQUEST = 34;

    /**
     * Mirrors the server value: 1 means the school is public and 0 means it is hidden.
     */
    private int openSchoolStatus;

    /**
     * Null when the cache is empty or cannot be parsed, and then a successful toggle updates no
     * cache.
     */
    private UserInfoBean userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_setting_activity;
    }

    @Override
    protected void initView() {
        mSettingBarMessage = findViewById ( R.id.sb_privacy_setting_message );
        mSwitchButton = findViewById ( R.id.switch_general_setting_school );
        //设置按钮颜色和点击监听
        setSwitchColorAndClick ( R.id.switch_general_setting_school );
        setSettingLeftTextSize ( R.id.sb_privacy_setting_school , R.id.sb_privacy_setting_message , R.id.sb_privacy_setting_black );
        setSettingRightTextSize ( R.id.sb_privacy_setting_message );
    }

    @Override
    protected void initData() {
        String userInfoStr = CacheDateEngine.getInstance ( ).get ( "user_info" );
        // With no cached user the switch keeps its layout default and openSchoolStatus stays 0.
        if ( !TextUtils.isEmpty ( userInfoStr ) ) {
            userInfo = JSON.parseObject ( userInfoStr , UserInfoBean.class );
            if ( userInfo != null ) {
                openSchoolStatus = userInfo.getOpenSchool ( );
                if ( openSchoolStatus == 1 ) {
                    mSwitchButton.setChecked ( true );
                } else {
                    mSwitchButton.setChecked ( false );
                }
            }
        }
    }

    /**
     * Sets 13sp on the right-hand text of each given row.
     */
    private void setSettingRightTextSize( int... ids ) {
        for ( int settingId : ids ) {
            SettingBar setSetKmBind = findViewById ( settingId );
            setSetKmBind.setRightSize ( TypedValue.COMPLEX_UNIT_SP , 13 );
        }
    }

    /**
     * 统一设置左侧字体大小和点击监听
     */
    private void setSettingLeftTextSize( int... ids ) {
        // Rows get 17sp left text and this activity as click listener. The school row gets the
        // listener too, but onClick has no case for it.
        for ( int settingId : ids ) {
            SettingBar setSetKmBind = findViewById ( settingId );
            setSetKmBind.setLeftSize ( TypedValue.COMPLEX_UNIT_SP , 17 );
            setSetKmBind.setOnClickListener ( this );
        }
    }

    /**
     * 设置按钮颜色和点击监听
     */
    private void setSwitchColorAndClick( int... switchIds ) {
        for ( int id : switchIds ) {
            SwitchButton switchButton = findViewById ( id );
            // The same accent colour is passed for both colour arguments.
            switchButton.setColor ( getResources ( ).getColor ( R.color.color_FF810D ) , getResources ( ).getColor ( R.color.color_FF810D ) );
            switchButton.setOnCheckedChangeListener ( this );
        }
    }


    @Override
    public void onCheckedChanged( SwitchButton button , boolean isShowType ) {
        // Only the school switch is handled, so other buttons that report to this listener are
        // ignored.
        int blockId = button.getId ( );
        if ( blockId == R.id.switch_general_setting_school ) {
            setSchoolSetting ( isShowType );
        }
    }

    /**
     * 学校公开设置：  1：公开   0：关闭
     */
    private void setSchoolSetting( boolean isShowType ) {
        Map< String , Integer > map = new HashMap<> ( );
        if ( isShowType ) {
            openSchoolStatus = 1;
        } else {
            openSchoolStatus = 0;
        }
        // The server receives the new value under "showType", e.g. switching on sends showType=1.
        map.put ( "showType" , openSchoolStatus );
        // The cached user_info is rewritten only after the server succeeds. On failure a log
        // is written and the switch and status go back to their previous values.
        EasyHttp.post ( this ).api ( "showSchool" ).body ( map ).tag ( this ).request ( new HttpCallback< HttpData< JSONObject > > ( this ) {
            @Override
            public void onSucceed( HttpData< JSONObject > result ) {
                // The toast text comes from the toggle that started this request, not from the
                // server response.
                PrivacySettingActivity.this.toast ( isShowType ? "已公开" : "已关闭" );
                Logger.getInstance ( ).i ( "setSchoolSetting onSucceed---->" + result.getData ( ) );
                if ( userInfo != null ) {
                    userInfo.setOpenSchool ( openSchoolStatus );
                    CacheDateEngine.getInstance ( ).save ( "user_info" , JSON.toJSONString ( userInfo ) );
                }
            }

            @Override
            public void onFail( Exception e ) {
                super.onFail ( e );
                Logger.getInstance ( ).i ( "e---->" + e.getMessage ( ) );
                openSchoolStatus = isShowType ? 0 : 1;
                // The listener is detached so the rollback is not treated as a user toggle that
                // would post another request. It is then reattached.
                mSwitchButton.setOnCheckedChangeListener ( null );
                mSwitchButton.setChecked ( !isShowType );
                mSwitchButton.setOnCheckedChangeListener ( PrivacySettingActivity.this );
            }
        } );
    }

    @SingleClick
    @Override
    public void onClick( View v ) {
        switch ( v.getId ( ) ) {
            case R.id.sb_privacy_setting_message:
                Intent intent = new Intent ( this , PrivateMsgSettingActivity.class );
                // The row's current right text is passed so the next screen can preselect the
                // matching option.
                intent.putExtra ( "AuthorityContent" , mSettingBarMessage.getRightText ( ) );
                startActivityForResult ( intent , PRIVACY_MSG_REQUEST );
                break;

            case R.id.sb_privacy_setting_black:
                // The blacklist screen is opened without expecting a result.
                startActivity ( BlackListActivity.class );
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult ( requestCode , resultCode , data );
        if ( requestCode == PRIVACY_MSG_REQUEST && resultCode == RESULT_OK ) {
            // When data is present but lacks the extra, the row is cleared to an empty string. A
            // null data leaves the row unchanged.
            String AuthorityContent = "";
            if ( data != null ) {
                if ( data.hasExtra ( "AuthorityContent" ) ) {
                    AuthorityContent = data.getStringExtra ( "AuthorityContent" );
                }
                mSettingBarMessage.setRightText ( AuthorityContent );
            }
        }
    }
}
