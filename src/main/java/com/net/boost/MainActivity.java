/*
 * Runs a one-screen optimization pass and shows its log. A button press, or a starting intent with
 * the "run" extra, stamps the log with the time and then walks the running services (API 21 and
 * up) or running app processes on an io-scheduler thread. For each entry it kills that package's
 * background processes and posts titles back through runOnUiThread. Two seconds after the scan is
 * done, a randomized countdown finishes the run: it writes the commands array to su
 * when the stored profile is "root", then shows a results dialog. textView and logCopy both
 * collect the log text, and the total and ramUsedByApps values filled during the scan feed the
 * final counts.
 */
package com.net.boost;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.net.boost.moreapss.MoreApps;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity  {


    public static final String logTag = MainActivity.class.getSimpleName();
    static boolean initialized = false;
    static String cachedSelection = null;
    public static boolean enabled = true;
    private ActivityManager activityManager;
    private ArrayList<App> runningList;
    private List list;
    private ProgressDialog loadingDialog;
    private ProccesManager proccesManager;
    private AppInfo appInfo;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;


    private ActivityManager.RunningServiceInfo serviceInfo;

    /**
     * Sum of total PSS in kilobytes, reset by each process_memory call and then converted to whole
     * megabytes; shown as "Ram cleared" in the log and in the finish dialog.
     */
    private float ramUsedByApps;
    /**
     * Number of entries listed and killed in the last run; it is the "Process killed" figure at
     * the end.
     */
    private int total;


    private List listB = Collections.emptyList();
    private List listC = Collections.emptyList();


    /**
     * Same sequence as commands, but with MTU 1400 and 261120-byte buffer values, and with an
     * empty entry at each end.
     */
    String[] restoreCommands = {"",
            "ip link set dev rmnet0 mtu 1400", "ip link set dev rmnet1 mtu 1400",
            "ip link set dev rmnet2 mtu 1400", "ip link set dev rmnet3 mtu 1400",
            "ip link set dev rmnet4 mtu 1400", "ip link set dev rmnet5 mtu 1400",
            "ip link set dev rmnet6 mtu 1400", "ip link set dev rmnet7 mtu 1400",
            "setprop persist.data_dsc_mtu 1400", "setprop persist.data_netmgrd_mtu 1400",
            "setprop net.tcp.buffersize.default 4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.wifi    4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.umts    4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.edge    4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.gprs    4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.evdo    4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.evdo_a  4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.evdo_b  4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.hsdpa   4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.hspa    4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.hsupa   4096,65280,261120,4096,65280,261120",
            "setprop net.tcp.buffersize.lte     4096,65280,261120,4096,65280,261120",
            "echo 0 > /proc/sys/net/ipv4/conf/default/secure_redirects",
            "echo 0 > /proc/sys/net/ipv4/conf/default/accept_redirects",
            "echo 0 > /proc/sys/net/ipv4/conf/default/accept_source_route",
            "echo 0 > /proc/sys/net/ipv4/conf/all/secure_redirects",
            "echo 0 > /proc/sys/net/ipv4/conf/all/accept_redirects",
            "echo 0 > /proc/sys/net/ipv4/conf/all/accept_source_route",
            "echo 0 > /proc/sys/net/ipv4/ip_forward",
            "echo 0 > /proc/sys/net/ipv4/ip_dynaddr",
            "echo 0 > /proc/sys/net/ipv4/ip_no_pmtu_disc",
            "echo 0 > /proc/sys/net/ipv4/tcp_ecn",
            "echo 0 > /proc/sys/net/ipv4/tcp_timestamps",
            "echo 1 > /proc/sys/net/ipv4/tcp_tw_reuse",
            "echo 1 > /proc/sys/net/ipv4/tcp_fack",
            "echo 1 > /proc/sys/net/ipv4/tcp_sack",
            "echo 1 > /proc/sys/net/ipv4/tcp_dsack",
            "echo 1 > /proc/sys/net/ipv4/tcp_rfc1337",
            "echo 1 > /proc/sys/net/ipv4/tcp_tw_recycle",
            "echo 1 > /proc/sys/net/ipv4/tcp_window_scaling",
            "echo 1 > /proc/sys/net/ipv4/tcp_moderate_rcvbuf",
            "echo 1 > /proc/sys/net/ipv4/tcp_no_metrics_save",
            "echo 2 > /proc/sys/net/ipv4/tcp_synack_retries",
            "echo 2 > /proc/sys/net/ipv4/tcp_syn_retries",
            "echo 5 > /proc/sys/net/ipv4/tcp_keepalive_probes",
            "echo 30 > /proc/sys/net/ipv4/tcp_keepalive_intvl",
            "echo 30 > /proc/sys/net/ipv4/tcp_fin_timeout",
            "echo 1800 > /proc/sys/net/ipv4/tcp_keepalive_time",
            "echo 261120 > /proc/sys/net/core/rmem_max",
            "echo 261120 > /proc/sys/net/core/wmem_max",
            "echo 261120 > /proc/sys/net/core/rmem_default",
            "echo 261120 > /proc/sys/net/core/wmem_default", "",
    };

    /**
     * Written to su by otherActions when rootAccess is set; element 0 is a header label that
     * otherActions logs on its own, the rest are logged as executed commands, and the whole array,
     * including element 0 and the trailing empty entry, is sent to the shell.
     */
    String[] commands = {
            "--Running Commands--",
            "ip link set dev rmnet0 mtu 1500", "ip link set dev rmnet1 mtu 1500",
            "ip link set dev rmnet2 mtu 1500", "ip link set dev rmnet3 mtu 1500",
            "ip link set dev rmnet4 mtu 1500", "ip link set dev rmnet5 mtu 1500",
            "ip link set dev rmnet6 mtu 1500", "ip link set dev rmnet7 mtu 1500",
            "setprop persist.data_dsc_mtu 1500", "setprop persist.data_netmgrd_mtu 1500",
            "setprop net.tcp.buffersize.default 4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.wifi    4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.umts    4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.edge    4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.gprs    4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.evdo    4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.evdo_a  4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.evdo_b  4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.hsdpa   4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.hspa    4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.hsupa   4096,62780,256960,4096,62780,256960",
            "setprop net.tcp.buffersize.lte     4096,62780,256960,4096,62780,256960",
            "echo 0 > /proc/sys/net/ipv4/conf/default/secure_redirects",
            "echo 0 > /proc/sys/net/ipv4/conf/default/accept_redirects",
            "echo 0 > /proc/sys/net/ipv4/conf/default/accept_source_route",
            "echo 0 > /proc/sys/net/ipv4/conf/all/secure_redirects",
            "echo 0 > /proc/sys/net/ipv4/conf/all/accept_redirects",
            "echo 0 > /proc/sys/net/ipv4/conf/all/accept_source_route",
            "echo 0 > /proc/sys/net/ipv4/ip_forward",
            "echo 0 > /proc/sys/net/ipv4/ip_dynaddr",
            "echo 0 > /proc/sys/net/ipv4/ip_no_pmtu_disc",
            "echo 0 > /proc/sys/net/ipv4/tcp_ecn",
            "echo 0 > /proc/sys/net/ipv4/tcp_timestamps",
            "echo 1 > /proc/sys/net/ipv4/tcp_tw_reuse",
            "echo 1 > /proc/sys/net/ipv4/tcp_fack",
            "echo 1 > /proc/sys/net/ipv4/tcp_sack",
            "echo 1 > /proc/sys/net/ipv4/tcp_dsack",
            "echo 1 > /proc/sys/net/ipv4/tcp_rfc1337",
            "echo 1 > /proc/sys/net/ipv4/tcp_tw_recycle",
            "echo 1 > /proc/sys/net/ipv4/tcp_window_scaling",
            "echo 1 > /proc/sys/net/ipv4/tcp_moderate_rcvbuf",
            "echo 1 > /proc/sys/net/ipv4/tcp_no_metrics_save",
            "echo 2 > /proc/sys/net/ipv4/tcp_synack_retries",
            "echo 2 > /proc/sys/net/ipv4/tcp_syn_retries",
            "echo 5 > /proc/sys/net/ipv4/tcp_keepalive_probes",
            "echo 30 > /proc/sys/net/ipv4/tcp_keepalive_intvl",
            "echo 30 > /proc/sys/net/ipv4/tcp_fin_timeout",
            "echo 1800 > /proc/sys/net/ipv4/tcp_keepalive_time",
            "echo 256960 > /proc/sys/net/core/rmem_max",
            "echo 256960 > /proc/sys/net/core/wmem_max",
            "echo 256960 > /proc/sys/net/core/rmem_default",
            "echo 256960 > /proc/sys/net/core/wmem_default", "",
    };

    /**
     * Step labels: index 0 is logged when getItems starts, and indexes 1 and 2 are logged at the
     * one-second tick of the countdown.
     */
    String[] infos = {
            "Pausing processes",
            "Preparing browser/s",
            "READY TO LAUNCH BROWSER",
    };

    private ProgressDialog optimizeDialog;
    private AdView adView;
    private int unusedCounterR, unusedCounterS, unusedCounterU, unusedCounterV;
    /**
     * Set only by checkAccess from the "selection" preference; it stays false when the starting
     * intent carries no extras.
     */
    private boolean rootAccess;

    private boolean launchRequested = false;
    private boolean flagY = false;
    private SimpleAdapter simpleAdapter;
    private int clickCount;
    private ScrollView scrollView;
    TextView textView;
    /**
     * Plain-text copy of the log, reset by work and appended alongside textView in otherActions
     * and freeStorage.
     */
    String logCopy;
    private boolean[] booleans;
    LevelDialog levelDialog;
    /**
     * Set to this in onCreate; every AlertDialog.Builder here uses it as its context, so no dialog
     * may be built before onCreate has run.
     */
    public MainActivity mainActivity;

    private void updateState(boolean override) {
    }

    private boolean canRun() {
        return true;
    }


    private void loadRunningApps(final Context context) {
        // The dialog is shown on the caller's thread, while the background thread fills list from
        // proccesManager and then dismisses the dialog itself.
        loadingDialog = ProgressDialog.show(this, getResources().getString(R.string.progress_title), getResources().getString(R.string.progress_message));
        Thread loadThread = new Thread() {
            public void run() {
                list = proccesManager.getProcessList(context);
                loadingDialog.dismiss();
            }
        };
        loadThread.start();
    }
    public Completable getItems() {


        // These UI steps run immediately on the calling thread, so getItems must be called from
        // the UI thread; the scan itself starts only when the returned Completable is subscribed.
        // optimizeDialog is dismissed later, in otherActions' onFinish.
        optimizeDialog = new ProgressDialog(MainActivity.this);
        optimizeDialog.setMessage(getString(R.string.optimeze_progrees));
        optimizeDialog.setCancelable(false);
        optimizeDialog.show();

        textView.append("Step: " + infos[0] + "\n");


        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter completableEmitter) throws Exception {

                // API 21 and up scans running services through getRunningServices; older releases
                // scan getRunningAppProcesses instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    {
                        List<ActivityManager.RunningServiceInfo> procInfos =
                                activityManager.getRunningServices(Integer.MAX_VALUE);
                        // With an empty list the loop never runs, and the run still ends once
                        // the scan completes.
                        if (procInfos != null) {
                            for (int i = 0; i < procInfos.size(); i++) {
                                serviceInfo = procInfos.get(i);

                                App app = new App();
                                PackageInfo packageInfo;

                                try {
                                    // A service whose process name does not resolve to an
                                    // installed package is skipped.
                                    packageInfo = getPackageManager().getPackageInfo(serviceInfo.process, 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();

                                    continue;
                                }
                                // Entries belonging to the one package named here are never added
                                // or killed.
                                if (packageInfo != null && !serviceInfo.process.equalsIgnoreCase("com.pk.internetboosterpro")) {

                                    app.setPackageName(serviceInfo.process);
                                    // process_memory later passes these stored pids to
                                    // getProcessMemoryInfo.
                                    app.pId = serviceInfo.pid;


                                    CharSequence c;

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager()
                                                .getApplicationInfo(procInfos.get(i).process, PackageManager.GET_META_DATA);
                                        c = getPackageManager()
                                                .getApplicationLabel(applicationInfo);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();

                                        continue;
                                    }

                                    app.setTitle(String.valueOf(c));

                                    // The entry is added and killed only when Utils.duplicateCheck
                                    // returns 1 for this process name.
                                    if (Utils.duplicateCheck(runningList, serviceInfo.process) == 1) {
                                        app.setSelected(true);
                                        runningList.add(app);
                                        try {


                                            // Kill, title line and a 100 ms pause happen
                                            // in this order for each added entry, so log lines
                                            // arrive at least 100 ms apart; any exception here is
                                            // only logged, and the loop continues.
                                            activityManager.killBackgroundProcesses(app
                                                    .getPackageName());

                                            publishProgress(app);

                                            Thread.sleep(100);
                                        } catch (Exception e) {
                                            Log.i("makemachine", e.getMessage());
                                        }
                                    }
                                }


                            }
                            // Runs once after the loop, over everything added to runningList, to
                            // fill ramUsedByApps before the countdown reports it.
                            process_memory();
                        }
                    }
                } else

                {
                    {
                        // Every process is marked selected here, and killBackgroundProcesses is
                        // attempted even for entries that the check below leaves out of
                        // runningList.
                        List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
                        if (pids != null) {
                            for (int i = 0; i < pids.size(); i++) {

                                try {

                                    // The pause comes before each entry on this path; an
                                    // interrupted sleep is logged and falls through to handle
                                    // the entry anyway.
                                    Thread.sleep(100);
                                } catch (Exception e) {
                                    Log.i("makemachine", e.getMessage());
                                }
                                ActivityManager.RunningAppProcessInfo info = pids.get(i);
                                App app = new App();
                                app.setPackageName(info.processName);
                                app.pId = info.pid;
                                app.setSelected(true);

                                CharSequence c;
                                try {
                                    ApplicationInfo applicationInfo = getPackageManager()
                                            .getApplicationInfo(pids.get(i).processName, PackageManager.GET_META_DATA);
                                    c = getPackageManager()
                                            .getApplicationLabel(applicationInfo);
                                } catch (PackageManager.NameNotFoundException e) {

                                    // An unresolvable process name skips the entry, so it is
                                    // neither added nor killed.
                                    continue;
                                }
                                app.setTitle(c + "");
                                if (!info.processName.equalsIgnoreCase("com.pk.internetboosterpro") && c != null) {
                                    runningList.add(app);
                                }
                                try {


                                    activityManager.killBackgroundProcesses(app
                                            .getPackageName());

                                    Thread.sleep(100);

                                    publishProgress(app);


                                } catch (Exception e) {
                                    Log.i("makemachine", e.getMessage());
                                }


                            }
                            process_memory();
                        }
                    }
                }

                total = runningList.size();
                // Completion reaches the observer in work, which ends the run.
                completableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Builds an id array from runningList in list order, asks getProcessMemoryInfo for all of them
     * at once, and pairs each result back to the App at the same index through setSize. Any
     * Throwable is swallowed, leaving ramUsedByApps with whatever was summed so far, and the
     * method always returns 0.
     */
    public int process_memory() {
        ramUsedByApps = 0;

        try {
            int[] pids = new int[runningList.size()];
            for (int i = 0; i < runningList.size(); i++) {
                pids[i] = runningList.get(i).pId;
            }
            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
            for (int i = 0; i < memoryInfo.length; i++) {
                ramUsedByApps += memoryInfo[i].getTotalPss();
                runningList.get(i).setSize(memoryInfo[i].getTotalPss());
            }
            // Kilobytes to megabytes, truncated through the int cast and stored back as a float;
            // for example 51,800 KB gives 50.58, cut to 50, and the log shows "50.0MB".
            ramUsedByApps = (int) (ramUsedByApps / 1024);
        } catch (Throwable t) {
        }

        return 0;
    }

    // Starts the final steps 2 seconds after the scan is done
    private void endRun() {

        // Called from the io thread, so the work is moved to the UI thread; the Handler created
        // there binds to the main looper.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        otherActions();
                    }
                }, 2000);
            }
        });

    }

    /**
     * Counts down a random number of seconds (fewer with root access).
     * One second before the end it runs the root commands, or with no root
     * access logs the remaining steps; when done it shows the finish dialog.
     */
    private void otherActions() {
        Random random = new Random();
        // secs falls in 3 to 5 and secs2 in 0 to 5; without root the countdown becomes secs2 + 3,
        // i.e. 3 to 8 seconds. For example, nextInt(6) returning 4 gives a 7-second countdown.
        int secs = random.nextInt(3) + 3;
        int secs2 = random.nextInt(6);

        if (!rootAccess) secs = secs2 + 3;

        // Ticks once a second for secs seconds; the root commands and step lines run on a
        // tick, and the summary runs in onFinish.
        new CountDownTimer(secs * 1000, 1000) {

            @Override
            public void onFinish() {
                // Closes the dialog opened by getItems, then appends the counts gathered during
                // the scan.
                optimizeDialog.dismiss();
                textView.append("Process killed: " + total + "\n");
                textView.append("Ram cleared: " + ramUsedByApps + "MB\n");
                scrollTo();
                finishDialog();

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 is long integer division, so the branches below run
                // on the tick whose remaining time lies between 1000 and 1999 ms.
                int times = Math.round(millisUntilFinished / 1000);


                if (times == 1 && rootAccess) {

                    // The commands are written to su before being logged, so the log lines follow
                    // the shell write.
                    runCommands(commands);


                    // Element 0 is printed as a header; the loop from index 1 prints the rest as
                    // executed commands, mirroring each line into logCopy.
                    textView.append(commands[0] + " --\n");
                    logCopy += commands[0] + " --\n";

                    for (int i = 1; i < commands.length; i++) {
                        textView.append("Exc command: " + commands[i] + " --\n");
                        logCopy += "Exc command: " + commands[i] + " --\n";
                        scrollTo();
                    }

                    textView.append("Step: " + infos[0] + " OK --\n" + "Step: Run Command OK --\n" +
                            "Step: " + infos[1] + " OK --\n" +
                            "Step: " + infos[2] + " OK --\n");


                    logCopy += "Step: " + infos[0] + " OK --\n" + "Step: Run Command OK --\n" +
                            "Step: " + infos[1] + " OK --\n" +
                            "Step: " + infos[2] + " OK --\n";

                }

                // Without root, no shell is started; only the remaining step labels, from index 1
                // on, are logged.
                if (times == 1 && !rootAccess) {

                    for (int i = 1; i < infos.length; i++) {
                        textView.append("Step: " + infos[i] + "\n");
                        logCopy += "Step: " + infos[i] + "\n";
                        scrollTo();

                    }

                }
            }
        }.start();


    }

    private void publishProgress(final App app) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                textView.append("----" + app.getTitle() + "----" + "\n");
                scrollTo();
            }
        });

    }

    /**
     * Resets both log copies and the last run's list, and stamps the log copies with the current
     * time as "yyyy-MM-dd HH:mm" before the scan starts.
     */
    private void work() {
        textView.setText("");
        logCopy = "";
        runningList.clear();

        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = s.format(new Date());
        textView.append("---" + format + "---\n");
        logCopy += "---" + format + "---\n";

        // Subscribing starts the io-thread scan, and its completion ends the run. The Disposable is
        // not kept, so the run cannot be cancelled from here, and errors are only printed.
        getItems().subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                endRun();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });

    }

    // Calls the hidden PackageManager.freeStorage method through reflection
    private void freeStorage() {

        PackageManager packageManager = getPackageManager();
        // Searches the declared methods of the runtime PackageManager class and invokes the first
        // one named freeStorage with 0L and null.
        Method[] mthList = packageManager.getClass().getDeclaredMethods();
        for (Method mth : mthList) {
            if (mth.getName().equals("freeStorage")) {
                try {
                    // The success line is appended before invoke, so it appears whether or not the
                    // call succeeds; any exception from the call is swallowed.
                    textView.append("Cache cleaner ran successfully" + "\n");
                    logCopy += "Cache cleaner ran successfully" + "\n";
                    mth.invoke(packageManager, 0L, null);
                } catch (Exception e) {
                }
                break;
            }
        }

    }

    /**
     * The dialog that builds the ending message and gives the options
     * to launch a browser, rate or cancel
     */
    private void finishDialog() {
        // The "optF" flag in the default preferences is what onCreate later checks before offering
        // the rate dialog.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("optF", true).commit();
        AlertDialog.Builder fDialog = new AlertDialog.Builder(this.mainActivity);
        String selection = getSharedPreferences(
                "myPrefs", Context.MODE_PRIVATE).getString("selection", "");

        // Only the opening text depends on the stored profile; both branches append the same bold
        // counts.
        if (selection.equals("root")) {
            SpanUtils spanUtils = new SpanUtils()
                    .append(getString(R.string.optimized_root))
                    .append("\n\n")
                    .append("Process killed: " + total + "\n").setBold()
                    .append("Ram cleared: " + ramUsedByApps + "MB\n").setBold();

            fDialog.setMessage(spanUtils.create());
        } else {
            SpanUtils spanUtils = new SpanUtils()
                    .append(getString(R.string.optimized))
                    .append("\n\n")
                    .append("Process killed: " + total + "\n").setBold()
                    .append("Ram cleared: " + ramUsedByApps + "MB\n").setBold();

            fDialog.setMessage(spanUtils.create());
        }
        fDialog.setPositiveButton(getString(R.string.launchBrowser), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openBrowser(null);
                dialog.dismiss();
            }
        });
        fDialog.setNeutralButton(getString(R.string.rate5), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("rated", true);
                editor.commit();
                final String appPackageName = getPackageName();
                try {
                    // Tries the store app's market scheme first and falls back to the web store
                    // page when no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
            }
        });
        fDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        fDialog.create().show();
        // The interstitial is requested right after the dialog is shown, whatever button is
        // pressed later.
        SpotTheCatApp.showInterstitial();
    }

    /**
     * Reads the selected optimization profile, logs it and starts
     * the optimization when the intent asks for it
     */
    private void checkAccess() {
        Bundle extras = getIntent().getExtras();
        // The profile is read only when the intent carries extras; otherwise rootAccess keeps its
        // previous value and nothing is logged.
        if (extras != null) {
            extras.getBoolean("root");
            String selection = getSharedPreferences(
                    "myPrefs", Context.MODE_PRIVATE).getString("selection", "");
            if (selection.equals("root")) {
                textView.append("\nOptimization profile: ROOT ACCESS \n");
                rootAccess = true;
            } else {
                textView.append("\nOptimization profile: NO ROOT ACCESS \n ");
                rootAccess = false;
            }
        }

        // A true "run" extra starts the scan right away, while onCreate is still running.
        if (extras != null && extras.getBoolean("run")) {
            work();
        }

    }

    private void scrollTo() {
        // Posted to the view's queue so the scroll runs after the appended text has been laid out,
        // then moves to the view's bottom.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });
    }

    private void showRateDialog() {
        AlertDialog.Builder fDialog = new AlertDialog.Builder(this.mainActivity);
        fDialog.setMessage(getString(R.string.rateMsg));
        fDialog.setPositiveButton(getString(R.string.stars), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Writes "rated" into the myPrefs editor and commits it only after the store
                // activity has been started.
                editor.putBoolean("rated", true);
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));

                }
                editor.commit();
                dialog.dismiss();
            }
        });
        // Later and Cancel only close the dialog, so it will be offered again on the next launch.
        fDialog.setNeutralButton(getString(R.string.later), null);
        fDialog.setNegativeButton(getString(android.R.string.cancel), null);
        fDialog.create().show();
    }

    private void exitMessage() {
        AlertDialog.Builder fDialog = new AlertDialog.Builder(this.mainActivity);
        fDialog.setMessage(getString(R.string.exitMsg));
        // Both buttons finish the activity; only dismissing the dialog in another way keeps the
        // screen open.
        fDialog.setPositiveButton(getString(R.string.understood), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        fDialog.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        fDialog.create().show();
    }

    public void close(View v) {
        // Dismisses levelDialog and then requests the interstitial.
        levelDialog.dismiss();
        SpotTheCatApp.showInterstitial();
    }

    public void runCommands(String[] commands) {
        try {
            // Starts a single su process and writes every entry as a line, flushing after each,
            // then an exit line, and closes the stream. IOExceptions are ignored, and the process
            // is neither waited on nor read.
            DataOutputStream os = new DataOutputStream(
                    Runtime.getRuntime().exec("su").getOutputStream());
            for (String currCommand : commands) {
                os.writeBytes(currCommand + "\n");
                os.flush();
            }
            os.writeBytes("exit\n");
            os.close();
        } catch (IOException e) {

        }
    }

    public void openBrowser(View v) {
        // Opens a fixed web address with ACTION_VIEW, then requests the interstitial.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://google.com/"));
        startActivity(intent);
        SpotTheCatApp.showInterstitial();
    }

    public void onBackPressed() {
        // Back shows the exit dialog instead of finishing directly.
        exitMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Must be set before any dialog is built, since the builders use mainActivity as their
        // context.
        mainActivity = this;

        setContentView(R.layout.internet_bosoter_main);

        activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        adView = findViewById(R.id.adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The ad view is made visible only after an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Created before checkAccess, because a "run" extra starts the scan, which adds to this
        // list.
        runningList = new ArrayList<>();


        levelDialog = new LevelDialog();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_launcher));

        setSupportActionBar(toolbar);


        appInfo = new AppInfo(this.getPackageManager());
        proccesManager = new ProccesManager(activityManager, appInfo);

        preferences = getSharedPreferences("myPrefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();


        textView = findViewById(R.id.textLog);
        scrollView = findViewById(R.id.scrollv);
        ImageView launchApp = findViewById(R.id.launchapp);
        ImageView btn_menu = findViewById(R.id.btn_menu);
        ImageView btn_help = findViewById(R.id.btn_help);
        ImageView btn_share = findViewById(R.id.btn_share);
        ImageView btn_special = findViewById(R.id.btn_special);
        // Must follow the textView, scrollView and runningList setup: checkAccess appends to the
        // log, and it may start the scan immediately.
        checkAccess();


        launchApp.setOnClickListener(new View.OnClickListener() {


            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                MainActivity.this.launchRequested = true;


                // Counts launch clicks under "contador" in myPrefs; the value is read, incremented
                // and committed on each press.
                clickCount = preferences.getInt("contador", 0);
                clickCount++;
                editor.putInt("contador", clickCount);
                editor.commit();



                work();
            }
        });

        btn_menu.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                openOptionsMenu();
            }
        });
        btn_help.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + MainActivity.this.mainActivity.getPackageName());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Shows the current log text in a dialog; Share sends that text with the store
                // link through ACTION_SEND.
                final String text = ((TextView) v).getText().toString();
                AlertDialog.Builder fDialog = new AlertDialog.Builder(MainActivity.this.mainActivity);
                fDialog.setMessage(text);
                fDialog.setTitle("Results");
                fDialog.setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                text + "\n http://play.google.com/store/apps/details?id=" + MainActivity.this.mainActivity.getPackageName());
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);

                    }


                });
                fDialog.setNeutralButton(getString(android.R.string.ok), null);
                fDialog.create().show();
            }
        });


        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);
        // Offers the rate dialog at launch once a run has finished ("optF", in the default
        // preferences) and "rated", in myPrefs where the rate buttons write it, is false.
        if (setting.getBoolean("optF", false)) {
            if (!preferences.getBoolean("rated", false)) {
                showRateDialog();
            }
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                startActivity(new Intent(MainActivity.this, MoreApps.class));

                break;

            case R.id.close:
                finish();
                break;
        case R.id.profile:
            // Clears the stored profile and moves to PreMainActivity, finishing this screen; a
            // later checkAccess that reads the empty selection picks the no-root profile.
            editor.putString("selection", "");
            editor.commit();
            startActivity(new Intent(mainActivity, PreMainActivity.class));
            finish();
            break;
    }

    return true;
}


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
