/*
 * Loads ads to mix into a news list. requestAdsForCount works out how many ad slots a page of
 * newsCount items has and, if there is at least one, asks AdModel for ads. adLoadCallback stores
 * the returned entries as retreat news, attaches a GLAdTag to each eligible entry and hands up to
 * adCount of them to the view. reportAdEvent later sends click or show events, either through the
 * entry's GLAdTag or through AdModel. adInterval is static, so every instance shares the spacing
 * that any one of them sets.
 */
package com.cyralin.eastfirst.common.presentation.messaging;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.RetreatAdManager;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.view.AdListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class NewsAdLoader {

    private Context context;
    private AdListView newsView;
    private AdModel adModel;

    /**
     * Number of news items per ad: it starts at 3, adLoadCallback sets it to 2, and it returns to
     * 3 when only one ad fits.
     */
    public static int adInterval = 3;
    private boolean adEnabled = false;
    private int adCount;
    private int totalNewsCount = 0;//整条数据页面新闻数目

    private List<NewsEntity> newsList;

    public NewsAdLoader(Context context, AdListView fragment) {
        this.context = context;
        this.newsView = fragment;
        newsList = new ArrayList<NewsEntity>();
        adModel = new AdModel(context);
    }

    public void requestAdsForCount(int newsCount) {
        totalNewsCount = newsCount;
        // Example: 10 news at interval 3 gives 10 / 3 = 3 slots; fewer than 3 news gives 0, so no
        // request is made.
        adCount = totalNewsCount / adInterval;
        adEnabled = adCount > 0;
        if (adEnabled) {
            adModel.getAdFromServer("open", null, null, null, "AOPEN", 100,
                    adLoadCallback);
        }

    }

    /**
     * Only stops adLoadCallback from delivering ads; a request already sent still completes and
     * still updates retreat news.
     */
    public void disableAds() {
        adEnabled = false;
    }

    //上报广告点击或展示事件
    public void reportAdEvent(String behavior, NewsEntity entity, String url) {
        if (entity != null) {
            // Entries with isadv "1" and isdsp not "1" report through their GLAdTag, report(2) for
            // "click" and report(1) for "show"; any other behavior, a missing tag or any other
            // entry goes to postStatistToServer.
            if ("1".equals(entity.getIsadv()) && !"1".equals(entity.getIsdsp())) {
                GLAdTag adTag = entity.getGlAdTag();
                if (adTag != null) {
                    if ("click".equals(behavior)) {
                        adTag.report(2);
                        return;
                    } else if ("show".equals(behavior)) {
                        adTag.report(1);
                        return;
                    }
                }
            }
            // Creates a new AdModel for each report; adStatCallback ignores the result.
            new AdModel(context).postStatistToServer(behavior,
                    url, entity.getUrl(), entity.getAdv_id(),
                    entity.getAccurateurl(), "open", entity.getAdInPageNum() + "",
                    entity.getAdidx() + "", adStatCallback);
        }

    }

    private void attachAdTag(NewsEntity entity) {
        // Applies the same eligibility test as reportAdEvent, so only those entries get a GLAdTag;
        // a latitude, longitude or timestamp of 0 is sent as the string "null".
        if (entity != null && "1".equals(entity.getIsadv()) && !"1".equals(entity.getIsdsp())) {
            DspAdStatistToServerParams params = new DspAdStatistToServerParams();
            params.setFr_url("null");
            params.setAdpgnum(entity.getAdInPageNum());
            params.setNewstype("null");
            params.setFrom("null");
            params.setTo(entity.getUrl());
            params.setIdx(entity.getAdidx() + "");
            params.setAdv_id(entity.getAdv_id());
            params.setPgnum("-1");
            params.setLat(AppState.latitude == 0 ? "null" : AppState.latitude + "");
            params.setLng(AppState.longitude == 0 ? "null" : AppState.longitude + "");
            params.setCoordtime(AppState.lastTimestamp == 0 ?
                    "null" : AppState.lastTimestamp + "");
            params.setUseragent(DeviceInfoUtils.getUserAgent());
            GLAdTag adTag = new GLAdTag(AppContextHolder.getContext(), entity, params);
            entity.setGlAdTag(adTag);
        }
    }

    /**
     * Raw BaseSubscriber: handleResult keeps the result in information, and onCompleted then reads
     * it.
     */
    private BaseSubscriber<InformationEntity> adLoadCallback = new BaseSubscriber() {
        InformationEntity information;

        @Override
        public boolean handleResult(Object result) {
            return setInformation((InformationEntity) result);
        }

        public boolean setInformation(InformationEntity information) {
            this.information = information;
            return true;
        }

        @Override
        public void onCompleted() {

            List<NewsEntity> dataList = null;
            if (information != null) {
                dataList = information.getData();
                // Missing or empty data leaves both retreat news and the view unchanged.
                if (dataList == null || dataList.size() == 0) {
                    return;
                } else {
                    // Retreat news is stored even when adEnabled is false.
                    RetreatAdManager.getInstance(context).setRetreatNews(dataList);
                }
            } else {
                return;
            }
            if (adEnabled) {
                // Example: 10 news and 3 ads set the interval to 2, so adCount = 10 / 2 = 5 and
                // loop = min(5, 3) = 3; with 3 news and 2 ads, adCount = 1, loop = 1, and the
                // interval goes back to 3.
                if (dataList.size() > 1) {
                    adInterval = 2;//设置2个帖子加一条广告
                }
                adCount = totalNewsCount / adInterval;
                newsList.clear();
                int loop = (adCount > dataList.size()) ? dataList.size() : adCount;
                if (loop == 1) {
                    adInterval = 3;
                }
                for (int i = 0; i < loop; i++) {
                    NewsEntity entity = dataList.get(i);
                    attachAdTag(entity);
                    newsList.add(entity);
                }

                // Every retreat entry gets a tag, not only the ones shown, so reportAdEvent can
                // later use their GLAdTag.
                List<NewsEntity> news = RetreatAdManager.getInstance(context).getRetreatNews();
                if (news != null && news.size() > 0) {
                    for (int i = 0; i < news.size(); i++) {
                        NewsEntity entity = news.get(i);
                        attachAdTag(entity);
                    }
                }

                // newsList is cleared and refilled on each load, so the view receives the same
                // list object every time.
                newsView.showAdList(newsList);
            }
        }

    };

    /**
     * The result of a statistics post is not used.
     */
    private Callback<SimpleHttpResposeEntity> adStatCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, retrofit2.Response<SimpleHttpResposeEntity> response) {
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
        }
    };

}
