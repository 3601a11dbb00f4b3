/*
 * Stand-in for the weekend app's web API (the host behind WeekendClient's base URL), data side:
 * reads stubs/data/weekend.json and builds every answer from the request's values, in the JSON
 * shape the app's Gson models (model.v1, model.v2) read. Used by WeekendApiServer; not app code.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WeekendApiData {

    /** What an answer depends on besides the data: the day, the caller's place, live favourites. */
    static final class Context {
        final LocalDate today;
        final Double lat;
        final Double lng;
        final FavoriteCounter favorites;

        Context(LocalDate today, Double lat, Double lng, FavoriteCounter favorites) {
            this.today = today;
            this.lat = lat;
            this.lng = lng;
            this.favorites = favorites;
        }
    }

    /** How many clients have favourited an item ("Activity"/"Album", id) right now. */
    interface FavoriteCounter {
        long count(String type, long id);
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Pattern RELATIVE = Pattern.compile("([a-z_]+)\\s*(?:([+-])\\s*(\\d+))?");

    final String host;
    final String couponUrl;
    final List<JsonObject> cities;
    final List<JsonObject> districts;
    final List<JsonObject> inspirations;
    final List<JsonObject> activities;
    final List<JsonObject> albums;
    final List<JsonObject> users;
    final List<JsonObject> experiences;
    final List<JsonObject> interests;
    final List<JsonObject> notifications;
    private final Map<Long, JsonObject> pois = new LinkedHashMap<Long, JsonObject>();
    /** highlight id -> highlight, and the district it belongs to */
    private final Map<Long, JsonObject> highlights = new LinkedHashMap<Long, JsonObject>();
    private final Map<Long, JsonObject> highlightDistrict = new LinkedHashMap<Long, JsonObject>();
    /** inspiration child id -> child */
    private final Map<Long, JsonObject> inspirationChildren = new LinkedHashMap<Long, JsonObject>();

    WeekendApiData(String jsonText, String host) {
        this.host = host;
        JsonObject root = JsonParser.parseString(jsonText.replace("{host}", host)).getAsJsonObject();
        couponUrl = root.get("coupon_url").getAsString();
        cities = objects(root, "cities");
        districts = objects(root, "districts");
        inspirations = objects(root, "inspirations");
        activities = objects(root, "activities");
        albums = objects(root, "albums");
        users = objects(root, "users");
        experiences = objects(root, "experiences");
        interests = objects(root, "interests");
        notifications = objects(root, "notifications");
        for (JsonObject p : objects(root, "pois")) {
            pois.put(id(p), p);
        }
        for (JsonObject d : districts) {
            for (JsonObject h : objects(d, "highlights")) {
                highlights.put(id(h), h);
                highlightDistrict.put(id(h), d);
            }
        }
        for (JsonObject i : inspirations) {
            for (JsonObject c : objects(i, "children")) {
                inspirationChildren.put(id(c), c);
            }
        }
    }

    // ---------------------------------------------------------------- lookups

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static List<Long> ids(JsonObject o, String key) {
        List<Long> list = new ArrayList<Long>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                list.add(e.getAsLong());
            }
        }
        return list;
    }

    static JsonObject byId(List<JsonObject> list, long id) {
        for (JsonObject o : list) {
            if (id(o) == id) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> inCity(List<JsonObject> list, long cityId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : list) {
            if (num(o, "city_id") == cityId) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject activity(long id) {
        return byId(activities, id);
    }

    JsonObject album(long id) {
        return byId(albums, id);
    }

    JsonObject user(long id) {
        return byId(users, id);
    }

    JsonObject experience(long id) {
        return byId(experiences, id);
    }

    JsonObject poi(long id) {
        return pois.get(id);
    }

    /** Page is 1-based; a page past the end is empty. */
    static <T> List<T> page(List<T> list, int page, int per) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * per);
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + per)));
    }

    /**
     * Dates in the data are yyyy-MM-dd or relative to today: today, saturday (this week's Saturday,
     * weeks running Monday to Sunday), sunday (the day after it), month_start, month_end, next_month_start,
     * next_month_end, each with an optional +N / -N days.
     */
    static LocalDate resolveDate(String spec, LocalDate today) {
        String s = spec.trim().toLowerCase(Locale.ROOT);
        if (s.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return LocalDate.parse(s, DAY);
        }
        Matcher m = RELATIVE.matcher(s);
        if (!m.matches()) {
            throw new IllegalArgumentException("bad date in data: " + spec);
        }
        // this week's Saturday, weeks running Monday to Sunday (as the app's calendar counts them)
        LocalDate saturday = today.plusDays(DayOfWeek.SATURDAY.getValue() - today.getDayOfWeek().getValue());
        LocalDate base;
        String anchor = m.group(1);
        if (anchor.equals("today")) {
            base = today;
        } else if (anchor.equals("saturday")) {
            base = saturday;
        } else if (anchor.equals("sunday")) {
            base = saturday.plusDays(1);
        } else if (anchor.equals("month_start")) {
            base = today.withDayOfMonth(1);
        } else if (anchor.equals("month_end")) {
            base = today.withDayOfMonth(today.lengthOfMonth());
        } else if (anchor.equals("next_month_start")) {
            base = today.plusMonths(1).withDayOfMonth(1);
        } else if (anchor.equals("next_month_end")) {
            LocalDate next = today.plusMonths(1);
            base = next.withDayOfMonth(next.lengthOfMonth());
        } else {
            throw new IllegalArgumentException("bad date in data: " + spec);
        }
        if (m.group(2) != null) {
            long days = Long.parseLong(m.group(3));
            base = m.group(2).equals("+") ? base.plusDays(days) : base.minusDays(days);
        }
        return base;
    }

    LocalDate begin(JsonObject activity, Context c) {
        return resolveDate(str(activity, "begin"), c.today);
    }

    LocalDate end(JsonObject activity, Context c) {
        return resolveDate(str(activity, "end"), c.today);
    }

    // ---------------------------------------------------------------- filters

    List<JsonObject> activitiesIn(long cityId) {
        return inCity(activities, cityId);
    }

    static List<JsonObject> withId(List<JsonObject> list, String key, long id) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : list) {
            if (ids(o, key).contains(id)) {
                out.add(o);
            }
        }
        return out;
    }

    static boolean contains(String text, String q) {
        return text.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    List<JsonObject> searchActivities(long cityId, String q) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : activitiesIn(cityId)) {
            StringBuilder text = new StringBuilder(str(a, "title")).append(' ').append(str(a, "display_state"));
            JsonObject p = poi(num(a, "poi_id"));
            if (p != null) {
                text.append(' ').append(str(p, "name")).append(' ').append(str(p, "location_name"));
            }
            for (long d : ids(a, "district_ids")) {
                text.append(' ').append(str(byId(districts, d), "name"));
            }
            if (contains(text.toString(), q)) {
                out.add(a);
            }
        }
        return out;
    }

    List<JsonObject> searchAlbums(long cityId, String q) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : inCity(albums, cityId)) {
            if (contains(str(a, "title") + ' ' + str(a, "sub_title") + ' ' + str(a, "description"), q)) {
                out.add(a);
            }
        }
        return out;
    }

    /** type "ongoing": runs on some day of [from, to]; type "begin": begins within [from, to]. */
    List<JsonObject> calendar(long cityId, String type, LocalDate from, LocalDate to, Context c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : activitiesIn(cityId)) {
            LocalDate b = begin(a, c);
            LocalDate e = end(a, c);
            boolean match;
            if ("begin".equalsIgnoreCase(type)) {
                match = (from == null || !b.isBefore(from)) && (to == null || !b.isAfter(to));
            } else {
                match = (from == null || !e.isBefore(from)) && (to == null || !b.isAfter(to));
            }
            if (match) {
                out.add(a);
            }
        }
        final Context ctx = c;
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return begin(x, ctx).compareTo(begin(y, ctx));
            }
        });
        return out;
    }

    // ---------------------------------------------------------------- JSON views

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k).deepCopy());
            }
        }
        return o;
    }

    static JsonArray array(Collection<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** BaseModel / Highlight: id, name, aliasName. */
    static JsonObject baseModel(JsonObject o) {
        return copy(o, "id", "name", "aliasName");
    }

    /** PoiItem; distanceNum (km, whole) only when the request gave a place. */
    JsonObject poiItem(JsonObject p, Context c) {
        JsonObject o = copy(p, "name", "location_name", "distance_level");
        if (c.lat != null && c.lng != null) {
            o.addProperty("distanceNum", Math.round(distanceKm(c.lat, c.lng,
                    Double.parseDouble(str(p, "lat")), Double.parseDouble(str(p, "lng")))));
        }
        return o;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    int activitiesCountInDistrict(long districtId) {
        return withId(activities, "district_ids", districtId).size();
    }

    /** District: id, name, aliasName, photo_url, distance_level, activities_count, highlights. */
    JsonObject district(JsonObject d) {
        JsonObject o = copy(d, "id", "name", "aliasName", "photo_url", "distance_level", "city_id");
        o.addProperty("activities_count", activitiesCountInDistrict(id(d)));
        JsonArray hs = new JsonArray();
        for (JsonObject h : objects(d, "highlights")) {
            hs.add(baseModel(h));
        }
        o.add("highlights", hs);
        return o;
    }

    /** Destination: the city's districts grouped by distance level, nearest first. */
    JsonArray destinations(long cityId) {
        Map<Long, JsonArray> byLevel = new java.util.TreeMap<Long, JsonArray>();
        for (JsonObject d : inCity(districts, cityId)) {
            long level = num(d, "distance_level");
            if (!byLevel.containsKey(level)) {
                byLevel.put(level, new JsonArray());
            }
            byLevel.get(level).add(district(d));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : byLevel.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("distance_level", e.getKey());
            o.add("districts", e.getValue());
            out.add(o);
        }
        return out;
    }

    /** Inspiration: id, name, aliasName, photo_url, activities_count, children. */
    JsonArray inspirationsOf(long cityId) {
        JsonArray out = new JsonArray();
        for (JsonObject i : inCity(inspirations, cityId)) {
            JsonObject o = copy(i, "id", "name", "aliasName", "photo_url");
            JsonArray children = new JsonArray();
            int count = 0;
            for (JsonObject ch : objects(i, "children")) {
                JsonObject child = copy(ch, "id", "name", "aliasName");
                int n = withId(activities, "inspiration_ids", id(ch)).size();
                child.addProperty("activities_count", n);
                count += n;
                children.add(child);
            }
            o.addProperty("activities_count", count);
            o.add("children", children);
            out.add(o);
        }
        return out;
    }

    /** AlbumItem: id, title, sub_title, description, photo_url, h5_url, counts. */
    JsonObject albumItem(JsonObject a, Context c) {
        JsonObject o = copy(a, "id", "city_id", "title", "sub_title", "description", "photo_url", "h5_url");
        o.addProperty("favorites_count", num(a, "favorites_count") + c.favorites.count("Album", id(a)));
        o.addProperty("contents_count", objects(a, "contents").size());
        return o;
    }

    /** Category (district_and_inspirations): id, name, type, district_id. */
    JsonArray activityCategories(JsonObject a) {
        JsonArray out = new JsonArray();
        for (long d : ids(a, "district_ids")) {
            JsonObject dist = byId(districts, d);
            JsonObject o = new JsonObject();
            o.addProperty("id", d);
            o.addProperty("name", str(dist, "name"));
            o.addProperty("type", "district");
            o.addProperty("district_id", d);
            out.add(o);
        }
        for (long h : ids(a, "highlight_ids")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", h);
            o.addProperty("name", str(highlights.get(h), "name"));
            o.addProperty("type", "district_highlight");
            o.addProperty("district_id", id(highlightDistrict.get(h)));
            out.add(o);
        }
        for (long i : ids(a, "inspiration_ids")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i);
            o.addProperty("name", str(inspirationChildren.get(i), "name"));
            o.addProperty("type", "inspiration");
            o.addProperty("district_id", 0);
            out.add(o);
        }
        return out;
    }

    /** ActivityItem as the lists read it. */
    JsonObject activityItem(JsonObject a, Context c) {
        JsonObject o = copy(a, "id", "city_id", "title", "photo_url", "price_from", "price_to", "list_price",
                "featured", "featured_level", "activity_level", "display_state");
        o.addProperty("favorites_count", num(a, "favorites_count") + c.favorites.count("Activity", id(a)));
        o.addProperty("activity_begin_date", DAY.format(begin(a, c)));
        o.addProperty("activity_end_date", DAY.format(end(a, c)));
        JsonObject p = poi(num(a, "poi_id"));
        if (p != null) {
            o.add("poi", poiItem(p, c));
        }
        if (num(a, "album_id") > 0) {
            o.add("album", albumItem(album(num(a, "album_id")), c));
        }
        JsonArray ds = new JsonArray();
        for (long d : ids(a, "district_ids")) {
            ds.add(district(byId(districts, d)));
        }
        o.add("districts", ds);
        JsonArray hs = new JsonArray();
        for (long h : ids(a, "highlight_ids")) {
            hs.add(baseModel(highlights.get(h)));
        }
        o.add("highlights", hs);
        o.add("district_and_inspirations", activityCategories(a));
        return o;
    }

    JsonArray activityItems(List<JsonObject> list, Context c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            out.add(activityItem(a, c));
        }
        return out;
    }

    JsonArray albumItems(List<JsonObject> list, Context c) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            out.add(albumItem(a, c));
        }
        return out;
    }

    List<JsonObject> albumsContaining(long activityId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject al : albums) {
            for (JsonObject content : objects(al, "contents")) {
                if (num(content, "target_id") == activityId && "Activity".equals(str(content, "target_type"))) {
                    out.add(al);
                    break;
                }
            }
        }
        return out;
    }

    /** User: id, name, editor_intro, photo_url, experiences_total_count. */
    JsonObject userSummary(JsonObject u) {
        JsonObject o = copy(u, "id", "city_id", "name", "editor_intro", "photo_url");
        o.addProperty("experiences_total_count", withUser(id(u)).size());
        return o;
    }

    List<JsonObject> withUser(long userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject e : experiences) {
            if (num(e, "user_id") == userId) {
                out.add(e);
            }
        }
        return out;
    }

    /** Experience: id, title, text (HTML), photo_url, created_at, user, activity. */
    JsonObject experienceItem(JsonObject e, Context c) {
        JsonObject o = copy(e, "id", "title", "text", "photo_url");
        o.addProperty("created_at", DAY.format(resolveDate(str(e, "created_at"), c.today)));
        JsonObject u = user(num(e, "user_id"));
        if (u != null) {
            o.add("user", userSummary(u));
        }
        JsonObject a = activity(num(e, "activity_id"));
        if (a != null) {
            o.add("activity", activityItem(a, c));
        }
        return o;
    }

    JsonObject userDetail(JsonObject u, int page, int per, Context c) {
        JsonObject o = userSummary(u);
        JsonArray list = new JsonArray();
        for (JsonObject e : page(withUser(id(u)), page, per)) {
            list.add(experienceItem(e, c));
        }
        o.add("experiences", list);
        return o;
    }

    /** ActivityDetailInfo: the list fields and the detail page's own. */
    JsonObject activityDetail(JsonObject a, Context c) {
        JsonObject o = activityItem(a, c);
        o.add("highlights", new JsonArray());
        for (long h : ids(a, "highlight_ids")) {
            o.getAsJsonArray("highlights").add(str(highlights.get(h), "name"));
        }
        o.addProperty("poi_id", num(a, "poi_id"));
        o.addProperty("state", "published");
        for (String k : new String[] {"telephone", "activity_date_memo", "promotion_title", "promotion_text"}) {
            if (a.has(k)) {
                o.add(k, a.get(k).deepCopy());
            }
        }
        o.add("contents", a.has("contents") ? a.get("contents").deepCopy() : new JsonArray());
        JsonArray products = a.has("products") ? a.getAsJsonArray("products").deepCopy() : new JsonArray();
        o.add("products", products);
        if (products.size() > 0) {
            o.addProperty("ctrip_product_url", str(products.get(0).getAsJsonObject(), "url"));
        }
        JsonArray exps = new JsonArray();
        for (JsonObject e : experiences) {
            if (num(e, "activity_id") == id(a)) {
                exps.add(experienceItem(e, c));
            }
        }
        o.add("experiences", exps);
        if (exps.size() > 0) {
            o.add("experience", exps.get(0).deepCopy());
        }
        o.add("albums", albumItems(albumsContaining(id(a)), c));
        o.add("related_activities", activityItems(related(a), c));
        return o;
    }

    /** Other activities of the city that share a district or an inspiration. */
    List<JsonObject> related(JsonObject a) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject other : activitiesIn(num(a, "city_id"))) {
            if (id(other) == id(a)) {
                continue;
            }
            Set<Long> shared = new LinkedHashSet<Long>(ids(other, "district_ids"));
            shared.retainAll(ids(a, "district_ids"));
            Set<Long> sharedInsp = new LinkedHashSet<Long>(ids(other, "inspiration_ids"));
            sharedInsp.retainAll(ids(a, "inspiration_ids"));
            if (!shared.isEmpty() || !sharedInsp.isEmpty()) {
                out.add(other);
            }
        }
        return out;
    }

    /** AlbumItemContent: title, description, photo_url, target_type, target_id, h5_url, activity. */
    JsonObject albumContent(JsonObject content, Context c) {
        JsonObject o = copy(content, "title", "description", "photo_url", "target_type", "target_id", "h5_url");
        if ("Activity".equals(str(content, "target_type"))) {
            JsonObject a = activity(num(content, "target_id"));
            if (a != null) {
                o.add("activity", activityItem(a, c));
            }
        }
        return o;
    }

    /** AlbumDetailInfo of a stored album. */
    JsonObject albumDetail(JsonObject al, Context c) {
        JsonObject o = albumItem(al, c);
        JsonArray contents = new JsonArray();
        List<JsonObject> acts = new ArrayList<JsonObject>();
        for (JsonObject content : objects(al, "contents")) {
            contents.add(albumContent(content, c));
            JsonObject a = "Activity".equals(str(content, "target_type")) ? activity(num(content, "target_id")) : null;
            if (a != null) {
                acts.add(a);
            }
        }
        o.add("contents", contents);
        o.add("activities", activityItems(acts, c));
        return o;
    }

    /** AlbumDetailInfo built from a list of activity ids, one content per known activity. */
    JsonObject virtualAlbum(List<Long> activityIds, Context c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", 0);
        JsonArray contents = new JsonArray();
        List<JsonObject> acts = new ArrayList<JsonObject>();
        for (long id : activityIds) {
            JsonObject a = activity(id);
            if (a == null) {
                continue;
            }
            acts.add(a);
            JsonObject content = new JsonObject();
            content.addProperty("title", str(a, "title"));
            content.addProperty("description", str(a, "display_state") + " " + str(a, "activity_date_memo"));
            content.addProperty("photo_url", str(a, "photo_url"));
            content.addProperty("target_type", "Activity");
            content.addProperty("target_id", id);
            content.addProperty("h5_url", "");
            contents.add(albumContent(content, c));
        }
        o.addProperty("title", acts.size() + "个活动");
        if (!acts.isEmpty()) {
            o.addProperty("photo_url", str(acts.get(0), "photo_url"));
        }
        o.addProperty("contents_count", acts.size());
        o.add("contents", contents);
        o.add("activities", activityItems(acts, c));
        return o;
    }

    /** City with its featured albums. */
    JsonObject cityItem(JsonObject city, Context c) {
        JsonObject o = copy(city, "id", "name", "name_index", "default", "open_for_app", "activity_title",
                "activity_sub_title", "travel_title", "travel_sub_title", "activity_photo_url", "travel_photo_url");
        JsonArray featured = new JsonArray();
        for (long id : ids(city, "featured_album_ids")) {
            featured.add(albumItem(album(id), c));
        }
        o.add("featured_albums", featured);
        return o;
    }

    /** NotificationItem: id, title, notification_type, notification_ids, date, photo_url. */
    JsonObject notificationItem(JsonObject n, Context c) {
        JsonObject o = copy(n, "id", "city_id", "type", "title", "notification_type", "notification_ids", "photo_url");
        o.addProperty("date", DAY.format(resolveDate(str(n, "date"), c.today)));
        return o;
    }

    /** FavorableItem: favorable_type and the favourite itself (FavorableContentItem). */
    JsonObject favorableItem(String type, long id, Context c) {
        JsonObject fav = new JsonObject();
        if ("Album".equalsIgnoreCase(type)) {
            JsonObject al = album(id);
            if (al == null) {
                return null;
            }
            fav = albumItem(al, c);
        } else {
            JsonObject a = activity(id);
            if (a == null) {
                return null;
            }
            JsonObject item = activityItem(a, c);
            fav = copy(item, "id", "title", "photo_url", "favorites_count", "poi", "album", "display_state");
            fav.addProperty("sub_title", str(a, "activity_date_memo"));
        }
        fav.addProperty("favorable_type", type);
        JsonObject o = new JsonObject();
        o.addProperty("favorable_type", type);
        o.add("favorable", fav);
        return o;
    }

    /** A readable page for the web views (album h5, products, district products, coupon). */
    String page(String title, List<String> lines) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                .append("</title></head><body><h1>").append(escape(title)).append("</h1><ul>");
        for (String l : lines) {
            sb.append("<li>").append(escape(l)).append("</li>");
        }
        return sb.append("</ul></body></html>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String productLine(JsonObject p) {
        String price = str(p, "price_from");
        return str(p, "product_name") + (price.isEmpty() ? "" : " ￥" + price + "起");
    }

    List<JsonObject> products() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject a : activities) {
            out.addAll(objects(a, "products"));
        }
        return out;
    }
}
