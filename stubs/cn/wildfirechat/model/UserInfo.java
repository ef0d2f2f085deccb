// Stand-in for the Wildfire IM SDK's UserInfo (not served by any registry): the IM profile of a user.
package cn.wildfirechat.model;

public class UserInfo {
    public String uid;
    public String displayName;
    public String portrait;

    public UserInfo(String uid) {
        this.uid = uid;
        this.displayName = uid;
    }
}
