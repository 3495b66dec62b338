/*
 * Static helpers for splash ads. One builds an adapter from a unit group and returns null if that
 * throws. The other wraps an adapter's load call in a Runnable and turns any throw into a failure
 * callback.
 */
package com.anythink.splashad.a.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.c.c;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashListener;

import java.util.Map;

public final class a {
    /**
     * Private constructor blocks instantiation, since every member is static.
     */
    private a() {
    }

    private static CustomSplashAdapter createAdapter(c.b unitGroup) {
        try {
            return b.a(unitGroup.f);
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not the exception, is what the caller gets when no adapter could be built.
            return null;
        }
    }

    public static void a(final Activity activity, final ViewGroup viewGroup, final View view, final CustomSplashAdapter customSplashAdapter, final Map<String, Object> map, final CustomSplashListener customSplashListener) {
        com.anythink.core.b.a.d.a().a(new Runnable() {
            @Override
            public final void run() {
                try {
                    customSplashAdapter.loadSplashAd(activity, viewGroup, view, map, null, customSplashListener);
                } catch (Throwable th) {
                    th.printStackTrace();
                    AdError errorCode = ErrorCode.getErrorCode("2006", "", th.getMessage());
                    // The adapter is passed with the error, naming which one failed.
                    customSplashListener.onSplashAdFailed(customSplashAdapter, errorCode);
                }
            }
        });
    }
}
