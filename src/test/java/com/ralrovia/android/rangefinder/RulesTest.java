/*
 * Checks RangeUtils rules and RangefinderActivity.isBetterLocation against a bare Robolectric
 * Activity, whose default SharedPreferences hold the settings and saved state the rules read and
 * write. Helpers build Stop lists spread evenly over time, read back the stops StopDao holds for a
 * course, and make Locations carrying only the fields a rule reads. In the recording test, each
 * call updates the last recorded point, so its steps only hold in the order written.
 */
package com.ralrovia.android.rangefinder;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.ralrovia.android.rangefinder.data.Course;
import com.ralrovia.android.rangefinder.data.Stop;
import com.ralrovia.android.rangefinder.data.StopDao;
import com.ralrovia.android.rangefinder.util.RangeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the jobs rest on. */
public class RulesTest extends TestSupport {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Spreads count stops evenly from time 0 to minutes: stops(18, 61) puts the last at 61 × 60000
     * = 3,660,000 ms. count must be at least 2, or the long division by count - 1 throws.
     */
    static List<Stop> stops(int count, long minutes) {
        List<Stop> stops = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Stop stop = new Stop();
            stop.setStopDateTime(new Date(i * minutes * 60000 / (count - 1)));
            stops.add(stop);
        }
        return stops;
    }

    @Test
    public void aValidRoundHasEighteenStopsOverMoreThanAnHour() {
        // More than an hour is strict: 61 minutes passes, 60 fails, and 17 stops fail even over
        // two hours.
        assertTrue(RangeUtils.isValidRound(stops(18, 61)));
        assertFalse(RangeUtils.isValidRound(stops(17, 120)));
        assertFalse(RangeUtils.isValidRound(stops(18, 60)));
    }

    @Test
    public void anUpdateIsRequiredOnlyForANewerVersionPastItsDeadline() {
        // With a 2.2 bundle, the deadline decides: 0 while it lies ahead, 1 once passed; a 2.1
        // bundle never counts as newer, whatever the deadline.
        prefs().edit().putString("BundleVersion", "2.2").putLong("Deadline", new Date().getTime() + 60000).commit();
        assertEquals(0, RangeUtils.isUpdateRequired(activity));
        prefs().edit().putLong("Deadline", new Date().getTime() - 60000).commit();
        assertEquals(1, RangeUtils.isUpdateRequired(activity));
        prefs().edit().putString("BundleVersion", "2.1").commit();
        assertEquals(0, RangeUtils.isUpdateRequired(activity));
    }

    List<Stop> recorded(Course course) {
        StopDao dao = new StopDao(activity);
        dao.open();
        List<Stop> stops = dao.findRecentByCourse(course.getCourseUid(), 0);
        dao.close();
        return stops;
    }

    /**
     * The longitude is fixed, so distances come from latitude alone: 0.0001° is about 11 m.
     */
    Location at(double lat, long time) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(-89.65);
        location.setTime(time);
        return location;
    }

    @Test
    public void recordingKeepsAStopOnlyPastTheDistanceAndTimeThresholds() {
        Course course = new Course();
        course.setCourseUid(1001);
        // t0 is an hour back, so every fix time below lies in the past.
        long t0 = new Date().getTime() - 3600000;
        RangeUtils.recordLocation(at(39.7800, t0), course, activity);
        assertEquals(1, recorded(course).size());
        // 11 m is under the default distance threshold, so nothing is stored and the last recorded
        // point stays at 39.7800.
        RangeUtils.recordLocation(at(39.7801, t0 + 120000), course, activity); // 11 m: not moved
        assertEquals(39.7800f, prefs().getFloat("lastRecordedLocationLat", 0), 1e-6);
        // A move of 0.001° (about 111 m), 130 s after the last point, stores a stop carrying the
        // previous point's latitude and time (39.7800, t0) and the course uid as its course id.
        RangeUtils.recordLocation(at(39.7810, t0 + 130000), course, activity); // moved, 130 s after the last
        List<Stop> stops = recorded(course);
        assertEquals(2, stops.size());
        assertEquals(39.7800f, stops.get(1).getStopLat(), 1e-6);
        assertEquals(t0, stops.get(1).getStopDateTime().getTime());
        assertEquals(1001, stops.get(1).getCourseId());
        // A move 20 s after the last point stores no stop, yet still becomes the last recorded
        // point, as the check below shows.
        RangeUtils.recordLocation(at(39.7820, t0 + 150000), course, activity); // moved, 20 s after the last
        assertEquals(2, recorded(course).size());
        assertEquals(39.7820f, prefs().getFloat("lastRecordedLocationLat", 0), 1e-6);
        // Raising MinRecordGPSDistance to 200 makes the next 111 m move, 150 s later, too short to
        // store.
        prefs().edit().putInt("MinRecordGPSDistance", 200).commit();
        RangeUtils.recordLocation(at(39.7830, t0 + 300000), course, activity); // 111 m, under the setting
        assertEquals(2, recorded(course).size());
    }

    @Test
    public void theGreenSequenceExpires() {
        assertEquals(-1, RangeUtils.getGreenSequence(activity));
        RangeUtils.saveGreenSequence(activity, 5);
        assertEquals(5, RangeUtils.getGreenSequence(activity));
        // A stamp already in the past makes the saved sequence read as -1 again.
        prefs().edit().putLong("greenSequenceTimeStamp", new Date().getTime() - 1).commit();
        assertEquals(-1, RangeUtils.getGreenSequence(activity));
    }

    @Test
    public void addressesSkipEmptyAndNullParts() {
        // Blank parts, the text "null" in any case, and null are all skipped, and the rest are
        // joined with ", "; when none is left the result is "No address".
        assertEquals("Springfield, IL", RangeUtils.formatAddress(" ", "null", "Springfield", null, "IL"));
        assertEquals("No address", RangeUtils.formatAddress(null, "", "NULL", " ", null));
    }

    static Location fix(long time, float accuracy, String provider) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void aBetterLocationIsNewerOrMoreAccurate() {
        // Built with new, so no lifecycle method of the activity has run.
        RangefinderActivity rangefinder = new RangefinderActivity();
        Location current = fix(100000, 20, "gps");
        assertTrue(rangefinder.isBetterLocation(current, null));
        // Against a current fix at 100 s, 20 m: 6 s newer always wins, even at 500 m from another
        // provider, and 6 s older always loses, even at 1 m; 1 s older wins only if more accurate.
        assertTrue(rangefinder.isBetterLocation(fix(106000, 500, "net"), current));
        assertFalse(rangefinder.isBetterLocation(fix(94000, 1, "gps"), current));
        assertTrue(rangefinder.isBetterLocation(fix(99000, 10, "gps"), current));
        assertFalse(rangefinder.isBetterLocation(fix(99000, 20, "gps"), current));
        // Within a second newer, 5 m worse wins from any provider, 80 m worse wins only from the
        // same provider, and 280 m worse loses.
        assertTrue(rangefinder.isBetterLocation(fix(101000, 25, "net"), current));
        assertTrue(rangefinder.isBetterLocation(fix(101000, 100, "gps"), current));
        assertFalse(rangefinder.isBetterLocation(fix(101000, 100, "net"), current));
        assertFalse(rangefinder.isBetterLocation(fix(101000, 300, "gps"), current));
    }
}
