/*
 * Static helpers for the rangefinder: geometry and unit factors, address formatting, update
 * checks, and recording and uploading GPS stops for a course. Recording keeps the last accepted
 * fix in default shared preferences and turns it into a stored Stop once the player moves on after
 * lingering; finishCourse later reads stops newer than the course's upload version, uploads them
 * if they look like a full round and then advances that version. Thresholds and update data come
 * from preferences written by AppUpdateTask, with defaults used when those are missing. Every
 * method takes an Activity for preferences, DAOs or resources.
 */
package com.ralrovia.android.rangefinder.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.ralrovia.android.rangefinder.data.CourseDao;
import com.ralrovia.android.rangefinder.data.Course;
import com.ralrovia.android.rangefinder.data.Tee;
import com.ralrovia.android.rangefinder.data.Stop;
import com.ralrovia.android.rangefinder.data.StopDao;
import com.ralrovia.android.rangefinder.data.TeeDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RangeUtils {

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    public static double toDegrees(double radians) {
        return radians * 180 / Math.PI;
    }

    /**
     * Initial great-circle bearing from location1 to location2 in degrees clockwise from north;
     * atan2 gives -180..180, which is shifted into 0..360, so due west comes out as -90 and
     * returns 270.
     */
    public static double bearingBetween(LatLng location1, LatLng location2) {
        double lat1 = toRadians(location1.latitude);
        double lng1 = toRadians(location1.longitude);
        double lat2 = toRadians(location2.latitude);
        double dLon = toRadians(location2.longitude) - lng1;
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double bearing = toDegrees(Math.atan2(y, x));
        if (bearing >= 0) {
            return bearing;
        } else {
            return 360 + bearing;
        }
    }

    /**
     * A part is skipped if it is null, blank, or the text "null" in any case; kept parts are
     * joined with ", ". Example: (null, "Austin", "TX", "", "NULL") gives "Austin, TX", and five
     * skipped parts give "No address".
     */
    public static String formatAddress(String address, String city, String state, String zip, String country) {
        StringBuilder str = new StringBuilder();
        if (address != null && !address.trim().isEmpty() && !address.toLowerCase().equals("null")) {
            str.append(address);
        }
        if (city != null && !city.trim().isEmpty() && !city.toLowerCase().equals("null")) {
            if (str.length() > 0) {
                str.append(", " + city);
            } else {
                str.append(city);
            }
        }
        if (state != null && !state.trim().isEmpty() && !state.toLowerCase().equals("null")) {
            if (str.length() > 0) {
                str.append(", " + state);
            } else {
                str.append(state);
            }
        }
        if (zip != null && !zip.trim().isEmpty() && !zip.toLowerCase().equals("null")) {
            if (str.length() > 0) {
                str.append(", " + zip);
            } else {
                str.append(zip);
            }
        }
        if (country != null && !country.trim().isEmpty() && !country.toLowerCase().equals("null")) {
            if (str.length() > 0) {
                str.append(", " + country);
            } else {
                str.append(country);
            }
        }
        if (str.length() > 0) {
            return str.toString();
        } else {
            return ("No address");
        }
    }

    /**
     * Posts the given stops with the course's details and returns the server's response body. Both
     * timeouts are 1.5 seconds.
     */
    private static String uploadCourse(List<Stop> stops, long courseId, Activity activity) throws IOException {
        URL url;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        String retval = "";
        String SERVER_ADDRESS = "https://www.golfapi.example/scorebook";
        try {
            url = new URL(SERVER_ADDRESS + "/api/CourseGPSStop");

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(1500 /* milliseconds */);
            urlConnection.setConnectTimeout(1500 /* milliseconds */);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            CourseDao courseDao = new CourseDao(activity);
            courseDao.open();
            // Looks the course up by the string form of courseId (finishCourse passes
            // getCourseUid); if nothing is found, the NullPointerException below ends up as the
            // IOException thrown by this method.
            Course course = courseDao.findByUid(String.valueOf(courseId));
            courseDao.close();

            TeeDao teeDao = new TeeDao(activity);
            teeDao.open();
            // Tees are looked up by getCourseId rather than the uid, and only the first tee's uid
            // is sent, so a course with no tees fails with IndexOutOfBoundsException, also
            // rethrown as IOException.
            List<Tee> teesList = teeDao.getTeesByCourse(course.getCourseId());
            teeDao.close();

            double checksum = ChecksumUtils.computeChecksum(course.getName());
            JSONArray gpsstops = new JSONArray();
            for (Stop stop: stops) {
                JSONObject gpsstop = new JSONObject();
                // Coordinates are not sent as raw degrees but as (coordinate + checksum) *
                // checksum, with the checksum derived from the course name.
                double row = ChecksumUtils.addAndMultiply(stop.getStopLat(), checksum);
                double col = ChecksumUtils.addAndMultiply(stop.getStopLng(), checksum);
                gpsstop.put("StopRow", row);
                gpsstop.put("StopCol", col);
                // Stop times are sent as whole Unix seconds.
                gpsstop.put("StopDateTimeUnix", stop.getStopDateTime().getTime() / 1000);
                gpsstops.put(gpsstop);
            }
            JSONObject course_json = new JSONObject();
            course_json.put("CourseId", course.getCourseUid());
            course_json.put("TeeId", teesList.get(0).getTeeUid());
            course_json.put("Stops", gpsstops);
            course_json.put("ClubHouseLat", course.getClubHouseLat());
            course_json.put("ClubHouseLng", course.getClubHouseLng());

            course_json.put("Fax", course.getFax());
            course_json.put("Name", course.getName());
            course_json.put("Holes", course.getNumberOfHoles());
            course_json.put("Phone", course.getPhone());
            course_json.put("Website", course.getWebsite());
            course_json.put("Addr", course.getAddressLine1());
            course_json.put("City", course.getCity());
            course_json.put("StateOrProvince", course.getState());
            course_json.put("Zip", course.getZip());
            course_json.put("Country", course.getCountry());
            JSONObject data = new JSONObject();
            // The course object is sent as a JSON string nested inside the outer object, not as a
            // nested object.
            data.put("GPSStopJson", course_json.toString());
            data.put("UserToken", "11111111-1111-1111-1111-111111111111");

            OutputStream out = urlConnection.getOutputStream();

            OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
            writer.write(data.toString());
            writer.flush();
            writer.close();

            // getOutputStream has already connected, so connect() here does nothing; the request
            // completes when getInputStream reads the response.
            urlConnection.connect();

            in = urlConnection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(in));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);

            }
            retval = response.toString();
            Log.d("uploadCourse", retval.toString());
            rd.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            throw new IOException(e);
        } finally {
            if (in != null) {
                in.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return retval;
    }

    // Without an app store to take the link, a toast says so instead of a crash.
    public static void openStore(Activity activity, Intent goToMarket) {
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "There is no app store installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts at most one update fetch per hour. With no LastCheckDate the stored 0 plus one hour
     * equals exactly 3600000, so the fetch runs at once; otherwise it runs only when now is past
     * last check + 1 hour, e.g. last 10:00, nothing at 10:30, fetch at 11:01.
     */
    public static void checkForUpdate(Activity activity) {
        long lastChecked = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getLong("LastCheckDate", 0);
        lastChecked = lastChecked + 1000 * 60 * 60;
        long currentDateTime = new Date().getTime();
        if (lastChecked == 1000 * 60 * 60) {
            new AppUpdateTask(activity).execute("");
            return;
        } else if (currentDateTime > lastChecked) {
            new AppUpdateTask(activity).execute("");
            return;
        }
    }

    public static void saveGreenSequence(Activity activity, int greenSequence) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        ed.putInt("greenSequence", greenSequence);
        // The stored timestamp is an expiry 25 minutes ahead, which getGreenSequence compares
        // against the current time.
        ed.putLong("greenSequenceTimeStamp", new Date().getTime() + 25 * 60 * 1000);
        ed.commit();
    }

    /**
     * Prefs hold the last accepted fix, with latitude 0 meaning none. A new fix is accepted only
     * if it is more than getMinRecordDistance metres away. On the first fix ever, that fix becomes
     * a Stop. Later, the previous fix is saved as a Stop only if more than getMinRecordTime
     * seconds passed since it, so a Stop marks where the player stayed. Example: previous fix at 0
     * s, new fix 20 m away at 60 s: 60000 > 40000 ms, so the previous point is stored; at 30 s
     * nothing is stored, but the new fix still replaces it.
     */
    public static void recordLocation(Location currentLocation, Course course, Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Positions are kept as floats in preferences, so they have float precision.
        double lastLat = prefs.getFloat("lastRecordedLocationLat", 0);
        double lastLng = prefs.getFloat("lastRecordedLocationLng", 0);
        long lastDateTime = prefs.getLong("lastRecordedLocationDateTime", 0);
        float distance;

        if (lastLat == 0) {
            distance = getMinRecordDistance(activity) + 1;
        } else {
            float[] distances = new float[1];
            Location.distanceBetween(lastLat, lastLng, currentLocation.getLatitude(), currentLocation.getLongitude(), distances);
            distance = distances[0];
        }

        if (lastLat == 0 || distance > getMinRecordDistance(activity)) {
            // Both times are milliseconds from Location.getTime, while the minimum time is in
            // seconds, hence the * 1000.
            long diff = currentLocation.getTime() - lastDateTime;
            StopDao stopDao;
            if (lastDateTime == 0) {
                stopDao = new StopDao(activity);
                stopDao.open();
                Stop tmpStop = new Stop();
                tmpStop.setCourseId(course.getCourseUid());
                tmpStop.setRoundId(0);
                tmpStop.setStopDateTime(new Date(currentLocation.getTime()));
                tmpStop.setStopLat((float) currentLocation.getLatitude());
                tmpStop.setStopLng((float) currentLocation.getLongitude());
                stopDao.insert(tmpStop);
                stopDao.close();
            } else if (diff > getMinRecordTime(activity) * 1000) {
                stopDao = new StopDao(activity);
                stopDao.open();
                Stop tmpStop = new Stop();
                tmpStop.setCourseId(course.getCourseUid());
                tmpStop.setRoundId(0);
                tmpStop.setStopDateTime(new Date(lastDateTime));
                tmpStop.setStopLat((float) lastLat);
                tmpStop.setStopLng((float) lastLng);
                stopDao.insert(tmpStop);
                stopDao.close();
            }
            // Runs for every accepted fix, whether or not a Stop was written, so the reference
            // point always moves to the latest accepted position.
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            ed.putFloat("lastRecordedLocationLat", (float) currentLocation.getLatitude());
            ed.putFloat("lastRecordedLocationLng", (float) currentLocation.getLongitude());
            ed.putLong("lastRecordedLocationDateTime", currentLocation.getTime());
            ed.commit();
        }

    }

    /**
     * Reads the stops recorded after the course's upload version timestamp and, if isValidRound
     * accepts them, uploads them and sets the version to now so they are not sent again. A failed
     * upload is swallowed and the version is kept, so the same stops are tried at the next finish.
     * The last location is cleared in every case, so the next round's first fix starts a new
     * point.
     */
    public static void finishCourse(Course course, Activity activity) {
        // push recorded stops to server if they form a valid round
        StopDao stopDao = new StopDao(activity);
        stopDao.open();
        List<Stop> stops = stopDao.findRecentByCourse(course.getCourseUid(), (long) course.getUploadVersion());
        stopDao.close();
        if (isValidRound(stops)) {
            // The upload version only advances once the server has taken the stops.
            try {
                uploadCourse(stops, course.getCourseUid(), activity);
                CourseDao courseDao = new CourseDao(activity);
                courseDao.open();
                course.setUploadVersion(new Date().getTime());
                courseDao.update(course);
                courseDao.close();
            } catch (Exception e) {
            }
        }
        clearLastLocation(activity);
    }

    /**
     * Requires at least 18 stops, and more than one hour between the first and last element's
     * times; the size check comes first, so an empty list returns false before get(0). With a null
     * time at either end it returns false.
     */
    public static boolean isValidRound(List<Stop> stops) {
        if (stops.size() < 18) {
            return false;
        }
        Stop first = stops.get(0);
        Stop last = stops.get(stops.size() - 1);
        boolean isValid = ((first.getStopDateTime() != null) & (last.getStopDateTime() != null));
        if (!isValid) {
            return false;
        }
        return last.getStopDateTime().getTime() - first.getStopDateTime().getTime() > 1000 * 60 * 60;
    }

    /**
     * Returns 1 when the stored BundleVersion is greater than the installed versionName and the
     * current time is past Deadline, otherwise 0. With no Deadline stored it is 0 (the epoch), so
     * a higher version counts as required at once. Both versions must parse as doubles; a value
     * such as "1.2.3" throws NumberFormatException, which is not caught here.
     */
    public static int isUpdateRequired(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String bundleVersionString = prefs.getString("BundleVersion", "1.0");
        long deadlineTicks = prefs.getLong("Deadline", 0);
        double bundleVersion = Double.parseDouble(bundleVersionString);
        Date deadline = new Date(deadlineTicks);
        try {
            double myVersion = Double.parseDouble(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            if (bundleVersion == 0) return 0;
            if (deadline == null) return 0;
            if (bundleVersion > myVersion) {
                Date notNow = new Date();
                if (notNow.getTime() > deadline.getTime()) {
                    return 1;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("", e.getMessage());
        }
        return 0;
    }

    /**
     * 0.9144027 is about the number of metres in a yard; with UseMeter off the factor is 1. For
     * either setting, exactly one of this and getYardFactor is 1.
     */
    public static float getMeterFactor(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        float meterFactor;
        if (prefs.getBoolean("UseMeter", false)) {
            meterFactor = 0.9144027f;
        } else {
            meterFactor = 1;
        }
        return meterFactor;
    }

    public static float getYardFactor(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        float yardFactor;
        if (prefs.getBoolean("UseMeter", false)) {
            yardFactor = 1;
        } else {
            // About 1.09361 yards in a metre, used when UseMeter is off.
            yardFactor = 1.09361f;
        }
        return yardFactor;
    }

    /**
     * Returns -1 if no sequence has been saved or its 25-minute expiry has passed.
     */
    public static int getGreenSequence(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long timestamp = prefs.getLong("greenSequenceTimeStamp", 0);
        if (timestamp == 0) {
            return -1;
        }
        long now = new Date().getTime();
        if (timestamp > now) {
            return prefs.getInt("greenSequence", 0);
        } else {
            return -1;
        }
    }

    /**
     * After removal, getFloat returns the default 0, which recordLocation treats as having no
     * previous point.
     */
    public static void clearLastLocation(Activity activity){
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        ed.remove("lastRecordedLocationLat");
        ed.remove("lastRecordedLocationLng");
        ed.remove("lastRecordedLocationDateTime");
        ed.commit();

    }

    /**
     * Minimum distance in metres, the unit of Location.distanceBetween; a missing or non-positive
     * value from the update data falls back to 15.
     */
    public static int getMinRecordDistance(Activity activity) {
        int result = PreferenceManager.getDefaultSharedPreferences(activity).getInt("MinRecordGPSDistance", 0);
        if (result <= 0) {
            result = 15;
        }
        return result;
    }

    /**
     * Minimum time in seconds, since recordLocation multiplies it by 1000; a missing or
     * non-positive value falls back to 40.
     */
    public static int getMinRecordTime(Activity activity) {
        int result = PreferenceManager.getDefaultSharedPreferences(activity).getInt("MinRecordGPSTime", 0);
        if (result <= 0) {
            result = 40;
        }
        return result;
    }
}
