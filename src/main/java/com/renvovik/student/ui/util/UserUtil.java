/*
 * Reads the cached "user_info" JSON and parses it with Gson into a UserInfoBean. It returns null
 * when the cache holds null or an empty string, which is what LogoutApp saves on logout.
 */
package com.renvovik.student.ui.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.bean.UserInfoBean;

public class UserUtil {

    public static UserInfoBean getUserInfo(){
        String s = CacheDateEngine.getInstance().get("user_info");
        Log.e("text", "getUserInfo: __________________"+s );
        if (TextUtils.isEmpty(s)){
            return null;
        }else {
            Gson gson=new Gson();
            UserInfoBean userInfoBean = gson.fromJson(s, UserInfoBean.class);
            return userInfoBean;
        }
    }

}
