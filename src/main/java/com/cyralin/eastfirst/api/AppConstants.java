/*
 * Holds the fixed identity values sent with requests and one host string per endpoint group, all
 * as static finals. The literal values (appTypeId, appVer, appType, appName and the tags) are
 * compile-time constants, so Java copies them into every class that reads them, such as AppConfig.
 * SERVER and the hosts built from it come from a system property, so they are computed once when
 * this class is first loaded. The property must therefore be set before that load, and setting it
 * later changes nothing.
 */
package com.cyralin.eastfirst.api;

/**
 * The app's server hosts and fixed app values. Every host is SERVER + "/" + its field name, so one
 * setting (-Deastnews.server=127.0.0.1:PORT) points them all at one server that routes on the first
 * path segment. Callers build URLs as "https://" + host + "/path".
 */
public class AppConstants {
    public static final String SERVER = System.getProperty("eastnews.server", "api.newsapp.example");
    /** The live room host that ApiUrls.liveRoomInfoDirectUrl names; -Deastnews.mv.server points it elsewhere. */
    public static final String MV_SERVER = System.getProperty("eastnews.mv.server", "api.mv.newsapp.example");

    /** The same value as the string apptypeid. */
    public static final String appTypeId = "DFTT";
    /**
     * A literal is a compile-time constant, so this alias and the ones below carry the same value
     * into reading classes at compile time. After a change here, those classes must be recompiled
     * to see it.
     */
    public static final String APP_TYPE_ID = appTypeId;
    /**
     * The one version literal: appVersion, APP_VERSION and AppConfig's versionName and
     * CHANNEL_VERSION all take this value.
     */
    public static final String appVer = "1.0.0";
    public static final String appVersion = appVer;
    public static final String APP_VERSION = appVer;
    /**
     * AppConfig reuses appType for both appType and softType, and appName for both appName and
     * softName.
     */
    public static final String appType = "android";
    public static final String appName = "EastNews";
    public static final String mallAppKey = "";
    public static final String jpTagOpen = "open";
    public static final String jpTagOpenNew = "open_new";
    public static final String jpTagZhibo = "zhibo";

    /**
     * Each host below repeats the pattern SERVER + "/" + its own field name. The server's routing
     * depends on the path segment matching the name, so a renamed field must get the same new
     * string.
     */
    public static final String ttkpHost = SERVER + "/ttkpHost";
    public static final String liveShow = SERVER + "/liveShow";
    public static final String configHost = SERVER + "/configHost";
    public static final String urlDfh = SERVER + "/urlDfh";
    public static final String urlAboutComment = SERVER + "/urlAboutComment";
    public static final String ttotHost = SERVER + "/ttotHost";
    public static final String urlDetailUplog = SERVER + "/urlDetailUplog";
    public static final String ttv1Host = SERVER + "/ttv1Host";
    public static final String updateInfoUrlHost = SERVER + "/updateInfoUrlHost";
    public static final String lianghuiZhiboUrl = SERVER + "/lianghuiZhiboUrl";
    public static final String urlVideoChannel = SERVER + "/urlVideoChannel";
    public static final String urlImagesNews = SERVER + "/urlImagesNews";
    /**
     * ttv1Host1 differs from ttv1Host only in its segment, so the server sees two separate
     * prefixes.
     */
    public static final String ttv1Host1 = SERVER + "/ttv1Host1";
    /**
     * minisearchHostAlt, minisearch_url_alt and minisearchHost each have their own segment, so a
     * server must route all three even if they serve the same search.
     */
    public static final String minisearchHostAlt = SERVER + "/minisearchHostAlt";
    public static final String jfHost = SERVER + "/jfHost";
    public static final String zanHost = SERVER + "/zanHost";
    public static final String urlUnionAd = SERVER + "/urlUnionAd";
    public static final String urlShouyi = SERVER + "/urlShouyi";
    public static final String urlSecret = SERVER + "/urlSecret";
    public static final String urlNewsList = SERVER + "/urlNewsList";
    public static final String urlErrorUpload = SERVER + "/urlErrorUpload";
    public static final String urlDspAdUpload = SERVER + "/urlDspAdUpload";
    public static final String search360Host = SERVER + "/search360Host";
    public static final String minisearch_url_alt = SERVER + "/minisearch_url_alt";
    public static final String luckyDespoilTreasure = SERVER + "/luckyDespoilTreasure";
    public static final String compositeSearchWords = SERVER + "/compositeSearchWords";
    public static final String wapDataHost = SERVER + "/wapDataHost";
    public static final String videoLog = SERVER + "/videoLog";
    public static final String videoActHost = SERVER + "/videoActHost";
    public static final String urlVoiceUpload = SERVER + "/urlVoiceUpload";
    public static final String urlUserReportLog = SERVER + "/urlUserReportLog";
    public static final String urlSearchUpload = SERVER + "/urlSearchUpload";
    public static final String urlReportError = SERVER + "/urlReportError";
    public static final String urlRefreshNews = SERVER + "/urlRefreshNews";
    public static final String urlOnlineUplog = SERVER + "/urlOnlineUplog";
    public static final String urlNewsBreakfastLog = SERVER + "/urlNewsBreakfastLog";
    public static final String urlJpushApi = SERVER + "/urlJpushApi";
    public static final String urlInterestLabelUpload = SERVER + "/urlInterestLabelUpload";
    public static final String urlFeedbackSubquestion = SERVER + "/urlFeedbackSubquestion";
    public static final String urlFeedbackGetanswernew = SERVER + "/urlFeedbackGetanswernew";
    public static final String urlFeedbackGetanswer = SERVER + "/urlFeedbackGetanswer";
    public static final String urlColumn = SERVER + "/urlColumn";
    public static final String upushHost = SERVER + "/upushHost";
    public static final String unionApiHost = SERVER + "/unionApiHost";
    public static final String toutiaoPositionHost = SERVER + "/toutiaoPositionHost";
    public static final String tjv1Host = SERVER + "/tjv1Host";
    public static final String newsSupInfo = SERVER + "/newsSupInfo";
    public static final String newsSearchWords = SERVER + "/newsSearchWords";
    public static final String newsHotWords = SERVER + "/newsHotWords";
    public static final String minisearchHost = SERVER + "/minisearchHost";
    public static final String loadContact = SERVER + "/loadContact";
    /**
     * The socket host is built like the others, so it also follows SERVER; any scheme other than
     * https has to be added by the caller.
     */
    public static final String lianghuiZhiboSocketUrl = SERVER + "/lianghuiZhiboSocketUrl";
    public static final String downHost = SERVER + "/downHost";
    public static final String columnDownHost = SERVER + "/columnDownHost";
    public static final String closeNews = SERVER + "/closeNews";
    public static final String awakenAppLog = SERVER + "/awakenAppLog";
    public static final String audioStatHost = SERVER + "/audioStatHost";
    public static final String appErrorHost = SERVER + "/appErrorHost";
    public static final String allCssHost = SERVER + "/allCssHost";
}
