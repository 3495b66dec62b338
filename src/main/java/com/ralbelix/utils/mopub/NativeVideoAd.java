/*
 * Static forwards for full-screen native ads, with loading, readiness, full-screen display and
 * hiding all handled by the shared NativeAdManager.
 */
package com.ralbelix.utils.mopub;

import com.ralbelix.utils.mopub.nativead.NativeAdManager;

public class NativeVideoAd {
    private static String TAG = "NativeVideoAd";
    public static void Load(String unitId) {
        NativeAdManager.getInstance().LoadAD(unitId);
    }
    public static void Show(String unitId) {
            NativeAdManager.getInstance().ShowFull(unitId);
    }

    public static boolean IsLoaded(String unitId) {
       return NativeAdManager.getInstance().IsAdLoaded(unitId);
    }

    public static void SetMaxClickCnt(int maxCnt) {
    }

    /**
     * The id goes straight to HideAD, which the banner and card classes call with their layout
     * resource ids.
     */
    public static void OnNativeClose(int id) {
        NativeAdManager.getInstance().HideAD(id);
    }
}
