/*
 * Fetches the push news list and turns Retrofit's callback into a ResultListener success or
 * failure. requestPushNews collects app, device and account fields, using "0" as the account for
 * guests and filling clicklist only for logged-in users, then enqueues the call. PushNewsCallback
 * passes a non-null body to onSuccess and sends every other outcome to onFailure.
 */
package com.cyralin.eastfirst.common.presentation.messaging;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.data.remote.ResultListener;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class PushNewsLoader {

    public void loadPushNews(ResultListener<PushNewsListBean> callback) {
        // Wraps the listener so that requestPushNews only deals with Retrofit types.
        requestPushNews(new PushNewsCallback(callback));
    }

    private void requestPushNews(Callback<PushNewsListBean> callback) {
        String url = ApiUrls.upushSphUrl;
        String appid = AppConfig.appId;
        String appkey = AppConfig.appKey;
        String userid = DeviceUtils.getUserId(AppState.getContext());
        // Empty string when no qid is stored.
        String qid = PreferenceUtils.getString(AppContextHolder.getContext(),
                "app_qid", "");
        String apptype = AppConstants.appType;
        String os = DeviceUtils.getOs(AppContextHolder.getContext());
        String ostype = "Android " + DeviceUtils.getOsVersion();
        String account = LoginHelper.getInstance(AppContextHolder.getContext()).getAccountId();
        // Guests send "0" as their account.
        if (account == null) {
            account = "0";
        }
        String mac = DeviceInfoUtils.getMac();
        String ip = DeviceInfoUtils.getIp();
        String nt = DeviceInfoUtils.getNetworkType();
        String clicklist = null;
        // clicklist starts as the common login's account and is replaced by the current platform's
        // account when the account map has a non-null entry for it; guests send null.
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
            LoginInfo mLoginInfo = loginHelper
                    .getCommonLoginInfo(AppContextHolder.getContext());
            clicklist = mLoginInfo.getAccount();
            if (loginHelper.getAccountInfo() != null) {
                int currentLoginType = loginHelper.getAccountInfo()
                        .getCurPlatform();
                Map<Integer, LoginInfo> infoMap = loginHelper.getAccountInfo()
                        .getAccountMap();
                if (infoMap != null) {
                    if (infoMap.containsKey(currentLoginType)) {
                        LoginInfo current = infoMap.get(currentLoginType);
                        if (current != null) {
                            clicklist = current.getAccount();
                        }
                    }
                }
            }
        }
        NewsApiService newsApiService = ApiServiceFactory
                .create(NewsApiService.class);
        Call<PushNewsListBean> call = newsApiService.getPushNewsList(url, appid, appkey, userid, qid, apptype,
                os,
                ostype, account, mac, ip, nt, clicklist);
        call.enqueue(callback);
    }

    /**
     * A null listener makes every result a no-op.
     */
    class PushNewsCallback implements Callback<PushNewsListBean> {

        private ResultListener<PushNewsListBean> callback;

        PushNewsCallback(ResultListener<PushNewsListBean> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<PushNewsListBean> call,
                               retrofit2.Response<PushNewsListBean> response) {
            if (callback != null) {
                // A null response or null body counts as failure; Retrofit leaves body null for
                // non-2xx statuses, so those land here too.
                if (response == null) {
                    callback.onFailure();
                } else {
                    if (response.body() == null) {
                        callback.onFailure();
                    } else
                        callback.onSuccess(response.body());
                }
            }
        }

        @Override
        public void onFailure(Call<PushNewsListBean> call, Throwable t) {
            // The stack trace is printed and the listener gets onFailure without the throwable.
            t.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
