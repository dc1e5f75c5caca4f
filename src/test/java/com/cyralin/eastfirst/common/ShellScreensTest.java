package com.cyralin.eastfirst.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls2;
import com.cyralin.eastfirst.business.channel.columns.ChannelLocationManager;
import com.cyralin.eastfirst.business.message.view.activity.MessageActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper.ReadingHistoryStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.view.activity.CityListActivity;
import com.cyralin.eastfirst.common.view.activity.HistoryReadActivity;
import com.cyralin.eastnews.R;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.StubServers;
import testsupport.AppServerTest;

/**
 * Screens that first-commit code starts and whose adapter shows a list (S11). The return from the
 * background (S4) is checked with the retreat ad in AdTest.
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
        String rowkey = api.getReviewT(ApiUrls2.commentToUrl, new JSONObject().put("url", url).put("accid", "owner1")
                .put("username", "owner1").put("content", "我的评论").toString()).execute().body().getComment().getRowkey();
        api.getReviewU(ApiUrls2.commentReplyUrl, new JSONObject().put("url", url).put("accid", "fan1")
                .put("username", "fan1").put("rowkey", rowkey).put("content", "回复你").toString()).execute();
        LoginHelper.getInstance(context).saveLoginInfo(new Gson().fromJson(
                "{\"accid\":\"owner1\",\"nickname\":\"owner1\",\"account\":\"a\"}", LoginInfo.class));
        Activity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = list(screen.getWindow().getDecorView());
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals("我的评论", text(list, 0, R.id.tv_comment));
        assertEquals("回复你", text(list, 0, R.id.tv_comment_reply));
        assertEquals("fan1", text(list, 0, R.id.tv_nickname));
    }
}
