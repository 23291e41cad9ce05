/*
 * Caches whether the device has an active connection, and what kind it is, in static fields that
 * refresh fills from ConnectivityManager and TelephonyManager. The first isConnected call triggers
 * a refresh. After that, the cached answer is reused. A disconnected state is queried again only
 * after more than two calls have answered from the cache. networkType changes only inside refresh.
 */
package app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.core.AppConfigHolder;

/**
 * 网络状态
 */
public class NetworkStatus {
    /**
     * UNKNOWN
     */
    public static final int UNKNOWN = -1;
    /**
     * 未连接或无法识别的网络
     */
    public static final int NOT_REACHABLE = 0;
    /**
     * WiFi
     */
    public static final int REACHABLE_VIA_WIFI = 1;
    /**
     * 2G
     */
    public static final int REACHABLE_VIA_WWAN2G = 2;
    /**
     * 3G
     */
    public static final int REACHABLE_VIA_WWAN3G = 3;
    /**
     * 4G
     */
    public static final int REACHABLE_VIA_WWAN4G = 4;

    public static boolean initialized = false;
    public static boolean connected = false;
    public static int networkType = UNKNOWN;
    /**
     * Counts isConnected calls answered from a cached disconnected state since the last refresh.
     */
    public static int retryCount = 0;

    //检查网络连接
    public static boolean isConnected() {
        // Once a refresh has seen a connection, later calls reuse it without querying again. When
        // disconnected, retryCount goes 0→1→2→3 on three calls, and the fourth call refreshes.
        if (!initialized) {
            refresh();
        } else {
            if (retryCount > 2) {
                refresh();
            } else if (!connected) {
                retryCount++;
            }
        }
        return connected;
    }

    /**
     * Needs the application in AppConfigHolder. Reads the active network once, sets both connected
     * and networkType, and resets the retry counter.
     */
    public static void refresh() {
        ConnectivityManager cm = (ConnectivityManager) AppConfigHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        connected = (info != null && info.isConnected());

        // UNKNOWN remains only when there is no active network info at all. An active but
        // unconnected network gives NOT_REACHABLE.
        int type = UNKNOWN;
        try {
            if (info != null) {
                type = NOT_REACHABLE;
                if (info.isConnected()) {
                    int nType = info.getType();
                    // A connected transport other than WiFi or mobile stays NOT_REACHABLE. So does
                    // a mobile subtype not listed below, such as NR. In those cases connected can
                    // be true while networkType is NOT_REACHABLE.
                    if (nType == ConnectivityManager.TYPE_WIFI) {
                        type = REACHABLE_VIA_WIFI;
                    } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager tm = (TelephonyManager) AppConfigHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            switch (tm.getNetworkType()) {
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    type = REACHABLE_VIA_WWAN4G;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    type = REACHABLE_VIA_WWAN3G;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    type = REACHABLE_VIA_WWAN2G;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            HttpLogger.log("checkType, FAILED, ", e);
            type = NOT_REACHABLE;
        }

        networkType = type;
        // Marks the cache as filled, so isConnected stops forcing a refresh on every call.
        initialized = true;
        retryCount = 0;
    }
}
