/*
 * Sends one room's comment, like and viewer counts to a statistics endpoint. statistics collects
 * the user id, token, device details and app details from global state and settings, passes them
 * to NewsApiService.submitLiveState, and enqueues the call. The callback ignores both the response
 * and failures, and the class keeps no state between calls.
 */
package com.cyralin.eastfirst.business.live.data.model;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.network.api.BaseResponse;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 直播统计上报
 *
 */

public class LivePlayStatusModel {

    /**
     * Both methods are empty, so a server reply or a network error leaves no trace; the report is
     * sent and then left alone.
     */
    class StatisticCallback implements Callback<BaseResponse> {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {

        }
    }

    /**
     * 统计
     *
     * @param roomid  房间号
     * @param comment 总评论数
     * @param clicks  点赞数
     * @param viewers 观看人数
     */
    public void statistics(String roomid, int comment, int clicks, int viewers) {
        String url = ApiUrls.liveCountStateUrl;
        // A service instance is created on every report.
        NewsApiService mNewsApiService = ApiServiceFactory.create(NewsApiService.class);
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        // Visitors who are not logged in are reported with user id "0".
        String userId = "0";
        if (loginHelper.isLogin()) {
            userId = loginHelper.getUserId();
        }

        String token = UserManager.getInstance().getToken();
        String vendor = DeviceUtils.getVendor(AppInstance.getInstance().getContext());
        String imei = AppState.imei;
        String newsId = AppConfig.newsId;
        String newsType = AppConfig.newsType;
        String fromurl = AppState.lastUrl;
        String appType = AppConstants.appTypeId;
        String mac = DeviceUtils.getMac(AppContextHolder.getContext());
        // The version is appended directly after "Android" with no separator.
        String os = "Android" + DeviceUtils.getOsVersion();
        String ver = AppConstants.appVer;
        String webConn = DeviceUtils.getNetworkType(AppContextHolder.getContext());

        // The counts are sent as decimal strings, and the user id fills two argument positions.
        // enqueue runs the request asynchronously, so this method returns before the server
        // answers.
        mNewsApiService.submitLiveState(url, roomid, userId, comment + "", clicks + "", viewers + "", token,
                userId, vendor, imei, newsId, newsType, fromurl, appType, mac, os, ver, webConn)
                .enqueue(new StatisticCallback());
    }


}
