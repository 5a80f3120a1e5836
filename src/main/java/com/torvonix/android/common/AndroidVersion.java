/*
 * Static wrappers over Build, Settings.Secure, WifiManager, NetworkInterface and Locale. Aliases
 * such as getSdkInt and getAppVersion forward to the primary methods. Nothing is cached, so every
 * call reads the system again.
 */
package com.torvonix.android.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.torvonix.android.applock.pro.analytics.AppUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/** Android release, app version, locale and device identifiers. */
public final class AndroidVersion {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkInt() {
        return getSdkVersion();
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context, context.getPackageName());
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Changes the shared Configuration and passes it to updateConfiguration, so later lookups
        // through this Resources object use the new locale. Views already inflated keep their text
        // until it is loaded again.
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        // The application context keeps the WifiManager from being tied to a shorter-lived
        // context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Returns null when no connection info is available; newer Android releases report a fixed
        // placeholder instead of the real address.
        return info == null ? null : info.getMacAddress();
    }

    /** First non-loopback IPv4 address of the device, or null. */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first IPv4 address that is not loopback wins. When several interfaces are up, which
            // one answers is not fixed. IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // On a SocketException the trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    public static String getProductModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCountry(Context context) {
        // Gives the country code of the default locale, for example US for en_US.
        return Locale.getDefault().getCountry();
    }
}
