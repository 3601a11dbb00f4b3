// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry here):
// it keeps the events it is told in memory and sends them nowhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<String> events = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        synchronized (events) {
            events.add(values == null ? eventId : eventId + values);
        }
    }
}
