/*
 * Runs as an AsyncTask that, on a background thread, fetches update settings as JSON from a fixed
 * HTTP endpoint and copies selected fields into the default shared preferences. doInBackground,
 * onProgressUpdate and onPostExecute each pass straight to an overridable protected hook, so
 * subclasses can change behaviour without touching the AsyncTask overrides. The stored keys
 * (BundleVersion, Deadline, LastCheckDate, MinRecordGPSDistance, MinRecordGPSTime, AndroidShowAds)
 * are what RangeUtils reads for update throttling, forced-update checks and GPS recording
 * thresholds.
 */
package com.ralrovia.android.rangefinder.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.ralrovia.android.rangefinder.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateTask extends AsyncTask<String, Integer, Double>{
    private Activity activity;
    public AppUpdateTask(Activity activity) {
        this.activity = activity;
    }
    @Override
    protected Double doInBackground(String... params) {
        return checkInBackground(params);
    }

    /**
     * Reads only params[0], so execute needs at least one argument (RangeUtils passes ""); the
     * null it returns is what onPostExecute receives.
     */
    protected Double checkInBackground(String... params) {
        fetchUpdateInfo(params[0]);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgressValues(values);

    }

    /**
     * Empty hook; nothing in this class calls publishProgress, so it only runs if a subclass does.
     */
    protected void onProgressValues(Integer... values) {

    }

    @Override
    protected void onPostExecute(Double result) {
        notifyResult(result);
    }
    protected void notifyResult(Double result) {
        super.onPostExecute(result);
    }

    /**
     * Fetches the app update settings and stores them in the default shared preferences.
     */
    public void fetchUpdateInfo(String chartUrlString) {
        // setup HTTP stuff
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet("http://www.golfapi.example/scorebook/api/appupdate");

        HttpResponse response = null;
        try {
            // Any network failure returns without writing anything, so LastCheckDate stays old and
            // RangeUtils.checkForUpdate will start another check on its next call.
            response = httpclient.execute(httpget);
        } catch (ClientProtocolException e1) {
            return;
        } catch (IOException e1) {
            return;
        }
        HttpEntity entity = response.getEntity();

        InputStream is = null;
        try {
            is = entity.getContent();
        } catch (IOException e) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // readLine drops line breaks, so a multi-line JSON body is joined into one line, which
            // JSONObject still parses.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            try {
                is.close();
            } catch (IOException closeException) {
            }
            return;
        }
        String result = sb.toString();

        // try parse the string to a JSON object
        try {
            // getString and getInt throw JSONException if a key is missing; the catch below then
            // skips commit, so none of the edits, LastCheckDate included, are stored.
            JSONObject updateJson = new JSONObject(result);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit();
            editor.putString("BundleVersion", updateJson.getString("AndroidBundleVersion"));
            try {
                // The pattern comes from a string resource; if the server's date does not match
                // it, only Deadline is left out and the other values are still saved.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(this.activity.getResources().getString(R.string.date_time_format));
                Date deadlineDate = simpleDateFormat.parse(updateJson.getString("AndroidDeadline"));
                editor.putLong("Deadline", deadlineDate.getTime());
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            // Stamped only once the JSON has parsed, in milliseconds since the epoch, so the
            // hourly throttle counts from the last successful fetch.
            editor.putLong("LastCheckDate", new Date().getTime());
            editor.putInt("MinRecordGPSDistance", updateJson.getInt("MinRecordGPSDistance"));
            editor.putInt("MinRecordGPSTime", updateJson.getInt("MinRecordGPSTime"));
            editor.putInt("AndroidShowAds", updateJson.getInt("AndroidShowAds"));
            // commit writes synchronously, which is fine here because this runs off the main
            // thread.
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            is.close();
        } catch (IOException e) {
            return;
        }
    }
}
