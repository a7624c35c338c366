package tracker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the tracking web service (sites list, site service, push-token registration), which
 * can't be reached here. It answers every call from a JSON data file and listens on 127.0.0.1 only:
 * <pre>
 *   /st.php?app=true&s=_ALL                   {"SITES":[...]}
 *   /&lt;site&gt;/ws/?...&sitekey=&usr=&pwd=&api=...    Vehicles, VehicleHistory, Events, VehicleCommand
 *   /notif/?app=true&ev=1&t=&c=&u=&p=[&l=1]   "OK" for a known user (site CODE, user, password)
 * </pre>
 * Anything else, or a call that can't be answered, gets HTTP 400 (404 for an unknown path).
 * <p>
 * Data file: {"sites":[site]}, where a site holds the fields the app reads (SITE, URL, PROTOCOL,
 * CODE, GMT, LAT, LON) and "users":[{"usr","pwd","vehicles":[vehicle]}]. In URL the text "{host}"
 * becomes this server's 127.0.0.1:port, so "{host}/lima" gives the site service
 * http://127.0.0.1:port/lima/ws/ and the sitekey "127.0.0.1:port/lima". GMT is the site's offset in
 * hours, as "-5". A vehicle holds its own fields (ID, Name, Plate, ...), "positions" and "events".
 * Positions and events hold their own fields but no Date: instead "ago", how many seconds before
 * the data was loaded they happened; the answer turns it into a site-local Date
 * "yyyy/MM/dd HH:mm:ss". So the sample data is fresh whenever it is loaded, and an item keeps its
 * Date from one answer to the next, as the app's stored events need. A vehicle is answered with the
 * fields of its latest position, SystemDate being that position's Date; an event also carries its
 * vehicle's ID, Name and Plate.
 * <p>
 * Start by hand (from the project folder; port 0 picks a free one; it prints the two -D settings for the app):
 * java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
 *     stubs/server/tracker/TrackerServer.java stubs/server/tracker.json 8088
 */
public class TrackerServer {

    /**
     * Every call received, in order: its query parameters plus "path".
     */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    /**
     * The data's sites, read by every answer; a run may change them, and load reads them anew.
     */
    public volatile JsonArray sites;
    private volatile long loaded;
    private final HttpServer http;
    private final String host;

