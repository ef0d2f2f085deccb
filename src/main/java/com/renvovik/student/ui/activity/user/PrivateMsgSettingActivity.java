/*
 * Lets the user choose who may send private messages, either everyone or only followed users, as a
 * radio group. The option is preselected from the "AuthorityContent" extra, and a check-mark
 * drawable follows the selection. Pressing Back returns the chosen button's text as an OK result
 * under the same extra.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.renvovik.student.R;
import com.renvovik.student.common.MyActivity;

public class PrivateMsgSettingActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;
    private AppCompatRadioButton mRadioButtonAll,mRadioButtonFollow;

    private Drawable drawable;

    @Override
    protected int getLayoutId() {
        return R.layout.private_msg_setting_activity;
    }

    @Override
    protected void initView() {
        // Loaded before the listener is set, so checkButton always has the icon when initData
        // first checks a button.
        drawable = getResources ( ).getDrawable ( R.mipmap.orange_check_mark );
        mRadioGroup = findViewById ( R.id.rg_private_msg_setting );
        mRadioGroup.setOnCheckedChangeListener ( this );
        mRadioButtonAll = findViewById ( R.id.rb_private_msg_setting_all );
        mRadioButtonFollow = findViewById ( R.id.rb_private_msg_setting_follow );
    }

    @Override
    protected void initData() {//设置回显规则
        String authorityContent = getIntent ( ).getStringExtra ( "AuthorityContent" );
        // Only an exact match with the all_people string selects "all". Any other text, including
        // null, selects "follow".
        if ( TextUtils.equals ( getResources ( ).getString ( R.string.all_people ) , authorityContent ) ) {
            mRadioGroup.check ( mRadioButtonAll.getId ( ) );
        } else {
            mRadioGroup.check ( mRadioButtonFollow.getId ( ) );
        }
    }

    @Override
    public void onCheckedChanged( RadioGroup radioGroup , int i ) {
        // The checked id is resolved to its button. checkButton ignores a null result.
        AppCompatRadioButton radioButton = findViewById ( i );
        checkButton ( radioButton );
    }

    private void checkButton( AppCompatRadioButton radioButton ) {
        if ( radioButton == null || drawable == null ) {
            return;
        }
        // Clears the icon on the other button. Example: checking follow makes the first test true
        // and clears "all". Checking "all" fails it and clears "follow".
        if ( radioButton != mRadioButtonAll ) {
            mRadioButtonAll.setCompoundDrawables ( null , null , null , null );
        } else if ( radioButton != mRadioButtonFollow ) {
            mRadioButtonFollow.setCompoundDrawables ( null , null , null , null );
        }
        // Intrinsic bounds are used so the icon shows at its natural size on the right.
        radioButton.setCompoundDrawablesWithIntrinsicBounds ( null , null , drawable , null );
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent ( );
        // initData always checks one button, so a checked id exists here.
        AppCompatRadioButton radioButton = findViewById ( mRadioGroup.getCheckedRadioButtonId ( ) );
        CharSequence content = radioButton.getText ( );
        intent.putExtra ( "AuthorityContent" , content );
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // receives it.
        setResult ( RESULT_OK , intent );
        super.onBackPressed ( );
    }
}
