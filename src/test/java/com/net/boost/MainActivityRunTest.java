/*
 * Robolectric tests that drive full boost runs of MainActivity. Helpers install fake packages, set
 * fake running services and record every killBackgroundProcesses call; each test then clicks the
 * launch button and pumps background threads and the main looper until the log reports the end.
 * Preferences and packages are set before the activity starts, because what it logs at start
 * depends on them. MainActivityTest reuses these static helpers.
 */
package com.net.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityRunTest.KillRecorder.class)
public class MainActivityRunTest {

    /** Keeps every package whose background processes are killed, in order. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * The list is static and synchronized because kills may be recorded off the test thread
         * while the test reads them. It outlives each test, hence the clear in noKills.
         */
        static final List<String> killed = Collections.synchronizedList(new ArrayList<String>());

        /**
         * Records the call instead of killing anything, so a test can check each package and the
         * order of the calls.
         */
        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }

    @Before
    public void noKills() {
        KillRecorder.killed.clear();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // The file name myPrefs in private mode (0) is where the tests read and write contador,
        // selection and rated.
        return app().getSharedPreferences("myPrefs", 0);
    }

    /**
     * The nonLocalizedLabel is the name the run prints in its ----label---- header.
     */
    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Each name becomes one running service, with pids from 100 upward in list order; for example,
     * three names get 100, 101 and 102. Duplicates are kept, so a test can check that a repeated
     * package is handled once.
     */
    static void runServices(String... processes) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        for (String process : processes) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = process;
            service.pid = 100 + services.size();
            services.add(service);
        }
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** Starts the boost screen as the launch chooser does. */
    static MainActivity start(Intent intent) {
        // root=false is always put in the intent. The root-profile test still gets ROOT ACCESS
        // from the stored selection, so the profile does not come from this extra.
        return Robolectric.buildActivity(MainActivity.class, intent.putExtra("root", false)).setup().get();
    }

    static String log(MainActivity activity) {
        // Reads the on-screen log directly, so log assertions compare exact characters, including
        // newlines.
        return activity.textView.getText().toString();
    }

    /** Lets background threads and the main looper's clock run until done holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds, each advancing the looper clock 100 ms and sleeping 20
        // ms. That gives about 50 s of looper time and 10 s of wall time before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Asserting here makes a timeout fail at this point, not in a later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    /** Lets the scan thread and the main looper's clock run until the run has ended. */
    static void runToEnd(MainActivity activity) throws InterruptedException {
        // The Ram cleared line is treated as the last line of a run, as the endsWith checks in the
        // run tests expect.
        idleUntil(() -> log(activity).contains("Ram cleared"));
        // The extra real sleep and 20 s of looper time let work queued after that line, such as
        // the finish dialog, complete.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /**
     * Keeps only shown AlertDialogs whose message mentions Process killed, which marks the
     * end-of-run dialog; a size of one means the run ended once.
     */
    static List<AlertDialog> finishDialogs() {
        List<AlertDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains("Process killed")) {
                dialogs.add((AlertDialog) dialog);
            }
        }
        return dialogs;
    }

    private static int count(String text, String part) {
        // Pattern.quote makes part literal and the -1 limit keeps trailing empty pieces, so the
        // piece count minus one is the number of occurrences. For example, "a--b--" split on "--"
        // gives three pieces, a count of 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void launchButtonCountsClearsStampsAndPauses() {
        // A stored count of 2 lets the click show the increment to 3.
        prefs().edit().putInt("contador", 2).commit();
        MainActivity activity = start(new Intent());
        assertTrue(log(activity).contains("Optimization profile: NO ROOT ACCESS"));

        activity.findViewById(R.id.launchapp).performClick();
        assertEquals(3, prefs().getInt("contador", 0));
        // The click clears the log, so it holds only the date stamp, in yyyy-MM-dd HH:mm between
        // three dashes, followed by the first step.
        String stamp = "---" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + "---\n";
        assertEquals(stamp + "Step: Pausing processes\n", log(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        // The user cannot cancel the progress dialog while processes pause.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void runLogsAndKillsEachInstalledAppOnceAndEndsOnce() throws Exception {
        install("com.alpha", "Alpha");
        install("com.beta", "Beta");
        // com.alpha is listed twice, com.pk.internetboosterpro is the package the store links
        // point to, and com.ghost is never installed. Only Alpha and Beta may be logged and
        // killed.
        runServices("com.alpha", "com.beta", "com.alpha", "com.pk.internetboosterpro", "com.ghost");
        MainActivity activity = start(new Intent());
        activity.findViewById(R.id.launchapp).performClick();
        runToEnd(activity);

        String log = log(activity);
        assertEquals(1, count(log, "----Alpha----\n"));
        assertEquals(1, count(log, "----Beta----\n"));
        // Each header holds two runs of four dashes and the date stamp has only three, so a count
        // of 4 means no other header was logged.
        assertEquals(4, count(log, "----"));
        assertEquals(Arrays.asList("com.alpha", "com.beta"), KillRecorder.killed);
        assertTrue(log.contains("Step: Preparing browser/s\nStep: READY TO LAUNCH BROWSER\n"));
        assertTrue(log.endsWith("Process killed: 2\nRam cleared: 0.0MB\n"));
        // optF marks a finished run; MainActivityTest relies on it to show the rate dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("optF", false));
        List<AlertDialog> finished = finishDialogs();
        assertEquals(1, finished.size());
        String message = String.valueOf(shadowOf(finished.get(0)).getMessage());
        assertTrue(message.startsWith(activity.getString(R.string.optimized) + "\n\nProcess killed: 2\nRam cleared: 0.0MB"));

        // A second run on the same activity kills the same two packages again and reports 2, not a
        // running total of 4.
        activity.findViewById(R.id.launchapp).performClick();
        runToEnd(activity);
        assertEquals(Arrays.asList("com.alpha", "com.beta", "com.alpha", "com.beta"), KillRecorder.killed);
        assertTrue(log(activity).endsWith("Process killed: 2\nRam cleared: 0.0MB\n"));
    }

    @Test
    public void rootProfileRunRunsAndLogsTheCommands() throws Exception {
        prefs().edit().putString("selection", "root").commit();
        MainActivity activity = start(new Intent());
        assertTrue(log(activity).contains("Optimization profile: ROOT ACCESS"));
        // A new temp file per run, named by nanoTime, means no earlier content can satisfy the
        // length check.
        File out = new File(System.getProperty("java.io.tmpdir"), "su-" + System.nanoTime());
        out.deleteOnExit();
        // Keeps the first command, adds two shell writes to the temp file and ends with an empty
        // string. The count below expects one Exc command line fewer than the array length, so the
        // empty entry is not logged.
        activity.commands = new String[] {activity.commands[0], "echo one > " + out, "echo two >> " + out, ""};
        activity.findViewById(R.id.launchapp).performClick();
        runToEnd(activity);

        // The commands may finish after the log ends, so the test waits for both lines: one plus
        // newline and two plus newline are 4 bytes each, 8 in all.
        idleUntil(() -> out.length() == 8);
        assertEquals("one\ntwo\n", new String(Files.readAllBytes(out.toPath())));
        String log = log(activity);
        assertTrue(log.contains("--Running Commands-- --\nExc command: echo one > " + out + " --\n"));
        assertEquals(activity.commands.length - 1, count(log, "Exc command: "));
        assertTrue(log.contains("Step: Run Command OK --\n"));
        // The root run skips the browser preparation step.
        assertFalse(log.contains("Step: Preparing browser/s\n"));
        assertTrue(String.valueOf(shadowOf(finishDialogs().get(0)).getMessage())
                .startsWith(activity.getString(R.string.optimized_root)));
    }

    @Test
    public void runExtraStartsARunThatEndsOnAnEmptyList() throws Exception {
        // run=true starts a run on creation without a click. With no services set the list is
        // empty, yet the run still ends once, with zero kills.
        MainActivity activity = start(new Intent().putExtra("run", true));
        runToEnd(activity);
        assertTrue(log(activity).endsWith("Process killed: 0\nRam cleared: 0.0MB\n"));
        assertEquals(1, finishDialogs().size());
    }
}
