// Stand-in for the Wildfire IM SDK's SendMessageCallback (not served by any registry).
package cn.wildfirechat.remote;

/** Progress of one send: prepared (stored locally), then sent or failed. Called on the main thread. */
public interface SendMessageCallback {

    void onSuccess(long messageUid, long timestamp);

    void onFail(int errorCode);

    void onPrepare(long messageId, long savedTime);
}
