/*
 * Maps every hole of an unmapped course through MapCourseActivity with simulated map taps. It then
 * checks that the course now counts as mapped: the menu offers "Map course", and the range finder
 * opens RangefinderActivity at hole 1.
 */
package com.ralrovia.android.rangefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ralrovia.android.rangefinder.data.Course;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapCourseActivityTest extends TestSupport {
    /**
     * A tap is a down and an up at the same pixel, which the map view turns into a map click.
     */
    static void tapMap(View map, float x, float y) {
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void mappingEveryHoleMakesTheCourseMapped() {
        download("meadow", 0);
        choose(tap(0), "Course not mapped, map it now!");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built from the intent the menu started, so the activity gets the real course id, tee id
        // and clubhouse extras.
        MapCourseActivity mapping = Robolectric.buildActivity(MapCourseActivity.class, intent).setup().get();
        idle();
        View map = mapping.getSupportFragmentManager().findFragmentById(R.id.mapCourseFragment).getView();
        // The tee box is always tapped at pixel 100,300, and the green at a pixel shifted right by
        // the hole number, so each hole gets a distinct green. saveHole advances to the next hole,
        // which is why the title reads Hole 1 to Hole 18 in turn.
        for (int hole = 1; hole <= 18; hole++) {
            assertEquals("Hole " + hole, RangefinderActivityTest.text(mapping, R.id.tvMapHoleNo));
            assertEquals("Tap the tee box", RangefinderActivityTest.text(mapping, R.id.tvMapStep));
            tapMap(map, 100, 300);
            assertEquals("Tap the green", RangefinderActivityTest.text(mapping, R.id.tvMapStep));
            tapMap(map, 120 + hole, 100);
            assertEquals("Save, or tap to start again", RangefinderActivityTest.text(mapping, R.id.tvMapStep));
            mapping.saveHole(null);
        }
        AlertDialog menu = tap(0);
        assertEquals("Map course", item(menu, 1));
        choose(menu, "Range finder");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RangefinderActivity.class.getName(), started.getComponent().getClassName());
        RangefinderActivity rangefinder = Robolectric.buildActivity(RangefinderActivity.class, started).setup().get();
        idle();
        assertEquals("1", RangefinderActivityTest.text(rangefinder, R.id.tvHoleNo));
        // No target has been placed yet, so the green distance label is hidden.
        assertEquals(View.INVISIBLE, rangefinder.findViewById(R.id.tvGreenDistance).getVisibility());
    }
}
