// Stand-in for the chat kit's location picker (cn.brimetec.chat.kit.third.location.ui.activity,
// missing from the first commit). Location is a device service that can't be had here: the screen
// returns the device's last known location (named by the device's geocoder when it has one), and
// RESULT_CANCELED when the device knows none, as under the JVM host.
package cn.brimetec.chat.kit.third.location.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import cn.brimetec.chat.kit.third.location.data.LocationData;

import java.util.List;
import java.util.Locale;

/** Returns the picked place as a LocationData under "location". */
public class MyLocationActivity extends Activity {

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location == null) {
            setResult(RESULT_CANCELED);
        } else {
            String poi = String.format(Locale.ROOT, "%.5f,%.5f", location.getLatitude(), location.getLongitude());
            try {
                List<Address> found = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getFeatureName() != null) {
                    poi = found.get(0).getFeatureName();
                }
            } catch (Exception e) {
                // No geocoder on the device: the coordinates name the place.
            }
            LocationData data = new LocationData(location.getLatitude(), location.getLongitude(), poi);
            setResult(RESULT_OK, new Intent().putExtra("location", data));
        }
        finish();
    }
}
