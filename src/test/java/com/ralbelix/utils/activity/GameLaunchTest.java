/*
 * Checks app start and the splash screen under Robolectric. The launch intent brings up
 * GameActivity, which puts the Unity player first in its content and starts SplashActivity. The
 * splash shows an ad with a counting-down skip button and logs an analytics event, while an empty
 * splash id makes it finish at once. A test also checks that the permission request round trip
 * reports each result to the game. Each test builds its own activities, and metadata edits go into
 * Robolectric's package info before the activity that reads them is created.
 */
package com.ralbelix.utils.activity;

import static com.ralbelix.utils.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.anythink.splashad.a.a.a;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;
import com.ralbelix.utils.R;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.mopub.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {
    private static final String PACKAGE = "com.ralbelix.utils";

    /**
     * Resolved through the package manager so tests enter through the launcher entry in the
     * manifest instead of naming the activity class.
     */
    private static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
    }

    @Test
    public void launcherStartsGameActivityWhichStartsSplash() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class, launcherIntent()).setup().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(game.getUnityPlayer(), content.getChildAt(0));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch into a task that is already running, and a
        // GameActivity started that way is expected to finish during create.
        Intent relaunch = new Intent(launcherIntent()).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(GameActivity.class, relaunch).create().get().isFinishing());
    }

    @Test
    public void splashShowsTheAdWithSecondsLeftLogsTheEventAndFinishesOnSkip() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class, launcherIntent()).setup().get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Idling delivers the posted splash load, which fills the ad container and writes the
        // analytics event read below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((FrameLayout) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        // Only the first TiptopAnalytics entry is read, so the splash show must be the first event
        // logged in this test.
        String event = ShadowLog.getLogsForTag("TiptopAnalytics").get(0).msg;
        assertTrue(event, event.contains("AD_ShowSPLASH") && event.contains("adunit=splash_unit_id") && event.contains("source=splash"));
        TextView skip = splash.findViewById(R.id.splash_ad_skip);
        assertEquals("5", skip.getText().toString());
        // One simulated second moves the skip text from 5 to 4, so the countdown runs on main
        // looper time and needs no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4", skip.getText().toString());
        assertFalse(splash.isFinishing());

        skip.performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithAnEmptyIdFinishesAtOnce() {
        // SplashAdUnitId is emptied in the app's metadata before the activity is built, because
        // the expected result is a finish during create.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(PACKAGE).applicationInfo.metaData.putString("SplashAdUnitId", "");
        assertTrue(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());
    }

    @Test
    public void aSplashAdapterThatThrowsGivesError2006() {
        // Collects every listener call in order, so a loaded entry or a second failure would break
        // the single-item assertion below.
        List<String> codes = new ArrayList<>();
        CustomSplashAdapter throwing = new CustomSplashAdapter() {
            @Override
            public void loadSplashAd(Activity activity, ViewGroup container, View skipView, Map<String, Object> serverExtra,
                                     Map<String, Object> localExtra, CustomSplashListener listener) {
                throw new IllegalStateException("adapter broke");
            }
        };
        a.a(null, null, null, throwing, new HashMap<>(), new CustomSplashListener() {
            @Override
            public void onSplashAdLoaded(CustomSplashAdapter adapter) {
                codes.add("loaded");
            }

            @Override
            public void onSplashAdFailed(CustomSplashAdapter adapter, AdError adError) {
                codes.add(adError.getCode() + " " + adError.getPlatformMSG());
            }
        });
        // Idled so that anything posted to the main looper during the call has run before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2006 adapter broke"), codes);
    }

    @Test
    public void missingPermissionsAreRequestedAndTheResultGoesToUnity() {
        // The request is read back from this activity's shadow, so Helper is expected to ask for
        // permissions through the running GameActivity.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdManager.Init("app_id|app_key");
        // Only READ_PHONE_STATE is granted, so checkPermission is false and the request should
        // list just the two still missing, in this order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        assertFalse(Helper.checkPermission());
        Helper.requestPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(request.requestedPermissions));

        // Android reports granted as 0 and denied as -1. The game is expected to get 1 for the
        // result with a denial and 0 once both are granted, one message per result.
        game.onRequestPermissionsResult(1024, request.requestedPermissions, new int[]{0, -1});
        game.onRequestPermissionsResult(1024, request.requestedPermissions, new int[]{0, 0});
        assertEquals(List.of("1", "0"), sent("GameLaunch.OnPermissionsResult"));
    }
}
