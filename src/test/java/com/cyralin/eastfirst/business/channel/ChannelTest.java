package com.cyralin.eastfirst.business.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelLocationManager;
import com.cyralin.eastfirst.business.channel.columns.DongfanghaoChannelManager;
import com.cyralin.eastfirst.business.channel.contract.InterestTagContract;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.data.source.ChannelSyncManager;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.presenter.InterestPresenter;
import com.cyralin.eastfirst.business.channel.view.activity.ChannelManageActivity;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoSearchActivity;
import com.cyralin.eastfirst.business.channel.view.fragement.DongFangHaoFragment;
import com.cyralin.eastfirst.business.location.LocationManager;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.AppServerTest;

/**
 * Channels, author accounts, interest tags and location (jobs N6-N11) against the stand-in server,
 * then the channel list rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends AppServerTest {
    public static boolean waitFor(Callable<Boolean> cond) throws Exception {
        return waitFor(Duration.ofMillis(50), 400, cond);
    }

    private void logIn(String accid) {
        LoginHelper.getInstance(context).saveLoginInfo(
                new Gson().fromJson("{\"accid\":\"" + accid + "\",\"nickname\":\"n\",\"account\":\"a\"}", LoginInfo.class));
    }

    private ChannelListManager loadedChannels() throws Exception {
        final ChannelListManager manager = ChannelListManager.getInstance(context);
        manager.refreshOrNotify();
        assertTrue(waitFor(() -> manager.getSubscribedChannels().size() > 0 && manager.getUnsubscribedChannels().size() > 0));
        return manager;
    }

    private static List<String> names(List<TitleInfo> channels) {
        List<String> names = new ArrayList<>();
        for (TitleInfo t : channels) {
            names.add(t.getName());
        }
        return names;
    }

    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    // N6: add, remove and drag a channel on the manage screen; the list is stored (a restart keeps
    // it), and sent to the server on close for a signed-in reader.
    @Test
    public void manageScreenAddsRemovesMovesAndSyncs() throws Exception {
        logIn("chan_user");
        ChannelListManager manager = loadedChannels();
        ActivityController<ChannelManageActivity> screen = Robolectric.buildActivity(ChannelManageActivity.class).setup();
        ChannelManageActivity activity = screen.get();
        GridView subscribed = (GridView) activity.findViewById(R.id.gv_subscribed);
        GridView others = (GridView) activity.findViewById(R.id.gv_unsubscribed);

        TitleInfo added = (TitleInfo) others.getAdapter().getItem(0);
        others.performItemClick(null, 0, 0);
        assertEquals(added.getName(), manager.getSubscribedChannels().get(2).getName());
        assertFalse(names(manager.getUnsubscribedChannels()).contains(added.getName()));

        activity.findViewById(R.id.tv_edit).performClick();
        TitleInfo removed = manager.getSubscribedChannels().get(3);
        subscribed.getAdapter().getView(3, null, subscribed).findViewById(R.id.iv_channel_del).performClick();
        assertFalse(names(manager.getSubscribedChannels()).contains(removed.getName()));

        // A long press lifts a channel; dropped on another cell it takes that place, never before
        // the fixed first channel.
        TitleInfo moved = manager.getSubscribedChannels().get(1);
        drag(subscribed, 1, 4);
        assertEquals(moved.getName(), manager.getSubscribedChannels().get(4).getName());
        TitleInfo toFront = manager.getSubscribedChannels().get(5);
        drag(subscribed, 5, 0);
        assertEquals(toFront.getName(), manager.getSubscribedChannels().get(1).getName());
        final List<String> order = names(manager.getSubscribedChannels());

        screen.pause().stop().destroy();
        final List<String> fromServer = new ArrayList<>();
        assertTrue(waitFor(() -> {
            ChannelSyncManager.getInstance().uploadChannelsForType(context, new BaseSubscriber<String>() {
                @Override
                public void onNext(String raw) {
                    try {
                        List<String> got = names(com.cyralin.eastfirst.business.channel.columns.ChannelUtils.parseChannelsFromJson(raw));
                        fromServer.clear();
                        fromServer.addAll(got);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            for (int i = 0; i < 20 && !order.equals(fromServer); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return order.equals(fromServer);
        }));
        // A restarted app shows the stored order in the news tabs (after the fixed first one, 推荐).
        resetSingletons(ChannelListManager.class, ChannelSyncManager.class, com.cyralin.eastfirst.business.channel.data.source.ChannelRepository.class);
        final android.support.v4.view.ViewPager tabs = (android.support.v4.view.ViewPager) Robolectric.buildActivity(
                com.cyralin.eastfirst.common.view.activity.MainActivity.class).setup().get().findViewById(R.id.newsviewpager);
        assertTrue(waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 1; tabs.getAdapter() != null && i < tabs.getAdapter().getCount(); i++) {
                shown.add(tabs.getAdapter().getPageTitle(i).toString());
            }
            return order.subList(1, order.size()).equals(shown);
        }));
    }

    /** A long press on one cell of the grid, then a move to another cell and the release there. */
    private static void drag(GridView grid, int from, int to) {
        shadowOf(Looper.getMainLooper()).idle();
        View a = grid.getChildAt(from - grid.getFirstVisiblePosition());
        View b = grid.getChildAt(to - grid.getFirstVisiblePosition());
        long t = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getX() + a.getWidth() / 2f, a.getY() + a.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x = b.getX() + b.getWidth() / 2f;
        float y = b.getY() + b.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The channel name a cell shows (its framed or its fixed-channel text), or null. */
    private static String shownName(View cell) {
        TextView framed = (TextView) cell.findViewById(R.id.text_item);
        TextView fixed = (TextView) cell.findViewById(R.id.text_first_item);
        return framed.isShown() ? framed.getText().toString() : fixed.isShown() ? fixed.getText().toString() : null;
    }

    // N6: the manager screen shows its edit text, its close image and the name of every channel
    // (the fixed first one as 推荐, with no delete mark in edit mode; the others' first one framed).
    @Test
    public void manageScreenShowsEveryChannel() throws Exception {
        loadedChannels();
        ChannelManageActivity activity = Robolectric.buildActivity(ChannelManageActivity.class).setup().get();
        assertEquals(activity.getString(R.string.channel_edit), ((TextView) activity.findViewById(R.id.tv_edit)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_close)).getDrawable());
        activity.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.gv_subscribed, R.id.gv_unsubscribed}) {
            GridView grid = (GridView) activity.findViewById(id);
            assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++) {
                assertFalse(android.text.TextUtils.isEmpty(shownName(grid.getChildAt(i))));
            }
        }
        View first = ((GridView) activity.findViewById(R.id.gv_subscribed)).getChildAt(0);
        assertEquals("推荐", shownName(first));
        assertFalse(first.findViewById(R.id.iv_channel_del).isShown());
        assertTrue(((GridView) activity.findViewById(R.id.gv_unsubscribed)).getChildAt(0).findViewById(R.id.text_item).isShown());
    }

    // N7: the accounts tab lists the reader's subscribed accounts from the server; signing out
    // (code 2) turns it to its subscribe page.
    @Test
    public void accountsTabListsSubscribedAccounts() throws Exception {
        logIn("dfh_tab_user");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TitleInfo title = new TitleInfo("dongfanghao", "东方号", "", 1);
        DongFangHaoSubscribeSecondLevelInfo account = new Gson().fromJson(
                "{\"id\":\"dfh001\",\"maintype\":\"推荐\",\"isdy\":0}", DongFangHaoSubscribeSecondLevelInfo.class);
        DongFangHaoSubscribeManager.getInstance().toggleSubscribe(account, host, false, null, new android.widget.ArrayAdapter<String>(host, 0));
        assertTrue(waitFor(() -> !account.isSubscribingOrCanceling()));

        final DongFangHaoFragment tab = new DongFangHaoFragment(host, title);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.refreshOnResume();
        final XListView list = (XListView) tab.getView().findViewById(R.id.listView);
        assertTrue(waitFor(() -> rows(list).getCount() > 0));
        assertEquals("dfh001", ((DongFangHaoOffitialAccountBO) rows(list).getItem(0)).getId());
        LoginHelper.getInstance(context).logout();
        assertEquals(0, rows(list).getCount());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.no_data_view).getVisibility());
    }

    // N6 with a sign-in (code 0): channels added and ordered before a first sign-in stay (the server
    // holds no list for the account, so the reader's is uploaded and kept under the account); after
    // a restart and a visit to the channel manager they still show, and a new device signing in to
    // that account gets them.
    @Test
    public void firstSignInKeepsChannelsAndAnotherDeviceGetsThem() throws Exception {
        newDevice();
        final ViewPager pager = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.newsviewpager);
        loadedChannels();
        ActivityController<ChannelManageActivity> screen = Robolectric.buildActivity(ChannelManageActivity.class).setup();
        ((GridView) screen.get().findViewById(R.id.gv_unsubscribed)).performItemClick(null, 0, 0);
        ((GridView) screen.get().findViewById(R.id.gv_unsubscribed)).performItemClick(null, 0, 0);
        drag((GridView) screen.get().findViewById(R.id.gv_subscribed), 3, 1);
        screen.pause().stop().destroy();
        List<String> channels = names(ChannelListManager.getInstance(context).getSubscribedChannels());
        final List<String> order = channels.subList(1, channels.size());
        assertTrue(waitFor(() -> order.equals(afterFirst(pager))));

        signIn(3, QQLoginActivity.class);
        assertFalse(waitFor(Duration.ofMillis(50), 20, () -> !order.equals(afterFirst(pager))));

        // The app starts again, still signed in.
        NotifyCenter.getInstance().deleteObservers();
        resetSingletons(LoginHelper.class, ChannelListManager.class, ChannelSyncManager.class,
                com.cyralin.eastfirst.business.channel.data.source.ChannelRepository.class);
        final ViewPager restarted = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.newsviewpager);
        assertTrue(waitFor(() -> order.equals(afterFirst(restarted))));
        Robolectric.buildActivity(ChannelManageActivity.class).setup().pause().stop().destroy();

        newDevice();
        final ViewPager other = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.newsviewpager);
        loadedChannels();
        assertTrue(waitFor(() -> tabs(other).contains("科技") && !order.equals(afterFirst(other))));
        signIn(3, QQLoginActivity.class);
        assertTrue(waitFor(() -> order.equals(afterFirst(other))));
    }

    /** A new install: no files, nothing of an earlier run listening, and the account's and channels' singletons start over. */
    private void newDevice() throws Exception {
        NotifyCenter.getInstance().deleteObservers();
        java.nio.file.Files.walk(context.getFilesDir().toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        resetSingletons(LoginHelper.class, ChannelListManager.class, ChannelSyncManager.class,
                com.cyralin.eastfirst.business.channel.data.source.ChannelRepository.class);
    }

    /** The news tabs after the fixed first one (推荐). */
    private static List<String> afterFirst(ViewPager pager) {
        List<String> titles = tabs(pager);
        return titles.isEmpty() ? titles : titles.subList(1, titles.size());
    }

    private static List<String> tabs(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    // N8: the picks screen lists categories and their accounts; subscribing needs a signed-in reader,
    // and the sign-in (code 0) carries out the subscribe that asked for it.
    @Test
    public void picksListAccountsAndSubscribe() throws Exception {
        DongFangHaoJingXuanActivity picks = Robolectric.buildActivity(DongFangHaoJingXuanActivity.class).setup().get();
        final ListView menu = (ListView) picks.findViewById(R.id.listview_menu);
        final XListView content = (XListView) picks.findViewById(R.id.listview_content);
        assertTrue(waitFor(() -> menu.getAdapter().getCount() > 0 && rows(content).getCount() > 0));
        rows(content).getView(0, null, content).findViewById(R.id.tv_subscribe).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(picks).getNextStartedActivity().getComponent().getClassName());

        logIn("picks_user");
        assertTrue(waitFor(() -> ((DongFangHaoSubscribeSecondLevelInfo) rows(content).getItem(0)).getIsdy() == 1));
    }

    // N8/N9: the picks and account search screens show their title bar at its height and their lists under it.
    @Test
    public void picksAndSearchShowListsUnderTitleBar() throws Exception {
        for (Class<? extends android.app.Activity> screen : Arrays.asList(DongFangHaoJingXuanActivity.class, DongFangHaoSearchActivity.class)) {
            android.app.Activity shown = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(context.getResources().getDimensionPixelSize(R.dimen.title_bar_height),
                    find(shown.getWindow().getDecorView(), v -> v instanceof com.cyralin.eastfirst.common.view.widget.TitleBar).getHeight());
            assertTrue(shown.findViewById(R.id.listview_content).getHeight() > 0);
        }
    }

    // N9: account search by name: on one screen each keyword shows its own accounts; an empty query only
    // asks for a word; for a signed-in reader, a row's tap subscribes, the row and the server keep it
    // (the same search again shows it), and the next tap cancels.
    @Test
    public void accountSearchByNameAndEmptyQuery() throws Exception {
        signIn(5, SinaLoginActivity.class);
        DongFangHaoSearchActivity search = Robolectric.buildActivity(DongFangHaoSearchActivity.class).setup().get();
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(search.getString(R.string.please_print_keyword), ShadowToast.getTextOfLatestToast());

        assertTrue(searchShows(search, "漫", "古镇漫游", "城市漫步"));
        assertTrue(searchShows(search, "记", "城市记忆", "烘焙日记"));
        assertTrue(searchShows(search, "观察", "一周观察", "芯片观察"));
        final XListView results = (XListView) search.findViewById(R.id.listview_content);
        for (int state : new int[]{R.string.dongfanghao_subscribed, R.string.dongfanghao_subscribe}) {
            find(results, v -> v.getId() == R.id.tv_subscribe).performClick();
            assertTrue(waitFor(() -> search.getString(state).equals(firstRowState(results))));
            assertTrue(searchShows(search, "观察", "一周观察", "芯片观察"));
            assertEquals(search.getString(state), firstRowState(results));
        }
    }

    /** What the first shown row's subscribe toggle reads. */
    private static String firstRowState(XListView results) {
        return ((TextView) find(results, v -> v.getId() == R.id.tv_subscribe)).getText().toString();
    }

    /** Types word in the account search and taps search; whether the list then shows rows of just these names. */
    private static boolean searchShows(DongFangHaoSearchActivity search, String word, String... names) throws Exception {
        ((EditText) search.findViewById(R.id.edit_search)).setText(word);
        search.findViewById(R.id.btn_search).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog(); // shown until this search's answer has come
        final XListView list = (XListView) search.findViewById(R.id.listview_content);
        return waitFor(() -> {
            if (progress.isShowing()) {
                return false;
            }
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                View name = list.getChildAt(i).findViewById(R.id.tv_name);
                if (name != null && name.isShown()) {
                    shown.add(((TextView) name).getText().toString());
                }
            }
            return Arrays.asList(names).equals(shown);
        });
    }

    // N10: interest tags come from the server; a chosen tag is uploaded.
    @Test
    public void interestTagsLoadAndUpload() throws Exception {
        final List<List<InterestBasicTagInfo>> shown = new ArrayList<>();
        final boolean[] uploaded = new boolean[1];
        InterestPresenter presenter = new InterestPresenter(new InterestTagContract.View() {
            public void showTags(List<List<InterestBasicTagInfo>> tags) {
                shown.addAll(tags);
            }

            public void showProgress() {
            }

            public void hideProgress() {
                uploaded[0] = true;
            }

            public void showError() {
            }
        });
        presenter.loadInterestTags();
        assertTrue(waitFor(() -> !shown.isEmpty()));
        assertEquals("科技", shown.get(0).get(0).getName());
        presenter.uploadInterest(shown.get(0).get(0).getId(), "1");
        assertTrue(waitFor(() -> uploaded[0]));
    }

    // N11: at the app's start (run again here as in a new process), the first location comes from
    // the server (after a key is fetched); its province becomes the city the channels are loaded for.
    @Test
    public void locationFromServerSetsCity() throws Exception {
        resetSingletons(LocationManager.class);
        org.robolectric.RuntimeEnvironment.getApplication().onCreate();
        assertTrue(waitFor(() -> "广东".equals(PreferenceUtils.getString(context, "gps_city_cache_key", null))));
        assertEquals("广东", com.cyralin.eastfirst.AppState.imei);
        assertEquals("广州", com.cyralin.eastfirst.AppState.city);
    }

    // N11 in a regional build (area_province_name names a province; here the context's resources give it,
    // and the server serves that province): the located city's channel takes slot 2 of the subscribed list.
    @Test
    public void locationPutsCityChannelInRegionalBuild() throws Exception {
        Resources res = context.getResources();
        final Resources regional = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.area_province_name ? "广东" : super.getString(id);
            }
        };
        AppContextHolder.init(new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return regional;
            }
        });
        System.setProperty("eastnews.region", "广东");
        resetSingletons(ChannelListManager.class, ChannelLocationManager.class, LocationManager.class);
        try {
            LocationManager.getInstance(context).start();
            final List<TitleInfo> subscribed = ChannelListManager.getInstance(context).getSubscribedChannels();
            assertTrue(waitFor(() -> subscribed.size() > 2 && "广州".equals(subscribed.get(2).getName())));
            assertEquals("广州", PreferenceUtils.getString(context, "gps_city_cache_key", null));
            assertEquals(1, subscribed.get(2).getIsgps());
        } finally {
            System.clearProperty("eastnews.region");
            resetSingletons(ChannelListManager.class, ChannelLocationManager.class, LocationManager.class);
        }
    }

    // Rule: a new channel goes to slot 2, a negative slot appends without a badge, a slot past the
    // end appends.
    @Test
    public void addChannelSlots() throws Exception {
        ChannelListManager manager = loadedChannels();
        List<TitleInfo> subscribed = manager.getSubscribedChannels();
        TitleInfo a = new TitleInfo("rule_a", "规则甲", "", 0);
        manager.addChannel(a);
        assertEquals("rule_a", subscribed.get(2).getType());
        assertTrue(a.isShowbadge());
        TitleInfo b = new TitleInfo("rule_b", "规则乙", "", 0);
        manager.addChannelAt(b, -1);
        assertEquals(b, subscribed.get(subscribed.size() - 1));
        assertFalse(b.isShowbadge());
        TitleInfo c = new TitleInfo("rule_c", "规则丙", "", 0);
        manager.addChannelAt(c, subscribed.size() + 5);
        assertEquals(c, subscribed.get(subscribed.size() - 1));
        assertEquals(1, c.getColumntype());
    }

    // Rule: a removed channel of column type 0 goes to the front of the other channels; other
    // column types are dropped.
    @Test
    public void removedChannelReturnsToOthersOnlyForColumnTypeZero() throws Exception {
        ChannelListManager manager = loadedChannels();
        TitleInfo plain = manager.getSubscribedChannels().get(1);
        manager.removeChannel(plain);
        assertEquals(plain, manager.getUnsubscribedChannels().get(0));
        TitleInfo keyword = new TitleInfo("rule_kw", "关键词", "", 0);
        manager.addChannelAt(keyword, 2);
        manager.removeChannel(keyword);
        assertFalse(names(manager.getUnsubscribedChannels()).contains("关键词"));
        assertFalse(names(manager.getSubscribedChannels()).contains("关键词"));
    }

    // Rule: the account channel is put at slot 5 for a signed-out reader, once per install.
    @Test
    public void accountChannelInsertedOnce() {
        TitleInfo dfh = new TitleInfo("dongfanghao", "东方号", "", 0);
        List<TitleInfo> defaults = new ArrayList<>(Arrays.asList(dfh));
        List<TitleInfo> subscribed = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            subscribed.add(new TitleInfo("c" + i, "频道" + i, "", 1));
        }
        assertTrue(DongfanghaoChannelManager.getInstance().insertDongfanghaoChannel(subscribed, defaults));
        assertEquals("dongfanghao", subscribed.get(4).getType());
        subscribed.remove(4);
        assertFalse(DongfanghaoChannelManager.getInstance().insertDongfanghaoChannel(subscribed, defaults));
    }

    // Rule: removing by name keeps the other channels in order.
    @Test
    public void removeChannelByNameKeepsTheRest() throws Exception {
        ChannelListManager manager = loadedChannels();
        List<String> before = names(manager.getSubscribedChannels());
        String gone = before.get(1);
        manager.removeChannelByType(gone);
        List<String> expected = new ArrayList<>(before);
        expected.remove(gone);
        assertEquals(expected, names(manager.getSubscribedChannels()));
    }
}
