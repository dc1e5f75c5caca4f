/*
 * Sends one DSP ad event to the report endpoint, with the event code and the URL-encoded tracking
 * URL. App type and name, version, sign, device identifiers, channel and user id go along with it.
 * The call runs asynchronously through Retrofit's enqueue, and its outcome is not acted on.
 */
package com.cyralin.eastfirst.business.newdspad.net;

import android.content.Context;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import okhttp3.ResponseBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DSP广告事件汇报者
 */

public class DspAdReporter {
    private Context context;

    public DspAdReporter(Context context) {
        this.context = context;
    }

    /**
     * 上报广告的事件
     * @param type 上报的事件类型，与DspAdTag中的REPORT_TYPE_*对应
     * @param url 上报的url地址
     */
    public void reportAdEvent(String type, String url) {
        String encodeurl = url;
        // A null URL is passed on as null, and if UTF-8 encoding throws, the raw URL is sent.
        // Encoding turns the tabs joined in DspAdTag into %09, so several win notice URLs arrive
        // as one parameter.
        if (url != null) {
            try {
                encodeurl = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String appType = AppConfig.appType;
        String appName = AppConfig.appName;
        String versionName = DeviceInfoUtils.getVersionName();
        String sign = DeviceInfoUtils.getSign();
        String imei = DeviceInfoUtils.getImei();
        String imsi = DeviceInfoUtils.getImsi();
        String guid = DeviceInfoUtils.getGuid();
        String channel = DeviceInfoUtils.getChannel();
        String openudid = DeviceInfoUtils.getOpenUdid();

        // Logged-out users are reported with the literal string "null" as user id, not a null
        // reference.
        String userId = "null";
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
            userId = LoginHelper.getInstance(AppContextHolder.getContext()).getUserId();
        }

        // enqueue returns at once, so reportAdEvent never blocks the caller waiting on the
        // network.
        ApiServiceFactory.create(NewsApiService.class).reportDspAdEvent(ApiUrls.DSP_AD_REPORT, appType, appName, versionName, sign, imei, imsi, guid, userId, channel, openudid, encodeurl, type)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response != null && response.body() != null) {
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }
}
