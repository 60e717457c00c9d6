/*
 * Reads device, network and screen values for request parameters, turning null values and thrown
 * exceptions into an empty string. A missing permission or service therefore yields "" rather than
 * an error. Each getInstance call wraps the given activity in a new object, and the static methods
 * need no activity.
 */
package com.valvatro.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息，取不到的值为 ""
 */
public class DeviceUtils {

    private final Activity activity;

    private DeviceUtils(Activity activity) {
        this.activity = activity;
    }

    public static DeviceUtils getInstance(Activity activity) {
        return new DeviceUtils(activity);
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public String getImei() {
        try {
            // getDeviceId can throw a SecurityException without phone permission; the catch turns
            // that into "".
            return orEmpty(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            return orEmpty(telephony().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getMac() {
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or connection info throws inside the try and also yields "".
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public int getScreenWidth() {
        // Pixel size for the current orientation, so width and height swap when the screen
        // rotates.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getManufacturer() {
        return orEmpty(Build.MANUFACTURER);
    }

    public static String getOsVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    /**
     * 第一个非回环的IPv4地址
     */
    public static String getIpAddress() {
        try {
            // Returns the first match in interface enumeration order, skipping IPv6 and loopback
            // addresses. A null interface list throws inside the try and gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
