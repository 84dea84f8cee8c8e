// Stand-in for the fleet company's WCF REST server ItlService.svc (it can't be had here): answers from stubs/fleet-data.json.
package fleetserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;

/**
 * GET with query parameters (names in any case), JSON computed from the data file and the request. The method is the
 * last path segment; a first segment naming a client ({@code /<client>/ItlService.svc/}, as URLAuthorization answers)
 * limits users and vehicles to that client, any other prefix (authorisation, live video) sees all clients.
 */
public final class FleetServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter APP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final Map<String, String> CATEGORIES = Map.of("M", "Moving", "I", "Idle", "S", "Stopped",
            "IA", "Inactive", "IO", "Out Of Service", "NP", "Not Polling");
    private static final String[] STATS = {"moving", "M", "idle", "I", "stopped", "S", "inactive", "IA",
        "outofservice", "IO", "notpolling", "NP"};
    private static final double ETA_KMH = 40; // assumed average speed for the live ETA

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Map<Integer, Integer> videoPolls = new ConcurrentHashMap<>();

    private FleetServer(int port, JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fleet-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with stubs/fleet-data.json (relative to the working directory). */
    public static FleetServer start(int port) {
        try (Reader in = Files.newBufferedReader(Path.of("stubs", "fleet-data.json"), StandardCharsets.UTF_8)) {
            return new FleetServer(port, JsonParser.parseReader(in).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** In place of ClientLoginActivity's fixed address: the common authorisation service. */
    public String authUrl() {
        return base() + "VehTecMobileCommon/ItlService.svc/";
    }

    /** In place of NodePlayerActivity's fixed address: UpdateLiveVideoRequest and GetVideoStatus for all clients. */
    public String liveUrl() {
        return base() + "DATAFMMOBILEAPI/ItlService.svc/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        FleetServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Fleet server stand-in on " + server.base() + "\n  client authorisation: " + server.authUrl()
                + "\n  live video:           " + server.liveUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject out;
        try {
            var seg = Arrays.stream(ex.getRequestURI().getPath().split("/")).filter(s -> !s.isEmpty())
                    .toArray(String[]::new);
            String method = seg.length == 0 ? "" : seg[seg.length - 1];
            String client = seg.length < 2 ? null : list("clients").map(c -> s(c, "name"))
                    .filter(seg[0]::equalsIgnoreCase).findFirst().orElse(null);
            out = answer(method, client, query(ex.getRequestURI().getRawQuery()));
            if (out == null) {
                code = 404;
                out = fail("Unknown method " + method);
            }
        } catch (RuntimeException e) {
            code = 500;
            out = fail("Server error: " + e);
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject answer(String method, String client, Map<String, String> q) {
        String userid = q.get("userid");
        return switch (method) {
            case "URLAuthorization" -> authorize(q.get("clientname"), q.get("password"));
            case "LoginV1" -> login(client, q.get("username"), q.get("password"), q.get("usertype"));
            case "CheckUserExistence" -> user(client, userid) != null ? ok("User exists") : fail("Invalid User");
            case "GetVehicleStats" -> stats(client, userid);
            case "GetVehicleStatusV18" -> liveStatus(client, userid);
            case "GetVehicleStatusList" -> statusList(client, userid, q.get("listtype"));
            case "GetIgnitionDetails" -> trips(client, q.get("vehicleno"), q.get("ignitiondate"));
            case "GetIgnitionHistoryDetails" -> route(client, q.get("vehicleno"),
                    q.get("ignitionstartdatetime"), q.get("ignitionoffdatetime"));
            case "GetAlertStatusV18" -> alerts(client, userid);
            case "GetAlertTypeMasterDetails" -> alertTypes();
            case "GetETAInfo" -> eta(client, userid);
            case "UpdateLiveVideoRequest" -> liveVideo(client, q.get("vehicleno"));
            case "GetVideoStatus" -> videoStatus(q.get("unitno"));
            default -> null;
        };
    }

    private JsonObject authorize(String name, String password) {
        var c = list("clients").filter(o -> name != null && name.trim().equalsIgnoreCase(s(o, "name")))
                .findFirst().orElse(null);
        if (c == null || !Objects.equals(password, s(c, "password"))) {
            return fail("Invalid client name or password");
        }
        return ok("Client authorised", "clienturl", base() + s(c, "name") + "/ItlService.svc/");
    }

    private JsonObject login(String client, String name, String password, String type) {
        var u = users(client).filter(o -> name != null && name.trim().equalsIgnoreCase(s(o, "username"))
                && Objects.equals(password, s(o, "password"))).findFirst().orElse(null);
        if (u == null || !active(u)) {
            return fail(u == null ? "Invalid username or password" : "User account is disabled");
        }
        if (!s(u, "type").equals(type)) {
            return fail("This user can not log in as " + ("2".equals(type) ? "an ETA" : "an FMS") + " user");
        }
        return ok("Login successful", "userid", s(u, "userid"), "stationname", s(u, "station"));
    }

    private JsonObject stats(String client, String userid) {
        var vs = vehiclesOf(client, userid);
        if (vs.isEmpty()) {
            return fail("No vehicles for user " + userid);
        }
        var n = vs.stream().collect(Collectors.groupingBy(v -> s(v, "status"), Collectors.counting()));
        var out = ok(vs.size() + " vehicles", "total", vs.size());
        for (int k = 0; k < STATS.length; k += 2) {
            out.addProperty(STATS[k], n.getOrDefault(STATS[k + 1], 0L));
        }
        return out;
    }

    private JsonObject liveStatus(String client, String userid) {
        var vs = vehiclesOf(client, userid);
        var u = user(client, userid);
        return vs.isEmpty() ? fail("No vehicles for user " + userid)
                : ok(vs.size() + " vehicles", "data", array(vs.stream().map(v -> live(v, u))));
    }

    private JsonObject statusList(String client, String userid, String type) {
        String cat = type == null ? "" : type.trim().toUpperCase(Locale.ROOT);
        if (!CATEGORIES.containsKey(cat)) {
            return fail("Unknown listtype " + type + " (M, I, S, IA, IO or NP)");
        }
        var vs = vehiclesOf(client, userid).stream().filter(v -> cat.equals(s(v, "status")))
                .collect(Collectors.toList());
        if (vs.isEmpty()) {
            return fail("No " + CATEGORIES.get(cat) + " vehicles for user " + userid);
        }
        var rows = new JsonArray();
        for (JsonObject v : vs) {
            rows.add(obj("slno", String.valueOf(rows.size() + 1), "vehicleno", s(v, "vehicleno"),
                    "datetime", app(s(v, "tracktime")), "location", s(v, "location"), "lat", d(v, "lat"),
                    "lon", d(v, "lon"), "speed", i(v, "speed"), "ignition", s(v, "ignition"),
                    "direction", i(v, "direction"), "ph", i(v, "ph"), "drivername", s(v, "driver"),
                    "fuellevel", s(v, "fuel")));
        }
        return ok(rows.size() + " " + CATEGORIES.get(cat) + " vehicles", "data", rows);
    }

    /** Trips are [vehicleno, ignition on, ignition off, from, to, km]; km is measured on the route points if any. */
    private JsonObject trips(String client, String vehicleno, String date) {
        var v = vehicle(client, vehicleno);
        LocalDateTime before = time(date);
        if (v == null || before == null) {
            return fail(v == null ? "Unknown vehicle " + vehicleno : "IgnitionDate must be yyyy-MM-dd HH:mm:ss");
        }
        String no = s(v, "vehicleno");
        var ts = arrays(data.getAsJsonArray("trips")).filter(t -> no.equals(str(t, 0)))
                .filter(t -> time(str(t, 1)).isBefore(before))
                .sorted(Comparator.comparing((JsonArray t) -> time(str(t, 1))).reversed())
                .limit(10).collect(Collectors.toList());
        if (ts.isEmpty()) {
            return fail("No trips for " + no + " before " + APP.format(before));
        }
        var rows = new JsonArray();
        for (JsonArray t : ts) {
            var pts = points(no, time(str(t, 1)), time(str(t, 2)));
            double km = pts.size() < 2 && t.size() > 5 ? t.get(5).getAsDouble() : 0;
            for (int k = 1; k < pts.size(); k++) {
                km += km(lat(pts.get(k - 1)), lon(pts.get(k - 1)), lat(pts.get(k)), lon(pts.get(k)));
            }
            rows.add(obj("ignitionStartDateTime", app(str(t, 1)),
                    "ignitionOffDateTime", app(str(t, 2)), "travelledDist", Math.round(km * 10) / 10.0,
                    "fromPlace", str(t, 3), "toPlace", str(t, 4),
                    "drivername", s(v, "driver"), "fuellevel", s(v, "fuel")));
        }
        return ok(rows.size() + " trips", "lastTenDataFromCurrentTime", rows);
    }

    private JsonObject route(String client, String vehicleno, String from, String to) {
        var v = vehicle(client, vehicleno);
        LocalDateTime a = time(from);
        LocalDateTime b = time(to);
        if (v == null || a == null || b == null || b.isBefore(a)) {
            return fail(v == null ? "Unknown vehicle " + vehicleno
                    : "Give ignitionStartDateTime <= ignitionOffDateTime as yyyy-MM-dd HH:mm:ss");
        }
        var pts = points(s(v, "vehicleno"), a, b);
        if (pts.isEmpty()) {
            return fail("No route data for " + s(v, "vehicleno") + " in this period");
        }
        var rows = new JsonArray();
        int heading = i(v, "direction");
        for (int k = 0; k < pts.size(); k++) {
            var p = pts.get(k);
            if (k + 1 < pts.size()) {
                heading = bearing(lat(p), lon(p), lat(pts.get(k + 1)), lon(pts.get(k + 1)));
            }
            rows.add(obj("lat", lat(p), "lon", lon(p), "speed", p.get(3).getAsInt(), "time", app(str(p, 0)),
                    "direction", heading));
        }
        return ok(rows.size() + " points", "historyData", rows);
    }

    private JsonObject alerts(String client, String userid) {
        Map<String, JsonObject> byNo = new HashMap<>();
        vehiclesOf(client, userid).forEach(v -> byNo.put(s(v, "vehicleno"), v));
        if (byNo.isEmpty()) {
            return fail("No vehicles for user " + userid);
        }
        var rows = array(list("alerts").filter(a -> byNo.containsKey(s(a, "vehicleno")))
                .sorted(Comparator.comparing((JsonObject a) -> time(s(a, "time"))).reversed()).map(a -> {
                    var v = byNo.get(s(a, "vehicleno"));
                    var o = obj("vehicleno", s(v, "vehicleno"), "alerttype", s(a, "type"),
                            "alertdatetime", app(s(a, "time")), "location", s(a, "location"),
                            "speed", i(a, "speed") + " km/hr", "lat", d(a, "lat"), "lon", d(a, "lon"), "ph", i(v, "ph"),
                            "ignition", a.has("ignition") ? s(a, "ignition") : "ON", "direction", i(a, "direction"));
                    var files = a.has("files") ? a.getAsJsonArray("files") : new JsonArray();
                    for (int ch = 1; ch <= 4; ch++) {
                        String f = ch <= files.size() ? files.get(ch - 1).getAsString() : "";
                        o.addProperty("ch" + ch + "filename", f.isEmpty() ? "" : base() + "alertvideo/" + f);
                    }
                    return put(o, "drivername", s(v, "driver"), "fuellevel", s(v, "fuel"));
                }));
        return rows.isEmpty() ? fail("No alerts for this user") : ok(rows.size() + " alerts", "data", rows);
    }

    private JsonObject alertTypes() {
        var rows = array(elements(data.getAsJsonArray("alertTypes")).map(t -> obj("alertType", t.getAsString())));
        return rows.isEmpty() ? fail("No alert types") : ok(rows.size() + " alert types", "data", rows);
    }

    private JsonObject eta(String client, String userid) {
        var u = user(client, userid);
        var e = u == null || !"2".equals(s(u, "type")) ? null
                : list("eta").filter(o -> userid.equals(s(o, "userid"))).findFirst().orElse(null);
        var v = e == null ? null : vehicle(s(u, "client"), s(e, "vehicleno"));
        if (v == null) {
            return fail("No Data Available");
        }
        var out = ok("ETA for " + s(u, "station"));
        live(v, u).entrySet().forEach(en -> out.add(en.getKey(), en.getValue()));
        String ata = s(e, "ata") == null || s(e, "ata").isEmpty() ? "" : app(s(e, "ata"));
        long toGo = Math.round(km(d(v, "lat"), d(v, "lon"), d(e, "shiplat"), d(e, "shiplon")) / ETA_KMH * 60);
        return put(out, "shiptoeta", app(s(e, "eta")), "shiptoata", ata,
                "liveeta", ata.isEmpty() ? APP.format(time(s(v, "tracktime")).plusMinutes(toGo)) : null,
                "tripno", i(e, "tripno"), "dropno", i(e, "dropno"), "currenttripno", s(e, "currenttripno"),
                "currentdropno", s(e, "currentdropno"), "shiplat", d(e, "shiplat"), "shiplon", d(e, "shiplon"));
    }

    private JsonObject liveVideo(String client, String vehicleno) {
        var v = vehicle(client, vehicleno);
        var unit = v == null ? null : unit(i(v, "videoUnit"));
        if (unit == null) {
            return fail(v == null ? "Unknown vehicle " + vehicleno : "No video unit in " + s(v, "vehicleno"));
        }
        boolean online = unit.get("online").getAsBoolean();
        videoPolls.put(i(unit, "unit"), 0);
        return ok(online ? "Live video requested" : "Video unit offline", "data",
                array(Stream.of(obj("status", online ? 1 : 0, "unitNo", i(unit, "unit")))));
    }

    /** Channel states S/W/F; a W channel starts (S) once the unit was asked more than waitPolls times. */
    private JsonObject videoStatus(String unitNo) {
        var unit = unitNo != null && unitNo.trim().matches("\\d+") ? unit(Integer.parseInt(unitNo.trim())) : null;
        if (unit == null) {
            return fail("Unknown video unit " + unitNo);
        }
        int polls = videoPolls.merge(i(unit, "unit"), 1, Integer::sum);
        int wait = unit.has("waitPolls") ? i(unit, "waitPolls") : 2;
        var o = new JsonObject();
        var channels = unit.getAsJsonArray("channels");
        for (int ch = 0; ch < channels.size(); ch++) {
            String state = channels.get(ch).getAsString();
            o.addProperty("c" + (ch + 1) + "status", "W".equals(state) && polls > wait ? "S" : state);
        }
        return ok("Channel states", "Data", array(Stream.of(o)));
    }

    /** A vehicle as the live-status screens read it (Dynamicstatus.Datum, and the vehicle part of Etamdl). */
    private JsonObject live(JsonObject v, JsonObject user) {
        String cat = s(v, "status");
        int ph = i(v, "ph");
        int minutes = v.has("stateMinutes") ? i(v, "stateMinutes") : ph * 60;
        boolean going = "M".equals(cat) || "I".equals(cat);
        var unit = unit(i(v, "videoUnit"));
        return obj("vehiclestatus", CATEGORIES.get(cat), "gpsstatus", ph < 24 ? "GpsValid.gif" : "GpsInvalid.gif",
                "vehicleno", s(v, "vehicleno"), "username", s(user, "username"), "tracktime", app(s(v, "tracktime")),
                "location", s(v, "location"), "speed", v.has("speed") ? i(v, "speed") + " km/hr" : null, "ignition", s(v, "ignition"),
                "lat", d(v, "lat"), "lon", d(v, "lon"), "idletime", "I".equals(cat) ? hm(minutes) : "00:00",
                "stoptime", going ? "00:00" : hm(minutes), "direction", i(v, "direction"), "ph", ph,
                "videoit", unit == null ? 0 : 1, "urlliveipaddress", s(unit, "liveip"), "drivername", s(v, "driver"),
                "fuellevel", s(v, "fuel"));
    }

    private Stream<JsonObject> list(String key) {
        return elements(data.getAsJsonArray(key)).map(JsonElement::getAsJsonObject);
    }

    private Stream<JsonObject> users(String client) {
        return list("users").filter(u -> client == null || client.equalsIgnoreCase(s(u, "client")));
    }

    private static boolean active(JsonObject u) {
        return !u.has("active") || u.get("active").getAsBoolean();
    }

    private JsonObject user(String client, String userid) {
        return users(client).filter(u -> active(u) && Objects.equals(userid, s(u, "userid"))).findFirst().orElse(null);
    }

    private List<JsonObject> vehiclesOf(String client, String userid) {
        var u = user(client, userid);
        if (u == null || !u.has("vehicles")) {
            return List.of();
        }
        Set<String> nos = new HashSet<>();
        u.getAsJsonArray("vehicles").forEach(n -> nos.add(n.getAsString()));
        return list("vehicles").filter(v -> s(u, "client").equals(s(v, "client")) && nos.contains(s(v, "vehicleno")))
                .collect(Collectors.toList());
    }

    private JsonObject vehicle(String client, String no) {
        return list("vehicles").filter(v -> client == null || client.equalsIgnoreCase(s(v, "client")))
                .filter(v -> no != null && no.trim().equalsIgnoreCase(s(v, "vehicleno")))
                .findFirst().orElse(null);
    }

    private JsonObject unit(int no) {
        return list("videoUnits").filter(u -> i(u, "unit") == no).findFirst().orElse(null);
    }

    /** Route points [time, lat, lon, speed] of a vehicle from a to b (inclusive), by time. */
    private List<JsonArray> points(String vehicleno, LocalDateTime a, LocalDateTime b) {
        return arrays(data.getAsJsonObject("points").getAsJsonArray(vehicleno))
                .filter(p -> !time(str(p, 0)).isBefore(a) && !time(str(p, 0)).isAfter(b))
                .sorted(Comparator.comparing(p -> time(str(p, 0)))).collect(Collectors.toList());
    }

    private static Stream<JsonArray> arrays(JsonArray a) {
        return elements(a).map(JsonElement::getAsJsonArray);
    }

    private static Stream<JsonElement> elements(JsonArray a) {
        return a == null ? Stream.empty() : StreamSupport.stream(a.spliterator(), false);
    }

    private static JsonArray array(Stream<JsonObject> rows) {
        var a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** Adds key/value pairs; a null value leaves the key out (as the real server does for empty columns). */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            if (kv[k + 1] != null) {
                o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
            }
        }
        return o;
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject ok(String message, Object... kv) {
        return put(obj("status", "success", "message", message), kv);
    }

    private static JsonObject fail(String message) {
        return obj("status", "failure", "message", message);
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    private static double d(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    private static int i(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static String str(JsonArray a, int k) {
        return a.get(k).getAsString();
    }

    private static double lat(JsonArray p) {
        return p.get(1).getAsDouble();
    }

    private static double lon(JsonArray p) {
        return p.get(2).getAsDouble();
    }

    /** Parses yyyy-MM-dd HH:mm:ss (the requests and the data file); null if it is not that. */
    private static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text.trim(), DATA);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String app(String dataTime) {
        return APP.format(time(dataTime));
    }

    private static String hm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int bearing(double lat1, double lon1, double lat2, double lon2) {
        double f1 = Math.toRadians(lat1);
        double f2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lon2 - lon1);
        double deg = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2),
                Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
        return (int) Math.round(deg + 360) % 360;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
