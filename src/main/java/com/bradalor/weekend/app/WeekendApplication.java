/*
 * Sets up app-wide services when the process starts and keeps small pieces of shared state in
 * preferences. onCreate restores the saved user and starts the sign-in and push SDKs. It then
 * schedules the notification fetch, installs the push notification builder and click routing, and
 * derives a device id. Finally it loads HTML templates from assets, wires the HTTP client and
 * image loader, registers the device with the server and fetches a coupon. The remaining methods
 * read and write MyPref_ values (city, location, coupon, user token) and a static current user
 * that other code reaches through getCurrentUser and setCurrentUser.
 */
package com.bradalor.weekend.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.ViewConfiguration;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.NewMainActivity_;
import com.bradalor.weekend.api.RequestFactory;
import com.bradalor.weekend.api.WeekendClient;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.exception.CustomExceptionHandler;
import com.bradalor.weekend.manager.CacheManager;
import com.bradalor.weekend.model.v1.City;
import com.bradalor.weekend.model.v2.Coupon;
import com.bradalor.weekend.model.v2.CurrentUser;
import com.bradalor.weekend.preferences.MyPref_;
import com.bradalor.weekend.utils.ChannelUtil;
import com.bradalor.weekend.utils.ImageLoaderUtils;
import com.bradalor.weekend.utils.NotificationViewUtils;
import com.bradalor.weekend.utils.RawFileUtils;
import com.bradalor.weekend.utils.StorageUtils;
import com.bradalor.weekend.utils.StringUtils;
import com.bradalor.weekend.utils.sqlite.SharedSqlite;
import com.bradalor.weekend.week.LoginActivity_;
import com.bradalor.weekend.week.receiver.LocalNotificationBroadcastReceiver_;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;
import ctrip.business.login.config.CTLoginConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

@EApplication
public class WeekendApplication extends Application {

    /**
     * Static so code without a reference to the Application can reach the user; onCreate fills it
     * from preferences, and setCurrentUser replaces it.
     */
    private static CurrentUser mCurrentUser;

    @Pref
    MyPref_ mPref;

    /**
     * Lower-cased telephony device id, or a hashed fallback from getUniqueId; sent as "muid" and
     * embedded in getPlatformDeviceId.
     */
    private String mDeviceId;

    private PushAgent mPushAgent;

    /**
     * Reads the flag before clearing it, so only the first call on a fresh install returns true;
     * every later call, even in the same process, returns false.
     */
    public boolean isFirstLoadApp() {
        boolean isFirst = mPref.isFirstLoadApp().getOr(true);
        mPref.edit().isFirstLoadApp().put(false).apply();
        return isFirst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedSqlite.initialize(this);
        mCurrentUser = getStoredUser();
        // Starts the sign-in SDK; its server comes from the settings weekend.login.host/port.
        CTLoginManager.getInstance().init(this, CTLoginConfig.SYSTEMCODE);
        CTLoginManager.getInstance().restoreLoginStatus();
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setMergeNotificaiton(false);//关闭合并通知提示
        mPushAgent.setDebugMode(true);//打开调试模式
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The city's local notifications are fetched at start, then about once a day.
        Intent fetch = new Intent(this, LocalNotificationBroadcastReceiver_.class).setAction("getNotificationFromServer");
        // The first trigger is now, and the alarm repeats inexactly each day. Because the
        // PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, each start re-registers the
        // same alarm instead of stacking a second one.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, fetch, PendingIntent.FLAG_UPDATE_CURRENT));
        /***************
         自定义通知样式
         ****************/
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context,
                                                UMessage msg) {
                Notification notification = null;
                // Only builder_id 0 gets the custom look: default notification sound, auto-cancel
                // on tap, and the message's title, ticker and text.
                switch (msg.builder_id) {
                    case 0:
                        Uri soundUri = RingtoneManager
                                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        notification = new NotificationCompat.Builder(context)
                                .setSmallIcon(NotificationViewUtils.getNotificationIcon())
                                .setAutoCancel(true)
                                .setContentTitle(msg.title)
                                .setTicker(msg.ticker)// 通知首次出现在通知栏，带上升动画效果的
                                .setSound(soundUri)// 通知声音
                                .setContentText(msg.text)
                                .build();
                        break;
                    default:
                        // 其他builder_id使用默认的通知样式
                        return super.getNotification(context, msg);
                }
                return notification;
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        /**以下为自定义点击推送消息后，跳转到的页面*/
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage msg) {
                try {
                    Intent intent = new Intent(context, NewMainActivity_.class);
                    // With no custom payload, the tap just opens NewMainActivity_ with no extras.
                    if (!StringUtils.isEmpty(msg.custom)) {
                        JSONObject json = new JSONObject(msg.custom);
                        String n_type = null, n_id = null;
                        if (json.has("n_type")) {
                            n_type = json.getString("n_type");
                        }
                        if (json.has("n_id")) {
                            n_id = json.getString("n_id");
                        }
                        if (n_id != null && n_type != null) {
                            // Types match case-insensitively. For example,
                            // {"n_type":"album","n_id":"42"} yields sub_page_type "Album" and
                            // album_id 42L. A non-numeric id throws before startActivity, so
                            // nothing opens, and an unknown type opens the main screen without
                            // extras.
                            if ("Activity".equalsIgnoreCase(n_type)) {
                                long id = Long.valueOf(n_id);
                                intent.putExtra("sub_page_type", "Activity");
                                intent.putExtra("activity_id", id);

                            } else if ("Album".equalsIgnoreCase(n_type)) {
                                long id = Long.valueOf(n_id);
                                intent.putExtra("sub_page_type", "Album");
                                intent.putExtra("album_id", id);
                            } else if ("Url".equalsIgnoreCase(n_type)) {
                                intent.putExtra("sub_page_type", "Url");
                                intent.putExtra("url", n_id);
                            }
                        }
                    }
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }

            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);


