/*
 * Loads and shows rewarded video ads through a single static AnyThink ad object shared by every
 * unit id, with static flags tracking loading, readiness and close state. Load creates the SDK
 * object on the UI thread if none exists and starts loading, and Show plays it once the SDK
 * reports it ready. The listener forwards events to AdUnityWapper and remembers whether a reward
 * arrived during the current playback, reporting this on close. DestoryAd then releases the object
 * so the next Load builds a fresh one.
 */
package com.ralbelix.utils.mopub;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ralbelix.utils.helper.Helper;

public class RewardVideoAD {
    public static final String TAG = "RewardVideoAD";
    public static ATRewardVideoAd mRewardVideoAd;
    /**
     * Overwritten by every Load and Show, so callbacks report whichever unit id was passed last.
     */
    public static String _unitId;

    public static boolean isLoading = false;
    public static boolean isLoaded = false;
    /**
     * Stops a close from being handled twice; reset when playback starts.
     */
    public static boolean isClosed = false;

    private static ATRewardVideoListener listener = new ATRewardVideoListener() {
        // Cleared at each playback start and set by onReward, so the close event reports only a
        // reward earned during that playback.
        boolean isRewarded = false;

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d(TAG, "onRewardedVideoAdLoaded() called");
            isLoaded = true;
            Helper.logToast(AdManager.GetContext(), "onRewardedVideoLoadSuccess:" + _unitId);
            isLoading = false;
            AdUnityWapper.OnRewardAdLoad(_unitId);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Log.d(TAG, "onRewardedVideoAdFailed() called with: adError = [" + adError + "]");
            Helper.logToast(AdManager.GetContext(), String.format("onRewardedVideoLoadFailure:%s, error:%s, platform[%s]:%s",
                    _unitId, adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG()));
            isLoading = false;

            // Load failures with code "1003" are not reported to Unity.
            if (!adError.getCode().equals("1003")) {
                AdUnityWapper.OnRewardAdFail(_unitId, adError.getDesc());
            }

            // For codes "102" and "103" the load is retried at once with the last unit id.
            // isLoading was cleared above, so Load does not return early on that account.
            if (adError.getCode().equals("102") || adError.getCode().equals("103")) {
                Helper.logToast(AdManager.GetContext(), String.format("onRewardedVideoLoadFailure:%s, error:%s, platform[%s]:%s",
                        _unitId, adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG()));
                Load(_unitId);
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            isClosed = false;
            Helper.logToast(AdManager.GetContext(), "onRewardedVideoStarted:" + _unitId);
            isRewarded = false;

            AdUnityWapper.OnRewardAdImpression(_unitId);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        }


        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            // Marking the ad closed here means a later close callback for this playback returns
            // early, so no close event or cleanup follows a playback failure.
            isClosed = true;
            isRewarded = false;
            isLoading = false;
            AdUnityWapper.OnRewardAdFail(_unitId, adError.getDesc());
            Helper.logToast(AdManager.GetContext(), "onRewardedVideoPlaybackError:" + _unitId + ",error:" + adError.getDesc());
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            // A repeated close callback is ignored, so Unity receives one close event per
            // playback.
            if (isClosed) {
                Helper.logToast(AdManager.GetContext(), "onRewardedVideoClosed:" + _unitId + " is Already Closed!");
                return;
            }
            isClosed = true;
            Helper.logToast(AdManager.GetContext(), "onRewardedVideoClosed:" + _unitId);
            AdUnityWapper.OnRewardAdClose(_unitId, isRewarded);
            // Releasing the SDK object after close makes the next Load create a new one.
            DestoryAd();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            Helper.logToast(AdManager.GetContext(), "onRewardedVideoClicked:" + _unitId);
            AdUnityWapper.OnRewardAdClick(_unitId);
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            isRewarded = true;
            // Callback the event of reward arrival.
            Helper.logToast(AdManager.GetContext(), "onRewardedVideoCompleted:" + _unitId + ",reward:true");
        }
    };

    public static void Show(String unitId) {
        // Records the unit id for callbacks even when nothing is ready to show.
        _unitId = unitId;
        if (AdManager.GetContext() != null) {
            AdManager.GetContext().runOnUiThread(() -> {
                if (IsLoaded(unitId)) {
                    mRewardVideoAd.show();
                }
            });
        }
    }

    public static void Load(String key) {
        Log.d(TAG, "Load() called with: key = [" + key + "]");
        _unitId = key;
        // Readiness is checked on the shared ad object, whatever key is passed.
        if (IsLoaded(key) || isLoading) {
            return;
        }
        Log.d(TAG, "Load() called with: 2 key = [" + key + "]");
        // Set before posting to the UI thread, so repeated calls made before the task runs return
        // early.
        isLoading = true;
        isLoaded = false;

        AdManager.RunOnUiThread(() -> {
            Log.d(TAG, "Load() called with: 3 key = [" + key + "]");
            // The key is used only when the object is created; while it exists, later loads reuse
            // its original unit.
            if (mRewardVideoAd == null) {
                Log.d(TAG, "Load() called with: 4 key = [" + key + "]");
                mRewardVideoAd = new ATRewardVideoAd(AdManager.GetContext(), key);
                mRewardVideoAd.setAdListener(listener);
            }

            mRewardVideoAd.load();
        });
    }

    public static void DestoryAd() {
        if (mRewardVideoAd != null) {
            // Releases the SDK object before dropping the reference; both flags are cleared even
            // when there was no object.
            mRewardVideoAd.onDestory();
            mRewardVideoAd = null;
        }
        isLoaded = false;
        isLoading = false;
    }

    public static boolean IsLoaded(String key) {
        try {
            // Any exception from the readiness check counts as not loaded.
            return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
        } catch (Exception err) {
            return false;
        }
    }
}
