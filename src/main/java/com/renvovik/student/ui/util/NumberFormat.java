/*
 * Formatting helpers that space out a phone number as it is typed and convert or subtract money
 * amounts for display.
 */
package com.renvovik.student.ui.util;

import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormat {

    /**
     * Describe
     * 手机号码格式化
     */
    public static void mobileFormat(EditText view, String info) {
        // Groups input as 3-4-4: "1381" becomes "138 1" and "138 12345" becomes "138 1234 5". A
        // trailing space at those lengths, left by a deletion, is dropped instead. The new text
        // has length 3, 5, 8 or 10, none of which is handled, so a watcher calling back here on
        // setText changes nothing further.
        int length = info.length();
        if (length == 4) {
            if (" ".equals(info.substring(3))) {
                //如果""内有多个空格，那么就判断这个字符串是不是和这些空格相等的
                String sub = info.substring(0, 3);
                view.setText(sub);
                view.setSelection(sub.length());
            } else {
                String sub = info.substring(0, 3) + " " + info.substring(3);
                view.setText(sub);
                view.setSelection(sub.length());
            }
        } else if (length == 9) {
            if (" ".equals(info.substring(8))) {
                String sub = info.substring(0, 8);
                view.setText(sub);
                view.setSelection(sub.length());
            } else {
                String sub = info.substring(0, 8) + " " + info.substring(8);
                view.setText(sub);
                view.setSelection(sub.length());
            }
        }
    }


    /**
     * @param banlance 余额  payment  支付多少分
     * @Describe 支付完以后剩余多少钱
     * 支付多少钱，一元是100分
     */
    public static String moneyJF(float banlance, float payment) {
        // Both values are subtracted as given, so they must share a unit. new BigDecimal(float)
        // keeps the float's binary error, which the two-decimal format rounds off: 10.5 minus 3.2
        // gives "7.30".
        BigDecimal subtract = new BigDecimal(banlance).subtract(new BigDecimal(payment));
        DecimalFormat decimalFormat1 = new DecimalFormat("#0.00");//格式化到小数点后2位

        String format = decimalFormat1.format(subtract);
        return format;
    }

    /**
     * @param banlance 金额，单位是分
     * @Describe 分转换为元
     * 一元是100分
     */
    public static float moneyForY(int banlance) {
        float out=0;
        if (banlance==0){
            return 0;
        }
        // Converts cents to yuan, e.g. 1999 gives about 19.99 within float precision.
        out=(banlance/100f);

        return out;
    }
}
