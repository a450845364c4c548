/*
 * Robolectric tests for the launch chooser, started through Launch as the home screen would start
 * it. The roottools.accessGiven system property sets the answer the root check gives. The
 * chooser's three blocks then store a selection in myPrefs and start MainActivity with a matching
 * root extra, while a stored selection skips the chooser altogether.
 */
package com.net.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreMainActivityTest {

    @After
    public void noRoot() {
        // Cleared so that a root answer set in one test cannot leak into the next, since system
        // properties live for the whole JVM.
        System.clearProperty("roottools.accessGiven");
    }

    private static Activity launch(boolean root) throws Exception {
        System.setProperty("roottools.accessGiven", String.valueOf(root));
        return Launch.launch();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0);
    }

    private static void assertStartsMain(Activity activity, boolean root) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The default is the opposite of root, so a missing extra fails the check either way.
        assertEquals(root, intent.getBooleanExtra("root", !root));
        assertTrue(activity.isFinishing());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsThreeOptionsAndKeepsTheBannerAsLaidOut() throws Exception {
        Activity activity = Launch.launch();
        assertTrue(activity instanceof PreMainActivity);
        for (int id : new int[] {R.id.block0, R.id.block2, R.id.block3}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The ad banner stays GONE, as laid out.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noRootOptionStoresNoRootAndStartsMain() throws Exception {
        // Even with root available, the no-root block stores noroot and starts main without root.
        Activity activity = launch(true);
        click(activity, R.id.block0);
        assertEquals("noroot", prefs().getString("selection", null));
        assertStartsMain(activity, false);
    }

    @Test
    public void rootOptionWithRootAsksTheDisclaimerFirst() throws Exception {
        Activity activity = launch(true);
        click(activity, R.id.block2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.disclaimer), shadowOf(dialog).getMessage());
        // Dismissing the disclaimer without a button stores nothing and starts nothing.
        dialog.dismiss();
        assertNull(prefs().getString("selection", null));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Accepting the disclaimer stores root and starts main with root=true.
        click(activity, R.id.block2);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("root", prefs().getString("selection", null));
        assertStartsMain(activity, true);
    }

    @Test
    public void rootOptionWithoutRootToastsAndStartsMainWithoutRoot() throws Exception {
        Activity activity = launch(false);
        click(activity, R.id.block2);
        // Without root, the root block shows a toast and starts main without root, storing no
        // selection.
        assertEquals(activity.getString(R.string.rootAccessNot), ShadowToast.getTextOfLatestToast());
        assertNull(prefs().getString("selection", null));
        assertStartsMain(activity, false);
    }

    @Test
    public void autoOptionStoresTheDevicesAnswer() throws Exception {
        Activity activity = launch(false);
        // The auto block stores the device's answer: noroot, with the same toast, when root is
        // denied.
        click(activity, R.id.block3);
        assertEquals("noroot", prefs().getString("selection", null));
        assertEquals(activity.getString(R.string.rootAccessNot), ShadowToast.getTextOfLatestToast());
        assertStartsMain(activity, false);

        // Preferences are cleared so the stored noroot does not skip the chooser on relaunch.
        prefs().edit().clear().commit();
        activity = launch(true);
        click(activity, R.id.block3);
        // With root, the auto block stores root and shows the disclaimer, leaving the chooser open
        // until it is answered.
        assertEquals("root", prefs().getString("selection", null));
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedChoiceSkipsTheChooser() throws Exception {
        // A stored selection wins over the device's answer: noroot with root available, and root
        // without it.
        prefs().edit().putString("selection", "noroot").commit();
        assertStartsMain(launch(true), false);
        prefs().edit().putString("selection", "root").commit();
        assertStartsMain(launch(false), true);
    }
}
