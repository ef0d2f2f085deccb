/*
 * Opens the home page of the user whose id arrives as a string extra. It parses the id to an int
 * and hosts UserHomeFragment for it in fl_view_user_home. An empty or non-numeric id closes the
 * activity instead.
 */
package com.renvovik.student.ui.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvovik.student.R;
import com.renvovik.student.aop.DebugLog;
import com.renvovik.student.common.MyActivity;
import com.renvovik.student.ui.fragment.friend.UserHomeFragment;
import com.renvovik.student.ui.util.Logger;

public class UserHomeActivity extends MyActivity {


    @DebugLog
    public static void start(Context context, String uId) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uId", uId);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_home_view_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String uId = intent.getStringExtra("uId");
        Logger.getInstance().i("uId----->" + uId);
        if (!TextUtils.isEmpty(uId)) {
            // -1 marks a failed parse. For "abc", finish runs in the catch and again in the else
            // below. A real id of "-1" also closes the screen.
            int uid = -1;
            try {
                uid = Integer.parseInt(uId);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            if (uid != -1) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_view_user_home, UserHomeFragment.newInstance(uid)).commit();
            } else {
                finish();
            }
        } else {
            finish();
        }

    }
}
