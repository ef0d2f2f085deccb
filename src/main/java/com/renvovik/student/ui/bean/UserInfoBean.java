/*
 * Describes a user: profile text, contact data, school and verification state, order-taking flags,
 * counters and the viewer's relation to that user. Every field has a plain getter and setter, so a
 * JSON library or screen code can fill it. It and its CountBean are Serializable, so an instance
 * can be passed with Java serialization. id and birthday are boxed and may be null, while the int
 * flags read 0 when the source leaves them out.
 */
package com.renvovik.student.ui.bean;

import java.io.Serializable;

/**
 * The signed-in user (cached as JSON under "user_info") and users shown in lists.
 */
public class UserInfoBean implements Serializable {

    /** 用户 id */
    private Integer id;
    private String nickname;
    /** 真实姓名 */
    private String name;
    /**
     * A bare number with no mapping in this class; 0 when absent.
     */
    private int gender;
    private String avatar;
    private String introduction;
    /** 生日（毫秒），未设置时为 null */
    private Long birthday;
    private String phone;
    private String email;
    /** 是否已设置登录密码 */
    private boolean bindPassword;
    /** 绑定的微信昵称，未绑定时为空 */
    private String wechatNickname;
    private String schoolCode;
    private String schoolName;
    private String collegeName;
    /** 学生认证，1 为已通过 */
    private int schoolAuth;
    /** 实名认证，1 为已通过 */
    private int realnameAuth;
    /** 是否公开学校 */
    private int openSchool;
    /**
     * A plain number whose values are not defined here; 0 when absent.
     */
    private int identity;
    /** 是否有接单身份 */
    private int isTakeOrderRole;
    /** 是否允许接单 */
    private int allowTakeOrder;
    private int notify;
    /** 点赞、关注、粉丝数 */
    private CountBean count;
    /** 备注名 */
    private String remarkName;
    /** 关注状态 */
    private int followStatus;
    /** 通讯录分组字母（本地使用） */
    private String index;

    /**
     * Returns the boxed id; assigning it to an int unboxes it and throws NullPointerException when
     * it is null.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Null when unset; check before unboxing to long or building a Date from it.
     */
    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isBindPassword() {
        return bindPassword;
    }

    public void setBindPassword(boolean bindPassword) {
        this.bindPassword = bindPassword;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    /**
     * Compare with 1 for passed; any other value, including 0 from a missing field, counts as not
     * passed.
     */
    public int getSchoolAuth() {
        return schoolAuth;
    }

    public void setSchoolAuth(int schoolAuth) {
        this.schoolAuth = schoolAuth;
    }

    /**
     * Same rule as schoolAuth: only 1 counts as passed.
     */
    public int getRealnameAuth() {
        return realnameAuth;
    }

    public void setRealnameAuth(int realnameAuth) {
        this.realnameAuth = realnameAuth;
    }

    public int getOpenSchool() {
        return openSchool;
    }

    public void setOpenSchool(int openSchool) {
        this.openSchool = openSchool;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * An int rather than a boolean, so JSON numbers map to it directly; 0 when absent.
     */
    public int getIsTakeOrderRole() {
        return isTakeOrderRole;
    }

    public void setIsTakeOrderRole(int isTakeOrderRole) {
        this.isTakeOrderRole = isTakeOrderRole;
    }

    /**
     * Independent of isTakeOrderRole; the two ints are stored and set separately.
     */
    public int getAllowTakeOrder() {
        return allowTakeOrder;
    }

    public void setAllowTakeOrder(int allowTakeOrder) {
        this.allowTakeOrder = allowTakeOrder;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    /**
     * Null until set; nested counts read through this getter must be null-checked.
     */
    public CountBean getCount() {
        return count;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * A number whose codes are not defined in this class; 0 when absent.
     */
    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * The field is not transient, so Java serialization writes it along with the server fields.
     */
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /** 获赞、关注、粉丝数 */
    public static class CountBean implements Serializable {

        /**
         * Same three counters as HomeUserInfoBean.CountBean but a different type, so values cannot
         * be assigned across; copy them field by field.
         */
        private int approve;
        private int follow;
        private int fans;

        public int getApprove() {
            return approve;
        }

        public void setApprove(int approve) {
            this.approve = approve;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }
    }
}
