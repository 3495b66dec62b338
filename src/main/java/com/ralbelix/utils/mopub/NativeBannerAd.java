/*
 * Shows a native ad as a banner pinned to the top or bottom of the Unity view, and hands loading,
 * display and hiding to NativeAdManager with the banner layout. The string overload moves to the
 * UI thread when the current activity is a GameActivity. The FrameLayout overload recomputes the
 * position before showing the banner.
 */
package com.ralbelix.utils.mopub;

import android.widget.FrameLayout;

import com.ralbelix.utils.R;
import com.ralbelix.utils.activity.GameActivity;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.mopub.nativead.NativeAdManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBannerAd {
    public static void Load(String unitId) {
        NativeAdManager.getInstance().LoadAD(unitId);
    }
    public static void Show(String unitId, String pos) {
        if (!IsLoaded(unitId)) {
            return;
        }
        Helper.logToast(AdManager.GetContext(), "AdPosInfo: " + pos);
        // Nothing is shown when the current activity is not a GameActivity.
        if (UnityPlayer.currentActivity instanceof GameActivity) {
            UnityPlayer.currentActivity.runOnUiThread(() -> {
                Show(unitId, ((GameActivity) UnityPlayer.currentActivity).getUnityPlayer(), pos);
            });
        }
    }

    public static void Show(String unitId,FrameLayout viewRoot, String pos) {
        try {
            // All six keys must be present, or a JSONException is thrown, caught below, and
            // nothing is shown.
            JSONObject posObj = new JSONObject(pos);
            int posX = posObj.getInt("posX");
            int posY = posObj.getInt("posY");
            int sizeX = posObj.getInt("sizeX");
            int sizeY = posObj.getInt("sizeY");
            boolean hasNoAd = posObj.getBoolean("hasNoAd");
            String source = posObj.getString("source");

            // The requested X is replaced so the banner is centred, and Y snaps to an edge. With a
            // 1080x1920 screen and a 600x150 size, posX becomes 240, a requested posY of 500
            // becomes 0, and a posY of 1200 becomes 1770.
            posX = AdManager.ScreenWidth / 2 - sizeX / 2;
            if(posY < AdManager.ScreenHeight/2){
                posY = 0;
            }else{
                posY = AdManager.ScreenHeight - sizeY;
            }

            String strPos = Helper.ConvertKeyValue2JsonStr("posX",""+posX,"posY",""+posY,"sizeX",""+sizeX,"sizeY",""+sizeY);
            NativeAdManager.getInstance().ShowNative(unitId, R.layout.layout_native_banner, viewRoot, strPos, true, false, false,hasNoAd,source);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean IsLoaded(String unitId) {
       return NativeAdManager.getInstance().IsAdLoaded(unitId);
    }

    public static void CloseSelf() {
        NativeAdManager.getInstance().HideAD(R.layout.layout_native_banner);
    }
}
