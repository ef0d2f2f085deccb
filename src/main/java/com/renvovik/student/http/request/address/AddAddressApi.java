/*
 * Holds an address record for the "user/address" path: address id, detail text, region id, tag and
 * user id. Each field has a getter and a setter that returns this, so a caller can fill the record
 * in one chain. Int fields that are not set stay 0 and the strings stay null.
 */
package com.renvovik.student.http.request.address;

import com.hjq.http.config.IRequestApi;

public class AddAddressApi implements IRequestApi {

    private  int addressId;

    private  String detail;

    private  int regionId;

    private  String tag;

    private  int userId;


    public int getAddressId() {
        return addressId;
    }

    public AddAddressApi setAddressId(int addressId) {
        this.addressId = addressId;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    public AddAddressApi setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public int getRegionId() {
        return regionId;
    }

    public AddAddressApi setRegionId(int regionId) {
        this.regionId = regionId;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public AddAddressApi setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public AddAddressApi setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        return "user/address";
    }
}
