// Stand-in for Mob SecVerify one-key login (served only from Mob's own repository): VerifyException.
package com.mob.secverify.common.exception;

/** A one-key login failure with its code. */
public class VerifyException extends Exception {

    private final int mCode;

    public VerifyException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "VerifyException{code=" + mCode + ", message=" + getMessage() + "}";
    }
}
