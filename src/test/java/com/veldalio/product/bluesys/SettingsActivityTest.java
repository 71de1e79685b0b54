/*
 * Drives SettingsActivity under Robolectric through the Up option, loading and saving the stored
 * API URL, the toast shown on a save error, and the test-connection button against a ProductApi
 * server with no data. AsyncTask work goes to a paused executor, so a test can see the spinner
 * before the background step runs. The test then runs that step and drains the main looper to see
 * the result. Settings are emptied first by LocalFunctionTest's own step.
 */
package com.veldalio.product.bluesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubs.ProductApi;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final PausedExecutorService background = new PausedExecutorService();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        new LocalFunctionTest().clearSettings();
        // This must be set before start(), so the tasks the activity submits land in the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        server = ProductApi.start(0, Collections.<String>emptyList());
    }

    @After
    public void tearDown() {
        server.stop(0);
        background.shutdown();
    }

    private SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private EditText field(SettingsActivity activity) {
        return activity.findViewById(R.id.editTextAPIURL);
    }

    @Test
    public void opensWithUpAndAnEmptyFieldWhenNothingIsStored() {
        SettingsActivity activity = start();

        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("", field(activity).getText().toString());
    }

    @Test
    public void showsTheStoredUrl() {
        new LocalFunction(RuntimeEnvironment.getApplication())
                .UpdateSettings(Arrays.asList(LocalFunctionTest.setting(Constants.API_URL, "http://stored")));

        assertEquals("http://stored", field(start()).getText().toString());
    }

    @Test
    public void saveStoresOneRowThatTheNextStartShows() {
        // Two saves of different URLs are expected to leave one row holding the second URL, which
        // a fresh activity then shows; saving replaces the value instead of adding a row.
        SettingsActivity activity = start();
        field(activity).setText("http://first");
        activity.findViewById(R.id.save_settings_button).performClick();
        field(activity).setText("http://second");
        activity.findViewById(R.id.save_settings_button).performClick();

        assertEquals("Saved Successful", ShadowToast.getTextOfLatestToast());
        LocalFunction local = new LocalFunction(RuntimeEnvironment.getApplication());
        assertEquals(1, local.GetAllSettings().size());
        assertEquals("http://second", local.CheckSettings(Constants.API_URL).getValue());
        assertEquals("http://second", field(start()).getText().toString());
    }

    @Test
    public void saveToastsTheExceptionMessage() {
        SettingsActivity activity = start();
        // Closing the shared helper makes the save fail. The expected toast text carries SQLite's
        // message that the object is already closed.
        DBHelper.instance(RuntimeEnvironment.getApplication()).close();
        activity.findViewById(R.id.save_settings_button).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("already-closed"));
    }

    private String testConnection(String url) {
        SettingsActivity activity = start();
        View spinner = activity.findViewById(R.id.progressbar_view);
        field(activity).setText(url);
        activity.findViewById(R.id.test_connection_button).performClick();
        // The spinner shows at once on click, before any background work runs.
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // Runs the connection check, then idles the main looper so the task's result step hides
        // the spinner and posts the toast.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, spinner.getVisibility());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void testConnectionSucceedsOnHttp200() {
        // At "/" the server answers 200 with plain text, which counts as success.
        assertEquals("Test Successful", testConnection("http://127.0.0.1:" + server.getAddress().getPort()));
    }

    @Test
    public void testConnectionFailsOnOtherStatusMalformedUrlOrNoServer() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // An unknown method path gets 404 from the server, while text that is not a URL and a
        // stopped server get no response at all; all three show the same toast.
        assertEquals("Test Failed", testConnection(base + "/productapi.asmx/Unknown"));
        assertEquals("Test Failed", testConnection("not a url"));
        server.stop(0);
        assertEquals("Test Failed", testConnection(base));
    }

    @Test
    public void upClosesTheScreen() {
        SettingsActivity activity = start();
        // android.R.id.home is the id of the Up item in the action bar.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }
}
