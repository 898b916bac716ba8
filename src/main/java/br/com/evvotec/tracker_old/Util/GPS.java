/*
 * Reads the location once, when constructed, through the application context's LocationManager.
 * The getters return that snapshot and never refresh it, so a newer fix needs a new instance.
 */
package br.com.evvotec.tracker_old.Util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import br.com.evvotec.tracker_old.Tracker;

/**
 * Latitude and longitude of the device's last known location; 0 when there is none or no
 * permission to read it.
 */
public class GPS {
    private double latitude;
    private double longitude;

    public GPS() {
        try {
            LocationManager locationManager = (LocationManager) Tracker.getAppContext().getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network provider's last fix is used only when the GPS provider has none.
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            Log.e("GPS", "getLastKnownLocation", e);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
