package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralin.eastfirst.business.eastlive.view.activity.LiveLoadingActivity;
import com.cyralin.eastfirst.business.eastlive.view.activity.LookBackActivity;
import com.cyralin.eastfirst.business.eastlive.view.activity.RoomActivity;
import com.cyralin.eastfirst.business.eastlive.view.activity.ZhiBoZheActivity;
import com.cyralin.eastfirst.business.live.adapter.RoomAdapter;
import com.cyralin.eastfirst.business.live.api.LiveHistoryLoader;
import com.cyralin.eastfirst.business.live.api.LiveNavigator;
import com.cyralin.eastfirst.business.live.api.LivePlayer;
import com.cyralin.eastfirst.business.live.api.LiveUserPresenter;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.listener.LiveUserListener;
import com.cyralin.eastfirst.business.live.view.activity.LivePersonInfoActivity;
import com.cyralin.eastfirst.business.live.api.LiveRoomRepository;
import com.cyralin.eastfirst.business.live.api.LiveRoomListLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.listener.LiveHistoryListener;
import com.cyralin.eastfirst.business.live.listener.LiveRoomListener;
import com.cyralin.eastfirst.business.live.view.LivePlayListener;
import com.cyralin.eastfirst.business.live.view.activity.LiveFinishActivity;
import com.cyralin.eastfirst.business.newsstream.manager.LiveStreamManager;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.common.network.http.ResultCallback;
import com.cyralin.eastnews.R;
import com.d.routing.JsonListener;
import com.live.api.ResponseCallback;
import com.live.api.RoomConnection;
import com.live.api.RoomListener;
import com.live.chat.api.model.UserInfo2;
import com.pridelix.StreamPusher.video.EncoderConfig;
import com.pridelix.StreamPusher.video.VideoSurfaceEncoder;
import com.routing.client.RoutingClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ChatServer;
import stubserver.StubServers;
import testsupport.ServerTest;

