// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
// The banner: a light orange view with a close button; shown once attached, a click on it reports clicked.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.b.a.d;

/**
 * A load fails here only for a null or empty unit id, unlike the AnyThink SDK, which requests its
 * banner over the network.
 */
public class ATBannerView extends FrameLayout {
    private String unitId;
    private ATBannerListener listener;
    private boolean loaded = false;
    private boolean shown = false;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#FFCC80"));
        setOnClickListener(v -> {
            if (loaded) {
                listener.onBannerClicked(new ATAdInfo(unitId));
            }
        });
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        d.a().a(() -> {
            AdError error = ErrorCode.checkPlacement(unitId);
            if (error != null) {
                listener.onBannerFailed(error);
                return;
            }
            loaded = true;
            shown = false;
            TextView close = new TextView(getContext());
            close.setText("Close");
            close.setOnClickListener(v -> listener.onBannerClose());
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            listener.onBannerLoaded();
            if (isAttachedToWindow()) {
                onAttachedToWindow();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !shown) {
            shown = true;
            listener.onBannerShow(new ATAdInfo(unitId));
        }
    }

    public void clean() {
        loaded = false;
        removeAllViews();
    }
}
