package com.renvovik.student.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.db.CacheDateEngine;
import com.renvovik.student.ui.bean.UserInfoBean;

import backend.BackendServer;

import org.junit.Test;

/** A2–A8: signing in from the login screen against the backend stand-in. */
public class SignInTest extends AppTest {

    private LoginActivity mLogin;

    private LoginActivity login() {
        mLogin = (LoginActivity) launch();
        return mLogin;
    }

    private void type(int id, String text) {
        ((EditText) mLogin.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        click(mLogin.findViewById(id));
    }

    private void agree() {
        ((CheckBox) mLogin.findViewById(R.id.cb_yins_check1)).setChecked(true);
    }

    /** Waits until the screen started another activity, and returns its intent. */
    private Intent routed() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void passwordLoginReachesHome() {
        assertTrue(signIn().findViewById(R.id.tv_home_friend).isSelected());
        UserInfoBean user = JSON.parseObject(CacheDateEngine.getInstance().get("user_info"), UserInfoBean.class);
        assertEquals("13800138000", user.getPhone());
        assertTrue(CacheDateEngine.getInstance().get("XAuthToken").length() > 0);
    }
}
