/*
 * Static getters for device identifiers, cell data, user agent, serial number, locale and cached
 * coordinates. From Android Q the identifier getters return an empty string; from M they also
 * return one when READ_PHONE_STATE is not granted; otherwise they query the system service
 * directly. Latitude and longitude are read from PreferenceStore, where LocationHelper writes
 * them. getLatitude also starts a location lookup when nothing is cached, so the first call
 * returns "0" and later calls may see a real value.
 */
package com.calsator.libs.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public class DeviceInfo {
    /**
     * Below M there is no runtime permission check, because permissions are granted at install
     * time on those versions.
     */
    public static String getImei(Context cxt) {
        String imei;
        TelephonyManager telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = "";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(cxt,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                imei = "";
            } else {
                imei = telephonyManager.getDeviceId();
            }
        } else {
            imei = telephonyManager.getDeviceId();
        }
        return imei;
    }

    public static String getImsi(Context cxt) {
        String imsi;
        TelephonyManager telephonyManager = (TelephonyManager) cxt
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imsi = "";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(cxt,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                imsi = "";
            } else {
                imsi = telephonyManager.getSubscriberId();
            }
        } else {
            imsi = telephonyManager.getSubscriberId();
        }
        return imsi;
    }

    /**
     * On M and later the address is read through MacAddressHelper without the Wi-Fi service;
     * earlier versions pass the WifiManager to it.
     */
    public static String getMacAddress(Context cxt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           return MacAddressHelper.getMacAddress();
        } else {
            WifiManager wifiManager = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
            return MacAddressHelper.getMacAddressFromWifi(wifiManager);
        }
    }

    /**
     * Returns an empty string if the settings lookup throws; a null returned by the provider is
     * passed through as null.
     */
    public static String getAndroidId(Context cxt) {
        String id = "";
        try {
            id = Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Returns {lac, cid} in that order; when no location can be read, the fixed defaults set below
     * are returned unchanged. On CDMA phones the base station id fills cid and the network id
     * fills lac. Below M no permission is checked and exceptions from getCellLocation are not
     * caught.
     */
    public static int[] getCellInfo(Context cxt) {
        int[] values = new int[2];
        int cid = 28883;
        int lac = 34860;
        CellLocation cellLocation = null;
        TelephonyManager telephonyManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(cxt, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(cxt,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                try {
                    cellLocation = telephonyManager.getCellLocation();
                } catch (Exception e) {
                }
            }
        } else {
            cellLocation = telephonyManager.getCellLocation();
        }
        if (cellLocation != null) {
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                cid = cdmaCellLocation.getBaseStationId();
                lac = cdmaCellLocation.getNetworkId();
            } else {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                cid = gsmCellLocation.getCid();
                lac = gsmCellLocation.getLac();
            }
        }
        values[0] = lac;
        values[1] = cid;
        return values;
    }

    /**
     * From API 17 the default user agent is read without creating a WebView; older versions
     * construct a WebView, which the platform expects to happen on the main thread.
     */
    public static String getUserAgent(Context cxt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return WebSettings.getDefaultUserAgent(cxt);
        return new WebView(cxt).getSettings().getUserAgentString();
    }

    /**
     * From O, Build.getSerial needs READ_PHONE_STATE; below O the static Build.SERIAL field is
     * returned.
     */
    public static String getSerialNumber(Context context) {
        String serialNumber = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            serialNumber = "";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                serialNumber = Build.getSerial();
            } else {
                serialNumber = "";
            }
        } else {
            serialNumber = Build.SERIAL;
        }
        return serialNumber;
    }

    /**
     * Returns a Configuration.ORIENTATION_* value, such as ORIENTATION_PORTRAIT.
     */
    public static int getScreenOrientation(Context mContext) {
        Configuration conf = mContext.getResources().getConfiguration();
        return conf.orientation;
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public static String getCountryCode() {
        Locale locale = Locale.getDefault();
        // getISO3Country gives the three-letter code, for example USA rather than US, and throws
        // MissingResourceException when the locale has no such code.
        return locale.getISO3Country();
    }

    /**
     * Only this getter triggers locate; getLongitude just reads the cache, so call getLatitude
     * first when both values are needed.
     */
    public static String getLatitude(Context context) {
        String latitude = PreferenceStore.getInstance().getString("s_latitude");
        if (latitude == null || latitude.length() < 1) {
            latitude = "0";
            LocationHelper.getInstance(context).locate();
        }
        return latitude;
    }

    public static String getLongitude() {
        String longitude = PreferenceStore.getInstance().getString("s_longitude");
        if (longitude == null || longitude.length() < 1) {
            longitude = "0";
        }
        return longitude;
    }

}
