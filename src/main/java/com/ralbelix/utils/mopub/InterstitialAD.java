/*
 * Manages interstitial ads through the AnyThink SDK, keeping one InterstitialInfo per unit id in a
 * map owned by a single process-wide instance. The static helpers forward to that instance. LoadAD
 * creates the per-unit holder on first use and starts a load, and ShowAD displays the ad on the UI
 * thread once the SDK reports it ready. Each holder's listener forwards load, fail, click, show
 * and close events to AdUnityWapper, and resets its own flags on failure or close so the unit can
 * be loaded again.
 */
package com.ralbelix.utils.mopub;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.ralbelix.utils.helper.Helper;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAD {
    public static final String TAG = "InterstitialAD";
    /**
     * Created eagerly when the class is initialised, so every static helper shares this one map.
     */
    private static final InterstitialAD ourInstance = new InterstitialAD();
    /**
     * Keyed by unit id. Entries are added in LoadAD and never removed, so a unit's holder and its
     * SDK object are reused for every later load.
     */
    private Map<String, InterstitialInfo> mInterstitialMap = new HashMap<>();

    public static InterstitialAD getInstance() {
        return ourInstance;
    }

    /**
     * Returns null for a unit that has never been loaded; callers treat null as neither loading
     * nor loaded.
     */
    public InterstitialInfo GetInfo(String unitId) {
        if (mInterstitialMap.containsKey(unitId)) {
            return mInterstitialMap.get(unitId);
        }
        return null;
    }

    public void LoadAD(String unitId) {
        // Only logs; the load still goes ahead when the manager has not been initialised.
        if (!AdManager.IsInited()) {
            Log.d(TAG, "RequireInterstitial: ");
        }

        // Skips a duplicate request while an ad is ready or a request is in flight, so the SDK is
        // not asked to load the same unit twice at once.
        if (IsAdLoaded(unitId) || IsADLoading(unitId)) {
            return;
        }

        InterstitialInfo info = GetInfo(unitId);
        if (info == null) {
            info = new InterstitialInfo(unitId);
            mInterstitialMap.put(unitId, info);
        }
        info.Load();
    }

    public void ShowAD(String unitId) {
        if (!AdManager.IsInited()) {
            Log.d(TAG, "RequireInterstitial: ");
        }
        // Readiness is checked on the calling thread, then the holder is fetched again inside the
        // UI-thread task before showing.
        if (!IsAdLoaded(unitId)) {
            return;
        }

        AdManager.RunOnUiThread(() -> {
            InterstitialInfo info = GetInfo(unitId);
            if (info != null) {
                info.Show();
            }
        });
    }

    public boolean IsADLoading(String unitId) {
        InterstitialInfo info = GetInfo(unitId);
        // Reads the holder's flag, which Load sets and the listener's loaded, failed and close
        // callbacks clear.
        return info == null ? false : info.isLoading;
    }


    public boolean IsAdLoaded(String unitId) {
        InterstitialInfo info = GetInfo(unitId);
        // Unlike loading, readiness comes from the SDK itself rather than from the isLoaded field.
        return info == null ? false : info.isLoaded();
    }

    public static void Load(String unitId) {
        getInstance().LoadAD(unitId);
    }

    public static void Show(String unitId) {
        getInstance().ShowAD(unitId);
    }

    public static boolean IsLoading(String unitId) {
        return getInstance().IsADLoading(unitId);
    }

    public static boolean IsLoaded(String unitId) {
        return getInstance().IsAdLoaded(unitId);
    }

    /**
     * A non-static inner class; each instance wraps one SDK interstitial bound to a single unit
     * id.
     */
    public class InterstitialInfo {
        public static final String TAG = "InterstitialInfo";
        boolean isLoading = false;
        boolean isLoaded = false;
        public String _unitId;
        public ATInterstitial interstitialAD;
        /**
         * The callbacks read _unitId when they fire, after the constructor has assigned it, even
         * though this field is initialised before the constructor body runs.
         */
        public ATInterstitialListener _listener = new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Helper.logToast(AdManager.GetContext(), "onInterstitialLoaded" + _unitId);
                AdUnityWapper.OnInterstitialLoad(_unitId);
                isLoading = false;
                isLoaded = true;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Helper.logToast(AdManager.GetContext(), "onInterstitialFailed:" + _unitId + ",msg:" + adError.getDesc());
                // Clearing isLoading here is what lets the next LoadAD for this unit retry instead
                // of returning early.
                isLoading = false;
                AdUnityWapper.OnInterstitialFail(_unitId, adError.getDesc());
                DestroyAD();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                Helper.logToast(AdManager.GetContext(), "onInterstitialClicked:" + _unitId);
                AdUnityWapper.OnInterstitialClick(_unitId);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                Helper.logToast(AdManager.GetContext(), "onInterstitialShown:" + _unitId);
                AdUnityWapper.OnInterstitialImpression(_unitId);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                Helper.logToast(AdManager.GetContext(), "onInterstitialDismissed:" + _unitId);
                AdUnityWapper.OnInterstitialClose(_unitId);
                // Resets the flags after the ad is dismissed; the SDK object is kept and reloaded
                // by the next LoadAD.
                DestroyAD();
            }

            @Override
            public void onInterstitialAdVideoStart() {
                Helper.logToast(AdManager.GetContext(), "onInterstitialAdVideoStart:" + _unitId);
                // For interstitial ad video play start, it will callback which has a video resource(include mute play、unmute play).
            }

            @Override
            public void onInterstitialAdVideoEnd() {
                Helper.logToast(AdManager.GetContext(), "onInterstitialAdVideoEnd:" + _unitId);
                // For interstitial ad end of video play, it will callback which has a video resource.
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Helper.logToast(AdManager.GetContext(), "onInterstitialAdVideoError：:" + _unitId + "msg:" + adError.getDesc());
            }
        };

        public InterstitialInfo(String unitId) {
            _unitId = unitId;
            // Uses the manager's context, which must already be available when the first load for
            // a unit is requested.
            interstitialAD = new ATInterstitial(AdManager.GetContext(), _unitId);
            interstitialAD.setAdListener(_listener);
        }

        public void Load() {
            Helper.logToast(AdManager.GetContext(), "Start Load Interstitial: " + _unitId);
            // Marks the request as in flight before calling the SDK, so a later LoadAD sees it as
            // loading.
            isLoaded = false;
            isLoading = true;
            interstitialAD.load();
        }

        public boolean isLoaded() {
            // Any exception from the SDK readiness check is treated as not ready.
            try {
                return interstitialAD != null && interstitialAD.isAdReady();
            } catch (Exception err) {
                return false;
            }
        }

        public void Show() {
            Helper.logToast(AdManager.GetContext(), "Start Show Interstitial: " + _unitId);
            interstitialAD.show();
        }

        /**
         * Only resets both flags; the SDK object stays attached for reuse.
         */
        private void DestroyAD() {
            isLoaded = false;
            isLoading = false;
        }
    }
}
