/*
 * Lists the favorite courses read through CourseDao and sends the chosen course to a rangefinder,
 * simple rangefinder or course-mapping screen through a context menu. A tap on a row opens the
 * same context menu as a long press. Building that menu stores the row's course in selectedCourse,
 * which the menu handlers and getFirstTeeId then read, so the menu must be built before any of its
 * items is handled. The courses list is shared with the adapter and is refilled in place on resume
 * and after a delete. Each database read opens a new DAO and closes it right away, and a review
 * prompt may follow once the list is set up.
 */
package com.ralrovia.android.rangefinder;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrovia.android.rangefinder.data.Course;
import com.ralrovia.android.rangefinder.data.CourseAdapter;
import com.ralrovia.android.rangefinder.data.CourseDao;
import com.ralrovia.android.rangefinder.data.Hole;
import com.ralrovia.android.rangefinder.data.HoleDao;
import com.ralrovia.android.rangefinder.data.Tee;
import com.ralrovia.android.rangefinder.data.TeeDao;
import com.ralrovia.android.rangefinder.util.RangeUtils;

import java.util.List;

public class FavoriteCoursesFragment extends ListFragment {
    /**
     * The same List instance is handed to CourseAdapter and is assigned only in onActivityCreated;
     * later code clears and refills it, then calls notifyDataSetChanged so the adapter shows the
     * new rows.
     */
    private List<Course> courses;

    private CourseAdapter courseAdapter;
    private CourseDao courseDatabase;
    /**
     * Set in onCreateContextMenu from the pressed row and null until a context menu has been
     * built.
     */
    private Course selectedCourse;

    // Returns the id of the first tee whose holes all have green and tee box coordinates, or 0 if none.
    private int findMappedTeeId(int courseId)
    {
        TeeDao teeDatabase = new TeeDao(getActivity());
        teeDatabase.open();
        List<Tee> tees = teeDatabase.getTeesByCourse(courseId);
        teeDatabase.close();

        // Tees are checked in the order getTeesByCourse returns them, so the first fully mapped
        // tee wins; a tee with no holes counts as mapped because the inner loop never clears
        // isMapped.
        for (Tee tee : tees)
        {
            HoleDao holeDatabase = new HoleDao(getActivity());
            holeDatabase.open();
            List<Hole> holes = holeDatabase.findByTeeId(tee.getId());
            holeDatabase.close();
            boolean isMapped = true;
            for (Hole hole : holes)
            {
                // Any single zero coordinate marks the tee as unmapped, e.g. a hole with green
                // latitude 0 fails its tee even if its other three values are set.
                if (hole.getGreenLat() == 0 || hole.getGreenLng() == 0 || hole.getTeeBoxLat() == 0 || hole.getTeeBoxLng() == 0)
                {
                    isMapped = false;
                    break;
                }
            }
            if (isMapped)
                return tee.getId();
        }

        // Also reached when the course has no tees at all.
        return 0;
    }

    /**
     * The lookup reads selectedCourse, not courseId. A course without tees gives 0, and a toast says
     * so.
     */
    private int getFirstTeeId(int courseId)
    {
        TeeDao teeDatabase = new TeeDao(getActivity());
        teeDatabase.open();
        // toArray yields Object[], hence the cast to Tee when the first entry is returned.
        Object[] tees = teeDatabase.getTeesByCourse(selectedCourse.getCourseId()).toArray();
        teeDatabase.close();
        if (tees.length == 0) {
            Toast.makeText(getActivity(), "This course has no tees.", Toast.LENGTH_SHORT).show();
            return 0;
        }
        // The first tee in list order is returned whether or not its holes are mapped.
        return ((Tee)tees[0]).getId();
    }

    // Asks for a review unless the stored version is within 0.05 of the installed one.
    private void showReviewPrompt()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With nothing stored the default is 0, so an installed version of 1.3 gives 0 + 0.05 <=
        // 1.3 and the prompt shows.
        float neverShowReviewVersion = prefs.getFloat("NeverShowReviewVersion", 0f);
        double versionCode = 0;
        try {
            // versionName is parsed as a number; if the package lookup fails, versionCode stays 0
            // and the later test fails unless the stored value plus 0.05 is at most 0.
            versionCode = Double.parseDouble(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0 ).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("", e.getMessage());
        }

        // Example: stored 1.2 and installed 1.2 gives about 1.25 <= 1.2, false, so no prompt;
        // installed 1.3 gives 1.25 <= 1.3 and the prompt shows again.
        if (neverShowReviewVersion + 0.05 <= versionCode)
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Please leave a positive review on Google Play.");

            // Indices 0, 1 and 2 reach onClick as which; "Not now" falls to default and stores
            // nothing, so the prompt can appear on the next check.
            String[] list = new String[]{"I like the app", "Never ask me again", "Not now"};


