/*
 * Hosts the navigation drawer and swaps fragments into content_frame. Drawer items replace the
 * frame with a favorite-courses or settings fragment, and a fresh start places the
 * favorite-courses fragment there. On creation the activity records the version seen on first run
 * in the default SharedPreferences and seeds a review-version key from it. On each start it shows
 * a notice dialog until a stored counter passes two.
 */
package com.ralrovia.android.rangefinder;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrovia.android.rangefinder.util.RangeUtils;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * 0.0f marks both keys as unset. On a first run with versionName "2.5", FirstVersion becomes
     * 2.5f. If the package lookup fails, the key stays at 0 and the write is retried on the next
     * call.
     */
    private void storeVersionPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        float FirstVersion = preferences.getFloat("FirstVersion", 0.0f);
        if (FirstVersion == 0.0f) {
            try {
                double lastVersion = Double.parseDouble(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putFloat("FirstVersion", (float) lastVersion);
                editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
                Log.v("", e.getMessage());
            }
        }
        float LastShowReviewVersion = preferences.getFloat("NeverShowReviewVersion", 0.0f);
        // The key read here is NeverShowReviewVersion, and it is seeded once from FirstVersion.
        // The commit above is synchronous, so the first run already copies the new value, for
        // example 2.5f. While FirstVersion is still 0, this writes 0 and the key stays unset.
        if (LastShowReviewVersion == 0.0f) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            editor.putFloat("NeverShowReviewVersion", preferences.getFloat("FirstVersion", 0.0f));
            editor.commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction;

        // Both branches replace the fragment without adding to the back stack, so Back does not
        // return to the previous fragment. Any other item id only closes the drawer.
        if (id == R.id.nav_course_layout) {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, new FavoriteCoursesFragment()).commit();
        } else if (id == R.id.nav_settings_layout) {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, new SettingsFragment()).commit();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true for every item marks the tapped item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is open, Back only closes it; the activity handles Back only once the
        // drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        //noinspection deprecation
        drawer.setDrawerListener(toggle);
        // Makes the toolbar toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // After recreation the framework restores the fragment already in content_frame, so adding
        // one again would replace the restored screen.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new FavoriteCoursesFragment())
                    .commit();
        }

        // onStart calls this again, so a fresh launch runs the check twice.
        RangeUtils.checkForUpdate(this);

        storeVersionPreferences();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // No menu resource is inflated here; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning false leaves the settings action unconsumed and skips the superclass
            // handling.
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        RangeUtils.checkForUpdate(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int showOutdatedCoursesTimes = prefs.getInt("showOutdatedCoursesTimes2", 0);
        // The counter starts at 0, and the dialog shows while the stored value is at most 2.
        // Stored values 0, 1 and 2 each show it and become 1, 2 and 3, so it appears on three
        // onStart calls. Returns from the background count too, so this is not three launches.
        if (showOutdatedCoursesTimes <= 2) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            showOutdatedCoursesTimes += 1;
            editor.putInt("showOutdatedCoursesTimes2", showOutdatedCoursesTimes);
            // The new count is committed before the dialog shows, so a start left while the dialog
            // is up still counts.
            editor.commit();
            new AlertDialog.Builder(this)
                    .setTitle("See something, say something")
                    .setMessage("If you see any outdated data or unmapped course, please email us and we will map it promptly. Our email is on Settings tab. Thanks!")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The button only dismisses the dialog.
                        }
                    })
                    .show();
        }
    }

}
