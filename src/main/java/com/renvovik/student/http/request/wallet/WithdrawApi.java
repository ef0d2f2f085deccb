/*
 * Request to v2/withdraw carrying an amount, a payout account and a type, each with a getter and a
 * chaining setter; the withdraw history request uses the same path.
 */
package com.renvovik.student.http.request.wallet;

import com.hjq.http.config.IRequestApi;

public class WithdrawApi implements IRequestApi {

    private int amount;
    private String aliPayAccount;
    private int type;

    public int getAmount() {
        return amount;
    }

    public WithdrawApi setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    /**
     * The AliPayUsername accessors read and write the aliPayAccount field.
     */
    public String getAliPayUsername() {
        return aliPayAccount;
    }

    public WithdrawApi setAliPayUsername(String aliPayUsername) {
        this.aliPayAccount = aliPayUsername;
        return this;
    }


    public int getType() {
        return type;
    }

    public WithdrawApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "v2/withdraw";
    }

}
