/*
 * Tests fill replies, start a screen, then call form to read what it posted and alert or
 * dialogWith to see its reaction; storeProfile must run before the screen is built, since the base
 * classes read the profile at creation.
 */
package com.pay.richvision;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.pay.richvision.helpers.DBHandler;
import com.pay.richvision.models.ProfileModel;
import com.pay.richvision.utils.AppConfig;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Points AppConfig at a MockWebServer that answers each API path from replies, and runs the main
 * looper until the app has handled an answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Reply bodies by API path; other paths get HTTP 404.
     */
    protected final Map<String, String> replies = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The recorded path starts with "/", so "/changePass" looks up "changePass"; the
                // whole path is the key, so a query string would miss.
                String body = replies.get(request.getPath().substring(1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Set after start because url needs the bound port; the static field keeps this value
        // until the next test overwrites it.
        AppConfig.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * The decoded form of the next request to path; requests to other paths are passed over.
     */
    protected String form(String path) throws Exception {
        // Each round idles the main looper so queued app work runs, then waits up to 10 ms for a
        // request, giving up after 1000 rounds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(10, TimeUnit.MILLISECONDS);
            // A request to another path is taken and dropped here, so a later form call for that
            // path will not see it.
            if (request != null && request.getPath().equals("/" + path)) {
                // The body is decoded as a whole, e.g. %40 becomes @, so assertions match plain
                // "name=value" text.
                return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
            }
        }
        throw new AssertionError("no request to " + path);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper clock 10 ms and sleeping 10 ms for
        // background threads, about 5 seconds in all; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The message of the next error dialog, once it shows.
     */
    protected static String alert() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing it makes the next alert call wait for a new dialog instead of returning this
        // one again.
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * The latest dialog, once it is showing and holds the view id.
     */
    protected static Dialog dialogWith(int id) throws InterruptedException {
        // Requiring the id picks out a dialog with a known layout rather than whichever dialog
        // came last.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Stores a profile with token "tok1", as the PIN step does.
     */
    protected static void storeProfile(String userType) {
        ProfileModel profile = new ProfileModel();
        profile.setUserName("Ravi");
        profile.setToken("tok1");
        profile.setUserType(userType);
        // Written through the application context into the same database the screens open through
        // their own context.
        new DBHandler(RuntimeEnvironment.getApplication()).addProfileData(profile);
    }
}
