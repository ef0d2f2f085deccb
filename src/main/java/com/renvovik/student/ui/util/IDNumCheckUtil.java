/*
 * Validates an 18-character identity number: its format, the birth year, month and day ranges, and
 * a weighted checksum over the first 17 digits that must match the last character.
 */
package com.renvovik.student.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IDNumCheckUtil {

    /**
     * 检查身份证号码是否正确
     * <p>
     * 判断身份证号码的生日日期格式是否正确
     * 计算身份证特征码
     * 获取身份证的最后一位(用以检验身份证号码的正确性)
     * 判断身份证号是否正确
     */
    public static boolean checkIdentityCode(String textId) {
        // The pattern requires 17 digits plus a digit or x/X; a null argument throws here before
        // any other check.
        if (textId.matches("\\d{17}(\\d|x|X)$")) {
        } else {
            return false;
        }
        Date javaDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String currentDate = sdf.format(javaDate);
        int nf = Integer.parseInt(currentDate);
        // The year must lie between 1900 and the current year, and the month between 01 and 12.
        if (Integer.parseInt(textId.substring(6, 10)) >= 1900 && Integer.parseInt(textId.substring(6, 10)) <= nf && Integer.parseInt(textId.substring(10, 12)) >= 1 && Integer.parseInt(textId.substring(10, 12))<=12) {
        } else {
            return false;
        }
        // The day is checked only for the range 01 to 31, independent of the month.
        if (Integer.parseInt(textId.substring(12, 14)) >= 1 && Integer.parseInt(textId.substring(12, 14))<=31) {
        } else {
            return false;
        }
        //首先把字符串号码改为字符数组，然后把字符数组转化为整数型数组
        // 定义组，记录十七位身份证号的每一位（匹配时不用管最后一位，也就是第18位）。
        String text = textId;
        int n, i;
        int[] textint = new int[18];
        for (i = 0; i < 17; ++i) {
            textint[i] = text.charAt(i) - '0';
        }

        //定义组，记录匹配时使用的匹配数字
        int[] check = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        //得到匹配参数后再得到相乘之和
        int checknum = 0;
        for (n = 0; n < 17; ++n) {
            checknum += textint[n] * check[n];
        }
        //得到总和除以11的余数
        checknum %= 11;

        //定义组保存身份证号码第18位检验数字
        String[] checklast = {"1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2"};
        //返回检验位身份证号码
        String checklastcode = checklast[checknum];
        // The weighted sum modulo 11 picks the expected last character: 0 expects '1', 1 expects
        // '0', 2 expects 'x' and 10 expects '2'. equalsIgnoreCase lets an upper-case X match.
        return checklastcode.equalsIgnoreCase(textId.substring(17)) ? true : false;

    }

}