            alert.setItems(list, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {
                        case 0: {
                            // Cases 0 and 1 both store the installed version, which silences the
                            // prompt until the version rises by at least 0.05.
                            double oldVersionCode = 0;
                            try {
                                oldVersionCode = Double.parseDouble(getActivity().getPackageManager().getPackageInfo(
                                        getActivity().getPackageName(), 0).versionName);
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                editor.putFloat("NeverShowReviewVersion", (float)oldVersionCode );
                                editor.apply();
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.v("", e.getMessage());
                            }
                            // The store intent is built and opened through RangeUtils.openStore
                            // even if saving the version failed.
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                    .setData(Uri.parse("market://details?id=com.example.android.rangefinder"));
                            RangeUtils.openStore(getActivity(), goToMarket);
                            break;
                        }
                        case 1:
                            try {
                                double oldVersionCode = Double.parseDouble(getActivity().getPackageManager().getPackageInfo(
                                        getActivity().getPackageName(), 0).versionName);
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                editor.putFloat("NeverShowReviewVersion", (float)oldVersionCode );
                                editor.apply();
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.v("", e.getMessage());
                            }
                            break;
                        default:
                            break;
                    }

                }
            });

            AlertDialog dialog = alert.create();
            dialog.show();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search button never appears.
        setHasOptionsMenu(true);

        // onResume and the delete handler replace the field with a fresh DAO, which they close
        // too.
        this.courseDatabase = new CourseDao(getActivity());
        this.courseDatabase.open();

        courses = courseDatabase.getAll();
        this.courseDatabase.close();

        courseAdapter = new CourseAdapter(getActivity(), courses);
        courseAdapter.setNotifyOnChange(true);
        setListAdapter(courseAdapter);

        // An empty list shows an informational dialog whose button only dismisses it.
        if (courses.size() == 0)
        {
            new AlertDialog.Builder(getActivity())
                    .setTitle("No Favorite Course")
                    .setMessage("You don't have favorite course, please click search icon on top right of navigation bar.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            })
                    .show();
        }

        // Registering lets both long presses and showContextMenuForChild from onListItemClick
        // reach onCreateContextMenu.
        registerForContextMenu(getListView());
        setListShown(true);

        // Runs on each onActivityCreated, so the version check repeats whenever the fragment's
        // activity is created.
        showReviewPrompt();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.range_finder) {

            // Any nonzero result blocks both rangefinder screens; returning true marks the item as
            // handled without launching anything.
            if (RangeUtils.isUpdateRequired(getActivity()) != 0) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Newer Version")
                        .setMessage("There is a newer version available, please update it first from Google Play.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        })
                        .show();

                return true;
            }

            // A fully mapped tee opens RangefinderActivity with only course and tee ids; otherwise
            // the simple screen gets the first tee plus the club house coordinates.
            int teeId = findMappedTeeId(selectedCourse.getCourseId());
            if (teeId > 0)
            {
                Intent intent = new Intent(getActivity(), RangefinderActivity.class);
                intent.putExtra("courseId", selectedCourse.getCourseId());
                intent.putExtra("teeId", teeId);
                startActivity(intent);
                return true;
            }
            else
            {
                Intent intent = new Intent(getActivity(), RangefinderSimpleActivity.class);
                teeId = getFirstTeeId(selectedCourse.getCourseId());
                // 0 means the course has no tees; getFirstTeeId has already shown the toast, so
                // nothing is launched.
                if (teeId == 0) {
                    return true;
                }
                intent.putExtra("courseId", selectedCourse.getCourseId());
                intent.putExtra("teeId", teeId);
                intent.putExtra("clubHouseLat", selectedCourse.getClubHouseLat());
                intent.putExtra("clubHouseLng", selectedCourse.getClubHouseLng());
                startActivity(intent);
                return true;
            }
        }
        else if (item.getItemId() == R.id.map_course)
        {
            Intent intent = new Intent(getActivity(), MapCourseActivity.class);
            // The mapping screen always starts from the first tee and also receives courseUid.
            int teeId = getFirstTeeId(selectedCourse.getCourseId());
            if (teeId == 0) {
                return true;
            }
            intent.putExtra("courseId", selectedCourse.getCourseId());
            intent.putExtra("courseUid", selectedCourse.getCourseUid());
            intent.putExtra("teeId", teeId);
            intent.putExtra("clubHouseLat", selectedCourse.getClubHouseLat());
            intent.putExtra("clubHouseLng", selectedCourse.getClubHouseLng());
            startActivity(intent);
            return true;
        }
        else if (item.getItemId() == R.id.delete_course) {

            // The dialog is asynchronous, so this branch returns through the super call below at
            // once and the delete runs only when Yes is pressed.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Are you sure?")
                    .setMessage("Are you sure to delete " + selectedCourse.getName() + "?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A fresh DAO deletes the course, and the shared list is reloaded in
                            // place so the adapter drops the row.
                            courseDatabase = new CourseDao(getActivity());
                            courseDatabase.open();

                            courseDatabase.delete(selectedCourse);
                            courses.clear();
                            courses.addAll(courseDatabase.getAll());
                            courseAdapter.notifyDataSetChanged();

                            courseDatabase.close();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            })
                    .show();
        }

        // Reached for the delete item and for any item id not handled above.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        Log.d("", "onCreateContextMenu: ");
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_menu_course, menu);
        // The cast relies on the menu coming from an AdapterView row, whose menu info carries the
        // row position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        selectedCourse = (Course)getListAdapter().getItem(info.position);

        // The same mapping check as the range finder item; an unmapped course relabels the map
        // entry to invite mapping.
        if (findMappedTeeId(selectedCourse.getCourseId()) <= 0)
        {
            MenuItem mapMenuItem = menu.findItem(R.id.map_course);
            mapMenuItem.setTitle("Course not mapped, map it now!");
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes every item already in the menu, so after inflation the search button is
        // the only item left.
        menu.clear();

        inflater.inflate(R.menu.search_button, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle("Example Golf GPS");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Log.d("", "onListItemClick: ");
        if(position >= 0) {
            // Opens the same context menu a long press would, so a tap reaches onCreateContextMenu
            // and sets selectedCourse.
            list.showContextMenuForChild(view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search_button){
            // onResume reloads the list when the user returns from this screen.
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onActivityCreated, so the first display reads the database
        // twice.
        courses.clear();
        courseDatabase = new CourseDao(getActivity());
        courseDatabase.open();
        courses.addAll(courseDatabase.getAll());
        courseAdapter.notifyDataSetChanged();
        courseDatabase.close();
    }



}
