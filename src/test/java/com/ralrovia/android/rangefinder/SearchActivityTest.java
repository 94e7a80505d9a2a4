/*
 * Runs SearchActivity against the test golf server through TestSupport's search and download
 * helpers. A keyword search fills the results ListView with Course items, the location button
 * searches from one fix, and tapping a result stores the course with its tees and holes through
 * the DAOs. An AlertDialog reports each outcome, and tests read the title of the latest one, so
 * each check sees the dialog shown last. The server is started before each test; the last test
 * stops it and restarts it in finally, so the static server field points at a live one.
 */
package com.ralrovia.android.rangefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;

import com.ralrovia.android.rangefinder.data.Course;
import com.ralrovia.android.rangefinder.data.CourseAdapter;
import com.ralrovia.android.rangefinder.data.CourseDao;
import com.ralrovia.android.rangefinder.data.Hole;
import com.ralrovia.android.rangefinder.data.HoleDao;
import com.ralrovia.android.rangefinder.data.Tee;
import com.ralrovia.android.rangefinder.data.TeeDao;

import example.golfapi.GolfServer;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SearchActivityTest extends TestSupport {
    static ListView results(SearchActivity activity) {
        return activity.findViewById(R.id.list);
    }

    static String name(ListView list, int position) {
        // Adapter items must be Course objects, or the cast throws.
        return ((Course) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void keywordSearchListsTheMatchingCourses() {
        ListView list = results(search("SPRINGFIELD").get());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Willow Creek Golf Club", name(list, 0));
        assertEquals("Lincoln Greens Golf Course", name(list, 1));
    }

    @Test
    public void anEmptySearchSaysNothingWasFound() {
        // No match leaves the list with no adapter at all, not an empty one, and shows a "Nothing"
        // dialog.
        ListView list = results(search("no such course").get());
        assertNull(list.getAdapter());
        assertEquals("Nothing", dialogTitle());
    }

    @Test
    public void locationButtonListsTheCoursesNearOneFix() {
        grantLocation();
        SearchActivity activity = search("peoria").get();
        // idle() lets the keyword search finish, so the location results replace it rather than
        // being overwritten by it.
        idle();
        activity.findViewById(R.id.fabmylocation).performClick();
        // The helper first idles six seconds past the request interval, then reports one GPS fix.
        fix(39.6770, -89.7040, System.currentTimeMillis());
        ListView list = results(activity);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Meadow Lakes Golf Course", name(list, 0));
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // After that single fix, the activity has no location listener left registered.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void downloadStoresTheCourseWithItsTeesAndDecodedHoles() {
        Course course = download("willow", 0);
        assertEquals("Willow Creek Golf Club", course.getName());
        // Stored as a float, so the check allows 1e-4.
        assertEquals(39.7812f, course.getClubHouseLat(), 1e-4);
        TeeDao tees = new TeeDao(app());
        tees.open();
        List<Tee> list = tees.getTeesByCourse(course.getCourseId());
        tees.close();
        assertEquals(2, list.size());
        assertEquals("Blue", list.get(0).getColor());
        assertEquals(6920, list.get(0).getYardage());
        assertEquals(5001, list.get(0).getTeeUid());
        HoleDao holes = new HoleDao(app());
        holes.open();
        // Holes are looked up by the tee's local id, not by its server uid 5001.
        List<Hole> blue = holes.findByTeeId(list.get(0).getId());
        holes.close();
        assertEquals(18, blue.size());
        assertEquals(39.785069f, blue.get(0).getGreenLat(), 1e-4);
        assertEquals(-89.649407f, blue.get(0).getTeeBoxLng(), 1e-4);
        assertEquals("Success", dialogTitle());

        // Downloading the same course again shows "Already downloaded" instead of "Success".
        download("willow", 0);
        assertEquals("Already downloaded", dialogTitle());
    }

    @Test
    public void anUnknownCourseIdStoresNothing() {
        SearchActivity activity = search("willow").get();
        Course unknown = new Course();
        unknown.setCourseId(4242);
        // Swaps in an adapter holding a course id the server does not know, so the tap asks the
        // server for it.
        results(activity).setAdapter(new CourseAdapter(activity, Collections.singletonList(unknown)));
        results(activity).performItemClick(null, 0, 0);
        idle();
        assertEquals("Download failed", dialogTitle());
        CourseDao dao = new CourseDao(app());
        dao.open();
        // A failed download leaves the course table empty.
        assertTrue(dao.getAll().isEmpty());
        dao.close();
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesTheAppAsItWas() throws Exception {
        // With no server, the search sets no adapter and starting MainActivity stores no
        // BundleVersion.
        GolfServer.stop();
        try {
            assertNull(results(search("willow").get()).getAdapter());
            MainActivityTest.start();
            assertNull(MainActivityTest.prefs().getString("BundleVersion", null));
        } finally {
            server = GolfServer.start();
        }
    }
}
