// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
// A loaded native ad: rendered into an ATNativeAdView by a renderer; prepared, it reports the impression and clicks.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.b.a.d;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final CustomNativeAd ad;
    private ATNativeEventListener listener;

    NativeAd(CustomNativeAd ad) {
        this.ad = ad;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        view.removeAllViews();
        View adView = renderer.createView(view.getContext(), ad.getNetworkType());
        renderer.renderAdView(adView, ad);
        view.addView(adView);
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        ATAdInfo info = new ATAdInfo(ad.getPlacementId());
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(view, info);
                }
            });
        }
        d.a().a(() -> {
            if (listener != null) {
                listener.onAdImpressed(view, info);
            }
        });
    }

    public void destory() {
        listener = null;
    }
}
