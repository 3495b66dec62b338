// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import com.anythink.core.b.a.d;

public class ATSDK {
    private static boolean networkLogDebug = false;

    public static void init(Context context, String appId, String appKey, ATSDKInitListener listener) {
        d.a().a(() -> {
            if (networkLogDebug) {
                Log.d("ATSDK", "init appId:" + appId);
            }
            if (appId.isEmpty() || appKey.isEmpty()) {
                listener.onFail("appId or appKey is empty");
            } else {
                listener.onSuccess();
            }
        });
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }
}
