/*
 * Robolectric tests that open the app's article, author, gallery and reward screens against the
 * HTTPS server at PAGE's address and check what they show after the server answers. Each test
 * builds its screen from an intent made by news and open, or reaches it by tapping through the
 * main screen, then waits on asynchronous loads with waitFor from AppServerTest. The row helpers
 * (rows, ownRows, row, comment) and view helpers (withText, showsText, shownList, ad) locate shown
 * content, while tap, dragUp and pull stand in for a finger. Sign-in state comes either from
 * logIn, which saves a LoginInfo directly, or from the base class's signIn through a sign-in
 * screen. setUp makes sure a user key exists before any test body runs.
 */
package com.cyralin.eastfirst.business.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.view.fragement.DongFangHaoFragment;
import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.eastlive.view.activity.LiveLoadingActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoriteActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsDetailAdapter;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ReadingHistoryStore;
import com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl.NewsDetailCommentLoader;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.newsdetail.view.widget.CustomShareView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailHotNewsView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailRelatedView;
import com.cyralin.eastfirst.business.reward.view.reader.RewardReadersPopup;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.common.view.activity.HistoryReadActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.NewsDetailEastMarkHeaderView;
import com.cyralin.eastfirst.common.view.widget.dialog.PushDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastnews.R;
import com.google.gson.Gson;
import com.oa.eastfirst.activity.WelcomeActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.AppServerTest;

