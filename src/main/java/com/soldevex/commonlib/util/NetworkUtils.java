/*
 * Sorts the device's current connection into the five NETWORK_ codes and answers whether any
 * connection is up. Every method reads the active network through getActiveNetworkInfo. The
 * no-argument variants take BaseApplication.getInstance() as their Context, so they need
 * BaseApplication.onCreate to have run. Before that the instance is null, and getSystemService
 * throws a NullPointerException.
 */
package com.soldevex.commonlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.soldevex.commonlib.base.BaseApplication;

/**
 * Network state from ConnectivityManager's active network.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;
    public static final int NETWORK_WIFI = 4;

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network can exist while it is still connecting; isConnected() reports false
        // for it, so it counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        // Same check, using the application instance as the Context.
        return isNetworkAvailable(BaseApplication.getInstance());
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 0 = no network, 1 = 2G, 2 = 3G, 3 = 4G or newer (and other mobile/wired networks), 4 = Wi-Fi.
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo(BaseApplication.getInstance());
        // Same test as isNetworkAvailable, so the two methods never disagree on whether there is a
        // network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only mobile networks look at the subtype. Any subtype not listed, such as LTE or
            // NETWORK_TYPE_UNKNOWN, falls to default and gives 3.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NETWORK_3G;
                default:
                    return NETWORK_4G;
            }
        }
        // Reached for connected types that are neither Wi-Fi nor mobile. They are reported as 3,
        // the same as 4G.
        return NETWORK_4G;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as "no network" rather than failing.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
