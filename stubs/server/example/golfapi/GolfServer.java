// Stand-in for the course server (api.golfcourses.example) and the app server (www.golfapi.example), which
// can't be reached here: one small server on 127.0.0.1 that answers the app's five calls from the courses and
// settings files beside it, over HTTPS on port 443 and, for the update check that the app makes over HTTP, on
// port 80. stubs/hosts points both names at it; its certificate, for both names, is target/golfapi.p12, which
// the build makes.
package example.golfapi;

import com.ralrovia.android.rangefinder.util.ChecksumUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GolfServer {
    private static final String[] COORDINATES = {"ClubHouseLat", "ClubHouseLng", "GreenLat", "GreenLng", "TeeBoxLat", "TeeBoxLng"};
    private static GolfServer running;

    private final HttpServer server;
    private final HttpsServer secureServer;
    private final JSONArray courses;
    private final JSONObject settings;
    /** Uploaded rounds under "CourseId/TeeId": each stop's decoded latitude, longitude and time. */
    private final Map<String, List<double[]>> rounds = new HashMap<>();

    private GolfServer(File dir) throws IOException, JSONException, GeneralSecurityException {
        courses = new JSONArray(read(new File(dir, "courses.json")));
        settings = new JSONObject(read(new File(dir, "settings.json")));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/golfapi.p12")) {
            keys.load(in, "golfapi".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "golfapi".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/scorebook/api/appupdate", this::handle);
        server.start();
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        secureServer.createContext("/scorebook/api/", this::handle);
        secureServer.start();
    }

    /** Starts the server once, on the files in stubs/server under the working directory. */
    public static synchronized GolfServer start() throws IOException, JSONException, GeneralSecurityException {
        if (running == null) {
            running = new GolfServer(new File("stubs/server"));
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.secureServer.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Listening on 127.0.0.1:80 and 127.0.0.1:443");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public synchronized List<double[]> round(int courseId, int teeId) {
        return rounds.get(courseId + "/" + teeId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        int status = 200;
        try {
            if (path.equals("/scorebook/api/appupdate")) {
                answer = appUpdate().toString();
            } else if (path.equals("/scorebook/api/gpscourses") && exchange.getRequestMethod().equals("POST")) {
                answer = search(form(body).get("Keywords")).toString();
            } else if (path.equals("/scorebook/api/gpscourses")) {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                answer = nearby(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))).toString();
            } else if (path.startsWith("/scorebook/api/gpscourses/")) {
                JSONObject course = course(path.substring(path.lastIndexOf('/') + 1));
                status = course == null ? 404 : 200;
                answer = course == null ? "{\"Message\":\"No such course\"}" : course.toString();
            } else if (path.equals("/scorebook/api/CourseGPSStop")) {
                answer = upload(new JSONObject(body)).toString();
            } else {
                status = 404;
                answer = "{\"Message\":\"Not found\"}";
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            answer = JSONObject.quote(String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : (encoded == null ? "" : encoded).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private JSONObject appUpdate() throws JSONException {
        JSONObject update = new JSONObject();
        for (String key : new String[] {"AndroidBundleVersion", "AndroidDeadline", "MinRecordGPSDistance",
                "MinRecordGPSTime", "AndroidShowAds"}) {
            update.put(key, settings.get(key));
        }
        return update;
    }

    private static JSONObject summary(JSONObject course) throws JSONException {
        JSONObject summary = new JSONObject();
        for (String key : new String[] {"CourseId", "Name", "City", "StateOrProvince", "Country", "Zip"}) {
            summary.put(key, course.get(key));
        }
        return summary;
    }

    /** Courses whose name or city holds every keyword, in any case. */
    private JSONArray search(String keywords) throws JSONException {
        JSONArray found = new JSONArray();
        String[] words = (keywords == null ? "" : keywords).toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (int i = 0; i < courses.length(); i++) {
            JSONObject course = courses.getJSONObject(i);
            String text = (course.getString("Name") + " " + course.getString("City")).toLowerCase(Locale.ROOT);
            boolean all = !words[0].isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.put(summary(course));
            }
        }
        return found;
    }

    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Courses within 50 km of the position, nearest first. */
    private JSONArray nearby(double lat, double lng) throws JSONException {
        List<JSONObject> near = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (int i = 0; i < courses.length(); i++) {
            JSONObject course = courses.getJSONObject(i);
            double km = kilometres(lat, lng, course.getDouble("ClubHouseLat"), course.getDouble("ClubHouseLng"));
            if (km <= 50) {
                int at = 0;
                while (at < distances.size() && distances.get(at) <= km) {
                    at++;
                }
                near.add(at, summary(course));
                distances.add(at, km);
            }
        }
        return new JSONArray(near);
    }

    /** The whole course, its coordinates encoded with the checksum of its name. */
    private JSONObject course(String id) throws JSONException {
        for (int i = 0; i < courses.length(); i++) {
            JSONObject course = courses.getJSONObject(i);
            if (String.valueOf(course.getInt("CourseId")).equals(id)) {
                JSONObject copy = new JSONObject(course.toString());
                double checksum = ChecksumUtils.computeChecksum(copy.getString("Name"));
                encode(copy, checksum);
                JSONArray tees = copy.getJSONArray("Tees");
                for (int t = 0; t < tees.length(); t++) {
                    JSONArray holes = tees.getJSONObject(t).getJSONArray("Holes");
                    for (int h = 0; h < holes.length(); h++) {
                        encode(holes.getJSONObject(h), checksum);
                    }
                }
                return copy;
            }
        }
        return null;
    }

    private static void encode(JSONObject object, double checksum) throws JSONException {
        for (String key : COORDINATES) {
            if (object.has(key) && !object.isNull(key)) {
                object.put(key, ChecksumUtils.addAndMultiply(object.getDouble(key), checksum));
            }
        }
    }

    /** Keeps an uploaded round, its stops decoded with the checksum of the course name. */
    private JSONObject upload(JSONObject data) throws JSONException {
        JSONObject round = new JSONObject(data.getString("GPSStopJson"));
        double checksum = ChecksumUtils.computeChecksum(round.getString("Name"));
        JSONArray stops = round.getJSONArray("Stops");
        List<double[]> decoded = new ArrayList<>();
        for (int i = 0; i < stops.length(); i++) {
            JSONObject stop = stops.getJSONObject(i);
            decoded.add(new double[] {ChecksumUtils.divideMinus(stop.getDouble("StopRow"), checksum),
                    ChecksumUtils.divideMinus(stop.getDouble("StopCol"), checksum), stop.getLong("StopDateTimeUnix")});
            System.out.printf("GPS stop %d of course %d: %.6f, %.6f%n", i + 1, round.getInt("CourseId"),
                    decoded.get(i)[0], decoded.get(i)[1]);
        }
        synchronized (this) {
            rounds.put(round.getInt("CourseId") + "/" + round.getInt("TeeId"), decoded);
        }
        return new JSONObject().put("Result", "OK").put("Stops", decoded.size());
    }
}
