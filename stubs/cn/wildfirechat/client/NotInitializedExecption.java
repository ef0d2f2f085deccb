// Stand-in for the Wildfire IM SDK's NotInitializedExecption (not served by any registry):
// thrown when the IM client is used before ChatManager.init.
package cn.wildfirechat.client;

public class NotInitializedExecption extends Exception {

    public NotInitializedExecption() {
        super("ChatManager is not initialized");
    }
}
