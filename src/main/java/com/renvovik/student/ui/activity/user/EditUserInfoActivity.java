/*
 * Edits one profile field, the nickname or the personal introduction, chosen by the "type" intent
 * extra (nickname by default) and prefilled from the "content" extra. initView wires the complete
 * button and a watcher that enables it only while the trimmed input is non-empty. initData then
 * applies the title, hint text and input filters for that type. Tapping complete sends the trimmed
 * text in a PATCH request. Only a response whose success value is the string "true" returns
 * RESULT_OK with the content and type to the caller and closes the screen.
 */
package com.renvovik.student.ui.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovik.student.R;
import com.renvovik.student.aop.SingleClick;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.http.request.UserInfoApi;
import com.renvovik.student.ui.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改个人资料
 *
 */
public class EditUserInfoActivity extends MyActivity {
    /**
     * Field selector read from the intent; only "nickname" and "profile" configure the screen and
     * fill the request.
     */
    private String mType ="nickname";
    /**
     * Initial text from the "content" extra; stays empty when the extra is absent.
     */
    private String mContent="";

    private AppCompatEditText mEditInput;
    private AppCompatButton mButtonComplete;
    private AppCompatTextView mTextFilter,mTextEMS;

    @Override
    protected int getLayoutId() {
        return R.layout.edit_user_info_activity;
    }

    @Override
    protected void initView() {
        mTextFilter = findViewById(R.id.tv_edit_user_info_filter);
        mTextEMS = findViewById(R.id.tv_edit_user_info_ems);
        mButtonComplete = findViewById(R.id.button_edit_user_info_complete);
        mEditInput = findViewById(R.id.edit_input);
        setOnClickListener(mButtonComplete);
        // Runs on every edit, including the setText in initData, so the button tracks the trimmed
        // input; whitespace-only text counts as empty.
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mButtonComplete.setEnabled(getContent().length()>0);

            }
        });
    }
    /**
     * Replaces any filters already on the input with one length cap.
     */
    private void setEditInputEms(int length){
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        mEditInput.setFilters(filters);
    }
    @Override
    protected void initData() {
        // Both extras are optional; each is read only when present, so the defaults above survive
        // a missing key.
        if(getIntent()!=null&&getIntent().hasExtra("type")){
            mType = getIntent().getStringExtra("type");
        }
        if(getIntent()!=null&&getIntent().hasExtra("content")){
            mContent = getIntent().getStringExtra("content");
        }
        mEditInput.setText(mContent);
        if(TextUtils.equals("nickname",mType)){
            setTitle(getResources().getString(R.string.edit_nickname));
            mTextFilter.setText(getResources().getString(R.string.edit_nickname_filter));
            mTextEMS.setVisibility(View.GONE);
            // Nickname input accepts only the allowed characters and is capped at 24 characters.
            setEditTextInhibitInputSpeChat(mEditInput,24);
        }else if(TextUtils.equals("profile",mType)){
            setTitle(getResources().getString(R.string.personal_profile));
            mTextFilter.setText(getResources().getString(R.string.personal_profile_filter));
            mEditInput.setMinHeight(100);
            mTextEMS.setVisibility(View.VISIBLE);
            // Profile input is capped at 100 characters and gets a live remaining-count label.
            setEditInputEms(100);
            mEditInput.addTextChangedListener(textWatcher);
            // Called once by hand so the counter reflects the prefilled text before any edit, e.g.
            // 30 prefilled characters show 70.
            textWatcher.afterTextChanged(mEditInput.getText());
        }
        // Initial button state comes from the untrimmed passed content; later edits use the
        // trimmed check in the first watcher.
        mButtonComplete.setEnabled(TextUtils.isEmpty(mContent)?false:true);
    }
   /**
    * Remaining-character counter for profile mode; its 100 must match the cap set by
    * setEditInputEms(100).
    */
   private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence c, int start, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable!=null){
                String str = editable.toString();
                mTextEMS.setText(String.valueOf((100 - str.length())));
            }
        }
    };
    @SingleClick
    @Override
    public void onClick(View view) {
          if(view.getId()==R.id.button_edit_user_info_complete){
              String content = getContent();
              // Empty trimmed input shows a prompt instead of sending a request.
              if(TextUtils.isEmpty(content)){
                  toast("请输入内容");
              }else{
                  updateUserInfo(content);
              }
          }
    }

    /**
     * Fills only the field matching mType, then sends a PATCH tagged with this activity.
     */
    private void updateUserInfo(final String content) {
        UserInfoApi infoApi = new UserInfoApi();
        if(TextUtils.equals("nickname",mType)){
            infoApi.setNickname(content);
        }else if(TextUtils.equals("profile",mType)){
            infoApi.setIntroduction(content);
        }
        EasyHttp.patch(this)
                .tag(this)
                .api(infoApi)
                .request(new HttpCallback<HttpData<String>>(this){
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        super.onSucceed(result);
                        Logger.getInstance().i("result------>"+result.getSuccess());
                        // Success needs the response's success value to be exactly the string
                        // "true"; any other value, including null, shows the failure toast.
                        if(TextUtils.equals("true",result.getSuccess())){
                            success(content);
                        }else{
                            toast("修改失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Logger.getInstance().i("e---->"+e.getMessage());
                        toast("修改失败");
                    }
                });
    }

    private void success(String content) {
        // Hands back the saved text with its type under the same extra keys used for input.
        setResult(RESULT_OK,new Intent().putExtra("content",content).putExtra("type",mType));
        finish();
    }

    // 指定的规则表达式
    private void setEditTextInhibitInputSpeChat(EditText editText,int length){
        String regex = "^[\\u4E00-\\u9FA5A-Za-z0-9·_]+$"; // 匹配中文、英文、数字、·及_
        // Each inserted chunk is tested as a whole, so if any character falls outside the allowed
        // set the whole chunk is dropped, e.g. pasting "ab!" inserts nothing. A deletion has an
        // empty source, so returning empty leaves the deletion intact.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source.toString());
            if (!matcher.find()) {
                return "";
            }
            return source;
        };
        // The character filter runs before the length cap.
        editText.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(length)});
    }
    /**
     * Returns the trimmed text, or an empty string when the view or its text is null.
     */
    private String getContent(){
        return null != mEditInput&&mEditInput.getText()!=null ? mEditInput.getText().toString().trim() : "";
    }
}
