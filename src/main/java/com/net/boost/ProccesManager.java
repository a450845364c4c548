package com.net.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists running app processes for display and kills background processes by package name.
 */
public class ProccesManager {
    /**
     * Processes named here are never listed; the set also holds this class's own package name.
     */
    private static final Set systemProcesses = new HashSet(); // TODO: a comprehensive list.
    static {
        // TODO: a comprehensive list.
        systemProcesses.add("system");
        systemProcesses.add("com.android.phone");
        systemProcesses.add("com.android.email");
        systemProcesses.add("com.android.systemui");

        // The Java package name is used here, which may differ from the installed application id.
        final String myPackage = ProccesManager.class.getPackage().getName();
        systemProcesses.add(myPackage);
    }

    private final ActivityManager activityManager;
    private final AppInfo appInfo;

    /**
     * Default constructor
     *
     * @param activityManager ActivityManager
     * @param appInfo AppInfo
     */
    public ProccesManager(final ActivityManager activityManager, final AppInfo appInfo) {
        this.activityManager = activityManager;
        this.appInfo = appInfo;
    }

    /**
     * Return activityManager
     *
     * @return activityManager
     */
    public ActivityManager getActivityManager() {
        return activityManager;
    }

    /**
     * Return list of running processes (excluding system processes)
     *
     * @param ctx Context of the Activity
     * @return List of running processes
     */
    public List getProcessList(final Context ctx) {

        final List processList = new ArrayList();
        Map map;

        // May return null, which yields an empty list.
        final List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // The process name is used as the package name; a process such as "pkg:service"
                // usually finds no ApplicationInfo and falls to the else branch.
                final String pkgName = processInfo.processName;

                // Skip system processes.
                if (systemProcesses.contains(pkgName))
                    continue;

                // Each map holds "pkgName", "appName" (String) and "appIcon", which is a Drawable
                // or an Integer resource id, so readers must handle both types.
                final ApplicationInfo appInfo = this.appInfo.getAppInfo(pkgName);
                map = new HashMap();

                map.put("pkgName", pkgName);
                if (appInfo != null) {
                    // Application label
                    final String name = appInfo.loadLabel(this.appInfo.getPackegManager()).toString(); // TODO: should be a call cached.
                    map.put("appName", name);

                    // Application icon
                    final Drawable icon = appInfo.loadIcon(this.appInfo.getPackegManager());
                    map.put("appIcon", icon);
                } else {
                    // Application label
                    map.put("appName", pkgName);

                    // Default icon resource
                    map.put("appIcon", R.drawable.default_icon);
                }

                // Add to the list of processes
                processList.add(map);
            }
        }

        return processList;
    }

    /**
     * Kill process having pkg name
     *
     * @param pkgName Package name of the process
     */
    public void killProccess(String pkgName) {
        try {
            // Kills only background processes of the package and needs the
            // KILL_BACKGROUND_PROCESSES permission; failures are only logged.
            activityManager.killBackgroundProcesses(pkgName);
            Log.d("Process Killed", pkgName);
        } catch (Exception e) {
        	Log.e("Internet Booster", "Could not be killed = "+ e);
        }
        return;
    }
}
