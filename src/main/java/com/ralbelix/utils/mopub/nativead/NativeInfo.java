/*
 * Wraps one ATNative request object for a single unit id and tracks whether its ad is loading or
 * loaded. Load asks the SDK for an ad on the UI thread. The SDK's load callbacks update the flags,
 * keep the returned NativeAd, attach the event listener to it, and report to AdUnityWapper and to
 * an optional NetworkListener. CloseAd destroys the current ad and clears the state so the same
 * object can load again. Only one NetworkListener is held at a time, set by whichever NativeView
 * last showed the ad.
 */
package com.ralbelix.utils.mopub.nativead;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.mopub.AdManager;
import com.ralbelix.utils.mopub.AdUnityWapper;

public class NativeInfo {

    private com.anythink.nativead.api.ATNative moPubNative = null;
    public com.anythink.nativead.api.NativeAd nativeAd = null;
    public String _unitId;

    private boolean isLoaded = false;
    private boolean isLoading = false;

    /**
     * Holds a single subscriber. SetNetworkListener replaces it, and passing null detaches it.
     */
    private NetworkListener _listener;

    public NativeInfo(Context cx, final String unitId) {
        _unitId = unitId;
        ResetStatus();

        // Field initialisers run before the constructor body, so moPubNativeNetworkListener is
        // already set when it is handed to ATNative.
        moPubNative = new com.anythink.nativead.api.ATNative(cx,unitId,moPubNativeNetworkListener);
    }

    public void SetNetworkListener(NetworkListener l){
        _listener = l;
    }

    public void Load(){
        Load(false);
    }
    /**
     * force skips the loaded/loading guard; the auto-refresh timer relies on this to fetch a
     * replacement while the current ad still counts as loaded. isLoading becomes true only when
     * the UI-thread task runs, not when Load is called.
     */
    public void Load(final boolean force){
        if(!force && (isLoaded() || isLoading())){
            Helper.logToast( AdManager.GetContext(), String.format("NativeInfo LoadError: isLoaded():%s|| isLoading():%s",isLoaded(),isLoading()));
            return;
        }
        AdManager.RunOnUiThread(()->{
            isLoading = true;
            if(moPubNative != null){
                Helper.logToast( AdManager.GetContext(), String.format("NativeInfo Start Load:%s", _unitId ) );
                moPubNative.makeAdRequest();
            }
        });
    }

    private ATNativeNetworkListener moPubNativeNetworkListener = new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {
            isLoaded = true;
            isLoading = false;
            // isLoaded() also requires this reference to be non-null, so a callback that yields no
            // ad leaves the unit reporting not loaded even though the flag is true.
            nativeAd = moPubNative.getNativeAd();
            if(nativeAd != null){
                // Impression and click events reach this object only after the listener is
                // attached here, once for each newly loaded ad.
                nativeAd.setNativeEventListener(moPubNativeEventListener);
            }
            Helper.logToast( AdManager.GetContext(), String.format("onNativeLoad:%s", _unitId ) );
            AdUnityWapper.onNativeLoad(_unitId);
            if(_listener != null) _listener.onNativeAdLoaded();
        }

        @Override
        public void onNativeAdLoadFail(AdError error) {
            // isLoaded and nativeAd are left as they were, so after a failed forced refresh the
            // earlier ad stays usable.
            isLoading = false;
            Helper.logToast( AdManager.GetContext(), String.format("onNativeFail:%s", error.getDesc() ) );
            AdUnityWapper.onNativeFail(_unitId,error.getDesc());
            if(_listener != null) _listener.onNativeAdLoadFail();
        }
    };

    private com.anythink.nativead.api.ATNativeEventListener moPubNativeEventListener = new com.anythink.nativead.api.ATNativeEventListener() {
        @Override
        public void onAdImpressed(com.anythink.nativead.api.ATNativeAdView view, ATAdInfo entity) {
            Helper.logToast( AdManager.GetContext(), "Native ad recorded an impression.");
            AdUnityWapper.onNativeImpression(_unitId);
        }

        @Override
        public void onAdClicked(com.anythink.nativead.api.ATNativeAdView view, ATAdInfo entity) {
            Helper.logToast( AdManager.GetContext(), "Native ad recorded a click.");
            AdUnityWapper.onNativeClick(_unitId);
            if(_listener != null)_listener.onNativeClicked(_unitId);
        }

        @Override
        public void onAdVideoStart(com.anythink.nativead.api.ATNativeAdView view) {
            Helper.logToast( AdManager.GetContext(), "Native ad onAdVideoStart");
        }

        @Override
        public void onAdVideoEnd(com.anythink.nativead.api.ATNativeAdView view) {
            Helper.logToast( AdManager.GetContext(), "Native ad onAdVideoEnd");
        }

        @Override
        public void onAdVideoProgress(com.anythink.nativead.api.ATNativeAdView view, int i) {
            Helper.logToast( AdManager.GetContext(), "Native ad onAdVideoProgress: "+i);
        }
    };

    public boolean isLoaded(){
        return isLoaded && nativeAd != null;
    }

    public boolean isLoading(){
        return isLoading;
    }

    /**
     * Destroys the SDK ad before dropping the reference, then clears both flags so that Load and
     * NativeAdManager.LoadAD accept a new request. The close is reported to AdUnityWapper even
     * when no ad was held.
     */
    public void CloseAd(){
        if(nativeAd != null){
            nativeAd.destory();
        }
        ResetStatus();
        AdUnityWapper.onNativeClose(_unitId);
    }

    /**
     * Called from the constructor and from CloseAd. The ATNative object itself is kept.
     */
    void ResetStatus(){
        isLoaded = false;
        isLoading = false;
        nativeAd = null;
    }

    public interface NetworkListener{
        void onNativeAdLoaded();
        void onNativeAdLoadFail();
        void onNativeClicked(String unitId);
    };
}