/**
 * Live jobs (L1-L8) against the stand-in servers: room list, history, a push opening a room,
 * playback start and the chat room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends ServerTest {

    // L1: the live room list loads the server's rooms page by page, until the server's last page;
    // LiveListAdapter's room rows place their views side by side.
    @Test
    public void liveListPages() throws Exception {
        final List<LiveRoomInfo> pages = new ArrayList<>();
        final boolean[] failed = new boolean[1];
        LiveRoomListLoader loader = new LiveRoomListLoader(new LiveRoomListener() {
            @Override
            public void onRoomsLoaded(LiveRoomInfo info, boolean isRefresh) {
                pages.add(info);
            }

            @Override
            public void onRoomsFailed(boolean isRefresh) {
                failed[0] = true;
            }
        });
        loader.loadRooms(true);
        assertTrue(waitFor(() -> pages.size() == 1));
        assertFalse(failed[0]);
        assertEquals(4, pages.get(0).getRooms().size());
        assertEquals("rk1001", pages.get(0).getRooms().get(0).getRoomkey());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView rooms = new ListView(host);
        rooms.setAdapter(new com.cyralin.eastfirst.business.live.adapter.LiveListAdapter(host, pages.get(0).getRooms()));
        host.setContentView(rooms);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(overlap(rooms.getChildAt(1)));
        // the server's last page ends the list: "load more" answers null, the app's end
        loader.loadRooms(false);
        assertEquals(2, pages.size());
        assertNull(pages.get(1));
    }

    // L2: a room's share (RoomAdapter's share button, then copy) carries the room's anchor and title.
    @Test
    public void roomShareCarriesAnchorAndTitle() throws Exception {
        final List<LiveRoomInfo> pages = new ArrayList<>();
        new LiveRoomListLoader(new LiveRoomListener() {
            @Override
            public void onRoomsLoaded(LiveRoomInfo info, boolean isRefresh) {
                pages.add(info);
            }

            @Override
            public void onRoomsFailed(boolean isRefresh) {
            }
        }).loadRooms(true);
        assertTrue(waitFor(() -> pages.size() == 1));
        LiveRoomInfo.Rooms room = pages.get(0).getRooms().get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RoomAdapter(activity, pages.get(0).getRooms()).getView(0, null, new FrameLayout(activity))
                .findViewById(R.id.iv_share).performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.getId() == R.id.iv_share_clipboard) {
                cell.performClick();
            }
        }
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertTrue(clip.getDescription().getLabel().toString().contains(room.getNickname()));
        assertTrue(clip.getItemAt(0).getText().toString().contains(room.getTitle()));
    }

    // L2: a room's history comes in one page; once its cursor is empty, the next call answers
    // null at once without a request.
    @Test
    public void roomHistoryEndsWithEmptyCursor() throws Exception {
        final List<LiveHistoryInfo> results = new ArrayList<>();
        final int[] calls = new int[1];
        LiveHistoryLoader loader = new LiveHistoryLoader(new LiveHistoryListener() {
            @Override
            public void onHistoryLoaded(LiveHistoryInfo info) {
                calls[0]++;
                results.add(info);
            }

            @Override
            public void onHistoryError() {
                calls[0]++;
            }
        });
        loader.loadHistory(1001, "anchor01");
        assertTrue(waitFor(() -> calls[0] == 1));
        assertNotNull(results.get(0));
        assertEquals(4, results.get(0).getRooms().size());
        assertNull(loader.getCursor());
        loader.loadHistory(1001, "anchor01");
        assertEquals(2, calls[0]);
        assertNull(results.get(1));
    }

    // L4: entering a room through the app API; a first answer with stat 0 (unknown key) makes
    // the repository refresh the key and ask once more, and the room comes back counted.
    @Test
    public void enterRoomRetriesWithFreshKey() throws Exception {
        final List<LiveRoomInfo> answers = new ArrayList<>();
        new LiveRoomRepository().fetchRooms("1002", "", "", new ResultCallback<LiveRoomInfo>() {
            @Override
            public void onResult(int code, LiveRoomInfo result) {
                answers.add(result);
            }
        });
        assertTrue(waitFor(() -> !answers.isEmpty()));
        assertEquals(1, answers.get(0).getStat());
        assertEquals("rk1002", answers.get(0).getLiveroom().getRoomkey());
        assertTrue(answers.get(0).getLiveroom().getAll() >= 1);
    }

    // L3: the anchor's portrait is uploaded and the server's image address comes back.
    @Test
    public void portraitUploadGivesImageAddress() throws Exception {
        java.io.File photo = java.io.File.createTempFile("portrait", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        final List<String> uploaded = new ArrayList<>();
        final boolean[] failed = new boolean[1];
        new LiveUserPresenter(new LiveUserListener() {
            public void onImageUploaded(String src) { uploaded.add(src); }
            public void onUploadFailed() { failed[0] = true; }
            public void onUserInfoUpdated(LiveCenterInfo info) { }
            public void onUserInfoFailed() { }
        }).uploadImage("player01", "anchor01", photo.getPath());
        assertTrue(waitFor(() -> !uploaded.isEmpty() || failed[0]));
        assertFalse(failed[0]);
        assertTrue(uploaded.get(0).endsWith(".png"));
    }

    // L3 rule: starting a live show without a complete anchor profile opens the profile page
    // instead of the room creation page.
    @Test
    public void startLiveNeedsCompleteProfile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveNavigator.startLive(activity, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePersonInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("from", 0));
    }

    private static Intent pushIntent(String roomKey) {
        LivePushInfo push = new LivePushInfo();
        push.setRoomkey(roomKey);
        push.setApp_id("app");
        return new Intent(RuntimeEnvironment.getApplication(), LiveLoadingActivity.class).putExtra("type_live", push);
    }

    /** What the player stand-in last logged: "play URL" or "stop". */
    private static String lastPlayerLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TXLivePlayer");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** The shown text view of the screen that reads text, or null. */
    private static View shownText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString()));
    }

    // L6, L5: a live push opens the loading page, which asks the server for the room and opens it;
    // the room shows its title and anchor and plays its stream, loading shown until it renders;
    // in the background the stream stops and plays again on return; Back releases the player.
    @Test
    public void pushOpensLiveRoomThatPlays() throws Exception {
        final Activity activity = Robolectric.buildActivity(LiveLoadingActivity.class, pushIntent("rk1001")).setup().get();
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertTrue(activity.isFinishing());
        ActivityController<RoomActivity> room = Robolectric.buildActivity(RoomActivity.class, started[0]).setup();
        assertNotNull(shownText(room.get(), "带你看海边日出"));
        assertNotNull(shownText(room.get(), "旅行主播小林"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(room.get().findViewById(R.id.loading_view).isShown());
        assertEquals("play https://" + StubServers.address() + "/live/1001.flv", lastPlayerLog());
        room.pause().stop();
        assertEquals("stop", lastPlayerLog());
        room.restart().start().resume();
        assertEquals("play https://" + StubServers.address() + "/live/1001.flv", lastPlayerLog());
        room.get().onBackPressed();
        assertTrue(room.get().isFinishing());
        room.pause().stop().destroy();
        assertEquals("stop", lastPlayerLog());
    }

    // L6 rule: an ended room (livestatus "1") opens the finish page, which shows the anchor, the
    // room title, the duration and the viewers.
    @Test
    public void endedRoomOpensFinishPage() throws Exception {
        final Activity activity = Robolectric.buildActivity(LiveLoadingActivity.class, pushIntent("rk1003")).setup().get();
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(LiveFinishActivity.class.getName(), started[0].getComponent().getClassName());
        Activity finish = Robolectric.buildActivity(LiveFinishActivity.class, started[0]).setup().get();
        assertNotNull(shownText(finish, "球评阿杰"));
        assertNotNull(shownText(finish, "联赛赛后复盘"));
        assertNotNull(shownText(finish, "直播时长 01:02:05"));
        assertNotNull(shownText(finish, "2356人看过"));
    }

    // L6 rule: a push for a room the server does not know stops the loading and shows the retry area.
    @Test
    public void unknownRoomShowsRetry() throws Exception {
        final Activity activity = Robolectric.buildActivity(LiveLoadingActivity.class, pushIntent("rk9999")).setup().get();
        assertTrue(waitFor(() -> activity.findViewById(R.id.ll_not_network).isShown()));
        assertFalse(activity.findViewById(R.id.iv_nativeLoading).isShown());
    }

    // L7: the anchor page signs in to the live service and lists the anchor's rooms; a live room
    // opens the room screen with its stream, an ended one the look-back screen playing its record,
    // paused in the background and resumed on return.
    @Test
    public void anchorPageListsRoomsAndOpensThem() throws Exception {
        final Activity activity = Robolectric.buildActivity(ZhiBoZheActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        View live = list.getAdapter().getView(0, null, list);
        live.findViewById(R.id.ll_item).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("rk1001", room.getStringExtra("roomkey"));
        assertTrue(room.getStringExtra("flvurl").endsWith(".flv"));
        View ended = list.getAdapter().getView(2, null, list);
        ended.findViewById(R.id.ll_item).performClick();
        Intent lookBack = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookBackActivity.class.getName(), lookBack.getComponent().getClassName());
        // the replay screen plays the room's record
        ActivityController<LookBackActivity> replay = Robolectric.buildActivity(LookBackActivity.class, lookBack).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("play https://" + StubServers.address() + "/live/1003_record.flv", lastPlayerLog());
        replay.pause().stop();
        assertEquals("pause", lastPlayerLog());
        replay.restart().start().resume();
        assertEquals("resume", lastPlayerLog());
    }

    // L5: the anchor page's 已结束 row opens the replay, which plays with 暂停 and its bar moving
    // against the record's length; 暂停 stops it and 播放 goes on from there; dragging the bar to its
    // middle moves the time there; at the end the control shows 播放 at the start and plays again.
    @Test
    public void replayPausesSeeksAndEnds() throws Exception {
        final Activity activity = Robolectric.buildActivity(ZhiBoZheActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        View ended = list.getAdapter().getView(2, null, list);
        assertEquals("已结束", ((TextView) ended.findViewById(R.id.tv_livestatus)).getText().toString());
        ended.findViewById(R.id.ll_item).performClick();
        Activity replay = Robolectric.buildActivity(LookBackActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        final TextView play = (TextView) replay.findViewById(R.id.btn_play);
        final TextView played = (TextView) replay.findViewById(R.id.tv_played);
        final SeekBar bar = (SeekBar) replay.findViewById(R.id.seekbar);
        // the player passes on at most two progress reports a second (real time): each round waits
        assertTrue(waitFor(Duration.ofSeconds(1), 40, () -> bar.getProgress() >= 3 && shownText(replay, "01:02:05") != null));
        assertEquals("暂停", play.getText().toString());
        assertEquals(String.format("00:00:%02d", bar.getProgress()), played.getText().toString());
        play.performClick();
        int at = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("播放", play.getText().toString());
        assertEquals(at, bar.getProgress());
        play.performClick();
        assertTrue(waitFor(Duration.ofSeconds(1), 40, () -> bar.getProgress() > at));
        assertTrue(bar.getProgress() < at + 30);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        }
        assertTrue(waitFor(Duration.ofSeconds(1), 40, () -> played.getText().toString().startsWith("00:31:")));
        assertTrue(waitFor(Duration.ofSeconds(1), 40, () -> played.getText().toString().compareTo("00:31:05") > 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(32));
        assertEquals("播放", play.getText().toString());
        assertEquals(0, bar.getProgress());
        assertEquals("00:00:00", played.getText().toString());
        play.performClick();
        assertTrue(waitFor(Duration.ofSeconds(1), 40, () -> bar.getProgress() > 0));
        assertEquals("暂停", play.getText().toString());
        assertTrue(bar.getProgress() < 30);
    }

    // L5: a live room opened from the feed's live card stops its stream on a tap, showing 播放,
    // and plays the same address again on a second tap.
    @Test
    public void liveRoomStopsAndPlaysAgain() throws Exception {
        resetSingletons(LiveStreamManager.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XListView feed = homeFeed(main, NewsEntity::isLive);
        ListAdapter rows = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
        rows.getView(row(feed, NewsEntity::isLive), null, feed).performClick();
        Robolectric.buildActivity(LiveLoadingActivity.class, started(LiveLoadingActivity.class)).setup();
        final Intent[] room = new Intent[1];
        assertTrue(waitFor(() -> (room[0] = started(RoomActivity.class)) != null));
        Activity live = Robolectric.buildActivity(RoomActivity.class, room[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView play = (TextView) live.findViewById(R.id.btn_play);
        assertEquals("暂停", play.getText().toString());
        assertFalse(live.findViewById(R.id.seekbar).isShown());
        play.performClick();
        assertEquals("stop", lastPlayerLog());
        assertEquals("播放", play.getText().toString());
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("play " + room[0].getStringExtra("flvurl"), lastPlayerLog());
        assertEquals("暂停", play.getText().toString());
    }

    /** Counts the playback events the player reports. */
    static class Events implements LivePlayListener {
        int stopped;

        public void onPlayingChanged(boolean playing) { }
        public void onPlaybackStopped() { stopped++; }
        public void onLoadingHidden() { }
        public void onRenderStarted() { }
        public void onPlaybackReset() { }
        public void onProgress(int progress, int duration) { }
        public void onPlayEnded(int reason) { }
        public void onLoading() { }
    }

    // L5: a live room's .flv stream starts; toggling again stops the live stream.
    @Test
    public void playerStartsLiveStream() throws Exception {
        Events events = new Events();
        LivePlayer player = new LivePlayer(RuntimeEnvironment.getApplication(), events, 0);
        String url = "https://" + StubServers.address() + "/live/1001.flv";
        player.togglePlay(RuntimeEnvironment.getApplication(), null, url);
        assertNull(ShadowToast.getTextOfLatestToast());
        player.togglePlay(RuntimeEnvironment.getApplication(), null, url);
        assertEquals(1, events.stopped);
    }

    // L5 rule: a live player refuses an .mp4 address (live takes rtmp or flv only) and stays
    // stopped.
    @Test
    public void livePlayerRefusesMp4() throws Exception {
        Events events = new Events();
        LivePlayer player = new LivePlayer(RuntimeEnvironment.getApplication(), events, 0);
        String url = "https://" + StubServers.address() + "/live/1001_record.mp4";
        player.togglePlay(RuntimeEnvironment.getApplication(), null, url);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        player.togglePlay(RuntimeEnvironment.getApplication(), null, url);
        assertEquals(0, events.stopped);
    }

    // L8: the chat room connection enters a room and receives a chat another client sent there.
    @Test
    public void roomConnectionReceivesOtherClientsChat() throws Exception {
        final List<JSONObject> chats = new ArrayList<>();
        final List<JSONObject> entered = new ArrayList<>();
        RoomConnection.connect("127.0.0.1", ChatServer.port());
        RoomConnection.queryGate(new ResponseCallback() {
            @Override
            public void onResult(JSONObject msg) {
                entered.add(msg);
            }
        });
        assertTrue(waitFor(() -> !entered.isEmpty()));
        assertEquals(200, entered.get(0).optInt("code"));
        // the room's pushes are followed on the connection that entered it
        RoomConnection.setRoomListener(new RoomListener() {
            public void onConnectFailed() { }
            public void onDisconnected() { }
            public void onChatMsg(JSONObject msg) { chats.add(msg); }
            public void onUserList(JSONObject msg) { }
            public void onRoomUserNum(JSONObject msg) { }
            public void onRoomDisband(JSONObject msg) { }
            public void onKick(JSONObject msg) { }
            public void onLikeCount(JSONObject msg) { }
            public void onHostLeave(JSONObject msg) { }
            public void onHostComeback(JSONObject msg) { }
        });

        final RoutingClient other = new RoutingClient("127.0.0.1", ChatServer.port());
        final List<JSONObject> replies = new ArrayList<>();
        JsonListener collect = new JsonListener() {
            @Override
            public void onJson(JSONObject msg) {
                replies.add(msg);
            }
        };
        other.request("connector.entryHandler.entry", new JSONObject().put("uid", "viewer2").put("ticket", "t").put("app_id", "app"), collect);
        assertTrue(waitFor(() -> replies.size() == 1));
        other.request("room.roomHandler.entry", new JSONObject().put("nn", "viewer2").put("lv", 1).put("headpic", "")
                .put("rid", UserInfo2.getInstance().getRoomId()).put("rowkey", "").put("owner", 0), collect);
        assertTrue(waitFor(() -> replies.size() == 2));
        other.request("chat.chatHandler.send", new JSONObject().put("type", 1).put("msg", "hello room"), collect);
        assertTrue(waitFor(() -> !chats.isEmpty()));
        assertTrue(chats.get(0).toString().contains("hello room"));
        other.disconnect();
        RoomConnection.disconnect();
    }

    // L8 rule: with no connection, a chat is answered locally with code -1.
    @Test
    public void chatWithoutRoomAnswersLocally() throws Exception {
        RoomConnection.disconnect();
        final List<JSONObject> answers = new ArrayList<>();
        RoomConnection.sendChat(1, "hi", new ResponseCallback() {
            @Override
            public void onResult(JSONObject msg) {
                answers.add(msg);
            }
        });
        assertTrue(waitFor(() -> !answers.isEmpty()));
        assertEquals(-1, answers.get(0).getInt("code"));
    }

    /** Registers a host H.264 encoder (baseline, level 3.1, up to 640x360) with one colour format. */
    private static void addAvcEncoder(String name, int colorFormat) {
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel31;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360))
                        .setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{colorFormat}).build())
                .build());
    }

    // L9: the screen-stream encoder runs on a host H.264 encoder that takes Surface input, and
    // only for a frame size that encoder supports.
    @Test
    public void surfaceEncoderNeedsFittingSurfaceAvcEncoder() throws Exception {
        addAvcEncoder("test.avc.surface", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        assertTrue(new VideoSurfaceEncoder(new EncoderConfig(640, 360, 800000, 15), null).isSupported());
        assertFalse(new VideoSurfaceEncoder(new EncoderConfig(1280, 720, 1500000, 15), null).isSupported());
    }
}
