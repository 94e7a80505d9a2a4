/*
 * Checks the menu that opens when a saved course is tapped in the favourites list. It covers which
 * rangefinder screen the menu opens and with what extras, and the wording it shows for mapped and
 * unmapped courses. It also covers a course with no tees, the block placed by an overdue required
 * update, and deleting a course. Each test first downloads or inserts a course, then drives the
 * menu through the helpers inherited from TestSupport.
 */
package com.ralrovia.android.rangefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.ralrovia.android.rangefinder.data.Course;
import com.ralrovia.android.rangefinder.data.CourseDao;
import com.ralrovia.android.rangefinder.data.Hole;
import com.ralrovia.android.rangefinder.data.HoleDao;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavoriteCoursesFragmentTest extends TestSupport {
    @Test
    public void rangeFinderOpensTheMappedTee() {
        // For the mapped course the menu's second item reads "Map course" and the rangefinder
        // opens on tee 2, the tee that the next test disqualifies.
        Course course = download("willow", 0);
        AlertDialog menu = tap(0);
        assertEquals("Map course", item(menu, 1));
        choose(menu, "Range finder");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RangefinderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(course.getCourseId(), started.getIntExtra("courseId", 0));
        assertEquals(2, started.getIntExtra("teeId", 0));
    }

    @Test
    public void oneUnsetCoordinateDisqualifiesATee() {
        download("willow", 0);
        HoleDao holes = new HoleDao(app());
        holes.open();
        // Index 17 is the eighteenth hole. Zeroing only its tee box longitude is enough to move
        // the choice from tee 2 to tee 1.
        Hole last = holes.findByTeeId(2).get(17);
        last.setTeeBoxLng(0);
        holes.update(last);
        holes.close();
        choose(tap(0), "Range finder");
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("teeId", 0));
    }

    @Test
    public void anUnmappedCourseOpensTheSimpleRangefinderAndOffersMapping() {
        download("meadow", 0);
        AlertDialog menu = tap(0);
        assertEquals("Course not mapped, map it now!", item(menu, 1));
        choose(menu, "Range finder");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RangefinderSimpleActivity.class.getName(), started.getComponent().getClassName());
        // The clubhouse latitude travels as a float extra and is compared within 1e-4.
        assertEquals(39.6763f, started.getFloatExtra("clubHouseLat", 0), 1e-4);
        choose(tap(0), "Course not mapped, map it now!");
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(MapCourseActivity.class.getName(), started.getComponent().getClassName());
        // The mapping screen receives the course's courseUid, 1002 for the meadow course.
        assertEquals(1002, started.getIntExtra("courseUid", 0));
    }

    @Test
    public void aCourseWithoutTeesOpensNoScreen() {
        // A course inserted directly has no tees. The rangefinder choice then reports this in a
        // toast, and neither choice starts a screen.
        CourseDao dao = new CourseDao(app());
        dao.open();
        Course course = new Course();
        course.setName("Bare Course");
        dao.insert(course);
        dao.close();
        choose(tap(0), "Range finder");
        assertEquals("This course has no tees.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        choose(tap(0), "Course not mapped, map it now!");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRequiredUpdateBlocksTheRangefinder() {
        download("willow", 0);
        AlertDialog menu = tap(0);
        // Written after the menu opens but before the choice is made, with a bundle version above
        // the stored 2.1 and a deadline one second in the past. The check therefore runs at the
        // moment of the choice.
        MainActivityTest.prefs().edit().putString("BundleVersion", "2.2").putLong("Deadline", new Date().getTime() - 1000).commit();
        choose(menu, "Range finder");
        assertEquals("Newer Version", dialogTitle());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenRemovesTheCourse() {
        download("willow", 0);
        choose(tap(0), "Delete");
        assertEquals("Are you sure?", dialogTitle());
        // The positive button confirms the deletion; once the main looper has run, the list
        // adapter is empty.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ListView list = main.findViewById(android.R.id.list);
        assertEquals(0, list.getAdapter().getCount());
    }
}
