package com.net.boost;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    private final PackageManager packageManager;

    /**
     * Default constructor
     * @param packageManager PackageManager
     */
    public AppInfo(final PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Get the ApplicationInfo from the package name
     * @param pkgName Package name of the application
     * @return ApplicationInfo or null
     */
    public ApplicationInfo getAppInfo(final String pkgName) {
        ApplicationInfo appInfo = null;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that are removed but still have data
            // kept on the device.
            appInfo = this.packageManager.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (final Throwable t) {
            // Ignored; null is returned
        }

        return appInfo;
    }

    /**
     * Return the packageManager object
     * @return PackageManager
     */
    public PackageManager getPackegManager() {
        return packageManager;
    }
}
