/*
 * Covers the native formats with a GameActivity and an initialised AdManager. It tests the native
 * banner and card drawn into the game view, the full-screen native ad in NativeFullActivity, and
 * NativeRenderer on its own. Simulated time from idleFor checks the banner's 15-second refresh and
 * that pausing the game stops it. Game messages are read through UnityMessages.sent, which idles
 * first and returns every matching message so far. Titles and call-to-action texts are expected to
 * come from the unit key, such as "Ad nb" and "Open nc".
 */
package com.ralbelix.utils.mopub;

import static com.ralbelix.utils.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ralbelix.utils.R;
import com.ralbelix.utils.activity.GameActivity;
import com.ralbelix.utils.activity.NativeFullActivity;
import com.ralbelix.utils.mopub.renderer.NativeRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private ActivityController<GameActivity> game;

    @Before
    public void launchGameAndInit() {
        // The controller is kept, not just the activity, so tests can pause and resume the game to
        // drive refresh and close.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        AdManager.Init("app_id|app_key");
    }

    /**
     * more is pasted inside the braces unchanged, so it must start with a comma when it is not
     * empty.
     */
    private static String pos(int posX, int posY, int sizeX, int sizeY, String more) {
        return "{\"posX\":" + posX + ",\"posY\":" + posY + ",\"sizeX\":" + sizeX + ",\"sizeY\":" + sizeY + more + "}";
    }

    private static List<String> unit(String unitId) {
        return List.of("{\"unitId\":\"" + unitId + "\"}");
    }

    private View shownAd() {
        return game.get().getUnityPlayer().getChildAt(0);
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * sent idles the looper so the load completes before Show. Robolectric only records the
     * started intent, so the NativeFullActivity is built from it here and its controller returned.
     */
    private ActivityController<NativeFullActivity> showFull(String key, String id) {
        NativeVideoAd.Load(key);
        sent("MopubWrapper.onNativeLoad");
        NativeVideoAd.Show(id);
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        return Robolectric.buildActivity(NativeFullActivity.class, intent).setup();
    }

    @Test
    public void nativeBannerSitsAtTheBottomRefreshesEvery15sAndCloses() {
        NativeBannerAd.Load("nb");
        assertEquals(unit("nb"), sent("MopubWrapper.onNativeLoad"));
        // posY lies near the bottom, so the banner is expected to be pulled up to fit: top margin
        // ScreenHeight - 100 from sizeY 100, and left margin ScreenWidth / 2 - 150 to centre sizeX
        // 300.
        NativeBannerAd.Show("nb", pos(5, AdManager.ScreenHeight - 10, 300, 100, ",\"hasNoAd\":false,\"source\":\"menu\""));
        assertEquals(unit("nb"), sent("MopubWrapper.onNativeImpression"));

        View ad = shownAd();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(AdManager.ScreenHeight - 100, params.topMargin);
        assertEquals(AdManager.ScreenWidth / 2 - 150, params.leftMargin);
        assertEquals("Ad nb", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.GONE, ad.findViewById(R.id.btnNoAd).getVisibility());

        // After 15 simulated seconds a second load and a second impression arrive from the
        // automatic refresh.
        idleFor(15);
        assertEquals(2, sent("MopubWrapper.onNativeLoad").size());
        assertEquals(2, sent("MopubWrapper.onNativeImpression").size());

        // Close hides the ad by setting it GONE rather than removing it from the game view.
        ad.findViewById(R.id.btnClose).performClick();
        assertEquals(unit("nb"), sent("MopubWrapper.onNativeClose"));
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void nativeBannerWithNoAdShowsTheNoAdButtonAtTheTopWhichAsksToBuyRemoveAd() {
        NativeBannerAd.Load("nb2");
        sent("MopubWrapper.onNativeLoad");
        NativeBannerAd.Show("nb2", pos(0, 10, 300, 100, ",\"hasNoAd\":true,\"source\":\"shop\""));
        sent("MopubWrapper.onNativeImpression");

        View ad = shownAd();
        // With hasNoAd true the banner sits at the top, with margin 0 despite posY 10. Its close
        // button is INVISIBLE, keeping its space, and the no-ad button sends BuyRemoveAd with the
        // source before closing the ad.
        assertEquals(0, ((FrameLayout.LayoutParams) ad.getLayoutParams()).topMargin);
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.btnClose).getVisibility());
        ad.findViewById(R.id.btnNoAd).performClick();
        assertEquals(List.of("{\"source\":\"shop\"}"), sent("MopubWrapper.BuyRemoveAd"));
        assertEquals(unit("nb2"), sent("MopubWrapper.onNativeClose"));
    }

    @Test
    public void nativeBannerPosWithoutHasNoAdAndSourceShowsNothing() {
        NativeBannerAd.Load("nb3");
        sent("MopubWrapper.onNativeLoad");
        // Without hasNoAd and source in the json, Show sends no impression and adds no view.
        NativeBannerAd.Show("nb3", pos(0, 0, 300, 100, ""));
        assertEquals(0, sent("MopubWrapper.onNativeImpression").size());
        assertEquals(0, game.get().getUnityPlayer().getChildCount());
    }

    @Test
    public void nativeCardIsRenderedAtItsPosAndHides() {
        NativeCardAd.Load("nc");
        sent("MopubWrapper.onNativeLoad");
        NativeCardAd.Show("nc", pos(10, 20, 300, 200, ""));
        assertEquals(unit("nc"), sent("MopubWrapper.onNativeImpression"));

        View ad = shownAd();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        // Unlike the native banner, a card takes posX and posY as its margins and sizeX and sizeY
        // as its size, unchanged.
        assertEquals(List.of(10, 20, 300, 200), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals("Open nc", ((TextView) ad.findViewById(R.id.native_ad_cta)).getText().toString());

        AdManager.HideNativeCard("nc");
        assertEquals(unit("nc"), sent("MopubWrapper.onNativeClose"));
        assertEquals(View.GONE, ad.getVisibility());
        // After hiding, the view still exists, but a click on it is no longer forwarded to the
        // game.
        ad.findViewById(R.id.native_ad_cta).performClick();
        assertEquals(0, sent("MopubWrapper.onNativeClick").size());
    }

    @Test
    public void anAdWithoutMediaIsRenderedWithAnEmptyMediaFrame() {
        NativeRenderer renderer = new NativeRenderer(game.get(), R.layout.layout_native_card, true);
        View view = renderer.createView(game.get(), -1);
        // An ad with no media view checks that rendering still works and leaves the media frame
        // empty.
        renderer.renderAdView(view, new CustomNativeAd(game.get(), "nm") {
            @Override
            public View getAdMediaView() {
                return null;
            }
        });
        assertEquals(0, ((FrameLayout) view.findViewById(R.id.native_ad_media)).getChildCount());
    }

    @Test
    public void nativeFullCountsDownToSkipThenCloses() throws InterruptedException {
        NativeFullActivity full = showFull("nf", "nf|1|0").get();
        assertEquals("Ad nf", ((TextView) full.findViewById(R.id.native_ad_title)).getText().toString());
        TextView close = full.findViewById(R.id.btnClose);
        assertEquals("Skip ads after 5", close.getText().toString());
        // While the countdown runs, a click on close does not end the activity.
        close.performClick();
        assertFalse(full.isFinishing());

        // The countdown runs on a real Timer, once a second.
        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to ten real seconds, idling the main looper on each pass so the timer's
        // text updates posted to it are applied.
        while (!"Skip".contentEquals(close.getText()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Skip", close.getText().toString());
        close.performClick();
        assertTrue(full.isFinishing());
        assertEquals(unit("nf"), sent("MopubWrapper.onNativeClose"));
    }

    @Test
    public void nativeFullWithClickLimitClosesAtOnceAndAKeyNotLoadedClosesItself() {
        NativeFullActivity full = showFull("nf2", "nf2|1|1").get();
        // With the last flag 1 the close text is empty, and a click on close_bg ends the activity
        // at once.
        assertEquals("", ((TextView) full.findViewById(R.id.btnClose)).getText().toString());
        full.findViewById(R.id.close_bg).performClick();
        assertTrue(full.isFinishing());
        assertEquals(unit("nf2"), sent("MopubWrapper.onNativeClose"));

        // An intent for a key that was never loaded finishes the activity during create.
        Intent notLoaded = new Intent().putExtra("key", "not_loaded").putExtra("layout", "1");
        assertTrue(Robolectric.buildActivity(NativeFullActivity.class, notLoaded).create().get().isFinishing());
    }

    @Test
    public void clickOnNativeAdShowsLoadingAndResumeHidesItAndClosesTheFullScreenAd() {
        ActivityController<NativeFullActivity> controller = showFull("nf3", "nf3|1|1");
        NativeFullActivity full = controller.get();
        // The title click is not forwarded, because with the click limit only the call-to-action
        // view is clickable, as NativeRenderer.GetClickableViews(true) returns.
        full.findViewById(R.id.native_ad_title).performClick();
        assertEquals(0, sent("MopubWrapper.onNativeClick").size());
        full.findViewById(R.id.native_ad_cta).performClick();
        assertEquals(unit("nf3"), sent("MopubWrapper.onNativeClick"));

        // The click opens a loading dialog, and its base context shows that it belongs to the
        // full-screen activity, not the game.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(full, ((ContextWrapper) loading.getContext()).getBaseContext());

        // Pausing and resuming the full-screen activity, as when returning from the clicked ad,
        // dismisses the dialog and finishes it. onNativeClose arrives only after the game itself
        // is paused and resumed.
        controller.pause().resume();
        assertFalse(loading.isShowing());
        assertTrue(full.isFinishing());
        game.pause().resume();
        assertEquals(unit("nf3"), sent("MopubWrapper.onNativeClose"));
    }

    @Test
    public void pauseStopsNativeRefreshAndResumeRestartsIt() {
        NativeBannerAd.Load("nr");
        sent("MopubWrapper.onNativeLoad");
        NativeBannerAd.Show("nr", pos(0, 0, 300, 100, ",\"hasNoAd\":false,\"source\":\"menu\""));
        // While the game is paused, 20 simulated seconds bring no reload.
        game.pause();
        idleFor(20);
        assertEquals(1, sent("MopubWrapper.onNativeLoad").size());

        game.resume();
        // The refresh restarts from resume: one reload after 15 seconds and another 15 seconds
        // later.
        idleFor(15);
        assertEquals(2, sent("MopubWrapper.onNativeLoad").size());
        assertEquals(2, sent("MopubWrapper.onNativeImpression").size());
        idleFor(15);
        assertEquals(3, sent("MopubWrapper.onNativeLoad").size());
        AdManager.HideNativeBanner("nr");
    }
}
