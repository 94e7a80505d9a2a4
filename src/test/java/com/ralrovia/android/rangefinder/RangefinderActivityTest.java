/*
 * Tests RangefinderActivity on tee 2 of the downloaded Willow course. It covers hole display and
 * navigation, a target placed and dragged on the map, and the camera's tee-to-green orientation.
 * It also covers live positions from LocationUpdateService, recording and uploading a round on
 * close (including a retry after a failed upload), a fix that arrives before the map, and the life
 * cycle of the ad banner. Expected distances use Location.distanceBetween with the app's yard
 * factor, and screen pixels are converted through the map's Projection.
 */
package com.ralrovia.android.rangefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ralrovia.android.rangefinder.data.Course;
import com.ralrovia.android.rangefinder.data.CourseDao;
import com.ralrovia.android.rangefinder.data.Hole;
import com.ralrovia.android.rangefinder.data.HoleDao;
import com.ralrovia.android.rangefinder.util.RangeUtils;

import example.golfapi.GolfServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

public class RangefinderActivityTest extends TestSupport {
    /**
     * Set by open or directly by a test; build reads its id, so it must be set before build is
     * called.
     */
    Course course;
    /**
     * Holes of tee 2 as stored, used to compute the expected distances.
     */
    List<Hole> holes;

    /** The rangefinder on Willow Creek's Blue tee (id 2), the tee that its menu opens. */
    ActivityController<RangefinderActivity> open() {
        course = download("willow", 0);
        HoleDao dao = new HoleDao(app());
        dao.open();
        holes = dao.findByTeeId(2);
        dao.close();
        // setup drives create, start and resume; idle then lets the map callback arrive.
        ActivityController<RangefinderActivity> controller = build().setup();
        idle();
        return controller;
    }

    /**
     * Only builds the controller, so each test chooses how far to drive the life cycle; the
     * fix-before-map test stops after create.
     */
    ActivityController<RangefinderActivity> build() {
        return Robolectric.buildActivity(RangefinderActivity.class,
                new Intent(app(), RangefinderActivity.class).putExtra("courseId", course.getCourseId()).putExtra("teeId", 2));
    }

    /** Records a round of 19 stops, five minutes apart, as the live position does. */
    void recordRound(RangefinderActivity activity) {
        // Starts 100 minutes ago. Fix i lies at 39.78 + 0.001·i latitude and −89.65 − 0.001·i
        // longitude, five minutes after fix i − 1.
        long start = System.currentTimeMillis() - 100 * 60000;
        for (int i = 0; i < 19; i++) {
            Location location = new Location("gps");
            location.setLatitude(39.78 + i * 0.001);
            location.setLongitude(-89.65 - i * 0.001);
            location.setTime(start + i * 5 * 60000);
            // recordLocation is called directly, without the service or the receiver.
            RangeUtils.recordLocation(location, course, activity);
        }
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Mirrors the yard display: meters from distanceBetween times 1.09361, rounded; for example,
     * 200 m gives 218.722, which shows as 219.
     */
    static int yards(double lat1, double lng1, double lat2, double lng2) {
        float[] meters = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, meters);
        return Math.round(meters[0] * 1.09361f);
    }

    /**
     * getMapAsync hands the map over in a callback. The one-element array carries it out of the
     * lambda, and idle lets the callback run before the array is read; if the callback has not
     * run, the result is null.
     */
    static GoogleMap map(android.support.v4.app.FragmentActivity activity, int fragment) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(fragment)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /**
     * Takes the service intent the activity started, checks its target, then creates and starts
     * the service from that same intent.
     */
    static ServiceController<LocationUpdateService> startService(android.app.Activity activity) {
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(LocationUpdateService.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationUpdateService> service = Robolectric.buildService(LocationUpdateService.class, started)
                .create().startCommand(0, 1);
        idle();
        return service;
    }

    @Test
    public void showsTheHoleAndADraggableTarget() {
        RangefinderActivity activity = open().get();
        Hole first = holes.get(0);
        assertEquals("1", text(activity, R.id.tvHoleNo));
        assertEquals("P 4", text(activity, R.id.tvHolePar));
        assertEquals(Integer.toString(yards(first.getGreenLat(), first.getGreenLng(), first.getTeeBoxLat(), first.getTeeBoxLng())),
                text(activity, R.id.tvDistance));

        View map = activity.getSupportFragmentManager().findFragmentById(R.id.mapRangefinderFragment).getView();
        // A tap at 100,150 places a target. Its distance to the green must match the LatLng that
        // the projection gives for that pixel.
        touch(map, MotionEvent.ACTION_DOWN, 100, 150);
        touch(map, MotionEvent.ACTION_UP, 100, 150);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvGreenDistance).getVisibility());
        LatLng target = map(activity, R.id.mapRangefinderFragment).getProjection().fromScreenLocation(new Point(100, 150));
        assertEquals(Integer.toString(yards(target.latitude, target.longitude, first.getGreenLat(), first.getGreenLng())),
                text(activity, R.id.tvGreenDistance));
        String before = text(activity, R.id.tvTeeDistance);
        // Dragging the target from 100,150 to 160,100 must change the distance from the tee to the
        // target.
        touch(map, MotionEvent.ACTION_DOWN, 100, 150);
        touch(map, MotionEvent.ACTION_MOVE, 160, 100);
        touch(map, MotionEvent.ACTION_UP, 160, 100);
        assertNotEquals(before, text(activity, R.id.tvTeeDistance));
        // Placing the target once counts one showing of the tips.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("showTipsTimes", 0));

