// Stand-in for the Xiaomi push SDK (not served): MiPushMessage.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A pushed message: its body and the topic, alias or account it was sent to. */
public class MiPushMessage implements Serializable {

    private String content;
    private String topic;
    private String alias;
    private String userAccount;
    private boolean notified;

    public MiPushMessage(String content, String topic, String alias, String userAccount, boolean notified) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
        this.notified = notified;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    /** True for a notification message, false for a pass-through one. */
    public boolean isNotified() {
        return notified;
    }
}
