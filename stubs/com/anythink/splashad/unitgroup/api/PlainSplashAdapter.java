// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
// The splash adapter of the stand-in: a light blue view in the container; a load without placement id throws.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class PlainSplashAdapter extends CustomSplashAdapter {
    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, View skipView, Map<String, Object> serverExtra,
                             Map<String, Object> localExtra, CustomSplashListener listener) {
        String placementId = (String) serverExtra.get("placement_id");
        if (placementId == null || placementId.isEmpty()) {
            throw new IllegalArgumentException("placement id is empty");
        }
        View view = new View(activity);
        view.setBackgroundColor(Color.parseColor("#BBDEFB"));
        container.addView(view);
        listener.onSplashAdLoaded(this);
    }
}
