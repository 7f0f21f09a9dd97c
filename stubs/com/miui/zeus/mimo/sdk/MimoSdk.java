// Stand-in for the mimo ad SDK's entry point (the ad SDK can't be had here): the debug switch is
// stored as given.
package com.miui.zeus.mimo.sdk;

public class MimoSdk {
    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
