/*
 * Inflates a native-ad layout and fills its title, description and call-to-action text views and,
 * when enabled, its media frame from one ad. It records each view it fills, so that
 * GetClickableViews can later return either all of them or only the call-to-action view.
 */
package com.ralbelix.utils.mopub.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ralbelix.utils.R;
import com.ralbelix.utils.helper.Helper;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderer implements ATNativeAdRenderer<CustomNativeAd> {
    private final Context mContext;
    private final int mLayoutId;
    private final boolean mShowMedia;
    /**
     * Cleared at the start of renderAdView and refilled by bindText and the media step, so a
     * reused renderer never returns views from an earlier ad.
     */
    private final List<View> mClickViews = new ArrayList<>();
    private View mCallToActionView;

    public NativeRenderer(Context context, int layoutId, boolean showMedia) {
        mContext = context;
        mLayoutId = layoutId;
        mShowMedia = showMedia;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        return LayoutInflater.from(mContext).inflate(mLayoutId, null);
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        mClickViews.clear();
        bindText(view.findViewById(R.id.native_ad_title), ad.getTitle());
        bindText(view.findViewById(R.id.native_ad_desc), ad.getDescriptionText());
        // Reassigned on every render, and null when the layout has no call-to-action view, which
        // leaves the click-limited list empty.
        mCallToActionView = bindText(view.findViewById(R.id.native_ad_cta), ad.getCallToActionText());
        FrameLayout mediaView = view.findViewById(R.id.native_ad_media);
        if (mShowMedia && mediaView != null) {
            View adMediaView = ad.getAdMediaView();
            // Clearing first keeps a second render into the same view from stacking media views.
            // The frame counts as clickable even when the ad has no media view, as NativeAdTest
            // checks with a null media view.
            mediaView.removeAllViews();
            if (adMediaView != null) mediaView.addView(adMediaView);
            mClickViews.add(mediaView);
        }
        Helper.DebugNativeAd(ad);
    }

    private View bindText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
            mClickViews.add(textView);
        }
        return textView;
    }

    /**
     * Returns a new list on each call: all filled views when clicklimit is false, otherwise at
     * most the call-to-action view.
     */
    public List<View> GetClickableViews(boolean clicklimit) {
        List<View> views = new ArrayList<>();
        if (!clicklimit) {
            views.addAll(mClickViews);
        } else if (mCallToActionView != null) {
            views.add(mCallToActionView);
        }
        return views;
    }
}
