// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
// d runs the SDK's work on the main looper.
package com.anythink.core.b.a;

import android.os.Handler;
import android.os.Looper;

public final class d {
    private static final d instance = new d();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static d a() {
        return instance;
    }

    public void a(Runnable runnable) {
        handler.post(runnable);
    }
}