        // Sets the private sHasPermanentMenuKey flag on the shared ViewConfiguration to false, so
        // the framework treats the device as having no hardware menu key. Failures are swallowed
        // and leave the flag as it was.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
        }
        // init DeviceId
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony id is preferred; only when it is missing or empty does the hashed id from
        // getUniqueId take over.
        if (!StringUtils.isEmptyOrNull(tm.getDeviceId())) {
            mDeviceId = tm.getDeviceId().toLowerCase();
        }
        if (StringUtils.isReallyEmpty(mDeviceId)) {
            mDeviceId = getUniqueId().toLowerCase();
        }
        loadHtmlData();

        // WeekendClient gets its request factory here, before registDeviceUsers and getCoupon
        // queue requests through it.
        WeekendClient.injectRequestFactory(new RequestFactory(this));
        CustomExceptionHandler.getInstance().init(getApplicationContext());

        initImageLoader(this);

        // Registers with whatever push token was last stored in preferences.
        registDeviceUsers(mPref.device_token().get());

        getCoupon();
    }

    public String deviceId() {
        return mDeviceId;
    }

    /**
     * Sends the device id, push token and current city id, and adds the sign-in user id and
     * authentication only when the SDK reports a member login with user info present. Both
     * response listeners are empty, so the outcome is not used.
     */
    public void registDeviceUsers(String device_token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("muid", mDeviceId);
        params.put("umeng_token", device_token);
        params.put("city_id", String.valueOf(getLocationCityID()));
        if (CTLoginManager.getInstance().getLoginStatus() == CTLoginConfig.LoginStatusEnum.MemberLogin && CTLoginManager.getInstance().getUserInfoModel() != null) {
            UserInfoViewModel userInfoViewModel = CTLoginManager.getInstance().getUserInfoModel();
            params.put("ctrip_user_id", String.valueOf(userInfoViewModel.userID));
            params.put("ctrip_authentication", userInfoViewModel.authentication);
        }
        Request<String> sreq = WeekendClient.registDeviceUsers(params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // With caching off, Volley neither serves this request from nor stores it in its cache, so
        // each call reaches the server.
        sreq.setShouldCache(false);
        WeekendClient.addToRequestQueue(sreq, "regist_device_users");
    }

    /**
     * Stores the returned coupon's value as CouponUrl for getCouponUrl. Errors are ignored, so a
     * failed or null response keeps the previous value.
     */
    public void getCoupon() {
        ObjectRequest<Coupon> request = WeekendClient.getCoupon(new Response.Listener<Coupon>() {
            @Override
            public void onResponse(Coupon coupon) {
                if (coupon != null) {
                    mPref.edit().CouponUrl().put(coupon.value).apply();
                }
            }
        }, new ObjectRequest.RequestErrorListener<Coupon>() {
            @Override
            public void onRequestError(VolleyError error, boolean cached) {
            }
        });
        WeekendClient.addToRequestQueue(request);
    }

    /**
     * Uses three loader threads in FIFO order and a weak-reference memory cache that keeps one
     * size per image. It uses an unlimited disk cache whose primary and reserve directory are both
     * the default cache dir, with file names from ImageLoaderUtils.
     */
    public void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(3)
                .memoryCache(new WeakMemoryCache())
                .diskCache(
                        new UnlimitedDiscCache(StorageUtils
                                .getDefaultCacheDir(this), StorageUtils
                                .getDefaultCacheDir(this), ImageLoaderUtils
                                .getDefaultFileNameGenerator()))
                .diskCacheFileNameGenerator(
                        ImageLoaderUtils.getDefaultFileNameGenerator())
                .writeDebugLogs().tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Falls back to "上海" while no city name has been stored.
     */
    public String getLocationCityName() {
        return StringUtils.isEmpty(mPref.preUserCityName().get()) ? "上海"
                : mPref.preUserCityName().get();
    }

    /**
     * A stored 0 (never set) maps to city id 2, so a fresh install reports 2; any other stored
     * value, e.g. 5, is returned as is.
     */
    public long getLocationCityID() {
        return mPref.preUserCityID().get() == 0 ? 2 : mPref.preUserCityID().get();
    }

    /**
     * The id and name are applied as two separate commits.
     */
    public void updateCity(City city) {
        mPref.edit().preUserCityID().put(city.getId()).apply();
        mPref.edit().preUserCityName().put(city.getName()).apply();
    }


    public String getPlatformDeviceId() {
        return "Android" + " " + mDeviceId;
    }


    /**
     * Runs only while no positive city id is stored, and asks getCities to read from cache.
     */
    private void getCityDefaultData() {
        if (mPref.preUserCityID().get() <= 0) {
            WeekendClient.addToRequestQueue(WeekendClient.getCities(true, new ObjectArrayRequest.ObjectArrayListener<City>() {
                @Override
                public void onResponse(List<City> items) {
                    // Takes the first city flagged as default; if none is flagged, the stored city
                    // stays unset.
                    for (City city : items) {
                        if (city.isCheck_default()) {
                            updateCity(city);
                            break;
                        }
                    }
                }
            }, new ObjectArrayRequest.RequestErrorListener<City>() {

                @Override
                public void onRequestError(VolleyError error, boolean readFromCache) {

                }
            }), "getCities_check_default");

        }
    }

    /**
     * Builds a UUID from the Android id, the telephony device id and the SIM serial, then hashes
     * its string form with the cache's file-name generator.
     */
    private String getUniqueId() {
        String uniqueId = null;
        try {
            TelephonyManager tm = (TelephonyManager)
                    getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

            // Concatenating with "" turns a null from these calls into the text "null", so
            // hashCode below never sees null.
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();

            String androidId = "" + Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // The Android id hash forms the high 64 bits. In the low 64 bits the device hash is
            // shifted up 32 bits and ORed with the serial hash, e.g. hashes 1 and 2 give
            // 0x0000000100000002.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

            uniqueId = CacheManager.getDefaultFileNameGenerator().generate(deviceUuid.toString());
        } catch (Exception e) {

        }
        // Any exception above leaves uniqueId null; it falls back to an empty string so callers
        // can call toLowerCase without a null check.
        if (uniqueId == null) {
            uniqueId = "";
        }
        return uniqueId;
    }

    /**
     * Set by other code through setLocationFinished; this class only stores it.
     */
    private boolean locationFinished = false;

    public boolean isLocationFinished() {
        return locationFinished;
    }

    public void setLocationFinished(boolean locationFinished) {
        this.locationFinished = locationFinished;
    }

    /**
     * Raw text of the experience.txt and activity.txt assets, loaded once in onCreate by
     * loadHtmlData.
     */
    private String experienceHtmlContainer;
    private String activityHtmlContainer;

    void loadHtmlData() {
        setExperienceHtmlContainer(RawFileUtils.readFileFromAsset(this, "experience.txt"));
        setActivityHtmlContainer(RawFileUtils.readFileFromAsset(this, "activity.txt"));
    }

    public String getExperienceHtmlContainer() {
        return experienceHtmlContainer;
    }

    public void setExperienceHtmlContainer(String experienceHtmlContainer) {
        this.experienceHtmlContainer = experienceHtmlContainer;
    }

    public String getActivityHtmlContainer() {
        return activityHtmlContainer;
    }

    public void setActivityHtmlContainer(String activityHtmlContainer) {
        this.activityHtmlContainer = activityHtmlContainer;
    }

    public String getAppVersion() {
        return ChannelUtil.getVersionName(this);
    }

    public String getAppMarketName() {
        return ChannelUtil.getChannel(this);
    }

    /**
     * Assigned in onCreate and used there to schedule the repeating broadcast to
     * LocalNotificationBroadcastReceiver_.
     */
    AlarmManager alarmManager;


    /**
     * @return lat=xxx&lng=xxx
     */
    public String getUserLat_Lng() {
        return mPref.userLatALng().get();
    }

    /**
     * Stores the pair both as one query fragment and as two separate values, in three commits. For
     * example, "31.2" and "121.5" give "lat=31.2&lng=121.5".
     */
    public void setUserLatAnaLng(String userLat,
                                 String userLng) {
        String lat_lng = String.format("lat=%s&lng=%s", userLat, userLng);
        mPref.edit().userLatALng().put(lat_lng).apply();
        mPref.edit().preUserLat().put(userLat).apply();
        mPref.edit().preUserlng().put(userLng).apply();
    }

    public String getUserLocationLat() {
        return mPref.preUserLat().get();
    }

    public String getUserLocationLng() {
        return mPref.preUserlng().get();
    }

    /**
     * Returns null unless a token is stored; otherwise it rebuilds the user from the id, name,
     * image URL, state and gender saved by updateToken.
     */
    private CurrentUser getStoredUser() {
        CurrentUser currentUserNew = null;
        String requestToken = mPref.current_user_token().get();
        if (!StringUtils.isReallyEmpty(requestToken)) {
            currentUserNew = new CurrentUser();
            currentUserNew.setToken(requestToken);
            currentUserNew.setId(mPref.current_user_id().get());
            currentUserNew.setName(mPref.current_user_name().get());
            currentUserNew.setImageUrl(mPref.current_user_image_url().get());
            currentUserNew.setState(mPref.current_user_state().get());
            currentUserNew.setGender(mPref.current_user_gender().get());
        }
        return currentUserNew;
    }

    /**
     * Returns null after start-up when no stored token was found.
     */
    public static CurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    public static void setCurrentUser(CurrentUser currentUser) {
        mCurrentUser = currentUser;
    }

    /**
     * Copies the in-memory user's fields into preferences so getStoredUser can rebuild it on the
     * next start. It does nothing while the user is null.
     */
    public void updateToken() {
        CurrentUser currentUserNew = mCurrentUser;
        if (currentUserNew != null) {
            mPref.edit().current_user_token().put(currentUserNew.getToken()).apply();
            mPref.edit().current_user_id().put(currentUserNew.getId()).apply();
            mPref.edit().current_user_name().put(currentUserNew.getName()).apply();
            mPref.edit().current_user_image_url().put(currentUserNew.getImageUrl()).apply();
            mPref.edit().current_user_state().put(currentUserNew.getState()).apply();
            mPref.edit().current_user_gender().put(currentUserNew.getGender()).apply();
        }
    }

    /**
     * The empty token is what getStoredUser checks on the next start. The static mCurrentUser is
     * left unchanged here.
     */
    public void clearToken() {
        mPref.edit().current_user_token().put("").apply();
        mPref.edit().current_user_id().put(0).apply();
        mPref.edit().current_user_name().put("").apply();
        mPref.edit().current_user_image_url().put("").apply();
        mPref.edit().current_user_state().put("").apply();
        // Gender resets to -1, while id resets to 0.
        mPref.edit().current_user_gender().put(-1).apply();
    }

    /**
     * Decides login from the sign-in SDK status, not from mCurrentUser. When logged out it opens
     * the login screen and returns false.
     */
    public static boolean checkAuthorization(Context activity) {
        boolean loggedIn = CTLoginManager.getInstance().getLoginStatus() == CTLoginConfig.LoginStatusEnum.MemberLogin;
        if (!loggedIn) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as this Application, start
            // the login screen.
            LoginActivity_.intent(activity).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        }
        return loggedIn;
    }

    /**
     * Holds the value saved by the last successful getCoupon response; it stays empty until one
     * arrives.
     */
    public String getCouponUrl() {
        return mPref.CouponUrl().get();
    }


}
