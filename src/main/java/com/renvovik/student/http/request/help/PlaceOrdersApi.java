/*
 * Gathers what is needed to create an order through "v2/order": amount, creator, detail text,
 * order type, a service time window, region, address, contact person and phone. Every field has a
 * getter and a chaining setter, so a caller can build the whole request in one chain and read any
 * value back.
 */
package com.renvovik.student.http.request.help;

import com.hjq.http.config.IRequestApi;

public
class PlaceOrdersApi implements IRequestApi {
    /**
     * amount is a boxed Long, so it stays null until set, while every other numeric field here is
     * a primitive that defaults to 0.
     */
    private Long amount;
    private int createUserId;
    private String detail;
    private int orderType;
    /**
     * Both window bounds are primitive longs, so an unset bound reads 0, and nothing here checks
     * that serviceStartDate is not after serviceEndDate.
     */
    private long serviceEndDate;
    private long serviceStartDate;
    private int regionId;
    private int addressId;
    /**
     * contactPerson and phone are stored exactly as given, with no trimming or format check.
     */
    private String contactPerson;
    private String phone;

    public String getContactPerson() {
        return contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public PlaceOrdersApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PlaceOrdersApi setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
        return this;
    }

    public int getRegionId() {
        return regionId;
    }

    public PlaceOrdersApi setRegionId(int regionId) {
        this.regionId = regionId;
        return this;
    }

    public int getAddressId() {
        return addressId;
    }

    public PlaceOrdersApi setAddressId(int addressId) {
        this.addressId = addressId;
        return this;
    }

    public Long getAmount() {
        return amount;
    }

    public PlaceOrdersApi setAmount(Long amount) {
        this.amount = amount;
        return this;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public PlaceOrdersApi setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    public PlaceOrdersApi setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public int getOrderType() {
        return orderType;
    }

    public PlaceOrdersApi setOrderType(int orderType) {
        this.orderType = orderType;
        return this;
    }

    public long getServiceEndDate() {
        return serviceEndDate;
    }

    public PlaceOrdersApi setServiceEndDate(long serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
        return this;
    }

    public long getServiceStartDate() {
        return serviceStartDate;
    }

    public PlaceOrdersApi setServiceStartDate(long serviceStartDate) {
        this.serviceStartDate = serviceStartDate;
        return this;
    }

    @Override
    public String getApi() {
        return "v2/order";
    }
}
