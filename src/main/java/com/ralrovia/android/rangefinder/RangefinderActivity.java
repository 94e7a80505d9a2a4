/*
 * A golf rangefinder screen that shows one hole of a course on a satellite map, with markers for
 * the tee and the green. The user can tap or drag a target marker to see its distance to both ends
 * of the hole. onCreate loads the holes for the tee id passed in the intent, and onMapReady then
 * draws the hole at holeIndex through loadHole. Location fixes broadcast by LocationUpdateService
 * reach locationReceiver. It records the green the player has reached, moves the tee end of the
 * hole to the player when within 1000 units of the flag, and refits the camera. onResume reads
 * that saved green and advances to the hole after it, so loadHole needs both the map and the holes
 * list in place.
 */
package com.ralrovia.android.rangefinder;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralrovia.android.rangefinder.data.Course;
import com.ralrovia.android.rangefinder.data.CourseDao;
import com.ralrovia.android.rangefinder.data.Hole;
import com.ralrovia.android.rangefinder.data.HoleDao;
import com.ralrovia.android.rangefinder.util.RangeUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Listens for map taps, which place the single target marker, and for marker drags, which keep the
 * lines and distance labels in step with the dragged marker.
 */
public class RangefinderActivity extends FragmentActivity implements GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerDragListener, OnMapReadyCallback {

    /**
     * Loaded in onCreate from the "courseId" extra and passed to RangeUtils.recordLocation and
     * RangeUtils.finishCourse; stays null when the intent has no extras.
     */
    private Course course;

    /**
     * Read from the "teeId" extra; it keeps its default of 0 when there are no extras, and HoleDao
     * is queried with that value.
     */
    private int teeId;

    /**
     * Zero-based position in holes; nextHoleIndex and prevHole wrap it at both ends, and it is
     * saved as "holeSequence" across rotation.
     */
    private int holeIndex;

    /**
     * onCreate reads element 0 of this list right after loading it, so an empty list fails there.
     */
    private List<Hole> holes;

    private GoogleMap map;
    private Marker teeMarker;
    private Marker flagMarker;
    /**
     * Starts as the hole's tee box, but locationReceiver replaces it with the player's position
     * near the hole, so "tee" distances can be measured from the player.
     */
    private LatLng teePosition;
    private LatLng flagPosition;
    /**
     * The best fix so far as ranked by isBetterLocation; null until the first fix is accepted.
     */
    protected Location lastLocation;
    protected String lastUpdateTime;

    private AdView adView;
    @Override
    public void onMapClick(LatLng ll) {
        placeTarget(ll);
        updateLines(ll);
        updateDistanceLabels(ll);
    }

