/*
 * Wraps one ad entry so it can be shown, clicked and reported. Attaching a container sends a show
 * report. handleClick sends a click report and then either starts an app download or opens the
 * ad's page. report joins the entry's tracking URLs with tabs and sends them to the entry's report
 * URL through AdStatisticsReporter, with the server params given at construction. When the entry's
 * client-report flag is 1, report also fetches each tracking URL directly. A report is sent only
 * when both the entry and the params are non-null.
 */
package com.cyralin.eastfirst.business.ad.bean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyralin.eastfirst.business.ad.stats.AdStatisticsReporter;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.download.AppDownloader;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.NewsJumper;

/**
 *
 * 广告信息tag
 *
 */

public class GLAdTag {

    /**
     * Codes passed to report(). Only SHOW (1) and CLICK (2) are handled there; 3, 4 and 5 reach
     * the default branch and send nothing.
     */
    public static final int REPORT_TYPE_SHOW = 1 ;      // 展示
    public static final int REPORT_TYPE_CLICK = 2 ;     // 点击
    public static final int REPORT_TYPE_STRART_DOWNLOAD = 3 ;       // 开始下载
    public static final int REPORT_TYPE_DOWNLOAD_FINISH = 4 ;       // 下载完成
    public static final int REPORT_TYPE_INSTALL = 5 ;       // 安装完成
    public static final int NEWS_DETAIL_PG_NUM = -1 ;

    /**
     * Used to build reporters and to start downloads and page jumps.
     */
    private Context mContext ;

    /**
     * Supplies the URLs, download flag, tracking lists and reported-show flag. When null,
     * handleClick returns false and report does nothing.
     */
    private NewsEntity newsEntity ;
    /**
     * Extra stat fields forwarded with every server report. When null, report() sends nothing, but
     * handleClick still navigates.
     */
    private DspAdStatistToServerParams dspAdStatistToServerParams;

    public GLAdTag(Context context, NewsEntity newsEntity,  DspAdStatistToServerParams dspAdStatistToServerParams) {
        this.mContext = context ;
        this.newsEntity = newsEntity ;
        this.dspAdStatistToServerParams = dspAdStatistToServerParams ;
    }

    /**
     * Returns false without touching the icon view.
     */
    public boolean setAdOriginIcon(Context context, ImageView originIcon) {
        return false ;
    }

    /**
     * Attaching a container sends the show report. Repeat calls send nothing more, because report
     * checks the entry's reported-show flag.
     */
    public void setAdContainer(View adContainer) {
    	report(1);
    }

    /**
     * Returns false only when there is no entry. Otherwise it reports the click first, then
     * navigates and returns true. Clicks have no once-only guard, so every handled click sends a
     * report.
     */
    public boolean handleClick(View v, TopNewsInfo topNewsInfo, String pageName) {
        if(newsEntity==null){
            return false;
        }

        report(2);

        // The download flag picks the target. With isdownload "1" the download URL is fed to the
        // downloader; with any other value, such as "0", getUrl() is opened in the news viewer
        // tagged "from_dsp".
        String downLoadUrl = "1".equals(newsEntity.getIsdownload()) ? newsEntity.getDownloadurl() : newsEntity.getUrl() ;
        if ("1".equals(newsEntity.getIsdownload())) {
            // The downloader receives this tag together with the app's own package name.
            AppDownloader.getInstance(mContext).download(mContext, mContext.getPackageName(), downLoadUrl, this);
        }else {
            NewsJumper.jumpToNews(mContext, downLoadUrl, topNewsInfo, pageName, "from_dsp");
        }
        return true ;
    }

    public void report(int reportType) {
        if (newsEntity == null || dspAdStatistToServerParams==null) {
            return;
        }

        switch (reportType) {
            case REPORT_TYPE_SHOW:
                // Once-only guard. The flag is set before sending, so a failed show report is
                // never retried for this entry.
                if (newsEntity.isAdReportedShow()) {
                    return;
                }
                newsEntity.setAdReportedShow(true);
                String showrep[] = newsEntity.getShowrep();
                String showRepUrl = null;
                if (showrep != null) {
                    // Joins the tracking URLs with tabs, so ["a","b"] becomes "a\tb". A null or
                    // empty array leaves null, and reportStatistics then sends nothing to the
                    // server.
                    for (String aShowrep : showrep) {
                        if (showRepUrl != null) {
                            showRepUrl = showRepUrl + "\t" + aShowrep;
                        } else {
                            showRepUrl = aShowrep;
                        }
                    }
                }
                AdStatisticsReporter reporter = new AdStatisticsReporter(mContext);
                // The int client-report flag is sent as a string, e.g. 1 becomes "1".
                reporter.reportStatistics(newsEntity.getReporturl(), "1", showRepUrl, newsEntity.getIsclientreport() + "",
                        dspAdStatistToServerParams);
                // With flag 1 the client also hits every non-empty tracking URL itself, on top of
                // the server report.
                if (newsEntity.getIsclientreport() == 1) {
                    reporter = new AdStatisticsReporter(mContext);
                    showrep = newsEntity.getShowrep();
                    if (showrep != null) {
                        for (String url : showrep) {
                            if (url != null && !url.equals("")) {
                                reporter.reportTrackUrl(url);
                            }
                        }
                    }
                }
                break;
            // No reported flag is checked here; each call sends again.
            case REPORT_TYPE_CLICK:
                String clickrep[] = newsEntity.getClickrep();
                String clickRep = null;
                if (clickrep != null) {
                    for (String url : clickrep) {
                        if (clickRep != null) {
                            clickRep = clickRep + "\t" + url;
                        } else {
                            clickRep = url;
                        }
                    }
                }
                // This reuses the reporter variable declared in the SHOW case, which the switch
                // scope shares, so it must be assigned here before use.
                reporter = new AdStatisticsReporter(mContext);
                reporter.reportStatistics(newsEntity.getReporturl(), "2", clickRep, newsEntity.getIsclientreport() + "",
                        dspAdStatistToServerParams);
                // The same client-side tracking fetch as for shows, over the click URLs.
                if (newsEntity.getIsclientreport() == 1) {
                    reporter = new AdStatisticsReporter(mContext);
                    clickrep = newsEntity.getClickrep();
                    if (clickrep != null) {
                        for (String url : clickrep) {
                            if (url != null && !url.equals("")) {
                                reporter.reportTrackUrl(url);
                            }
                        }
                    }
                }
                break;
            // Download and install codes send nothing.
            default:
                break;
        }
    }
}
