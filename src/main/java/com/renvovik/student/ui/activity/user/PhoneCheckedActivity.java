/*
 * Checks a phone number by SMS code before sending the user on to changing the bound phone or
 * setting a password. The caller passes a mode and the current phone through start(), which
 * initData reads to pick the titles. Two text watchers keep the confirm button enabled only while
 * both fields have the right length. The get-code click posts an SMS request and starts a
 * 60-second countdown on success. The confirm click sends the number and code on to the next
 * screen without a server check here.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.student.SendSmsCodeApi;
import com.renvovik.student.ui.util.DownTimer;
import com.renvovik.student.ui.util.Logger;
import com.renvovik.student.ui.util.NumberFormat;
import com.renvovik.student.ui.util.TipsUtils;

/**
 * Screen mode comes from the "type" extra, where 100 means checking the phone already on record
 * and any other value means the password flow.
 */
public class PhoneCheckedActivity extends MyActivity {

    private AppCompatButton mButtonGetCode;
    private AppCompatButton mButtonConfirm;
    private TitleBar mTitleBar;
    private String mPhone;
    private AppCompatTextView mAppCompatTextViewTitle;
    private AppCompatEditText mEditTextPhone;
    private AppCompatEditText mEditTextCode;

    private int type;

    public static void start( Context context , int type , String phone ) {
        Intent intent = new Intent ( context , PhoneCheckedActivity.class );
        // NEW_TASK lets callers start this screen from a non-activity Context such as the
        // application.
        intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra ( "type" , type );
        intent.putExtra ( "phone" , phone );
        context.startActivity ( intent );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_phone_num_activity;
    }

    @Override
    protected void initView() {
        mEditTextPhone = findViewById ( R.id.edit_text_phone );
        mEditTextCode = findViewById ( R.id.et_verification_code );
        mButtonGetCode = findViewById ( R.id.button_get_verification_code );
        mButtonConfirm = findViewById ( R.id.button_common_confirm );
        mTitleBar = findViewById ( R.id.title_bind_phone_num );
        mAppCompatTextViewTitle = findViewById ( R.id.tv_bind_phone_num );
        mButtonGetCode.setEnabled ( true );
        // Confirm stays off until setConfirmEnabled sees an 11-digit number and a 6-character
        // code.
        mButtonConfirm.setEnabled ( false );//默认不可点击
        setOnClickListener ( mButtonGetCode , mButtonConfirm );
        mEditTextPhone.addTextChangedListener ( new TextWatcher ( ) {
            @Override
            public void beforeTextChanged( CharSequence charSequence , int i , int i1 , int i2 ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence , int i , int i1 , int i2 ) {
                // The field is reformatted on every change, so getMobileNumber strips spaces
                // before any length or validity check.
                NumberFormat.mobileFormat ( mEditTextPhone , charSequence.toString ( ).trim ( ) );

            }

            @Override
            public void afterTextChanged( Editable editable ) {
                // Once shown, the get-code button is never hidden again, even if the field is
                // emptied.
                if ( getMobileNumber ( ).length ( ) > 0 ) {
                    mButtonGetCode.setVisibility ( View.VISIBLE );
                }
                setConfirmEnabled ( );
            }
        } );

        mEditTextCode.addTextChangedListener ( new TextWatcher ( ) {
            @Override
            public void beforeTextChanged( CharSequence charSequence , int i , int i1 , int i2 ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence , int i , int i1 , int i2 ) {

            }

            @Override
            public void afterTextChanged( Editable editable ) {
                setConfirmEnabled ( );
            }
        } );
    }

    /**
     * Called from both watchers, so editing either field re-evaluates the pair. Example: "138 0000
     * 0000" (11 digits once spaces go) with "123456" enables confirm, and a 5-character code
     * disables it.
     */
    private void setConfirmEnabled() {
        boolean isEnabled = ( getMobileNumber ( ).length ( ) == 11 ) && ( getVerificationCode ( ).length ( ) == 6 );
        mButtonConfirm.setEnabled ( isEnabled );
    }

