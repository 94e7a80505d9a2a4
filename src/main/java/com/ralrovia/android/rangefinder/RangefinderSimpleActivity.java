/*
 * Shows a satellite map, a hole panel and the distance from the player's last reported position to
 * the centre of the map. onCreate loads the tee's holes and fills the panel, then registers a
 * receiver for location broadcasts. It also asks for fine location permission when that is not
 * granted, starts LocationUpdateService and requests the map. updateDistance runs on each received
 * location, when the map becomes ready and each time the camera stops moving. It reads the shared
 * lastLocation and map fields and shows a waiting text until both exist. onDestroy unregisters the
 * receiver and stops the service.
 */
package com.ralrovia.android.rangefinder;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ralrovia.android.rangefinder.data.Hole;
import com.ralrovia.android.rangefinder.data.HoleDao;
import com.ralrovia.android.rangefinder.util.RangeUtils;

import java.util.List;

/**
 * The rangefinder for a course whose holes are not mapped: the distance from the player to the point under the
 * crosshair in the map's centre.
 */
public class RangefinderSimpleActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener {

    /**
     * Holes of the tee from the intent; holeIndex selects the one shown and wraps around in both
     * directions.
     */
    private List<Hole> holes;
    private int holeIndex;
    private LatLng clubHouse;
    private GoogleMap map;
    /**
     * Latest position from the broadcasts; it stays null until the first one arrives.
     */
    private Location lastLocation;

    /**
     * Takes the Location stored under the "location" extra and recomputes at once; before the map
     * is ready the waiting text remains.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastLocation = intent.getExtras().getParcelable("location");
            updateDistance();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rangefinder_simple);
        Bundle extras = getIntent().getExtras();
        clubHouse = new LatLng(extras.getFloat("clubHouseLat"), extras.getFloat("clubHouseLng"));
        HoleDao holeDao = new HoleDao(this);
        holeDao.open();
        holes = holeDao.findByTeeId(extras.getInt("teeId"));
        holeDao.close();
        // The hole panel needs only the database rows, so it is filled before the map exists.
        loadHole();

        // The receiver is registered before the service is started, so broadcasts from the service
        // reach this activity from the beginning.
        registerReceiver(locationReceiver, new IntentFilter("LocationUpdateService"));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1. The service is started whether or not the permission has been
            // granted yet, and this class handles no permission result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        startService(new Intent(this, LocationUpdateService.class));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapSimpleFragment);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(clubHouse).zoom(16).build()));
        // Camera idle fires after each pan or zoom settles, which is when the point under the
        // crosshair changes.
        map.setOnCameraIdleListener(this);
        updateDistance();
    }

    @Override
    public void onCameraIdle() {
        updateDistance();
    }

    private void loadHole() {
        // Shows hole number, par and length. The stored distance is multiplied by getMeterFactor,
        // which is 1 in yard mode and 0.9144027 in meter mode. A stored 400 therefore shows 400 in
        // yard mode and 365 in meter mode (365.76, truncated by the int cast).
        Hole hole = holes.get(holeIndex);
        ((TextView) findViewById(R.id.tvHoleNo)).setText(Integer.toString(hole.getHoleNo()));
        ((TextView) findViewById(R.id.tvHolePar)).setText("P " + Integer.toString(hole.getPar()));
        ((TextView) findViewById(R.id.tvHoleDistance)).setText(
                Integer.toString((int) (hole.getDistance() * RangeUtils.getMeterFactor(this))));
    }

    private void updateDistance() {
        TextView distance = findViewById(R.id.tvCrosshairDistance);
        // Both the position and the map are needed, so whichever of the two arrives last triggers
        // the first real distance.
        if (lastLocation == null || map == null) {
            distance.setText("Waiting for your position");
            return;
        }
        // The camera target is the centre of the map, where the crosshair sits.
        LatLng target = map.getCameraPosition().target;
        float[] results = new float[1];
        // distanceBetween writes meters into results[0]. Multiplying by getYardFactor (1.09361 in
        // yard mode, 1 in meter mode) converts to the unit shown, then rounds; for example, 100 m
        // shows as 109.
        Location.distanceBetween(lastLocation.getLatitude(), lastLocation.getLongitude(),
                target.latitude, target.longitude, results);
        distance.setText(Integer.toString(Math.round(results[0] * RangeUtils.getYardFactor(this))));
    }

    public void nextHole(View view) {
        // Wraps past the last hole back to index 0.
        holeIndex = holeIndex < holes.size() - 1 ? holeIndex + 1 : 0;
        loadHole();
    }

    public void prevHole(View view) {
        // Wraps before the first hole to the last index.
        holeIndex = holeIndex > 0 ? holeIndex - 1 : holes.size() - 1;
        loadHole();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and service start made in onCreate, so location updates end when
        // the screen is destroyed.
        unregisterReceiver(locationReceiver);
        stopService(new Intent(this, LocationUpdateService.class));
        super.onDestroy();
    }
}
