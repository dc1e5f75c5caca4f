/*
 * Sends a live statistics report. reportStats posts the given parameter string to the click-like
 * URL through NewsApiService.getCommentsPage, together with the user id, player id and device and
 * client fields. The call is enqueued with a callback whose methods are empty, so neither success
 * nor failure reaches the caller. No state is kept between calls.
 */
package com.cyralin.eastfirst.business.live.api;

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
 * 类描述：上报直播统计
 */
public class LiveStatsReporter {

    /**
     * 发送统计
     *
     * @param param 上报参数
     */
    public void reportStats(String param) {
        String url = ApiUrls.liveClickLikeUrl;
        NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        // Unlike the room requests, a logged-out user is sent with a null player id here rather
        // than "0".
        String playerId = null;
        if (loginHelper.isLoggedIn()) {
            playerId = loginHelper.getAccid();
        }
        Call<BaseResponse> call = apiService.getCommentsPage(url, param,
                UserManager.getInstance().getUserId(), playerId, DeviceUtils.getImei(AppInstance.getInstance().getContext()),
                AppState.imei, AppConfig.clientKey, AppConfig.clientSecret,
                AppState.lastUrl, AppConstants.appTypeId,
                DeviceUtils.getDeviceModel(AppContextHolder.getContext()), "Android" + DeviceUtils.getOsVersion(),
                AppConstants.appVer, DeviceUtils.getMacAddress(AppContextHolder.getContext()));
        // The call is enqueued and this method returns without waiting for a result.
        call.enqueue(new NoopCallback());
    }

    /**
     * Receives the report's outcome and discards both responses and failures.
     */
    class NoopCallback implements Callback<BaseResponse> {

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {

        }
    }
}
