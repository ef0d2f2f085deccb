// Stand-in for Mob SecVerify one-key login (served only from Mob's own repository): PreVerifyCallback.
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

/** Result of fetching the operator's number ahead of the login page. */
public abstract class PreVerifyCallback {

    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
