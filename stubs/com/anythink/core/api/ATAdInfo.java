// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String printInfo() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
