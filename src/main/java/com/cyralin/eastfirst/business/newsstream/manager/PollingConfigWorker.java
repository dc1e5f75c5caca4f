/*
 * Polls a config endpoint on a Timer and turns each response into per-channel refresh settings
 * that callers read by channel code. The constructor rebuilds the two static channel maps from the
 * raw response cached in preferences, so the getters can answer before any request. pollStart then
 * loads the saved interval and schedules requests. A successful response is cached raw, written
 * out as live flags and rebuilt into the maps, and a new interval from the server restarts the
 * Timer. Up to three consecutive failures restart it with a one-second delay until a success
 * resets the count.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.common.domain.model.ChannelVerBean;
import com.cyralin.eastfirst.common.domain.model.ChannelVerSecondBean;
import com.cyralin.eastfirst.common.domain.model.PollingConfigInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollingConfigWorker {

    /**
     * Written with each successful poll's time; nothing in this class reads it back.
     */
    private static final String LAST_POLLING_TIME = "last_polling_news_stream_time";

    /**
     * Holds the last interval the server asked for, in seconds, so pollStart keeps it across
     * restarts.
     */
    private static final String QUEUE_REQUEST_INTERVAL = "queue_request_interval";

    //单位: 秒
    private static final int TIME_UNIT = 1000;

    private Gson mGson;

    /**
     * Seconds between requests; 60 until pollStart or process replaces it.
     */
    private long mQueueTime = 60;

    /**
     * Seconds before the first tick of a new Timer; set to 1 for failure retries and to the new
     * interval when the server changes it, then left at that value.
     */
    private long mQueueDelayTime = 1;

    private int mFailCount;

    private Timer mTimer;

    private static final int REPEAT_TIME = 3;

    /**
     * Key of the raw response string that init parses on the next construction.
     */
    private static final String CHANNEL_VERTICAL_STR = "channel_vertical_str";

    /**
     * Text-stream channels by name; static, rebuilt on every processed config and shared through
     * the singleton.
     */
    private static HashMap<String, ChannelVerBean> mChanelMap = new HashMap<>();

    private static HashMap<String, ChannelVerBean> mChanelVideoMap = new HashMap<>();

    private static volatile PollingConfigWorker mInstance;

    private PollingConfigWorker() {
        mGson = new Gson();
        // An empty or unparseable cached string leaves both maps empty.
        init();
    }

    public static PollingConfigWorker getInstance() {
        if (null == mInstance) {
            synchronized (PollingConfigWorker.class) {
                if (null == mInstance) {
                    mInstance = new PollingConfigWorker();
                }
            }
        }

        return mInstance;
    }

    private void init() {
        String pollStr = PreferenceUtils.get(AppContextHolder.get(), CHANNEL_VERTICAL_STR, "");
        if (!TextUtils.isEmpty(pollStr)) {
            PollingConfigInfo configInfo = fastJson(pollStr);
            processToBean(configInfo);
        }
    }

    public void pollStart() {
        //读取请求间隔配置
        mQueueTime = PreferenceUtils.get(AppContextHolder.get(), QUEUE_REQUEST_INTERVAL, mQueueTime);
        startTimer();
    }

    /**
     * Returns 0 when the code has no entry in the text-channel map.
     */
    public int getChannelRefreshTime(String code) {
        ChannelVerBean channel = getChannelFromFixMap(code, mChanelMap);
        int time = 0;
        if (null != channel) {
            time = channel.getFull_refresh_time();
        }

        return time;
    }

    /**
     * Returns -1 when the channel is unknown, so a missing entry is not read as 0.
     */
    public int getChannelRefreshSup(String code) {
        int isSup = -1;
        ChannelVerBean channel = getChannelFromFixMap(code, mChanelMap);
        if (null != channel) {
            isSup = channel.getSuperposition();
        }

        return isSup;
    }

    /**
     * Finds the parent in the text map, then the child by name in the parent's second-level map
     * filled by channelSecondListToMap; 0 if either is missing.
     */
    public int getChannelSecondRefreshTime(String parentCode, String code) {
        int time = 0;
        ChannelVerBean parentChannel = getChannelFromFixMap(parentCode, mChanelMap);
        if (null != parentChannel) {
            ChannelVerSecondBean childChannel = parentChannel.getLv2_channel_map().get(code);
            if (null != childChannel) {
                time = childChannel.getFull_refresh_time();
            }
        }

        return time;
    }

    /**
     * Same two-level lookup, with -1 when the parent or the child is absent.
     */
    public int getChannelSecondRefreshSup(String parentCode, String code) {
        int isSup = -1;
        ChannelVerBean parentChannel = getChannelFromFixMap(parentCode, mChanelMap);

        if (null != parentChannel) {
            ChannelVerSecondBean childChannel = parentChannel.getLv2_channel_map().get(code);
            if (null != childChannel) {
                isSup = childChannel.getSuperposition();
            }
        }

        return isSup;
    }

    /**
     * Reads the video map, giving 0 when absent; getChannelVideoRefreshSup gives -1 instead.
     */
    public int getChannelVideoRefreshTime(String code) {
        ChannelVerBean channel = getChannelFromFixMap(code, mChanelVideoMap);
        int time = 0;
        if (null != channel) {
            time = channel.getFull_refresh_time();
        }

        return time;
    }

    public int getChannelVideoRefreshSup(String code) {
        int isSup = -1;
        ChannelVerBean channel = getChannelFromFixMap(code, mChanelVideoMap);
        if (null != channel) {
            isSup = channel.getSuperposition();
        }

        return isSup;
    }

    /**
     * Example: with mQueueDelayTime 1 and mQueueTime 60 the first request goes out after 1000 ms
     * and then every 60000 ms.
     */
    private void startTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                queueRequestFromSer();
            }
        }, mQueueDelayTime * TIME_UNIT, mQueueTime * TIME_UNIT);
    }

    private void queueRequestFromSer() {
        NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);
        apiService.getPlantformText(ApiUrls.pollingConfigUrl,
                DeviceInfoUtils.getImei(),
                AppConstants.appTypeId,
                DeviceInfoUtils.getAppVersion(),
                DeviceInfoUtils.getMacAddress()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    mFailCount = 0;
                    String pollStr = response.body().toString();
                    // The raw string is cached before parsing, so init later reparses exactly what
                    // was received.
                    PreferenceUtils.put(AppContextHolder.get(), LAST_POLLING_TIME, System.currentTimeMillis());
                    PreferenceUtils.put(AppContextHolder.get(), CHANNEL_VERTICAL_STR, pollStr);
                    PollingConfigInfo configInfo = fastJson(pollStr);
                    process(configInfo);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // With counts 0, 1 and 2 the Timer is restarted to fire after one second; after
                // that only the count grows, and periodic ticks go on until a success sets it back
                // to 0.
                if (mFailCount < REPEAT_TIME) {
                    //失败了自动发起一次请求
                    mQueueDelayTime = 1;
                    reStartPollConfig();
                }

                mFailCount++;
            }
        });
    }

    /**
     * Returns null when Gson throws, which process and processToBean treat as nothing to apply.
     */
    private PollingConfigInfo fastJson(String pollStr) {
        PollingConfigInfo configInfo = null;
        try {
            configInfo = mGson.fromJson(pollStr, PollingConfigInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configInfo;
    }

    private void process(PollingConfigInfo configInfo) {
        if (null != configInfo) {
            // These are the same keys LiveStreamManager reads, so this poll also switches live
            // content on or off.
            PreferenceUtils.put(AppContextHolder.get(), "live_information_flow_control", configInfo.isLive_information_flow_control());
            PreferenceUtils.put(AppContextHolder.get(), "live_present", configInfo.isLive_present());
            PreferenceUtils.put(AppContextHolder.get(), "live_comment", configInfo.isLive_comment());
            processToBean(configInfo);

            //修改发起请求的时间间隔
            long nextQueueTime = configInfo.getTHIS_API_NEXT_TIME();
            // A zero or unchanged interval stops here, so the Timer is not restarted on every
            // response. Example: mQueueTime 60 and a server value of 300 set both interval and
            // first delay to 300 s, save it and restart, so the next request comes 300 s later.
            if (0 == nextQueueTime || nextQueueTime == mQueueTime) {
                return;
            }

            mQueueTime = nextQueueTime;
            mQueueDelayTime = nextQueueTime;
            PreferenceUtils.put(AppContextHolder.get(), QUEUE_REQUEST_INTERVAL, nextQueueTime);
            reStartPollConfig();
        }
    }

    private void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Cancels the current Timer before creating the next, so a restart does not leave the old
     * schedule running.
     */
    private void reStartPollConfig() {
        cancelTimer();
        startTimer();
    }

    /**
     * A null list adds nothing, null entries are skipped, and a later channel with the same name
     * replaces an earlier one; each channel's second-level map is filled before it is stored.
     */
    private void listToMap(ArrayList<ChannelVerBean> channelList, HashMap<String, ChannelVerBean> channelMap) {
        int size = channelList == null ? 0 : channelList.size();
        for (int i = 0; i < size; i++) {
            ChannelVerBean channel = channelList.get(i);
            if (null != channel) {
                String code = channel.getName();
                channelSecondListToMap(channel);
                channelMap.put(code, channel);
            }
        }
    }

    /**
     * 二级频道转换
     *
     * @param channel
     */
    private void channelSecondListToMap(ChannelVerBean channel) {
        // Children go by name into the map object the channel itself returns, so lookups through
        // getLv2_channel_map find them; a null or empty list leaves that map unchanged.
        ArrayList<ChannelVerSecondBean> channelSecondList = channel.getLv2_channel_list();
        if (null != channelSecondList && !channelSecondList.isEmpty()) {
            HashMap<String, ChannelVerSecondBean> channel2Map = channel.getLv2_channel_map();

            int size = channelSecondList.size();
            for (int i = 0; i < size; i++) {
                ChannelVerSecondBean channelSecondBean = channelSecondList.get(i);
                if (null != channelSecondBean) {
                    String code = channelSecondBean.getName();
                    channel2Map.put(code, channelSecondBean);
                }
            }
        }
    }

    /**
     * Both maps are cleared before refilling, so channels absent from the new config disappear; a
     * null config keeps the old maps.
     */
    private void processToBean(PollingConfigInfo configInfo) {
        if (null != configInfo) {
            //文字流新接口
            ArrayList<ChannelVerBean> channelList = configInfo.getVertical_channel_list();
            mChanelMap.clear();
            listToMap(channelList, mChanelMap);
            //视频流接口
            ArrayList<ChannelVerBean> videoChannelList = configInfo.getVideo_channel_list();
            mChanelVideoMap.clear();
            listToMap(videoChannelList, mChanelVideoMap);
        }
    }

    /**
     * Returns null when the map is null or the code is absent; the getters turn that into their 0
     * or -1 defaults.
     */
    private ChannelVerBean getChannelFromMap(String code, HashMap<String, ChannelVerBean> channelMap) {
        ChannelVerBean channelVerBean = null;
        if (null != channelMap) {
            channelVerBean = channelMap.get(code);
        }

        return channelVerBean;
    }

    private ChannelVerBean getChannelFromFixMap(String code, HashMap<String, ChannelVerBean> channelMap) {
        return getChannelFromMap(code, channelMap);
    }

}
