package com.renvovik.student.umeng;

/**
 * Third-party sharing: the listener told how a share ended.
 */
public final class UmengShare {

    private UmengShare() {
    }

    public interface OnShareListener {

        void onSucceed(Platform platform);

        default void onError(Platform platform, Throwable t) {
        }

        default void onCancel(Platform platform) {
        }
    }
}
