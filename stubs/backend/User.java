// Stands in for the app's backend (which can't be had here): a user account.
package backend;

import com.alibaba.fastjson.JSONObject;

/** A user as the server keeps it; {@link #toJson()} uses UserInfoBean's field names. */
public final class User {

    public final int id;
    public String phone;
    /** Empty when none was set (SMS/WeChat sign-in): password sign-in is refused then. */
    public String password = "";
    public String openId;
    public String nickname;
    public String avatar;
    public String schoolCode;
    public String schoolName;
    public String email;
    /** 1 once the real-name / student verification passed. */
    public int realnameAuth;
    public int schoolAuth;
    /** Profile: bio, college of the school, birthday (epoch ms), school shown to others (1) or not (0). */
    public String introduction;
    public String collegeCode;
    public String collegeName;
    public Long birthday;
    public int openSchool = 1;

    User(int id) {
        this.id = id;
        this.nickname = "用户" + id;
    }

    public JSONObject toJson() {
        return Json.of("id", id, "nickname", nickname, "avatar", avatar, "phone", phone,
                "bindPassword", !password.isEmpty(), "schoolCode", schoolCode, "schoolName", schoolName,
                "count", Json.of("approve", 0, "follow", 0, "fans", 0), "email", email,
                "wechatNickname", openId == null ? null : "微信用户" + openId.substring(Math.max(openId.length() - 4, 0)),
                "realnameAuth", realnameAuth, "schoolAuth", schoolAuth, "identity", schoolAuth,
                "introduction", introduction, "collegeCode", collegeCode, "collegeName", collegeName,
                "birthday", birthday, "openSchool", openSchool,
                // A verified student may take orders (the runner's role); nobody is barred from it here.
                "isTakeOrderRole", schoolAuth, "allowTakeOrder", 1);
    }
}
