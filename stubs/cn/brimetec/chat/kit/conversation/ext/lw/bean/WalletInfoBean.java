// Stand-in for the IM UI kit's WalletInfoBean (kit source not in the first commit): the wallet,
// {"balance"} in fen.
package cn.brimetec.chat.kit.conversation.ext.lw.bean;

public class WalletInfoBean {
    private int balance;

    public int getBalance() {
        return balance;
    }
}
