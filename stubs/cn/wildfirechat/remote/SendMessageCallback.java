// Stand-in for the Wildfire IM SDK's send callback (not served by any registry).
package cn.wildfirechat.remote;

/** The outcome of ChatManager.sendMessage. */
public interface SendMessageCallback {
    void onSuccess(long messageUid, long timestamp);

    void onFail(int errorCode);

    void onPrepare(long messageUid, long timestamp);
}
