// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class CustomSplashAdapter {
    public abstract void loadSplashAd(Activity activity, ViewGroup container, View skipView, Map<String, Object> serverExtra,
                                      Map<String, Object> localExtra, CustomSplashListener listener);
}
