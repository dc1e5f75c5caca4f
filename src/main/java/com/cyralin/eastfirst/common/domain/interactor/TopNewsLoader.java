/*
 * Posts the given parameter to the pjson address through the news API service and, when Retrofit
 * answers, parses the body as a TopNewsInfo with Gson. The callback set through setCallback gets
 * onLoaded with the parsed item, or onFailed when the request fails or the body can't be parsed.
 * With no callback set, the result is dropped. setCallback must come before the answer arrives,
 * because the field is read only then.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a news item from the news server (pjson) by its parameter, the item's address, for the
 * main screen to open.
 */
public class TopNewsLoader {

    public interface TopNewsCallback {
        void onLoaded(TopNewsInfo data);

        void onFailed();
    }

    private TopNewsCallback callback;

    /**
     * The context argument is not kept or used.
     */
    public TopNewsLoader(Context context) {
    }

    public void setCallback(TopNewsCallback callback) {
        this.callback = callback;
    }

    public void load(String param) {
        ApiServiceFactory.create(NewsApiService.class).postParam(ApiUrls.pjsonUrl, param)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        TopNewsInfo info = null;
                        // A null body throws here, and so does an answer Gson can't parse. Both
                        // are caught and leave info null, which turns into onFailed below.
                        try {
                            info = new Gson().fromJson(response.body().string(), TopNewsInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Parsing happens before this check, so the body is read and closed even
                        // when no callback listens.
                        if (callback == null) {
                            return;
                        }
                        if (info != null) {
                            callback.onLoaded(info);
                        } else {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
    }
}
