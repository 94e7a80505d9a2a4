package com.ralrovia.android.rangefinder;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationUpdateService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    protected GoogleApiClient apiClient;
    protected LocationRequest locationRequest;

    /**
     * Started-only service; clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // apiClient is null until this runs, so it must precede the next call.
        buildGoogleApiClient();
        apiClient.connect();
    }

    @Override
    public void onDestroy() {
        Log.e("location-rangefinder", "onDestroy");
        super.onDestroy();
        // Removal is guarded by apiClient.isConnected(); when that is false, no updates are removed.
        stopLocationUpdates();
        apiClient.disconnect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.e("location-rangefinder", "onStartCommand");

        // The channel id must match the one created in App.onCreate.
        Notification notification =
                new NotificationCompat.Builder(this, "gpsUpdateChannel")
                        .setContentTitle("Background Gps when Golf Gps in use")
                        .setContentText("To speed up Gps reading & hole auto advance.")
                        .setSmallIcon(R.drawable.gps_foreground)
                        .build();

        // Reusing id 1 on repeated starts updates the same notification rather than adding a new
        // one.
        startForeground(1, notification);
        // After the process is killed, the system recreates the service and may pass a null
        // intent. The intent is unused here, so null is harmless.
        return START_STICKY;
    }

    /**
     * Builds a GoogleApiClient.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i("location-rangefinder", "Building GoogleApiClient");
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("location-rangefinder", "Connected to GoogleApiClient");
        startLocationUpdates();
    }

    /**
     * Handles suspension of the connection to the Google Play services client.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("location-rangefinder", "Connection suspended");
        // Repeats the call made in onCreate.
        apiClient.connect();
    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.d("location-rangefinder", "onLocationChanged");
        Log.d("location-rangefinder", "LOCATION: " + location.getLatitude() + ":" + location.getLongitude());
        // The broadcast is limited to this app's package. Receivers must register for the action
        // "LocationUpdateService" and read the Location from the "location" extra.
        Intent messageIntent = new Intent();
        messageIntent.setAction("LocationUpdateService");
        messageIntent.setPackage(getPackageName());
        messageIntent.putExtra("location", location);
        sendBroadcast(messageIntent);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.i("location-rangefinder", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    protected void createLocationRequest() {
        // Called from buildGoogleApiClient, so a new request replaces the old one each time the
        // client is built.
        locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact.
        locationRequest.setInterval(5000L);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        locationRequest.setFastestInterval(2500L);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates() {
        // The final argument to {@code requestLocationUpdates()} is a LocationListener.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    apiClient,
                    locationRequest, this);
        }
    }

    protected void stopLocationUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }
}
