/*
 * Keeps the feed ads fetched from the server for later use. loadAds hands an AdInfoSubscriber to
 * AdModel.getAdFromServer; the subscriber stores the returned InformationEntity in handleResult
 * and acts on it in onCompleted. There the entity's data and fill indexes pass through
 * AdFiller.fillAds, notifyFilled is called, and the result replaces the stored ads when it is
 * non-empty. Last, the ReportCallback is told the load succeeded. The subscriber is built with
 * postNum, so notifyFilled receives that string rather than the int postId.
 */
package com.cyralin.eastfirst.business.ad.helper;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.stats.AdStatisticsReporter;
import com.cyralin.eastfirst.business.ad.bean.ADPositionInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 对于信息流的广告处理
 */
public class AdListManager {

    /**
     * May be null; onCompleted then skips both filling and the filled notification.
     */
    private AdFiller fillCallback;

    public AdListManager(Context context, AdFiller fillCallback) {
        this.context = context;
        this.ads = new ArrayList<>();
        this.fillCallback = fillCallback;
        // adModel has no initializer, so this branch always creates one for each manager.
        if (adModel == null) {
            adModel = new AdModel(context);
        }
    }

    public interface AdFiller {
        /**
         * 填充广告数据
         *
         * @param ads
         * @param needAds
         * @return
         */
        List<NewsEntity> fillAds(List<NewsEntity> ads, List<ADPositionInfo> needAds);

        /**
         * 广告需要的数据已获取完毕
         *
         * @param postId
         */
        void notifyFilled(String postId);
    }

    private Callback<SimpleHttpResposeEntity> statCallback
            = new Callback<SimpleHttpResposeEntity>() {

        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call,
                               Response<SimpleHttpResposeEntity> response) {

        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

        }
    };

    private Context context;

    // 保存从接口获取的广告
    private List<NewsEntity> ads;

    private AdModel adModel;

    /**
     * 清除保存在广告管理中的数据
     */
    public void clearAds() {
        // Empties the list in place, so a reference taken from getAds sees the change.
        if (ads != null) {
            ads.clear();
        }
    }

    /**
     * Returns the live list rather than a copy; a later setAds or clearAds changes what the caller
     * holds.
     */
    public List<NewsEntity> getAds() {
        return ads;
    }

    /**
     * Replaces the contents of the existing list. Passing the list that getAds returned empties
     * it, because it is cleared before the copy. A null argument makes addAll throw.
     */
    public void setAds(List<NewsEntity> ads) {
        if (this.ads != null) {
            this.ads.clear();
            this.ads.addAll(ads);
        }
    }

    public static void reportAdList(String postId, List<NewsEntity> ads) {
    }

    public static void reportAdEvent(String eventName, String url) {
    }

    /**
     * One subscriber is made per request, so the stored information belongs to that request alone.
     */
    class AdInfoSubscriber extends BaseSubscriber {
        private AdStatisticsReporter.ReportCallback callback;
        private String postId;
        private InformationEntity information;

        @Override
        public boolean handleResult(Object o) {
            // Assumes the result is an InformationEntity; any other type throws
            // ClassCastException. The method always reports the result as handled.
            return storeInformation((InformationEntity) o);
        }

        public AdInfoSubscriber(String postId, AdStatisticsReporter.ReportCallback callback) {
            this.postId = postId;
            this.callback = callback;
        }

        public boolean storeInformation(InformationEntity information) {
            this.information = information;
            return true;
        }

        @Override
        public void onCompleted() {
            // With no stored result, nothing is filled or stored, and the callback is not invoked.
            if (information != null) {
                List<NewsEntity> extraAds = information.getData();

                if (fillCallback != null) {
                    // The filler's return value replaces the server list and may add, drop or
                    // reorder ads, using the fill indexes from the response.
                    extraAds = fillCallback.fillAds(extraAds, information.getFillidx());
                    fillCallback.notifyFilled(postId);//通知信息流广告数据已经填充完成
                }

                processAds(extraAds);

                // A null or empty result keeps the previously stored ads.
                if (extraAds != null && extraAds.size() > 0) {
                    setAds(extraAds);
                }
                // Success is reported whenever a result arrived, even if it held no ads.
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        }
    }

    /**
     * 发起请求从网络拉取广告数据
     */
    public void loadAds(String type, String tabIndex,
                        String postNum, String tagsIDs, String actvityIds,
                        int postId, AdStatisticsReporter.ReportCallback callback) {

        // postNum, not postId, becomes the subscriber's post id for the filled notification.
        adModel.getAdFromServer(type, tabIndex, postNum, tagsIDs, actvityIds
                , postId, new AdInfoSubscriber(postNum, callback));
    }

    /**
     * 广告数据从网络返回进行预处理
     *
     * @param data
     */
    private void processAds(List<NewsEntity> data) {
        if (data != null) {
            int size = data.size() - 1;
            for (int i = size; i >= 0; i--) {
                NewsEntity adEntity = data.get(i);
            }
        }
    }
}
