package com.ic.smartdesa;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Follows the device's location through the LocationManager; the Menu3 screens release it in
 * onDestroy with stopListener().
 */
public class LocationTrack implements LocationListener {

    LocationManager locationManager;
    Location loc;

    public void stopListener() {
        if (locationManager != null) {
            locationManager.removeUpdates(LocationTrack.this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        loc = location;
    }
}
