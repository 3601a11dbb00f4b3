package com.bradalor.weekend.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The market channel (manifest meta-data UMENG_CHANNEL, as the analytics SDK reads it) and the
 * app's version name.
 */
public class ChannelUtil {

    /**
     * Must match the meta-data name in the manifest.
     */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * Returns "" when the manifest names no channel.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // get returns an Object, and a channel written as a number in the manifest comes back
            // as a number. String.valueOf turns either kind into text.
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Also reached when the package is not found.
        return "";
    }

    /**
     * Returns "" when the package is not found or has no version name.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
