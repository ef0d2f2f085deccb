// Stand-in for Mob SecVerify one-key login (served only from Mob's own repository): VerifyResult.
package com.mob.secverify.datatype;

/** Tokens of a successful one-key login, exchanged for the number by the app's server. */
public class VerifyResult {

    private final String mOpToken;
    private final String mToken;
    private final String mOperator;

    public VerifyResult(String opToken, String token, String operator) {
        mOpToken = opToken;
        mToken = token;
        mOperator = operator;
    }

    public String getOpToken() {
        return mOpToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getOperator() {
        return mOperator;
    }
}
