/*
 * Shows a native ad with the card layout inside the Unity view through NativeAdManager, passing
 * the caller's position JSON through unchanged. Loading, readiness and hiding are plain forwards
 * to the same manager.
 */
package com.ralbelix.utils.mopub;

import android.widget.FrameLayout;

import com.ralbelix.utils.R;
import com.ralbelix.utils.activity.GameActivity;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.mopub.nativead.NativeAdManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class NativeCardAd {
    public static void Load(String unitId) {
        NativeAdManager.getInstance().LoadAD(unitId);
    }
    public static void Show(String unitId, String pos) {
        if (!IsLoaded(unitId)) {
            return;
        }
        Helper.logToast(AdManager.GetContext(), "AdPosInfo: " + pos);
        // The card is shown only when the current activity is a GameActivity, and only on its UI
        // thread.
        if (UnityPlayer.currentActivity instanceof GameActivity) {
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                Show(unitId, ((GameActivity) UnityPlayer.currentActivity).getUnityPlayer(), pos);
            });
        }
    }

    public static void Show(String unitId,FrameLayout viewRoot, String pos) {
        try {
            JSONObject posObj = new JSONObject(pos);
            // Both keys are optional here: hasNoAd defaults to false and source defaults to
            // "none".
            boolean hasNoAd = false;
            if (posObj.has("hasNoAd")) {
                hasNoAd = posObj.getBoolean("hasNoAd");
            }
            String source = "none";
            if (posObj.has("source")) {
                source = posObj.getString("source");
            }

            NativeAdManager.getInstance().ShowNative(unitId, R.layout.layout_native_card, viewRoot, pos, true, false, false,hasNoAd,source);
        } catch (Exception e) {
            e.printStackTrace();
            CloseSelf();
        }
    }

    public static boolean IsLoaded(String unitId) {
       return NativeAdManager.getInstance().IsAdLoaded(unitId);
    }

    public static void CloseSelf() {
        NativeAdManager.getInstance().HideAD(R.layout.layout_native_card);
    }
}
