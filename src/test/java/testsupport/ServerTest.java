package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastnews.R;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import stubserver.StubServers;

/** Set-up the tests against the stand-in servers share. */
public abstract class ServerTest {

    /** Starts the stand-in servers once per JVM, on -Deastnews.server (127.0.0.1:18443 when unset). */
    @BeforeClass
    public static void servers() throws Exception {
        if (System.getProperty("eastnews.server") == null) {
            System.setProperty("eastnews.server", "127.0.0.1:18443");
        }
        StubServers.ensureStarted();
    }

    /** Runs the main looper until cond holds (network answers arrive on other threads), up to 10 s. */
    public static boolean waitFor(Callable<Boolean> cond) throws Exception {
        return waitFor(null, 200, cond);
    }

    /** The same, moving the looper's clock on by step each round (null: idle only). */
    public static boolean waitFor(Duration step, int rounds, Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < rounds; i++) {
            if (step == null) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            if (cond.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Each test gets a new Application: these singletons (static field "instance") start over as in a new process. */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The stand-in server counts the hits of its stat paths; one more hit from here reads it. */
    public static int hits(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("probe=1".getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) {
                body.write(b, 0, n);
            }
        }
        return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject().get("count").getAsInt();
    }

    /** The first view in the tree under view (itself included) that matches, depth first; null if none. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A reader's tap (down, up) at the middle of view where it shows, dispatched to its window's root view, after the
     * pause a reader takes (the app's ClickFilter drops taps within 500 ms of the last one, on the real clock).
     */
    public static void tapAt(View view) throws InterruptedException {
        Thread.sleep(600);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two shown views under root (views with a size, not groups) that cover one another, as "view / view"; null if none. */
    public static String overlap(View root) {
        final java.util.List<View> shown = new java.util.ArrayList<>();
        find(root, v -> !(v instanceof ViewGroup) && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && !shown.add(v));
        for (View a : shown) {
            for (View b : shown) {
                android.graphics.Rect p = new android.graphics.Rect();
                android.graphics.Rect q = new android.graphics.Rect();
                if (a != b && a.getGlobalVisibleRect(p) && b.getGlobalVisibleRect(q) && android.graphics.Rect.intersects(p, q)) {
                    return a + " / " + b;
                }
            }
        }
        return null;
    }

    /** The next started screen of this class, or null. */
    public static Intent started(Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The first row of a feed list whose item matches, or -1. */
    public static int row(XListView list, Predicate<NewsEntity> match) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (match.test((NewsEntity) rows.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Main's home feed list once a row matches; pulled, as a reader pulls, every two seconds until then
     * (list ads can come after the first page).
     */
    public static XListView homeFeed(MainActivity main, Predicate<NewsEntity> match) throws Exception {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.newsviewpager);
        final XListView[] list = new XListView[1];
        final int[] rounds = {0};
        assertTrue(waitFor(Duration.ofMillis(50), 400, () -> {
            NewsFragment feed = pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null
                    : (NewsFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
            list[0] = feed == null || feed.getView() == null ? null : (XListView) feed.getView().findViewById(R.id.listView);
            if (list[0] != null && row(list[0], match) < 0 && ++rounds[0] % 40 == 0) {
                feed.triggerRefresh();
            }
            return list[0] != null && row(list[0], match) >= 0;
        }));
        return list[0];
    }
}
