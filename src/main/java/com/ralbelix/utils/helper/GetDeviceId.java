/*
 * Reads two device identifiers through the given activity: the ANDROID_ID secure setting, and the
 * Wi-Fi MAC address from the current connection info.
 */
package com.ralbelix.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class GetDeviceId {
    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocalMac(Activity activity) {
        // The Wi-Fi service is looked up from the application context.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
