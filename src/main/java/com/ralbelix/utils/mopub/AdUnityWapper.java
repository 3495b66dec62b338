/*
 * Turns native ad events into Unity messages. Each event method passes a Unity method name plus
 * alternating key and value strings to SendUnityMessage. That method builds a JSON object of
 * string fields, shows it with Helper.logToast, and posts UnityPlayer.UnitySendMessage to the
 * "MopubWrapper" game object on the activity's UI thread. Flags are sent as the strings "true" or
 * "false".
 */
package com.ralbelix.utils.mopub;

import android.util.Log;

import androidx.annotation.Nullable;

import com.ralbelix.utils.helper.Helper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUnityWapper {
    private final static String TAG = "AdUnityWapper";
    public static void SendUnityMessage(String name,@Nullable String ...Info)
    {
        // Pairs are required: a call like ("OnBannerLoad","unitId") has one string and is logged
        // and dropped, and a call with no pairs is dropped too.
        if(Info.length%2!=0||Info.length==0)
        {
            Log.d(TAG,"SendUnityMessage: Params Count Error");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // i advances twice per pass, so ("unitId","u1","errorMsg","e") yields
            // {"unitId":"u1","errorMsg":"e"}.
            for (int i = 0; i < Info.length; ) {
                String k = Info[i++];
                String v = Info[i++];
                System.out.println("dictionary key=" + k + "   value=" + v);
                // putOpt skips a pair whose key or value is null, so a null error message just
                // leaves that field out; a repeated key keeps the last value.
                obj.putOpt(k, v);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        Helper.logToast(AdManager.GetContext(),"SendUnityMessage:"+name+", msg:"+obj.toString());
        // If GetContext finds no activity, RunOnUiThread drops the message without sending it.
        AdManager.RunOnUiThread(() -> UnityPlayer.UnitySendMessage("MopubWrapper", name, obj.toString()));
    }
    /**
     * Called by AdManager's init listener.
     */
    static void InitFinish(boolean isSuccess)
    {
        SendUnityMessage("OnInitFinish","isSuccess",isSuccess?"true":"false");
    }

    public static void onNativeLoad(String UnitId) {
        SendUnityMessage("onNativeLoad","unitId",UnitId);
    }

    public static void onNativeFail(String UnitId, String ErrorMsg) {
        SendUnityMessage("onNativeFail","unitId",UnitId,"errorMsg",ErrorMsg);
    }

    public static void onNativeImpression(String UnitId) {
        SendUnityMessage("onNativeImpression","unitId",UnitId);
    }

    public static void onNativeClick(String UnitId) {
        SendUnityMessage("onNativeClick","unitId",UnitId);
    }
    public static void onNativeClose(String UnitId) {
        SendUnityMessage("onNativeClose","unitId",UnitId);
    }
    static void OnRewardAdLoad(String UnitId) {
        SendUnityMessage("OnRewardAdLoad","unitId",UnitId);
    }

    static void OnRewardAdFail(String UnitId, String ErrorMsg) {
        SendUnityMessage("OnRewardAdFail","unitId",UnitId,"errorMsg",ErrorMsg);
    }

    static void OnRewardAdImpression(String UnitId) {
        SendUnityMessage("OnRewardAdImpression","unitId",UnitId);
    }

    static void OnRewardAdClick(String UnitId) {
        SendUnityMessage("OnRewardAdClick","unitId",UnitId);
    }
    /**
     * The reward outcome travels as the string field "isRewarded".
     */
    static void OnRewardAdClose(String UnitId,boolean IsRewarded) {
        SendUnityMessage("OnRewardAdClose","unitId",UnitId,"isRewarded",IsRewarded?"true":"false");
    }
    static void OnBannerLoad(String UnitId) {
        SendUnityMessage("OnBannerLoad","unitId",UnitId);
    }
    static void OnBannerFail(String UnitId,String ErrorMsg) {
        SendUnityMessage("OnBannerFail","unitId",UnitId,"errorMsg",ErrorMsg);
    }
    static void OnBannerImpression(String UnitId) {
        SendUnityMessage("OnBannerImpression","unitId",UnitId);
    }
    static void OnBannerClick(String UnitId) {
        SendUnityMessage("OnBannerClick","unitId",UnitId);
    }
    static void OnBannerClose(String UnitId) {
        SendUnityMessage("OnBannerClose","unitId",UnitId);
    }
    static void OnInterstitialLoad(String UnitId) {
        SendUnityMessage("OnInterstitialLoad","unitId",UnitId);
    }
    static void OnInterstitialFail(String UnitId,String ErrorMsg) {
        SendUnityMessage("OnInterstitialFail","unitId",UnitId,"errorMsg",ErrorMsg);
    }
    static void OnInterstitialImpression(String UnitId) {
        SendUnityMessage("OnInterstitialImpression","unitId",UnitId);
    }
    static void OnInterstitialClick(String UnitId) {
        SendUnityMessage("OnInterstitialClick","unitId",UnitId);
    }
    static void OnInterstitialClose(String UnitId) {
        SendUnityMessage("OnInterstitialClose","unitId",UnitId);
    }
    /**
     * Uses the key "source" instead of "unitId", carrying the product id.
     */
    static public  void BuyRemoveAd(String productId) {
        SendUnityMessage("BuyRemoveAd","source",productId);
    }
}
