package com.renvovik.student.wxapi;

/**
 * A WeChat Pay result posted on EventBus by WXPayEntryActivity: 0 paid, -1 error, -2 cancelled.
 */
public class PayCode {

    private int payCode;

    public int getPayCode() {
        return payCode;
    }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }
}
