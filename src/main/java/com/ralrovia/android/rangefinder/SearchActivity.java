/*
 * Lets the user find golf courses through a remote service, by keyword or by current position, and
 * download a chosen course with its tees and holes into local storage. A search intent or a
 * location fix starts a background task that fetches JSON and parses it into the shared courses
 * list. On the main thread the list is bound to the ListView and a none-found or too-many message
 * may follow. Tapping a course not yet stored starts a download task that saves the course, then
 * each tee, then each tee's holes. The location client is built in onCreate, connected in onStart
 * and disconnected in onStop.
 */
package com.ralrovia.android.rangefinder;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ralrovia.android.rangefinder.data.Course;
import com.ralrovia.android.rangefinder.data.CourseAdapter;
import com.ralrovia.android.rangefinder.data.CourseDao;
import com.ralrovia.android.rangefinder.data.Hole;
import com.ralrovia.android.rangefinder.data.HoleDao;
import com.ralrovia.android.rangefinder.data.Tee;
import com.ralrovia.android.rangefinder.data.TeeDao;
import com.ralrovia.android.rangefinder.util.ChecksumUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own callback for connection events and location fixes, so both the client built in
 * buildGoogleApiClient and the location request report back to this instance.
 */
public class SearchActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Set in onDestroy and checked by each task's result handler, so results that arrive after the
     * activity is gone skip touching its views or showing dialogs.
     */
    volatile boolean destroyed = false;
    ListView courseList;
    private CourseAdapter courseAdapter;
    /**
     * Replaced by parseCourses on a task's worker thread and read by the result handlers and
     * showResultMessage; it stays null until the first parse creates a list.
     */
    private List<Course> courses;
    protected Location lastLocation;
    protected GoogleApiClient apiClient;
    protected LocationRequest locationRequest;
    protected String lastUpdateTime;
    /**
     * Boxed, so onCreate assigns false before onConnected can unbox it; the floating button sets
     * it true, and onConnected starts updates only while it is true.
     */
    protected Boolean pendingLocationRequest;

    /**
     * Builds a fresh list from a JSON array of course summaries, reading id, name, city, state or
     * province, country and zip from each element. The new list is assigned before the loop, so a
     * malformed element leaves courses holding only the entries before it, while text that isn't a
     * JSON array leaves courses at its previous value. JSON errors are only printed.
     */
    private void parseCourses(String response)
    {
        try {
            JSONArray coursesJSON = new JSONArray(response);
            courses = new ArrayList<Course>();
            for (int i = 0; i < coursesJSON.length(); i++) {
                JSONObject courseJSON = coursesJSON.getJSONObject(i);
                Course course = new Course();
                course.setCourseId(courseJSON.getInt("CourseId"));
                course.setName(courseJSON.getString("Name"));
                course.setCity(courseJSON.getString("City"));
                course.setState(courseJSON.getString("StateOrProvince"));
                course.setCountry(courseJSON.getString("Country"));
                course.setZip(courseJSON.getString("Zip"));
                courses.add(course);
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
    }

    /**
     * Only ACTION_SEARCH intents start a search; the query extra goes to a SearchCoursesTask,
     * which does the network work off the main thread.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            SearchActivity.SearchCoursesTask searchCoursesTask = new SearchCoursesTask();
            searchCoursesTask.execute(query);
        }
    }

    /**
     * Runs on the main thread after a fetch and returns early while the activity is finishing. An
     * empty list shows a nothing-found dialog and 75 or more courses a refine-your-search dialog;
     * 1 to 74 results show no dialog, since the list itself shows them. Both dialogs' buttons only
     * dismiss.
     */
    private void showResultMessage() {
        if (isFinishing()) {
            return;
        }
        if (courses.size() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle("Nothing")
                    .setMessage("Sorry, nothing found.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } else if (courses.size() >= 75){
            new AlertDialog.Builder(this)
                    .setTitle("Too Many")
                    .setMessage("More than " + Integer.toString(75) + " courses found, refine your search.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once; when the connection returns, onConnected restarts updates if a
        // location request is pending.
        Log.i("searchcourse", "Connection suspended");
        apiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix is used: updates are removed as soon as it arrives, and its
        // coordinates become the nearby-search query. A fix at 40.5, -74.25 produces
        // lat=40.5&lng=-74.25.
        lastLocation = location;
        lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        stopLocationUpdates();

        String params = "lat=" + Double.toString(location.getLatitude()) + "&lng=" + Double.toString(location.getLongitude());
        NearbyCoursesTask nearbyCoursesTask = new NearbyCoursesTask();
        nearbyCoursesTask.execute(params);
    }

    /**
     * Runs a nearby-course fetch on a worker thread and hands the parsed list to the main thread;
     * doInBackground always returns null, so the Double result carries nothing.
     */
    private class NearbyCoursesTask extends AsyncTask<String, Integer,  Double> {

        protected Double doInBackground(String... params) {
            String locationParams = params[0];
            fetchNearbyCourses(locationParams);
            return null;
        }

        /**
         * Appends the location parameters to the service URL and allows 15 seconds each to connect
         * and to read. Response lines are joined without their line breaks, which JSON does not
         * need, before parsing. An IOException, including an HTTP error status that getInputStream
         * raises, is printed and leaves courses unchanged.
         */
        public void fetchNearbyCourses(String locationParams)
        {
            HttpURLConnection conn = null;
            try {
                URL urlObj = new URL("https://api.golfcourses.example/scorebook/api/gpscourses?" + locationParams);
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder jsonStringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    jsonStringBuilder.append(line);
                }
                inputStream.close();

                parseCourses(jsonStringBuilder.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns early if the activity was destroyed. A new adapter is set only when the list has
         * entries, so an empty result keeps the previously set adapter; the count message follows
         * either way. Any exception raised here is logged instead of reaching the main thread.
         */
        protected void showNearbyResults(Double result)
        {
            try {
                super.onPostExecute(result);
                if (destroyed) {
                    return;
                }
                if (courses != null && courses.size() > 0) {
                    courseAdapter = new CourseAdapter(SearchActivity.this, courses);
                    if (courseAdapter != null) {
                        // Connect the courseAdapter to your list view
                        courseList.setAdapter(courseAdapter);
                    }
                }
                showResultMessage();
            } catch (Exception ex) {
                Log.d("searchcourse", "onPostExecute: Exception");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Progress values are passed to publishNearbyProgress, whose body takes no action.
            publishNearbyProgress(values);
        }

        protected void publishNearbyProgress(Integer... values) {

        }

        @Override
        protected void onPostExecute(Double result) {
            showNearbyResults(result);
        }
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i("searchcourse", "Connected to GoogleApiClient");
        // Starts updates only if the floating button was pressed; connecting by itself requests no
        // location.
        if (pendingLocationRequest) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logs the error code; nothing retries here, though onStart connects again the next
        // time the activity starts.
        Log.i("searchcourse", "Connection failed: ConnectionResult.getErrorCode() = " +
                result.getErrorCode());
    }

    /**
     * Follows the same fetch, parse and display flow as NearbyCoursesTask, but sends the keywords
     * in a POST body instead of in the URL.
     */
    private class SearchCoursesTask extends AsyncTask<String, Integer,  Double> {

        protected Double doInBackground(String... params) {
            String keywords = params[0];
            fetchSearchResults(keywords);
            return null;
        }

        /**
         * The keywords are form-encoded into a single Keywords parameter, so a query of pine
         * valley is sent as Keywords=pine%20valley in the body.
         */
        public void fetchSearchResults(String keywords)
        {
            HttpURLConnection conn = null;
            try {
                URL urlObj = new URL("https://api.golfcourses.example/scorebook/api/gpscourses");
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestProperty("User-Agent", "");
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("Keywords", keywords);
                String query = builder.build().getEncodedQuery();

                // Asking for the output stream opens the connection, so the later connect call has
                // no further effect; the body has to be written and the writer closed before
                // getInputStream reads the response.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();

                conn.connect();

                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder jsonStringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    jsonStringBuilder.append(line);
                }
                inputStream.close();

                parseCourses(jsonStringBuilder.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            publishSearchProgress(values);
        }

        protected void publishSearchProgress(Integer... values) {

        }

        @Override
        protected void onPostExecute(Double result) {
            showSearchResults(result);
        }

        /**
         * Same handling as the nearby results: returns early once destroyed, binds the list only
         * when it has entries, then shows the count message, logging any exception.
         */
        protected void showSearchResults(Double result)
        {
            try {
                super.onPostExecute(result);
                if (destroyed) {
                    return;
                }
                if (courses != null && courses.size() > 0) {
                    courseAdapter = new CourseAdapter(SearchActivity.this, courses);
                    if (courseAdapter != null) {
                        // Connect the courseAdapter to your list view
                        courseList.setAdapter(courseAdapter);
                    }
                }
                showResultMessage();
            } catch (Exception ex) {
                Log.d("searchcourse", "onPostExecute: Exception");
            }
        }
    }

    /**
     * Fetches one course's full record by id and stores it, with a wait dialog shown from
     * onPreExecute until the result handler dismisses it. The failed flag is written on the worker
     * thread and read in showDownloadResult.
     */
    private class DownloadCourseTask extends AsyncTask<String, Integer,  Double> {

        private AlertDialog.Builder progressBuilder;
        private AlertDialog progressDialog;
        private boolean failed;

        protected Double doInBackground(String... params) {
            String courseId = params[0];
            downloadCourse(courseId);
            return null;
        }

        /**
         * The course id is appended as a path segment. saveCourseDetails runs on this worker
         * thread, so the database writes stay off the main thread. Only an IOException sets
         * failed; JSON errors are caught inside saveCourseDetails.
         */
        public void downloadCourse(String courseId)
        {
            HttpURLConnection conn = null;
            try {
                URL urlObj = new URL("https://api.golfcourses.example/scorebook/api/gpscourses/" + courseId);
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("GET");
                conn.connect();
                InputStream inputStream = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder jsonStringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    jsonStringBuilder.append(line);
                }
                inputStream.close();

                saveCourseDetails(jsonStringBuilder.toString());
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBuilder = new AlertDialog.Builder(SearchActivity.this);
            progressBuilder.setTitle("Downloading course");
            progressBuilder.setMessage("Please wait ...").setCancelable(false);
            progressDialog = progressBuilder.create();
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            publishDownloadProgress(values);
        }

        protected void publishDownloadProgress(Integer... values)
        {
        }

        @Override
        protected void onPostExecute(Double result) {
            showDownloadResult(result);
        }

        /**
         * Returns before touching the dialog if the activity was destroyed. Otherwise it dismisses
         * the wait dialog, then shows either a try-again message or a success message whose button
         * closes this activity.
         */
        protected void showDownloadResult(Double result)
        {
            try {
                super.onPostExecute(result);
                if (destroyed) {
                    return;
                }
                progressDialog.dismiss();
                if (failed) {
                    new AlertDialog.Builder(SearchActivity.this)
                            .setTitle("Download failed")
                            .setMessage("Course could not be downloaded, please try again.")
                            .setPositiveButton(android.R.string.yes, null)
                            .show();
                    return;
                }
                new AlertDialog.Builder(SearchActivity.this)
                        .setTitle("Success")
                        .setMessage("Course is downloaded successfully, please tap it to open range finder.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            } catch (Exception ex) {
                Log.d("searchcourse", "onPostExecute: Exception");
            }
        }
    }

    /**
     * Parses one course record and inserts the course, then each tee linked to the course's new
     * local id, then each tee's holes linked to that tee's new local id, opening and closing a DAO
     * around every insert. The value computed from the course name is passed with every stored
     * coordinate to ChecksumUtils.divideMinus. A JSONException stops processing where it occurs,
     * and rows already inserted stay.
     */
    public void saveCourseDetails(String response)
    {
        try {
            JSONObject courseJSON = new JSONObject(response);
            // Checksum String
            String checksum = courseJSON.getString("Name");
            double checksumValue = ChecksumUtils.computeChecksum(checksum);

            Course course = new Course();
            course.setCourseUid(courseJSON.getInt("CourseId"));
            course.setName(courseJSON.getString("Name"));
            course.setNumberOfHoles(courseJSON.getInt("Holes"));
            course.setPhone(courseJSON.getString("Phone"));
            course.setFax(courseJSON.getString("Fax"));
            course.setWebsite(courseJSON.getString("Website"));

            // The clubhouse position is converted only when both coordinates are present;
            // otherwise both are stored as 0.
            if (!courseJSON.isNull("ClubHouseLat") && !courseJSON.isNull("ClubHouseLng")) {
                course.setClubHouseLat((float) ChecksumUtils.divideMinus( courseJSON.getDouble("ClubHouseLat"), checksumValue));
                course.setClubHouseLng((float) ChecksumUtils.divideMinus( courseJSON.getDouble("ClubHouseLng"), checksumValue));
            } else {
                course.setClubHouseLat(0);
                course.setClubHouseLng(0);
            }
            course.setAddressLine1(courseJSON.getString("Addr"));
            course.setCity(courseJSON.getString("City"));
            course.setState(courseJSON.getString("StateOrProvince"));
            course.setCountry(courseJSON.getString("Country"));
            course.setZip(courseJSON.getString("Zip"));
            CourseDao courseDao = new CourseDao(this);
            courseDao.open();
            Course addedCourse = courseDao.insert(course);
            // The server's id was kept as the uid; tees are linked by the local id taken from the
            // row that insert returns.
            int courseId = addedCourse.getCourseId();
            courseDao.close();
            // Save all the tee details.
            String teesResponse = courseJSON.getString("Tees");
            JSONArray teesJSON = new JSONArray(teesResponse);
            for (int i = 0; i < teesJSON.length(); i++) {
                JSONObject teeJSON = teesJSON.getJSONObject(i);
                Tee teeDetails = new Tee();
                teeDetails.setCourseId(courseId);
                teeDetails.setColor(teeJSON.getString("TeeColor"));
                teeDetails.setName(teeJSON.getString("TeeName"));
                teeDetails.setPar(teeJSON.getInt("Par"));
                teeDetails.setSlope(teeJSON.getInt("Slope"));
                teeDetails.setRating((float) teeJSON.getDouble("Rating"));
                teeDetails.setTeeUid(teeJSON.getInt("TeeId"));
                teeDetails.setYardage(teeJSON.getInt("Yardage"));
                TeeDao teeDao = new TeeDao(this);
                teeDao.open();
                Tee addedTee = teeDao.insertTee(teeDetails);
                int teeId = addedTee.getId();
                teeDao.close();
                // Save all hole details.
                String holesResponse = teeJSON.getString("Holes");
                JSONArray holesJSON = new JSONArray(holesResponse);
                for (int j = 0; j < holesJSON.length(); j++) {
                    JSONObject holeJSON = holesJSON.getJSONObject(j);
                    Hole holeDetails = new Hole();
                    holeDetails.setTeeId(teeId);
                    holeDetails.setHoleUid(holeJSON.getInt("HoleId"));
                    holeDetails.setHoleNo(holeJSON.getInt("HoleNo"));
                    holeDetails.setPar(holeJSON.getInt("Par"));
                    holeDetails.setDistance(holeJSON.getInt("Yardage"));
                    // A missing handicap is stored as 0.
                    if (holeJSON.isNull("Handicap")) {
                        holeDetails.setHandicap(0);
                    } else {
                        holeDetails.setHandicap(holeJSON.getInt("Handicap"));
                    }
                    // The four green and tee-box coordinates are converted only when every one is
                    // present; if any is null all four are stored as 0, so a hole never keeps a
                    // half-set position.
                    if (!holeJSON.isNull("GreenLat") && !holeJSON.isNull("GreenLng") && !holeJSON.isNull("TeeBoxLat") && !holeJSON.isNull("TeeBoxLng")) {
                        holeDetails.setGreenLat((float) ChecksumUtils.divideMinus(holeJSON.getDouble("GreenLat"), checksumValue));
                        holeDetails.setGreenLng((float) ChecksumUtils.divideMinus(holeJSON.getDouble("GreenLng"), checksumValue));
                        holeDetails.setTeeBoxLat((float) ChecksumUtils.divideMinus(holeJSON.getDouble("TeeBoxLat"), checksumValue));
                        holeDetails.setTeeBoxLng((float) ChecksumUtils.divideMinus(holeJSON.getDouble("TeeBoxLng"), checksumValue));
                    } else {
                        holeDetails.setGreenLat(0);
                        holeDetails.setGreenLng(0);
                        holeDetails.setTeeBoxLat(0);
                        holeDetails.setTeeBoxLng(0);
                    }
                    HoleDao holeDao = new HoleDao(this);
                    holeDao.open();
                    holeDao.insert(holeDetails);
                    holeDao.close();
                }
            }
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
    }

    /**
     * Asks for high-accuracy fixes every 5 seconds, accepting them as often as every 2.5 seconds;
     * onLocationChanged removes updates after the first fix.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(2500L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Registers this activity for connection and failure callbacks with the location API but does
     * not connect; onStart does. It also creates locationRequest, which startLocationUpdates needs
     * before its first use.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i("searchcourse", "Building GoogleApiClient");
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * With fine-location permission, requests updates delivered to onLocationChanged. Without it,
     * API level M and later ask at runtime with request code 1, handled in
     * onRequestPermissionsResult; older levels, where permission is granted at install, show a
     * no-GPS dialog instead.
     */
    protected void startLocationUpdates() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            } else {
                AlertDialog.Builder locationDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.nogps_title)
                        .setMessage(R.string.nogps_message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                locationDialog.show();
            }
        }
    }

    protected void stopLocationUpdates() {
        // onPause checks isConnected before calling this.
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    /**
     * Resets both flags before anything reads them, wires the list taps and the location button,
     * and builds the location client, so apiClient exists by the time onStart connects it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        pendingLocationRequest = false;
        setContentView(R.layout.activity_search);
        courseList = findViewById(R.id.list);

        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parentView, View childView, int position, long id) {
                // The tapped row's server id is looked up as a uid in the local store. A match
                // means the course is already stored, and that dialog's button closes the activity
                // instead of downloading again.
                Course course = (Course) parentView.getItemAtPosition(position);
                Log.d("Click:", Integer.toString(course.getCourseId()));
                CourseDao downloadedCourseDao = new CourseDao(SearchActivity.this);
                downloadedCourseDao.open();
                Course downloadedCourse = downloadedCourseDao.findByUid(Integer.toString(course.getCourseId()));
                downloadedCourseDao.close();
                if (downloadedCourse != null) {
                    new AlertDialog.Builder(SearchActivity.this)
                            .setTitle("Already downloaded")
                            .setMessage("Course was downloaded already, if you want to download it again, delete the existing one first.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                } else {
                    SearchActivity.DownloadCourseTask downloadCourseTask = new SearchActivity.DownloadCourseTask();
                    downloadCourseTask.execute(Integer.toString(course.getCourseId()));
                }
            }
        });

        // Set up a toolbar to be used as the ActionBar for this activity
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set up floating action button
        FloatingActionButton fab = findViewById(R.id.fabmylocation);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is never cleared, so each later onConnected after a press starts
                // updates again.
                pendingLocationRequest = true;
                // Until the client connects, onConnected starts the pending request.
                if (apiClient.isConnected()) {
                    startLocationUpdates();
                }
            }
        });

        // Valid only because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        buildGoogleApiClient();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_box, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search_box);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        return true;
    }

    @Override
    public void onDestroy() {
        // Running tasks still finish their network work but skip their UI step once this flag is
        // set.
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing updates needs a connected client, hence the check.
        if (apiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Connecting here ties the connection to the visible lifetime; onConnected is called
        // later, once the connection is established.
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnecting stops any updates still registered along with the connection.
        apiClient.disconnect();
        super.onStop();
    }
}
