/*
 * Robolectric tests for MainActivity's dialogs, buttons and menu, and for ProccesManager's process
 * list, reusing MainActivityRunTest's helpers to start the screen and complete runs. Each test
 * acts through a view, dialog button or menu item, idles the main looper so the handlers run, then
 * checks the next started intent, the shared preferences or whether the activity is finishing.
 * Started intents are read from the activity shadow's queue, so each assertView or assertShares
 * consumes one, in order.
 */
package com.net.boost;

import static com.net.boost.MainActivityRunTest.app;
import static com.net.boost.MainActivityRunTest.finishDialogs;
import static com.net.boost.MainActivityRunTest.install;
import static com.net.boost.MainActivityRunTest.prefs;
import static com.net.boost.MainActivityRunTest.runToEnd;
import static com.net.boost.MainActivityRunTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;

import com.net.boost.moreapss.MoreApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The web store link the share and log tests expect verbatim, and the link the rate fallback
     * opens.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=com.pk.internetboosterpro";

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Idling after the click runs whatever the button posted to the main looper before results are
     * checked.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertView(MainActivity activity, String uri) {
        // getNextStartedActivity removes the intent from the queue, so calls must follow the order
        // in which intents were started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static void assertShares(MainActivity activity, String text) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(text, intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void finishDialogLaunchesTheBrowserRatesWithTheWebStoreFallbackAndCancels() throws Exception {
        // run=true completes a run without a click, so the finish dialog exists.
        MainActivity activity = start(new Intent().putExtra("run", true));
        runToEnd(activity);
        AlertDialog dialog = finishDialogs().get(0);

        // The positive button opens google.com and dismisses the dialog.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertView(activity, "http://google.com/");
        assertFalse(dialog.isShowing());

        // No store app takes market://, a browser takes the web link.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        // The previous press dismissed the dialog, so it is shown again before each press.
        dialog.show();
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        // The neutral button marks the app rated before the fallback link opens.
        assertTrue(prefs().getBoolean("rated", false));
        assertView(activity, STORE);

        dialog.show();
        // The negative button only dismisses; nothing is started.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateDialogComesAfterARunUntilRated() {
        // optF in the default preferences marks a finished run, which makes the next start show
        // the rate dialog.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("optF", true).commit();
        start(new Intent());
        assertEquals(app().getString(R.string.rateMsg), shadowOf(latest()).getMessage());
        // Neutral dismisses without rating, so the dialog comes back on the next start.
        press(latest(), AlertDialog.BUTTON_NEUTRAL);
        assertFalse(latest().isShowing());
        assertFalse(prefs().getBoolean("rated", false));

        MainActivity activity = start(new Intent());
        AlertDialog rate = latest();
        press(rate, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("rated", false));
        assertView(activity, "market://details?id=com.pk.internetboosterpro");

        // Once rated, a new start shows no new dialog: the latest dialog is still the one just
        // answered.
        start(new Intent());
        assertTrue(latest() == rate);
    }

    @Test
    public void shareButtonSharesTheAppNameAndStoreLink() {
        MainActivity activity = start(new Intent());
        activity.findViewById(R.id.btn_share).performClick();
        // The shared text is the app name, a dash and the web store link.
        assertShares(activity, "Internet Booster - " + STORE);
    }

    @Test
    public void tapOnTheLogShowsAndSharesIt() {
        MainActivity activity = start(new Intent());
        String log = activity.textView.getText().toString();
        // Tapping the log opens a Results dialog holding the log verbatim. Its positive button
        // shares the log, a newline, a space and the link.
        activity.textView.performClick();
        assertEquals("Results", shadowOf(latest()).getTitle());
        assertEquals(log, shadowOf(latest()).getMessage());
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertShares(activity, log + "\n " + STORE);
    }

    @Test
    public void backAsksAndBothButtonsFinish() {
        // Each exit button is checked on a fresh activity, since the first press finishes it.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            MainActivity activity = start(new Intent());
            activity.onBackPressed();
            assertEquals(activity.getString(R.string.exitMsg), shadowOf(latest()).getMessage());
            assertFalse(activity.isFinishing());
            press(latest(), button);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void menuOpensMoreAppsClosesAndChangesTheProfile() {
        MainActivity activity = start(new Intent());
        activity.findViewById(R.id.btn_menu).performClick();
        // Opening the overflow is posted to the looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).isOverflowMenuShowing());

        // Menu items are clicked through the shadow. More apps starts MoreApps and leaves this
        // screen running, while Close finishes it.
        shadowOf(activity).clickMenuItem(R.id.more);
        assertEquals(MoreApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(R.id.close);
        assertTrue(activity.isFinishing());

        prefs().edit().putString("selection", "root").commit();
        activity = start(new Intent());
        // Profile resets the stored selection to an empty string, starts the chooser and finishes
        // this screen.
        shadowOf(activity).clickMenuItem(R.id.profile);
        assertEquals("", prefs().getString("selection", null));
        assertEquals(PreMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void levelDialogBindsItsStarsAndClosesThroughTheActivity() {
        MainActivity activity = start(new Intent());
        // The activity creates the LevelDialog. Showing it through the fragment manager runs
        // onCreateView and the ButterKnife binding.
        LevelDialog dialog = activity.levelDialog;
        dialog.show(activity.getSupportFragmentManager(), "level");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.star1 == dialog.getView().findViewById(R.id.imageView2));
        assertTrue(dialog.star2 == dialog.getView().findViewById(R.id.imageView3));
        assertTrue(dialog.star3 == dialog.getView().findViewById(R.id.imageView7));

        // The close control goes through the activity and removes the fragment.
        dialog.getView().findViewById(R.id.closeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void processManagerListsAppProcessesButSystemOnesAndKills() {
        install("com.alpha", "Alpha");
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Five processes: two system ones, the package name this code lives in, one installed
        // package and one unknown package. Only the last two should be listed.
        for (String name : new String[] {"system", "com.android.systemui", "com.net.boost", "com.alpha", "com.ghost"}) {
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 1, null));
        }
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ShadowActivityManager shadow = shadowOf(activityManager);
        shadow.setProcesses(processes);
        // ProccesManager takes the ActivityManager and an AppInfo over the package manager, which
        // supplies labels and icons.
        ProccesManager manager = new ProccesManager(activityManager, new AppInfo(app().getPackageManager()));

        List<Map> list = manager.getProcessList(app());
        assertEquals(2, list.size());
        assertEquals("com.alpha", list.get(0).get("pkgName"));
        assertEquals("Alpha", list.get(0).get("appName"));
        assertTrue(list.get(0).get("appIcon") instanceof Drawable);
        // An uninstalled package falls back to its package name as the name, and to the
        // default_icon resource id instead of a Drawable.
        assertEquals("com.ghost", list.get(1).get("appName"));
        assertEquals(R.drawable.default_icon, list.get(1).get("appIcon"));

        manager.killProccess("com.alpha");
        // killProccess ends in killBackgroundProcesses, which the plain shadow records as the
        // background package.
        assertEquals("com.alpha", shadow.getBackgroundPackage());
    }
}
