/*
 * Robolectric tests for the more-apps screen against a local HTTP server that serves a test data
 * folder, reached by pointing the JVM's http.proxyHost and http.proxyPort at it. Each test opens
 * MoreApps, waits with idleUntil for the rows or the progress bar to settle, and checks row
 * contents, adapter counts or the static More.apps list. The server and the proxy properties are
 * removed after each test.
 */
package com.net.boost.moreapss;

import static com.net.boost.MainActivityRunTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.net.boost.R;
import com.sun.net.httpserver.HttpServer;

import example.appwall.AppwallServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private HttpServer server;

    /** Serves the test data folder through the stand-in, as the app's HTTP proxy, and opens the screen. */
    private MoreApps open(String folder) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address.
        server = AppwallServer.start(new File("src/test/appwall", folder), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return Robolectric.buildActivity(MoreApps.class).setup().get();
    }

    @After
    public void stop() {
        // Clearing the proxy properties keeps later tests from routing through a stopped server.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int imageWidth(View row) {
        BitmapDrawable image = (BitmapDrawable) ((ImageView) row.findViewById(R.id.appImage)).getDrawable();
        // A missing drawable counts as width 0, so the wait can poll before images arrive.
        return image == null ? 0 : image.getBitmap().getWidth();
    }

    private static long dispatchers() {
        // Counts live Volley NetworkDispatcher threads in the whole JVM, to check that opening the
        // screen starts a bounded number of them.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Pages that lack the app's details, or are gone, are left out. */
    @Test
    public void showsEachAppOfTheListInOrder() throws Exception {
        long before = dispatchers();
        MoreApps activity = open("two");
        RecyclerView list = activity.findViewById(R.id.rvMoreApps);
        // Waits for both rows and both images, since images load after the text.
        idleUntil(() -> list.getChildCount() == 2
                && imageWidth(list.getChildAt(0)) > 0 && imageWidth(list.getChildAt(1)) > 0);

        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("First App", text(list.getChildAt(0), R.id.appName));
        assertEquals("The first app.", text(list.getChildAt(0), R.id.appDescription));
        // The test images are 2 and 3 pixels wide, which tells the two rows' images apart.
        assertEquals(2, imageWidth(list.getChildAt(0)));
        assertEquals("Second App", text(list.getChildAt(1), R.id.appName));
        assertEquals("The second app.", text(list.getChildAt(1), R.id.appDescription));
        assertEquals(3, imageWidth(list.getChildAt(1)));
        // At most four new dispatcher threads, the default pool of a single Volley request queue.
        assertTrue(dispatchers() - before <= 4);
    }

    @Test
    public void reopeningWhileLoadingShowsEachAppOnce() throws Exception {
        open("two");
        // A second screen opened while the first still loads must show the same two items, in
        // order, without duplicates.
        MoreApps activity = Robolectric.buildActivity(MoreApps.class).setup().get();
        View progress = activity.findViewById(R.id.progressBar);
        idleUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvMoreApps)).getAdapter().getItemCount());
        assertEquals("First App", More.apps.get(0).getName());
        assertEquals("Second App", More.apps.get(1).getName());
    }

    @Test
    public void emptyListHidesTheProgressAndUpGoesBack() throws Exception {
        MoreApps activity = open("empty");
        View progress = activity.findViewById(R.id.progressBar);
        idleUntil(() -> progress.getVisibility() == View.GONE);
        RecyclerView list = activity.findViewById(R.id.rvMoreApps);
        // An empty list still hides the progress bar and leaves zero items.
        assertEquals(0, list.getAdapter().getItemCount());

        // The toolbar's up item, android.R.id.home, finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
