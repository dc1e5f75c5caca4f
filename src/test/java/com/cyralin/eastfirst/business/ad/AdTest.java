package com.cyralin.eastfirst.business.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLCacheAdResponce;
import com.cyralin.eastfirst.business.ad.helper.AdInserter;
import com.cyralin.eastfirst.business.ad.stats.AdRequestModel;
import com.cyralin.eastfirst.business.newdspad.bean.DspAdTag;
import com.cyralin.eastfirst.business.newdspad.bean.NewGetDspAdHttpResultInfo;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.ad.view.AfterHideShowADActivity;
import com.cyralin.eastfirst.business.ad.view.VideoDownloadWebViewActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.ExtendParamStore;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdView;
import com.cyralin.eastfirst.common.view.activity.HistoryReadActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastnews.R;
import com.oa.eastfirst.activity.WelcomeActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServers;
import testsupport.ServerTest;

/**
 * Ad jobs (A1-A5) against the stand-in server: list ads and their stats, click routing, APK
 * download and the retreat ad. Ads stay off unless the profit_ori_* preferences turn them on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest extends ServerTest {

    @Before
    public void freshAdSingletons() throws Exception {
        resetSingletons(AdXxlManager.class, AdTopNewsManager.class, AdManager.class, RetreatAdManager.class, AdDownloadManager.class);
        // Glide too starts over as in a new process (its disk cache is in each test's Application)
        java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        // a device with its shared storage mounted (APK downloads go there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String server(String hostField, String path) {
        return "https://" + StubServers.address() + "/" + hostField + path;
    }

    private static NewsEntity entity(String json) {
        return new Gson().fromJson(json, NewsEntity.class);
    }

    private static List<NewsEntity> feed(int n) {
        List<NewsEntity> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(entity("{\"topic\":\"news " + i + "\"}"));
        }
        return list;
    }

    private static DspAdStatistToServerParams params() {
        DspAdStatistToServerParams p = new DspAdStatistToServerParams();
        p.setFr_url("推荐");
        p.setAdpgnum(1);
        p.setNewstype("vtuijian");
        p.setFrom("vtuijian");
        p.setPgnum("1");
        return p;
    }

    private static TitleInfo channel() {
        TitleInfo title = new TitleInfo("vtuijian", "推荐", "", 1);
        title.setColumntype(0);
        return title;
    }

    /** An ad as the ad server sends it; extra holds more JSON fields. */
    private static NewsEntity ad(String id, String extra) {
        String base = "https://" + StubServers.address();
        return entity("{\"isadv\":\"1\",\"isdsp\":\"0\",\"hotnews\":\"0\",\"isJian\":\"0\",\"isvideo\":\"0\",\"topic\":\"ad " + id + "\",\"source\":\"广告\",\"adv_id\":\"" + id
                + "\",\"url\":\"" + base + "/page/" + id + ".html\"" + extra + "}");
    }

    private static NewsEntity ad(String id) {
        return ad(id, "");
    }

    // A1: with list ads on, a feed gets the server's ads at their adidx, and binding an inserted
    // ad's row sends its show stat to the server.
    @Test
    public void listAdsInsertedAtAdidxAndShowStatSent() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(app, "profit_ori_xxl", true);
        AdXxlManager.getInstance(app).requestProfitAd(app, "list", "vtuijian", "null", "1", "ALIST", 101);
        final List<NewsEntity> list = new ArrayList<>();
        assertTrue(waitFor(() -> {
            list.clear();
            list.addAll(feed(10));
            AdXxlManager.getInstance(app).uploadStatistics(list, true, params());
            return list.size() > 10;
        }));
        assertEquals(12, list.size());
        NewsEntity first = list.get(3);
        assertEquals("1", first.getIsadv());
        assertEquals("家电以旧换新活动", first.getTopic());
        assertEquals("1", list.get(9).getIsadv());
        assertNotNull(first.getGlAdTag());

        final int base = hits(first.getReporturl());
        final int[] probes = {0};
        AdHelper.bindAdContainer(first, new View(app));
        AdHelper.bindAdContainer(first, new View(app));
        assertTrue(waitFor(() -> hits(first.getReporturl()) - base - ++probes[0] >= 1));
        assertTrue(first.isAdReportedShow());
    }

    // A1 rule: with the preference off (the default) no ad is requested or inserted.
    @Test
    public void listAdsOffLeavesFeedAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(app, "profit_ori_xxl", false);
        AdXxlManager.getInstance(app).requestProfitAd(app, "list", "vtuijian", "null", "1", "ALIST", 101);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        List<NewsEntity> list = feed(10);
        AdXxlManager.getInstance(app).uploadStatistics(list, true, params());
        assertEquals(10, list.size());
    }

    // A1 rule: ads go in by ascending adidx (equal ones keep a consistent order), each shifted by
    // the ads before it; an ad beyond the list end is skipped.
    @Test
    public void adsInsertedInAdidxOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<NewsEntity> ads = new ArrayList<>();
        int[] idx = {5, 1, 5, 30};
        for (int i = 0; i < idx.length; i++) {
            NewsEntity a = ad("x" + i);
            a.setAdidx(idx[i]);
            ads.add(a);
        }
        List<NewsEntity> list = feed(8);
        new AdInserter(app).insertAds(ads, list, false, params(),
                new AdCacheManager(app, "LIST_AD_CACHE_MANAGER_TYPE", null, "ALIST", 101));
        assertEquals(11, list.size());
        assertEquals("ad x1", list.get(1).getTopic());
        assertEquals("1", list.get(6).getIsadv());
        assertEquals("1", list.get(7).getIsadv());
        for (NewsEntity n : list) {
            assertFalse("ad x3".equals(n.getTopic()));
        }
    }

    // A2: a click on a plain list ad opens its page and posts the click stat.
    @Test
    public void adClickOpensPageAndPostsClickStat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String stat = server("urlDspAdUpload", "/dspdatalog/appclick");
        final int base = hits(stat);
        final int[] probes = {0};
        AdHelper.handleAdClick(ad("ad003"), channel(), activity, new View(activity), false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertTrue(waitFor(() -> hits(stat) - base - ++probes[0] == 1));
    }

    // A2 rule: a download ad opens the landing page, and its share info travels under the key.
    @Test
    public void downloadAdOpensLandingPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsEntity ad = ad("ad004", ",\"isdownload\":\"1\",\"downloadurl\":\"https://" + StubServers.address() + "/download/ad004.apk\"");
        AdHelper.handleAdClick(ad, channel(), activity, new View(activity), false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDownloadWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ad.getUrl(), started.getStringExtra("url"));
        Object shared = ExtendParamStore.getInstance(activity).get(started.getStringExtra("extendParamKey"));
        assertTrue(shared instanceof ShareAdInfo);
    }

    // A2 rule: when a native ad's tag handles the click (it opens the page), openAdDetail opens
    // no second page.
    @Test
    public void taggedAdOpensOnePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsEntity ad = ad("ad003");
        ad.setGlAdTag(new GLAdTag(app, ad, params()));
        AdHelper.openAdDetail(activity, ad, channel(), new View(activity), true, false);
        int opened = 0;
        while (shadowOf(activity).getNextStartedActivity() != null) {
            opened++;
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            opened++;
        }
        assertEquals(1, opened);
    }

    // A3: an APK ad downloads to a .temp file, which is renamed to .apk when complete.
    @Test
    public void apkDownloadsAndIsRenamed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final NewsEntity ad = ad("ad004", ",\"isdownload\":\"1\",\"packagename\":\"com.example.ad004\",\"downloadurl\":\"https://"
                + StubServers.address() + "/download/ad004.apk\"");
        final AdDownloadManager manager = AdDownloadManager.getInstance(app);
        assertFalse(manager.isApkDownloaded(ad));
        manager.startDownload(app, ad);
        assertTrue(waitFor(() -> manager.isApkDownloaded(ad)));
        assertFalse(manager.isTempDownloaded(ad));
    }

    // A4: the ad landing page shows the ad's page under its title bar and its button downloads the ad's APK.
    @Test
    public void landingPageShowsAdAndDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final NewsEntity ad = ad("ad009", ",\"isdownload\":\"1\",\"packagename\":\"com.example.ad009\",\"downloadurl\":\"https://"
                + StubServers.address() + "/download/ad009.apk\"");
        Intent intent = new Intent(app, VideoDownloadWebViewActivity.class).putExtra("url", ad.getUrl())
                .putExtra("from", "vtuijian").putExtra("adNewsEntity", ad).putExtra("titleInfo", channel());
        Activity page = Robolectric.buildActivity(VideoDownloadWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.curlWebView);
        assertEquals(ad.getUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.title_bar_height), page.findViewById(R.id.titleBar).getHeight());
        page.findViewById(R.id.ad_show_btn).performClick();
        final AdDownloadManager manager = AdDownloadManager.getInstance(app);
        assertTrue(waitFor(() -> manager.isApkDownloaded(ad)));
    }

    // A4: when its web view reports an error, the landing page shows its failure panel (picture and
    // words); a tap on the panel loads the ad's page again.
    @Test
    public void landingPageFailurePanelReloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NewsEntity ad = ad("ad003");
        Intent intent = new Intent(app, VideoDownloadWebViewActivity.class).putExtra("url", ad.getUrl())
                .putExtra("from", "vtuijian").putExtra("adNewsEntity", ad).putExtra("titleInfo", channel());
        Activity page = Robolectric.buildActivity(VideoDownloadWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.curlWebView);
        View panel = page.findViewById(R.id.ll_fail_laoding);
        assertFalse(panel.isShown());
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", ad.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(panel, v -> v instanceof android.widget.ImageView && v.getBackground() != null && v.getHeight() > 0));
        assertNotNull(find(panel, v -> v instanceof TextView && v.getHeight() > 0
                && app.getString(R.string.load_network_error).equals(((TextView) v).getText().toString())));
        assertFalse(shadowOf(web).wasClearHistoryCalled());
        tapAt(panel);
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertEquals(ad.getUrl(), shadowOf(web).getLastLoadedUrl());
    }

    // A7: a DSP ad's first show sends its win notice and its exposure tracking; a second show
    // within the hour sends nothing.
    @Test
    public void dspShowReportedOncePerHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = "https://" + StubServers.address();
        String json = "{\"metagroup\":[{\"clickurl\":\"" + base + "/page/dsp" + System.nanoTime() + ".html\",\"interactiontype\":\"URL\","
                + "\"winnoticeurl\":[\"" + base + "/win/1\"]}],\"adtracking\":[{\"trackingevent\":\"AD_EXPOSURE\",\"trackingurl\":\""
                + base + "/exposure/1\"}]}";
        DspAdTag tag = new DspAdTag(app, new Gson().fromJson(json, NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.class));
        final String report = server("urlDspAdUpload", "/dspdatalog/report");
        final int start = hits(report);
        final int[] probes = {0};
        tag.setAdContainer(new View(app));
        tag.setAdContainer(new View(app));
        assertTrue(waitFor(() -> hits(report) - start - ++probes[0] == 2));
        Thread.sleep(500);
        assertEquals(2, hits(report) - start - ++probes[0]);
    }

    // A8: the union ad request sends the slot and gets the cached ads and their slots back.
    @Test
    public void unionCachedAdRequest() throws Exception {
        final List<GLCacheAdResponce> answers = new ArrayList<>();
        new AdRequestModel(RuntimeEnvironment.getApplication()).requestAd("https://" + StubServers.address() + "/page/x.html",
                "ALIST", 1, 0, new BaseSubscriber<GLCacheAdResponce>() {
                    @Override
                    public boolean handleData(GLCacheAdResponce answer) {
                        answers.add(answer);
                        return true;
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        assertTrue(waitFor(() -> !answers.isEmpty()));
        assertEquals(2, answers.get(0).getData().size());
        assertEquals(2, answers.get(0).getCachesize());
        assertEquals(3, answers.get(0).getFillidxdetail().get(0).getIdx());
    }

    // A10: a row shows one badge per flag in the last 8 characters of its titledisplay and hides
    // its source; a title without flags shows no badge.
    @Test
    public void rowShowsTitleBadges() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsItemBinder binder = new NewsItemBinder(activity, new Gson().fromJson("{\"url\":\"https://news.example/a.html\"}",
                com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo.class));
        LinearLayout badges = new LinearLayout(activity);
        TextView source = new TextView(activity);
        binder.bindDateAndTags(entity("{\"titledisplay\":\"ab00000101\",\"date\":\"2026-12-16 10:00\"}"), badges, source);
        assertEquals(2, badges.getChildCount());
        assertEquals(View.GONE, source.getVisibility());
        TextView source2 = new TextView(activity);
        binder.bindDateAndTags(entity("{\"titledisplay\":\"ab00000000\",\"date\":\"2026-12-16 10:00\"}"), badges, source2);
        assertTrue(badges.getChildCount() <= 1);
        assertEquals(View.VISIBLE, source2.getVisibility());
    }

    // A6: a native ad's tag reports every click to the server (its show only once, see A1) and
    // opens the ad's page each time.
    @Test
    public void nativeAdTagReportsEveryClick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final String report = server("nativeAdTag", "/appstatistics/adreport");
        NewsEntity ad = ad("ad003", ",\"reporturl\":\"" + report + "\",\"clickrep\":[\"" + server("ttotHost", "/appstatistics/adclick") + "\"]");
        GLAdTag tag = new GLAdTag(app, ad, params());
        final int start = hits(report);
        final int[] probes = {0};
        assertTrue(tag.handleClick(new View(app), new com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo(), "vtuijian"));
        assertTrue(tag.handleClick(new View(app), new com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo(), "vtuijian"));
        assertTrue(waitFor(() -> hits(report) - start - ++probes[0] == 2));
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    // A9: the SDK ad manager binds a shown union ad's view to its tag, which reports the show to
    // the server once.
    @Test
    public void sdkAdManagerReportsBoundAdOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaiduAdManager sdk = BaiduAdManager.getInstance(app);
        sdk.start();
        final String report = server("sdkAdTag", "/appstatistics/adreport");
        NewsEntity ad = ad("ad003", ",\"reporturl\":\"" + report + "\",\"showrep\":[\"" + server("ttotHost", "/appstatistics/adshow") + "\"]");
        ad.setGlAdTag(new GLAdTag(app, ad, params()));
        final int start = hits(report);
        final int[] probes = {0};
        sdk.bindAdContainer(ad, new View(app));
        sdk.bindAdContainer(ad, new View(app));
        assertTrue(waitFor(() -> hits(report) - start - ++probes[0] == 1));
        Thread.sleep(500);
        assertEquals(1, hits(report) - start - ++probes[0]);
    }

    // A10: a tapped news row opens the article screen with its news; a tapped DSP ad posts its
    // click stat and opens the ad's page.
    @Test
    public void rowClickRoutesNewsAndDspAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsItemBinder binder = new NewsItemBinder(activity, new Gson().fromJson("{\"url\":\"https://news.example/a.html\"}",
                com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo.class));
        NewsEntity news = entity("{\"topic\":\"t\",\"type\":\"toutiao\",\"hotnews\":\"0\",\"isJian\":\"0\",\"isvideo\":\"0\",\"url\":\"https://" + StubServers.address() + "/page/toutiao001.html\"}");
        binder.clickListener.onClick(new View(activity), news);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity.class.getName(),
                opened.getComponent().getClassName());
        assertEquals(news.getUrl(), ((com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo)
                opened.getSerializableExtra("topNewsInfo")).getUrl());

        final String stat = server("urlDspAdUpload", "/dspdatalog/appclick");
        final int base = hits(stat);
        final int[] probes = {0};
        NewsEntity dsp = ad("ad005", ",\"isdsp\":\"1\"");
        binder.clickListener.onClick(new View(activity), dsp);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(waitFor(() -> hits(stat) - base - ++probes[0] == 1));
    }

    // A10: a binder made without page info still opens a tapped news row's article.
    @Test
    public void rowClickWithoutPageInfoOpensNews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsItemBinder binder = new NewsItemBinder(activity, null);
        binder.clickListener.onClick(new View(activity), entity("{\"topic\":\"t\",\"type\":\"toutiao\",\"hotnews\":\"0\",\"isJian\":\"0\",\"isvideo\":\"0\",\"url\":\"https://"
                + StubServers.address() + "/page/toutiao001.html\"}"));
        assertEquals(NewsDetailHardwareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // A5: after two retreat ads took turns, a new list with one retreat ad gives that ad.
    @Test
    public void retreatTurnFollowsShorterList() {
        RetreatAdManager manager = RetreatAdManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setRetreatNews(java.util.Arrays.asList(ad("ad001", ",\"isretreatad\":\"1\""), ad("ad002", ",\"isretreatad\":\"1\"")));
        manager.nextRetreatNews();
        manager.setRetreatNews(Collections.singletonList(ad("ad003", ",\"isretreatad\":\"1\"")));
        assertEquals("ad ad003", manager.nextRetreatNews().get(0).getTopic());
    }

    // A3: opening a downloaded ad's app that has no launcher screen starts nothing.
    @Test
    public void launchAppWithoutLauncherStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AdDownloadManager.launchApp("com.example.nolauncher", app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the splash, which loads the server's splash ads, and then a screen of the app. */
    private static ActivityController<HistoryReadActivity> splashThenScreen() throws Exception {
        final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> splash.findViewById(R.id.iv_ad_a).getVisibility() == View.VISIBLE));
        return Robolectric.buildActivity(HistoryReadActivity.class).setup();
    }

    /** The screen goes to the background for ms and comes back; returns the retreat ad screen it opened, or null. */
    private static Intent returnAfter(ActivityController<?> screen, long ms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        screen.pause().stop();
        Thread.sleep(ms);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        screen.restart().resume();
        return started(AfterHideShowADActivity.class);
    }

    // A5: after the splash has loaded the server's ads, a return from the background after the set
    // interval (1 s) opens the retreat ad screen (once its image is loaded) with the server's retreat ads.
    @Test
    public void retreatAdShownOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "profit_ori_retreat", "1");
        final ActivityController<HistoryReadActivity> screen = splashThenScreen();
        assertTrue(waitFor(null, 20, () -> returnAfter(screen, 1100) != null));
        List<NewsEntity> retreat = RetreatAdManager.getInstance(app).getRetreatNews();
        assertEquals(2, retreat.size());
        assertEquals("https://" + StubServers.address() + "/page/ad001.html", retreat.get(1).getUrl());
    }

    /** A tap in the middle of the screen; the url of the ad page it opened. */
    private static String tapMiddle(Activity screen) {
        View root = screen.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        return started(VideoDownloadWebViewActivity.class).getStringExtra("url");
    }

    // S2/A5: the splash and the retreat screen show on top the ad they count as showing (their
    // first one, reported as shown): a tap opens its page.
    @Test
    public void splashAndRetreatTapOpenTheAdShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "profit_ori_retreat", "1");
        final WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> splash.findViewById(R.id.iv_ad_a).getVisibility() == View.VISIBLE));
        assertEquals(server("page", "/ad001.html"), tapMiddle(splash));
        final ActivityController<HistoryReadActivity> screen = Robolectric.buildActivity(HistoryReadActivity.class).setup();
        final Intent[] retreat = new Intent[1];
        assertTrue(waitFor(null, 20, () -> (retreat[0] = returnAfter(screen, 1100)) != null));
        Activity shown = Robolectric.buildActivity(AfterHideShowADActivity.class, retreat[0]).setup().get();
        assertEquals(RetreatAdManager.getInstance(app).getRetreatNews().get(0).getUrl(), tapMiddle(shown));
    }

    // A5 rule: a return before the interval has passed shows no retreat ad.
    @Test
    public void retreatAdWaitsForInterval() throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "profit_ori_retreat", "600");
        ActivityController<HistoryReadActivity> screen = splashThenScreen();
        for (int i = 0; i < 10; i++) {
            assertNull(returnAfter(screen, 100));
        }
    }

    // S4: each return after the ad cycle shows the banner, also once an earlier banner's countdown has ended.
    @Test
    public void bannerShownAgainAfterItsCountdownEnded() throws Exception {
        PreferenceUtils.putLong(RuntimeEnvironment.getApplication(), "ad_show_interval", 0L);
        AppState.adEnabled = true;
        try {
            ActivityController<HistoryReadActivity> screen = Robolectric.buildActivity(HistoryReadActivity.class).setup();
            returnAfter(screen, 0);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            returnAfter(screen, 0);
            ViewGroup page = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
            assertNotNull(find(page, v -> v.getClass() == FrameLayout.class && ((ViewGroup) v).getChildCount() == 0 && v.getVisibility() == View.VISIBLE));
        } finally {
            AppState.adEnabled = false;
        }
    }

    /** The home feed with list ads on (profit_ori_xxl), once the server's list ads are in its rows. */
    private static XListView homeFeed() throws Exception {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "profit_ori_xxl", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return homeFeed(main, n -> "ad004".equals(n.getAdv_id()));
    }

    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The feed position of the server's ad with this adv_id, or -1. */
    private static int adRow(XListView list, String id) {
        for (int i = 0; i < rows(list).getCount(); i++) {
            if (id.equals(((NewsEntity) rows(list).getItem(i)).getAdv_id())) {
                return i;
            }
        }
        return -1;
    }

    // A1/A4: the home feed shows the server's list ad as an ad row, which reports its show; a tap
    // opens its landing page, which loads the ad's url.
    @Test
    public void feedAdRowReportsShowAndOpensLandingPage() throws Exception {
        final String report = server("ttotHost", "/appstatistics/adreport");
        final int base = hits(report);
        final int[] probes = {0};
        XListView list = homeFeed();
        int at = adRow(list, "ad003");
        NewsEntity ad = (NewsEntity) rows(list).getItem(at);
        View row = rows(list).getView(at, null, list);
        assertNotNull(row.findViewById(R.id.ad_show_btn));
        assertEquals(ad.getTopic(), ((TextView) row.findViewById(R.id.txt_toptitle)).getText().toString());
        assertTrue(waitFor(() -> hits(report) - base - ++probes[0] >= 1));
        assertTrue(ad.isAdReportedShow());

        row.performClick();
        Activity landing = Robolectric.buildActivity(VideoDownloadWebViewActivity.class, started(VideoDownloadWebViewActivity.class)).setup().get();
        assertEquals(ad.getUrl(), shadowOf((WebView) landing.findViewById(R.id.curlWebView)).getLastLoadedUrl());
    }

    // A3: in the home feed a download ad's row shows its download button, another ad's row not.
    @Test
    public void downloadAdRowShowsItsButton() throws Exception {
        XListView list = homeFeed();
        assertEquals(View.VISIBLE, rows(list).getView(adRow(list, "ad004"), null, list).findViewById(R.id.ad_show_btn).getVisibility());
        assertEquals(View.GONE, rows(list).getView(adRow(list, "ad003"), null, list).findViewById(R.id.ad_show_btn).getVisibility());
    }

    // A7: with the detail ads on, an article's middle ad from the server is a DSP ad; a tap on it
    // opens its page on the ad's url, whose title bar shows 分享: a tap there opens the share dialog.
    @Test
    public void detailDspAdClickOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putBoolean(app, "profit_ori_rd", true);
        PreferenceUtils.putBoolean(app, "profit_ori_ny", true);
        com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo news = new com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo();
        news.setUrl("https://" + StubServers.address() + "/page/toutiao005.html");
        news.setType("toutiao");
        news.setPreload(1);
        Intent open = new Intent(app, NewsDetailHardwareActivity.class).putExtra("topNewsInfo", news).putExtra("type", "toutiao")
                .putExtra("index", "0").putExtra("from", "toutiao");
        final Activity detail = Robolectric.buildActivity(NewsDetailHardwareActivity.class, open).setup().get();
        final ListAdapter rows = ((ListView) detail.findViewById(R.id.listView)).getAdapter();
        final View[] ad = new View[1];
        assertTrue(waitFor(() -> {
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof NewsDetailAdView && ((ViewGroup) ((View) rows.getItem(i)).findViewById(R.id.nativeAdTopcontent)).getChildCount() > 0) {
                    ad[0] = (View) rows.getItem(i);
                }
            }
            return ad[0] != null;
        }));
        ad[0].findViewById(R.id.ll_root).performClick();
        Activity landing = Robolectric.buildActivity(VideoDownloadWebViewActivity.class, started(VideoDownloadWebViewActivity.class)).setup().get();
        assertEquals("https://" + StubServers.address() + "/page/ad005.html", shadowOf((WebView) landing.findViewById(R.id.curlWebView)).getLastLoadedUrl());
        tapAt(find(landing.findViewById(R.id.titleBar), v -> v instanceof android.widget.ImageView && v.isShown()));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.cyralin.eastfirst.business.share.view.dialog.ShareDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
