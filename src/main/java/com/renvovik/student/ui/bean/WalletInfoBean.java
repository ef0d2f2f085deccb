package com.renvovik.student.ui.bean;

/**
 * The wallet (GET v2/wallet): the balance in fen.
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
