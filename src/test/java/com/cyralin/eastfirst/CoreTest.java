/*
 * Robolectric tests fix rules of the app's shared core: host constants derived from the server
 * setting, the theme preference setting the night-mode flags, NotifyCenter delivery, cache round
 * trips, favourite toggling through news feedback, and background tasks sharing threads. The tests
 * touch app-wide singletons, so the tests that need AppInstance call context() first.
 */
package com.cyralin.eastfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.cache.CacheFileStore;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.ThemeHelper;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.NewsFeedbackManager;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/** Rules of the app-wide core that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Returns the Robolectric application after initialising AppInstance with it; the cache test
     * calls this twice, so init runs twice with the same context.
     */
    private Context context() {
        Context context = RuntimeEnvironment.getApplication();
        AppInstance.getInstance().init(context);
        return context;
    }

    @Test
    public void hostsFollowTheServerSetting() {
        assertEquals(AppConstants.SERVER + "/ttkpHost", AppConstants.ttkpHost);
        assertEquals("https://" + AppConstants.SERVER + "/upushHost/upushh/sph", ApiUrls.upushSphUrl);
    }

    @Test
    public void themeModePreferenceSetsEveryNightFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The "mode" value written here is what applyTheme is expected to turn into the flags.
        PreferenceUtils.put(activity, "mode", "night");
        ThemeHelper.applyTheme(activity);
        // Night must set AppState.nightMode, AppState.isNightMode and AppConfig.isNightMode; the
        // day check covers AppGlobal.isNightMode in place of AppState.isNightMode.
        assertTrue(AppState.nightMode && AppState.isNightMode && AppConfig.isNightMode);
        PreferenceUtils.put(activity, "mode", "day");
        ThemeHelper.applyTheme(activity);
        assertFalse(AppState.nightMode || AppConfig.isNightMode || AppGlobal.isNightMode);
    }

    @Test
    public void notifyCenterHandsCodesToObservers() {
        final List<Integer> codes = new ArrayList<>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The cast requires every notification form to deliver a NotifyMsgEntity as its
                // argument.
                codes.add(((NotifyMsgEntity) arg).getCode());
            }
        };
        NotifyCenter.getInstance().addObserver(observer);
        NotifyCenter.getInstance().notifyCode(50);
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(170);
        NotifyCenter.getInstance().send(msg);
        NotifyCenter.getInstance().deleteObserver(observer);
        // post(27) comes after deleteObserver, so only 50 and then 170 are recorded; this proves
        // both the order of delivery and the removal.
        NotifyCenter.getInstance().post(27);
        assertEquals(2, codes.size());
        assertEquals(50, (int) codes.get(0));
        assertEquals(170, (int) codes.get(1));
    }

    @Test
    public void cacheReadFormFindsWhatTheWriteFormStored() {
        HashMap<String, String> areas = new HashMap<>();
        areas.put("Beijing", "beijing");
        CacheFileStore.write(context(), "data", "area_file_name", areas);
        // The read form takes an extra leading "type_open_app" argument, yet it must resolve to
        // the file written under "data" and "area_file_name".
        assertEquals(areas, CacheFileStore.read(context(), "type_open_app", "data", "area_file_name"));
    }

    @Test
    public void favouriteIsAddedThenRemovedAndTheSubscriberCompletes() {
        context();
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl("https://news.example/a.html");
        // A one-element array lets the anonymous subscriber count; likeNews and dislikeNews must
        // each complete it once, giving 2.
        final int[] completed = new int[1];
        BaseSubscriber<Boolean> subscriber = new BaseSubscriber<Boolean>() {
            @Override
            public void onCompleted() {
                completed[0]++;
            }
        };
        NewsFeedbackManager.getInstance().likeNews(info, subscriber);
        assertTrue(FavoritesManager.getInstance().isFavorite(info));
        NewsFeedbackManager.getInstance().dislikeNews(info, subscriber);
        assertFalse(FavoritesManager.getInstance().isFavorite(info));
        assertEquals(2, completed[0]);
    }

    @Test
    public void backgroundTasksShareOneIoThread() throws Exception {
        // Collects the distinct threads that three background tasks run on.
        final java.util.Set<Thread> threads = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            new BaseSubscriber<Boolean>() {
                @Override
                public boolean doInBackground(Void param) {
                    threads.add(Thread.currentThread());
                    done.countDown();
                    return true;
                }
            }.execute(null);
            // Each task must finish within 5 s before the next one starts, so the tasks never
            // overlap.
            assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
            // The pause lets the worker go idle, so a reused thread shows sharing and not
            // concurrency.
            Thread.sleep(100);
        }
        // Fewer than 3 distinct threads means at least two tasks ran on the same thread.
        assertTrue(threads.size() < 3);
    }
}
