package com.cyralin.eastfirst.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.ad.AdTopNewsManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelLocationManager;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ReadingHistoryStore;
import com.cyralin.eastfirst.business.newstopic.NewsTopicActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.view.activity.CityListActivity;
import com.cyralin.eastfirst.common.view.activity.HistoryReadActivity;
import com.cyralin.eastfirst.common.view.activity.IntegralActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.common.view.activity.SettingActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastnews.R;
import com.google.gson.Gson;
import com.oa.eastfirst.activity.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.function.Predicate;

import stubserver.StubServers;
import testsupport.AppServerTest;

/**
 * Screens that first-commit code starts and whose adapter shows a list (S11), or that show what their
 * openers hand them (topic, personal centre, points pages). The return from the background (S4) is
 * checked with the retreat ad in AdTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest extends AppServerTest {

    private static ListView list(View view) {
        return (ListView) find(view, v -> v instanceof ListView);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    // S11: the reading history lists the articles the detail pages recorded, newest first.
    @Test
    public void historyShowsReadArticlesNewestFirst() {
        ReadingHistoryStore store = new ReadingHistoryStore();
        store.saveReadingPosition(context, "https://news.example/a.html", "a", "web", 0);
        store.saveReadingPosition(context, "https://news.example/b.html", "b", "web", 120);
        Activity screen = Robolectric.buildActivity(HistoryReadActivity.class).setup().get();
        ListView list = list(screen.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("b", text(list, 0, R.id.tv_topic));
    }

    // S11/N11: the city list shows the cities that have a city channel; a chosen city becomes the
    // city the channels are loaded for.
    @Test
    public void cityListShowsCityChannelsAndChoiceIsKept() {
        HashMap<String, TitleInfo> areas = new HashMap<>();
        areas.put("广州", new TitleInfo("city_广州", "广州", "", 0));
        ChannelLocationManager.getInstance().cacheAreaColumns(context, areas);
        Activity screen = Robolectric.buildActivity(CityListActivity.class).setup().get();
        ListView list = list(screen.getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("广州", text(list, 0, R.id.tv_city_name));
        shadowOf(list).performItemClick(0);
        assertEquals("广州", PreferenceUtils.getString(context, "gps_city_cache_key", null));
        assertTrue(screen.isFinishing());
    }

    // S11: the message centre shows the server's replies to the signed-in user's comments.
    @Test
    public void messageCentreShowsRepliesToUsersComments() throws Exception {
        NewsApiService api = ApiServiceFactory.create(NewsApiService.class);
        String url = "https://" + StubServers.address() + "/page/toutiao005.html";
        String rowkey = api.getReviewT(ApiUrls.commentToUrl, new JSONObject().put("url", url).put("accid", "owner1")
                .put("username", "owner1").put("content", "我的评论").toString()).execute().body().getComment().getRowkey();
        api.getReviewU(ApiUrls.commentReplyUrl, new JSONObject().put("url", url).put("accid", "fan1")
                .put("username", "fan1").put("rowkey", rowkey).put("content", "回复你").toString()).execute();
        LoginHelper.getInstance(context).saveLoginInfo(new Gson().fromJson(
                "{\"accid\":\"owner1\",\"nickname\":\"owner1\",\"account\":\"a\"}", LoginInfo.class));
        Activity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = list(screen.getWindow().getDecorView());
        final int reply = list.getHeaderViewsCount();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == reply + 1));
        assertEquals("我的评论", text(list, reply, R.id.tv_comment));
        assertEquals("回复你", text(list, reply, R.id.tv_comment_reply));
        assertEquals("fan1", text(list, reply, R.id.tv_nickname));
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** Waits for the home feed's first row whose item matches, taps it and gives its item. */
    private static NewsEntity tapHomeRow(MainActivity main, Predicate<NewsEntity> match) throws Exception {
        XListView list = homeFeed(main, match);
        int at = row(list, match);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        tap(rows.getView(at, null, list));
        return (NewsEntity) rows.getItem(at);
    }

    /** Opens the started web screen and checks that it shows the title and has loaded the url. */
    private static void assertWebPage(Class<? extends Activity> screen, String title, String url) {
        View root = Robolectric.buildActivity(screen, started(screen)).setup().get().getWindow().getDecorView();
        assertNotNull(find(root, v -> v instanceof TextView && title.equals(((TextView) v).getText().toString())));
        assertEquals(url, shadowOf((WebView) find(root, v -> v instanceof WebView)).getLastLoadedUrl());
    }

    // Topic page: an opened topic notification (push_type 1) goes through the splash and the main
    // screen to the topic's page; a topic row of the home feed opens its page too; each under its name.
    @Test
    public void topicPushAndTopicRowOpenTopicPage() throws Exception {
        String url = "https://" + StubServers.address() + "/page/toutiao007.html";
        context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"push_type\":1,\"url\":\"" + url + "\",\"v_topic\":\"春运专列开通\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, started(WelcomeActivity.class)).setup().get();
        tap(splash.findViewById(R.id.tv_pass));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        assertWebPage(NewsTopicActivity.class, "春运专列开通", url);

        NewsEntity topic = tapHomeRow(main, n -> n.getIssptopic() == 1);
        assertWebPage(NewsTopicActivity.class, topic.getTopic(), topic.getUrl());
    }

    // Personal centre: tapping the signed-in reader's picture on the mine page shows their nickname
    // and picture.
    @Test
    public void mineHeaderShowsReadersCentre() throws Exception {
        final LoginInfo reader = signIn(3, QQLoginActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        tap(main.findViewById(R.id.iv_usr_image));
        final Activity centre = Robolectric.buildActivity(PersonageCentreActivity.class, started(PersonageCentreActivity.class)).setup().get();
        assertEquals(reader.getNickname(), ((TextView) centre.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(waitFor(() -> ((ImageView) centre.findViewById(R.id.iv_head)).getDrawable() != null));
    }

    // Points page: with list ads on, tapping the home feed's 兑兑看 ad row opens the points screen on
    // the ad's page.
    @Test
    public void duiduikanAdRowOpensPointsPage() throws Exception {
        resetSingletons(AdTopNewsManager.class);
        PreferenceUtils.putBoolean(context, "profit_ori_xxl", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsEntity ad = tapHomeRow(main, n -> "兑兑看".equals(n.getSource()));
        assertWebPage(IntegralActivity.class, "积分商城", ad.getUrl());
    }

    /** 设置, opened from main's mine tab; main is paused under it. */
    private static Activity settings(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.rb_bottom_mine).performClick();
        main.get().findViewById(R.id.layout_setting).performClick();
        main.pause();
        return Robolectric.buildActivity(SettingActivity.class, next(main.get(), SettingActivity.class)).setup().get();
    }

    // A titled screen's 返回 (its title bar's word where a bare square showed) closes the screen.
    @Test
    public void titleBarBackClosesScreen() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapAt(find(settings.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && "返回".equals(((TextView) v).getText().toString())));
        assertTrue(settings.isFinishing());
    }

    /** The row of the settings screen that shows name, or null. */
    private static View settingRow(Activity settings, String name) {
        View label = find(settings.getWindow().getDecorView(), v -> v instanceof TextView && name.equals(((TextView) v).getText().toString()));
        return label == null ? null : (View) label.getParent();
    }

    /** The shown title of the feed row with this topic, or null. */
    private static TextView title(XListView feed, String topic) {
        return (TextView) find(feed, v -> v instanceof TextView && v.isShown() && topic.equals(((TextView) v).getText().toString()));
    }

    // S12: 设置's rows act on the open main screen: 夜间模式 darkens the bottom bar at once and again
    // turns it back to day, a larger 字体大小 enlarges the home feed's titles, 清除缓存 empties the feed,
    // which loads again. Signed out, there is no 退出登录.
    @Test
    public void settingsRowsThemeSizeAndClearTheFeed() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        XListView feed = homeFeed(main.get(), n -> true);
        ListAdapter rows = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
        String topic = ((NewsEntity) rows.getItem(0)).getTopic();
        float size = title(feed, topic).getTextSize();
        Activity settings = settings(main);
        assertNull(settingRow(settings, "退出登录"));
        View bar = main.get().findViewById(R.id.rg_content_bottom);
        settingRow(settings, "夜间模式").performClick();
        assertEquals(context.getResources().getColor(R.color.bg_radiogroup_night), ((ColorDrawable) bar.getBackground()).getColor());
        settingRow(settings, "夜间模式").performClick();
        assertEquals(context.getResources().getColor(R.color.bg_radiogroup), ((ColorDrawable) bar.getBackground()).getColor());
        settingRow(settings, "字体大小").performClick();
        settingRow(settings, "清除缓存").performClick();
        assertEquals(0, rows.getCount());
        main.resume();
        main.get().findViewById(R.id.ll_news_bottom).performClick();
        assertTrue(waitFor(() -> title(feed, topic) != null && title(feed, topic).getTextSize() > size));
    }

    /** The title of the news with this topic in the 头条 feed, scrolled into view once the news page shows. */
    private static TextView scrolledTitle(MainActivity main, String topic) throws Exception {
        assertTrue(waitFor(() -> main.findViewById(R.id.newsviewpager) != null));
        ((ViewPager) main.findViewById(R.id.newsviewpager)).setCurrentItem(0, false);
        XListView feed = homeFeed(main, n -> topic.equals(n.getTopic()));
        feed.setSelection(row(feed, n -> topic.equals(n.getTopic())) + feed.getHeaderViewsCount());
        assertTrue(waitFor(() -> title(feed, topic) != null));
        return title(feed, topic);
    }

    // S12: the one-image rows' titles follow 字体大小 as the three-image rows' do: 大 larger, 小 smaller than 中.
    @Test
    public void textSizeReachesOneImageRows() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListAdapter rows = ((HeaderViewListAdapter) homeFeed(main.get(), n -> true).getAdapter()).getWrappedAdapter();
        int row = 0;
        while (rows.getItemViewType(row) != 1) {
            row++;
        }
        String topic = ((NewsEntity) rows.getItem(row)).getTopic();
        float middle = scrolledTitle(main.get(), topic).getTextSize();
        for (int clicks : new int[] {1, 2}) {
            Activity settings = settings(main);
            for (int i = 0; i < clicks; i++) {
                settingRow(settings, "字体大小").performClick();
            }
            main.resume();
            main.get().findViewById(R.id.ll_news_bottom).performClick();
            assertEquals(clicks == 1 ? 1 : -1, Math.signum(scrolledTitle(main.get(), topic).getTextSize() - middle), 0);
        }
    }

    // S12: after 夜间模式 the channel bar's other tabs and the search tab's hot words take the night text colour
    // (#DDDDDD on #8A3030 and #212121), and a restart keeps the night channel bar; the test turns day back on.
    @Test
    public void nightTabsAndHotWordsTakeNightText() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        homeFeed(main.get(), n -> true);
        settingRow(settings(main), "夜间模式").performClick();
        main.resume();
        int night = context.getResources().getColor(R.color.tab_title_night);
        View root = main.get().getWindow().getDecorView();
        Predicate<String> nightText = word -> find(root, v -> v instanceof TextView && v.isShown()
                && word.equals(((TextView) v).getText().toString()) && ((TextView) v).getCurrentTextColor() == night) != null;
        main.get().findViewById(R.id.ll_news_bottom).performClick();
        assertTrue(waitFor(() -> nightText.test("社会")));
        main.get().findViewById(R.id.rb_bottom_search).performClick();
        assertTrue(waitFor(() -> nightText.test("春运")));
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(context.getResources().getColor(R.color.main_red_night), ((ColorDrawable) restarted.findViewById(R.id.rl_news_tab).getBackground()).getColor());
        restarted.finish();
        settingRow(settings(main), "夜间模式").performClick();
    }

    // S12: signed in, 退出登录 signs out and closes 设置; the mine tab shows the signed-out page, and the
    // 东方号 tab its hint (it is not hidden by the list redraw on the tab's first resume).
    @Test
    public void signOutRowShowsSignedOutMineAndAccountsHint() throws Exception {
        LoginInfo reader = signIn(3, QQLoginActivity.class);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.newsviewpager);
        Activity settings = settings(main);
        settingRow(settings, "退出登录").performClick();
        assertTrue(settings.isFinishing());
        main.resume();
        View root = main.get().getWindow().getDecorView();
        assertNull(find(root, v -> v instanceof TextView && v.isShown() && reader.getNickname().equals(((TextView) v).getText().toString())));
        assertEquals(context.getString(R.string.drawer_right_tip_no_login), ((TextView) main.get().findViewById(R.id.rb_bottom_mine)).getText().toString());
        main.get().findViewById(R.id.ll_news_bottom).performClick();
        String hint = context.getString(R.string.dfh_no_subscribe_text);
        // the channel list the sign-out reloads may come after the tap: the 东方号 tab is chosen once it is there
        assertTrue(waitFor(() -> {
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                if ("东方号".equals(pager.getAdapter().getPageTitle(i).toString()) && pager.getCurrentItem() != i) {
                    pager.setCurrentItem(i, false);
                }
            }
            return find(root, v -> v instanceof TextView && v.isShown() && hint.equals(((TextView) v).getText().toString())) != null;
        }));
    }
}
