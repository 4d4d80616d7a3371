/*
 * One process-wide instance holds the application context and its LocationManager. getLocation
 * checks the permissions, then compares the cached fixes of every enabled provider and keeps the
 * most recent one. No new fix is requested, so the result can be old.
 */
package com.gartatix.ml.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * The device's location as the platform last knew it.
 */
public class LocationHelper {

    private static LocationHelper instance;
    private LocationManager locationManager;
    private Context context;

    private LocationHelper(Context context) {
        // Keeping the application context rather than the caller's stops the static instance from
        // holding an Activity.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Not synchronized, and the context passed after the first call is ignored.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * The newest last-known fix of the enabled providers, or null without a location permission
     * or without any fix.
     */
    @SuppressWarnings("MissingPermission")
    public Location getLocation() {
        // Either permission is enough, so null comes back only when both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // getTime orders the fixes: a gps fix at time 1000 and a network fix at 4000 keeps the
            // network one, and providers with no cached fix are skipped.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
