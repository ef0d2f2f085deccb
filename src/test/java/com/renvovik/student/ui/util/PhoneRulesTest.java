/*
 * Checks the phone and code rules in TipsUtils and the spacing of the login screen's phone field.
 * Each failing check shows a toast, and toast() reads that message back so the test can assert on
 * it.
 */
package com.renvovik.student.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.ui.activity.LoginActivity;

import org.junit.Test;

/** The phone and code rules the sign-in forms rest on. */
public class PhoneRulesTest extends AppTest {

    @Test
    public void phoneAndCodeChecksSayWhatIsWrong() {
        // A screen is launched first so the checks have somewhere to show their toasts.
        launch();
        assertFalse(TipsUtils.checkMobile(""));
        assertEquals("请输入您的手机号码", toast());
        // Ten digits, one short of eleven, is not an empty number, so the message changes from
        // "enter your number" to "enter a correct number".
        assertFalse(TipsUtils.checkMobile("1380013800"));
        assertEquals("请输入正确的手机号码", toast());
        // The phone is valid, so only the code is judged: five digits fails on the six-digit
        // minimum.
        assertFalse(TipsUtils.checkMobileAndCodBtn("13800138000", "12345"));
        assertEquals("验证码输入的长度不能小于6位，请重新输入，或点击获取重新发送", toast());
        assertFalse(TipsUtils.checkMobileAndCodBtn("13800138000", ""));
        assertEquals("请输入验证码，或点击获取重新发送", toast());
        // Exactly six digits passes and shows no message.
        assertTrue(TipsUtils.checkMobileAndCodBtn("13800138000", "123456"));
    }

    @Test
    public void typedPhoneIsGroupedThreeFourFour() {
        LoginActivity login = (LoginActivity) launch();
        EditText phone = login.findViewById(R.id.edit_text_phone);
        // The digits are appended one at a time, as typing would add them. Eleven digits should
        // come out as 3, 4 and 4 digits with spaces between.
        for (char digit : "13800138000".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        assertEquals("138 0013 8000", phone.getText().toString());
    }
}
