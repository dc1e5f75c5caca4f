/*
 * Wraps one DSP ad's response data and turns user actions into reports and navigation. handleClick
 * reports a click, then either starts a download or opens a detail page from the first metagroup
 * entry. setAdContainer reports a show at most once per click URL per hour, through the shared
 * DspAdReportCache. report sends each REPORT_TYPE_* event to DspAdReporter with the matching
 * tracking URLs. For show and click it also posts to AdModel, but only after
 * setDspAdStatistToServerParams has supplied parameters.
 */
package com.cyralin.eastfirst.business.newdspad.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newdspad.DspAdReportCache;
import com.cyralin.eastfirst.business.newdspad.net.DspAdReporter;
import com.cyralin.eastfirst.common.domain.interactor.download.AppDownloader;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.utils.NewsJumper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DSP 数据的实例
 */

public class DspAdTag {
    /**
     * These are the event codes for report; DspAdReporter receives the same numbers as strings,
     * from "1" for show to "5" for install.
     */
    public static final int REPORT_TYPE_SHOW = 1;
    public static final int REPORT_TYPE_CLICK = 2;
    public static final int REPORT_TYPE_STRART_DOWNLOAD = 3;
    public static final int REPORT_TYPE_DOWNLOAD_FINISH = 4;
    public static final int REPORT_TYPE_INSTALL = 5;

    private Context mContext;
    private NewGetDspAdHttpResultInfo.ResponseBean.AdsBean dspAdsBean;// 广告的数据 模型
    /**
     * Stays null until setDspAdStatistToServerParams is called, and while it is null report skips
     * the AdModel statistics post.
     */
    private NewDspAdStatistToServerParams dspAdStatistToServerParams;// 上报请求携带的统计参数的模型

    public DspAdTag(Context mContext, NewGetDspAdHttpResultInfo.ResponseBean.AdsBean dspAdsBean) {
        this.mContext = mContext;
        this.dspAdsBean = dspAdsBean;
    }

    /**
     * Always returns true. With no ad data nothing happens. With a missing metagroup or a null
     * first entry, only the click report is sent before returning.
     */
    public boolean handleClick(View view, TopNewsInfo adInfo, String statisticParam) {
        if (dspAdsBean == null) {
            return true;
        }
        // 上报点击统计
        report(REPORT_TYPE_CLICK);

        List<NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.MetagroupBean> metaDataList = dspAdsBean.getMetagroup();
        if (metaDataList == null || metaDataList.size() <= 0) {
            return true;
        }

        // 点击跳转
        NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.MetagroupBean metaData = metaDataList.get(0);
        if (metaData == null) {
            return true;
        }
        String url = metaData.getClickurl();
        // Only the exact string DOWNLOAD starts a download, passing this tag to AppDownloader. Any
        // other interaction type, null included, opens the click URL as a detail page tagged
        // from_dsp.
        if ("DOWNLOAD".equals(metaData.getInteractiontype())) {
            // 判断是下载，就直接下载
            AppDownloader.getInstance(mContext).download(mContext, mContext.getPackageName(), url, this);
        } else {
            // 不是下载，跳转到详情页
            NewsJumper.openDetail(mContext, url, adInfo, statisticParam, "from_dsp");
        }
        return true;
    }

