/*
 * Builds Volley requests for the Weekend HTTP API and sends them through a shared request queue.
 * Each builder method appends a path, and sometimes a query string, to BASE_URL, then wraps the
 * URL in an ObjectRequest, ObjectArrayRequest, StringRequest or CacheStringRequest typed to the
 * expected model. Apart from feedback, the builders only create requests, so the caller must pass
 * the result to addToRequestQueue to send it. The queue and cache come from the static
 * sRequestFactory, so injectRequestFactory has to run before feedback, getCache or either
 * addToRequestQueue is used.
 */
package com.bradalor.weekend.api;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.bradalor.weekend.api.object.CacheStringRequest;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.api.object.ObjectArrayRequest.ObjectArrayListener;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.api.object.StringRequest;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.model.v1.ActivityDetailInfo;
import com.bradalor.weekend.model.v1.ActivityItem;
import com.bradalor.weekend.model.v1.AlbumDetailInfo;
import com.bradalor.weekend.model.v1.AlbumItem;
import com.bradalor.weekend.model.v1.CategoryItem;
import com.bradalor.weekend.model.v1.City;
import com.bradalor.weekend.model.v1.Experience;
import com.bradalor.weekend.model.v1.FavorableItem;
import com.bradalor.weekend.model.v1.HomePageObject;
import com.bradalor.weekend.model.v1.Interest;
import com.bradalor.weekend.model.v1.NotificationItem;
import com.bradalor.weekend.model.v1.PoiDetailInfo;
import com.bradalor.weekend.model.v1.ResultDataObject;
import com.bradalor.weekend.model.v1.TagItem;
import com.bradalor.weekend.model.v1.User;
import com.bradalor.weekend.model.v2.Coupon;
import com.bradalor.weekend.model.v2.Destination;
import com.bradalor.weekend.model.v2.Inspiration;
import com.bradalor.weekend.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 请求工具类
 */
public class WeekendClient {
    
    /**
     * Default tag for addToRequestQueue(req, tag) when the caller passes a null or empty tag, so
     * such requests can still be cancelled together by this tag.
     */
    private static final String TAG = WeekendClient.class.getSimpleName();
    /**
     * Read once when the class loads. Every URL built here begins with this value and is joined
     * with no separator, so the property value must end with a slash.
     */
    private static final String BASE_URL = System.getProperty("weekend.api.base", "http://weekend-api.example/api/");
    private static final String JSON_SUFFIX = ".json";
    /**
     * Charset that encodeParameters uses for URLEncoder.
     */
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /**
     * Request factory providing the Volley request queue
     */
    static RequestFactory sRequestFactory;

    /**
     * Inject RequestFactory
     */
    public static void injectRequestFactory(RequestFactory requestFactory) {
        // Replaces the shared factory for all later calls. Requests that were already queued stay
        // on the queue they were added to.
        sRequestFactory = requestFactory;
    }

    public static RequestFactory getRequestFactory() {
        return sRequestFactory;
    }

    /**
     * @Title: getActivitiesInfo
     * @Description: 获取活动列表
     */

    public static ObjectRequest<HomePageObject> getActivitiesInfo(long city_id,
            int page, int per, Listener<HomePageObject> listener,
            ObjectRequest.RequestErrorListener<HomePageObject> errorListener) {
        // No value is encoded here because all parts are numbers. For example, city 5, page 2 and
        // per 20 give "city_id=5&page=2&per=20", which the String overload then places after the
        // v2 activities path.
        StringBuilder sb = new StringBuilder();
        sb.append("city_id=").append(city_id).append("&page=").append(page)
                .append("&per=").append(per);
        return getActivities(sb.toString(), listener, errorListener);
    }

    /**
     * @Title: getActivities
     * @Description: 过滤列表
     */