        // Navigation wraps: from 1 to 2, back twice to 18, then forward to 1.
        activity.nextHole(null);
        assertEquals("2", text(activity, R.id.tvHoleNo));
        activity.prevHole(null);
        activity.prevHole(null);
        assertEquals("18", text(activity, R.id.tvHoleNo));
        activity.nextHole(null);
        assertEquals("1", text(activity, R.id.tvHoleNo));
    }

    @Test
    public void mapCallsCrossTheProxiesToTheMapHost() {
        RangefinderActivity activity = open().get();
        Hole first = holes.get(0);
        LatLng tee = new LatLng(first.getTeeBoxLat(), first.getTeeBoxLng());
        LatLng flag = new LatLng(first.getGreenLat(), first.getGreenLng());
        GoogleMap map = map(activity, R.id.mapRangefinderFragment);
        CameraPosition camera = map.getCameraPosition();
        // The camera is turned to the tee-to-green bearing. The tee and flag therefore share a
        // screen column within 2 px, with the flag above the tee and below the top edge.
        assertEquals(RangeUtils.bearingBetween(tee, flag), camera.bearing, 0.01);
        Point teePx = map.getProjection().toScreenLocation(tee);
        Point flagPx = map.getProjection().toScreenLocation(flag);
        assertEquals(teePx.x, flagPx.x, 2);
        assertTrue(flagPx.y < teePx.y && flagPx.y > 0);
    }

    @Test
    public void livePositionMovesTheTeeAndAdvancesAfterAGreen() {
        // Permission is granted before open, so the activity finds it already in place.
        grantLocation();
        ActivityController<RangefinderActivity> controller = open();
        RangefinderActivity activity = controller.get();
        ServiceController<LocationUpdateService> service = startService(activity);
        // The service runs in the foreground with its notification on the gpsUpdateChannel
        // channel.
        assertEquals("gpsUpdateChannel", shadowOf(service.get()).getLastForegroundNotification().getChannelId());

        Hole first = holes.get(0);
        long now = System.currentTimeMillis();
        // 0.0004 degrees north of the tee is about 44 m. The distance shown then runs from the
        // player rather than the tee to the green, and the fix is stored as the last recorded
        // position.
        Location player = fix(first.getTeeBoxLat() + 0.0004, first.getTeeBoxLng(), now);
        assertEquals(Integer.toString(yards(first.getGreenLat(), first.getGreenLng(), player.getLatitude(), player.getLongitude())),
                text(activity, R.id.tvDistance));
        assertEquals(player.getLatitude(), PreferenceManager.getDefaultSharedPreferences(activity)
                .getFloat("lastRecordedLocationLat", 0), 1e-5);

        Hole third = holes.get(2);
        // A fix on the third hole's green, followed by pause and resume, moves the display to hole
        // 4.
        fix(third.getGreenLat(), third.getGreenLng(), now + 10000);
        controller.pause().resume();
        assertEquals("4", text(activity, R.id.tvHoleNo));

        // With 17 saved as the green sequence, the next resume shows hole 1, wrapping past the
        // eighteenth hole.
        RangeUtils.saveGreenSequence(activity, 17);
        controller.pause().resume();
        assertEquals("1", text(activity, R.id.tvHoleNo));

        // Once the service is destroyed its location client is disconnected, and a further fix
        // sends no broadcast.
        service.destroy();
        assertFalse(service.get().apiClient.isConnected());
        int sent = shadowOf(app()).getBroadcastIntents().size();
        fix(first.getTeeBoxLat(), first.getTeeBoxLng(), now + 20000);
        assertEquals(sent, shadowOf(app()).getBroadcastIntents().size());
    }

    @Test
    public void closingAValidRoundUploadsItsStops() {
        ActivityController<RangefinderActivity> controller = open();
        RangefinderActivity activity = controller.get();
        recordRound(activity);
        activity.findViewById(R.id.btnCloseRangefinder).performClick();
        idle();
        // The first close is cancelled with the negative button, so nothing is uploaded and the
        // last position stays stored.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, uploadVersion(), 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("lastRecordedLocationLat"));
        activity.findViewById(R.id.btnCloseRangefinder).performClick();
        assertEquals("Are you sure?", dialogTitle());
        // Confirming finishes the activity and uploads all 19 stops under the server's ids 1001
        // and 5001. It also sets a positive upload version and removes the stored last position.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        List<double[]> round = server.round(1001, 5001);
        assertEquals(19, round.size());
        assertEquals(39.78, round.get(0)[0], 1e-4);
        assertEquals(39.797, round.get(18)[0], 1e-4);
        assertEquals(-89.667, round.get(18)[1], 1e-4);
        assertTrue(uploadVersion() > 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("lastRecordedLocationLat"));
    }

    /**
     * Reads the course fresh from the database; an upload version of 0 means the round has not
     * been uploaded.
     */
    float uploadVersion() {
        CourseDao dao = new CourseDao(app());
        dao.open();
        float version = dao.findById(course.getCourseId()).getUploadVersion();
        dao.close();
        return version;
    }

    @Test
    public void aRoundThatFailsToUploadIsSentAtTheNextClose() throws Exception {
        RangefinderActivity activity = open().get();
        recordRound(activity);
        // With the server stopped, the upload fails and the version stays 0. The finally block
        // restarts the server even if an assertion fails, and the second finishCourse then sends
        // the same 19 stops.
        GolfServer.stop();
        try {
            RangeUtils.finishCourse(course, activity);
            assertEquals(0, uploadVersion(), 0);
        } finally {
            server = GolfServer.start();
        }
        RangeUtils.finishCourse(course, activity);
        assertTrue(uploadVersion() > 0);
        assertEquals(19, server.round(1001, 5001).size());
    }

    @Test
    public void aFixBeforeTheMapIsReadyIsRecordedOnly() {
        course = download("willow", 0);
        // Only create runs, so the map has not arrived; a fix given to the receiver is still
        // stored as the last recorded position.
        RangefinderActivity activity = build().create().get();
        Location location = new Location("gps");
        location.setLatitude(39.7821);
        location.setLongitude(-89.6494);
        location.setTime(System.currentTimeMillis());
        activity.locationReceiver.onReceive(activity, new Intent("LocationUpdateService").putExtra("location", location));
        assertEquals(39.7821f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("lastRecordedLocationLat", 0), 1e-6);
    }

    @Test
    public void aBannerShowsOnlyWhenTheSettingsAskForAds() {
        // Before MainActivity start-up has stored AndroidShowAds = 1, the banner container is
        // empty. Afterwards, a new rangefinder holds an ad view as its first child.
        assertEquals(0, ((LinearLayout) open().get().findViewById(R.id.banner_container)).getChildCount());
        MainActivityTest.start();
        ActivityController<RangefinderActivity> controller = open();
        AdView ad = (AdView) ((LinearLayout) controller.get().findViewById(R.id.banner_container)).getChildAt(0);
        View view = controller.get().getSupportFragmentManager().findFragmentById(R.id.mapRangefinderFragment).getView();
        Hole first = holes.get(0);
        Projection projection = map(controller.get(), R.id.mapRangefinderFragment).getProjection();
        // Both pins of hole 1 must project inside the map view while the banner is shown.
        for (LatLng pin : new LatLng[] {new LatLng(first.getTeeBoxLat(), first.getTeeBoxLng()),
                new LatLng(first.getGreenLat(), first.getGreenLng())}) {
            Point px = projection.toScreenLocation(pin);
            assertTrue(px.y > 0 && px.y < view.getHeight() && px.x > 0 && px.x < view.getWidth());
        }
        // Changing hole keeps the ad; destroying the activity destroys it.
        controller.get().nextHole(null);
        assertFalse(ad.isDestroyed());
        controller.destroy();
        assertTrue(ad.isDestroyed());
    }
}