    // Returns the point 40dp away from the target towards the given position,
    // or the position itself when it lies closer than that.
    private LatLng clampToPinRadius(LatLng from, LatLng to) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Projection proj = map.getProjection();
        Point fromPx = proj.toScreenLocation(from);
        Point toPx = proj.toScreenLocation(to);
        // a^2 = b^2 + c^2
        double dist = Math.sqrt(
                (toPx.x - fromPx.x) * (toPx.x - fromPx.x) +
                        (toPx.y - fromPx.y) * (toPx.y - fromPx.y));
        double targetMaxRadius = 40; //dp
        // Converts the pixel distance to dp so the 40dp gap looks the same on any screen density.
        double distanceDp = dist / metrics.density;
        if (distanceDp < targetMaxRadius) {
            return to;
        }
        // Worked example: at density 2, a target 200 px from the flag is 100dp away, so alpha is
        // 0.4 and the returned point lies 80 px (40dp) from the target toward the flag. The line
        // is then drawn from there to the flag, leaving the target icon clear.
        double alpha = targetMaxRadius / distanceDp;
        return proj.fromScreenLocation(new Point(
                (int)(fromPx.x + alpha * (toPx.x - fromPx.x)),
                (int)(fromPx.y + alpha * (toPx.y - fromPx.y))));
    }
    /**
     * Ranks a new fix against the current best. A fix more than 5 s newer always wins, and one
     * more than 5 s older always loses. Within that window, the new fix wins if it is more
     * accurate, if it is newer and at most 5 m less accurate, or if it is newer, at most 200 m
     * less accurate and from the same provider. Example: 3 s newer and 50 m worse wins only when
     * the providers match.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }

        // The 5-second window, in milliseconds, inside which accuracy decides instead of age.
        long DELTA = 5 * 1000;

        long dt = location.getTime() - currentBestLocation.getTime();

        boolean oneIsSignificantly = dt > DELTA;

        boolean twoIsSignificantly = dt < -DELTA;
        boolean oneIsMoreRecent = dt > 0;

        if (oneIsSignificantly) {
            return true;
        } else if(twoIsSignificantly) {
            return false;
        }

        // The cast truncates toward zero, so an accuracy gain of under 1 m counts as 0 and does
        // not make the fix "more accurate".
        int dAccuracy = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean oneIsMoreAccurate             = dAccuracy < 0;
        boolean oneIsSignificantlyLessAccurate = dAccuracy > 200;
        boolean oneIsLessAccurate             = dAccuracy > 5;

        boolean isFromSameProvider = equalsNullable(location.getProvider(), currentBestLocation.getProvider());

        if (oneIsMoreAccurate) {
            return true;
        } else if (oneIsMoreRecent && !oneIsLessAccurate) {
            return true;
        } else if (oneIsMoreRecent && !oneIsSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * Two null providers count as equal; a null and a non-null provider do not.
     */
    private boolean equalsNullable(String a, String b) {
        if (a == null) {
            return b == null;
        } else {
            return a.equals(b);
        }
    }

    // Extra zoom that makes the distance between both points fill about 80% of the map height.
    private double zoomScale(LatLng goal, LatLng player) {
        // getHeight is 0 before the toolbar has been laid out, and then the whole screen height
        // counts as available.
        int toolbarOffset = this.findViewById(R.id.toolbarPrev).getHeight();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float available = metrics.heightPixels - toolbarOffset;
        Projection proj = map.getProjection();
        Point goalPixel = proj.toScreenLocation(goal);
        Point playerPixel = proj.toScreenLocation(player);
        float distanceX = goalPixel.x - playerPixel.x;
        float distanceY = goalPixel.y - playerPixel.y;
        double distancePx = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
        // Worked example: with 1000 px available and tee and flag 200 px apart, (800 - 200) / 200
        // * 1.08 = 3.24 is added to the current zoom. The result goes negative once the two points
        // are already more than 80% of the height apart.
        double zoom = (available*0.8f - distancePx) / distancePx * 1.08;
        return zoom;
    }

    /**
     * Holds at most one target; loadHole removes it and sets it to null, which tells
     * updateDistance that there are no lines or labels to redraw.
     */
    private Marker targetMarker;
    /**
     * Each updateLines call removes the old polyline before adding a new one, so there is at most
     * one line from the target to each end.
     */
    Polyline targetToTeeLine;
    Polyline targetToFlagLine;
    /**
     * Removes the previous target before adding the new one, so taps never stack markers. The
     * marker is draggable so that onMarkerDrag can follow it.
     */
    private void placeTarget(LatLng where) {
        if (targetMarker != null) {
            targetMarker.remove();
        }
        targetMarker = map.addMarker(new MarkerOptions()
                .position(where)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.target))
                .anchor(0.5f, 0.5f));
        targetMarker.setDraggable(true);
        targetMarker.setTag(8);
        updateLines(where);
    }

    /**
     * Wraps from the last hole back to the first: with 18 holes, 5 gives 6 and 17 gives 0. Any
     * index at or past the last one also gives 0.
     */
    private int nextHoleIndex(int index) {
        int lastHoleIndex = holes.size() - 1;

        if (index < lastHoleIndex ){
            index++;
        } else {
            index = 0; //重置　index go back to 0 reset.
        }
        return index;
    }
    //　ターゲットからホールへ線を引く
    //　Draw the lines from target to the hole
    private void updateLines(LatLng where) {
        if (targetToTeeLine != null) {
            targetToTeeLine.remove();
        }
        if (targetToFlagLine != null) {
            targetToFlagLine.remove();
        }

        //Flag
        LatLng clamped;
        clamped = clampToPinRadius(where, flagPosition);
        targetToFlagLine = map.addPolyline(new PolylineOptions()
                .add(clamped, flagPosition)
                .width(6.0f)
                .color(Color.WHITE));
        //Tee
        clamped = clampToPinRadius(where, teePosition);
        targetToTeeLine = map.addPolyline(new PolylineOptions()
                .add(clamped, teePosition)
                .width(6.0f)
                .color(Color.WHITE));
    }

    private int distanceInUnits(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in meters into results[0].
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        float yardFactor = RangeUtils.getYardFactor(this);

        // The distance is scaled by RangeUtils.getYardFactor and rounded: yards, or meters when
        // UseMeter is set.
        return Math.round(results[0]*yardFactor);
    }

    /**
     * Places both labels relative to the target's screen point: the flag distance 110dp to the
     * left and 80dp above it, the tee distance 110dp to the left and 20dp below it. At density 3
     * that is 330 px left, and 240 px above or 60 px below. The positions are set once here, so
     * later camera moves do not shift the labels.
     */
    private void updateDistanceLabels(LatLng where) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Point middlePoint = map.getProjection().toScreenLocation(where);

        TextView distanceToFlag = findViewById(R.id.tvGreenDistance);
        String distance = Integer.toString(distanceInUnits(where.latitude, where.longitude,
                flagPosition.latitude, flagPosition.longitude));
        distanceToFlag.setText(distance);

        distanceToFlag.setX(middlePoint.x - metrics.density*110);
        distanceToFlag.setY(middlePoint.y - metrics.density*80);

        TextView distanceToTee = findViewById(R.id.tvTeeDistance);
        distance = Integer.toString(distanceInUnits(where.latitude, where.longitude,
                teePosition.latitude, teePosition.longitude));
        distanceToTee.setText(distance);

        distanceToTee.setX(middlePoint.x - metrics.density*110);
        distanceToTee.setY(middlePoint.y + metrics.density*20);

        distanceToTee.setVisibility(View.VISIBLE);
        distanceToFlag.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        updateLines(marker.getPosition());
        updateDistanceLabels(marker.getPosition());
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        updateLines(marker.getPosition());
        updateDistanceLabels(marker.getPosition());
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        updateLines(marker.getPosition());
        updateDistanceLabels(marker.getPosition());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int timesToTip = pref.getInt("showTipsTimes", 0);
        // Count drags; the map tips stop showing after five of them.
        if (timesToTip<=4){
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

            timesToTip++;
            edit.putInt("showTipsTimes", timesToTip);
            // The count stops at 5, the first value for which onStart no longer shows the tips
            // dialog.
            edit.commit();
        }
    }

    /* Ads */
    private void setupAds(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int showAds = prefs.getInt("AndroidShowAds", 0);
        if (showAds==1){
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);

            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }
            });
        }
    }
    /**
     * Loads a new ad under the same preference check as setupAds; it is called on create and on
     * every hole change.
     */
    private void refreshAds(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int showAds = prefs.getInt("AndroidShowAds", 0);
        if (showAds==1){
            adView.loadAd();
        }
    }
    /* Ads End*/


    private boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo  service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.ralrovia.android.rangefinder.LocationUpdateService".
                    equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the camera in two steps. First it fits the tee and flag inside the screen area below
     * the toolbar, with 10 px padding, over 1 ms. When that finishes, it zooms further by
     * zoomScale and turns the map to the tee-to-flag bearing. zoomScale must run only after the
     * first step, because it measures pixel distances with the projection of the new view. This
     * variant animates the second step as well.
     */
    private void fitCameraToHole() {
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        latLngBounds.include(teePosition).include(flagPosition);
        LatLngBounds bounds = latLngBounds.build();
        int toolbarOffset = this.findViewById(R.id.toolbarPrev).getMeasuredHeight();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float available = metrics.heightPixels - toolbarOffset;
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                metrics.widthPixels, (int)available, 10), 1, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                float zoomExtra = (float)zoomScale(teePosition, flagPosition);
                CameraPosition cameraPosition = map.getCameraPosition();
                double bearing = RangeUtils.bearingBetween(teePosition, flagPosition);
                map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                                target(cameraPosition.target).
                                zoom(cameraPosition.zoom + zoomExtra).
                                bearing((float) bearing).
                                build()),
                        1, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Same two steps as fitCameraToHole, but the second step jumps with moveCamera instead of
     * animating.
     */
    private void fitCameraToHoleAnimated() {
        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
        latLngBounds.include(teePosition).include(flagPosition);
        LatLngBounds bounds = latLngBounds.build();
        int toolbarOffset = this.findViewById(R.id.toolbarPrev).getMeasuredHeight();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int available = metrics.heightPixels - toolbarOffset;
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, metrics.widthPixels, available, 10), 1,
                new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                float zoomExtra = (float) zoomScale(teePosition, flagPosition);
                CameraPosition cameraPosition = map.getCameraPosition();
                double bearing = RangeUtils.bearingBetween(teePosition, flagPosition);
                map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().
                        target(cameraPosition.target).
                        zoom(cameraPosition.zoom + zoomExtra).
                        bearing((float) bearing).
                        build()));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Redraws everything for holes[holeIndex]. It resets the tee and flag from the stored hole
     * data, updates the hole number, par and computed length, and hides the target labels. It then
     * starts the camera fit, clears the map, re-adds the tee and flag markers, and drops the
     * target.
     */
    private void loadHole(){
        Hole hole = (Hole)holes.toArray()[holeIndex];
        teePosition = new LatLng(hole.getTeeBoxLat(),hole.getTeeBoxLng());
        flagPosition = new LatLng(hole.getGreenLat(),hole.getGreenLng());
        TextView distanceToTee = findViewById(R.id.tvTeeDistance);
        TextView distanceToFlag = findViewById(R.id.tvGreenDistance);

        //Set Distances to Invisible
        distanceToTee.setVisibility(View.INVISIBLE);
        distanceToFlag.setVisibility(View.INVISIBLE);

        TextView holeNo = findViewById(R.id.tvHoleNo);
        holeNo.setText(Integer.toString( hole.getHoleNo() ));

        TextView distance = findViewById(R.id.tvHoleDistance);

        // This label is scaled with getMeterFactor rather than the yard factor used elsewhere, and
        // it is hidden right after being set.
        distance.setText(Integer.toString((int) (hole.getDistance() * RangeUtils.getMeterFactor(this))));

        distance.setVisibility(View.INVISIBLE);

        TextView holePar = findViewById(R.id.tvHolePar);
        holePar.setText("P " + Integer.toString(hole.getPar()));

        // The displayed hole length is computed from the coordinates with the same unit rules as
        // every other distance.
        int calculatedDistance = distanceInUnits(flagPosition.latitude, flagPosition.longitude,
                teePosition.latitude, teePosition.longitude);
        TextView distanceToGreen = findViewById(R.id.tvDistance);
        distanceToGreen.setText(Integer.toString(calculatedDistance));

        fitCameraToHoleAnimated();

        // Clearing removes all markers and polylines, including the target and its lines, so the
        // markers below are added fresh.
        map.clear();

        teeMarker = map.addMarker(new MarkerOptions()
                .position(teePosition)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.lightbluepin))
                .anchor(0.5f, 0.5f));

        flagMarker = map.addMarker(new MarkerOptions()
                .position(flagPosition)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag))
                .anchor(0.5f, 0.5f));

        // delete the target as the hole is loaded
        if (targetMarker != null) {
            targetMarker.remove();
            targetMarker = null;
        }

        // Without an anchor, the next fix near the hole counts as 21 units moved, so the camera
        // refits to the player's position.
        anchorLocation = null;
    }

    /**
     * Called after teePosition has moved to the player. It refreshes the hole length, moves the
     * tee marker, and redraws the target's lines and labels if a target exists. teeMarker must
     * already have been created by loadHole.
     */
    private void updateDistance() {
        int calculatedDistance = distanceInUnits(flagPosition.latitude, flagPosition.longitude,
                teePosition.latitude, teePosition.longitude);
        TextView distance = findViewById(R.id.tvDistance);
        distance.setText(Integer.toString(calculatedDistance));
        teeMarker.setPosition(teePosition);

        if (targetMarker != null) {
            updateLines(targetMarker.getPosition());
            updateDistanceLabels(targetMarker.getPosition());
        }
    }

    /**
     * The player position at the last camera refit; later fixes are measured from it to decide
     * whether to refit again.
     */
    protected Location anchorLocation;
    /******************** Location Receiver Class ************************/
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle myBundle = intent.getExtras();
            Log.w("Check", "Inside On Receiver");
            Location myLocation = myBundle.getParcelable("location");

            // Checks every hole once, starting at the current one and wrapping. With 18 holes and
            // holeIndex 16, h runs from 16 to 33 and the local index goes 16, 17, 0, 1 … 15.
            for (int h = holeIndex; h < holes.size() + holeIndex; h++) {
                int holeIndex = h >= holes.size() ? h -  holes.size() : h;
                Hole hole = (Hole) holes.toArray()[holeIndex];

                int distToGreen = distanceInUnits(hole.getGreenLat(), hole.getGreenLng(), myLocation.getLatitude(),
                        myLocation.getLongitude());
                // The first green found within 22 units of the fix is saved as the green sequence,
                // which onResume uses to advance to the next hole.
                if (distToGreen < 22) {
                    RangeUtils.saveGreenSequence(RangefinderActivity.this, holeIndex);
                    break;
                }
            }

            if (isBetterLocation(myLocation, lastLocation)) {
                lastLocation = myLocation;
                DateFormat dateFormat = DateFormat.getTimeInstance();
                lastUpdateTime = dateFormat.format(new Date());
                // Instant update the Players location

                // Only loadHole sets flagPosition, and it runs once the map is ready; a fix that
                // comes earlier counts as off the hole.
                int distanceToFlag = flagPosition == null ? Integer.MAX_VALUE
                        : distanceInUnits(flagPosition.latitude, flagPosition.longitude,
                        myLocation.getLatitude(), myLocation.getLongitude());
                // Only when the player is within 1000 units of the flag does their position
                // replace the tee end of the hole.
                if (distanceToFlag <= 1000) {
                    teePosition = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                    updateDistance();
                    float cameraDistOffset = anchorLocation == null ? 21 : distanceInUnits(anchorLocation.getLatitude(),
                            anchorLocation.getLongitude(), myLocation.getLatitude(), myLocation.getLongitude());

                    // Refits only after the player has moved more than 20 units since the last
                    // refit, and only while still at least 30 units from the flag, so the camera
                    // holds still on and around the green.
                    if (cameraDistOffset > 20 && distanceToFlag >= 30) {
                        anchorLocation = myLocation;
                        fitCameraToHole();
                    }
                }
                // Only accepted fixes are recorded against the course.
                RangeUtils.recordLocation(myLocation, course, RangefinderActivity.this);
            }

        }
    };

    /**
     * Loads the course and its holes, registers the location receiver, asks for location
     * permission, starts the location service, and resets the green sequence. The map arrives
     * later through onMapReady, which calls loadHole, so holes must be loaded here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rangefinder);
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager()
                .findFragmentById(R.id.mapRangefinderFragment);
        mapFragment.getMapAsync(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            int courseId;

            teeId = (int)extras.get("teeId");
            courseId = (int)extras.get("courseId");

            CourseDao cDao = new CourseDao(this);
            cDao.open();
            course = cDao.findById(courseId);
            cDao.close();

        }

        //Grab Holes Collection
        HoleDao hDao = new HoleDao(this);
        hDao.open();
        holes = hDao.findByTeeId(teeId);
        Hole hole = (Hole)holes.toArray()[0];

        lastUpdateTime = "";

        // Register your broadcast receiver here
        IntentFilter filter = new IntentFilter();
        // Matches the action string the location service broadcasts with; the receiver is
        // unregistered in onDestroy.
        filter.addAction("LocationUpdateService");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(locationReceiver, filter);

        requestLocationPermission();

        Intent locationServiceIntent = new Intent(this, LocationUpdateService.class);
        // The "source" extra is set only on this start; onResume restarts the service without it.
        locationServiceIntent.putExtra("source", "RangeFinderActivity");

        startService(locationServiceIntent);

        // Reset the current green sequence
        RangeUtils.saveGreenSequence(this, -1);

        hDao.close();

        if (savedInstanceState != null) {
            // Restores the hole shown before rotation; the default of 0 starts at the first hole.
            holeIndex = savedInstanceState.getInt("holeSequence");
        }

        setupAds();
        refreshAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Shows the tips dialog on every start until the drag counter from onMarkerDragEnd passes
        // 4.
        if (pref.getInt("showTipsTimes", 0) <= 4) {
            new AlertDialog.Builder(this)
                    .setTitle("Map Tips")
                    .setMessage("1. The app uses your location ONLY IF you are on the hole.\r\n\r\n2. Tap screen to set a target. To drag target, long press target until the target animated, then drag the target.\r\n\r\nThis message will disappear after you drag five times")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the location service if it is no longer running, then auto-advances. Example:
        // if the saved green is index 3, holeIndex becomes 4 and the hole is reloaded. Nothing
        // happens if 4 is already shown or the sequence is -1.
        if (!isLocationServiceRunning()) {
            Intent locationServiceIntent = new Intent(this, LocationUpdateService.class);
            startService(locationServiceIntent);
        }
        int currentGreenSequence = RangeUtils.getGreenSequence(this);
        if (currentGreenSequence == -1 || holeIndex == nextHoleIndex(currentGreenSequence))
            return;

        holeIndex = nextHoleIndex(currentGreenSequence);

        loadHole();
    }
// This is for Screen Rotate
    public void onSaveInstanceState(Bundle save) {
        save.putInt("holeSequence", holeIndex);
        super.onSaveInstanceState(save);
    }

    @Override
    protected void onDestroy() {
        //Destroy bottom ---- banner_container
        if (adView != null) {
            adView.destroy();
        }
        //Stop the GPS Service
        unregisterReceiver(locationReceiver);
        Intent locationServiceIntent = new Intent(this, LocationUpdateService.class);
        stopService(locationServiceIntent);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        UiSettings settings = this.map.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);

        this.map.setOnMapClickListener(this);

        this.map.setOnMarkerDragListener(this);

        TextView distanceToTee = findViewById(R.id.tvTeeDistance);
        TextView distanceToFlag = findViewById(R.id.tvGreenDistance);

        distanceToTee.setVisibility(View.INVISIBLE);
        distanceToFlag.setVisibility(View.INVISIBLE);

        this.loadHole();

        // Requires a granted location permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.map.setMyLocationEnabled(true);
    }

    /******************Location Permissions**************************/
    protected void requestLocationPermission() {
        // Does nothing once fine location is granted. On Android M and later it asks at runtime
        // with request code 1; on older versions it only shows the no-GPS dialog.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.nogps_title)
                    .setMessage(R.string.nogps_message)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
            builder.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                   int[] grantResults) {
        // Only request code 1, used by requestLocationPermission, is handled.
        if (requestCode != 1) { return; }
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A map that is already set up gets the my-location layer that onMapReady skipped.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && map != null) {
                map.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Button handler: moves to the next hole, wrapping from the last hole to the first, and loads
     * a new ad.
     */
    public void nextHole(View view) {
        holeIndex = nextHoleIndex(holeIndex);
        loadHole();
        refreshAds();
    }

    /**
     * Button handler: moves to the previous hole, wrapping from the first hole to the last.
     */
    public void prevHole(View view) {
        if (holeIndex > 0) {
            holeIndex--;
        } else {
            holeIndex = holes.size()-1;
        }

        loadHole();
        refreshAds();
    }

    /**
     * Asks for confirmation before closing; answering no re-enables the close button.
     */
    public void closeRangefinder(View view) {

        new AlertDialog.Builder(this)
                .setTitle("Are you sure?")
                .setMessage("Hole auto advance will be interrupted if you close range finder before finish your round.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The sync task runs only when the user answers yes.
                        new SyncTask().execute();
                        // Stop the activity
                        RangefinderActivity.this.finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Button btnClose = RangefinderActivity.this.findViewById(R.id.btnCloseRangefinder);
                        btnClose.setEnabled(true);
                    }
                })
                .show();

    }

    /******************************Close Rangefinder *******************************/
    private class SyncTask extends AsyncTask<String, String, String> {

        protected String syncCourse(String... params) {
            try
            {
                RangeUtils.finishCourse(course, RangefinderActivity.this);

            } catch (Exception ex) {
                Log.d("Background Task",ex.toString() );
            }
            return null;
        }

        protected void onPostResult(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... strings) {
            return syncCourse(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            onPostResult(s);
        }
    }
}
