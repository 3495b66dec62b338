/*
 * Manages banner ads keyed by unit id through a singleton that maps each id to a BannerInfo
 * holding one ATBannerView and its load flags. The static methods Load, Show, IsLoading, IsLoaded
 * and Hide forward to the singleton. A unit must report loaded before Show or Hide do anything.
 * The JSON form of Show parses a position and, when the current Unity activity is a GameActivity,
 * places the banner in the Unity player view on the UI thread. Listener events go to
 * AdUnityWapper, and failure, close and Hide destroy the view and drop its map entry, so the next
 * Load builds a new BannerInfo.
 */
package com.ralbelix.utils.mopub;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.ralbelix.utils.activity.GameActivity;
import com.ralbelix.utils.helper.Helper;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAD {
    public static final String TAG = "BannerAD";
    private static final BannerAD ourInstance = new BannerAD();
    /**
     * Holds at most one BannerInfo per unit id; DestroyAD removes entries from here.
     */
    private Map<String, BannerInfo> mBannerMap = new HashMap<>();

    public static BannerAD getInstance() {
        return ourInstance;
    }

    public BannerInfo GetInfo(String unitId) {
        if (mBannerMap.containsKey(unitId)) {
            return mBannerMap.get(unitId);
        }
        return null;
    }

    public void LoadAD(String unitId) {
        // When the manager is not initialized this only logs, and the load still goes ahead.
        if (!AdManager.IsInited()) {
            Log.d(TAG, "RequireBanner: ");
        }

        // Skipping units that are already loaded or loading keeps repeated calls from starting a
        // second request on the same view.
        if (IsAdLoaded(unitId) || IsADLoading(unitId)) {
            return;
        }

        BannerInfo info = GetInfo(unitId);
        if (info == null) {
            info = new BannerInfo(unitId);
            mBannerMap.put(unitId, info);
        }
        info.Load();
    }

    public void ShowAD(String unitId, ViewGroup cellLayout, int posX, int posY, int sizeX, int sizeY) {
        if (!AdManager.IsInited()) {
            Log.d(TAG, "RequireBanner: ");
        }
        // Returns silently for an unknown or not yet loaded unit.
        if (!IsAdLoaded(unitId)) {
            return;
        }

        // The info is looked up inside the UI task, so if DestroyAD ran between the check and the
        // task, the lookup gives null and nothing is shown.
        AdManager.RunOnUiThread(() -> {
            BannerInfo info = GetInfo(unitId);
            if (info != null) {
                info.Show(cellLayout, posX, posY, sizeX, sizeY);
            }

        });
    }

    public void ShowAD(String unitId, String pos) {
        if (!IsLoaded(unitId)) {
            return;
        }
        try {
            Helper.logToast(AdManager.GetContext(), "AdPosInfo: " + pos);
            // Expects an object with integer keys posX, posY, sizeX and sizeY; malformed JSON or a
            // missing key throws JSONException, which is logged below and shows nothing.
            JSONObject posObj = new JSONObject(pos);
            int posX = posObj.getInt("posX");
            int posY = posObj.getInt("posY");
            int sizeX = posObj.getInt("sizeX");
            int sizeY = posObj.getInt("sizeY");

            // If the current activity is not a GameActivity, the parsed position is dropped and
            // nothing is shown.
            if (UnityPlayer.currentActivity instanceof GameActivity) {
                UnityPlayer.currentActivity.runOnUiThread(() -> {
                    ShowAD(unitId, ((GameActivity) UnityPlayer.currentActivity).getUnityPlayer(), posX, posY, sizeX, sizeY);
                });
            }

        } catch (JSONException e) {
            Log.e(TAG, "Show: Error AdPos:" + pos);
        }
    }

    /**
     * Hide removes the view from its parent, cleans it and drops the entry, so the unit must be
     * loaded again before it can be shown.
     */
    public void HindAd(String unitId) {
        if (!IsLoaded(unitId)) {
            return;
        }
        AdManager.RunOnUiThread(() -> {
            BannerInfo info = GetInfo(unitId);
            if (info != null) {
                info.DestroyAD();
            }
        });
    }

    public boolean IsADLoading(String unitId) {
        BannerInfo info = GetInfo(unitId);
        // An id with no entry reports not loading.
        return info == null ? false : info.isLoading;
    }


    public boolean IsAdLoaded(String unitId) {
        BannerInfo info = GetInfo(unitId);
        return info == null ? false : info.isLoaded();
    }

    public static void Load(String unitId) {
        getInstance().LoadAD(unitId);
    }

    public static void Show(String unitId, String pos) {
        getInstance().ShowAD(unitId, pos);
    }

    public static boolean IsLoading(String unitId) {
        return getInstance().IsADLoading(unitId);
    }

    public static boolean IsLoaded(String unitId) {
        return getInstance().IsAdLoaded(unitId);
    }

    public static void Hide(String unitId) {
        getInstance().HindAd(unitId);
    }

    public class BannerInfo {
        public static final String TAG = "BannerInfo";
        /**
         * Load sets isLoading; onBannerLoaded sets isLoaded and clears isLoading; failure clears
         * both through DestroyAD.
         */
        boolean isLoading = false;
        boolean isLoaded = false;
        public String _unitId;
        public ATBannerView bannerAD;
        public ATBannerListener _listener = new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Helper.logToast(AdManager.GetContext(), "onBannerLoaded" + _unitId);
                AdUnityWapper.OnBannerLoad(_unitId);
                isLoading = false;
                isLoaded = true;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Helper.logToast(AdManager.GetContext(), "onBannerFailed:" + _unitId + ",msg:" + adError.getDesc());
                isLoading = false;
                AdUnityWapper.OnBannerFail(_unitId, adError.getDesc());
                // DestroyAD removes this entry, so a later LoadAD creates a fresh BannerInfo
                // instead of reusing this view.
                DestroyAD();
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Helper.logToast(AdManager.GetContext(), "onBannerClicked:" + _unitId);
                AdUnityWapper.OnBannerClick(_unitId);
                // For banner clicks.
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Helper.logToast(AdManager.GetContext(), "onBannerShow:" + _unitId);
                AdUnityWapper.OnBannerImpression(_unitId);
                // For banner display success.
            }

            @Override
            public void onBannerClose() {
                Helper.logToast(AdManager.GetContext(), "onBannerClose:" + _unitId);
                AdUnityWapper.OnBannerClose(_unitId);
                // A closed banner is torn down the same way as a failed one.
                DestroyAD();
                // For banner ad close.
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                // Refresh results are only logged and leave the flags unchanged.
                Helper.logToast(AdManager.GetContext(), "onBannerAutoRefreshed:" + _unitId + ": atAdInfo=" + atAdInfo.printInfo());
                // For banner refresh success.
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Helper.logToast(AdManager.GetContext(), "onBannerAutoRefreshFail:" + _unitId + ",msg:" + adError.getDesc());
                // For banner refresh failure.
            }
        };

        public BannerInfo(String unitId) {
            _unitId = unitId;
            // The view is built and wired to the listener before any load, using the manager's
            // context.
            bannerAD = new ATBannerView(AdManager.GetContext());
            bannerAD.setUnitId(_unitId);
            bannerAD.setBannerAdListener(_listener);
        }

        public void Load() {
            Helper.logToast(AdManager.GetContext(), "Start Load Banner: " + _unitId);
            // Clearing isLoaded first makes IsLoaded report false until onBannerLoaded fires.
            isLoaded = false;
            isLoading = true;
            bannerAD.loadAd();
        }

        public boolean isLoaded() {
            return bannerAD != null && isLoaded;
        }

        /**
         * Both branches set the top margin from posY and centre the banner horizontally on the
         * screen width.
         */
        public void Show(ViewGroup cellLayout, int posX, int posY, int sizeX, int sizeY) {
            if (bannerAD == null || cellLayout == null) {
                return;
            }

            FrameLayout.LayoutParams layoutParams = null;
            // The first call adds the view with sizeX by sizeY, while later calls only move it,
            // keeping the size it was given when added.
            if (bannerAD.getParent() == null) {
                layoutParams = new FrameLayout.LayoutParams(sizeX, sizeY);
                layoutParams.topMargin = posY;
                // With ScreenWidth 1080 and sizeX 640, leftMargin is 540 - 320 = 220; posX takes
                // no part.
                layoutParams.leftMargin = AdManager.ScreenWidth / 2 - sizeX / 2;
                cellLayout.addView(bannerAD, layoutParams);
            } else {
                layoutParams = (FrameLayout.LayoutParams) bannerAD.getLayoutParams();
                layoutParams.topMargin = posY;
                layoutParams.leftMargin = AdManager.ScreenWidth / 2 - sizeX / 2;
                bannerAD.setLayoutParams(layoutParams);
            }
        }

        /**
         * Flags are cleared first so status checks report false at once; the view is then detached
         * from its parent and cleaned.
         */
        private void DestroyAD() {
            isLoaded = false;
            isLoading = false;
            if (bannerAD != null) {
                if (bannerAD.getParent() != null) {
                    ((ViewGroup) bannerAD.getParent()).removeView(bannerAD);
                }
                bannerAD.clean();
            }
            // After this, GetInfo returns null for the unit, so IsLoaded and IsLoading both report
            // false.
            mBannerMap.remove(_unitId);
        }
    }
}
