/*
 * Starts news screens with a shared set of extras. Most public methods are aliases that differ
 * only in which screen they target: article and video items go through openDetail to
 * NewsDetailHardwareActivity, author articles through openAuthor to EastMarkDetailActivity, topics
 * and specials to NewsTopicActivity, and galleries to NewsDetailImageNewsActivity; all of these
 * call open, which fills the extras. The Bundle overloads skip open and pass a bundle the caller
 * built. Every launch, live rooms included, ends in start.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.eastlive.view.activity.LiveLoadingActivity;
import com.cyralin.eastfirst.business.eastlive.view.activity.RoomActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.newstopic.NewsTopicActivity;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

/**
 * Opens a news item on its screen. The detail screens read the extras "topNewsInfo", "index",
 * "type", "from" and "from_push_dialog" (and "topic"); topics and galleries get the same; the live loading screen
 * gets "type_live" (LivePushInfo). Video news open on the article detail screen.
 */
public class NewsNavigator {

    /**
     * Android refuses to start an activity from a context that is not an Activity unless
     * FLAG_ACTIVITY_NEW_TASK is set; from an Activity the new screen stays in that activity's
     * task. addFlags ORs, so flags already on the intent are kept.
     */
    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Fills the same extras on whatever intent it is given and starts it, so every screen opened
     * through here receives the same key set.
     */
    private static void open(Context context, Intent intent, TopNewsInfo info, String index, String type,
                             String from, String fromPushDialog) {
        intent.putExtra("topNewsInfo", info);
        // The topic is sent again on its own for screens that read it directly; a null info sends
        // a null topic instead of failing.
        intent.putExtra("topic", info == null ? null : info.getTopic());
        intent.putExtra("index", index);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        // "from_push_dialog" is put only when given, so ordinary opens carry no such extra.
        if (fromPushDialog != null) {
            intent.putExtra("from_push_dialog", fromPushDialog);
        }
        start(context, intent);
    }

    private static void openDetail(Context context, TopNewsInfo info, String index, String type, String from, String fromPushDialog) {
        // Each call builds a new Intent, so extras from one open never carry over into the next.
        open(context, new Intent(context, NewsDetailHardwareActivity.class), info, index, type, from, fromPushDialog);
    }

    private static void openAuthor(Context context, TopNewsInfo info, String index, String type, String from, String fromPushDialog) {
        open(context, new Intent(context, EastMarkDetailActivity.class), info, index, type, from, fromPushDialog);
    }

    /**
     * Always passes null for fromPushDialog, so a caller that needs that extra has to call open
     * itself.
     */
    private static void openOn(Context context, Class<?> screen, TopNewsInfo info, String index, String type, String from) {
        open(context, new Intent(context, screen), info, index, type, from, null);
    }

    // Article detail

    public static void openNews(Context context, TopNewsInfo info, String index, String type, String from) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openNews(Context context, TopNewsInfo info, String index, String type, String from, String fromPushDialog) {
        openDetail(context, info, index, type, from, fromPushDialog);
    }

    public static void openNews(Context context, TopNewsInfo info, boolean preload, String index, String type, String from, boolean fromPush) {
        openDetail(context, info, index, type, from, null);
    }

    /** A bare link (splash ad) on the detail screen. */
    public static void openNews(Context context, String title, String url, String from) {
        // The link becomes a new TopNewsInfo holding only the title and url; index is fixed at
        // "-1" and from fills both type and from, so from "splash" also gives type "splash".
        TopNewsInfo info = new TopNewsInfo();
        info.setTopic(title);
        info.setUrl(url);
        openDetail(context, info, "-1", from, from, null);
    }

    public static void openNewsDetail(Context context, TopNewsInfo info, String index, String type, String from) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openNewsDetail(Context context, TopNewsInfo info, boolean fromList, String index, String type,
                                      String from, boolean video, NewsEntity entity) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openDefault(Context context, TopNewsInfo info, String index, String type, String from) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openDetail(Context context, Bundle bundle) {
        // putExtras copies the bundle's entries as given and none of open's extras are added, so
        // the caller must supply every key the detail screen reads.
        start(context, new Intent(context, NewsDetailHardwareActivity.class).putExtras(bundle));
    }

    // Video news

    public static void openVideo(Context context, TopNewsInfo info, String index, String type, String from) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openVideo(Context context, Bundle bundle) {
        // Goes through the Bundle form of openDetail, so the caller again supplies every extra.
        openDetail(context, bundle);
    }

    public static void openVideoNews(Context context, TopNewsInfo info, String index, String type, String from) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openVideoNews(Context context, TopNewsInfo info, boolean preload, String index, String type, String from, boolean keepPlaying) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openVideoNewsWithPreload(Context context, TopNewsInfo info, boolean preload, String index, String type, String from, boolean keepPlaying) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openVideoPreload(Context context, TopNewsInfo info, boolean preload, String index, String type, String from, boolean keepPlaying) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openVideoPreloaded(Context context, TopNewsInfo info, boolean preload, String index, String type, String from, boolean keepPlaying) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openPreloadVideo(Context context, TopNewsInfo info, boolean preload, String index, String type, String from, boolean keepPlaying) {
        openDetail(context, info, index, type, from, null);
    }

