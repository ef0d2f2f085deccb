// Stand-in for the chat kit's location value (cn.brimetec.chat.kit.third.location.data, missing
// from the first commit): a place picked on the location screen.
package cn.brimetec.chat.kit.third.location.data;

import java.io.Serializable;

/** A place: its latitude, longitude and name (poi). */
public class LocationData implements Serializable {

    private final double lat;
    private final double lng;
    private final String poi;

    public LocationData(double lat, double lng, String poi) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }
}
