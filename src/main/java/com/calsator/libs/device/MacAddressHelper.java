/*
 * Reads the device's Wi-Fi MAC address in two ways: by scanning network interfaces for the one
 * named wlan0, or through WifiManager's connection info. Both return an empty string for a null
 * manager or info, or when the scan fails.
 */
package com.calsator.libs.device;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * mac地址
 */
public class MacAddressHelper {

    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(":");
                        }
                        // The & 0xff mask stops sign extension, so each byte becomes exactly two
                        // uppercase hex digits. The bytes are joined by colons, as in 0A:1B:...
                        sb.append(String.format("%02X", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
        }
        // Reached when no interface is named wlan0 or when enumeration throws. Exceptions are
        // swallowed here.
        return "";
    }

    public static String getMacAddressFromWifi(WifiManager wifiManager) {
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }
}
