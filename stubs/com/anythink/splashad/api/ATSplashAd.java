// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
// A splash ad: loaded through the adapter, shown, a tick each second from 5000 ms, dismissed at 0 or on skip.
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.a.a.a;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;
import com.anythink.splashad.unitgroup.api.PlainSplashAdapter;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd implements CustomSplashListener {
    private static final long SHOW_MILLIS = 5000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ATSplashAdListener listener;
    private final ATAdInfo info;
    private boolean dismissed = false;

    /**
     * The fetchAdTimeout argument is ignored in this stub, unlike the AnyThink SDK, which uses it
     * as the time limit for fetching the splash ad.
     */
    public ATSplashAd(Activity activity, ViewGroup container, View skipView, String placementId, ATSplashAdListener listener, long fetchAdTimeout) {
        this.listener = listener;
        this.info = new ATAdInfo(placementId);
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("placement_id", placementId);
        skipView.setOnClickListener(v -> dismiss());
        a.a(activity, container, skipView, new PlainSplashAdapter(), serverExtra, this);
    }

    @Override
    public void onSplashAdLoaded(CustomSplashAdapter adapter) {
        listener.onAdLoaded();
        listener.onAdShow(info);
        tick(SHOW_MILLIS);
    }

    @Override
    public void onSplashAdFailed(CustomSplashAdapter adapter, AdError adError) {
        listener.onNoAdError(adError);
    }

    private void tick(long millisLeft) {
        if (dismissed) {
            return;
        }
        if (millisLeft <= 0) {
            dismiss();
            return;
        }
        listener.onAdTick(millisLeft);
        handler.postDelayed(() -> tick(millisLeft - 1000L), 1000L);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onAdDismiss(info);
        }
    }

    public void onDestory() {
        dismissed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
