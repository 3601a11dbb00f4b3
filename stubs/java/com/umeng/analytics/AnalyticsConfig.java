// Stand-in for the Umeng analytics SDK's AnalyticsConfig: it only remembers the channel it is given.
package com.umeng.analytics;

public class AnalyticsConfig {

    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }
}
