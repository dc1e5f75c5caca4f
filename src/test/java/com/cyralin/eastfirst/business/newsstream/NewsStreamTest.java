package com.cyralin.eastfirst.business.newsstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.cyralin.eastfirst.business.channel.view.fragement.DongFangHaoFragment;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.eastlive.view.activity.LiveLoadingActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupWorker;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.newsstream.manager.PushRemindManager;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.business.newsstream.view.fragment.PicFragment;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastnews.R;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServers;
import testsupport.ServerTest;

/**
 * News page, channel feeds, picture channel and the feed pollers (jobs N1-N3, N5, N12) against the
 * stand-in server, then the reminder rule.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsStreamTest extends ServerTest {

    /** Runs the main looper (and its clock) until cond holds; answers arrive on other threads. */
    public static boolean waitFor(Callable<Boolean> cond) throws Exception {
        return waitFor(Duration.ofMillis(50), 400, cond);
    }

    /** The server's topics of one channel, in order. */
    private static List<String> serverTopics(String type) throws Exception {
        JsonObject data = new JsonParser().parse(new FileReader("stubs/data/data.json")).getAsJsonObject();
        List<String> topics = new ArrayList<>();
        for (com.google.gson.JsonElement e : data.getAsJsonObject("news").getAsJsonArray(type)) {
            topics.add(e.getAsJsonObject().get("topic").getAsString());
        }
        return topics;
    }

    private static ViewPager newsPager(MainActivity main) throws Exception {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.newsviewpager);
        assertTrue(waitFor(() -> pager.getAdapter().getCount() > 0));
        return pager;
    }

    /**
     * Shows the page and waits until its feed (the pager's current fragment for it, which a tab
     * rebuild may replace) is on screen with a page of news.
     */
    private static NewsFragment shownFeed(final ViewPager pager, final int index) throws Exception {
        pager.setCurrentItem(index);
        final NewsFragment[] feed = new NewsFragment[1];
        assertTrue(waitFor(() -> {
            feed[0] = (NewsFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
            return feed[0].getView() != null && feed[0].getUserVisibleHint()
                    && rows((XListView) feed[0].getView().findViewById(R.id.listView)).getCount() >= 10;
        }));
        return feed[0];
    }

    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String topic(ListAdapter rows, int i) {
        return ((NewsEntity) rows.getItem(i)).getTopic();
    }

    // N1: the news page shows one tab per subscribed channel, with the fragment of its type, on the
    // day colour of the tab bar.
    @Test
    public void newsPageShowsChannelTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = newsPager(main);
        List<TitleInfo> channels = ChannelListManager.getInstance(main).getSubscribedChannels();
        assertEquals(channels.size(), pager.getAdapter().getCount());
        assertEquals(channels.get(channels.size() - 1).getName(), pager.getAdapter().getPageTitle(channels.size() - 1).toString());
        com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsFragmentPagerAdapter tabs =
                (com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsFragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < channels.size(); i++) {
            String type = channels.get(i).getType();
            Class<?> expected = "dongfanghao".equals(type) ? DongFangHaoFragment.class
                    : "tupian".equals(type) ? PicFragment.class : "shipin".equals(type)
                    ? com.cyralin.eastfirst.business.video.view.fragement.VideoFragment.class : NewsFragment.class;
            assertEquals(expected, tabs.getItem(i).getClass());
        }
        assertEquals(main.getResources().getColor(R.color.main_red_day),
                ((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.rl_news_tab).getBackground()).getColor());
    }

    // N7: signed out, the accounts channel shows its hint; a tap on the hint opens the account picks.
    @Test
    public void accountsHintOpensPicks() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = newsPager(main);
        List<TitleInfo> channels = ChannelListManager.getInstance(main).getSubscribedChannels();
        int dfh = 0;
        while (!"dongfanghao".equals(channels.get(dfh).getType())) {
            dfh++;
        }
        pager.setCurrentItem(dfh, false);
        final View[] hint = new View[1];
        assertTrue(waitFor(() -> (hint[0] = find(main.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && main.getString(R.string.dfh_no_subscribe_text).equals(((TextView) v).getText().toString()))) != null));
        int[] at = new int[2];
        hint[0].getLocationInWindow(at);
        float x = at[0] + hint[0].getWidth() / 2f;
        float y = at[1] + hint[0].getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !DongFangHaoJingXuanActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    // N2: a channel feed shows the server's first page; a pull brings the newer items on top;
    // load more appends the next page.
    @Test
    public void feedLoadsFirstPageThenNewerThenMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = newsPager(main);
        List<TitleInfo> channels = ChannelListManager.getInstance(main).getSubscribedChannels();
        int page = 0;
        while (!Arrays.asList("shehui", "guonei", "keji", "yule", "tiyu", "caijing").contains(channels.get(page).getType())) {
            page++;
        }
        NewsFragment feed = shownFeed(pager, page);
        final XListView list = (XListView) feed.getView().findViewById(R.id.listView);
        final List<String> server = serverTopics(channels.get(page).getType());
        assertEquals(server.subList(0, 10), topics(rows(list)));

        // the pull header takes no room at rest, shows while pulled, and goes once the newer items are in
        assertEquals(0, headerHeight(list));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 500; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(headerHeight(list) > 0);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(waitFor(() -> topics(rows(list)).size() >= 20 && headerHeight(list) == 0));
        List<String> expected = new ArrayList<>(server.subList(14, 24));
        expected.addAll(server.subList(0, 10));
        assertEquals(expected, topics(rows(list)));

        HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
        all.getView(all.getCount() - 1, null, list).performClick();
        assertTrue(waitFor(() -> topics(rows(list)).size() >= 30));
        assertEquals(server.subList(10, 20), topics(rows(list)).subList(20, 30));
    }

    /** The height the list shows of its pull header (its first row) when laid out on a 480 x 800 screen. */
    private static int headerHeight(XListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getFirstVisiblePosition() > 0 ? 0 : list.getChildAt(0).getHeight();
    }

    /** The news topics shown, skipping cards (live, breakfast, hot words) that carry none. */
    private static List<String> topics(ListAdapter rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            String t = topic(rows, i);
            if (t != null) {
                out.add(t);
            }
        }
        return out;
    }

    // N2: tapping a row opens the article screen with that item and marks it read (its title changes colour).
    @Test
    public void tapOpensDetailWithTheItem() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment feed = shownFeed(newsPager(main), 0);
        final XListView list = (XListView) feed.getView().findViewById(R.id.listView);
        NewsEntity first = (NewsEntity) rows(list).getItem(0);
        int unread = ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_topic)).getCurrentTextColor();
        rows(list).getView(0, null, list).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !NewsDetailHardwareActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(first.getUrl(), ((TopNewsInfo) next.getSerializableExtra("topNewsInfo")).getUrl());
        final String url = first.getUrl();
        assertTrue(waitFor(() -> com.cyralin.common.utils.cache.CacheUtils.getString(main, "news_ids_cache", "").contains(url)));
        // the redrawn row's title takes the read colour
        int read = ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_topic)).getCurrentTextColor();
        assertEquals(main.getResources().getColor(R.color.item_selected), read);
        assertTrue(read != unread);
    }

    // N5: the picture channel shows the server's sub-channel tabs.
    @Test
    public void pictureChannelShowsSubChannelTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = newsPager(main);
        List<TitleInfo> channels = ChannelListManager.getInstance(main).getSubscribedChannels();
        int pic = -1;
        for (int i = 0; i < channels.size(); i++) {
            if ("tupian".equals(channels.get(i).getType())) {
                pic = i;
            }
        }
        pager.setCurrentItem(pic);
        final ViewPager tabs = pager;
        final int page = pic;
        assertTrue(waitFor(() -> {
            android.view.View view = ((android.support.v4.app.FragmentStatePagerAdapter) tabs.getAdapter()).getItem(page).getView();
            android.widget.AdapterView<?> subTabs = view == null ? null : (android.widget.AdapterView<?>) view.findViewById(R.id.hlv_second_channel);
            return subTabs != null && subTabs.getAdapter().getCount() > 0;
        }));
    }

    // N12: started with the app, the polling config switches live features on and stores the
    // channels' refresh times; the top-news worker keeps the server's items.
    @Test
    public void pollersStoreServerConfigAndTopNews() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        assertTrue(waitFor(() -> PreferenceUtils.get(context, "channel_vertical_str", "").contains("full_refresh_time")));
        assertTrue(PreferenceUtils.get(context, "live_information_flow_control", false));
        assertEquals(600, PollingConfigWorker.getInstance().getChannelRefreshTime("toutiao"));
        assertTrue(waitFor(() -> InformationSupWorker.getInstance().getNewsList() != null));
    }

    // N12: with notifications off for a day, the push reminder dialog comes up.
    @Test
    public void pushReminderShowsAfterADayOff() {
        Context context = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SharedPreferences sp = context.getSharedPreferences("pushRemindTime", Context.MODE_PRIVATE);
        sp.edit().putLong("pushCloseDTime", System.currentTimeMillis() - 25 * 3600 * 1000L).putInt("pushIntevalTime", 24).commit();
        new PushRemindManager().showPushRemindIfDue(context);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    // Rule: the reminder waits for its interval; a day off with a three-day interval shows nothing.
    @Test
    public void pushReminderWaitsForItsInterval() {
        Context context = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        SharedPreferences sp = context.getSharedPreferences("pushRemindTime", Context.MODE_PRIVATE);
        sp.edit().putLong("pushCloseDTime", System.currentTimeMillis() - 25 * 3600 * 1000L).putInt("pushIntevalTime", 72).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        new PushRemindManager().showPushRemindIfDue(context);
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    // N3: with live rooms switched on by the server, a pull on the headline feed puts a live-room
    // card right after the first new item (below the sup-top news); the card shows the room and opens it.
    @Test
    public void headlinePullInsertsLiveCard() throws Exception {
        resetSingletons(com.cyralin.eastfirst.business.newsstream.manager.LiveStreamManager.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NewsFragment feed = shownFeed(newsPager(main), 0);
        assertEquals("toutiao", ChannelListManager.getInstance(main).getSubscribedChannels().get(0).getType());
        final XListView list = (XListView) feed.getView().findViewById(R.id.listView);
        final int[] at = {-1};
        assertTrue(waitFor(() -> {
            feed.triggerRefresh();
            at[0] = -1;
            for (int i = 0; i < rows(list).getCount() && at[0] < 0; i++) {
                at[0] = ((NewsEntity) rows(list).getItem(i)).isLive() ? i : -1;
            }
            return at[0] > 0 && "0".equals(((NewsEntity) rows(list).getItem(at[0] - 1)).getSuptop());
        }));
        NewsEntity live = (NewsEntity) rows(list).getItem(at[0]);
        String title = live.getLiveInfo().getTitle();
        String rooms = new JsonParser().parse(new FileReader("stubs/data/data.json")).getAsJsonObject().get("liveRooms").toString();
        assertTrue(title, rooms.contains("\"title\":\"" + title + "\""));
        // the card shows the room and opens it
        android.view.View card = rows(list).getView(at[0], null, list);
        assertEquals(title, ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!LiveLoadingActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(live.getLiveInfo().getLiveId(), ((LivePushInfo) next.getSerializableExtra("type_live")).getRoomkey());
    }

    // N3: a pull on the headline puts the server's sup-top news at the top of the list.
    @Test
    public void headlinePullShowsSupTopNewsFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NewsFragment feed = shownFeed(newsPager(main), 0);
        final XListView list = (XListView) feed.getView().findViewById(R.id.listView);
        assertTrue(waitFor(() -> InformationSupWorker.getInstance().getNewsList() != null));
        final List<NewsEntity> top = new ArrayList<>(InformationSupWorker.getInstance().getNewsList());
        feed.triggerRefresh();
        assertTrue(waitFor(() -> rows(list).getCount() > 20 && top.get(0).getTopic().equals(topic(rows(list), 0))
                && top.get(1).getTopic().equals(topic(rows(list), 1))));
    }

    /** Where a view of a row lies in the row. */
    private static android.graphics.Rect box(android.view.ViewGroup row, android.view.View v) {
        android.graphics.Rect r = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
        row.offsetDescendantRectToMyCoords(v, r);
        return r;
    }

    // N2: a three-picture row shows its three pictures side by side under its title.
    @Test
    public void threePictureRowSideBySide() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XListView list = (XListView) shownFeed(newsPager(main), 0).getView().findViewById(R.id.listView);
        int i = 0;
        while (rows(list).getItemViewType(i) != 2) {
            i++;
        }
        android.view.ViewGroup row = (android.view.ViewGroup) rows(list).getView(i, null, list);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, width, row.getMeasuredHeight());
        android.graphics.Rect title = box(row, row.findViewById(R.id.tv_topic));
        android.graphics.Rect prev = null;
        for (int id : new int[]{R.id.iv1, R.id.iv2, R.id.iv3}) {
            android.graphics.Rect pic = box(row, row.findViewById(id));
            assertTrue(pic.width() > 0 && pic.height() > 0 && pic.top >= title.bottom);
            assertTrue(prev == null || pic.top == prev.top && pic.left >= prev.right);
            prev = pic;
        }
    }

    // N3/N10: with the interest tags the app loaded at its start, scrolling the headline to its end
    // loads more and puts the interest entry into the feed for a new reader; a tap on it opens the
    // interest label page.
    @Test
    public void headlineLoadMoreShowsInterestEntry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final XListView list = (XListView) shownFeed(newsPager(main), 0).getView().findViewById(R.id.listView);
        assertTrue(waitFor(() -> com.cyralin.eastfirst.business.channel.interest.InterestEntryManager.getInstance().getTagShown()));
        final View[] entry = new View[1];
        final android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(waitFor(() -> {
            entry[0] = list.findViewById(R.id.interest_label_img);
            if (entry[0] != null && entry[0].getGlobalVisibleRect(shown) && shown.height() == entry[0].getHeight()) {
                return true;
            }
            // a finger drags the list up by a third of its height and lifts slowly (no fling)
            long t = SystemClock.uptimeMillis();
            int h = list.getHeight();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h * 2 / 3, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, h / 2, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, h / 3, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, h / 3, 0));
            return false;
        }));
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long t = SystemClock.uptimeMillis();
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !com.cyralin.eastfirst.business.channel.view.activity.InterestLabelActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    /** The stand-in server's vote count for a beauty item; this probe is one more vote. */
    private static int votes(String path, String rowkey) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://" + StubServers.address()
                + "/zanHost/pjson/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("rowkey=" + rowkey).getBytes("UTF-8"));
        java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return new JsonParser().parse(in.next()).getAsJsonObject().get("zan".equals(path) ? "praisecnt" : "tramplecnt").getAsInt();
    }

    // N4: the beauty feed shows the server's items; praise and trample reach the server once per
    // item, favourite keeps the item, share asks a signed-out reader to sign in, then opens the menu.
    @Test
    public void beautyFeedVotesFavouriteAndShare() throws Exception {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        NewsFragment feed = new NewsFragment(host, new TitleInfo("meinv", "美女", "", 0),
                new com.cyralin.eastfirst.business.newsbreakfirst.NewsBreakfastView(host, null));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.setUserVisibleHint(true);
        final XListView list = (XListView) feed.getView().findViewById(R.id.listView);
        assertTrue(waitFor(() -> rows(list).getCount() >= 10));
        assertTrue(rows(list) instanceof com.cyralin.eastfirst.business.newsstream.view.adapter.BeautyNewsAdapter);
        assertEquals(serverTopics("meinv").subList(0, 10), topics(rows(list)));

        final NewsEntity first = (NewsEntity) rows(list).getItem(0);
        final int praised = Integer.parseInt(first.getPraisecnt());
        android.view.View row = rows(list).getView(0, null, list);
        row.findViewById(R.id.ll_zan).performClick();
        row.findViewById(R.id.ll_cai).performClick();
        assertEquals(String.valueOf(praised + 1), ((android.widget.TextView) row.findViewById(R.id.tv_zan_times)).getText().toString());
        assertEquals(host.getString(R.string.you_have_prarised), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        final int[] probes = {0};
        assertTrue(waitFor(() -> votes("zan", first.getRowkey()) - praised - ++probes[0] == 1));
        final NewsEntity second = (NewsEntity) rows(list).getItem(1);
        final int trampled = Integer.parseInt(second.getTramplecnt());
        rows(list).getView(1, null, list).findViewById(R.id.ll_cai).performClick();
        probes[0] = 0;
        assertTrue(waitFor(() -> votes("cai", second.getRowkey()) - trampled - ++probes[0] == 1));

        row.findViewById(R.id.iv_favorite).performClick();
        TopNewsInfo kept = com.cyralin.eastfirst.utils.helper.FavoritesManager.getInstance().getFavorites().get(0);
        assertEquals(first.getUrl(), kept.getUrl());

        row.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog);
        row.findViewById(R.id.iv_share).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof com.cyralin.eastfirst.business.share.view.dialog.ShareDialog && menu.isShowing());
    }

    // N4: a beauty item without pictures shows no picture area; its row opens the picture page and
    // its share opens the menu.
    @Test
    public void beautyItemWithoutPicturesOpensAndShares() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NewsEntity bare = new com.google.gson.Gson().fromJson("{\"topic\":\"t\",\"type\":\"meinv\",\"url\":\"u\",\"lbimg\":[],"
                + "\"urlpv\":\"0\",\"praisecnt\":\"0\",\"tramplecnt\":\"0\"}", NewsEntity.class);
        android.view.View row = new com.cyralin.eastfirst.business.newsstream.view.adapter.BeautyNewsAdapter(host,
                new TitleInfo("meinv", "美女", "", 0), new ArrayList<>(Arrays.asList(bare))).getView(0, null, new android.widget.ListView(host));
        assertEquals(0, row.findViewById(R.id.iv_beauty).getLayoutParams().height);
        row.performClick();
        assertEquals(com.cyralin.eastfirst.common.view.activity.BeautyWebActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.iv_share).performClick();
        row.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.cyralin.eastfirst.business.share.view.dialog.ShareDialog);
    }

    /** A reader's tap where view shows, and the app's reaction to it. */
    private static void tap(View view) throws InterruptedException {
        tapAt(view);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The view id of row i, the list scrolled so that it shows whole. */
    private static View shownInRow(XListView list, int i, int id) {
        list.setSelection(i + list.getHeaderViewsCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(id);
        android.graphics.Rect r = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
        list.offsetDescendantRectToMyCoords(v, r);
        list.scrollListBy(Math.max(0, r.bottom - list.getHeight()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return v;
    }

    // N2: on the headline, a tap on a three-picture and on a one-picture row's title opens the
    // article; a tap on its close control opens the popup, whose 不感兴趣 removes the row and reports it.
    @Test
    public void closeControlRemovesRowAndTitleOpensArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final XListView list = (XListView) shownFeed(newsPager(main), 0).getView().findViewById(R.id.listView);
        final int base = hits(com.cyralin.eastfirst.api.ApiUrls.newsCloseUrl);
        for (int type : new int[]{2, 1}) {
            int i = 0;
            while (rows(list).getItemViewType(i) != type) {
                i++;
            }
            NewsEntity news = (NewsEntity) rows(list).getItem(i);
            tap(shownInRow(list, i, R.id.tv_topic));
            assertEquals(news.getUrl(), ((TopNewsInfo) started(NewsDetailHardwareActivity.class).getSerializableExtra("topNewsInfo")).getUrl());
            tap(shownInRow(list, i, R.id.ll_close));
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            tap(find(popup.getContentView(), v -> v instanceof TextView && "不感兴趣".equals(((TextView) v).getText().toString())));
            assertTrue(!topics(rows(list)).contains(news.getTopic()));
        }
        final int[] probes = {0};
        assertTrue(waitFor(() -> hits(com.cyralin.eastfirst.api.ApiUrls.newsCloseUrl) - base - ++probes[0] == 2));
    }

    // N4/N6: with 美女 added in the channel manager, a tap on a row's 赞 counts the praise and sends
    // it; a tap on its 踩 after that is refused. The row's 分享 shows: signed out, the sign-in tip's
    // 取消 opens the menu, whose copy cell takes the picture's link with the app's type id.
    @Test
    public void beautyAddedInManagerTakesPraiseThenRefusesTrample() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = newsPager(main);
        tap(main.findViewById(R.id.iv_news_arrow));
        org.robolectric.android.controller.ActivityController<?> manager = Robolectric.buildActivity(
                com.cyralin.eastfirst.business.channel.view.activity.ChannelManageActivity.class,
                started(com.cyralin.eastfirst.business.channel.view.activity.ChannelManageActivity.class)).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(find(manager.get().findViewById(R.id.gv_unsubscribed), v -> v instanceof TextView && "美女".equals(((TextView) v).getText().toString())));
        tap(manager.get().findViewById(R.id.iv_close));
        assertTrue(manager.get().isFinishing());
        manager.pause().stop().destroy();
        List<TitleInfo> channels = ChannelListManager.getInstance(main).getSubscribedChannels();
        int page = 0;
        while (!"meinv".equals(channels.get(page).getType())) {
            page++;
        }
        final int at = page;
        assertTrue(waitFor(() -> "美女".equals(String.valueOf(pager.getAdapter().getPageTitle(at)))));
        pager.setCurrentItem(at, false);
        final XListView list = (XListView) shownFeed(pager, page).getView().findViewById(R.id.listView);
        // the third row: the server keeps the votes of beautyFeedVotesFavouriteAndShare's first two
        final NewsEntity third = (NewsEntity) rows(list).getItem(2);
        final int praised = Integer.parseInt(third.getPraisecnt());
        final int trampled = Integer.parseInt(third.getTramplecnt());
        View zan = shownInRow(list, 2, R.id.ll_zan);
        tap(zan);
        assertEquals(String.valueOf(praised + 1), ((TextView) zan.findViewById(R.id.tv_zan_times)).getText().toString());
        final int[] probes = {0};
        assertTrue(waitFor(() -> votes("zan", third.getRowkey()) - praised - ++probes[0] == 1));
        tap(shownInRow(list, 2, R.id.ll_cai));
        assertEquals(main.getString(R.string.you_have_prarised), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(trampled), third.getTramplecnt());
        tap(shownInRow(list, 2, R.id.iv_share));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView && "取消".equals(((TextView) v).getText().toString())));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_clipboard));
        String link = ((android.content.ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(link, link.contains(third.getUrl().split("\\?")[0] + "?ttaccid=") && link.contains("&apptypeid=DFTT"));
    }
}
