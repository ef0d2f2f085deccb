/*
 * Holds a place name with its latitude and longitude as plain fields. The object is built empty
 * and filled by setters, or filled all at once through the three-argument constructor.
 */
package com.renvovik.student.ui.bean;

/**
 * A post's location: the place name and its coordinates.
 */
public class AddressBean {
    private String address;
    private double lat;
    private double lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Leaves the name null and both coordinates at 0.0.
     */
    public AddressBean() {
    }

    public AddressBean(String address, double lat, double lng) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }
}
