/*
 * Robolectric tests of the video feature against the server at StubServers: the video tab's
 * channel bar, paged channel lists, inline play, related videos, the video ad dispatcher, the
 * author header and the reset notice. Presenters are driven directly and report through Recorder,
 * which logs each callback under a short name and mirrors the shown rows. Fragment tests attach a
 * VideoFragment with commitNow and read its list through rows(), which unwraps a header adapter.
 * Each test starts with the list-ad singleton reset, and most checks wait with waitFor for
 * asynchronous loads.
 */
package com.cyralin.eastfirst.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.business.video.presentation.presenter.VideoDetailContract;
import com.cyralin.eastfirst.business.video.presentation.presenter.impl.VideoDetailPresenterImpl;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.AdDispatcher;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoChannelManager;
import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoManager;
import com.cyralin.eastfirst.business.video.presentation.presenter.impl.VideoListPresenterImpl;
import com.cyralin.eastfirst.business.video.view.fragement.RefreshCallback;
import com.cyralin.eastfirst.business.video.view.fragement.VideoFragment;
import com.cyralin.eastfirst.business.video.view.pager.VideoPager;
import com.cyralin.eastfirst.business.video.view.widget.EastMarkHeaderView;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServers;
import testsupport.ServerTest;

/**
 * Video jobs (V1-V4) against the stand-in server: the video tab, a channel's pages, inline play and
 * the related videos of a detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ServerTest {

    /**
     * Runs before each test, so no test sees list-ad state left behind by an earlier one.
     */
    @Before
    public void freshAdSingletons() throws Exception {
        // the list-ad singleton starts over (ads off)
        resetSingletons(com.cyralin.eastfirst.business.ad.AdXxlManager.class);
    }

    /**
     * Builds a channel from its type key and display name; the other constructor arguments and the
     * column type of 0 are the same for every test.
     */
    private static TitleInfo channel(String type, String name) {
        TitleInfo title = new TitleInfo(type, name, "", 1);
        title.setColumntype(0);
        return title;
    }

    /** Records what the presenter reports to the fragment. */
    static class Recorder implements RefreshCallback {
        /**
         * Callback names in the order they arrived. They follow the list operation rather than the
         * method name, so onRefreshFailed is logged as prependError and onLoadingStart as
         * appendEmpty.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Mirrors the rows the fragment would show: a replace clears and refills it, an append
         * adds to the end, and prepends leave it alone.
         */
        final List<NewsEntity> shown = new ArrayList<>();

        public void refresh() { calls.add("refresh"); }
        public void onRefreshSuccess(List<NewsEntity> data) { calls.add("success"); }
        public void onRefreshFailed() { calls.add("prependError"); }
        public void onRefreshRest() { calls.add("prependEmpty"); }
        public void onNewDataPrepended(List<NewsEntity> data) { calls.add("prepend"); }
        public void onNetworkError() { calls.add("replaceError"); }
        public void onRestError() { calls.add("replaceEmpty"); }
        public void onDataReplaced(List<NewsEntity> data) { calls.add("replace"); shown.clear(); shown.addAll(data); }
        public void onNoMoreData() { calls.add("appendError"); }
        public void onLoadingStart() { calls.add("appendEmpty"); }
        public void onLoadMore(List<NewsEntity> data) { calls.add("append"); shown.addAll(data); }
        /**
         * Reports whether any replaced or appended rows are held.
         */
        public boolean hasData() { return !shown.isEmpty(); }
    }

    // V1: the video tab of the main pager lists the server's video channels.
    @Test
    public void videoTabShowsChannels() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoPager pager = new VideoPager(activity);
        activity.setContentView(pager.rootView);
        pager.initData();
        final LinearLayout tabs = (LinearLayout) pager.rootView.findViewById(R.id.video_channel_tabs);
        // The bar must end with exactly four tabs; index 0 and index 3 are checked by their
        // titles.
        assertTrue(waitFor(() -> tabs.getChildCount() == 4));
        assertEquals("推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("体育", ((TextView) tabs.getChildAt(3)).getText().toString());
        // The manager's second channel must have the type key vgaoxiao.
        assertEquals("vgaoxiao", VideoChannelManager.getInstance(activity).getChannels().get(1).getType());
        assertEquals(View.GONE, pager.rl_title.getVisibility());
    }

    // V2: refresh loads a channel's first page, load-more appends the next one.
    @Test
    public void channelListShowsVideosAndNextPage() throws Exception {
        Recorder view = new Recorder();
        TitleInfo channel = channel("vgaoxiao", "搞笑");
        VideoListPresenterImpl presenter = new VideoListPresenterImpl(RuntimeEnvironment.getApplication(), channel, view);
        presenter.refreshVideos();
        assertTrue(waitFor(() -> view.calls.contains("replace")));
        // refreshVideos replaces the list with a first page of 20 rows; row 19 is its last row.
        assertEquals(20, view.shown.size());
        String firstPageEnd = view.shown.get(19).getUrl();
        presenter.loadFirstPage();
        assertTrue(waitFor(() -> view.calls.contains("append")));
        // Here loadFirstPage is the load-more call: it appends 4 rows, so 20 + 4 = 24.
        assertEquals(24, view.shown.size());
        // Row 20, the first appended row, must differ from the first page's last row, so the
        // append is not a repeat of the same page.
        assertFalse(firstPageEnd.equals(view.shown.get(20).getUrl()));
        // the paging keys were saved for the channel
        assertNotNull(PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "video_param_key_vgaoxiao", null));
    }

    // V2: load-more past the channel's last page tells the list there is no more data.
    @Test
    public void loadMorePastLastPageEndsLoadMore() throws Exception {
        Recorder view = new Recorder();
        VideoListPresenterImpl presenter = new VideoListPresenterImpl(RuntimeEnvironment.getApplication(), channel("vgaoxiao", "搞笑"), view);
        presenter.refreshVideos();
        assertTrue(waitFor(() -> view.calls.contains("replace")));
        // After this first append, the second loadFirstPage call asks past the channel's last
        // page.
        presenter.loadFirstPage();
        assertTrue(waitFor(() -> view.calls.contains("append")));
        presenter.loadFirstPage();
        // onNoMoreData, which the recorder names appendError
        assertTrue(waitFor(() -> view.calls.contains("appendError") || view.calls.contains("appendEmpty")));
        // The wait accepts either name, but only onNoMoreData may have come. A logged appendEmpty
        // means onLoadingStart was called, and that fails the test.
        assertFalse(view.calls.contains("appendEmpty"));
    }

    // V2: a tap on a row's cover starts the shared player with the item's video link.
    @Test
    public void tapStartsPlayerWithLink() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoFragment fragment = new VideoFragment(activity, channel("vtuijian", "推荐"), 2);
        // commitNow attaches the fragment at once, so getView() is not null on the lines below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment is marked visible before refresh, so its refresh is not skipped as an
        // off-screen page.
        fragment.setUserVisibleHint(true);
        fragment.refresh();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.videolistView);
        assertTrue(waitFor(() -> rows(list).getCount() >= 20));
        NewsEntity first = (NewsEntity) rows(list).getItem(0);
        View row = rows(list).getView(0, null, list);
        row.findViewById(R.id.layout_video_cover).performClick();
        // The shared player's first child is the VideoView, and its URI must equal the first row's
        // video link.
        VideoView player = (VideoView) VideoManager.getInstance(activity).getPlayer().getChildAt(0);
        assertEquals(first.getVideo_link(), shadowOf(player).getVideoURIString());
        assertTrue(first.getVideo_link().endsWith(".mp4"));
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps a HeaderViewListAdapter so counts and positions cover only the data rows; any
        // other adapter is returned as it is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    // V4: the video detail logic loads the videos related to the shown one from the server.
    @Test
    public void detailLoadsRelatedVideos() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Recorder list = new Recorder();
        VideoListPresenterImpl listPresenter = new VideoListPresenterImpl(activity, channel("vyule", "娱乐"), list);
        listPresenter.refreshVideos();
        assertTrue(waitFor(() -> list.calls.contains("replace")));
        // The first row of a real channel page gives the detail test a URL that the server knows.
        final NewsEntity shown = list.shown.get(0);

        final List<NewsEntity> related = new ArrayList<>();
        // Index 0 records a showFavorited call and index 1 a showUnfavorited call.
        final boolean[] favorited = new boolean[2];
        VideoDetailContract.DetailView detail = new VideoDetailContract.DetailView() {
            public void showRelevantVideos(List<NewsEntity> videos) { related.addAll(videos); }
            public Activity getActivity() { return activity; }
            public void setPresenter(VideoDetailContract.DetailPresenter presenter) { }
        };
        NewsDetailView favorite = new NewsDetailView() {
            public void showFavorited() { favorited[0] = true; }
            public void showUnfavorited() { favorited[1] = true; }
        };
        // The two null arguments are passed as they are; the calls below don't need them.
        VideoDetailPresenterImpl presenter = new VideoDetailPresenterImpl(detail, favorite, null, null);
        TopNewsInfo info = new Gson().fromJson("{\"url\":\"" + shown.getUrl() + "\",\"type\":\"vyule\",\"topic\":\""
                + shown.getTopic() + "\"}", TopNewsInfo.class);
        presenter.loadNewsInfo(info);
        // Checked without waiting, so loadNewsInfo must call showUnfavorited before it returns.
        assertTrue(favorited[1]);
        presenter.loadVideoPage(shown.getUrl(), "vyule");
        assertTrue(waitFor(() -> !related.isEmpty()));
        for (NewsEntity n : related) {
            // The related list must not contain the video being shown.
            assertFalse(shown.getUrl().equals(n.getUrl()));
        }
    }

    // V5: with own video ads on, the dispatcher gets the server's pre-roll ad and hands it out
    // with its stat tag; with them off it hands out none.
    @Test
    public void videoAdDispatcherServesOwnAdWhenOn() throws Exception {
        final android.app.Application app = RuntimeEnvironment.getApplication();
        final AdDispatcher off = new AdDispatcher(app);
        off.loadAds("vtuijian", "https://news.example/v.html");
        // The dispatcher built with own video ads off must return null when asked right after
        // loadAds.
        assertNull(off.getAd("video", "https://news.example/v.html", "vtuijian"));

        // The preference is set before the second dispatcher is created, so that dispatcher runs
        // with own video ads on.
        PreferenceUtils.putBoolean(app, "profit_ori_video", true);
        final AdDispatcher on = new AdDispatcher(app);
        on.loadAds("vtuijian", "https://news.example/v.html");
        final NewsEntity[] ad = new NewsEntity[1];
        // Each probe stores its result in ad[0], so the ad that ended the wait is the one checked
        // below.
        assertTrue(waitFor(() -> (ad[0] = on.getAd("video", "https://news.example/v.html", "vtuijian")) != null));
        assertEquals("视频贴片广告", ad[0].getTopic());
        assertNotNull(ad[0].getGlAdTag());
    }

    // V6: the author header of a video page shows the author and, once the author's details
    // arrive, the reward entry and the readers who rewarded.
    @Test
    public void authorHeaderShowsAuthorDetails() throws Exception {
        // the session key the app fetches at start
        final UserManager users = UserManager.getInstance();
        // The observer does nothing; the test only waits for the key to be set on the manager.
        users.refreshKey(new rx.Observer<String>() {
            public void onCompleted() { }
            public void onError(Throwable e) { }
            public void onNext(String key) { }
        });
        assertTrue(waitFor(() -> users.getKey() != null));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final EastMarkHeaderView header = new EastMarkHeaderView(activity);
        activity.setContentView(header);
        TopNewsInfo info = new Gson().fromJson("{\"url\":\"https://" + stubserver.StubServers.address()
                + "/page/vyule001.html\",\"type\":\"vyule\"}", TopNewsInfo.class);
        // The arguments are the avatar URL, author name, title, time, author id and the page info
        // parsed above.
        header.setData("https://" + stubserver.StubServers.address() + "/img/dfh001.png", "每日精选", "视频标题", "10:00", "dfh001", info);
        assertEquals("每日精选", ((TextView) header.findViewById(R.id.tv_east_name)).getText().toString());
        // tv_reward becomes visible only after the author's details arrive, so the test waits for
        // it.
        assertTrue(waitFor(() -> header.findViewById(R.id.tv_reward).getVisibility() == View.VISIBLE));
    }

    // Rule: a reset notice (code 166) empties the channel list and marks its cache as expired
    // (valid time moved back 3 hours), so the next visible refresh reloads it.
    @Test
    public void resetNoticeEmptiesListAndExpiresCache() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoFragment fragment = new VideoFragment(activity, channel("vyule", "娱乐"), 2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        fragment.refresh();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.videolistView);
        assertTrue(waitFor(() -> rows(list).getCount() >= 20));
        NotifyMsgEntity reset = new NotifyMsgEntity();
        reset.setCode(166);
        // The fragment is called with a null source and a notice with code 166.
        fragment.update(null, reset);
        // Checked at once, so the list is emptied during the update call itself.
        assertEquals(0, rows(list).getCount());
        long valid = PreferenceUtils.getLong(activity, "vyulevideoValidTime", 0L);
        // 3 * 60 * 60 * 1000 = 10,800,000 ms. The saved valid time must be at least three hours
        // before now.
        assertTrue(System.currentTimeMillis() - valid >= 3 * 60 * 60 * 1000L);
    }

    // Error path: a channel the server has no videos for takes the "replace empty" branch and
    // keeps no paging key.
    @Test
    public void emptyChannelTakesEmptyPath() throws Exception {
        Recorder view = new Recorder();
        VideoListPresenterImpl presenter = new VideoListPresenterImpl(RuntimeEnvironment.getApplication(), channel("vnone", "无"), view);
        presenter.refreshVideos();
        // An empty channel is reported through onRestError, which the recorder logs as
        // replaceEmpty.
        assertTrue(waitFor(() -> view.calls.contains("replaceEmpty")));
        assertFalse(view.calls.contains("replace"));
        // With no page loaded, the presenter keeps no start key.
        assertNull(presenter.getStartKey());
    }
}
