// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
// b makes the splash adapter of a class name.
package com.anythink.splashad.a.a;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

public final class b {
    public static CustomSplashAdapter a(String className) throws ReflectiveOperationException {
        return (CustomSplashAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
