/*
 * Collects profile fields for the "userInfo" path: avatar, cover key, introduction, nickname,
 * college code and birthday. Every setter returns this, so a caller can set only the fields it
 * changes in one chain, and any field not set stays null. Only the first four fields have getters;
 * college code and birthday can be set but not read back through this class.
 */
package com.renvovik.student.http.request;

import com.hjq.http.config.IRequestApi;

/**
 * @Description 用户信息
 */
public final class UserInfoApi  implements IRequestApi   {

    private String avatar;//头像

    private String coverKey;//用户背景key

    private String introduction;//个人简介

    private String nickname;//昵称

    private String collegeCode;//学校编号

    /**
     * This is a boxed Long rather than a long, so an unset birthday is null instead of 0.
     */
    private Long birthday;//出生日期

    public String getAvatar() {
        return avatar;
    }

    public UserInfoApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getCoverKey() {
        return coverKey;
    }

    public UserInfoApi setCoverKey(String coverKey) {
        this.coverKey = coverKey;
        return this;
    }

    public String getIntroduction() {
        return introduction;
    }

    public UserInfoApi setIntroduction(String introduction) {
        this.introduction = introduction;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public UserInfoApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UserInfoApi setCollegeCode(String collegeCode) {
        this.collegeCode = collegeCode;
        return this;
    }

    public UserInfoApi setBirthday(Long birthday) {
        this.birthday = birthday;
        return this;
    }

    @Override
    public String getApi() {
        return "userInfo";
    }
}