    @Override
    protected void initData() {
        Intent intent = getIntent ( );
        // A missing extra gives -1, which falls into the non-100 (password) branch below.
        type = intent.getIntExtra ( "type" , -1 );
        mPhone = intent.getStringExtra ( "phone" );
        // finish() only schedules closing, so the title setup below still runs for an empty phone.
        if ( TextUtils.isEmpty ( mPhone ) ) {
            finish ( );
        }
        Logger.getInstance ( ).d ( "type--------->" + type );
        // Hiding the left view removes the title bar's back control on this screen.
        mTitleBar.getLeftView ( ).setVisibility ( View.INVISIBLE );
        if ( type == 100 ) {
            mTitleBar.setTitle ( "验证" );
            mAppCompatTextViewTitle.setText ( "现手机号校验" );
        } else {
            mTitleBar.setTitle ( "绑定密码" );
            mAppCompatTextViewTitle.setText ( "手机号校验" );
        }
    }

    @SingleClick
    @Override
    public void onClick( View v ) {

        int id = v.getId ( );
        switch ( id ) {
            case R.id.button_get_verification_code:
                // The number is validated first, so an invalid entry sends no SMS request.
                if ( TipsUtils.checkMobile ( getMobileNumber ( ) ) ) {
                    requestVerificationCode ( );
                }
                break;

            case R.id.button_common_confirm:
                // Confirm repeats the phone and code check, since the button state only checks
                // lengths.
                if ( TipsUtils.checkMobileAndCodBtn ( getMobileNumber ( ) , getVerificationCode ( ) ) ) {
                    requestBindPhone ( );
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取输入的手机号
     */
    private String getMobileNumber() {
        return mEditTextPhone.getText ( ).toString ( ).replace ( " " , "" ).trim ( );
    }

    private String getVerificationCode() {
        return mEditTextCode.getText ( ).toString ( ).trim ( );
    }

    /**
     * 发送验证码
     */
    private void requestVerificationCode() {
        // tag(this) ties the request to this activity. SMS type 3 is sent together with the
        // digits-only number.
        EasyHttp.post ( this ).tag ( this ).api ( new SendSmsCodeApi (  ).setPhone ( getMobileNumber ( ) ).setSmsType ( 3 ) ).request ( new HttpCallback< HttpData< String > > ( this ) {
            @Override
            public void onSucceed( HttpData< String > result ) {
                super.onSucceed ( result );
                Logger.getInstance ( ).i ( "result------>" + result.getData ( ) );
                // The countdown starts only when the success flag is exactly the string "true", so
                // a failed send leaves the button ready for another try.
                if ( TextUtils.equals ( "true" , result.getSuccess ( ) ) ) {
                    DownTimer.with ( PhoneCheckedActivity.this ).time ( 60 ).into ( mButtonGetCode );
                }
            }

            @Override
            public void onFail( Exception e ) {
                super.onFail ( e );
                Logger.getInstance ( ).i ( "e---->" + e.getMessage ( ) );
            }
        } );


    }

    /**
     * 绑定手机号
     */
    private void requestBindPhone() {
        // The code is handed on unverified, so the next screen must use it with the server.
        String phoneNumber = getMobileNumber ( );
        String verificationCode = getVerificationCode ( );
        if ( type == 100 ) {
            // In mode 100 the typed number must equal the phone passed to start(), otherwise the
            // user gets a toast and stays here.
            if ( mPhone.equals ( phoneNumber ) ) {
                BindPhoneChangeActivity.start ( this , phoneNumber , verificationCode );
                // Finishing removes this step from the back stack, so Back on the next screen
                // skips it.
                finish ( );
            } else {
                toast ( "手机号不一致" );
            }
        } else {
            ChangePasswordActivity.start ( this , phoneNumber , verificationCode );
            finish ( );
        }
    }
}
