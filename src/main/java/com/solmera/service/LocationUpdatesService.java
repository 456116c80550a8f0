package com.solmera.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import session.UserSession;

/**
 * Bound service that keeps the member's last location in the session ("latitude,longitude",
 * read back through {@link UserSession#getLocation()}) for the requests that send it.
 * Screens bind to it, take the service from {@link LocalBinder#getService()} and call
 * {@link #requestLocationUpdates()} once the location permission and settings are in place.
 * Updates stop when the last screen unbinds.
 */
public class LocationUpdatesService extends Service {

    private static final String TAG = "LocationUpdatesService";
    private static final long UPDATE_INTERVAL_MS = 10000;
    private static final long FASTEST_INTERVAL_MS = 5000;

    private final IBinder binder = new LocalBinder();
    private FusedLocationProviderClient locationClient;
    private boolean requesting = false;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult result) {
            onNewLocation(result.getLastLocation());
        }
    };

    /** Binder handed to screens in the same process. */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        removeLocationUpdates();
        super.onDestroy();
    }

    /**
     * Starts periodic location updates (high accuracy, every 10 s) and stores the last known
     * location at once. Without a location permission nothing is requested.
     */
    public void requestLocationUpdates() {
        if (!hasLocationPermission()) {
            Log.w(TAG, "location permission not granted");
            return;
        }
        try {
            locationClient.getLastLocation().addOnSuccessListener(location -> onNewLocation(location));
            if (requesting) {
                return;
            }
            LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL_MS)
                    .setMinUpdateIntervalMillis(FASTEST_INTERVAL_MS)
                    .build();
            locationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
            requesting = true;
            session.UserSession.setRequestingLocationUpdates(this, true); // read as "location on" (withdraw, login)
        } catch (SecurityException e) {
            Log.e(TAG, "location updates refused", e);
        }
    }

    /** Same as {@link #requestLocationUpdates()} (MainGateActivity's name). */
    public void startUpdates() { requestLocationUpdates(); }

    /** Same as {@link #requestLocationUpdates()} (UPIPayActivity's name). */
    public void startLocationUpdates() { requestLocationUpdates(); }

    /** Stops the periodic updates. */
    public void removeLocationUpdates() {
        if (requesting && locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        requesting = false;
        session.UserSession.setRequestingLocationUpdates(this, false);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void onNewLocation(Location location) {
        if (location == null) {
            return;
        }
        new UserSession(getApplicationContext()).setLocation(location.getLatitude() + "," + location.getLongitude());
    }
}
