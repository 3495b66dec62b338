// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
package com.anythink.core.api;

public class ErrorCode {
    public static final String noADError = "4001";

    public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
        return new AdError(code, "Error " + code + ": " + platformMsg, platformCode, platformMsg);
    }

    /** The error of a load for this placement, or null when it can fill. */
    public static AdError checkPlacement(String placementId) {
        return placementId == null || placementId.isEmpty() ? getErrorCode(noADError, "", "placement id is empty") : null;
    }
}
