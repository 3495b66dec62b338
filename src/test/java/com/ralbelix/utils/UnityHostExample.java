/*
 * Drives the whole ad flow under Robolectric in the order a game would call it. It launches
 * GameActivity from the package's launch intent, builds the SplashActivity it started, then loads
 * and shows each format in turn and hides the ones that stay on screen. Each step prints a label,
 * runs its call and drains the main looper. It prints results instead of asserting them, so a step
 * whose ad never loaded shows false in its label rather than failing the run.
 */
package com.ralbelix.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralbelix.utils.activity.GameActivity;
import com.ralbelix.utils.activity.NativeFullActivity;
import com.ralbelix.utils.activity.SplashActivity;
import com.ralbelix.utils.mopub.AdManager;
import com.ralbelix.utils.mopub.BannerAD;
import com.ralbelix.utils.mopub.InterstitialAD;
import com.ralbelix.utils.mopub.NativeBannerAd;
import com.ralbelix.utils.mopub.NativeCardAd;
import com.ralbelix.utils.mopub.NativeVideoAd;
import com.ralbelix.utils.mopub.RewardVideoAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The start: Android launches the game, then this plays the Unity game's part. Run: mvn -B test -Dtest=UnityHostExample */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Placement json shared by the banner and native Show calls. It carries hasNoAd and source
     * besides position and size, because NativeAdTest shows that a native banner without them is
     * not drawn.
     */
    private static final String POS = "{\"posX\":0,\"posY\":0,\"sizeX\":320,\"sizeY\":100,\"hasNoAd\":false,\"source\":\"menu\"}";

    /**
     * Idling after the call delivers the callbacks posted during this step before the next label
     * is printed, so the output follows the call order.
     */
    private static void step(String label, Runnable call) {
        System.out.println("-- " + label);
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playTheGame() {
        System.out.println("-- Android launches GameActivity, which starts SplashActivity");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralbelix.utils");
        GameActivity game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Six simulated seconds run past the splash skip countdown, which GameLaunchTest sees
        // starting at 5, before the splash's logged callbacks are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only TipTopHelper messages starting with onAd are echoed, which picks the ad callbacks
        // out of the helper's other log lines.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TipTopHelper")) {
            if (item.msg.startsWith("onAd")) {
                System.out.println("splash " + item.msg);
            }
        }
        System.out.println("-- splash finished: " + splash.isFinishing());

        step("AdManager.Init", () -> AdManager.Init("app_id|app_key"));

        step("BannerAD.Load", () -> BannerAD.Load("banner_unit"));
        // The label, including the IsLoaded result, is built before step runs, so it shows the
        // state left by the idled Load step above.
        step("IsLoaded " + BannerAD.IsLoaded("banner_unit") + ", BannerAD.Show", () -> BannerAD.Show("banner_unit", POS));

        step("InterstitialAD.Load", () -> InterstitialAD.Load("interstitial_unit"));
        step("IsLoaded " + InterstitialAD.IsLoaded("interstitial_unit") + ", InterstitialAD.Show", () -> InterstitialAD.Show("interstitial_unit"));

        step("RewardVideoAD.Load", () -> RewardVideoAD.Load("reward_unit"));
        step("IsLoaded " + RewardVideoAD.IsLoaded("reward_unit") + ", RewardVideoAD.Show", () -> RewardVideoAD.Show("reward_unit"));

        step("NativeBannerAd.Load, NativeCardAd.Load, NativeVideoAd.Load", () -> {
            NativeBannerAd.Load("native_banner_unit");
            NativeCardAd.Load("native_card_unit");
            NativeVideoAd.Load("native_full_unit");
        });
        step("IsLoaded " + NativeBannerAd.IsLoaded("native_banner_unit") + ", NativeBannerAd.Show", () -> NativeBannerAd.Show("native_banner_unit", POS));
        step("IsLoaded " + NativeCardAd.IsLoaded("native_card_unit") + ", NativeCardAd.Show", () -> NativeCardAd.Show("native_card_unit", POS));
        step("IsLoaded " + NativeVideoAd.IsLoaded("native_full_unit") + ", NativeVideoAd.Show", () -> {
            // Show starts an activity instead of drawing into the game view, so the recorded
            // intent is built into NativeFullActivity here, as NativeAdTest.showFull does. The
            // trailing 0 keeps the skip countdown, while NativeAdTest shows that 1 closes at once.
            NativeVideoAd.Show("native_full_unit|1|0");
            Robolectric.buildActivity(NativeFullActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        });

        // The banner is hidden through BannerAD and the native formats through AdManager.
        step("BannerAD.Hide, AdManager.HideNativeBanner, HideNativeCard, HideNativeFull", () -> {
            BannerAD.Hide("banner_unit");
            AdManager.HideNativeBanner("native_banner_unit");
            AdManager.HideNativeCard("native_card_unit");
            AdManager.HideNativeFull("native_full_unit");
        });
    }
}
