/*
 * Manages live-room content for the news stream: it configures a live SDK, polls a config endpoint
 * for feature flags, reports a user identity to the SDK and keeps a queue of rooms to show.
 * Creating the singleton sets up the SDK, restores today's already-shown account ids and starts an
 * hourly poll that stores the flags. fetchLiveRooms needs accountId, which only reportLiveStat
 * sets, so without it the call reports and returns and a later call requests rooms. parseRooms
 * fills liveQueue, and pollNextRoom hands out its head and records the account id so it is not
 * queued again that day. fetchLiveRooms and pollNextRoom do nothing while isLiveDisabled is true.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.os.Build;
import android.text.TextUtils;

import com.f.a.x;
import com.live.api.LiveApi;
import com.live.sdk.core.config.LiveSdk;
import com.live.sdk.core.config.LiveUserInfo;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * 直播流管理器，负责直播 SDK 初始化、直播配置轮询及直播间队列。
 */
public class LiveStreamManager {
    // region 单例
    private static volatile LiveStreamManager instance;

    /**
     * Double-checked locking; the first call also runs the constructor's SDK setup, cache load and
     * poll start on the calling thread.
     */
    public static LiveStreamManager getInstance() {
        if (instance == null) {
            synchronized (LiveStreamManager.class) {
                if (instance == null) instance = new LiveStreamManager();
            }
        }
        return instance;
    }

    private LiveStreamManager() {
        // loadShowedRoomIds can use showedRoomIds although it is declared further down, because
        // all field initializers run before the constructor body.
        initSdk();
        loadShowedRoomIds();
        startPolling();
    }

    // endregion

    // region 初始化直播 SDK
    private void initSdk() {
        LiveSdk.init(AppContextHolder.get());
        LiveApi.setAccId(AppContextHolder.get().getString(R.string.east_live_app_id));
        LiveApi.setUserToken(AppContextHolder.get().getString(R.string.east_live_app_key));
        LiveApi.setBaseUrl(AppContextHolder.get().getString(R.string.east_live_base_url));
    }
    // endregion

    // region 加载缓存的已播放 accId
    private void loadShowedRoomIds() {
        // The key includes today's date, so each day reads its own comma-separated list and ids
        // from earlier days are not loaded.
        String ids = PreferenceUtils.get(AppContextHolder.get(),
                "showed_live_list" + TimeFormatter.getCurrentDate(), "");
        if (!TextUtils.isEmpty(ids)) {
            String[] split = ids.split(",");
            showedRoomIds.addAll(Arrays.asList(split));
        }
    }
    // endregion

    // region 1. 直播配置请求 & 轮询
    private static Timer pollTimer;

    /**
     * Schedules a request with no initial delay and a period of 60*60*1000 = 3600000 ms; execute()
     * blocks only the Timer's own thread.
     */
    private void startPolling() {
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);
                    Response<PollingConfigInfo> response = apiService.getPollingConfig(
                            ApiUrls.pollingConfigUrl,
                            DeviceInfoUtils.getImei(),
                            AppConstants.appTypeId,
                            DeviceInfoUtils.getAppVersion(),
                            DeviceInfoUtils.getMacAddress()
                    ).execute();

