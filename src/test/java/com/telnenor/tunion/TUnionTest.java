/*
 * Exercises the trade SDK core through its service registry: lookup by type and attributes, the
 * asynchronous init and its status, opening trade pages through AppHelper and TradeJumper, the
 * convert request parameters, and the login service's token and sign-out. StubServers are started
 * once for the class. Each test gets the SDK from ServiceManager in init, which keeps it in the
 * sdk field so tearDown can destroy it. Work posted to the Robolectric main looper runs only when
 * the test idles it, so init and waitFor drain the looper. waitFor also polls with short sleeps
 * until a callback arrives from a network thread or 15 seconds pass.
 */
package com.telnenor.tunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cyralin.eastfirst.utils.AppHelper;
import com.telnenor.tunion.core.coreservice.net.NetManager;
import com.telnenor.tunion.core.coreservice.net.request.AliMMEntity;
import com.telnenor.tunion.core.service.ServiceHandle;
import com.telnenor.tunion.core.service.ServiceManager;
import com.telnenor.tunion.core.service.ServiceRegistryImpl;
import com.telnenor.tunion.core.trade.ConvertRequest;
import com.telnenor.tunion.core.trade.TradeJumper;
import com.telnenor.tunion.core.util.DeviceInfo;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.core.login.TUnionLoginServiceImpl;
import com.telnenor.tunion.sdk.TUnionCoreService;
import com.telnenor.tunion.sdk.TUnionGetTokenCallBack;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;
import com.telnenor.tunion.sdk.TUnionTradeServiceCallBack;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServers;

