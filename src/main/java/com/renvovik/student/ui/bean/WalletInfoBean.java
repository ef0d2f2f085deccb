package com.renvovik.student.ui.bean;

/**
 * The wallet balance, in fen.
 */
public class WalletInfoBean {
    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
