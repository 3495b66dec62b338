// Plain stand-in for the AnyThink ad SDK (an ad service is not rebuilt): only what the project calls.
// c.b is a unit group of a placement; f is the class name of its adapter.
package com.anythink.core.c;

public class c {
    public static class b {
        public String f;
    }
}
