/*
 * Fetches a list of news entries from a server on a timer and keeps the newest result in memory
 * for getNewsList. start schedules a Timer that first fires after one second and then every 600
 * seconds. Each tick builds an asynchronous request from device, app, login, network and channel
 * values. A successful body is parsed with Gson, each entry is marked as page 1, and the held list
 * is replaced. A failure sends at most three quick re-requests before a success resets the shared
 * fail counter.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.cyralin.common.utils.ChannelUtils;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationSup;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.common.utils.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformationSupWorker {

    /**
     * Tick period in seconds; startTimer multiplies by 1000, so 600 gives 600000 ms between
     * requests.
     */
    private long queueTime = 600;// 秒
    private long delayTime = 1;

    private Gson gson;

    private Timer timer;

    /**
     * Consecutive failed requests; any successful response resets it to 0.
     */
    private int failCount;

    private static volatile InformationSupWorker instance;

    /**
     * Refilled in place rather than reassigned, so the reference returned by getNewsList stays the
     * same object.
     */
    private List<NewsEntity> newsList = new ArrayList<>();

    private InformationSupWorker() {
        gson = new Gson();
    }

    /**
     * Double-checked locking; the volatile field lets threads that skip the lock see a fully
     * constructed instance.
     */
    public static InformationSupWorker getInstance() {
        if (null == instance) {
            synchronized (InformationSupWorker.class) {
                if (null == instance) {
                    instance = new InformationSupWorker();
                }
            }
        }

        return instance;
    }

    public void start() {
        startTimer();
    }

    private void startTimer() {
        timer = new Timer();
        // Runs requestInfo on the Timer's own thread, first after delayTime*1000 ms and then every
        // queueTime*1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestInfo();
            }
        }, delayTime * 1000, queueTime * 1000);
    }

    private void requestInfo() {
        NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);

        Context context = AppContextHolder.get();
        String appId = AppConfig.appId;
        String appKey = AppConfig.appKey;
        String imei = DeviceUtils.getImei(context);
        String fullRefresh = PreferenceUtils.get(AppContextHolder.get(), "", null);
        String appType = AppConstants.appTypeId;
        String appVersion = DeviceUtils.getAppVersion(context);
        String androidVersion = "Android" + DeviceUtils.getSystemVersion();

        LoginInfo loginInfo = LoginHelper.getInstance(context).getLoginInfo(context);
        String account = loginInfo != null ? (loginInfo.getAccid()) : "";
        String netType = NetworkUtils.getNetType(context);
        String macId = DeviceUtils.getMacId(context);
        String imeiTag = AppState.imei;
        String channel = ChannelUtils.getChannel(context);

        // Enqueued rather than executed, so requestInfo returns at once and the outcome arrives in
        // the callback.
        Call<String> call = apiService.getInformationSup(ApiUrls.supTopNewsUrl, appId, appKey, imei, fullRefresh, appType, appVersion,
                androidVersion, account, netType, macId, imeiTag, channel);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only a successful status with a body counts; other responses leave failCount and
                // the held list unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    failCount = 0;
                    String json = response.body().toString();
                    InformationSup info = parseInfo(json);
                    applyInfo(info);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // With counts 0, 1 and 2 a new request goes out; once the count reaches 3,
                // failures only increment it until a success resets it, while the timer's ticks
                // continue.
                if (failCount < 3) {
                    // 失败了自动发起一次请求
                    delayTime = 1;
                    requestInfo();
                }

                failCount++;
            }
        });
    }

    /**
     * Returns null when Gson throws, which applyInfo treats as nothing to apply.
     */
    private InformationSup parseInfo(String json) {
        InformationSup informationSup = null;
        try {
            informationSup = gson.fromJson(json, InformationSup.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return informationSup;
    }

    /**
     * A null info keeps the previous list; an info whose data is null clears it, so getNewsList
     * then returns null.
     */
    private void applyInfo(InformationSup info) {
        if (null != info) {
            List<NewsEntity> list = info.getData();
            int size = null != list ? list.size() : 0;
            for (int i = 0; i < size; i++) {
                NewsEntity newsEntity = list.get(i);
                newsEntity.setPgnum(1);
            }

            newsList.clear();
            if (null != list) {
                newsList.addAll(list);
            }
        }
    }

    /**
     * Returns null instead of an empty list, otherwise the internal list itself, so callers see
     * later replacements made by applyInfo.
     */
    public List<NewsEntity> getNewsList() {
        return newsList.isEmpty() ? null : newsList;
    }
}
