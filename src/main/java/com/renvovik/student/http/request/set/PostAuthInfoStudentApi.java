/*
 * Holds the school code, a list of image keys and an inviter phone for the "schoolAuth" request.
 * Each setter returns this, so a caller can chain the calls before handing the object to the HTTP
 * library.
 */
package com.renvovik.student.http.request.set;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @Title: PostAuthInfoStudentApi
 * @Description: 上传学生信息的接口
 */
public class PostAuthInfoStudentApi implements IRequestApi {

    /** 学校代码 */
    private String schoolCode;
    /** 认证图片key */
    private List<String> imageKeys;
    /** 邀请人手机号 */
    private String invitePhone;

    public String getSchoolCode() {
        return schoolCode;
    }

    public PostAuthInfoStudentApi setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
        return this;
    }

    public List<String> getImageKeys() {
        return imageKeys;
    }

    /**
     * The list reference is stored as passed, not copied, so later changes the caller makes to
     * that list show up here.
     */
    public PostAuthInfoStudentApi setImageKeys(List<String> imageKeys) {
        this.imageKeys = imageKeys;
        return this;
    }

    /**
     * Unlike the other two fields, invitePhone has no getter, so its value can only be read
     * through the field itself.
     */
    public PostAuthInfoStudentApi setInvitePhone(String invitePhone) {
        this.invitePhone = invitePhone;
        return this;
    }

    @Override
    public String getApi() {
        return "schoolAuth";
    }
}
