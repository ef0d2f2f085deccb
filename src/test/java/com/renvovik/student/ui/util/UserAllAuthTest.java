/*
 * Drives UserAllAuth from a signed-in home screen. refusal() turns a server refusal into the
 * ResultException that exceptionIntentAuth receives. The verification codes show a dialog, and its
 * confirm starts the matching verification screen. A short balance toasts first and opens the
 * wallet about a second later, while any other code only toasts. startAuth is also checked for a
 * user who has neither verification.
 */
package com.renvovik.student.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.hjq.http.exception.ResultException;
import com.renvovik.student.AppTest;
import com.renvovik.student.R;
import com.renvovik.student.http.model.HttpData;
import com.renvovik.student.ui.activity.HomeActivity;
import com.renvovik.student.ui.activity.me.WalletActivity;
import com.renvovik.student.ui.activity.user.auth.UserAuthActivity;
import com.renvovik.student.ui.activity.user.auth.UserAuthStudentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** I13: the auth gate sends unverified users to verify, and a short balance to the wallet. */
public class UserAllAuthTest extends AppTest {

    /** A refusal as the request handler hands it to onFail. */
    private static ResultException refusal(String code, String message) {
        // The code and message are pasted into the JSON text unescaped, so they must not contain
        // quotes or backslashes.
        HttpData<?> data = JSON.parseObject("{\"success\":\"false\",\"code\":\"" + code + "\",\"message\":\""
                + message + "\",\"data\":null}", HttpData.class);
        return new ResultException(message, data);
    }

    /** The auth dialog shows the text; its confirm opens the screen. */
    private static void confirmLeadsTo(String text, Class<?> screen) {
        // The dialog is taken from what is showing now, so it must be the one the call just
        // opened.
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(text));
        click(dialog.findViewById(R.id.tv_ui_confirm));
        assertFalse(dialog.isShowing());
        // Confirming should both close the dialog and start exactly this screen next.
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void authCodesOpenTheirDialogs() {
        HomeActivity home = signIn();
        UserAllAuth.getInstance().exceptionIntentAuth(refusal("NOT_AUTH_SCHOOL", "未学生认证"), home);
        confirmLeadsTo("需要大学生认证通过后，才能拥有发帖，评论私信帮帮等权限", UserAuthStudentActivity.class);
        // exceptionIntentAuth also accepts a bare code string, which leads to the same dialog as a
        // refusal carrying that code.
        UserAllAuth.getInstance().exceptionIntentAuth("NOT_REAL_NAME_AUTH", home);
        confirmLeadsTo("需要实名认证通过后，才能拥有帮帮下单的权限", UserAuthActivity.class);

        // The signed-in user is not verified: asking for either gate says so and offers the dialog.
        List<Boolean> answers = new ArrayList<>();
        // The callback receives false because the user is unverified, and this call also opens the
        // student verification dialog.
        UserAllAuth.getInstance().startAuth(home, 1, true, answers::add);
        confirmLeadsTo("需要大学生认证通过后，才能拥有发帖，评论私信帮帮等权限", UserAuthStudentActivity.class);
        Dialog last = dialog();
        // With false as the third argument, the answer is still false, but no new dialog appears:
        // dialog() returns the same instance as before.
        UserAllAuth.getInstance().startAuth(home, 2, false, answers::add);
        assertEquals(List.of(false, false), answers);
        assertTrue(dialog() == last);

        // Other codes only toast their message.
        UserAllAuth.getInstance().exceptionIntentAuth(refusal("ORDER_TAKEN", "订单已被接"), home);
        assertTrue(ShadowToast.showedToast("订单已被接"));
        // A plain refusal starts no screen.
        assertNull(nextStarted());
    }

    @Test
    public void shortBalanceOpensTheWalletToRecharge() {
        HomeActivity home = signIn();
        UserAllAuth.getInstance().exceptionIntentAuth(refusal("BALANCE_NOT_ENOUGH", "余额不足"), home);
        assertTrue(ShadowToast.showedToast("余额不足"));
        assertNull(nextStarted());
        // Nothing started right after the toast. The wallet starts only once the main looper has
        // been advanced by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent wallet = nextStarted();
        assertEquals(WalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet is opened with numberType 100, the same value WeChatEntryTest uses to open
        // the wallet for a recharge.
        assertEquals(100, wallet.getIntExtra("numberType", 0));
    }
}
