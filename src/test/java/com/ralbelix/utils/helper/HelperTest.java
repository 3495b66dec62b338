/*
 * Tests Helper's static utilities on a plain Robolectric activity built fresh for each test. It
 * covers device and app lookups fed through Robolectric's settings and wifi shadows, json and
 * Bundle conversion in both directions, and the system UI flags Helper sets on the window's decor
 * view.
 */
package com.ralbelix.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceAndAppInfo() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", Helper.GetDeviceId(activity));

        // The MAC address is injected into the shadowed WifiManager's connection info, so
        // GetMacAddress must read it from there.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        assertEquals("02:11:22:33:44:55", Helper.GetMacAddress(activity));

        // Reads the application's manifest metadata. An absent key returns the given default.
        assertEquals("splash_unit_id", Helper.GetMetaData(activity, "SplashAdUnitId"));
        assertEquals("fallback", Helper.GetMetaData(activity, "NotThere", "fallback"));
        // The expected value is today's local date in BASIC_ISO_DATE form, year then month then
        // day as eight digits, parsed as an int.
        assertEquals(Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)), Helper.DayToInt());
        // The xhdpi qualifier on this test fixes the density at 2, so 10 dp becomes 20 px.
        assertEquals(20, Helper.dpToPx(activity, 10));
    }

    @Test
    public void jsonAndBundleConversions() throws JSONException {
        // Keys and values alternate in the arguments, and each pair becomes a string field in that
        // order.
        assertEquals("{\"a\":\"1\",\"b\":\"2\"}", Helper.ConvertKeyValue2JsonStr("a", "1", "b", "2"));

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        bundle.putInt("n", 3);
        JSONObject json = new JSONObject(Helper.ConvertBundle2JsonStr(bundle));
        assertEquals("v", json.getString("k"));
        assertEquals(3, json.getInt("n"));

        Bundle back = Helper.ConvartJsonStr2Bundle("{\"k\":\"v\",\"n\":3}");
        assertEquals("v", back.getString("k"));
        // The number 3 comes back as the string "3", and text that is not json gives null rather
        // than an exception.
        assertEquals("3", back.getString("n"));
        assertNull(Helper.ConvartJsonStr2Bundle("not json"));
    }

    @Test
    public void immersiveModeSetsTheDecorViewFlags() {
        View decor = activity.getWindow().getDecorView();
        Helper.NavigationBarStatusBar(activity, false);
        // false clears the flags to 0, and true sets the combined value expected below.
        // setNavigationBar then replaces the flags instead of adding to them, leaving only
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION.
        assertEquals(0, decor.getSystemUiVisibility());
        Helper.NavigationBarStatusBar(activity, true);
        assertEquals(5894, decor.getSystemUiVisibility());
        Helper.setNavigationBar(activity, 8);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
    }
}
