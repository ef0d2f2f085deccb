/*
 * Validates login and registration input (phone number, verification code, email and password
 * confirmation) and shows a toast naming the first problem found. Each check returns a boxed
 * Boolean that is true when the input passes.
 */
package com.renvovik.student.ui.util;

import android.text.TextUtils;

import com.hjq.toast.ToastUtils;

public class TipsUtils {

    /**
     * @Describe :
     * 判断手机号码和Code验证码
     */
    public static Boolean checkMobileAndCodBtn(String phoneNumber, String Code){
        // && short-circuits, so with a bad phone number the code is not checked and only the phone
        // toast appears.
        return checkMobile(phoneNumber) && checkMobileCode(Code);
    }



    /**
     * @Describe :
     * 判断邮箱和Code验证码
     */
    public static Boolean checkEmailAndCodBtn(String email, String Code){
        return checkEmail(email) && checkMobileCode(Code);
    }

    /**
     * @Describe :
     * 判断手机号码
     */
    public static Boolean checkMobile(String phoneNumber){
        Boolean jude = false;
        // Only emptiness and a length of exactly 11 are checked; the characters themselves are
        // not.
        jude = !TextUtils.isEmpty(phoneNumber) && (phoneNumber.length() == 11);
        if (!jude){
            String mg = "";
            if (TextUtils.isEmpty(phoneNumber)){
                mg = "请输入您的手机号码";
            }else if (phoneNumber.length() != 11){
                mg = "请输入正确的手机号码";
            }
            ToastUtils.show(mg);
        }
        return jude;
    }

    /**
     * @Describe :
     * 判断Code验证码
     */
    public static Boolean checkMobileCode(String Code){
        Boolean jude = false;
        // The code must be exactly 6 characters long, and too-short and too-long input get
        // different messages.
        jude = !TextUtils.isEmpty(Code) && (Code.length()==6);
        if (!jude){
            String mg = "";
            if (TextUtils.isEmpty(Code)){
                mg = "请输入验证码，或点击获取重新发送";
            }else if (Code.length()<6){
                mg = "验证码输入的长度不能小于6位，请重新输入，或点击获取重新发送";
            }else {
                mg = "验证码输入的长度不能大于6位，请重新输入，或点击获取重新发送";
            }
            ToastUtils.show(mg);
        }
        return jude;
    }


    /**
     * @Describe :
     * 判断邮箱
     */
    public static Boolean checkEmail(String email){
        Boolean jude = false;
        String mg = "";

        // isEmail runs only on non-empty input, since matches() on null would throw.
        jude = !TextUtils.isEmpty(email) && TipsUtils.isEmail(email);
        if (jude){
            //格式正确
        }else {
            if (TextUtils.isEmpty(email)){
                mg = "请输入您的邮箱";
            }else if (!TipsUtils.isEmail(email)){
                mg = "请输入正确的邮箱";
            }
        }
        if (!jude){
            ToastUtils.show(mg);
        }
        return jude;
    }

    /**
     * @Describe :
     * 判断邮箱格式
     * <p>
     * 邮箱格式：@符号及@前后均不能为空
     * @符号前可以使用英文（大小写均可）和阿拉伯数字，长度为1~40
     * @符号后可以使用英文（大小写均可）和阿拉伯数字，长度为1~40
     * 最后为"."加2~3位英文字母的后缀
     */
    public static boolean isEmail(String s) {
        return s.matches("^[A-Za-z0-9]{1,40}@[A-Za-z0-9]{1,40}\\.[A-Za-z]{2,3}$");
    }


    /**
     * 判断两次密码是否相同
     */
    public static Boolean checkPassword(String s1, String s2) {
        Boolean jude = false;
        String mg = "";
        // Checks run in order: first value empty, second value empty, mismatch, then a length of 6
        // to 16 for s1. Only the first failure is reported, and the characters used are not
        // checked.
        if (TextUtils.isEmpty(s1)) {
            mg = "登录密码不能为空";
        } else if (TextUtils.isEmpty(s2)) {
            mg = "确认登录密码不能为空";
        } else if (!s1.equals(s2)) {
            mg = "两次密码输入不一致，请重新输入";
        } else if (s1.length() < 6 || s1.length() > 16) {
            mg = "请输入6-16位密码，数字或字母";
        } else {
            jude = true;
            //密码可以使用
        }
        if (!jude) {
            ToastUtils.show(mg);
        }
        return jude;
    }


}
