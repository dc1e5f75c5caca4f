/*
 * Robolectric tests that drive the news search screen, the share menu, QQ and Weibo sign-in and
 * the app-recommend page against the server reached through StubServers, building real activities
 * and polling with waitFor until asynchronous results show up. The helper search loads the
 * subscribed channel list before starting NewsSearchActivity, and most search tests start there.
 * oneBoxOf reads the results page's web view by reflection, and countVideos counts video rows in
 * an adapter. Checks on toasts and dialogs idle the main looper first, so work the code posted has
 * run before anything is read.
 */
package com.cyralin.eastfirst.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.business.apprecommend.view.activity.WebViewForAppRecommendActivity;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.model.remote.SearchClickReporter;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;
import com.cyralin.eastfirst.business.search.webresult.SearchWebPresenter;
import com.cyralin.eastfirst.business.share.view.dialog.NewsShareMenu;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.QQLoginActivity;
import com.cyralin.eastfirst.business.thirdplatform.view.activity.SinaLoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.PushNewsActivity;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastnews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServers;
import testsupport.AppServerTest;

/**
 * Search, share, third-party sign-in and the app-recommend page (jobs Q1-Q7) against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchShareTest extends AppServerTest {
    /**
     * Starts the results page for a keyword. The subscribed channel list is refreshed and awaited
     * first, so the activity never starts while getSubscribedChannels is still null.
     */
    private NewsSearchActivity search(String keyword) throws Exception {
        final ChannelListManager channels = ChannelListManager.getInstance(context);
        channels.refreshOrNotify();
        assertTrue(waitFor(() -> channels.getSubscribedChannels() != null));
        Intent intent = new Intent(context, NewsSearchActivity.class).putExtra("key", keyword);
        // setup() takes the activity through create, start and resume, so the search has been
        // started by the time the activity is returned.
        return Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
    }

    /** The one-box web view that the results page's presenter loads, once it is there. */
    private static WebView oneBoxOf(NewsSearchActivity activity) throws Exception {
        // Reads the private fields presenter and webView by name, so renaming either field in the
        // app makes this helper throw NoSuchFieldException.
        Field presenter = NewsSearchActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        final Field web = SearchWebPresenter.class.getDeclaredField("webView");
        web.setAccessible(true);
        final Object shown = presenter.get(activity);
        // The presenter's webView field is filled in after the activity is up, so the helper waits
        // for it rather than reading it once.
        assertTrue(waitFor(() -> web.get(shown) != null));
        return (WebView) web.get(shown);
    }

    /**
     * Counts rows whose getVideonews() is the string "1"; rows of any other type, such as the
     * footer, are skipped by the instanceof check.
     */
    private static int countVideos(ListAdapter rows) {
        int n = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            // Writing "1".equals(...) keeps a null videonews value from throwing; such a row just
            // isn't counted.
            if (row instanceof NewsSearchInfo.NewsData && "1".equals(((NewsSearchInfo.NewsData) row).getVideonews())) {
                n++;
            }
        }
        return n;
    }

    // Q1/Q2: a keyword search lists news and video results; the list footer loads the next page.
    @Test
    public void keywordSearchShowsNewsAndVideosThenNextPage() throws Exception {
        NewsSearchActivity activity = search("体育");
        final ListView list = (ListView) activity.findViewById(R.id.lv_search_result);
        // More than 10 rows means the first page has arrived; the last row is the footer, which is
        // why later checks use getCount() - 1.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10));
        ListAdapter rows = list.getAdapter();
        assertTrue(countVideos(rows) > 0);
        // Excluding the footer, at least one data row must be plain news. With 21 rows (20 data
        // rows plus the footer), the video count must fall between 1 and 19.
        assertTrue(countVideos(rows) < rows.getCount() - 1);
        final int firstPage = rows.getCount();

        // The footer sits at the last position; getView with a null convertView inflates a fresh
        // copy whose load-more text can be clicked.
        View footer = rows.getView(firstPage - 1, null, list);
        footer.findViewById(R.id.tv_search_footer).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() > firstPage));
    }

    // Issues 59/62: the 搜索 tab's 汽车 shows the app's own 汽车 channel head first, with 订阅 at once; its tap adds 汽车
    // to the channel bar (shown when the 新闻 tab is picked), and a second tap takes it out.
    @Test
    public void channelKeywordHeadSubscribesTheChannel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager bar = (ViewPager) main.findViewById(R.id.newsviewpager);
        assertTrue(waitFor(() -> bar.getAdapter().getCount() > 0));
        final int channels = bar.getAdapter().getCount();
        tapAt(main.findViewById(R.id.rb_bottom_search));
        ((TextView) main.findViewById(R.id.et_search_keyword)).setText("汽车");
        tapAt(main.findViewById(R.id.tv_search_go));
        // The search activity is built from the intent the main screen started after the search
        // tap, so it gets the keyword typed into et_search_keyword.
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, started(NewsSearchActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_search_result);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20));
        // Row 0 must be the channel head, so its title is checked against the keyword.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("汽车", ((TextView) head.findViewById(R.id.txt_title)).getText().toString());
        View subscribe = head.findViewById(R.id.text_sub);
        assertEquals(View.VISIBLE, subscribe.getVisibility());
        subscribe.performClick();
        tapAt(main.findViewById(R.id.ll_news_bottom));
        // The new channel must add exactly one page to the bar and sit at index 2, the third
        // title.
        assertTrue(waitFor(Duration.ofMillis(100), 100, () -> bar.getAdapter().getCount() == channels + 1
                && "汽车".equals(bar.getAdapter().getPageTitle(2).toString())));
        tapAt(main.findViewById(R.id.rb_bottom_search));
        // The same head view from the first tap is clicked again; this second click must take the
        // channel back out, leaving the bar at its first count.
        subscribe.performClick();
        tapAt(main.findViewById(R.id.ll_news_bottom));
        assertTrue(waitFor(Duration.ofMillis(100), 100, () -> bar.getAdapter().getCount() == channels));
    }

    // A channel already in the bar (科技) and a short result list (高铁, six news) get no head.
    @Test
    public void noChannelHeadForBarChannelOrShortResults() throws Exception {
        for (String keyword : new String[] {"科技", "高铁"}) {
            final ListView list = (ListView) search(keyword).findViewById(R.id.lv_search_result);
            assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
            // Both keywords must start with a row of composite type 0, which means no head row
            // comes first.
            assertEquals(0, ((NewsSearchInfo.NewsData) list.getAdapter().getItem(0)).getCompositeType());
        }
    }

    // With the one-box page loaded in time, the 汽车 head stays first with its 订阅 and the one-box comes
    // below it; the related-words row shows every word whole, and a tap on the last one searches it.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void headStaysFirstOverOneBoxAndRelatedWordsWrap() throws Exception {
        oneBoxOf(search("体育")); // a first web view takes the engine's start-up time
        NewsSearchActivity activity = search("汽车");
        WebView oneBox = oneBoxOf(activity);
        // Reporting progress 100 to the web view's chrome client makes the one-box page count as
        // loaded, before the result list is read.
        shadowOf(oneBox).getWebChromeClient().onProgressChanged(oneBox, 100);
        final ListView list = (ListView) activity.findViewById(R.id.lv_search_result);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20));
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("汽车", ((TextView) head.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(View.VISIBLE, head.findViewById(R.id.text_sub).getVisibility());
        int words = 0;
        int oneBoxRow = 0;
        // The loop stops before the last position (the footer) and keeps the last index seen for
        // type 2 (one-box) and type 3 (related words). Either index stays 0 if no such row is
        // found.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            int type = ((NewsSearchInfo.NewsData) list.getAdapter().getItem(i)).getCompositeType();
            oneBoxRow = type == 2 ? i : oneBoxRow;
            words = type == 3 ? i : words;
        }
        // The one-box must not be at row 0, which the head holds.
        assertTrue(oneBoxRow > 0);
        View row = list.getAdapter().getView(words, null, list);
        // The row is measured at the list's exact width and any height, then laid out, so the
        // related-word chips wrap as they would on screen.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, list.getWidth(), row.getMeasuredHeight());
        java.util.List<View> chips = new java.util.ArrayList<>();
        // The predicate always ends in false, so find never reports a match; each TextView it is
        // called with is added to chips along the way.
        find(row, v -> v instanceof TextView && chips.add(v) && false);
        assertEquals(8, chips.size());
        for (View chip : chips) {
            int[] at = new int[2];
            chip.getLocationInWindow(at);
            assertEquals(1, ((TextView) chip).getLineCount());
            // No chip may run past the list's right edge. With the xhdpi qualifier (density 2),
            // the height floor of 48 * 2 = 96 px is 48 dp.
            assertTrue(at[0] + chip.getWidth() <= list.getWidth() && chip.getHeight() >= 48 * 2);
        }
        TextView last = (TextView) chips.get(7);
        last.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The tapped word goes to the new search as its "key" extra, with "from" set to 3; the
        // default of 0 makes a missing extra fail.
        assertEquals(last.getText().toString(), next.getStringExtra("key"));
        assertEquals(3, next.getIntExtra("from", 0));
    }

    // Q3: the video tab pages through the video search results, to the app's own "no more" notice.
    @Test
    public void videoTabPagesVideosToTheEnd() throws Exception {
        final NewsSearchActivity activity = search("热门视频");
        activity.findViewById(R.id.tv_tab_video).performClick();
        // A one-element array lets the lambda store the latest count, because a lambda cannot
        // assign to a local variable.
        final int[] shown = new int[1];
        Callable<Boolean> listed = () -> {
            ListView videos = (ListView) activity.findViewById(R.id.listview_content);
            return videos != null && videos.getAdapter() instanceof HeaderViewListAdapter
                    && (shown[0] = ((HeaderViewListAdapter) videos.getAdapter()).getWrappedAdapter().getCount()) > 0;
        };
        assertTrue(waitFor(listed));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_video_search).getVisibility());
        String noMore = activity.getString(R.string.load_data_nomore);
        // At most four more pages are asked for, and the loop stops early once the "no more" toast
        // is the latest one.
        for (int page = 0; page < 4 && !noMore.equals(ShadowToast.getTextOfLatestToast()); page++) {
            final int before = shown[0];
            ListView videos = (ListView) activity.findViewById(R.id.listview_content);
            // The last position of the header-wrapped adapter is the footer; clicking it asks for
            // the next page.
            videos.getAdapter().getView(videos.getAdapter().getCount() - 1, null, videos).performClick();
            // This wait's result is ignored, so a page that never arrives does not fail here; the
            // two assertions after the loop decide the test.
            waitFor(() -> noMore.equals(ShadowToast.getTextOfLatestToast()) || listed.call() && shown[0] > before);
        }
        assertEquals(noMore, ShadowToast.getTextOfLatestToast());
        // Across all pages the video list must end with exactly 24 rows.
        assertEquals(24, shown[0]);
    }

    // Q1/Q2/S6: push history opened and closed before a search: the result rows lay out with their pictures.
    @Test
    public void searchAfterPushHistoryClosedShowsRowPictures() throws Exception {
        // The push-history activity goes through its whole lifecycle to destroyed before the
        // search starts.
        Robolectric.buildActivity(PushNewsActivity.class).setup().pause().stop().destroy();
        final ListView list = (ListView) search("体育").findViewById(R.id.lv_search_result);
        // Either drawable type counts as a loaded picture, and the image view must also be shown.
        assertTrue(waitFor(() -> find(list, v -> v.getId() == R.id.iv_search_img1 && v.isShown()
                && (((ImageView) v).getDrawable() instanceof GlideDrawable || ((ImageView) v).getDrawable() instanceof TransitionDrawable)) != null));
    }

    // Q2/D2: an author article found by search opens with its author; "+ 订阅" there, signed in, subscribes.
    @Test
    public void authorArticleFoundBySearchShowsAuthorAndSubscribes() throws Exception {
        signIn(3, QQLoginActivity.class);
        NewsSearchActivity activity = search("家居改造");
        final ListView list = (ListView) activity.findViewById(R.id.lv_search_result);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        final NewsSearchInfo.NewsData row = (NewsSearchInfo.NewsData) list.getAdapter().getItem(0);
        // The first result must be the kind whose tap opens EastMarkDetailActivity, marked by
        // getEast() == 1.
        assertEquals(1, row.getEast());
        list.getAdapter().getView(0, null, list).performClick();
        final View page = Robolectric.buildActivity(EastMarkDetailActivity.class, next(activity, EastMarkDetailActivity.class))
                .setup().get().findViewById(R.id.listView);
        // The author page must at some point show a TextView whose text equals the row's
        // getDfh_nickname().
        assertTrue(waitFor(() -> find(page, v -> v instanceof TextView && row.getDfh_nickname().equals(((TextView) v).getText().toString())) != null));
        // The cast to TextView only works because EastMarkSubscribeView is found and is a TextView
        // subclass; if nothing is found, the click on the next line throws.
        final TextView subscribe = (TextView) find(page, v -> v instanceof EastMarkSubscribeView);
        subscribe.performClick();
        assertTrue(waitFor(() -> "已订阅".equals(subscribe.getText().toString())));
    }

    // Q1: the one-box page, once the web engine reports it loaded, is given the touch-mode script.
    @Test
    public void oneBoxPageGetsTouchModeScript() throws Exception {
        WebView oneBox = oneBoxOf(search("体育"));
        shadowOf(oneBox).getWebChromeClient().onProgressChanged(oneBox, 100);
        // Once loading reports 100%, the last loadUrl call must carry a javascript: URL, so the
        // script runs inside the page.
        assertTrue(shadowOf(oneBox).getLastLoadedUrl().startsWith("javascript:(function(){"));
        assertTrue(shadowOf(oneBox).getLastLoadedUrl().contains("$TransitionMode#transition:"));
    }

    // Q1: a tap in the search one-box is reported with the device's id.
    @Test
    public void oneBoxClickReportCarriesDeviceId() throws Exception {
        // ANDROID_ID is fixed at the start, so each read of it in this test sees the same value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "searchtest01");
        String report = "https://" + StubServers.address() + "/search360Host/dftt360searchdata/active?ime="
                + DeviceUtils.getDeviceId(context);
        // The hit count before the click report is kept as a baseline, because the same URL may
        // have been hit earlier.
        final int start = hits(report);
        final int[] probes = {0};
        SearchClickReporter.reportComponentClick("news", "news", "体育", "0", "https://" + StubServers.address() + "/page/tiyu001.html");
        assertTrue(waitFor(() -> hits(report) - start - ++probes[0] == 1));
    }

    // Q1: an empty keyword is refused before any request: a hint, and no result list.
    @Test
    public void emptyKeywordShowsHintAndSearchesNothing() throws Exception {
        NewsSearchActivity activity = search("");
        // Idling the main looper runs the work the activity posted, so the toast exists when it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
        // A null adapter shows that no result list was ever set up.
        assertNull(((ListView) activity.findViewById(R.id.lv_search_result)).getAdapter());
    }

    // Q1: a keyword without results shows the no-data view.
    @Test
    public void keywordWithoutResultShowsNoDataView() throws Exception {
        final NewsSearchActivity activity = search("无此关键词");
        assertTrue(waitFor(() -> activity.findViewById(R.id.search_nodata_view).getVisibility() == View.VISIBLE));
    }

    // Q4: the share menu lists the platforms over its 取消 row; a tap on 复制链接 puts the title line and link
    // on the clipboard.
    @Test
    public void shareGridListsPlatformsAndCopyFillsClipboard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsShareMenu menu = new NewsShareMenu(activity, "5");
        menu.setTitle("标题");
        menu.setSubTitle("副标题");
        menu.setUrl("https://127.0.0.1:18443/page/toutiao001.html");
        menu.shareWithQQSupport(ShareDialog.TYPE_NEW);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Idling lets the dialog finish filling its grid before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid must list at least two platforms.
        assertTrue(((GridView) dialog.findViewById(R.id.gridview)).getAdapter().getCount() >= 2);
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
        tapAt(dialog.findViewById(R.id.iv_share_clipboard));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text.contains("副标题"));
        // The copied text must end with the link, so the link comes after the subtitle line.
        assertTrue(text.endsWith("https://127.0.0.1:18443/page/toutiao001.html"));
    }

    // Q5: QQ sign-in on the sign-in stand-in ends with the user signed in.
    @Test
    public void qqSignInEndsSignedIn() throws Exception {
        LoginInfo user = signIn(3, QQLoginActivity.class);
        assertTrue(LoginHelper.getInstance(context).isLogin());
        // The nickname returned by signIn must equal the one LoginHelper stored.
        assertEquals(user.getNickname(), LoginHelper.getInstance(context).getLoginInfo(context).getNickname());
    }

    // Q6: Weibo sign-in on the sign-in stand-in ends with the user signed in.
    @Test
    public void weiboSignInEndsSignedIn() throws Exception {
        signIn(5, SinaLoginActivity.class);
        assertTrue(LoginHelper.getInstance(context).isLogin());
    }

    // Q7: the app-recommend page opens the URL it was given.
    @Test
    public void appRecommendPageOpensItsUrl() throws Exception {
        String url = "https://127.0.0.1:18443/page/apps.html";
        Intent intent = new Intent(context, WebViewForAppRecommendActivity.class).putExtra("url", url);
        WebViewForAppRecommendActivity activity = Robolectric.buildActivity(WebViewForAppRecommendActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.curlWebView);
        // The web view's last loaded URL must be exactly the "url" extra the activity was started
        // with.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