/**
 * Article, author and gallery pages and rewards (jobs D1-D6) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppServerTest {
    private static final String PAGE = "https://127.0.0.1:18443/page/";

    @Before
    public void setUp() throws Exception {
        // Runs first so the base class's setup, including the context the tests use, is in place
        // before the key request below.
        super.setUp();
        // Asks UserManager to refresh its key, then blocks until getKey returns non-null, so every
        // test starts with a key for its requests; a key that never comes fails setUp.
        UserManager.getInstance().refreshKey(null);
        assertTrue(waitFor(() -> UserManager.getInstance().getKey() != null));
    }

    /**
     * Signs a reader in without any sign-in screen by saving a LoginInfo parsed from hand-built
     * JSON; accid and nickname both take the given id and account is "a". For logIn("reader2") the
     * saved accid is "reader2", which postedCommentAppearsInList later expects as the comment's
     * userid. The id is pasted into the JSON as is, so it must contain no quote or backslash.
     */
    private void logIn(String accid) {
        LoginHelper.getInstance(context).saveLoginInfo(new Gson().fromJson(
                "{\"accid\":\"" + accid + "\",\"nickname\":\"" + accid + "\",\"account\":\"a\"}", LoginInfo.class));
    }

    private static TopNewsInfo news(String key, String type, int preload) {
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(PAGE + key + ".html");
        info.setType(type);
        info.setTopic(key);
        info.setPreload(preload);
        return info;
    }

    private static Intent open(Context context, Class<? extends Activity> screen, TopNewsInfo info) {
        // The extras the detail screens take: the whole info under "topNewsInfo", its type
        // repeated under "type", and fixed "index" "0" and "from" "test".
        return new Intent(context, screen).putExtra("topNewsInfo", info).putExtra("type", info.getType())
                .putExtra("index", "0").putExtra("from", "test");
    }

    /** Every row object of a list (header and footer rows included). */
    private static List<Object> rows(ListView list) {
        // Collects adapter items, not views, so header rows such as the hot-comment title string
        // and widgets such as NewsDetailRelatedView appear as objects and tests can compare their
        // positions with indexOf.
        List<Object> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The adapter check makes a list that has no adapter yet give an empty result, so a
        // waitFor condition built on it stays false instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    /**
     * Exact match on the comment text; null when no such comment row exists yet, which is what the
     * waitFor conditions test for.
     */
    private static CommentInfo comment(ListView list, String content) {
        for (Object row : rows(list)) {
            if (row instanceof CommentInfo && content.equals(((CommentInfo) row).getContent())) {
                return (CommentInfo) row;
            }
        }
        return null;
    }

    /**
     * Matches by isInstance, so subclasses of type count too; the first matching row wins and null
     * means none is in the list yet.
     */
    private static <T> T row(ListView list, Class<T> type) {
        for (Object row : rows(list)) {
            if (type.isInstance(row)) {
                return type.cast(row);
            }
        }
        return null;
    }

    /**
     * True only when a TextView under view shows exactly this text; a text that merely contains it
     * does not count.
     */
    private static boolean showsText(View view, String text) {
        return withText(view, text) != null;
    }

    /** The view under view that shows text, or null. */
    private static View withText(View view, String text) {
        // Compares the full getText().toString(), so spacing or extra characters make the match
        // fail.
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** A list's own rows (its header and footer rows left out). */
    private static ListAdapter ownRows(ListView list) {
        ListAdapter rows = list.getAdapter();
        // Unwrapping the header adapter makes index 0 the list's first own row; for example
        // ownRows(feed).getItem(0) is the first news item rather than a refresh header. Any other
        // adapter, or null, is returned unchanged.
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    /** The first list under view that shows rows, or null. */
    private static ListView shownList(View view) {
        // The adapter null test must come first because ownRows would return null and getCount
        // would then throw.
        return (ListView) find(view, v -> v instanceof ListView && ((ListView) v).getAdapter() != null && ownRows((ListView) v).getCount() > 0);
    }

    /** The news tab's feed of the channel of this type, once it shows news. */
    private static ListView feed(MainActivity main, String type) throws Exception {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.newsviewpager);
        // The pager gets its channel pages asynchronously; until then it has no page to select.
        assertTrue(waitFor(() -> pager.getAdapter().getCount() > 0));
        List<TitleInfo> channels = ChannelListManager.getInstance(main).getSubscribedChannels();
        int page = 0;
        // Assumes the pager's pages follow getSubscribedChannels in order. The loop has no bound,
        // so a type that is not subscribed ends in an IndexOutOfBoundsException from channels.get.
        while (!type.equals(channels.get(page).getType())) {
            page++;
        }
        pager.setCurrentItem(page);
        // Takes the fragment of the chosen page from the pager's adapter; its view is searched
        // below for a list with rows.
        final Fragment fragment = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        final ListView[] list = new ListView[1];
        // The one-element array carries the found list out of the lambda, which can only capture
        // final variables. This call passes an explicit 50 ms duration and a count of 400 to
        // waitFor because the feed's first page may take a while.
        assertTrue(waitFor(Duration.ofMillis(50), 400, () -> (list[0] = shownList(fragment.getView())) != null));
        return list[0];
    }

    /** A user's tap: at least half a second after the last one (ClickFilter drops faster ones). */
    private static void tap(View view) throws InterruptedException {
        // A real sleep, so every tap costs 0.6 s of test time; 600 stays above the half second the
        // doc comment names.
        Thread.sleep(600);
        view.performClick();
    }

    /** Taps row i of a feed and opens the article screen it starts. */
    private static NewsDetailHardwareActivity tapArticle(MainActivity main, ListView feed, int i) throws Exception {
        // Builds a fresh row view for item i with getView and clicks it, relying on the row's own
        // click listener; next then returns the intent main started, from which the article screen
        // is built and set up.
        tap(ownRows(feed).getView(i, null, feed));
        return Robolectric.buildActivity(NewsDetailHardwareActivity.class, next(main, NewsDetailHardwareActivity.class)).setup().get();
    }

    /** A finger drags the list up and lifts it slowly (no fling). */
    private static void dragUp(View list) {
        // Every event shares downTime t so the list sees one gesture; x and y start at the list's
        // centre.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Two moves 100 and 200 px up within 200 ms, then the finger lifts 1.8 s after the last
        // move at the same spot, so the measured speed is about zero and the list does not fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
        // Runs whatever the list posted to the main looper during the drag before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // D1: an article opens in the native list: its page in the web view, the channel's hot news,
    // and the hot comments (a liked comment) with the new ones.
    @Test
    public void articleShowsPageHotNewsAndHotComments() throws Exception {
        logIn("reader1");
        // Arrays hold the results set by Callback.onLoaded, since the lambdas passed to waitFor
        // can only read final variables.
        final ReviewInfo[] posted = new ReviewInfo[1];
        // Posts and likes through the loader before the screen opens, so the server already has a
        // liked comment when the article asks for its comments.
        final NewsDetailCommentLoader loader = new NewsDetailCommentLoader(context, PAGE + "toutiao003.html", null);
        loader.post("第一条评论", new Callback(posted));
        assertTrue(waitFor(() -> posted[0] != null));
        final ReviewInfo[] liked = new ReviewInfo[1];
        // The like targets the comment the post returned, so it cannot run before posted[0] is
        // set.
        loader.ding(posted[0].getComment(), new Callback(liked));
        assertTrue(waitFor(() -> liked[0] != null));

        TopNewsInfo info = news("toutiao003", "toutiao", 1);
        NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(context, NewsDetailHardwareActivity.class, info)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        final String hotHeader = activity.getString(R.string.hotComment);
        // The hot-comment header appears as a plain string row, so contains on the row objects
        // finds it; both it and the posted comment must be present.
        assertTrue(waitFor(() -> rows(list).contains(hotHeader) && comment(list, "第一条评论") != null));

        // The page's WebView is the first child of the NewsDetailRelatedView row; the shadow
        // records the last URL loaded into it.
        WebView page = (WebView) row(list, NewsDetailRelatedView.class).getChildAt(0);
        assertEquals(info.getUrl(), shadowOf(page).getLastLoadedUrl());
        final NewsDetailHotNewsView hot = row(list, NewsDetailHotNewsView.class);
        // The hot news arrive separately from the page, so their inner list is waited on until it
        // has children.
        assertTrue(waitFor(() -> ((ViewGroup) hot.findViewById(R.id.topNewslistView)).getChildCount() > 0));
    }

    // D1: a web page's link with an empty preload opens the article.
    @Test
    public void webLinkWithEmptyPreloadOpensArticle() throws Exception {
        final String url = PAGE + "toutiao003.html";
        // This intent carries "url", "preload" and "position" strings instead of a TopNewsInfo;
        // the preload extra is the empty string under test.
        Intent intent = new Intent(context, NewsDetailHardwareActivity.class).putExtra("url", url)
                .putExtra("preload", "").putExtra("position", "0");
        final NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup().get();
        // Succeeds once any WebView in the window has loaded exactly the given URL.
        assertTrue(waitFor(() -> find(activity.getWindow().getDecorView(), v -> v instanceof WebView
                && url.equals(shadowOf((WebView) v).getLastLoadedUrl())) != null));
    }

    // D1: a feed tap opens the article with its hot news and comments; 收藏 in its share grid saves
    // it to the favourites that mine -> 收藏 lists.
    @Test
    public void feedTapShowsNativeArticleAndFavouriteIsListed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed is loaded before logIn, and its first item supplies the article URL that the
        // comment is posted against.
        ListView feed = feed(main, "toutiao");
        logIn("reader3");
        NewsEntity item = (NewsEntity) ownRows(feed).getItem(0);
        final ReviewInfo[] posted = new ReviewInfo[1];
        // The comment is sent to the item's own URL, so the article opened from the same row must
        // list it once loaded.
        new NewsDetailCommentLoader(context, item.getUrl(), null).post("读后感", new Callback(posted));
        assertTrue(waitFor(() -> posted[0] != null));

        NewsDetailHardwareActivity article = tapArticle(main, feed, 0);
        final ListView list = (ListView) article.findViewById(R.id.listView);
        final NewsDetailHotNewsView hot = row(list, NewsDetailHotNewsView.class);
        assertTrue(waitFor(() -> comment(list, "读后感") != null
                && ((ViewGroup) hot.findViewById(R.id.topNewslistView)).getChildCount() > 0));

        // 分享 is found by its text inside the title bar and opens a dialog; the grid is read from
        // ShadowDialog's latest dialog.
        tap(withText(article.findViewById(R.id.layout_title_bar), article.getString(R.string.comment_share)));
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are built fresh with getView and clicked directly; every cell whose id is
            // ll_collection gets a click.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.getId() == R.id.ll_collection) {
                cell.performClick();
            }
        }
        main.findViewById(R.id.rb_bottom_mine).performClick();
        main.findViewById(R.id.rl_favorite).performClick();
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, next(main, FavoriteActivity.class)).setup().get();
        ListView saved = shownList(favorites.getWindow().getDecorView());
        // The favourites row view is cast to TextView, so this expects the first saved entry's
        // view to be a TextView showing the topic.
        assertEquals(item.getTopic(), ((TextView) saved.getAdapter().getView(0, null, saved)).getText().toString());
    }

    // D1: the title bar's 分享 offers 微博; a tap on it without Weibo on the phone says the share failed, with
    // Weibo it sends the article to Weibo.
    @Test
    public void shareDialogWeiboCellSendsToWeibo() throws Exception {
        logIn("reader5");
        TopNewsInfo info = news("toutiao006", "toutiao", 1);
        NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(context, NewsDetailHardwareActivity.class, info)).setup().get();
        View share = withText(activity.findViewById(R.id.layout_title_bar), activity.getString(R.string.comment_share));
        tapAt(share);
        tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_sina));
        // No activity for the target package is registered yet, so the first tap must end with the
        // share_failed toast.
        assertEquals(activity.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.ShareActivity");
        // Registers the activity and an ACTION_SEND text/plain filter so the package manager can
        // resolve a plain-text share to that package.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(weibo);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(weibo, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        tapAt(share);
        tapAt(ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_sina));
        // The second tap's share is the next activity the article started; its package and its
        // text, which ends with the article URL, are checked.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(info.getUrl()));
    }

    // D1: 举报/纠错 under the article, placed before the hot news, sends the report.
    @Test
    public void reportRowSendsReport() throws Exception {
        NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(context, NewsDetailHardwareActivity.class, news("toutiao006", "toutiao", 1))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        CustomShareView share = row(list, CustomShareView.class);
        // Asserts the hot-news row sits directly after the share row, one index further on.
        assertEquals(rows(list).indexOf(share) + 1, rows(list).indexOf(row(list, NewsDetailHotNewsView.class)));
        withText(share, activity.getString(R.string.detail_report_error)).performClick();
        final String sent = activity.getString(R.string.detail_report_sent);
        // The report confirmation comes after a request, so the latest toast is waited on instead
        // of read once.
        assertTrue(waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The reader's phone has WeChat, whose moments screen takes shared text; that screen. */
    private ComponentName installWeChat() throws Exception {
        // Registers the moments share activity with an ACTION_SEND text/plain filter; the returned
        // component is what started intents are compared against.
        ComponentName moments = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(moments);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(moments, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        return moments;
    }

    // D1: the share row shows the platforms' names; a tap on 朋友圈 sends the article to WeChat's moments.
    @Test
    public void shareRowNamesPlatformsAndTapShares() throws Exception {
        logIn("reader4");
        ComponentName moments = installWeChat();
        TopNewsInfo info = news("toutiao006", "toutiao", 1);
        NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(context, NewsDetailHardwareActivity.class, info)).setup().get();
        // The share row's first child holds one TextView per platform; each child is cast to
        // TextView to read its label.
        ViewGroup share = (ViewGroup) row((ListView) activity.findViewById(R.id.listView), CustomShareView.class).getChildAt(0);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < share.getChildCount(); i++) {
            labels.add(((TextView) share.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("朋友圈", "微信", "QQ", "微博", "复制链接"), labels);
        // The first child is the first label in the asserted order; tap waits out the click filter
        // before clicking.
        tap(share.getChildAt(0));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(moments, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(info.getUrl()));
    }

    // D1 signed out: a tap on the article's 朋友圈 shows the sign-in tip; 登录 closes it and opens the
    // sign-in screen, and back from there the share goes on with the tip closed.
    @Test
    public void shareLoginTipClosesOnLogin() throws Exception {
        // No logIn here, so the reader is signed out and a share tap is expected to show
        // ShareLoginTipDialog.
        ComponentName moments = installWeChat();
        NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(context, NewsDetailHardwareActivity.class, news("toutiao006", "toutiao", 1))).setup().get();
        tapAt(withText(row((ListView) activity.findViewById(R.id.listView), CustomShareView.class), "朋友圈"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof ShareLoginTipDialog && tip.isShowing());
        tapAt(withText(tip.getWindow().getDecorView(), "登录"));
        assertFalse(tip.isShowing());
        Intent login = next(activity, LoginActivity.class);
        // Stands in for coming back from the sign-in screen by delivering RESULT_CANCELED with no
        // data to the article.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        // After that result the share carries on and starts the moments activity, while the tip
        // stays closed.
        assertEquals(moments, shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(tip.isShowing());
    }

    // D1: right after an article opens, the floating share hint shows its picture; a tap takes it away.
    @Test
    public void floatingShareHintShowsAndTapTakesItAway() throws Exception {
        NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(context, NewsDetailHardwareActivity.class, news("toutiao006", "toutiao", 1))).setup().get();
        // The hint is waited on because it only shows once the article screen has posted its work.
        final View hint = activity.findViewById(R.id.iv_share_top);
        assertTrue(waitFor(hint::isShown));
        assertNotNull(((android.widget.ImageView) hint).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // it pops in
        tapAt(hint);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // and out
        assertFalse(hint.isShown());
    }

    /** A finger pulls the list down by about dy pixels and holds it there; the header's text. */
    private static String pull(ListView list, int dy) {
        // All events share downTime t; the finger goes down at (100, 100) and never lifts, so the
        // header keeps its pulled state for the text read at the end.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves to y 110, 120 and 120 + dy, using y as the event's millisecond offset too; with dy
        // 20 the finger ends 40 px below where it went down, with dy 200 it ends 220 px below.
        for (int y : new int[]{110, 120, 120 + dy}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The pattern matches 下拉 or 松开 followed by exactly two characters, which are the header's
        // texts; the first TextView matching it is read.
        return ((TextView) find(list, v -> v instanceof TextView && ((TextView) v).getText().toString().matches("(下拉|松开).."))).getText().toString();
    }

    // D1/N2: pulled down, the home feed says 下拉刷新 / 松开刷新 and refreshes when let go; an article
    // says 下拉关闭 / 松开关闭 and closes when let go.
    @Test
    public void pullSaysRefreshOnFeedAndCloseOnArticle() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // homeFeed with a filter that accepts everything takes the home feed as shown.
        ListView feed = homeFeed(main.get(), n -> true);
        assertEquals("下拉刷新", pull(feed, 20));
        assertEquals("松开刷新", pull(feed, 200));
        // Lifts the finger at y 300 to end the 200 px pull, which is what starts the refresh.
        feed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(showsText(feed, "正在刷新..."));
        NewsDetailHardwareActivity article = tapArticle(main.get(), feed, 0);
        ListView list = (ListView) article.findViewById(R.id.listView);
        assertEquals("下拉关闭", pull(list, 20));
        assertEquals("松开关闭", pull(list, 200));
        // The same lift on the article list, after the long pull, must make the screen finish.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(article.isFinishing());
        main.destroy(); // a main screen left open would show later tests' push dialogs
    }

    // Reading history: the article pages record what was read; mine -> 阅读历史 lists the topics,
    // newest first, with the read times.
    @Test
    public void readingHistoryListsReadArticlesWithTimes() throws Exception {
        // Taken before any article opens so the list of accepted times below covers a read
        // formatted at the earlier moment as well as the later one.
        String before = TimeFormatter.format(System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = feed(main, "toutiao");
        // the first two news rows; a live card that came in with the first page is no article
        List<Integer> news = new ArrayList<>();
        // Skips live rows until two news rows are found; the loop has no bound, so a feed with
        // fewer than two such rows throws.
        for (int i = 0; news.size() < 2; i++) {
            if (!((NewsEntity) ownRows(feed).getItem(i)).isLive()) {
                news.add(i);
            }
        }
        for (int i = 0; i < 2; i++) {
            NewsDetailHardwareActivity article = tapArticle(main, feed, news.get(i));
            final ListView list = (ListView) article.findViewById(R.id.listView);
            final NewsDetailHotNewsView hot = row(list, NewsDetailHotNewsView.class);
            // Waits for the hot news so the article has finished loading before the drag.
            assertTrue(waitFor(() -> ((ViewGroup) hot.findViewById(R.id.topNewslistView)).getChildCount() > 0));
            // A slow drag on each article before moving on, the same gesture a reader makes while
            // reading.
            dragUp(list);
        }
        main.findViewById(R.id.rb_bottom_mine).performClick();
        main.findViewById(R.id.rl_history_read).performClick();
        HistoryReadActivity history = Robolectric.buildActivity(HistoryReadActivity.class, next(main, HistoryReadActivity.class)).setup().get();
        ListView read = shownList(history.getWindow().getDecorView());
        // A read time must equal one of these two formatted moments, taken before the first read
        // and after the last.
        List<String> times = Arrays.asList(before, TimeFormatter.format(System.currentTimeMillis()));
        for (int i = 0; i < 2; i++) {
            View row = read.getAdapter().getView(i, null, read);
            // Newest first means history row i is the article read at position 1 - i; for example
            // row 0 must show the second article's topic.
            assertEquals(((NewsEntity) ownRows(feed).getItem(news.get(1 - i))).getTopic(), ((TextView) row.findViewById(R.id.tv_topic)).getText().toString());
            assertTrue(times.contains(((TextView) row.findViewById(R.id.tv_time)).getText().toString()));
        }
    }

    // D1: a comment sent from the page's comment input shows in its list.
    @Test
    public void postedCommentAppearsInList() throws Exception {
        logIn("reader2");
        TopNewsInfo info = news("toutiao004", "toutiao", 1);
        NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(context, NewsDetailHardwareActivity.class, info)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        final boolean[] sent = new boolean[1];
        // Calls the screen's send method directly rather than going through the input dialog; only
        // onSendSuccess records anything.
        activity.doReviewArticle("写得很好", "1", false, null, null, new CommentDialogPresenter.SendListener() {
            @Override
            public void onSendSuccess() {
                sent[0] = true;
            }

            @Override
            public void onSendFailed() {
            }
        });
        assertTrue(waitFor(() -> sent[0] && comment(list, "写得很好") != null));
        // The comment comes back under the account saved by logIn("reader2").
        assertEquals("reader2", comment(list, "写得很好").getUserid());
    }

    // D1: after a reply, a comment typed from the bottom input bar goes to the article, not to the earlier comment.
    @Test
    public void bottomBarCommentAfterReplyGoesToArticle() throws Exception {
        final List<String> sends = new ArrayList<>();
        // A dynamic proxy stands in for the page: each call records its method name, and boolean
        // methods return true while all others return null.
        CommentDialogHolderView page = (CommentDialogHolderView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CommentDialogHolderView.class}, (proxy, method, args) -> {
                    sends.add(method.getName());
                    return method.getReturnType() == boolean.class ? true : null;
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentBottomView bar = new CommentBottomView(activity, null);
        CommentDialogPresenter presenter = new CommentDialogPresenter(activity, page, bar, 0);
        // Puts the presenter into a reply to a comment, with "回复 reader2" as the input's hint
        // text, before the bottom bar is used.
        presenter.init("1", true, new CommentInfo(), null, 3, "回复 reader2", null);
        // The bar's first child opens the comment input dialog, read back through ShadowDialog's
        // latest dialog.
        bar.getChildAt(0).performClick();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) find(input, v -> v instanceof android.widget.EditText)).setText("写得很好");
        withText(input, "发送").performClick();
        // The bar's send must reach doReviewArticle and must not reach doReviewUser, which would
        // mean it went to the earlier comment.
        assertTrue(sends.contains("doReviewArticle") && !sends.contains("doReviewUser"));
    }

    // D2: an author article shows its author (from the author info request) above the article.
    @Test
    public void authorArticleShowsAuthor() throws Exception {
        TopNewsInfo info = news("dongfanghao001", "dongfanghao", 1);
        // dfh_uid is the author id the screen asks the author info request about.
        info.setDfh_uid("dfh001");
        final EastMarkDetailActivity activity = Robolectric.buildActivity(EastMarkDetailActivity.class,
                open(context, EastMarkDetailActivity.class, info)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // 每日精选 is the author text that shows once the author info has arrived in the header row.
        assertTrue(waitFor(() -> showsText(row(list, NewsDetailEastMarkHeaderView.class), "每日精选")));
    }

    // D3: the author centre shows the author's articles; subscribing is stored by the server and
    // shows again on the next visit.
    @Test
    public void authorCentreShowsArticlesAndTogglesSubscription() throws Exception {
        logIn("fan1");
        Intent intent = new Intent(context, EastMarkCenterActivity.class).putExtra("east_id", "dfh002")
                .putExtra("east_name", "晨间读报");
        final EastMarkCenterActivity centre = Robolectric.buildActivity(EastMarkCenterActivity.class, intent).setup().get();
        final TextView subscribe = (TextView) centre.findViewById(R.id.tv_east_subscribe);
        final String subscribed = centre.getString(R.string.east_mark_subscribed);
        // Both the article list and the description must have loaded before the button's text
        // means anything.
        assertTrue(waitFor(() -> ((ListView) centre.findViewById(R.id.lv_east_articles)).getAdapter().getCount() > 0
                && ((TextView) centre.findViewById(R.id.tv_east_desc)).getText().length() > 0));
        // fan1 starts unsubscribed from dfh002, so the button must not yet show the subscribed
        // text.
        assertFalse(subscribed.equals(subscribe.getText().toString()));

        subscribe.performClick();
        assertTrue(waitFor(() -> subscribed.equals(subscribe.getText().toString())));

        // A second centre built from the same intent reads the state back from the server, proving
        // it was stored there.
        final EastMarkCenterActivity again = Robolectric.buildActivity(EastMarkCenterActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> subscribed.equals(((TextView) again.findViewById(R.id.tv_east_subscribe)).getText().toString())));
    }

    // D1 after a QQ sign-in: the comments go out under the account of the app's server sign-in and
    // come back from the server under the article's new comments.
    @Test
    public void qqSignInCommentsComeBackUnderNewComments() throws Exception {
        // Signs in through the QQLoginActivity screen via the base class, so accid is whatever the
        // app's server sign-in produced.
        signIn(3, QQLoginActivity.class);
        final String accid = LoginHelper.getInstance(context).getAccid();
        assertNotNull(accid);
        Intent intent = open(context, NewsDetailHardwareActivity.class, news("toutiao006", "toutiao", 1));
        NewsDetailHardwareActivity page = Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup().get();
        final int[] sent = new int[1];
        // Both comments are sent at once; the counter only reaches 2 when both succeed.
        for (String text : new String[]{"登录后第一条", "登录后第二条"}) {
            page.doReviewArticle(text, "1", false, null, null, new CommentDialogPresenter.SendListener() {
                public void onSendSuccess() {
                    sent[0]++;
                }

                public void onSendFailed() {
                }
            });
        }
        assertTrue(waitFor(() -> sent[0] == 2));
        // Reopening with the same intent makes the comments come back from the server rather than
        // from the first screen's list.
        NewsDetailHardwareActivity again = Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup().get();
        final ListView list = (ListView) again.findViewById(R.id.listView);
        assertTrue(waitFor(() -> comment(list, "登录后第一条") != null && comment(list, "登录后第二条") != null));
        // The new-comments header string must come before the first comment, so the comment sits
        // under that header.
        assertTrue(rows(list).indexOf(again.getString(R.string.newComment)) < rows(list).indexOf(comment(list, "登录后第一条")));
        assertEquals(accid, comment(list, "登录后第一条").getUserid());
    }

    // D2/D3/N7 after a QQ sign-in: 订阅 on an author's article and in an author centre subscribe;
    // the accounts tab lists both authors.
    @Test
    public void subscribeFromArticleAndCentreListsInAccountsTab() throws Exception {
        signIn(3, QQLoginActivity.class);
        TopNewsInfo info = news("dongfanghao001", "dongfanghao", 1);
        info.setDfh_uid("dfh001");
        EastMarkDetailActivity article = Robolectric.buildActivity(EastMarkDetailActivity.class,
                open(context, EastMarkDetailActivity.class, info)).setup().get();
        final ListView list = (ListView) article.findViewById(R.id.listView);
        assertTrue(waitFor(() -> showsText(row(list, NewsDetailEastMarkHeaderView.class), "每日精选")));
        // The subscribe control is taken only after the author text shows, so the header has its
        // author bound.
        final TextView subscribe = subscribeView(row(list, NewsDetailEastMarkHeaderView.class));
        subscribe.performClick();
        assertTrue(waitFor(() -> "已订阅".equals(subscribe.getText().toString())));

        // dfh003 is a second author, so the accounts tab below must list two different ids.
        Intent intent = new Intent(context, EastMarkCenterActivity.class).putExtra("east_id", "dfh003");
        final EastMarkCenterActivity centre = Robolectric.buildActivity(EastMarkCenterActivity.class, intent).setup().get();
        final TextView centreButton = (TextView) centre.findViewById(R.id.tv_east_subscribe);
        assertTrue(waitFor(() -> ((TextView) centre.findViewById(R.id.tv_east_desc)).getText().length() > 0));
        centreButton.performClick();
        assertTrue(waitFor(() -> centre.getString(R.string.east_mark_subscribed).equals(centreButton.getText().toString())));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DongFangHaoFragment tab = new DongFangHaoFragment(host, new TitleInfo("dongfanghao", "东方号", "", 1));
        // commitNow runs the transaction at once, so the fragment's view exists before
        // refreshOnResume and the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.refreshOnResume();
        final ListAdapter accounts = ((HeaderViewListAdapter) ((ListView) tab.getView().findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
        // Exactly two accounts: this count holds only if the signed-in account had no other
        // subscriptions; the order of the two ids is not checked.
        assertTrue(waitFor(() -> accounts.getCount() == 2));
        List<String> ids = Arrays.asList(((DongFangHaoOffitialAccountBO) accounts.getItem(0)).getId(),
                ((DongFangHaoOffitialAccountBO) accounts.getItem(1)).getId());
        assertTrue(ids.contains("dfh001") && ids.contains("dfh003"));
    }

    // S4/D2/D3 from the start: a custom-message push shows the push dialog on the screen in front and
    // 立即查看 opens its author article. Signed in, "+ 订阅" subscribes and the next tap cancels; the
    // author's name opens the author centre, whose subscription shows on the article on return.
    @Test
    public void pushedAuthorArticleSubscribesAndShowsCentreChange() throws Exception {
        signIn(3, QQLoginActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        // Makes ActivityManager report MainActivity as the top activity, so code that asks for
        // running tasks sees the main screen in front.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // A custom message whose JSON gives the text, the article URL, a preload value and the
        // author id dfh004.
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
                "{\"content\":\"一周观察的新文章\",\"url\":\"" + PAGE + "dongfanghao004.html\",\"preload\":1,\"d_uid\":\"dfh004\"}"));
        // Polls with 100 ms and 20 tries for a PushDialog that is showing.
        assertTrue(waitFor(Duration.ofMillis(100), 20, () -> ShadowDialog.getLatestDialog() instanceof PushDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        EastMarkDetailActivity article = Robolectric.buildActivity(EastMarkDetailActivity.class, next(main, EastMarkDetailActivity.class)).setup().get();
        final ListView list = (ListView) article.findViewById(R.id.listView);
        final NewsDetailEastMarkHeaderView header = row(list, NewsDetailEastMarkHeaderView.class);
        assertTrue(waitFor(() -> showsText(header, "一周观察")));
        // The author came while the page opened; the page then finishes loading (the host runs no web
        // engine, so its finish is reported as the engine would).
        WebView page = (WebView) row(list, NewsDetailRelatedView.class).getChildAt(0);
        // Reports the page finished through the WebView's own client, as the engine would after
        // loading the page.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        assertEquals(View.VISIBLE, header.getVisibility());
        final TextView subscribe = subscribeView(header);
        // Two taps: the first must give 已订阅, the second 订阅 again, each waited on because both go
        // through the server.
        for (String shown : new String[]{"已订阅", "+ 订阅"}) {
            subscribe.performClick();
            assertTrue(waitFor(() -> shown.equals(subscribe.getText().toString())));
        }

        tap(withText(header, "一周观察"));
        Intent open = next(article, EastMarkCenterActivity.class);
        final EastMarkCenterActivity centre = Robolectric.buildActivity(EastMarkCenterActivity.class, open).setup().get();
        final TextView button = (TextView) centre.findViewById(R.id.tv_east_subscribe);
        assertTrue(waitFor(() -> ((TextView) centre.findViewById(R.id.tv_east_desc)).getText().length() > 0));
        // The earlier second tap left the author unsubscribed, so the centre opens showing
        // east_mark_subscribe.
        assertEquals(centre.getString(R.string.east_mark_subscribe), button.getText().toString());
        button.performClick();
        assertTrue(waitFor(() -> centre.getString(R.string.east_mark_subscribed).equals(button.getText().toString())));
        centre.finish();
        // Hands the centre's result code and data to the article as if the centre had returned, so
        // the article can update its button.
        shadowOf(article).receiveResult(open, shadowOf(centre).getResultCode(), shadowOf(centre).getResultIntent());
        // Checked once, with no wait, so the article must show the centre's change as soon as the
        // result arrives.
        assertEquals("已订阅", subscribe.getText().toString());
    }

    // S3/S4: an opened notification for a news, a video, an author article and a live room opens that
    // page through the splash and the main screen.
    @Test
    public void openedNotificationsOpenTheirPagesThroughTheSplash() throws Exception {
        // A JSON prefix left open so each push below adds its own fields and the closing brace;
        // the second becomes the URL plus "v_link" and "}".
        String news = "{\"url\":\"" + PAGE + "toutiao001.html\"";
        String[] pushes = {news + "}", news + ",\"v_link\":\"http://127.0.0.1/v.mp4\"}", news + ",\"d_uid\":\"dfh001\"}",
                "{\"push_type\":3,\"roomkey\":\"rk1001\",\"app_id\":\"app\"}"};
        // pages[i] is the screen push i must end on; the two arrays are read by the same index.
        Class<?>[] pages = {NewsDetailHardwareActivity.class, NewsDetailHardwareActivity.class, EastMarkDetailActivity.class,
                LiveLoadingActivity.class};
        for (int i = 0; i < pushes.length; i++) {
            // Each push goes out as an opened notification with the JSON in EXTRA_EXTRA, and the
            // looper is idled to run the receiver.
            context.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, pushes[i]));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
            WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
            // Skips the splash through tv_pass, after which the splash starts MainActivity, which
            // starts the target page.
            tap(splash.findViewById(R.id.tv_pass));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash, MainActivity.class)).setup().get();
            Intent opened = next(main, pages[i]);
            Robolectric.buildActivity(pages[i].asSubclass(Activity.class), opened).setup();
            // The live push, index 3, is checked by its room key in "type_live"; the others by the
            // URL of their topNewsInfo.
            assertTrue(i == 3 ? "rk1001".equals(((LivePushInfo) opened.getSerializableExtra("type_live")).getRoomkey())
                    : ((TopNewsInfo) opened.getSerializableExtra("topNewsInfo")).getUrl().endsWith("toutiao001.html"));
        }
    }

    private static TextView subscribeView(View view) {
        // Casts the first EastMarkSubscribeView found to TextView; callers read its text and click
        // it.
        return (TextView) find(view, v -> v instanceof EastMarkSubscribeView);
    }

    // D5: a gallery shows one page per picture with "n/total" captions.
    @Test
    public void galleryPagesPicturesWithCaptions() throws Exception {
        TopNewsInfo info = news("tupian001", "tupian", 0);
        List<Image> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pictures.add(new Image(640, 360, PAGE.replace("page/", "img/") + "tupian001_" + i + ".png"));
        }
        info.setLbimg(pictures);
        NewsDetailImageNewsActivity activity = Robolectric.buildActivity(NewsDetailImageNewsActivity.class,
                open(context, NewsDetailImageNewsActivity.class, info)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image_news);
        // At least three pages, not exactly three, since the pager may add pages past the
        // pictures.
        assertTrue(pager.getAdapter().getCount() >= 3);
        shadowOf(Looper.getMainLooper()).idle();
        TextView caption = (TextView) pager.getChildAt(0).findViewById(R.id.image_news_text);
        // The caption holds position, total and then a space, so the first picture's text starts
        // with "1/3 ".
        assertTrue(caption.getText().toString().startsWith("1/3 "));
    }

    // D5: the gallery's last page recommends news of its channel; an ordinary article there opens on
    // the article screen.
    @Test
    public void galleryRecommendedArticleOpensOnArticleScreen() throws Exception {
        TopNewsInfo info = news("toutiao001", "toutiao", 0);
        info.setLbimg(new ArrayList<>(Arrays.asList(new Image(640, 360, PAGE.replace("page/", "img/") + "toutiao001_0.png"))));
        NewsDetailImageNewsActivity activity = Robolectric.buildActivity(NewsDetailImageNewsActivity.class,
                open(context, NewsDetailImageNewsActivity.class, info)).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image_news);
        // One picture plus the recommendation page makes exactly two pages, and the
        // recommendations load asynchronously.
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 2));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The grid that has rows is the recommendation grid on the last page.
        android.widget.GridView grid = (android.widget.GridView) find(pager, v -> v instanceof android.widget.GridView
                && ((android.widget.GridView) v).getAdapter().getCount() > 0);
        // performItemClick passes row 0's view, position 0 and id 0, which is what the grid's item
        // listener receives.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(NewsDetailHardwareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // D5: a picture item of the picture channel pages through all its pictures.
    @Test
    public void pictureItemPagesThroughItsPictures() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = feed(main, "tupian");
        int i = 0;
        // Finds the first feed row with at least three pictures; unbounded, so a feed without one
        // throws.
        while (((NewsEntity) ownRows(feed).getItem(i)).getMiniimg().size() < 3) {
            i++;
        }
        NewsEntity item = (NewsEntity) ownRows(feed).getItem(i);
        int pictures = item.getMiniimg().size();
        tap(ownRows(feed).getView(i, null, feed));
        NewsDetailImageNewsActivity gallery = Robolectric.buildActivity(NewsDetailImageNewsActivity.class,
                next(main, NewsDetailImageNewsActivity.class)).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vp_image_news);
        // Jumps to the last picture, index pictures - 1; with 4 pictures the caption must read
        // "4/4 " plus the topic.
        pager.setCurrentItem(pictures - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(pager, pictures + "/" + pictures + " " + item.getTopic()));
    }

    // D6: the reward readers popup lists the readers and pages further on load-more.
    @Test
    public void rewardReadersPopupPages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The stand-in server has 24 readers for this article: a page of 20, then 4 more.
        RewardReadersPopup popup = new RewardReadersPopup(host, PAGE + "dongfanghao016.html");
        final android.support.v7.widget.RecyclerView readers =
                (android.support.v7.widget.RecyclerView) popup.getContentView().findViewById(R.id.recyclerview);
        // Waits for the first page of 20 readers to be bound.
        assertTrue(waitFor(() -> readers.getAdapter() != null && readers.getAdapter().getItemCount() == 20));
        // Asks for the next page as the popup's scroll listener would.
        popup.onLoadMore();
        assertTrue(waitFor(() -> readers.getAdapter().getItemCount() == 24));
    }

    // Reading position: the section and offset saved for an article come back for it only.
    @Test
    public void readingPositionIsKeptPerArticle() {
        ReadingHistoryStore store = new ReadingHistoryStore();
        // Saves section "hotnewsdidshow" at offset 120 under the article URL a.html.
        store.saveReadingPosition(context, PAGE + "a.html", "a", "hotnewsdidshow", 120);
        NewsDetailReadingPosition position = store.loadReadingPosition(context, PAGE + "a.html");
        assertEquals("hotnewsdidshow", position.getSection());
        assertEquals(120, position.getOffset());
        // Nothing was saved for b.html, so its lookup must return null.
        assertNull(store.loadReadingPosition(context, PAGE + "b.html"));
    }

    // Hot-news rows: text-only rows (type 4) fit the list's view types.
    @Test
    public void hotNewsAdapterCoversEveryRowType() {
        // A text-only hot-news item built from JSON with "titledisplay" "0".
        NewsEntity text = new Gson().fromJson("{\"topic\":\"t\",\"type\":\"toutiao\",\"titledisplay\":\"0\"}", NewsEntity.class);
        NewsDetailAdapter adapter = new NewsDetailAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
                new ArrayList<>(Arrays.asList(text)));
        // ListView requires getItemViewType to fall in 0 to getViewTypeCount - 1, so a type at or
        // past the count would break row recycling.
        assertTrue(adapter.getItemViewType(0) < adapter.getViewTypeCount());
    }

    // D4: with the profit_ori_rd / profit_ori_ny switches on, the article's middle ad slot shows the
    // server's first detail ad; with them off, no ad is asked for and the slot stays empty.
    @Test
    public void detailAdsFollowTheProfitSwitches() throws Exception {
        // Clears the AdManager singleton, so finding it null later shows this screen never created
        // one.
        resetSingletons(com.cyralin.eastfirst.business.ad.AdManager.class);
        Intent intent = open(context, NewsDetailHardwareActivity.class, news("toutiao005", "toutiao", 1));
        NewsDetailHardwareActivity off = Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup().get();
        final ListView offList = (ListView) off.findViewById(R.id.listView);
        final NewsDetailHotNewsView hot = row(offList, NewsDetailHotNewsView.class);
        assertTrue(waitFor(() -> ((ViewGroup) hot.findViewById(R.id.topNewslistView)).getChildCount() > 0));
        java.lang.reflect.Field manager = com.cyralin.eastfirst.business.ad.AdManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // The static "instance" field is read by reflection; null means no ad was asked for while
        // the switches were off.
        assertNull(manager.get(null));
        assertNull(ad(row(offList, com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdView.class)));

        com.cyralin.common.utils.prefs.PreferenceUtils.putBoolean(context, "profit_ori_rd", true);
        com.cyralin.common.utils.prefs.PreferenceUtils.putBoolean(context, "profit_ori_ny", true);
        String first = null;
        // Reads the server's ad data from stubs/data/data.json, resolved against the working
        // directory.
        for (com.google.gson.JsonElement a : new com.google.gson.JsonParser().parse(new java.io.FileReader("stubs/data/data.json"))
                .getAsJsonObject().getAsJsonArray("ads")) {
            // first == null keeps the first entry whose slot starts with ADETAIL; later matches
            // are ignored.
            if (first == null && a.getAsJsonObject().get("slot").getAsString().startsWith("ADETAIL")) {
                first = a.getAsJsonObject().get("topic").getAsString();
            }
        }
        // Same intent as the first screen, now built after the switches are on.
        NewsDetailHardwareActivity on = Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup().get();
        final View middle = row((ListView) on.findViewById(R.id.listView), com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdView.class);
        assertTrue(waitFor(() -> ad(middle) != null));
        // The bound ad view's first child shows the topic of that first detail ad.
        assertEquals(first, ((TextView) ad(middle).getChildAt(0)).getText().toString());
    }

    /** The ad view bound into an ad slot, or null. */
    private static ViewGroup ad(View slot) {
        // Depth-first search: the slot itself if it is an AdView, otherwise each child in order; a
        // null or non-group view without an AdView gives null.
        if (slot instanceof com.cyralin.eastfirst.common.view.widget.AdView) {
            return (ViewGroup) slot;
        }
        for (int i = 0; slot instanceof ViewGroup && i < ((ViewGroup) slot).getChildCount(); i++) {
            ViewGroup found = ad(((ViewGroup) slot).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Load callback that hands the loaded ReviewInfo to a one-element array read by the test's
     * waitFor conditions.
     */
    static class Callback implements NewsDetailCommentLoader.LoadCallback {
        private final ReviewInfo[] out;

        Callback(ReviewInfo[] out) {
            this.out = out;
        }

        @Override
        public void onLoaded(ReviewInfo info) {
            // Only success fills the array; after onFailed it stays null, so the waiting condition
            // never comes true and the assert fails.
            out[0] = info;
        }

        @Override
        public void onFailed() {
        }
    }
}
