// Stand-in for the Wildfire IM SDK's GeneralCallback (not served by any registry).
package cn.wildfirechat.remote;

/** Result of an IM call that returns nothing. */
public interface GeneralCallback {

    void onSuccess();

    void onFail(int errorCode);
}
