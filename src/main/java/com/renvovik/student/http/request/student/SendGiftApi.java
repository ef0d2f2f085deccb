/*
 * Carries the target user, gift type, gift count, operation type and source feed id for the "gift"
 * request. Each field has a getter and a setter that returns this, so a caller can chain the
 * setters and read the values back.
 */
package com.renvovik.student.http.request.student;

import com.hjq.http.config.IRequestApi;

/**
 * @Title: SendGiftApi
 * @Description: 发送礼物的接口
 */
public class SendGiftApi implements IRequestApi {

    /** 目标用户id*/
    private int targetUserId;

    /** 礼物类型*/
    private int giftType;

    /** 礼物的数量*/
    private int giftNum;

    /** 操作类型*/
    private int operationType;

    /** 礼物来源的feedId*/
    private int feedId;

    public int getFeedId() {
        return feedId;
    }

    /**
     * All five values are plain ints that hold 0 until set, so leaving out setFeedId leaves feedId
     * at 0.
     */
    public SendGiftApi setFeedId(int feedId) {
        this.feedId = feedId;
        return this;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public SendGiftApi setGiftNum(int giftNum) {
        this.giftNum = giftNum;
        return this;
    }

    public int getGiftType() {
        return giftType;
    }

    public SendGiftApi setGiftType(int giftType) {
        this.giftType = giftType;
        return this;
    }

    public int getOperationType() {
        return operationType;
    }

    public SendGiftApi setOperationType(int operationType) {
        this.operationType = operationType;
        return this;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public SendGiftApi setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
        return this;
    }

    @Override
    public String getApi() {
        return "gift";
    }
}
