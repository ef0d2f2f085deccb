/*
 * Models one help order as the server returns it. Scalar fields carry the order's ids, type,
 * numeric status with its label, contact data, region names and millisecond timestamps; the two
 * user records createUserInfo and receiveUserInfo are UserInfoBean objects, and the fees sit in
 * helpFeeInfos as HelpFeeInfosBean entries. The class, its fee type and UserInfoBean are all
 * Serializable, so an order can be passed with Java serialization provided the List instance it
 * holds is serializable too. Every getter and setter only reads or stores its field, so no value
 * is checked or converted here.
 */
package com.renvovik.student.ui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A help order as the server sends it (order hall rows, GET order/{id}).
 */
public class OrdetailBean implements Serializable {

    private int orderId;
    private String orderCode;
    private int orderType;
    private String orderTypeName;
    /** 10 待接单, 20 已接单, 30 已完成, 40 已取消, 50 待支付, 60 已支付 */
    private int status;
    /**
     * The server's label for the same code as status, so a screen can show it without mapping the
     * number itself.
     */
    private String statusName;
    /** 酬劳（分） */
    private int amount;
    /** 费用明细；feeType 10 为酬劳 */
    private List<HelpFeeInfosBean> helpFeeInfos;
    private String contactPerson;
    private String phone;
    private String detail;
    private String startRegionName;
    private String endRegionName;
    private String addressName;
    /** 期望送达时段（毫秒） */
    private long serviceStartDate;
    private long serviceEndDate;
    /**
     * Milliseconds like the service times; reads 0 when the response leaves it out.
     */
    private long createdAt;
    /**
     * Reads 0 when the response leaves it out, so check it before formatting a date from it.
     */
    private long completeDate;
    /**
     * Null when the response omits it; check before calling its getters.
     */
    private UserInfoBean createUserInfo;
    /**
     * Null when the response omits it; check before calling its getters.
     */
    private UserInfoBean receiveUserInfo;
    private String goodsImage;
    /** 帮帮码 */
    private int verifyCode;
    /** 列表行类型（我的帮帮） */
    private int itemType;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Returns fen as sent; a value of 1250 shows as 12.50 once divided by 100.
     */
    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Null when the response has no fee array, so loops over it need a null check first.
     */
    public List<HelpFeeInfosBean> getHelpFeeInfos() {
        return helpFeeInfos;
    }

    public void setHelpFeeInfos(List<HelpFeeInfosBean> helpFeeInfos) {
        this.helpFeeInfos = helpFeeInfos;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStartRegionName() {
        return startRegionName;
    }

    public void setStartRegionName(String startRegionName) {
        this.startRegionName = startRegionName;
    }

    public String getEndRegionName() {
        return endRegionName;
    }

    public void setEndRegionName(String endRegionName) {
        this.endRegionName = endRegionName;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public long getServiceStartDate() {
        return serviceStartDate;
    }

    public void setServiceStartDate(long serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
    }

    public long getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(long serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(long completeDate) {
        this.completeDate = completeDate;
    }

    public UserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public void setCreateUserInfo(UserInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public UserInfoBean getReceiveUserInfo() {
        return receiveUserInfo;
    }

    public void setReceiveUserInfo(UserInfoBean receiveUserInfo) {
        this.receiveUserInfo = receiveUserInfo;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public int getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(int verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Reads 0 unless the response carries the field or setItemType was called.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /** One fee of the order (reward, goods fee, added reward). */
    public static class HelpFeeInfosBean implements Serializable {

        private int feeId;
        /**
         * The kind of fee as a number; feeTypeName holds the server's label for it.
         */
        private int feeType;
        private String feeTypeName;
        /** 金额（分） */
        private int amount;
        /** 0 未支付, 1 已支付 */
        private int status;
        /**
         * A long that reads 0 when the response leaves it out.
         */
        private long createdAt;

        public int getFeeId() {
            return feeId;
        }

        public void setFeeId(int feeId) {
            this.feeId = feeId;
        }

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public String getFeeTypeName() {
            return feeTypeName;
        }

        public void setFeeTypeName(String feeTypeName) {
            this.feeTypeName = feeTypeName;
        }

        /**
         * In fen, like the order's amount; summing the entries whose status is 1 gives what has
         * been paid so far, e.g. 1000 + 300 = 1300 fen.
         */
        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
    }
}
