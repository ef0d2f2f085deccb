// Stand-in for MobSDK (served only from Mob's own repository): PrivacyPolicy.
package com.mob;

/** The privacy text that MobSDK fetches. */
public class PrivacyPolicy {

    private final String mContent;

    public PrivacyPolicy(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public interface OnPolicyListener {
        void onComplete(PrivacyPolicy data);

        void onFailure(Throwable t);
    }
}