    public static void openVideoDetail(Context context, TopNewsInfo info, boolean keepPlaying, String index, String type, String from, boolean showComment) {
        openDetail(context, info, index, type, from, null);
    }

    // Author (east mark) articles

    public static void openEastNews(Context context, TopNewsInfo info, String index, String type, String from) {
        openAuthor(context, info, index, type, from, null);
    }

    public static void openEast(Context context, TopNewsInfo info, String index, String type, String from) {
        openAuthor(context, info, index, type, from, null);
    }

    public static void openEastMarkNews(Context context, TopNewsInfo info, String index, String type, String from) {
        openAuthor(context, info, index, type, from, null);
    }

    public static void openDfhNews(Context context, TopNewsInfo info, String index, String type, String from, String fromPushDialog) {
        // The only author overload that passes fromPushDialog on; the other three pass null.
        openAuthor(context, info, index, type, from, fromPushDialog);
    }

    public static void openPage(Context context, Bundle bundle) {
        // Bundle form for author pages; as with the detail Bundle form, the caller supplies every
        // extra.
        start(context, new Intent(context, EastMarkDetailActivity.class).putExtras(bundle));
    }

    // Topics, specials, galleries

    public static void openTopic(Context context, TopNewsInfo info, String index, String type, String from) {
        openOn(context, NewsTopicActivity.class, info, index, type, from);
    }

    public static void openTopicNews(Context context, TopNewsInfo info, String index, String type, String from) {
        openOn(context, NewsTopicActivity.class, info, index, type, from);
    }

    public static void openTopicNews(Context context, TopNewsInfo info, String index, String type, String from, String fromPushDialog) {
        // Calls open directly because openOn takes no fromPushDialog.
        open(context, new Intent(context, NewsTopicActivity.class), info, index, type, from, fromPushDialog);
    }

    public static void openSpecial(Context context, TopNewsInfo info, String index, String type, String from) {
        openOn(context, NewsTopicActivity.class, info, index, type, from);
    }

    public static void openSpecialTopic(Context context, TopNewsInfo info, String index, String type, String from) {
        openOn(context, NewsTopicActivity.class, info, index, type, from);
    }

    public static void openSpecial(Context context, Bundle bundle) {
        // Bundle form for topic pages; no extras are added to the caller's bundle.
        start(context, new Intent(context, NewsTopicActivity.class).putExtras(bundle));
    }

    public static void openGallery(Context context, TopNewsInfo info, String index, String type, String from) {
        // Galleries go through openOn, so they never receive "from_push_dialog".
        openOn(context, NewsDetailImageNewsActivity.class, info, index, type, from);
    }

    // Live rooms

    public static void openLive(Context context, LivePushInfo pushInfo, boolean newTask) {
        // The loading screen gets only the push info under "type_live", none of the news extras.
        Intent intent = new Intent(context, LiveLoadingActivity.class).putExtra("type_live", pushInfo);
        // newTask adds the flag even from an Activity context; start may add it again for other
        // contexts, which changes nothing because flags are ORed.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(context, intent);
    }

    public static void openLive(Context context, LiveInfo liveInfo) {
        // Only the room key is filled, from liveInfo's live id; the other LivePushInfo fields stay
        // unset. A null liveInfo throws here.
        LivePushInfo pushInfo = new LivePushInfo();
        pushInfo.setRoomkey(liveInfo.getLiveId());
        // newTask is false, so the flag is added only by start, and only when context is not an
        // Activity.
        openLive(context, pushInfo, false);
    }

    public static void navigateToLive(Context context, LiveInfo liveInfo) {
        openLive(context, liveInfo);
    }

    /** The room screen reads the extras ZhiBoZheActivity gives it, here taken from the room info. */
    public static void openLiveRoom(Context context, LiveInfo liveInfo) {
        // Each room field goes into its own extra; "roomkey" takes the live id, the same value
        // openLive puts in the push info's room key.
        start(context, new Intent(context, RoomActivity.class)
                .putExtra("roomid", liveInfo.getRoomId())
                .putExtra("roomkey", liveInfo.getLiveId())
                .putExtra("nickname", liveInfo.getNickname())
                .putExtra("anchorid", liveInfo.getAccId())
                .putExtra("flvurl", liveInfo.getFlvUrl())
                .putExtra("headpic", liveInfo.getHeadPic())
                .putExtra("sex", liveInfo.getSex())
                .putExtra("title", liveInfo.getTitle())
                .putExtra("livestatus", liveInfo.getState())
                .putExtra("coverpic", liveInfo.getCoverUrl()));
    }

    public static void openLiveRoom(Context context, LivePushInfo pushInfo) {
        // This form sends only "type_live", so the room screen receives none of the per-field
        // extras that the LiveInfo form sets.
        start(context, new Intent(context, RoomActivity.class).putExtra("type_live", pushInfo));
    }
}