    public static ObjectRequest<HomePageObject> getActivities(long city_id,
            String lat, String lng, long category_id, long tag_id,
            String s, int page, Listener<HomePageObject> listener,
            ObjectRequest.RequestErrorListener<HomePageObject> errorListener) {
        // city_id is always sent first, and page is always sent last. Each filter in between is
        // added only when it carries a value.
        StringBuilder sb = new StringBuilder();
        sb.append("city_id=").append(city_id);
        // Coordinates are sent only as a pair. If either lat or lng is null or empty, both are
        // left out, and they are appended without encoding.
        if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)) {
            sb.append("&lat=").append(lat);
            sb.append("&lng=").append(lng);
        }
        // A category_id or tag_id of zero or less means no filter, so the parameter is left out.
        if (category_id > 0)
            sb.append("&category_id=").append(category_id);
        if (tag_id > 0)
            sb.append("&tag_id=").append(tag_id);
        // Only the free-text term is percent-encoded with Uri.encode, because it may hold spaces
        // or '&' that would otherwise break the query string.
        if (!StringUtils.isEmpty(s))
            sb.append("&s=").append(Uri.encode(s));
        sb.append("&page=").append(page);
        return getActivities(sb.toString(), listener, errorListener);
    }

    /**
     * @Title: getActivities
     * @Description: 获取活动列表数据，url拼接在v2活动接口之后
     */

    public static ObjectRequest<HomePageObject> getActivities(String url,
            Listener<HomePageObject> listener,
            ObjectRequest.RequestErrorListener<HomePageObject> errorListener) {
        // The query string from the caller is appended as-is after "v2/activities.json?". It
        // should therefore already be encoded, and it should not start with '?' or '&'.
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("v2/activities").append(JSON_SUFFIX)
                .append("?");
        sb.append(url);
        return new ObjectRequest<HomePageObject>(sb.toString(), null,
                listener, errorListener, HomePageObject.class);
    }

    /**
     * @Title: getActivities
     * @Description: 获取activity列表数据
     */

    public static ObjectArrayRequest<ActivityItem> getActivities(String url,
            ObjectArrayListener<ActivityItem> listener,
            ObjectArrayRequest.RequestErrorListener<ActivityItem> errorListener) {
        // Unlike the HomePageObject overload, this one adds no path or suffix. The url argument is
        // the whole path after BASE_URL, including ".json" and any query. If both listeners are
        // passed as null, the call no longer compiles because it matches several getActivities
        // overloads.
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append(url);
        return new ObjectArrayRequest<ActivityItem>(sb.toString(), null,
                listener, errorListener, ActivityItem.class);
    }

    /**
     * @Title: getActivities
     * @Description: 活动列表缓存 过滤列表缓存
     */

    public static Request<String> getActivities(String url,
            Listener<String> listener,
            CacheStringRequest.RequestErrorListener requestErrorListener) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append(url);
        // A GET request with null params that goes through CacheStringRequest, so the raw JSON
        // string reaches the listener and the caller parses it.
        return new CacheStringRequest(
                Method.GET, sb.toString(), null, listener, requestErrorListener);
    }

    /**
     * @Title: getCities
     * @Description: 获取城市列表
     */

    public static ObjectArrayRequest<City> getCities(boolean check_default,
            ObjectArrayListener<City> listener,
            ObjectArrayRequest.RequestErrorListener<City> errorListener) {
        StringBuilder sb = new StringBuilder();
        // The boolean is concatenated as the text "true" or "false".
        sb.append(BASE_URL).append("v2/cities").append(JSON_SUFFIX)
                .append("?check_default=" + check_default);
        return new ObjectArrayRequest<City>(sb.toString(), null,
                listener, errorListener, City.class);
    }

    /**
     * @Title: getCityInfo
     * @Description: 根据id获取城市信息
     */

    public static ObjectRequest<City> getCityInfo(long city_id,
            Listener<City> listener,
            ObjectRequest.RequestErrorListener<City> errorListener) {
        StringBuilder sb = new StringBuilder();
        // Uses the unversioned "cities/" path, not the "v2/" one that getCities uses.
        sb.append(BASE_URL).append("cities/").append(city_id).append(JSON_SUFFIX);
        return new ObjectRequest<City>(sb.toString(), null,
                listener, errorListener, City.class);
    }

    /**
     * @Title: getExperienceDetailInfo
     * @Description: 获取体验信息
     */

    public static ObjectRequest<Experience> getExperienceDetailInfo(long id,
            Listener<Experience> listener,
            ObjectRequest.RequestErrorListener<Experience> errorListener) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("experiences/").append(id).append(JSON_SUFFIX);
        return new ObjectRequest<Experience>(sb.toString(), null,
                listener, errorListener, Experience.class);
    }

    /**
     * @Title: getPoiInfo
     * @Description: 获取Poi信息
     */

    public static ObjectRequest<PoiDetailInfo> getPoiInfo(long id,
            Listener<PoiDetailInfo> listener,
            ObjectRequest.RequestErrorListener<PoiDetailInfo> errorListener) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("pois/").append(id).append(JSON_SUFFIX);
        return new ObjectRequest<PoiDetailInfo>(sb.toString(), null,
                listener, errorListener, PoiDetailInfo.class);
    }

    /**
     * @Title: getUserInfo
     * @Description: 获取用户信息
     */

    public static ObjectRequest<User> getUserInfo(long id, int pageIndex,
            Listener<User> listener,
            ObjectRequest.RequestErrorListener<User> errorListener) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("users/").append(id).append(JSON_SUFFIX);
        // Page number goes in the query string. For example, user 42 and page 3 give
        // "users/42.json?page=3".
        sb.append(String.format("?page=%d", pageIndex));
        return new ObjectRequest<User>(sb.toString(), null,
                listener, errorListener, User.class);
    }

    /**
     * @Title: getAlbumInfo
     * @Description: 获取专辑信息
     */

    public static ObjectRequest<AlbumDetailInfo> getAlbumInfo(long id,
            Listener<AlbumDetailInfo> listener,
            ObjectRequest.RequestErrorListener<AlbumDetailInfo> errorListener) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("albums/").append(id).append(JSON_SUFFIX);
        // Whatever string getUserLat_Lng returns on the application instance is appended after '?'
        // unchanged. That string must already be in query format.
        sb.append("?").append(WeekendApplication_.getInstance().getUserLat_Lng());
        return new ObjectRequest<AlbumDetailInfo>(sb.toString(), null,
                listener, errorListener, AlbumDetailInfo.class);
    }

    /**
     * Fetches one AlbumDetailInfo for a set of activities instead of for an album id.
     */
    public static ObjectRequest<AlbumDetailInfo> getAlbumInfo(String ids,
            Listener<AlbumDetailInfo> listener,
            ObjectRequest.RequestErrorListener<AlbumDetailInfo> errorListener) {
        StringBuilder sb = new StringBuilder();
        // ids is appended unchanged, so the caller supplies it in the form the server expects,
        // already encoded.
        sb.append(BASE_URL).append("albums/activities.json?activity_ids=").append(ids);
        // Joined with '&' because activity_ids has already opened the query string. This differs
        // from the single-id overload, which uses '?'.
        sb.append("&").append(WeekendApplication_.getInstance().getUserLat_Lng());
        return new ObjectRequest<AlbumDetailInfo>(sb.toString(), null,
                listener, errorListener, AlbumDetailInfo.class);
    }

    /**
     * 获取 所有 标签
     */
    public static ObjectArrayRequest<TagItem> getTagsList(ObjectArrayListener<TagItem> listener, ObjectArrayRequest.RequestErrorListener<TagItem> errorListener){
        StringBuilder sb = new StringBuilder();
        // The full list is requested with no paging or city parameters.
        sb.append(BASE_URL).append("tags.json");
        return new ObjectArrayRequest<TagItem>(sb.toString(), null,
                listener, errorListener, TagItem.class);
    }

    /**
     * 获取 所有 分类
     */
    public static ObjectArrayRequest<CategoryItem> getCategoryList(ObjectArrayListener<CategoryItem> listener,
                                                               ObjectArrayRequest.RequestErrorListener<CategoryItem> errorListener){
        StringBuilder sb = new StringBuilder();
        // Like getTagsList, this takes no parameters and returns the whole list.
        sb.append(BASE_URL).append("categories.json");
        return new ObjectArrayRequest<CategoryItem>(sb.toString(), null,
                listener, errorListener, CategoryItem.class);
    }


    /**
     * 根据 id 列表 获取 活动
     */
    public static ObjectArrayRequest<ActivityItem> getActivitiesByIDList(List<Long> list, ObjectArrayListener<ActivityItem> listener,
                                                                         ObjectArrayRequest.RequestErrorListener<ActivityItem> errorListener){
        StringBuilder sb = new StringBuilder();
        // The ids form a path segment, not a query parameter.
        sb.append(BASE_URL).append("activities/list/");
        if(list != null){
            // Each id is followed by a comma. So [3, 7] gives "activities/list/3,7,.json", and a
            // null or empty list gives "activities/list/.json". A null element would throw a
            // NullPointerException on toString.
            for(Long id : list){
                sb.append(id.toString());
                sb.append(",");
            }
        }
        sb.append(JSON_SUFFIX);
        return new ObjectArrayRequest<ActivityItem>(sb.toString(), null,
                listener, errorListener, ActivityItem.class);
    }

    /**
     * @Title: getActivityDetailInfo
     * @Description: 获取活动详细信息
     */

    public static ObjectRequest<ActivityDetailInfo> getActivityDetailInfo(
            long id, Listener<ActivityDetailInfo> listener,
            ObjectRequest.RequestErrorListener<ActivityDetailInfo> errorListener) {
        StringBuilder sb = new StringBuilder();
        // The detail endpoint is under "v2/activities/". The list endpoints in this class use
        // "v2/activities.json".
        sb.append(BASE_URL).append("v2/activities/").append(id)
                .append(JSON_SUFFIX);
        return new ObjectRequest<ActivityDetailInfo>(sb.toString(), null,
                listener, errorListener, ActivityDetailInfo.class);
    }

    /**
     * @Description: 选择活动或专辑提交接口：
     */
    public static Request<String> commitFavorites(String favoriteType, long id,
            String isFavote, Listener<String> listener,
            ErrorListener errorListener) {
        // Form fields for the POST. "favorable_type" names the kind of item, and "favorite_type"
        // carries the isFavote value. The two similar keys are separate fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("favorable_type", favoriteType);
        map.put("favorable_id", String.valueOf(id));
        map.put("favorite_type", isFavote);
        // Posts to "favorites" with no ".json" suffix. Most GET endpoints here do add that suffix.
        return new StringRequest(Method.POST, getFullUrl("favorites"), map,
                listener, errorListener);
    }

    /**
     * @Description: 检查活动或专辑是否被收藏
     */
    public static ObjectRequest<ResultDataObject> checkFavorites(long id,
            String favorableType, Listener<ResultDataObject> listener,
            ObjectRequest.RequestErrorListener<ResultDataObject> errorListener) {
        StringBuilder sb = new StringBuilder();
        // favorableType is appended to the query without encoding, so it must contain only
        // characters that are safe in a URL.
        sb.append(getFullUrl("favorites/")).append(id).append(JSON_SUFFIX)
                .append("?favorable_type=").append(favorableType);
        return new ObjectRequest<ResultDataObject>(sb.toString(), null,
                listener, errorListener, ResultDataObject.class);
    }

    /**
     * @Description: 检查活动或专辑是否被收藏
     */
    public static Request<String> checkFavorites(String favoriteType, long id,
            Listener<String> listener,
            ErrorListener errorListener) {
        // Same two identifying fields as commitFavorites, but sent with GET. Whether the map is
        // sent depends on how StringRequest handles params for GET.
        Map<String, String> map = new HashMap<String, String>();
        map.put("favorable_type", favoriteType);
        map.put("favorable_id", String.valueOf(id));
        return new StringRequest(Method.GET, getFullUrl("favorites"), map,
                listener, errorListener);
    }

    /**
     * @Description: 获取收藏列表
     */
    public static ObjectArrayRequest<FavorableItem> getFavoritesList(int page,
            ObjectArrayListener<FavorableItem> listener,
            ObjectArrayRequest.RequestErrorListener<FavorableItem> errorListener) {
        String url = getFullUrl("favorites.json");
        // Page number is appended to the query. For example, page 1 gives "favorites.json?page=1".
        url += String.format("?page=%d", page);
        return new ObjectArrayRequest<FavorableItem>(url, null, listener,
                errorListener, FavorableItem.class);
    }

    /**
     * @Description: 提交意见反馈
     * @param text
     *            反馈内容
     * @param contact
     *            联系方式
     * @param tag
     *            请求标签
     */
    public static Request<String> feedback(String text, String contact,
            Listener<String> listener, ErrorListener errorListener, String tag) {
        // Form fields for the feedback POST. Values are put in as given, including nulls.
        Map<String, String> map = new HashMap<String, String>();
        map.put("text", text);
        map.put("contact", contact);
        // The only builder that queues its own request. It goes through addToRequestQueue with the
        // caller's tag, so it needs sRequestFactory to be injected first, and it returns the
        // request that was queued.
        return sRequestFactory.addToRequestQueue(new StringRequest(
                getFullUrl("feedbacks"), map, listener, errorListener), tag);
    }

    /**
     * @Description: 注册设备用户
     */
    public static Request<String> registDeviceUsers(Map<String, String> map,
            Listener<String> listener, ErrorListener errorListener) {
        // The caller's map is passed through as the form body unchanged.
        return new StringRequest(Method.POST, getFullUrl("v2/device_users"),
                map, listener, errorListener);
    }

    /**
     * @Description: 获取兴趣列表
     */
    public static ObjectArrayRequest<Interest> getInterests(
            ObjectArrayListener<Interest> listener, ObjectArrayRequest.RequestErrorListener<Interest> errorListener) {
        // Same URL that setInterests sends to. The request type decides which of the two
        // operations takes place.
        String url = getFullUrl("interests.json");
        return new ObjectArrayRequest<Interest>(url, null, listener,
                errorListener, Interest.class);
    }

    /**
     * @Description: 请求接口：设置兴趣内容
     */
    public static Request<String> setInterests(HashSet<Long> interestIds,
            Listener<String> listener, ErrorListener errorListener) {
        Map<String, String> map = new HashMap<String, String>();
        // The set's toString has the brackets stripped off. For example, {4, 9} becomes "4, 9"
        // with the ", " separator kept, and an empty set becomes "". HashSet gives no fixed order,
        // so the ids can appear in any order.
        map.put("interests_ids", interestIds.toString().replace("[", "")
                .replace("]", ""));
        String url = getFullUrl("interests.json") ;
        // This StringRequest constructor takes no method argument, so the HTTP method is whatever
        // StringRequest uses by default.
        return new StringRequest(url,
                map, listener, errorListener);
    }

    /**
     * @Description: 获取设备通知列表（featured 类型）
     */
    public static ObjectArrayRequest<NotificationItem> getDeviceNotifications(
            long cityID, int page,
            ObjectArrayListener<NotificationItem> listener,
            ObjectArrayRequest.RequestErrorListener<NotificationItem> errorListener) {
        String url = getFullUrl("device_notifications.json");
        // This overload asks only for the "featured" type and uses GET. For example, city 12 gives
        // "?city_id=12&type=featured".
        url += String.format("?city_id=%d&type=featured", cityID);
        return new ObjectArrayRequest<NotificationItem>(
                Method.GET, url, listener, errorListener,
                NotificationItem.class);
    }

    /**
     * @Description: 获取设备通知列表
     */
    public static ObjectArrayRequest<NotificationItem> getDeviceNotifications(
            long cityID,
            ObjectArrayListener<NotificationItem> listener,
            ObjectArrayRequest.RequestErrorListener<NotificationItem> errorListener) {
        String url = getFullUrl("device_notifications.json");
        // This overload has no type filter and is sent as POST with the city in the query. The
        // featured overload uses GET.
        url += String.format("?city_id=%d", cityID);
        return new ObjectArrayRequest<NotificationItem>(
                Method.POST, url, listener, errorListener,
                NotificationItem.class);
    }

    /**
     * @Description: 搜索活动接口
     */
    public static ObjectArrayRequest<ActivityItem> queryActivitys(String q,
            long city_id, int page,
            ObjectArrayListener<ActivityItem> listener,
            ObjectArrayRequest.RequestErrorListener<ActivityItem> errorListener) {
        // The search parameters go in a map instead of being joined into the URL. How the map is
        // applied to a GET depends on ObjectArrayRequest.
        String url = getFullUrl("v2/activities/search.json");
        Map<String, String> map = new HashMap<String, String>();
        map.put("q", q);
        map.put("city_id", String.valueOf(city_id));
        map.put("page", String.valueOf(page));
        // Latitude and longitude are taken from the application's current user location each time
        // the request is built, not passed in by the caller.
        map.put("lat", WeekendApplication_.getInstance().getUserLocationLat());
        map.put("lng", WeekendApplication_.getInstance().getUserLocationLng());
        return new ObjectArrayRequest<ActivityItem>(Method.GET, url, map, null,
                listener, errorListener, ActivityItem.class);
    }

    /**
     * @Description: 获取日历的活动列表
     * @param type
     *            活动类型
     * @param dateStr
     *            附加在url后的日期参数
     */
    public static ObjectArrayRequest<ActivityItem> getActivitys(String type,
            String dateStr, long city_id, ObjectArrayListener<ActivityItem> listener,
            ObjectArrayRequest.RequestErrorListener<ActivityItem> errorListener) {
        StringBuilder sb = new StringBuilder();
        // Query is built from city_id, then type, then dateStr.
        sb.append(getFullUrl("activities/calendar.json"));
        sb.append(String.format("?city_id=%d", city_id));
        sb.append("&type=").append(type);
        // dateStr is appended raw after '&', so it must already be one or more encoded "key=value"
        // pairs without a leading '&'.
        sb.append("&").append(dateStr);
        return new ObjectArrayRequest<ActivityItem>(Method.GET, sb.toString(),
                null, null, listener, errorListener, ActivityItem.class);
    }

    /**
     * @Description: 搜索专辑接口
     */
    public static ObjectArrayRequest<AlbumItem> queryAlbums(String q,
            long city_id, int page, ObjectArrayListener<AlbumItem> listener,
            ObjectArrayRequest.RequestErrorListener<AlbumItem> errorListener) {
        // Same parameter set as queryActivitys, but searches albums and returns AlbumItem entries.
        String url = getFullUrl("albums/search.json");
        Map<String, String> map = new HashMap<String, String>();
        map.put("q", q);
        map.put("city_id", String.valueOf(city_id));
        map.put("page", String.valueOf(page));
        // Location comes from the application instance, the same way as in queryActivitys.
        map.put("lat", WeekendApplication_.getInstance().getUserLocationLat());
        map.put("lng", WeekendApplication_.getInstance().getUserLocationLng());
        return new ObjectArrayRequest<AlbumItem>(Method.GET, url, map, null,
                listener, errorListener, AlbumItem.class);
    }

    /**
     * 获取专辑接口
     */
    public static ObjectArrayRequest<AlbumItem> getAlbumsList(long city_id,
                                                                           int page, ObjectArrayListener<AlbumItem> listener,
                                                                           ObjectArrayRequest.RequestErrorListener<AlbumItem> errorListener) {
        String url = getFullUrl("albums.json");
        // Query is city_id first, then page. For example, city 5 and page 2 give
        // "albums.json?city_id=5&page=2".
        url = url + "?city_id="+String.valueOf(city_id);
        url = url +String.format("&page=%d", page);
        return new ObjectArrayRequest<AlbumItem>(Method.GET, url,  null,
                listener, errorListener, AlbumItem.class);
    }

    /**
     * @Description: 用户接口
     */
    public static ObjectArrayRequest<User> getUserList(long city_id, int page,
            ObjectArrayListener<User> listener,
            ObjectArrayRequest.RequestErrorListener<User> errorListener) {
        // Same city and page query as getAlbumsList, against the user list endpoint.
        String url = getFullUrl("users.json");
        url = url + "?city_id="+String.valueOf(city_id);
        url = url +String.format("&page=%d", page);
        return new ObjectArrayRequest<User>(Method.GET, url, null,
                listener, errorListener, User.class);
    }

    /**
     * 获取灵感列表
     */
    public static ObjectArrayRequest<Inspiration> getInspirations(long cityID, ObjectArrayListener<Inspiration> listener,
                                                              ObjectArrayRequest.RequestErrorListener<Inspiration> errorListener){
        String url = getFullUrl("v2/inspirations.json");
        // Only the city is sent, with no paging, so the result is the whole list for that city.
        url = url + "?city_id=" + String.valueOf(cityID);
        return new ObjectArrayRequest<Inspiration>(Method.GET, url, null, listener, errorListener, Inspiration.class);
    }

    /**
     * 获取目的地列表
     */
    public static ObjectArrayRequest<Destination> getDestinations(long cityID, ObjectArrayListener<Destination> listener,
                                                                  ObjectArrayRequest.RequestErrorListener<Destination> errorListener){
        String url = getFullUrl("v2/districts.json");
        // The endpoint is "v2/districts.json", and its entries are parsed as Destination.
        url = url + "?city_id=" + String.valueOf(cityID);
        return new ObjectArrayRequest<Destination>(Method.GET, url, null, listener, errorListener, Destination.class);
    }

    /**
     * 最原始的请求接口
     */
    public static Request<String> doRequest(int requestMethod, String url, Map<String, String> params,
                                                                                 Listener<String> listener, ErrorListener requestErrorListener) {
        // The given url is placed after "v2/" under BASE_URL. The method, params and listeners are
        // passed straight to StringRequest.
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("v2/").append(url);
        return new StringRequest(requestMethod, sb.toString(), params, listener, requestErrorListener);
    }

    /**
     * Asks for the v2 favorites list with no paging and parses each element as an ActivityItem,
     * unlike getFavoritesList, which pages through FavorableItem entries.
     */
    public static ObjectArrayRequest<ActivityItem> getFavoritesMap(ObjectArrayListener<ActivityItem> listener,
                                                                            ObjectArrayRequest.RequestErrorListener<ActivityItem> errorListener){
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append("v2/favorites.json");
        return new ObjectArrayRequest<ActivityItem>(sb.toString(), null,
                listener, errorListener, ActivityItem.class);
    }

    /**
     * 获取优惠券信息
     */
    public static ObjectRequest<Coupon> getCoupon(Listener<Coupon> listener,
                                                             ObjectRequest.RequestErrorListener<Coupon> errorListener){
        StringBuilder sb = new StringBuilder();
        // A fixed config path with no parameters. The response is parsed into a single Coupon.
        sb.append(BASE_URL).append("v2/system_configs/coupon_url.json");
        return new ObjectRequest<Coupon>(sb.toString(), null,listener, errorListener, Coupon.class);
    }

    /**
     * Joins BASE_URL and path directly. The path must not start with '/' and carries its own
     * suffix and query when needed.
     */
    private static String getFullUrl(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append(path);
        return sb.toString();
    }

    public static Cache getCache() {
        // Gives the cache of the injected factory's queue. It fails if no factory has been
        // injected.
        return sRequestFactory.getRequestQueue().getCache();
    }

    // ============================== Volley请求管理
    // ==============================//

    public static <T> Request<T> addToRequestQueue(Request<T> req) {
        // tag the request with the current time
        req.setTag(String.valueOf(System.currentTimeMillis()));
        // A time-based tag sets this request apart from ones added in other milliseconds. Requests
        // added in the same millisecond share a tag, so cancelling by that tag affects all of
        // them.
        return sRequestFactory.getRequestQueue().add(req);
    }

    /**
     * Using the same tag for a group of requests lets them be cancelled together through the queue
     * by that tag.
     */
    public static <T> Request<T> addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        return sRequestFactory.getRequestQueue().add(req);
    }

    /**
     * 组装URL
     */
    public static String encodeParameters(String url, Map<String, String> params) {
        // The result always ends with a separator. For example, url "a" with {k=v} gives "a?k=v&",
        // and an empty map gives "a?". Entries come in the map's own iteration order.
        StringBuilder encodedParams = new StringBuilder();
        encodedParams.append(url);
        encodedParams.append("?");
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Both key and value are form-encoded with URLEncoder, so a space becomes '+'. A
                // null key or value throws a NullPointerException.
                encodedParams.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
                encodedParams.append('&');
            }
            return encodedParams.toString();

        } catch (UnsupportedEncodingException uee) {
            // Wraps the checked exception in an unchecked one so callers need no try block. UTF-8
            // is a charset that every Java platform must support.
            throw new RuntimeException("Encoding not supported: " + DEFAULT_PARAMS_ENCODING, uee);
        }
    }

}
