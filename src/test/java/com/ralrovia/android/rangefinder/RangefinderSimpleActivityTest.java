/*
 * Drives RangefinderSimpleActivity on the "meadow" course fetched from the test server: the hole
 * header, the crosshair distance before and after a GPS fix and after a map drag, hole paging with
 * wrap-around, the metre setting, and the stop of LocationUpdateService on destroy. The steps must
 * keep their order: the fix comes before the drag so a player position exists, and the preference
 * is committed before nextHole so the redraw reads it.
 */
package com.ralrovia.android.rangefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.ralrovia.android.rangefinder.data.Course;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RangefinderSimpleActivityTest extends TestSupport {
    @Test
    public void measuresFromThePlayerToTheCrosshair() {
        grantLocation();
        Course course = download("meadow", 0);
        Intent intent = new Intent(app(), RangefinderSimpleActivity.class).putExtra("courseId", course.getCourseId())
                .putExtra("teeId", 1).putExtra("clubHouseLat", course.getClubHouseLat())
                .putExtra("clubHouseLng", course.getClubHouseLng());
        // setup() runs the whole start-up lifecycle, and idle() then delivers posted work and
        // AsyncTask results before anything is read.
        ActivityController<RangefinderSimpleActivity> controller = Robolectric.buildActivity(RangefinderSimpleActivity.class, intent).setup();
        idle();
        RangefinderSimpleActivity activity = controller.get();
        assertEquals("1", RangefinderActivityTest.text(activity, R.id.tvHoleNo));
        assertEquals("P 4", RangefinderActivityTest.text(activity, R.id.tvHolePar));
        assertEquals("362", RangefinderActivityTest.text(activity, R.id.tvHoleDistance));
        assertEquals("Waiting for your position", RangefinderActivityTest.text(activity, R.id.tvCrosshairDistance));

        RangefinderActivityTest.startService(activity);
        // The fix is 0.001° north of the clubhouse, about 111 m or 122 yards.
        Location player = fix(course.getClubHouseLat() + 0.001, course.getClubHouseLng(), System.currentTimeMillis());
        // The expected figure comes from the same yards helper, so this checks that the label
        // follows the player and the clubhouse point, not the distance formula.
        assertEquals(Integer.toString(RangefinderActivityTest.yards(player.getLatitude(), player.getLongitude(),
                course.getClubHouseLat(), course.getClubHouseLng())), RangefinderActivityTest.text(activity, R.id.tvCrosshairDistance));

        View map = activity.getSupportFragmentManager().findFragmentById(R.id.mapSimpleFragment).getView();
        // The drag goes 60 px down the screen, which pans the camera north, as the latitude check
        // below asserts.
        touch(map, MotionEvent.ACTION_DOWN, 160, 200);
        touch(map, MotionEvent.ACTION_MOVE, 160, 260);
        touch(map, MotionEvent.ACTION_UP, 160, 260);
        LatLng centre = RangefinderActivityTest.map(activity, R.id.mapSimpleFragment).getCameraPosition().target;
        assertTrue(centre.latitude > course.getClubHouseLat() + 1e-4);
        // After the drag, the label measures to the new camera target, not to the clubhouse.
        assertEquals(Integer.toString(RangefinderActivityTest.yards(player.getLatitude(), player.getLongitude(),
                centre.latitude, centre.longitude)), RangefinderActivityTest.text(activity, R.id.tvCrosshairDistance));

        activity.nextHole(null);
        assertEquals("2", RangefinderActivityTest.text(activity, R.id.tvHoleNo));
        // Going back twice from hole 2 passes hole 1 and wraps to 18.
        activity.prevHole(null);
        activity.prevHole(null);
        assertEquals("18", RangefinderActivityTest.text(activity, R.id.tvHoleNo));

        // commit() writes at once, so the nextHole redraw already sees metres.
        MainActivityTest.prefs().edit().putBoolean("UseMeter", true).commit();
        activity.nextHole(null);
        // The next hole wraps from 18 to 1, whose 362 yards × 0.9144 = 331.0 m.
        assertEquals("331", RangefinderActivityTest.text(activity, R.id.tvHoleDistance));

        // Destroying the activity must stop the service that startService began; the shadow
        // records the stop intent.
        controller.destroy();
        assertEquals(LocationUpdateService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
