package com.lantario.fine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantario.fine.config.ConfigUtils;
import com.lantario.fine.http.NetUrlUtils;

import java.net.InetAddress;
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

/**
 * A backend on 127.0.0.1 that answers each path with the body the test put in `answers`
 * (404 for others), and NetUrlUtils pointed at it.
 */
public abstract class ScreenTestBase {

    /**
     * Keyed by encoded path only, so a query string does not change which answer is served.
     */
    protected final Map<String, MockResponse> answers = new HashMap<>();
    /**
     * JUnit makes a new test instance per test method, so each test gets its own server.
     */
    protected MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Looked up when each request arrives, so an answer set after the screen has
                // started still serves later requests.
                MockResponse answer = answers.get(request.getRequestUrl().encodedPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system choose a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Set before any screen is opened, so every request the app makes reaches this server.
        NetUrlUtils.baseUrl = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void answer(String path, String json) {
        // A 200 answer with this body, served for every request to the path until it is replaced.
        answers.put(path, new MockResponse().setBody(json));
    }

    protected static void signIn() {
        ConfigUtils.setAccess_token("at1");
        ConfigUtils.setRefresh_token("rt1");
        ConfigUtils.setUser_phonenum("13800000000");
        ConfigUtils.setIsSignin();
    }

    /** The next request the server got, form fields and all. */
    protected RecordedRequest next() throws InterruptedException {
        // Requests queue in the order they arrive; this waits up to five seconds for the next one.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request came", request != null);
        return request;
    }

    /** Runs the main looper until the condition holds (the server's answers arrive there). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of idling plus 50 ms, about five seconds, stopping as soon as the
        // condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets answers already on their way arrive. */
    protected static void settle() throws InterruptedException {
        // A fixed ten rounds, about half a second, with no condition to stop early.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
