// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
// The ad of the stand-in: texts made from its placement id, a light green media view, no images or urls.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomNativeAd {
    private static int count = 0;
    private final Context context;
    private final String placementId;
    private final String adCacheId;

    public CustomNativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.adCacheId = placementId + "#" + (++count);
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdCacheId() {
        return adCacheId;
    }

    /** The network firm id; the stand-in is none. */
    public int getNetworkType() {
        return -1;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "About " + placementId;
    }

    public String getCallToActionText() {
        return "Open " + placementId;
    }

    public View getAdMediaView() {
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#C8E6C9"));
        return view;
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getVideoUrl() {
        return "";
    }

    public String getClickDestinationUrl() {
        return "";
    }

    public List<String> getImageUrlList() {
        return new ArrayList<>();
    }
}
