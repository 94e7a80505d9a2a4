package com.ralrovia.android.rangefinder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.MenuItem;
import android.widget.ListView;

import com.ralrovia.android.rangefinder.data.Course;
import java.time.Duration;
import com.ralrovia.android.rangefinder.data.CourseDao;

import example.golfapi.GolfServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app in Robolectric against the server stand-in; AsyncTasks run inline, their results on idle. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    static GolfServer server;

    /** In each test, once the host has put in its TLS provider, so that the server's TLS is that one too. */
    @Before
    public void startServer() throws Exception {
        server = GolfServer.start();
    }

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for two seconds of clock, so that animations end. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static String titleOf(Dialog dialog) {
        return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getTitle()) : null;
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogTitle() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A fix on the device's GPS, as the fused provider reports it. */
    static Location fix(double lat, double lng, long time) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // past the request's interval
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(time);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
        return location;
    }

    /** SearchActivity after a keyword search. */
    static ActivityController<SearchActivity> search(String keywords) {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, keywords));
        idle();
        return controller;
    }

    /** Downloads the search result at this position, as a tap on it does, and returns the stored course. */
    static Course download(String keywords, int position) {
        ListView list = search(keywords).get().findViewById(R.id.list);
        Course found = (Course) list.getAdapter().getItem(position);
        list.performItemClick(null, position, position);
        idle();
        CourseDao dao = new CourseDao(app());
        dao.open();
        Course course = dao.findByUid(Integer.toString(found.getCourseId()));
        dao.close();
        return course;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    MainActivity main;

    /** Taps the saved course at this position; the menu opens as a dialog of its items. */
    AlertDialog tap(int position) {
        main = MainActivityTest.start();
        ListView list = main.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return dialog();
    }

    static String item(AlertDialog menu, int position) {
        return ((MenuItem) shadowOf(menu).getAdapter().getItem(position)).getTitle().toString();
    }

    static void choose(AlertDialog menu, String item) {
        for (int i = 0; i < shadowOf(menu).getAdapter().getCount(); i++) {
            if (item.equals(item(menu, i))) {
                shadowOf(menu).clickOnItem(i);
                idle();
                return;
            }
        }
        fail(item + " not in the menu");
    }
}