                    // Only a successful response with a body updates the stored time and the three
                    // flags; failures and exceptions keep the old values until the next hourly
                    // tick.
                    if (response.isSuccessful() && response.body() != null) {
                        PreferenceUtils.put(AppContextHolder.get(),
                                "last_polling_time", System.currentTimeMillis());
                        PreferenceUtils.put(AppContextHolder.get(),
                                "live_information_flow_control",
                                response.body().isLive_information_flow_control());
                        PreferenceUtils.put(AppContextHolder.get(),
                                "live_present",
                                response.body().isLive_present());
                        PreferenceUtils.put(AppContextHolder.get(),
                                "live_comment",
                                response.body().isLive_comment());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 60 * 60 * 1000);
    }

    /**
     * Cancelling stops further ticks of the old Timer, and nulling the static field lets
     * startPolling install a fresh one.
     */
    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * 若距上次轮询超过 60 分钟，取消旧 Timer 并重启。
     */
    public void refreshIfStale() {
        // With nothing stored the default is the current time, so the difference is about 0 and no
        // restart happens. Example: a stored time 61 minutes old gives 3660000 > 3600000 ms, so a
        // new Timer is started that polls at once.
        long last = PreferenceUtils.get(AppContextHolder.get(),
                "last_polling_time", System.currentTimeMillis());
        boolean stale = (System.currentTimeMillis() - last) > 60 * 60 * 1000;
        if (stale) {
            stopPolling();
            startPolling();
        }
    }
    // endregion

    // region 2. reportLiveStat：向直播 SDK 上报用户信息
    private String accountId;
    /**
     * The colparam value from the latest rooms response, passed back on the next getLiveRooms
     * call; null before the first response.
     */
    private String colParam;
    /**
     * Collects every room map from every successful rooms response, and parseRooms walks all of it
     * each time, not just the newest batch.
     */
    private List<aym.util.json.JsonMap<String, Object>> roomList = new ArrayList<>();

    /**
     * 生成临时用户信息；已登录时用登录信息向直播 SDK 上报，否则写入直播 SDK 的本地用户信息。
     */
    public void reportLiveStat() {
        // Builds fallback ids from the millisecond timestamp. Example: 1234567890123 gives shortId
        // 67890123 (last 8 chars), shortId2 567890123 (last 9) and nickname 0123 (last 4 of
        // shortId).
        String timestamp = String.valueOf(System.currentTimeMillis());
        int len = timestamp.length();
        String shortId = timestamp.substring(len - 8 < 0 ? 0 : len - 8);
        int len2 = timestamp.length();
        String shortId2 = timestamp.substring(len2 - 9 < 0 ? 0 : len2 - 9);

        StringBuilder nickSb = new StringBuilder();
        nickSb.append(shortId);
        int len3 = nickSb.toString().length();
        String nickname = nickSb.toString().substring(len3 - 4);

        String icon = "";
        boolean logged = LoginHelper.getInstance(AppContextHolder.get()).isLogin();
        // For a logged-in user the timestamp values remain only as fallbacks: with a null
        // loginInfo the account stays shortId2, the nickname the four digits, sex 0 and the icon
        // empty.
        if (logged) {
            String uid = LoginHelper.getInstance(AppContextHolder.get()).getAccid();
            // accountId is set before the SDK call completes, so fetchLiveRooms can go ahead on
            // its next call whatever the outcome.
            accountId = uid;
            LoginInfo loginInfo = LoginHelper.getInstance(AppContextHolder.get()).getLoginInfo(AppContextHolder.get());
            String account = shortId2;
            int sex = 0;
            if (loginInfo != null) {
                account = loginInfo.getAccount();
                nickname = loginInfo.getNickname();
                sex = loginInfo.getSex();
                icon = loginInfo.getFigureurl();
            }
            // Both callback bodies are empty, so nothing here reacts to the outcome of the report.
            LiveApi.getLiveUserInfo(uid, account, nickname, icon, sex, new com.j.a.a.b.b_2() {
                @Override
                public void a(x request, Exception e) {
                }

                @Override
                public void a(String response) {
                }
            });
        } else {
            // For guests the values go straight into the SDK's LiveUserInfo instance with no
            // network call, and accountId becomes the 8-digit shortId.
            LiveUserInfo userInfo = LiveUserInfo.getInstance();
            userInfo.setUserId(shortId);
            accountId = shortId;
            userInfo.setNickname(nickname);
            userInfo.setAccount(shortId2);
            userInfo.setSex(0);
            userInfo.setFigureUrl("");
        }
    }
    // endregion

    // region 3. 直播间队列：最多每 5 分钟拉取一次，记录已展示的 accId
    private List<LiveInfo> liveQueue = new ArrayList<>();
    private List<String> showedRoomIds = new ArrayList<>();

    /**
     * 记录本次获取时间并上报用户信息。
     */
    public void recordFetchTimeAndReport() {
        // fetchLiveRooms only reads this timestamp, so the five-minute throttle moves only when
        // this method runs.
        PreferenceUtils.put(AppContextHolder.get(),
                "last_get_live_stream_time", System.currentTimeMillis());
        reportLiveStat();
    }

    /**
     * 从 API 拉取可用直播间列表到队列中。
     * 条件：开关开启(API >= 15) && accountId 非空 && 距上次获取超过 5 分钟或队列为空。
     */
    public void fetchLiveRooms() {
        if (isLiveDisabled()) return;
        if (TextUtils.isEmpty(accountId)) {
            // 尚无账号时先上报用户信息
            reportLiveStat();
            return;
        }
        // Defaults to now when unset, so before any recordFetchTimeAndReport the delta is about 0
        // and rooms are fetched only when the queue is empty.
        long lastGetLiveTime = PreferenceUtils.get(AppContextHolder.get(),
                "last_get_live_stream_time", System.currentTimeMillis());
        long delta = System.currentTimeMillis() - lastGetLiveTime;
        // 100 * 3000 = 300000 ms, five minutes. Example: a last fetch 6 minutes ago gives 360000
        // >= 300000, so a request is made even with rooms still queued.
        if (delta >= 100 * 3000 || liveQueue.size() <= 0) {
            // The failure handler is empty, so a failed request leaves the queue as it was.
            LiveApi.getLiveRooms(accountId, colParam, 1000, 20, 1, new com.j.a.a.b.b_2() {
                @Override
                public void a(x request, Exception e) {
                }

                @Override
                public void a(String response) {
                    parseRooms(response);
                }
            });
        }
    }

    /**
     * 解析 API 返回的 JSON，逐条提取直播间信息并加入队列（跳过已播和重复项）。
     */
    private void parseRooms(String response) {
        // colparam is stored whatever the stat, while only stat 0 adds the rooms array to
        // roomList.
        aym.util.json.JsonMap<String, Object> result = aym.util.json.JsonUtil.parse(response);
        int stat = result.getInt("stat");
        colParam = result.getString("colparam");
        if (stat == 0) {
            List<aym.util.json.JsonMap<String, Object>> rooms = aym.util.json.JsonUtil.getList(response, "rooms");
            if (rooms != null) {
                roomList.addAll(rooms);
            }
        }

        // The loop covers the whole roomList even when this response added nothing, so earlier
        // rooms are offered again and the checks below decide whether they enter the queue.
        int size = roomList.size();
        for (int i = 0; i < size; i++) {
            aym.util.json.JsonMap<String, Object> room = roomList.get(i);
            String nickname = room.getString("nickname");
            int livestatus = room.getInt("livestatus");
            String title = room.getString("title");
            room.getString("tag");
            String roomid = room.getString("roomid");
            String roomkey = room.getString("roomkey");
            String accid = room.getString("accid");
            String chatroomid = room.getString("chatroomid");
            String headpic = room.getString("headpic");
            String recordingurl = room.getString("recordingurl");
            int recordingstatus = room.getInt("recordingstatus");
            String coverpic = room.getString("coverpic");
            int all = room.getInt("all");
            String vertical = room.getString("vertical", "1");

            // The built LiveInfo is queued only when its account id is not among the shown ids and
            // liveQueue holds no equal LiveInfo by LiveInfo's equals.
            LiveInfo info = new LiveInfo.Builder()
                    .setNickname(nickname)
                    .setLiveStatus(livestatus)
                    .setTitle(title)
                    .setRoomId(roomid)
                    .setRoomKey(roomkey)
                    .setAccId(accid)
                    .setChatRoomId(chatroomid)
                    .setHeadPic(headpic)
                    .setRecordingUrl(recordingurl)
                    .setRecordingStatus(recordingstatus)
                    .setCoverPic(coverpic)
                    .setAll(all)
                    .setVertical(vertical)
                    .build();

            // 已播过的 accId 不再入队
            if (!showedRoomIds.contains(info.getAccId()))
                if (!liveQueue.contains(info))
                    liveQueue.add(info);
        }
    }
    // endregion

    // region 4. 取队列头部直播间，记录到已播列表并持久化到 SP
    /**
     * 取出队列中的下一个直播间。
     * 返回 null 表示直播流关闭或队列为空。
     */
    public synchronized LiveInfo pollNextRoom() {
        // Synchronized on the instance so two callers cannot take the same head entry.
        LiveInfo liveInfo = null;
        if (!isLiveDisabled() && liveQueue.size() > 0) {
            liveInfo = liveQueue.get(0);
            liveQueue.remove(0);
            // 记录到已播列表，并持久化到 SP
            showedRoomIds.add(liveInfo.getAccId());
            String existingIds = PreferenceUtils.get(AppContextHolder.get(),
                    "showed_live_list" + TimeFormatter.getCurrentDate(), "");
            // Appends with a comma to match the split in loadShowedRoomIds. Example: stored
            // "a1,b2" and accId "c3" give "a1,b2,c3"; an empty store gives "c3".
            String newEntry = TextUtils.isEmpty(existingIds)
                    ? liveInfo.getAccId()
                    : existingIds + "," + liveInfo.getAccId();
            PreferenceUtils.put(AppContextHolder.get(),
                    "showed_live_list" + TimeFormatter.getCurrentDate(), newEntry);
        }
        return liveInfo;
    }
    // endregion

    // region 直播开关判断
    /**
     * API 级别 >= 15 && 配置开关开启 则直播流开启。
     */
    private boolean isLiveDisabled() {
        // The flag defaults to false, so live content stays off until this class's poll or
        // PollingConfigWorker stores true; API levels below 15 are always off.
        return Build.VERSION.SDK_INT < 15
                || !PreferenceUtils.get(AppContextHolder.get(), "live_information_flow_control", false);
    }
    // endregion
}