/**
 * Embedded trade SDK (T1-T3): service registry, init with its app-key check, trade page open and
 * URL convert, sign-in / sign-out and token. Convert and token go to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TUnionTest {
    /**
     * Set by init; it stays null in tests that never call init, and tearDown then skips it.
     */
    private TUnionSDK sdk;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before any test of the class; the convert and token tests need these servers.
        StubServers.ensureStarted();
    }

    @After
    public void tearDown() {
        if (sdk != null) {
            // Releases the SDK between tests, since every test looks up the same registered
            // instance.
            sdk.onDestroy();
        }
    }

    /** Result of one SDK callback. */
    static class Result implements TUnionSDKInitCallback, TUnionLoginCallback, TUnionTradeServiceCallBack, TUnionGetTokenCallBack {
        /**
         * One object answers all four callback interfaces. code stays null until a failure or a
         * show result sets it, so done() can tell "no answer yet" apart from code 0.
         */
        volatile Integer code;
        volatile String text;
        volatile boolean success;

        public void onSuccess() {
            success = true;
        }

        public void onSuccess(String token) {
            success = true;
            text = token;
        }

        /**
         * A show success also records its code, which is why tests can assert code 0 after a page
         * opens.
         */
        public void onShowSuccess(int c) {
            success = true;
            code = c;
        }

        /**
         * A failure sets code and text but leaves success false.
         */
        public void onFailure(int c, String msg) {
            code = c;
            text = msg;
        }

        /**
         * True after any success or failure callback.
         */
        boolean done() {
            return success || code != null;
        }
    }

    /**
     * Each round idles the main looper first, so callbacks posted there run, and then tests the
     * condition. It fails with "timed out" only on a round where the condition is false and the 15
     * second deadline has passed, and it sleeps 20 ms between rounds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Tests that read the result right after this call rely on the init callback having arrived by
     * the time the looper is idled once.
     */
    private Result init(String appKey, String appSecret) {
        Application app = RuntimeEnvironment.getApplication();
        sdk = (TUnionSDK) ServiceManager.getInstance().lookup(TUnionCoreService.class);
        Result r = new Result();
        sdk.asyncInit(app, app, appKey, appSecret, r);
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    @Test
    public void registryLooksUpByTypeAndFiltersByAttributes() {
        ServiceRegistryImpl registry = new ServiceRegistryImpl();
        Runnable a = new Thread();
        Runnable b = new Thread();
        // a is registered under two types with env=a; b is registered under one type with env=b.
        ServiceHandle ha = registry.register(new Class<?>[]{Runnable.class, Thread.class}, a, Collections.singletonMap("env", "a"));
        registry.register(new Class<?>[]{Runnable.class}, b, Collections.singletonMap("env", "b"));

        // With no attribute filter the lookup returns a, the earlier registration, although b also
        // matches.
        assertSame(a, registry.lookup(Runnable.class, null));
        assertSame(b, registry.lookup(Runnable.class, Collections.singletonMap("env", "b")));
        // A filter that no registration matches gives null rather than an unfiltered match.
        assertNull(registry.lookup(Runnable.class, Collections.singletonMap("env", "c")));
        assertEquals(2, registry.lookupAll(Runnable.class, null).length);

        // Changing the handle's attributes changes which filters match, without registering again.
        ha.updateAttributes(Collections.singletonMap("env", "c"));
        assertSame(a, registry.lookup(Runnable.class, Collections.singletonMap("env", "c")));
        // Unregistering removes a under both of its types: the Thread lookup becomes null and the
        // Runnable count drops from 2 to 1.
        ha.unregister();
        assertNull(registry.lookup(Thread.class, null));
        assertEquals(1, registry.lookupAll(Runnable.class, null).length);

        // the SDK core is registered under its core-service type and found there
        assertTrue(ServiceManager.getInstance().lookup(TUnionCoreService.class) instanceof TUnionSDK);
    }

    @Test
    public void initWithAKeyTheAuthSdkDoesNotHoldFails() {
        // With this key, init fails with code -2; the status never reaches COMPLETED and no login
        // service is handed out.
        Result r = init("23456789", "secret");
        assertEquals(Integer.valueOf(-2), r.code);
        assertTrue(r.text, r.text.startsWith("sdk init failed:input appkey incorrect"));
        assertFalse(sdk.getStatus() == TUnionSDK.PLUGIN_LOAD_STATUS.COMPLETED);
        assertNull(sdk.getService(ITUnionLoginService.class));
        // the bridge then leaves the page to the caller
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After a failed init, openTradePage returns -1 for this URL.
        assertEquals(-1, AppHelper.openTradePage(activity, new WebView(activity), "https://item.taobao.com/item.htm?id=1", new Result()));
    }

    @Test
    public void initWithoutSecretIsRejected() {
        // With an empty secret, init fails with code -10 and the status stays INITIAL.
        Result r = init("", "");
        assertEquals(Integer.valueOf(-10), r.code);
        assertEquals(TUnionSDK.PLUGIN_LOAD_STATUS.INITIAL, sdk.getStatus());
    }

    @Test
    public void tradePageOfAPlainUrlOpensInTheWebView() throws Exception {
        // An empty app key together with a secret succeeds.
        assertTrue(init("", "secret").success);
        assertEquals(TUnionSDK.PLUGIN_LOAD_STATUS.COMPLETED, sdk.getStatus());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WebView webView = new WebView(activity);
        final Result r = new Result();

        // 0 means the page was accepted. A URL that is not a trade item is loaded unchanged, and
        // the callback still ends with code 0.
        assertEquals(0, AppHelper.openTradePage(activity, webView, "https://news.example/a.html", r));
        assertEquals("https://news.example/a.html", shadowOf(webView).getLastLoadedUrl());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return r.done();
            }
        });
        assertEquals(Integer.valueOf(0), r.code);
    }

    @Test
    public void tradeUrlIsConvertedByTheServer() throws Exception {
        init("", "secret");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WebView webView = new WebView(activity);
        final Result r = new Result();
        String url = "https://item.taobao.com/item.htm?id=7";

        assertEquals(0, AppHelper.openTradePage(activity, webView, url, r));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return r.done();
            }
        });
        assertEquals(Integer.valueOf(0), r.code);
        String opened = shadowOf(webView).getLastLoadedUrl();
        // The WebView gets the server's trade page with the original URL, URL-encoded, at the end
        // of src; for example "?" becomes %3F and "=" becomes %3D.
        assertTrue(opened, opened.startsWith("https://" + StubServers.address() + "/page/trade.html?src="));
        assertTrue(opened, opened.endsWith(java.net.URLEncoder.encode(url, "UTF-8")));
    }

    @Test
    public void convertAnswerWithoutUsableUrlOpensTheOriginal() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        Result r = new Result();
        // Drives the convert callback directly, with no network; target and url are set here by
        // hand.
        TradeJumper.JumpCallback<WebView> cb = new TradeJumper.JumpCallback<>(activity, r);
        cb.target = webView;
        cb.url = "https://item.taobao.com/item.htm?id=8";

        // An answer whose url is not usable ("x") makes the callback load the original URL and
        // report code 0.
        cb.onSuccess(new JSONObject("{\"url\":\"x\"}"));
        assertEquals(cb.url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(Integer.valueOf(0), r.code);

        Result empty = new Result();
        TradeJumper.JumpCallback<WebView> noUrl = new TradeJumper.JumpCallback<>(activity, empty);
        // An answer with no url, on a callback with no target or url set, reports -100.
        noUrl.onSuccess(new JSONObject());
        assertEquals(Integer.valueOf(-100), empty.code);
    }

    // A convert cancelled before the server answers opens nothing and reports nothing.
    @Test
    public void convertCancelledBeforeTheAnswerOpensNothing() throws Exception {
        init("", "secret");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView cancelledView = new WebView(activity);
        final WebView keptView = new WebView(activity);
        Result cancelled = new Result();
        final Result kept = new Result();
        TradeJumper jumper = new TradeJumper(activity, false);
        jumper.open("https://item.taobao.com/item.htm?id=9", null, cancelledView, null, NetManager.getInstance().getDeviceInfo(), cancelled);
        // Cancels right after open, before the server can answer.
        jumper.cancel();
        // A second jumper that is not cancelled shows when the server's answers have had time to
        // arrive.
        new TradeJumper(activity, false).open("https://item.taobao.com/item.htm?id=10", null, keptView, null, NetManager.getInstance().getDeviceInfo(), kept);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return kept.done();
            }
        });
        // The extra wait and idle let any answer to the cancelled request be delivered before the
        // check; without them the asserts could pass only because that answer was late.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(cancelledView).getLastLoadedUrl());
        assertFalse(cancelled.done());
    }

    @Test
    public void convertParamsNameEveryField() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // adzoneId is a field on the NetManager singleton, so the finally block clears it for
        // other tests.
        NetManager.getInstance().adzoneId = "mm_1_2_3";
        try {
            AliMMEntity entity = new AliMMEntity(new TUnionTradeShowParams());
            Map<String, String> extra = new HashMap<>();
            extra.put("url", "https://item.taobao.com/item.htm?id=9");
            entity.addExtraParams(extra);
            JSONObject params = ConvertRequest.buildParams(new DeviceInfo(app), entity);

            // No key is the empty string.
            assertFalse(params.has(""));
            // os is "android" followed directly by the release, with no separator.
            assertEquals("android" + Build.VERSION.RELEASE, params.getString("os"));
            assertFalse(params.getString("clientId").isEmpty());
            assertEquals("mm_1_2_3", params.getString("adzoneid"));
            assertEquals("0.2.15", params.getString("sdkVersion"));
            assertEquals("https://item.taobao.com/item.htm?id=9", params.getString("url"));
        } finally {
            NetManager.getInstance().adzoneId = null;
        }
    }

    @Test
    public void signInTokenAndSignOut() throws Exception {
        // Clears cookies first so that no user cookie left by an earlier test reaches the token
        // request.
        CookieManager.getInstance().removeAllCookies(null);
        init("", "secret");
        final TUnionLoginServiceImpl login = (TUnionLoginServiceImpl) sdk.getService(ITUnionLoginService.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(login.isLogin());

        // signed out, no user cookie: the server gives no token
        final Result noUser = new Result();
        // Without a sign-in cookie the token request fails with -100.
        login.requestToken(noUser);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return noUser.done();
            }
        });
        assertEquals(Integer.valueOf(-100), noUser.code);

        final Result signIn = new Result();
        // Sign-in completes after one idle of the main looper and sets the nick.
        login.showLogin(activity, signIn);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signIn.success);
        assertTrue(login.isLogin());
        assertEquals("tunion_test_user", login.getNick());

        // the sign-in's user cookie goes with the request
        final Result token = new Result();
        login.requestToken(token);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return token.done();
            }
        });
        assertTrue(token.text, token.success);
        assertFalse(token.text.isEmpty());

        // The logout callback is ignored; the asserts right after show the state is cleared by the
        // time logout returns: not logged in, with the munb value and the nick both null.
        login.logout(activity, new com.telnenor.tunion.sdk.TUnionLogoutCallback() {
            public void onSuccess() {
            }

            public void onFailure(int code, String msg) {
            }
        });
        assertFalse(login.isLogin());
        assertNull(login.getMunbValue());
        assertNull(login.getNick());
    }
}
