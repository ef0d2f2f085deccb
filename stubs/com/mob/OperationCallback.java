// Stand-in for MobSDK (served only from Mob's own repository): OperationCallback.
package com.mob;

/** Result of an asynchronous MobSDK call. */
public abstract class OperationCallback<T> {

    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