    private TrackerServer(InputStream data, int port) throws IOException {
        load(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        host = "127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Port 0 picks a free port; getSitesUrl and getTokenUrl tell which.
     */
    public static TrackerServer start(InputStream data, int port) throws IOException {
        try (InputStream in = data) {
            return new TrackerServer(in, port);
        }
    }

    public static TrackerServer start(String file, int port) throws IOException {
        return start(new FileInputStream(file), port);
    }

    public void load(InputStream data) {
        sites = JsonParser.parseReader(new InputStreamReader(data, StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("sites");
        loaded = System.currentTimeMillis();
    }

    /**
     * The value for the tracker.sites system property.
     */
    public String getSitesUrl() {
        return "http://" + host + "/st.php";
    }

    /**
     * The value for the tracker.token system property.
     */
    public String getTokenUrl() {
        return "http://" + host + "/notif/";
    }

    /**
     * The received calls whose parameter key has the given value, e.g. ("api", "VehicleCommand").
     */
    public List<Map<String, String>> received(String key, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> q : requests) if (value.equals(q.get(key))) out.add(q);
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = ex.getRequestURI().getPath();
        q.put("path", path);
        requests.add(q);

        int status = 200;
        String body;
        try {
            if (path.equals("/st.php")) body = "_ALL".equals(q.get("s")) ? sites() : null;
            else if (path.endsWith("/ws/")) body = service(q);
            else if (path.equals("/notif/")) body = token(q);
            else {
                status = 404;
                body = "\"Not found\"";
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            status = 400;
            body = "\"Bad request\"";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String url(JsonObject site) {
        return site.get("URL").getAsString().replace("{host}", host);
    }

    private String sites() {
        JsonArray out = new JsonArray();
        for (JsonElement e : sites) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.remove("users");
            s.addProperty("URL", url(s));
            out.add(s);
        }
        JsonObject o = new JsonObject();
        o.add("SITES", out);
        return o.toString();
    }

    private String token(Map<String, String> q) {
        if (q.get("t") == null || q.get("t").isEmpty()) return null;
        for (JsonElement s : sites) {
            if (!s.getAsJsonObject().get("CODE").getAsString().equals(q.get("c"))) continue;
            if (user(s.getAsJsonObject(), q.get("u"), q.get("p")) != null) return "\"OK\"";
        }
        return null;
    }

    private static JsonObject user(JsonObject site, String usr, String pwd) {
        for (JsonElement e : site.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("usr").getAsString().equals(usr) && u.get("pwd").getAsString().equals(pwd)) return u;
        }
        return null;
    }

    private String service(Map<String, String> q) throws Exception {
        JsonObject site = null;
        JsonObject user = null;
        for (JsonElement e : sites) {
            if (url(e.getAsJsonObject()).equals(q.get("sitekey"))) site = e.getAsJsonObject();
        }
        if (site != null) user = user(site, q.get("usr"), q.get("pwd"));
        JsonArray vehicles = user == null ? new JsonArray() : user.getAsJsonArray("vehicles");
        String gmt = site == null ? "0" : site.get("GMT").getAsString();
        TimeZone tz = new SimpleTimeZone((int) (Double.parseDouble(gmt) * 3600000), gmt);
        long now = System.currentTimeMillis();
        String api = q.get("api");
        JsonArray out = new JsonArray();

        if ("Vehicles".equals(api)) {
            for (JsonElement e : vehicles) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.remove("positions");
                v.remove("events");
                List<JsonObject> ps = byAgo(e.getAsJsonObject().getAsJsonArray("positions"));
                if (!ps.isEmpty()) {
                    for (Map.Entry<String, JsonElement> f : dated(ps.get(0), tz, loaded).entrySet()) {
                        v.add(f.getKey(), f.getValue());
                    }
                    v.add("SystemDate", v.get("Date"));
                }
                out.add(v);
            }
        } else if ("VehicleHistory".equals(api)) {
            if (vehicles.size() == 0) return "[]";
            // Both ends are site-local minutes; the end minute is included whole.
            String[] dat = q.get("dat").split(" ");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH:mm");
            f.setTimeZone(tz);
            long from = f.parse(dat[0]).getTime();
            long to = f.parse(dat[1]).getTime() + 60000;
            for (JsonObject v : vehicle(vehicles, q.get("veh"))) {
                List<JsonObject> ps = byAgo(v.getAsJsonArray("positions"));
                for (int i = ps.size() - 1; i >= 0; i--) {
                    long t = loaded - ps.get(i).get("ago").getAsLong() * 1000;
                    if (t >= from && t < to) out.add(dated(ps.get(i), tz, loaded));
                }
            }
        } else if ("Events".equals(api)) {
            if (vehicles.size() == 0) return "[]";
            long ago = Long.parseLong(q.get("ago"));
            List<JsonObject> es = new ArrayList<>();
            for (JsonElement e : vehicles) {
                JsonObject v = e.getAsJsonObject();
                for (JsonObject ev : byAgo(v.getAsJsonArray("events"))) {
                    long a = ev.get("ago").getAsLong();
                    if (a < 0 || now - (loaded - a * 1000) > ago * 1000) continue;
                    JsonObject o = dated(ev, tz, loaded);
                    o.add("ID", v.get("ID"));
                    o.add("Name", v.get("Name"));
                    o.add("Plate", v.get("Plate"));
                    es.add(o);
                }
            }
            // Newest first over all the user's vehicles; site-local dates sort as text.
            es.sort(Comparator.comparing((JsonObject o) -> o.get("Date").getAsString()).reversed());
            for (JsonObject o : es) out.add(o);
        } else if ("VehicleCommand".equals(api)) {
            for (JsonObject v : vehicle(vehicles, q.get("veh"))) {
                if (!Arrays.asList("GETPOS", "ENGON", "ENGOFF").contains(q.get("cmd"))) continue;
                JsonObject r = new JsonObject();
                r.addProperty("Response", "Comando " + q.get("cmd") + " enviado a " + v.get("Name").getAsString());
                out.add(r);
            }
        } else {
            return null;
        }
        return out.toString();
    }

    private static List<JsonObject> vehicle(JsonArray vehicles, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : vehicles) {
            if (e.getAsJsonObject().get("ID").getAsString().equals(id)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Newest first.
     */
    private static List<JsonObject> byAgo(JsonArray items) {
        List<JsonObject> out = new ArrayList<>();
        if (items != null) for (JsonElement e : items) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong(o -> o.get("ago").getAsLong()));
        return out;
    }

    /**
     * A copy with "ago" turned into the site-local Date.
     */
    private static JsonObject dated(JsonObject item, TimeZone tz, long loaded) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        f.setTimeZone(tz);
        JsonObject o = item.deepCopy();
        o.remove("ago");
        o.addProperty("Date", f.format(new Date(loaded - item.get("ago").getAsLong() * 1000)));
        return o;
    }

    public static void main(String[] args) throws IOException {
        TrackerServer s = start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dtracker.sites=" + s.getSitesUrl() + " -Dtracker.token=" + s.getTokenUrl());
    }
}
