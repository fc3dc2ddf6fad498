/*
 * Robolectric tests that start MainActivity and check the intents its option menu fires. They
 * check that a list served by a local HTTP server is stored, then shown by MoreApps after back,
 * and that the update dialog appears only for a newer stored versionCode. The myAppManagerPrefs
 * store is the shared state: the fetch test reads it as output, and the update test writes it as
 * input.
 */
package com.garvevex.extraforall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garvevex.familyagecalc.MainActivity;
import com.garvevex.familyagecalc.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** The option menu, the more apps list and the update notice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExtrasTest {

    /**
     * setup drives the activity through create, start and resume until it is visible.
     */
    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static SharedPreferences appPrefs() {
        // The name must match the one GetWebserviceData uses; mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("myAppManagerPrefs", 0);
    }

    @Test
    public void menuItemsGiveTheirIntents() {
        MainActivity main = startMain();
        ShadowActivity shadow = shadowOf(main);

        shadow.clickMenuItem(R.id.action_feedback);
        Intent feedback = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + main.getString(R.string.feedback_email), feedback.getDataString());
        assertEquals(main.getString(R.string.app_name), feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        shadow.clickMenuItem(R.id.action_rate);
        // Rating uses the app's own package name, so the store link ends in
        // com.garvevex.familyagecalc.
        assertEquals("market://details?id=com.garvevex.familyagecalc", shadow.getNextStartedActivity().getDataString());

        shadow.clickMenuItem(R.id.action_moreapps);
        assertEquals("market://search?q=pub:" + main.getString(R.string.publisher), shadow.getNextStartedActivity().getDataString());

        shadow.clickMenuItem(R.id.action_share);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is checked, so the link's prefix is not pinned.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.garvevex.familyagecalc"));
    }

    @Test
    public void servedListIsStoredAndBackOpensMoreAppsInMyIndexOrder() throws Exception {
        // The path is relative to the test run's working directory.
        final byte[] list = Files.readAllBytes(Paths.get("stubs/moreapps.json"));
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.webservice_url));
        // The server listens on the port and path of the configured webservice_url, so the app's
        // own fetch reaches it; the URL needs an explicit port, since getPort gives -1 without one
        // and InetSocketAddress rejects that.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The declared length equals the file's byte count, so the whole list is sent as
                // one fixed-length body.
                exchange.sendResponseHeaders(200, list.length);
                exchange.getResponseBody().write(list);
                exchange.close();
            }
        });
        server.start();
        MainActivity main;
        try {
            main = startMain();
            // The fetch runs on its own thread, so the test polls up to 100 times at 100 ms, about
            // 10 seconds, and stops once moreapps is no longer empty.
            for (int i = 0; i < 100 && appPrefs().getString("moreapps", "").isEmpty(); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Stopped in finally, so the port is freed even if starting MainActivity throws.
            server.stop(0);
        }
        assertTrue(appPrefs().getString("moreapps", "").contains("Sample Timer"));

        // Back on MainActivity is expected to start MoreApps and finish itself.
        main.onBackPressed();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreApps.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class, next).setup().get();
        // MoreApps sets a bare ListView as its content, so it is the first child of
        // android.R.id.content.
        ListView listView = (ListView) ((ViewGroup) moreApps.findViewById(android.R.id.content)).getChildAt(0);
        // The expected order is the order after MoreApps sorts the entries.
        String[] expected = { "Sample Timer", "Sample Notes", "Family Age Calc" };
        assertEquals(expected.length, listView.getCount());
        for (int i = 0; i < expected.length; i++) {
            // Each item is the map MoreApps built for its row, read by the key name.
            assertEquals(expected[i], ((Map<?, ?>) listView.getItemAtPosition(i)).get("name"));
        }
        // Position 1 maps to apps.get(1), the second sorted entry, whose package is expected to be
        // com.example.notes.
        listView.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.notes", shadowOf(moreApps).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerVersionCodeShowsTheUpdateDialogAndTheSameOneNone() {
        // An unfinished JSON fragment; each use appends a versionCode and closes it, so the two
        // stored lists differ only in that value.
        String entry = "[{\"appName\":\"Family Age Calc\",\"packageName\":\"com.garvevex.familyagecalc\",\"myIndex\":1,\"versionCode\":";
        appPrefs().edit().putString("moreapps", entry + "1}]").commit();
        startMain();
        // This holds only while the installed versionCode is at least 1, since the stored 1 must
        // not be higher.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        appPrefs().edit().putString("moreapps", entry + "2}]").commit();
        MainActivity main = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click queued on the main looper before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.garvevex.familyagecalc", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
