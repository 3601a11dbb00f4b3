package com.bradalor.weekend.api;

import com.bradalor.weekend.app.WeekendApplication;
import com.bradalor.weekend.app.WeekendApplication_;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of every API request: the device (the same id registDeviceUsers sends as muid, so the
 * server knows whose favourites and notifications are asked for), the app version and the channel.
 */
public class RequestHeaderUtils {

    public static Map<String, String> getHeaders() {
        // A new map is built for every call, so a request may keep or change its map without
        // touching another request's map.
        WeekendApplication application = WeekendApplication_.getInstance();
        Map<String, String> headers = new HashMap<String, String>();
        // The Authorization header carries the device id, not a token.
        headers.put("Authorization", application.getPlatformDeviceId());
        headers.put("App-Version", application.getAppVersion());
        headers.put("App-Channel", application.getAppMarketName());
        return headers;
    }
}
