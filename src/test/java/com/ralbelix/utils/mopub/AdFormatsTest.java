/*
 * Runs the banner, interstitial and reward formats through load, show, click and close, with a
 * GameActivity present and game messages read through UnityMessages.sent. Each sent call idles the
 * main looper first and returns every matching message so far in the test, so counts grow as later
 * events arrive. Other tests cover Init input, message parameter pairing, placement json that is
 * not json, the failure shared by empty placement ids, and which reward failure codes are
 * forwarded.
 */
package com.ralbelix.utils.mopub;

import static com.ralbelix.utils.UnityMessages.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ErrorCode;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ralbelix.utils.activity.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    private GameActivity game;

    @Before
    public void launchGame() {
        // A new GameActivity for each test gives the ad code a game view to add banners to, read
        // back through getUnityPlayer.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * The expected messages for an event that carries only the unit id, as a one-item list.
     */
    private static List<String> unit(String unitId) {
        return List.of("{\"unitId\":\"" + unitId + "\"}");
    }

    /**
     * Matches a whole log message exactly, not a prefix.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void initFromUnityReportsSuccessAndBadInputIsOnlyLogged() {
        // A key without the bar is only logged and sends no OnInitFinish, while the following
        // valid key sends one success message.
        AdManager.Init("key_without_bar");
        assertTrue(logged("TipTopHelper", "ADmanager Init faild with key :key_without_bar"));
        assertEquals(0, sent("MopubWrapper.OnInitFinish").size());

        AdManager.Init("app_id|app_key");
        assertEquals(List.of("{\"isSuccess\":\"true\"}"), sent("MopubWrapper.OnInitFinish"));
        assertTrue(AdManager.IsInited());

        // A key with no value leaves the parameters unpaired, so only an error is logged and the
        // game gets nothing.
        AdUnityWapper.SendUnityMessage("OnOdd", "unitId");
        assertTrue(logged("AdUnityWapper", "SendUnityMessage: Params Count Error"));
        assertEquals(0, sent("MopubWrapper.OnOdd").size());
    }

    @Test
    public void bannerLoadsShowsCentredAtPosYReportsAndHides() {
        BannerAD.Load("banner");
        // Directly after Load the unit reports loading. The load result arrives when sent idles
        // the looper, after which IsLoaded is true.
        assertTrue(BannerAD.IsLoading("banner"));
        assertEquals(unit("banner"), sent("MopubWrapper.OnBannerLoad"));
        assertTrue(BannerAD.IsLoaded("banner"));

        BannerAD.Show("banner", "{\"posX\":0,\"posY\":30,\"sizeX\":320,\"sizeY\":50}");
        View banner = game.getUnityPlayer().getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // posY 30 becomes the top margin, and the banner is centred across the width: half the
        // screen width minus half of sizeX, so 320 gives ScreenWidth / 2 - 160.
        assertEquals(List.of(30, AdManager.ScreenWidth / 2 - 160), List.of(params.topMargin, params.leftMargin));
        assertEquals(unit("banner"), sent("MopubWrapper.OnBannerImpression"));
        banner.performClick();
        assertEquals(unit("banner"), sent("MopubWrapper.OnBannerClick"));

        // Hiding detaches the view and unloads the unit, so it needs a new Load before another
        // Show.
        AdManager.HideBanner("banner");
        assertNull(banner.getParent());
        assertFalse(BannerAD.IsLoaded("banner"));

        BannerAD.Load("banner2");
        sent("MopubWrapper.OnBannerLoad");
        BannerAD.Show("banner2", "{\"posX\":0,\"posY\":0,\"sizeX\":320,\"sizeY\":50}");
        FrameLayout banner2 = (FrameLayout) game.getUnityPlayer().getChildAt(0);
        // The shown banner is a FrameLayout whose first child closes it: the click sends
        // OnBannerClose and detaches the wrapper.
        banner2.getChildAt(0).performClick();
        assertEquals(unit("banner2"), sent("MopubWrapper.OnBannerClose"));
        assertNull(banner2.getParent());
    }

    @Test
    public void bannerWithBadPosJsonIsLoggedAndNotShown() {
        BannerAD.Load("banner3");
        sent("MopubWrapper.OnBannerLoad");
        // Placement json that is not json is logged under BannerAD and no view is added.
        BannerAD.Show("banner3", "not json");
        assertTrue(logged("BannerAD", "Show: Error AdPos:not json"));
        assertEquals(0, game.getUnityPlayer().getChildCount());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        InterstitialAD.Load("inter");
        assertTrue(InterstitialAD.IsLoading("inter"));
        assertEquals(unit("inter"), sent("MopubWrapper.OnInterstitialLoad"));
        assertTrue(InterstitialAD.IsLoaded("inter"));

        // One idle delivers both impression and close, and the unit is no longer loaded
        // afterwards, so each load serves one show.
        InterstitialAD.Show("inter");
        assertEquals(unit("inter"), sent("MopubWrapper.OnInterstitialImpression"));
        assertEquals(unit("inter"), sent("MopubWrapper.OnInterstitialClose"));
        assertFalse(InterstitialAD.IsLoaded("inter"));
    }

    @Test
    public void rewardVideoLoadsShowsAndClosesRewarded() {
        RewardVideoAD.Load("reward");
        assertEquals(unit("reward"), sent("MopubWrapper.OnRewardAdLoad"));
        assertTrue(RewardVideoAD.IsLoaded("reward"));

        RewardVideoAD.Show("reward");
        assertEquals(unit("reward"), sent("MopubWrapper.OnRewardAdImpression"));
        // The close message adds isRewarded as the string "true", not a json boolean.
        assertEquals(List.of("{\"unitId\":\"reward\",\"isRewarded\":\"true\"}"), sent("MopubWrapper.OnRewardAdClose"));
        assertFalse(RewardVideoAD.IsLoaded("reward"));
    }

    @Test
    public void rewardFailIsSentExceptCode1003AndCode102LoadsAgain() throws ReflectiveOperationException {
        // An empty id fails straight away, which gives a baseline of one failure message.
        RewardVideoAD.Load("");
        assertEquals(1, sent("MopubWrapper.OnRewardAdFail").size());

        // The private static listener is read by reflection so that failures with chosen codes can
        // be fed in directly.
        Field field = RewardVideoAD.class.getDeclaredField("listener");
        field.setAccessible(true);
        ATRewardVideoListener listener = (ATRewardVideoListener) field.get(null);
        // Code 1003 is expected to be dropped, leaving the count at 1.
        listener.onRewardedVideoAdFailed(ErrorCode.getErrorCode("1003", "", "not ready"));
        assertEquals(1, sent("MopubWrapper.OnRewardAdFail").size());
        // 102 is sent, and the load again fails once more for the empty id
        listener.onRewardedVideoAdFailed(ErrorCode.getErrorCode("102", "", "timeout"));
        assertEquals(3, sent("MopubWrapper.OnRewardAdFail").size());
        RewardVideoAD.DestoryAd();
    }

    @Test
    public void aLoadOfAnEmptyPlacementIdSendsTheFailOfItsFormat() {
        BannerAD.Load("");
        InterstitialAD.Load("");
        NativeCardAd.Load("");
        // All three formats share one failure text. The native card reports through onNativeFail,
        // spelled with a lower-case on, and the failed banner leaves no info under the empty id.
        String fail = "{\"unitId\":\"\",\"errorMsg\":\"Error 4001: placement id is empty\"}";
        assertEquals(List.of(fail), sent("MopubWrapper.OnBannerFail"));
        assertNull(BannerAD.getInstance().GetInfo(""));
        assertEquals(List.of(fail), sent("MopubWrapper.OnInterstitialFail"));
        assertEquals(List.of(fail), sent("MopubWrapper.onNativeFail"));
    }
}
