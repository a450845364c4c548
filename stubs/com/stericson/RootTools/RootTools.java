/*
 * Stand-in for the root library: this machine's su is not the device's, so the device's root
 * access is read from the system property roottools.accessGiven (default: not granted).
 */
package com.stericson.RootTools;

public class RootTools {

    public static boolean isAccessGiven() {
        return Boolean.getBoolean("roottools.accessGiven");
    }
}
