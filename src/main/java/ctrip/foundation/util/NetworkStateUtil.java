/*
 * Reports whether the device is online and what kind of network it uses, both by asking
 * ConnectivityManager for the active network through CTLoginConfig's application.
 * checkNetworkState returns a boolean. getNetType maps the network's type, and for mobile its
 * subtype, to a short label, and getNetworkTypeForHybrid returns that same label.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import ctrip.business.login.config.CTLoginConfig;

/**
 * Network state of the device, read through the sign-in SDK's application context.
 */
public class NetworkStateUtil {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) CTLoginConfig.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null here, which both callers treat the same as no
        // connection.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean checkNetworkState() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "Unknown" for another connected network, or "None".
     */
    public static String getNetType() {
        NetworkInfo info = getActiveNetworkInfo();
        // Null info and a network that exists but is not connected both give "None".
        if (info == null || !info.isConnected()) {
            return "None";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connected type other than Wi-Fi and mobile, for example Ethernet, ends here as
        // "Unknown" without its subtype being read.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "Unknown";
        }
        // The mobile subtype picks the label. For example, NETWORK_TYPE_LTE gives "4G", HSPAP
        // gives "3G" and EDGE gives "2G". A subtype not listed falls to "Unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "Unknown";
        }
    }

    /**
     * The same kinds as getNetType; the connect timeout is longer on "2G".
     */
    public static String getNetworkTypeForHybrid() {
        return getNetType();
    }
}