    /**
     * One callback is shared by every AdModel post in report; it takes no action on either a
     * response or a failure.
     */
    private Callback<SimpleHttpResposeEntity> mAdStasticsCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable throwable) {
        }
    };

    /**
     * Returns false and leaves the ImageView untouched.
     */
    public boolean setAdOriginIcon(Context context, ImageView origin) {
        return false;
    }

    /**
     * A null view, or an ad without a click URL, reports nothing. Because the cache is shared, a
     * second call within an hour for the same click URL is skipped, even from another DspAdTag
     * instance.
     */
    public void setAdContainer(View item) {
        if (item != null) {
            String uniqueAdFlag = getClickUrl();
            if (!TextUtils.isEmpty(uniqueAdFlag)) {
                // 防止重复上报
                DspAdReportCache cache = DspAdReportCache.getInstance(mContext);

                if (!cache.isReported(uniqueAdFlag)) {
                    cache.addRecord(uniqueAdFlag);
                    report(REPORT_TYPE_SHOW);
                }
            }
        }
    }

    /**
     * params: 上报的事件类型，取值为REPORT_TYPE_*
     */
    public void report(int type) {
        // Null ad data reports nothing, and a type outside REPORT_TYPE_* matches no case and has
        // no effect.
        if (dspAdsBean == null) {
            return;
        }
        switch (type) {
            case REPORT_TYPE_CLICK: {
                if (dspAdStatistToServerParams != null) {
                    AdModel adModel = new AdModel(mContext);
                    adModel.postStatistToServer("click", dspAdStatistToServerParams.getFr_url(),
                            dspAdStatistToServerParams.getGg_url(), dspAdStatistToServerParams.getGg_id(),
                            dspAdStatistToServerParams.getAccurateurl(), dspAdStatistToServerParams.getPgtype(),
                            dspAdStatistToServerParams.getAdpgnum(), dspAdStatistToServerParams.getAdidx(), mAdStasticsCallback);
                }
                // Only the first tracking entry whose event is AD_CLICK is sent; the break stops
                // the loop even if more follow.
                List<NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean> adTrackList = dspAdsBean.getAdtracking();
                if (adTrackList != null) {
                    for (NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean adtrackingBean : adTrackList) {
                        if (adtrackingBean != null && "AD_CLICK".equals(adtrackingBean.getTrackingevent())) {
                            // 上报数据
                            new DspAdReporter(mContext).reportAdEvent("2", adtrackingBean.getTrackingurl());
                            break;
                        }
                    }
                }
                break;
            }
            case REPORT_TYPE_SHOW: {
                if (dspAdStatistToServerParams != null) {
                    AdModel adModel = new AdModel(mContext);
                    adModel.postStatistToServer("show", dspAdStatistToServerParams.getFr_url(),
                            dspAdStatistToServerParams.getGg_url(), dspAdStatistToServerParams.getGg_id(),
                            dspAdStatistToServerParams.getAccurateurl(), dspAdStatistToServerParams.getPgtype(),
                            dspAdStatistToServerParams.getAdpgnum(), dspAdStatistToServerParams.getAdidx(), mAdStasticsCallback);
                }
                // The first metagroup entry's win notice URLs are joined with tabs into one
                // string, so [a, b, c] becomes a\tb\tc. If the list is null or empty, one report
                // is still sent, with a null URL.
                List<NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.MetagroupBean> metaDataList = dspAdsBean.getMetagroup();
                if (metaDataList != null && metaDataList.size() > 0) {
                    NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.MetagroupBean metagroupBean = metaDataList.get(0);
                    if (metagroupBean != null) {
                        List<String> winnoticeurl = metagroupBean.getWinnoticeurl();
                        String winUrls = null;
                        if (winnoticeurl != null) {
                            for (String url : winnoticeurl) {
                                if (winUrls == null) {
                                    winUrls = url;
                                } else {
                                    winUrls += "\t" + url;
                                }
                            }
                        }
                        // 上报数据
                        new DspAdReporter(mContext).reportAdEvent("1", winUrls);
                    }
                }
                // Apart from the win notices, the first AD_EXPOSURE tracking URL is also sent with
                // code "1". One show can therefore produce two DspAdReporter calls plus the
                // AdModel post.
                List<NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean> adTrackList = dspAdsBean.getAdtracking();
                if (adTrackList != null) {
                    for (NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean adtrackingBean : adTrackList) {
                        if (adtrackingBean != null && "AD_EXPOSURE".equals(adtrackingBean.getTrackingevent())) {
                            new DspAdReporter(mContext).reportAdEvent("1", adtrackingBean.getTrackingurl());
                            break;
                        }
                    }
                }
                break;
            }
            // The three download and install cases follow one pattern: they send only the first
            // matching tracking entry and make no AdModel post.
            case REPORT_TYPE_DOWNLOAD_FINISH: {
                List<NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean> adTrackList = dspAdsBean.getAdtracking();
                if (adTrackList != null) {
                    for (NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean adtrackingBean : adTrackList) {
                        if (adtrackingBean != null && "APP_AD_DOWNLOAD".equals(adtrackingBean.getTrackingevent())) {
                            // 上报数据
                            new DspAdReporter(mContext).reportAdEvent("4", adtrackingBean.getTrackingurl());
                            break;
                        }
                    }
                }
                break;
            }
            case REPORT_TYPE_INSTALL: {
                List<NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean> adTrackList = dspAdsBean.getAdtracking();
                if (adTrackList != null) {
                    for (NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean adtrackingBean : adTrackList) {
                        if (adtrackingBean != null && "APP_AD_INSTALL".equals(adtrackingBean.getTrackingevent())) {
                            // 上报数据
                            new DspAdReporter(mContext).reportAdEvent("5", adtrackingBean.getTrackingurl());
                            break;
                        }
                    }
                }
                break;
            }
            case REPORT_TYPE_STRART_DOWNLOAD: {
                List<NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean> adTrackList = dspAdsBean.getAdtracking();
                if (adTrackList != null) {
                    for (NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.AdtrackingBean adtrackingBean : adTrackList) {
                        if (adtrackingBean != null && "APP_AD_START_DOWNLOAD".equals(adtrackingBean.getTrackingevent())) {
                            // 上报数据
                            new DspAdReporter(mContext).reportAdEvent("3", adtrackingBean.getTrackingurl());
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    public void setDspAdStatistToServerParams(NewDspAdStatistToServerParams dspAdStatistToServerParams) {
        this.dspAdStatistToServerParams = dspAdStatistToServerParams;
    }

    /**
     * Returns null when the ad data, the metagroup or its first entry is missing. Otherwise it
     * returns that entry's click URL, which setAdContainer uses as the dedup key and handleClick
     * as its target.
     */
    public String getClickUrl() {
        if (dspAdsBean == null) return null;
        List<NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.MetagroupBean> metaDataList = dspAdsBean.getMetagroup();
        if (metaDataList == null || metaDataList.size() <= 0) {
            return null;
        }
        NewGetDspAdHttpResultInfo.ResponseBean.AdsBean.MetagroupBean metaData = metaDataList.get(0);
        return metaData == null ? null : metaData.getClickurl();
    }
}
