/*
 * Requests a room's member info through the Retrofit NewsApiService, sending user, player, room
 * and paging parameters with device and client identity fields, and enqueues the call. fetchRooms
 * uses the enter URL and delivers results to a ResultCallback. fetchRoomsSilently uses the
 * out-of-room URL with no callback, so its response is dropped. requestRooms stores roomId,
 * sortKey and lastId on the instance so a RoomCallback can repeat the request after a token
 * refresh.
 */
package com.cyralin.eastfirst.business.live.api;

import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.network.http.ResultCallback;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveRoomRepository {
    /**
     * Counts token-refresh attempts on this instance. It is only ever incremented, so stat 0
     * triggers at most one refresh over the instance's life.
     */
    private int retryCount = 0;
    private String roomId;
    private String sortKey;
    private String lastId;


    /**
     * 请求当前房间人消息
     */
    public void fetchRooms(String roomId, String indexes, String lastId, ResultCallback<LiveRoomInfo> callback) {
        requestRooms(ApiUrls.liveEnterUrl, roomId, indexes, lastId, callback);
    }

    /**
     * 静默获取用户
     */
    public void fetchRoomsSilently(String roomId, String indexes, String lastId) {
        requestRooms(ApiUrls.liveOutRoomUrl, roomId, indexes, lastId, null);
    }


    /**
     * 请求当前房间人消息
     */
    private void requestRooms(String url, String roomId, String indexes, String lastId, ResultCallback<LiveRoomInfo> callback) {
        // The retry after a token refresh reads these fields. A second request started before a
        // response arrives overwrites them, so the retry repeats the latest request.
        this.roomId = roomId;
        this.sortKey = indexes;
        this.lastId = lastId;
        NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        // A logged-out user is sent as player "0".
        String playerId = "0";
        if (loginHelper.isLoggedIn()) {
            playerId = loginHelper.getAccid();
        }

        Call<LiveRoomInfo> call = apiService.getLiveRoomByUser(url, UserManager.getInstance().getUserId(), playerId, roomId, indexes, lastId,
                DeviceUtils.getImei(AppInstance.getInstance().getContext()),
                AppState.imei, AppConfig.clientKey, AppConfig.clientSecret,
                AppState.lastUrl, AppConstants.appTypeId,
                DeviceUtils.getDeviceModel(AppContextHolder.getContext()), "Android" + DeviceUtils.getOsVersion(),
                AppConstants.appVer, DeviceUtils.getMacAddress(AppContextHolder.getContext()));
        call.enqueue(new RoomCallback(callback));
    }


    /**
     * 请求结果监听器
     */
    class RoomCallback implements Callback<LiveRoomInfo> {
        ResultCallback<LiveRoomInfo> listener;

        RoomCallback(ResultCallback<LiveRoomInfo> callback) {
            this.listener = callback;
        }

        @Override
        public void onResponse(Call<LiveRoomInfo> call, Response<LiveRoomInfo> response) {
            // A silent fetch has no listener, so it returns here and never triggers a token
            // refresh.
            if (listener == null || response == null) {
                return;
            }

            final LiveRoomInfo result = response.body();
            // Retrofit gives no body for unsuccessful HTTP responses, so those end here without
            // any callback.
            if (result == null) {
                return;
            }
            // Stat 0 is handled as an expired token. For example, the first stat-0 response
            // refreshes and sets retryCount to 1, and a second stat-0 response then goes straight
            // to the callback with 200.
            if (result.getStat() == 0 && retryCount < 1) {
                UserManager.getInstance().refreshToken(new RetrySubscriber<String>() {

                    @Override
                    public void onCompleted() {
                        // The retry always uses the enter URL and creates a new RoomCallback with
                        // the same listener.
                        requestRooms(ApiUrls.liveEnterUrl, roomId, sortKey, lastId, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onResult(200, result);
                    }
                });
                // If the refresh fails, the original result is passed to the callback.
                retryCount++;
            } else {
                // The code 200 passed here is a fixed value and does not come from the HTTP
                // status.
                listener.onResult(200, result);
            }
        }

        /**
         * A network failure reaches the callback with code -1 and no result.
         */
        @Override
        public void onFailure(Call<LiveRoomInfo> call, Throwable t) {
            if (listener != null) {
                listener.onResult(-1, null);
            }
        }
    }
}
