// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
package com.anythink.core.api;

public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String error);
}
