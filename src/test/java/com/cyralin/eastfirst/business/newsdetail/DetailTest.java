package com.cyralin.eastfirst.business.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsDetailAdapter;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ReadingHistoryStore;
import com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl.NewsDetailCommentLoader;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailHotNewsView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailRelatedView;
import com.cyralin.eastfirst.business.reward.view.reader.RewardReadersPopup;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;
import com.cyralin.eastfirst.common.view.widget.NewsDetailEastMarkHeaderView;
import com.cyralin.eastnews.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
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
        super.setUp();
        UserManager.getInstance().refreshKey(null);
        assertTrue(waitFor(() -> UserManager.getInstance().getKey() != null));
    }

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
        return new Intent(context, screen).putExtra("topNewsInfo", info).putExtra("type", info.getType())
                .putExtra("index", "0").putExtra("from", "test");
    }

    /** Every row object of a list (header and footer rows included). */
    private static List<Object> rows(ListView list) {
        List<Object> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    private static CommentInfo comment(ListView list, String content) {
        for (Object row : rows(list)) {
            if (row instanceof CommentInfo && content.equals(((CommentInfo) row).getContent())) {
                return (CommentInfo) row;
            }
        }
        return null;
    }

    private static <T> T row(ListView list, Class<T> type) {
        for (Object row : rows(list)) {
            if (type.isInstance(row)) {
                return type.cast(row);
            }
        }
        return null;
    }

    private static boolean showsText(View view, String text) {
        if (view == null) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // D1: an article opens in the native list: its page in the web view, the channel's hot news,
    // and the hot comments (a liked comment) with the new ones.
    @Test
    public void articleShowsPageHotNewsAndHotComments() throws Exception {
        logIn("reader1");
        final ReviewInfo[] posted = new ReviewInfo[1];
        final NewsDetailCommentLoader loader = new NewsDetailCommentLoader(context, PAGE + "toutiao003.html", null);
        loader.post("第一条评论", new Callback(posted));
        assertTrue(waitFor(() -> posted[0] != null));
        final ReviewInfo[] liked = new ReviewInfo[1];
        loader.ding(posted[0].getComment(), new Callback(liked));
        assertTrue(waitFor(() -> liked[0] != null));

        TopNewsInfo info = news("toutiao003", "toutiao", 1);
        NewsDetailHardwareActivity activity = Robolectric.buildActivity(NewsDetailHardwareActivity.class,
                open(context, NewsDetailHardwareActivity.class, info)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        final String hotHeader = activity.getString(R.string.hotComment);
        assertTrue(waitFor(() -> rows(list).contains(hotHeader) && comment(list, "第一条评论") != null));

        WebView page = (WebView) row(list, NewsDetailRelatedView.class).getChildAt(0);
        assertEquals(info.getUrl(), shadowOf(page).getLastLoadedUrl());
        final NewsDetailHotNewsView hot = row(list, NewsDetailHotNewsView.class);
        assertTrue(waitFor(() -> ((ViewGroup) hot.findViewById(R.id.topNewslistView)).getChildCount() > 0));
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
        assertEquals("reader2", comment(list, "写得很好").getUserid());
    }

    // D2: an author article shows its author (from the author info request) above the article.
    @Test
    public void authorArticleShowsAuthor() throws Exception {
        TopNewsInfo info = news("dongfanghao001", "dongfanghao", 1);
        info.setDfh_uid("dfh001");
        final EastMarkDetailActivity activity = Robolectric.buildActivity(EastMarkDetailActivity.class,
                open(context, EastMarkDetailActivity.class, info)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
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
        assertTrue(waitFor(() -> ((ListView) centre.findViewById(R.id.lv_east_articles)).getAdapter().getCount() > 0
                && ((TextView) centre.findViewById(R.id.tv_east_desc)).getText().length() > 0));
        assertFalse(subscribed.equals(subscribe.getText().toString()));

        subscribe.performClick();
        assertTrue(waitFor(() -> subscribed.equals(subscribe.getText().toString())));

        final EastMarkCenterActivity again = Robolectric.buildActivity(EastMarkCenterActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> subscribed.equals(((TextView) again.findViewById(R.id.tv_east_subscribe)).getText().toString())));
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
        assertTrue(pager.getAdapter().getCount() >= 3);
        shadowOf(Looper.getMainLooper()).idle();
        TextView caption = (TextView) pager.getChildAt(0).findViewById(R.id.image_news_text);
        assertTrue(caption.getText().toString().startsWith("1/3 "));
    }

    // D6: the reward readers popup lists the readers and pages further on load-more.
    @Test
    public void rewardReadersPopupPages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The stand-in server has 24 readers for this article: a page of 20, then 4 more.
        RewardReadersPopup popup = new RewardReadersPopup(host, PAGE + "dongfanghao016.html");
        final android.support.v7.widget.RecyclerView readers =
                (android.support.v7.widget.RecyclerView) popup.getContentView().findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> readers.getAdapter() != null && readers.getAdapter().getItemCount() == 20));
        popup.onLoadMore();
        assertTrue(waitFor(() -> readers.getAdapter().getItemCount() == 24));
    }

    // Reading position: the section and offset saved for an article come back for it only.
    @Test
    public void readingPositionIsKeptPerArticle() {
        ReadingHistoryStore store = new ReadingHistoryStore();
        store.saveReadingPosition(context, PAGE + "a.html", "hotnewsdidshow", 120);
        NewsDetailReadingPosition position = store.loadReadingPosition(context, PAGE + "a.html");
        assertEquals("hotnewsdidshow", position.getSection());
        assertEquals(120, position.getOffset());
        assertNull(store.loadReadingPosition(context, PAGE + "b.html"));
    }

    // Hot-news rows: text-only rows (type 4) fit the list's view types.
    @Test
    public void hotNewsAdapterCoversEveryRowType() {
        NewsEntity text = new Gson().fromJson("{\"topic\":\"t\",\"type\":\"toutiao\",\"titledisplay\":\"0\"}", NewsEntity.class);
        NewsDetailAdapter adapter = new NewsDetailAdapter(Robolectric.buildActivity(Activity.class).setup().get(),
                new ArrayList<>(Arrays.asList(text)));
        assertTrue(adapter.getItemViewType(0) < adapter.getViewTypeCount());
    }

    // D4: with the profit_ori_rd / profit_ori_ny switches on, the article's middle ad slot shows the
    // server's first detail ad; with them off, no ad is asked for and the slot stays empty.
    @Test
    public void detailAdsFollowTheProfitSwitches() throws Exception {
        resetSingletons(com.cyralin.eastfirst.business.ad.AdManager.class);
        Intent intent = open(context, NewsDetailHardwareActivity.class, news("toutiao005", "toutiao", 1));
        NewsDetailHardwareActivity off = Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup().get();
        final ListView offList = (ListView) off.findViewById(R.id.listView);
        final NewsDetailHotNewsView hot = row(offList, NewsDetailHotNewsView.class);
        assertTrue(waitFor(() -> ((ViewGroup) hot.findViewById(R.id.topNewslistView)).getChildCount() > 0));
        java.lang.reflect.Field manager = com.cyralin.eastfirst.business.ad.AdManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        assertNull(manager.get(null));
        assertNull(ad(row(offList, com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdView.class)));

        com.cyralin.common.utils.prefs.PreferenceUtils.putBoolean(context, "profit_ori_rd", true);
        com.cyralin.common.utils.prefs.PreferenceUtils.putBoolean(context, "profit_ori_ny", true);
        String first = null;
        for (com.google.gson.JsonElement a : new com.google.gson.JsonParser().parse(new java.io.FileReader("stubs/data/data.json"))
                .getAsJsonObject().getAsJsonArray("ads")) {
            if (first == null && a.getAsJsonObject().get("slot").getAsString().startsWith("ADETAIL")) {
                first = a.getAsJsonObject().get("topic").getAsString();
            }
        }
        NewsDetailHardwareActivity on = Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup().get();
        final View middle = row((ListView) on.findViewById(R.id.listView), com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdView.class);
        assertTrue(waitFor(() -> ad(middle) != null));
        assertEquals(first, ((TextView) ad(middle).getChildAt(0)).getText().toString());
    }

    /** The ad view bound into an ad slot, or null. */
    private static ViewGroup ad(View slot) {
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

    static class Callback implements NewsDetailCommentLoader.LoadCallback {
        private final ReviewInfo[] out;

        Callback(ReviewInfo[] out) {
            this.out = out;
        }

        @Override
        public void onLoaded(ReviewInfo info) {
            out[0] = info;
        }

        @Override
        public void onFailed() {
        }
    }
}
