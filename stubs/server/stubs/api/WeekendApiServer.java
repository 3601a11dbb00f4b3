/*
 * Stand-in for the weekend app's web API server (the host behind WeekendClient's base URL).
 * A small HTTP server on 127.0.0.1 serving, under /api/, the endpoints of the WeekendClient
 * methods the app calls, answered from stubs/data/weekend.json and the request (city, ids, page, query, place), with
 * favourites and interests kept in memory per device (the Authorization header the app sends),
 * and the device registrations and feedback it received kept as they came. Images
 * (/images/...) are generated solid-colour pictures, pages (/pages/...) small generated HTML.
 * Every request is recorded so tests can check what reached it. Not app code.
 *
 * Start: java -cp <test classpath> stubs.api.WeekendApiServer [port]   (prints the base URL, the
 * value for the app's -Dweekend.api.base); tests use shared() or new WeekendApiServer(0).start().
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WeekendApiServer {

    /** One request as it arrived. */
    public static final class ReceivedRequest {
        private final String method;
        private final String path;
        private final String query;
        private final Map<String, String> params;

        ReceivedRequest(String method, String path, String query, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.params = Collections.unmodifiableMap(params);
        }

        public String getMethod() {
            return method;
        }

        /** Path under the API root, e.g. "v2/activities.json" (images and pages keep their own). */
        public String getPath() {
            return path;
        }

        public String getQuery() {
            return query;
        }

        /** Query and form-body parameters together. */
        public Map<String, String> getParams() {
            return params;
        }

        public String getParam(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** The API root under which WeekendClient's paths are served. */
    public static final String API_ROOT = "/api/";
    private static final int PER_PAGE = 20;
    private static final Pattern ID_JSON = Pattern.compile("(\\d+)\\.json");
    /** The system property WeekendClient reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "weekend.api.base";
    private static WeekendApiServer shared;

    private final HttpServer server;
    private final ExecutorService executor;
    private final WeekendApiData data;

    private final List<ReceivedRequest> requests = new ArrayList<ReceivedRequest>();
    private final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    /** device id (Authorization header) -> favourites as "Type:id", newest last */
    private final Map<String, LinkedHashSet<String>> favorites = new LinkedHashMap<String, LinkedHashSet<String>>();
    /** device id (Authorization header) -> interest ids last sent */
    private final Map<String, List<Long>> interests = new LinkedHashMap<String, List<Long>>();
    private final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();

    /** A server on 127.0.0.1 and the given port (0 for any free one), over the default data file. */
    public WeekendApiServer(int port) throws IOException {
        this(port, defaultDataFile());
    }

    public WeekendApiServer(int port, File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = new WeekendApiData(text, getHost());
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "weekend-api-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** The data file: system property weekend.api.data, else stubs/data/weekend.json found from here up. */
    static File defaultDataFile() {
        String set = System.getProperty("weekend.api.data");
        if (set != null && !set.isEmpty()) {
            return new File(set);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/data/weekend.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/data/weekend.json not found; set -Dweekend.api.data");
    }

    /**
     * One started server (any free port) for this class loader, with WeekendClient's base URL
     * property pointed at it; call it before WeekendClient is first used, which reads the property once.
     */
    public static synchronized WeekendApiServer shared() throws IOException {
        if (shared == null) {
            shared = new WeekendApiServer(0).start();
        }
        System.setProperty(BASE_URL_PROPERTY, shared.getBaseUrl());
        return shared;
    }

    public WeekendApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    /** http://127.0.0.1:port/api/ : what WeekendClient's base URL is set to. */
    public String getBaseUrl() {
        return getHost() + API_ROOT;
    }

    // ---------------------------------------------------------------- what it received

    public synchronized List<ReceivedRequest> getRequests() {
        return new ArrayList<ReceivedRequest>(requests);
    }

    /** Requests to one path under the API root, e.g. "v2/device_users". */
    public synchronized List<ReceivedRequest> getRequests(String path) {
        List<ReceivedRequest> out = new ArrayList<ReceivedRequest>();
        for (ReceivedRequest r : requests) {
            if (r.getPath().equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The last request to a path, or null. */
    public synchronized ReceivedRequest getLastRequest(String path) {
        List<ReceivedRequest> list = getRequests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Parameters of each device registration (v2/device_users) received. */
    public synchronized List<Map<String, String>> getRegistrations() {
        return new ArrayList<Map<String, String>>(registrations);
    }

    /** text and contact of each feedback received. */
    public synchronized List<Map<String, String>> getFeedback() {
        return new ArrayList<Map<String, String>>(feedback);
    }

    /** All favourites of all clients together, each "Activity:101" / "Album:2". */
    public synchronized Set<String> getAllFavorites() {
        Set<String> out = new LinkedHashSet<String>();
        for (LinkedHashSet<String> s : favorites.values()) {
            out.addAll(s);
        }
        return out;
    }

    /** Interest ids each device (by its Authorization header) last saved. */
    public synchronized Map<String, List<Long>> getInterests() {
        return new LinkedHashMap<String, List<Long>>(interests);
    }

    public synchronized void clearRecorded() {
        requests.clear();
        registrations.clear();
        feedback.clear();
        favorites.clear();
        interests.clear();
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(JsonElement e) {
            return new Answer(200, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Answer html(String s) {
            return new Answer(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Answer notFound(String what) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "not found: " + what);
            return new Answer(404, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Answer badRequest(String what) {
            JsonObject o = new JsonObject();
            o.addProperty("error", what);
            return new Answer(400, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String rawPath = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String path = URLDecoder.decode(rawPath, "UTF-8");
            String query = exchange.getRequestURI().getRawQuery();
            byte[] bodyBytes = readAll(exchange.getRequestBody());
            String body = new String(bodyBytes, StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseParams(query, params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty() && (contentType == null || contentType.contains("form-urlencoded")
                    || !(body.startsWith("{") || body.startsWith("[")))) {
                parseParams(body, params);
            }
            String method = exchange.getRequestMethod();
            String apiPath = path.startsWith(API_ROOT) ? path.substring(API_ROOT.length()) : path;
            ReceivedRequest request = new ReceivedRequest(method, apiPath, query, params);
            synchronized (this) {
                requests.add(request);
            }
            if (path.startsWith("/images/")) {
                answer = image(path.substring("/images/".length()), query == null ? "" : query);
            } else if (path.startsWith("/pages/")) {
                answer = page(path.substring("/pages/".length()));
            } else if (path.startsWith(API_ROOT)) {
                answer = api(request, clientKey(exchange.getRequestHeaders()));
            } else {
                answer = Answer.notFound(path);
            }
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", String.valueOf(e));
            answer = new Answer(500, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer.body);
        out.close();
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** a=1&b=2 into the map. */
    static void parseParams(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8").trim(), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    /**
     * Who is asking: the app's RequestHeaderUtils sends the device id (the muid it registers) as
     * Authorization; favourites and interests are kept under it ("" when it is missing).
     */
    static String clientKey(Headers headers) {
        String id = headers.getFirst("Authorization");
        return id == null ? "" : id;
    }

    // ---------------------------------------------------------------- the API

    private static long longParam(Map<String, String> p, String name, long def) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Double doubleParam(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static LocalDate dateParam(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        String[] parts = v.trim().replace('/', '-').replace('.', '-').split("-");
        try {
            if (parts.length == 3) {
                return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
            return LocalDate.parse(v.trim(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (NumberFormatException | java.time.DateTimeException e) {
            throw new IllegalArgumentException("bad date " + name + "=" + v);
        }
    }

    private static int page(Map<String, String> p) {
        return (int) Math.max(1, longParam(p, "page", 1));
    }

    private static int per(Map<String, String> p) {
        return (int) Math.max(1, longParam(p, "per", PER_PAGE));
    }

    private WeekendApiData.Context context(Map<String, String> p) {
        return new WeekendApiData.Context(LocalDate.now(), doubleParam(p, "lat"), doubleParam(p, "lng"),
                new WeekendApiData.FavoriteCounter() {
                    @Override
                    public long count(String type, long id) {
                        return favoriteCount(type, id);
                    }
                });
    }

    private synchronized long favoriteCount(String type, long id) {
        String key = type + ":" + id;
        long n = 0;
        for (LinkedHashSet<String> s : favorites.values()) {
            if (s.contains(key)) {
                n++;
            }
        }
        return n;
    }

    /** The id in a path like "users/901.json", or -1. */
    private static long idIn(String pathTail) {
        Matcher m = ID_JSON.matcher(pathTail);
        return m.matches() ? Long.parseLong(m.group(1)) : -1;
    }

    private Answer api(ReceivedRequest r, String client) {
        String path = r.getPath();
        Map<String, String> p = r.getParams();
        WeekendApiData.Context c = context(p);
        long cityId = longParam(p, "city_id", 0);

        if (path.equals("v2/activities.json")) {
            return Answer.json(homePage(p, c));
        }
        if (path.equals("v2/activities/search.json")) {
            String q = p.containsKey("q") ? p.get("q") : "";
            return Answer.json(data.activityItems(
                    WeekendApiData.page(data.searchActivities(cityId, q), page(p), per(p)), c));
        }
        if (path.equals("activities/calendar.json")) {
            List<JsonObject> list = data.calendar(cityId, p.get("type"), dateParam(p, "begin_date"),
                    dateParam(p, "end_date"), c);
            return Answer.json(data.activityItems(list, c));
        }
        if (path.startsWith("v2/activities/")) {
            JsonObject a = data.activity(idIn(path.substring("v2/activities/".length())));
            return a == null ? Answer.notFound(path) : Answer.json(data.activityDetail(a, c));
        }
        if (path.equals("v2/cities.json")) {
            boolean onlyDefault = "true".equalsIgnoreCase(p.get("check_default"));
            JsonArray out = new JsonArray();
            for (JsonObject city : data.cities) {
                if (!onlyDefault || city.get("default").getAsBoolean()) {
                    out.add(data.cityItem(city, c));
                }
            }
            return Answer.json(out);
        }
        if (path.startsWith("experiences/")) {
            JsonObject e = data.experience(idIn(path.substring("experiences/".length())));
            return e == null ? Answer.notFound(path) : Answer.json(data.experienceItem(e, c));
        }
        if (path.equals("users.json")) {
            JsonArray out = new JsonArray();
            for (JsonObject u : WeekendApiData.page(WeekendApiData.inCity(data.users, cityId), page(p), per(p))) {
                out.add(data.userSummary(u));
            }
            return Answer.json(out);
        }
        if (path.startsWith("users/")) {
            JsonObject u = data.user(idIn(path.substring("users/".length())));
            return u == null ? Answer.notFound(path) : Answer.json(data.userDetail(u, page(p), per(p), c));
        }
        if (path.equals("albums.json")) {
            return Answer.json(data.albumItems(
                    WeekendApiData.page(WeekendApiData.inCity(data.albums, cityId), page(p), per(p)), c));
        }
        if (path.equals("albums/search.json")) {
            String q = p.containsKey("q") ? p.get("q") : "";
            return Answer.json(data.albumItems(WeekendApiData.page(data.searchAlbums(cityId, q), page(p), per(p)), c));
        }
        if (path.equals("albums/activities.json")) {
            return Answer.json(data.virtualAlbum(idList(p.get("activity_ids")), c));
        }
        if (path.startsWith("albums/")) {
            JsonObject al = data.album(idIn(path.substring("albums/".length())));
            return al == null ? Answer.notFound(path) : Answer.json(data.albumDetail(al, c));
        }
        if (path.equals("favorites") && "POST".equals(r.getMethod())) {
            return commitFavorite(client, p);
        }
        if (path.startsWith("favorites/")) {
            return Answer.json(favoriteResult(client, p.get("favorable_type"), idIn(path.substring("favorites/".length()))));
        }
        if (path.equals("favorites.json")) {
            JsonArray out = new JsonArray();
            for (String f : WeekendApiData.page(favoritesOf(client, true), page(p), per(p))) {
                String[] tf = f.split(":");
                JsonObject item = data.favorableItem(tf[0], Long.parseLong(tf[1]), c);
                if (item != null) {
                    out.add(item);
                }
            }
            return Answer.json(out);
        }
        if (path.equals("v2/favorites.json")) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (String f : favoritesOf(client, true)) {
                String[] tf = f.split(":");
                JsonObject a = "Activity".equalsIgnoreCase(tf[0]) ? data.activity(Long.parseLong(tf[1])) : null;
                if (a != null) {
                    list.add(a);
                }
            }
            return Answer.json(data.activityItems(list, c));
        }
        if (path.equals("feedbacks")) {
            Map<String, String> f = new LinkedHashMap<String, String>();
            f.put("text", p.get("text"));
            f.put("contact", p.get("contact"));
            int n;
            synchronized (this) {
                feedback.add(f);
                n = feedback.size();
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", n);
            return Answer.json(o);
        }
        if (path.equals("v2/device_users")) {
            int n;
            synchronized (this) {
                registrations.add(new LinkedHashMap<String, String>(p));
                n = registrations.size();
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", n);
            o.addProperty("muid", p.get("muid"));
            o.addProperty("city_id", longParam(p, "city_id", 0));
            return Answer.json(o);
        }
        if (path.equals("interests.json")) {
            if (p.containsKey("interests_ids")) {
                List<Long> ids = idList(p.get("interests_ids"));
                synchronized (this) {
                    interests.put(client, ids);
                }
                JsonObject o = new JsonObject();
                JsonArray a = new JsonArray();
                for (Long id : ids) {
                    a.add(id);
                }
                o.add("interests_ids", a);
                return Answer.json(o);
            }
            return Answer.json(WeekendApiData.array(data.interests));
        }
        if (path.equals("device_notifications.json")) {
            String type = p.containsKey("type") ? p.get("type") : "local";
            JsonArray out = new JsonArray();
            for (JsonObject n : WeekendApiData.inCity(data.notifications, cityId)) {
                if (type.equalsIgnoreCase(WeekendApiData.str(n, "type"))) {
                    out.add(data.notificationItem(n, c));
                }
            }
            return Answer.json(out);
        }
        if (path.equals("v2/inspirations.json")) {
            return Answer.json(data.inspirationsOf(cityId));
        }
        if (path.equals("v2/districts.json")) {
            return Answer.json(data.destinations(cityId));
        }
        if (path.equals("v2/system_configs/coupon_url.json")) {
            JsonObject o = new JsonObject();
            o.addProperty("value", data.couponUrl);
            return Answer.json(o);
        }
        return Answer.notFound(path);
    }

    /** "1,2,3," or "1, 2, 3" into ids. */
    static List<Long> idList(String text) {
        List<Long> out = new ArrayList<Long>();
        if (text == null) {
            return out;
        }
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(Long.parseLong(s.trim()));
            }
        }
        return out;
    }

    /** v2/activities.json: the city's activities narrowed by district, highlight, inspiration. */
    private JsonObject homePage(Map<String, String> p, WeekendApiData.Context c) {
        long cityId = longParam(p, "city_id", 0);
        long districtId = longParam(p, "district_id", 0);
        long highlightId = longParam(p, "district_highlight_id", 0);
        long inspirationId = longParam(p, "inspiration_id", 0);
        List<JsonObject> list = data.activitiesIn(cityId);
        if (inspirationId > 0) {
            list = WeekendApiData.withId(list, "inspiration_ids", inspirationId);
        }
        JsonObject o = new JsonObject();
        // the districts the inspiration's activities are in, to narrow it further
        JsonArray districts = new JsonArray();
        if (inspirationId > 0) {
            Set<Long> seen = new LinkedHashSet<Long>();
            for (JsonObject a : list) {
                seen.addAll(WeekendApiData.ids(a, "district_ids"));
            }
            for (long d : seen) {
                districts.add(WeekendApiData.baseModel(WeekendApiData.byId(data.districts, d)));
            }
        }
        JsonArray highlights = new JsonArray();
        if (districtId > 0) {
            list = WeekendApiData.withId(list, "district_ids", districtId);
            JsonObject d = WeekendApiData.byId(data.districts, districtId);
            if (d != null) {
                for (JsonObject h : WeekendApiData.objects(d, "highlights")) {
                    highlights.add(WeekendApiData.baseModel(h));
                }
                o.addProperty("more_district_products_url", data.host + "/pages/districts/" + districtId + ".html");
            }
        }
        if (highlightId > 0) {
            list = WeekendApiData.withId(list, "highlight_ids", highlightId);
        }
        if (p.containsKey("page")) {
            list = WeekendApiData.page(list, page(p), per(p));
        }
        o.add("highlights", highlights);
        o.add("districts", districts);
        List<JsonObject> albums = new ArrayList<JsonObject>();
        if (districtId <= 0 && highlightId <= 0 && inspirationId <= 0) {
            for (JsonObject al : WeekendApiData.inCity(data.albums, cityId)) {
                if (al.has("banner") && al.get("banner").getAsBoolean()) {
                    albums.add(al);
                }
            }
        } else {
            Set<JsonObject> seen = new LinkedHashSet<JsonObject>();
            for (JsonObject a : list) {
                seen.addAll(data.albumsContaining(WeekendApiData.id(a)));
            }
            albums.addAll(seen);
        }
        o.add("albums", data.albumItems(albums, c));
        o.add("activities", data.activityItems(list, c));
        return o;
    }

    private synchronized List<String> favoritesOf(String client, boolean newestFirst) {
        List<String> list = favorites.containsKey(client) ? new ArrayList<String>(favorites.get(client))
                : new ArrayList<String>();
        if (newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    /** favorite_type "true"/"1" adds the favourite, anything else removes it. */
    private Answer commitFavorite(String client, Map<String, String> p) {
        String type = p.get("favorable_type");
        long id = longParam(p, "favorable_id", -1);
        if (type == null || id < 0) {
            return Answer.badRequest("favorable_type and favorable_id are needed");
        }
        type = normalType(type);
        boolean known = "Album".equals(type) ? data.album(id) != null : data.activity(id) != null;
        if (!known) {
            return Answer.notFound(type + " " + id);
        }
        String v = p.containsKey("favorite_type") ? p.get("favorite_type").trim() : "";
        boolean add = v.equalsIgnoreCase("true") || v.equals("1");
        synchronized (this) {
            if (!favorites.containsKey(client)) {
                favorites.put(client, new LinkedHashSet<String>());
            }
            favorites.get(client).remove(type + ":" + id);
            if (add) {
                favorites.get(client).add(type + ":" + id);
            }
        }
        return Answer.json(favoriteResult(client, type, id));
    }

    /** "album"/"Album" -> Album, anything else -> Activity. */
    private static String normalType(String type) {
        return type != null && type.equalsIgnoreCase("album") ? "Album" : "Activity";
    }

    /** Whether this client has the item among its favourites, and how many have it. */
    private JsonObject favoriteResult(String client, String type, long id) {
        String t = normalType(type);
        boolean has = favoritesOf(client, false).contains(t + ":" + id);
        JsonObject o = new JsonObject();
        o.addProperty("result", has);
        o.addProperty("favorable_type", t);
        o.addProperty("favorable_id", id);
        JsonObject item = "Album".equals(t) ? data.album(id) : data.activity(id);
        o.addProperty("favorites_count", (item == null ? 0 : WeekendApiData.num(item, "favorites_count"))
                + favoriteCount(t, id));
        return o;
    }

    // ---------------------------------------------------------------- images and pages

    private static final Pattern W = Pattern.compile("/w/(\\d+)");
    private static final Pattern H = Pattern.compile("/h/(\\d+)");
    private static final Pattern CROP = Pattern.compile("crop/(\\d+)x(\\d+)");

    /** A solid picture, its colour from the name, its size from the query's w/h or crop. */
    private Answer image(String name, String query) {
        int w = 400;
        int h = 200;
        Matcher m = CROP.matcher(query);
        if (m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        } else {
            Matcher mw = W.matcher(query);
            Matcher mh = H.matcher(query);
            if (mw.find()) {
                w = Integer.parseInt(mw.group(1));
                h = mh.find() ? Integer.parseInt(mh.group(1)) : w / 2;
            }
        }
        w = Math.max(1, Math.min(w, 1024));
        h = Math.max(1, Math.min(h, 1024));
        boolean jpg = name.endsWith(".jpg") || query.contains("format/jpg");
        String key = name + "|" + w + "x" + h + "|" + jpg;
        byte[] bytes;
        synchronized (images) {
            bytes = images.get(key);
            if (bytes == null) {
                bytes = PlaceholderImage.solid(name, w, h, jpg);
                images.put(key, bytes);
            }
        }
        return new Answer(200, jpg ? "image/jpeg" : "image/png", bytes);
    }

    /** albums/{id}.html, products/{id}.html, districts/{id}.html, coupon.html */
    private Answer page(String name) {
        List<String> lines = new ArrayList<String>();
        if (name.equals("coupon.html")) {
            for (JsonObject product : data.products()) {
                lines.add(WeekendApiData.productLine(product));
            }
            return Answer.html(data.page("领取优惠", lines));
        }
        long id = name.indexOf('/') > 0 ? idIn(name.substring(name.indexOf('/') + 1).replace(".html", ".json")) : -1;
        if (name.startsWith("albums/")) {
            JsonObject al = data.album(id);
            if (al == null) {
                return Answer.notFound(name);
            }
            lines.add(WeekendApiData.str(al, "description"));
            for (JsonObject content : WeekendApiData.objects(al, "contents")) {
                lines.add(WeekendApiData.str(content, "title") + "：" + WeekendApiData.str(content, "description"));
            }
            return Answer.html(data.page(WeekendApiData.str(al, "title"), lines));
        }
        if (name.startsWith("products/")) {
            for (JsonObject a : data.activities) {
                for (JsonObject product : WeekendApiData.objects(a, "products")) {
                    if (WeekendApiData.num(product, "product_id") == id) {
                        lines.add(WeekendApiData.productLine(product));
                        lines.add(WeekendApiData.str(a, "title"));
                        return Answer.html(data.page(WeekendApiData.str(product, "product_name"), lines));
                    }
                }
            }
            return Answer.notFound(name);
        }
        if (name.startsWith("districts/")) {
            JsonObject d = WeekendApiData.byId(data.districts, id);
            if (d == null) {
                return Answer.notFound(name);
            }
            for (JsonObject a : WeekendApiData.withId(data.activities, "district_ids", id)) {
                for (JsonObject product : WeekendApiData.objects(a, "products")) {
                    lines.add(WeekendApiData.productLine(product));
                }
            }
            return Answer.html(data.page(WeekendApiData.str(d, "name") + "全部商品", lines));
        }
        return Answer.notFound(name);
    }

    // ---------------------------------------------------------------- start by hand

    /**
     * Starts the server on args[0] (default 0 = any free port) and prints its base URL, the value
     * for -Dweekend.api.base.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        WeekendApiServer s = new WeekendApiServer(port).start();
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }
}
