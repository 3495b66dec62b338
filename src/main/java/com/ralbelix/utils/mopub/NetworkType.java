/*
 * Maps integer codes to ad network constants, each with its own code.
 */
package com.ralbelix.utils.mopub;

public enum NetworkType {
    UNKNOWN(-1),
    FACEBOOK(1),
    ADMOB(2),
    INMOBI(3),
    FLURRY(4),
    APPLOVIN(5),
    MINTEGRAL(6),
    MOPUB(7),
    GDT(8),
    CHARTBOOST(9),
    TAPJOY(10),
    IRONSOURCE(11),
    UNITYADS(12),
    VUNGLE(13),
    ADCOLONY(14),
    PANGLE(15);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public static NetworkType fromValue(int value) {
        for (NetworkType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Any code without a match, for example 0 or 16, falls back to UNKNOWN, just as -1 does.
        return UNKNOWN;
    }
}
