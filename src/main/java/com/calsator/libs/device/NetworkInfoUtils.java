/*
 * Reports the SIM carrier name and code, sorts the active connection into a small integer code,
 * turns that code into a label, and builds a BSSID,SSID string for the current Wi-Fi.
 * getNetworkType does the main work: 0 for no usable network, 1 for Wi-Fi, 2 to 4 for 2G to 4G
 * radio technologies, and 5 for any other cellular type. getNetworkName and isNetworkAvailable
 * both consume its result.
 */
package com.calsator.libs.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 网络连接和运营商信息辅助类
 */
public class NetworkInfoUtils {

    /**
     * 获取网络运营商Name
     */
    public static String getSimOperatorName(Context cxt) {
        TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperatorName();
    }

    /**
     * 获取网络运营商信息
     */
    public static String getSimOperator(Context cxt) {
        TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperator();
    }

    /**
     * 获取网络运营商类型
     */
    public static int getOperatorType(String simOperatorName) {
        int type = 0;
        if (!TextUtils.isEmpty(simOperatorName)) {
            if (simOperatorName.contains("移动")) {
                type = 1;
            } else if (simOperatorName.contains("电信")) {
                type = 2;
            } else if (simOperatorName.contains("联通")) {
                type = 3;
            }
        }
        return type;
    }

    /**
     * 获取当前的网络状态 ：0：没有网络，1：wifi，2：2G，3：3G，4：4G，5：手机流量
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            netType = 0;
        } else {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // No active network, or one that is not available, gives 0 before any type lookup.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                netType = 0;
            } else {
                NetworkInfo nInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (nInfo != null) {
                    NetworkInfo.State wifiState = nInfo.getState();
                    if (wifiState != null) {
                        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                            netType = 1;
                            return netType;
                        }
                    }
                }
                // Without READ_PHONE_STATE the type is UNKNOWN, which reaches the default branch
                // and gives 5, so such a device is never reported as 2G, 3G or 4G.
                int networkType = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED ? TelephonyManager.NETWORK_TYPE_UNKNOWN
                        : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = 4;
                        break;

                    // Catches UNKNOWN and any type not listed, such as NETWORK_TYPE_NR, so a 5G
                    // connection reports 5.
                    default:
                        netType = 5;
                        break;
                }
            }
        }
        return netType;
    }

    /**
     * 根据网络状态获取Name
     */
    public static String getNetworkName(int netType) {
        String networkName = "";
        switch (netType) {
            case 1:
                networkName = "wifi";
                break;
            case 2:
                networkName = "2G";
                break;
            case 3:
                networkName = "3G";
                break;
            case 4:
                networkName = "4G";
                break;
            case 5:
                networkName = "手机流量";
                break;
            case 0:
                networkName = "没有连接网络";
                break;
        }
        return networkName;
    }


    /**
     * Returns "bssid,ssid" with quotes stripped; for example, BSSID 02:00:00:00:00:00 and SSID
     * "home" give 02:00:00:00:00:00,home. Returns null when there is no Wi-Fi service or no
     * connection info.
     */
    public static String getWifiBssidSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        String bssid = null;
        String ssid = null;
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        if (wifiinfo != null) {
            bssid = wifiinfo.getBSSID();
            ssid = wifiinfo.getSSID();

            // When the platform hides the SSID, the active network's extra info is used in its
            // place.
            if ("<unknown ssid>".equalsIgnoreCase(ssid)) {
                ssid = null;
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    ssid = networkInfo.getExtraInfo();
                }
            }
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.replaceAll("\"", "");
            }
            // A missing BSSID leaves a leading comma, as in ",home"; when both are missing the
            // result is an empty string, not null.
            StringBuilder bssid_ssid = new StringBuilder();
            if (bssid != null) {
                bssid_ssid.append(bssid);
            }
            if (ssid != null) {
                bssid_ssid.append(",");
                bssid_ssid.append(ssid);
            }
            return bssid_ssid.toString();
        }
        return null;
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // True for any non-zero code from getNetworkType, including 5 for an unclassified cellular
        // type.
        return getNetworkType(context) != 0;
    }

}
