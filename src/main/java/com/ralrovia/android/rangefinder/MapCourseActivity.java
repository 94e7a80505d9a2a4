/*
 * Lets the user place a tee box and a green for each hole of one tee on a satellite map, and
 * stores them. onCreate reads the course id, tee id and clubhouse position from the intent extras
 * and loads the tee's holes. It then requests the map, which arrives later in onMapReady; that
 * method centres the map on the clubhouse and shows the current hole. Map taps alternate between
 * setting the tee box and setting the green, tracked by the two position fields. saveHole copies
 * that pair onto every hole row with the same course and hole number, reloads the list and moves
 * on. The holes list and holeIndex are shared by loadHole, saveHole and the next and previous
 * handlers, and loadHole must not run before map is set.
 */
package com.ralrovia.android.rangefinder;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrovia.android.rangefinder.data.Hole;
import com.ralrovia.android.rangefinder.data.HoleDao;

import java.util.List;

/**
 * Maps a course hole by hole: taps on the map set the tee box, then the green, and Save writes them to that hole
 * number on every tee of the course.
 */
public class MapCourseActivity extends FragmentActivity implements GoogleMap.OnMapClickListener, OnMapReadyCallback {

    private int courseId;
    private int teeId;
    private LatLng clubHouse;
    /**
     * Holes of the tee named in the intent, in the order findByTeeId returns them; holeIndex
     * points into this list and wraps at both ends.
     */
    private List<Hole> holes;
    private int holeIndex;
    private GoogleMap map;
    /**
     * Both stay null until tapped or loaded from a mapped hole. The tee box is always placed
     * before the green, and Save does nothing unless both are set.
     */
    private LatLng teeBoxPosition;
    private LatLng greenPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_course);
        Bundle extras = getIntent().getExtras();
        courseId = extras.getInt("courseId");
        teeId = extras.getInt("teeId");
        clubHouse = new LatLng(extras.getFloat("clubHouseLat"), extras.getFloat("clubHouseLng"));
        // Holes are loaded before the map is requested because onMapReady calls loadHole, which
        // reads holes.get(holeIndex).
        loadHoles();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapCourseFragment);
        mapFragment.getMapAsync(this);
    }

    private void loadHoles() {
        HoleDao holeDao = new HoleDao(this);
        holeDao.open();
        holes = holeDao.findByTeeId(teeId);
        holeDao.close();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        // Zoom 16 around the clubhouse from the extras; if those extras are absent,
        // Bundle.getFloat yields 0 and the camera opens at 0,0.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(clubHouse).zoom(16).build()));
        // Tap handling is wired only once the map exists, so onMapClick never runs while map is
        // null.
        map.setOnMapClickListener(this);
        loadHole();
    }

    private void loadHole() {
        Hole hole = holes.get(holeIndex);
        ((TextView) findViewById(R.id.tvMapHoleNo)).setText("Hole " + hole.getHoleNo());
        // Clearing removes the previous hole's markers. Both positions are reset so that a hole
        // without stored coordinates starts at the tee box step.
        map.clear();
        teeBoxPosition = null;
        greenPosition = null;
        // A hole counts as mapped when both latitudes are non-zero; the longitudes are not
        // checked. For a mapped hole both markers are redrawn, and the prompt then offers Save or
        // a fresh start.
        if (hole.getTeeBoxLat() != 0 && hole.getGreenLat() != 0) {
            showTeeBox(new LatLng(hole.getTeeBoxLat(), hole.getTeeBoxLng()));
            showGreen(new LatLng(hole.getGreenLat(), hole.getGreenLng()));
        }
        showStep();
    }

    /**
     * Derives the prompt from the two positions: no tee box, tee box only, or both placed.
     */
    private void showStep() {
        ((TextView) findViewById(R.id.tvMapStep)).setText(teeBoxPosition == null ? "Tap the tee box"
                : greenPosition == null ? "Tap the green" : "Save, or tap to start again");
    }

    private void showTeeBox(LatLng position) {
        teeBoxPosition = position;
        // anchor(0.5f, 0.5f) centres the icon on the point, whereas the default anchor puts the
        // icon's bottom centre there.
        map.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.lightbluepin)).anchor(0.5f, 0.5f));
    }

    private void showGreen(LatLng position) {
        greenPosition = position;
        map.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.flag)).anchor(0.5f, 0.5f));
    }

    @Override
    public void onMapClick(LatLng position) {
        // With no tee box yet, or with both points already set, a tap starts over: the map is
        // cleared and the tap becomes the new tee box. Otherwise the tap becomes the green. For
        // example, taps A, B and C give tee A, then green B, then tee C alone.
        if (teeBoxPosition == null || greenPosition != null) {
            map.clear();
            greenPosition = null;
            showTeeBox(position);
        } else {
            showGreen(position);
        }
        showStep();
    }

    public void saveHole(View view) {
        // A half-placed hole is ignored without any feedback, and the screen stays on the same
        // hole.
        if (teeBoxPosition == null || greenPosition == null) {
            return;
        }
        HoleDao holeDao = new HoleDao(this);
        holeDao.open();
        // Rows are looked up by course and hole number, not by tee, so every tee of the course
        // receives the same coordinates for this hole.
        for (Hole hole : holeDao.findByCourseAndHoleNo(courseId, holes.get(holeIndex).getHoleNo())) {
            // LatLng holds doubles but the Hole fields are floats, so the stored coordinates keep
            // only about seven significant digits.
            hole.setTeeBoxLat((float) teeBoxPosition.latitude);
            hole.setTeeBoxLng((float) teeBoxPosition.longitude);
            hole.setGreenLat((float) greenPosition.latitude);
            hole.setGreenLng((float) greenPosition.longitude);
            holeDao.update(hole);
        }
        holeDao.close();
        // Reloads the list so that its rows carry the saved coordinates when the user comes back
        // to this hole.
        loadHoles();
        nextHole(view);
    }

    public void nextHole(View view) {
        // Wraps from the last hole to the first: with 18 holes, index 17 goes to 0.
        holeIndex = holeIndex < holes.size() - 1 ? holeIndex + 1 : 0;
        loadHole();
    }

    public void prevHole(View view) {
        // Wraps from the first hole to the last: index 0 goes to holes.size() - 1.
        holeIndex = holeIndex > 0 ? holeIndex - 1 : holes.size() - 1;
        loadHole();
    }
}
