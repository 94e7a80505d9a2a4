/*
 * Exercises the main screen under Robolectric. It covers start-up side effects (notification
 * channel, action bar, favourites fragment, stored version numbers and the feedback dialog) and
 * the update check with its hourly limit. It also covers the navigation drawer and back handling,
 * the favourites list, the review prompt and the settings list. start, prefs and shown are shared
 * with the other test classes, which call them as MainActivityTest.start() and
 * MainActivityTest.prefs().
 */
package com.ralrovia.android.rangefinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrovia.android.rangefinder.util.RangeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends TestSupport {
    /**
     * Builds a fresh MainActivity through create, start and resume, then drains main-thread work
     * so that start-up dialogs and preference writes are in place.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Counts dialogs with the given title over the whole test, including dismissed ones, so
     * repeated starts add up.
     */
    static long shown(String title) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> title.equals(titleOf(d))).count();
    }

    @Test
    public void startOpensFavouritesAndStoresVersions() {
        MainActivity activity = start();
        assertNotNull(app().getSystemService(NotificationManager.class).getNotificationChannel("gpsUpdateChannel"));
        assertNotNull(activity.getSupportActionBar());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("Favorite Courses", nav.getMenu().findItem(R.id.nav_course_layout).getTitle());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoriteCoursesFragment);
        // Both version keys receive 2.1 on the first start.
        assertEquals(2.1f, prefs().getFloat("FirstVersion", 0), 0);
        assertEquals(2.1f, prefs().getFloat("NeverShowReviewVersion", 0), 0);
        // This makes four starts in all but only three feedback dialogs, so one of the starts goes
        // without it.
        start();
        start();
        start();
        assertEquals(3, shown("See something, say something"));
    }

    @Test
    public void updateCheckStoresTheServerSettings() throws Exception {
        start();
        SharedPreferences prefs = prefs();
        assertEquals("2.1", prefs.getString("BundleVersion", null));
        // The stored deadline is the server's date string as epoch milliseconds, parsed here in
        // the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2027-06-30 00:00:00").getTime(), prefs.getLong("Deadline", 0));
        // The time of the last check must fall within the past minute.
        assertTrue(new Date().getTime() - prefs.getLong("LastCheckDate", 0) < 60000);
        assertEquals(20, prefs.getInt("MinRecordGPSDistance", 0));
        assertEquals(30, prefs.getInt("MinRecordGPSTime", 0));
        assertEquals(1, prefs.getInt("AndroidShowAds", 0));
    }

    @Test
    public void updateCheckRunsAtMostHourly() {
        MainActivity activity = start();
        // 59 minutes ago is inside the hour, so no check runs and the marker value 7 survives. At
        // 61 minutes the check runs and the server's 1 replaces it.
        prefs().edit().putInt("AndroidShowAds", 7).putLong("LastCheckDate", new Date().getTime() - 59 * 60000).commit();
        RangeUtils.checkForUpdate(activity);
        idle();
        assertEquals(7, prefs().getInt("AndroidShowAds", 0));
        prefs().edit().putLong("LastCheckDate", new Date().getTime() - 61 * 60000).commit();
        RangeUtils.checkForUpdate(activity);
        idle();
        assertEquals(1, prefs().getInt("AndroidShowAds", 0));
    }

    @Test
    public void drawerReplacesTheContentAndBackClosesIt() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings_layout));
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_course_layout));
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoriteCoursesFragment);
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer and must not finish the activity.
        activity.onBackPressed();
        settle();
        drawer.computeScroll(); // the frame that ends the closing slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // A second back, now with the drawer closed, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouritesListTheSavedCoursesOrSayThereAreNone() {
        start();
        // With no saved course, a "No Favorite Course" dialog appears. After a download and a
        // fresh start the count stays at 1, so the dialog is not shown while a course exists.
        assertEquals(1, shown("No Favorite Course"));
        download("willow", 0);
        MainActivity activity = start();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        TextView address = list.getAdapter().getView(0, null, list).findViewById(R.id.address);
        // The address line joins city, state, postcode and country.
        assertEquals("Springfield, IL, 62704, USA", address.getText().toString());
        assertEquals(1, shown("No Favorite Course"));
    }

    @Test
    public void reviewPromptShowsAfterAVersionStepOfFiveHundredths() {
        // A stored 2.06 against the current 2.1 is a step of 0.04, below five hundredths, so no
        // prompt appears; a stored 2.05 gives a step of 0.05 and the prompt appears.
        prefs().edit().putFloat("NeverShowReviewVersion", 2.06f).putFloat("FirstVersion", 2.0f).commit();
        start();
        assertEquals(0, shown("Please leave a positive review on Google Play."));
        prefs().edit().putFloat("NeverShowReviewVersion", 2.05f).commit();
        MainActivity activity = start();
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> "Please leave a positive review on Google Play.".equals(titleOf(d))).findFirst().get();
        // Three items. Index 2 leaves the stored version alone; index 0 records 2.1 and opens the
        // store page; index 1 records 2.1 and opens nothing.
        assertEquals(3, shadowOf(prompt).getItems().length);
        shadowOf(prompt).clickOnItem(2);
        idle();
        assertEquals(2.05f, prefs().getFloat("NeverShowReviewVersion", 0), 0);
        shadowOf(prompt).clickOnItem(0);
        idle();
        assertEquals(2.1f, prefs().getFloat("NeverShowReviewVersion", 0), 0);
        assertEquals("market://details?id=com.example.android.rangefinder",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity fail when no activity matches the intent,
        // which the prompt reports in a toast.
        shadowOf(app()).checkActivities(true);
        shadowOf(prompt).clickOnItem(0);
        assertEquals("There is no app store installed.", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).checkActivities(false);
        // Resetting to 2.05 lets item 1's write of 2.1 be seen.
        prefs().edit().putFloat("NeverShowReviewVersion", 2.05f).commit();
        shadowOf(prompt).clickOnItem(1);
        idle();
        assertEquals(2.1f, prefs().getFloat("NeverShowReviewVersion", 0), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsFlipYardAndMeter() {
        MainActivity activity = start();
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings_layout));
        activity.getFragmentManager().executePendingTransactions();
        ListView list = activity.findViewById(R.id.setting_list);
        // Six rows, of which row 5 is the unit switch. Yard mode gives a yard factor of 1.09361
        // and a meter factor of 1. A tap sets UseMeter, and the factors become 1 and 0.9144027,
        // which is 1 / 1.09361.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Yard/Meter: Yard (tap to change)", list.getAdapter().getItem(5));
        assertEquals(1.09361f, RangeUtils.getYardFactor(activity), 0);
        assertEquals(1f, RangeUtils.getMeterFactor(activity), 0);
        list.performItemClick(null, 5, 5);
        assertEquals("Yard/Meter: Meter (tap to change)", list.getAdapter().getItem(5));
        assertTrue(prefs().getBoolean("UseMeter", false));
        assertEquals(1f, RangeUtils.getYardFactor(activity), 0);
        assertEquals(0.9144027f, RangeUtils.getMeterFactor(activity), 0);
        // Row 0 opens a store page and row 3 a mail chooser. Row 1 is a store link as well, which
        // fails with a toast once checkActivities is on.
        list.performItemClick(null, 0, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.android.golfhandicap", store.getDataString());
        list.performItemClick(null, 3, 3);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        shadowOf(app()).checkActivities(true);
        list.performItemClick(null, 1, 1);
        assertEquals("There is no app store installed.", ShadowToast.getTextOfLatestToast());
    }
}
