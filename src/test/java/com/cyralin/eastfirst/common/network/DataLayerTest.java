/*
 * Runs app network callers against an HTTP server on the loopback interface and checks both what
 * they send and what they store from the answer. Before each test the context holders are set up
 * and a server on a free port is started; it records each request as its path plus its body and
 * replies with whatever status and answer the test has set. Each test points one static URL field
 * of ApiUrls at that server, triggers the caller, and polls with waitFor until the asynchronous
 * result shows up. The finally block puts the replaced URL back so the redirect does not outlive
 * the test.
 */
package com.cyralin.eastfirst.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.ServerTest.waitFor;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.newsstream.manager.LiveStreamManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

/**
 * Requests of first-commit callers going through ApiServiceFactory to a loopback server, and the
 * answers read back into the models.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private HttpServer server;
    /**
     * Scheme, loopback host and the port the system picked; tests append a path to it.
     */
    private String base;
    /** "path body" of every request the server got. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Status and body the handler replies with; volatile because the server's thread reads them
     * while the test thread sets them. JUnit makes a new instance for each test, so a status set
     * by one test does not carry over.
     */
    private volatile int status = 200;
    private volatile String answer = "";

    @Before
    public void startServer() throws Exception {
        // What the Application does before the first screen: the context holders.
        AppInstance.getInstance().init(RuntimeEnvironment.getApplication());
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, so runs do not collide on a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    // Reads the whole request body before answering, so the recorded entry holds
                    // everything the caller sent.
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    // Stored as path, one space, then body; count() relies on that space to tell
                    // "/a" from "/ab".
                    requests.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
                    byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                    // The length is in UTF-8 bytes, not characters. An empty answer gives length
                    // 0, which this server API treats as a chunked body; closing the stream right
                    // after ends it empty.
                    exchange.sendResponseHeaders(status, out.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once without waiting for open exchanges; each test creates its own server.
        server.stop(0);
    }

    /**
     * Counts recorded requests to exactly this path: with entries "/a x" and "/ab y", count("/a")
     * is 1, because the path must be followed by a space.
     */
    private int count(String path) {
        int n = 0;
        for (String request : requests) {
            if (request.startsWith(path + " ")) {
                n++;
            }
        }
        return n;
    }

    // N12: a stale live config is fetched again; the answer is read by Gson into PollingConfigInfo.
    @Test
    public void staleLiveConfigIsFetchedAndStored() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // live_comment is false here, so its stored value differs from the default true that the
        // wait below checks against.
        answer = "{\"live_information_flow_control\":true,\"live_present\":true,\"live_comment\":false}";
        String saved = ApiUrls.pollingConfigUrl;
        ApiUrls.pollingConfigUrl = base + "/polling/config";
        try {
            LiveStreamManager manager = LiveStreamManager.getInstance();
            // Resetting the last polling time to 0 is what lets refreshIfStale go to the network;
            // the test later checks that it has moved past 0.
            PreferenceUtils.put(context, "last_polling_time", 0L);
            manager.refreshIfStale();
            // live_comment is stored last.
            assertTrue(waitFor(() -> !PreferenceUtils.getBoolean(context, "live_comment", true)));
            assertTrue(requests.get(0).startsWith("/polling/config "));
            // The body must carry the field name plantform, spelled as written.
            assertTrue(requests.get(0).contains("plantform="));
            assertTrue(PreferenceUtils.getBoolean(context, "live_information_flow_control", false));
            assertTrue(PreferenceUtils.getBoolean(context, "live_present", false));
            assertTrue(PreferenceUtils.getLong(context, "last_polling_time", 0L) > 0);
        } finally {
            ApiUrls.pollingConfigUrl = saved;
        }
    }

    // S9: the install log goes out once; a later launch of the same version sends only the online log.
    @Test
    public void installLogIsSentOnlyOncePerVersion() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        String savedInstall = ApiUrls.installStatUrl;
        String savedOnline = ApiUrls.onlineStatUrl;
        ApiUrls.installStatUrl = base + "/appstatistics/install";
        ApiUrls.onlineStatUrl = base + "/appstatistics/online";
        // Any body will do; the test checks only what was sent and the install flag.
        answer = "ok";
        try {
            AppStatReporter.reportAppLaunch();
            // Both conditions must hold, because the flag and the online request are observed
            // separately and either could show up first.
            assertTrue(waitFor(() -> !PreferenceUtils.getBoolean(context, "need_upload_install_app_log", true)
                    && count("/appstatistics/online") == 1));
            assertEquals(1, count("/appstatistics/install"));
            // At least one recorded request must contain code=.
            assertTrue(requests.toString().contains("code="));

            // The second launch runs with the install flag already cleared by the first.
            AppStatReporter.reportAppLaunch();
            assertTrue(waitFor(() -> count("/appstatistics/online") == 2));
            // The install count stays at 1 across both launches, while the online count reached 2.
            assertEquals(1, count("/appstatistics/install"));
        } finally {
            ApiUrls.installStatUrl = savedInstall;
            ApiUrls.onlineStatUrl = savedOnline;
        }
    }

    // Session key: a refused key request reaches the caller's onError and the key stays as it was.
    @Test
    public void refusedKeyRequestReportsErrorAndKeepsKey() throws Exception {
        // Every request in this test gets HTTP 500 with the default empty body.
        status = 500;
        String saved = ApiUrls.getKeyUrl;
        ApiUrls.getKeyUrl = base + "/getkey/key";
        final AtomicReference<Throwable> error = new AtomicReference<>();
        String keyBefore = UserManager.getInstance().getKey();
        try {
            // Only onError is captured; onNext and onCompleted are left empty.
            UserManager.getInstance().refreshKey(new Subscriber<String>() {
                @Override
                public void onNext(String key) {
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // An AtomicReference, because onError may run on a different thread from the
                    // test thread that polls it.
                    error.set(e);
                }
            });
            assertTrue(waitFor(() -> error.get() != null));
            // One request had reached the server by the time the error arrived.
            assertEquals(1, count("/getkey/key"));
            assertEquals(keyBefore, UserManager.getInstance().getKey());
        } finally {
            ApiUrls.getKeyUrl = saved;
        }
    }
}
