/*
 * Sends statistics and log reports to the news backend as fire-and-forget form POSTs. Every
 * sending path ends in postWithCallback, which issues the request through NewsApiService on an Rx
 * chain. The other methods differ only in how they shape the payload: a Base64 code field, one
 * JSON string under j, an account id, or tab-separated device fields. Most payload builders also
 * hand a name/value copy of their parameters to HttpUtil before sending. reportJsonStats reuses
 * two static buffers, headerValue and jsonSting, and clears them at the start of each call.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.RxHelper;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.common.domain.interactor.ChannelHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.network.api.RequestConfig;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.common.utils.ChannelUtils;
import com.cyralin.eastfirst.utils.ConfigInit;
import com.cyralin.eastfirst.utils.HttpUtil;
import com.cyralin.eastnews.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AppStatReporter {

    /**
     * The overloads below all pass a fresh RequestConfig as the subscriber, so each request gets
     * its own; postWithParam also gives that subscriber a tag.
     */
    public static void postDefault(String url) {
        postWithCallback(url, new HashMap<String, String>(), new RequestConfig());
    }

    public static void postWithParams(String url, Map<String, String> params) {
        postWithCallback(url, params, new RequestConfig());
    }

    public static void postWithParam(String url, Map<String, String> params, String tag) {
        postWithCallback(url, params, new RequestConfig(tag));
    }

    /**
     * This is the class's single sending point. It posts params as a form to url, applies
     * RxHelper.requestOption(), and delivers results on the io scheduler. Subscribing starts the
     * request, and callers learn the outcome only through callback.
     */
    public static void postWithCallback(String url, Map<String, String> params, rx.Subscriber<String> callback) {
        ApiServiceFactory.create(NewsApiService.class).postFormText(url, params)
            .compose(RxHelper.requestOption())
            .observeOn(rx.schedulers.Schedulers.io())
            .unsubscribeOn(rx.schedulers.Schedulers.io())
            .subscribe(callback);
    }

    public static void postEncoded(String s) {
        try {
            // NO_WRAP keeps the Base64 text on one line. It is then URL-encoded because Base64
            // output can contain '+', '/' and '=', which have meaning in a query string.
            String code = Base64.encodeToString(s.getBytes("utf-8"), Base64.NO_WRAP);
            String stat_url = ApiUrls.shareStatUrl + "?code=" + URLEncoder.encode(code, "utf-8");
            postDefault(stat_url);
        } catch (Exception e) {
            // Encoding failures are only logged, and nothing is sent.
            e.printStackTrace();
        }
    }

    public static void postUrl(final String url) {
        postDefault(url);
    }

    /**
     * 编码提交日志
     */
    public static void postEncodedCode(String url, String params) {
        try {
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("code", params));
            // The raw, unencoded text is recorded before encoding; only the Base64 form goes over
            // the wire in the code field.
            HttpUtil.recordCodeParams(url, nvps);
            String code = Base64.encodeToString(params.getBytes("utf-8"), Base64.NO_WRAP);
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            postWithParams(url, map);
        } catch (Exception e) {
            // A null params string throws at getBytes at the latest and lands here, so no request
            // is made.
            e.printStackTrace();
        }
    }

    /**
     * Works like postEncodedCode, except the request goes through a RequestConfig built with tag.
     * reportAppLaunch uses this to label its install and open logs.
     */
    public static void postEncodedCodeWithCallback(String url, String params, String tag) {
        try {
            List<NameValuePair> nvps = new ArrayList<>();
            nvps.add(new BasicNameValuePair("code", params));
            HttpUtil.recordCodeParams(url, nvps);
            String code = Base64.encodeToString(params.getBytes("utf-8"), Base64.NO_WRAP);
            Map<String, String> map = new HashMap<>();
            map.put("code", code);
            postWithParam(url, map, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These buffers are shared by every call of reportJsonStats and reused rather than
     * reallocated. Each call clears them before filling, so no content carries over between
     * reports.
     */
    private static HashMap<String, String> headerValue = null;
    private static StringBuffer jsonSting = null;


    /**
     * @param url      接口
     * @param code     消息状态码
     * @param names    事件名 集合
     * @param types    事件类型
     * @param values   具体参数名对应事件名集合
     */
    public static void reportJsonStats(String url, int code,
                                       ArrayList<String> names, ArrayList<Integer> types,
                                       ArrayList<String> values) {
        // The account id defaults to "0" when no user is logged in.
        String ttaccid = "0";
        LoginHelper instance = LoginHelper.getInstance(AppContextHolder.getContext());
        if (instance.isLogin()) {
            ttaccid = instance.getAccid();
        }
        if (headerValue == null) {
            headerValue = new HashMap<>();
        }
        headerValue.clear();
        headerValue.put("a", ttaccid);
        headerValue.put("i", DeviceUtils.getImei(AppState.getContext()));
        headerValue.put("f", String.valueOf(code));
        headerValue.put("o", AppContextHolder.getString(R.string.apptype_id));
        headerValue.put("q", AppState.lastUrl);
        headerValue.put("p", "2");
        headerValue.put("c", DeviceUtils.getModel() + " " + DeviceUtils.getOsVersion());
        headerValue.put("v", ChannelUtils.getVersion(AppContextHolder.getContext()));

        JSONArray namesJson = new JSONArray();
        JSONArray typesJson = new JSONArray();
        JSONArray valuesJson = new JSONArray();
        // names, types and values must be parallel lists. The loop runs names.size() times and
        // indexes the other two, so a shorter types or values list throws
        // IndexOutOfBoundsException. A null values list skips every event and leaves three empty
        // arrays. Types are written as strings.
        if (values != null) {
            for (int i = 0; i < names.size(); i++) {// 遍历事件
                namesJson.put(names.get(i));
                typesJson.put(String.valueOf(types.get(i)));
                valuesJson.put(String.valueOf(values.get(i)));
            }
        }
        String head = new JSONObject(headerValue).toString();

        if (jsonSting == null) {
            jsonSting = new StringBuffer();
        } else {
            jsonSting.delete(0, jsonSting.length());
        }
        // The header object's closing brace is cut off, and the three arrays are appended as extra
        // keys to form one JSON object. For example, header {"a":"0","p":"2"} with one event
        // ("click", 1, "x") becomes {"a":"0","p":"2","n":["click"],"t":["1"],"m":["x"]}.
        jsonSting = jsonSting.append(head.substring(0, head.length() - 1)).append(",")
            .append("\"n\":").append(namesJson.toString()).append(",")
            .append("\"t\":").append(typesJson.toString()).append(",")
            .append("\"m\":").append(valuesJson.toString()).append("}");
        Log.e("jsonObject", "json==" + jsonSting.toString());

        // The combined JSON travels in the single form field j, and the same string is recorded
        // through HttpUtil.
        Map<String, String> map = new HashMap<>();
        map.put("j", jsonSting.toString());
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("j", jsonSting.toString()));
        HttpUtil.recordParams(url, nvps);
        postWithParams(url, map);
    }

    /**
     * Only the read-news task URL gets a DefaultCallback subscriber. Any other URL falls back to a
     * plain RequestConfig through postWithParams.
     */
    public static void postWithAccountCheck(final String url) {
        if (ApiUrls.readNewsTaskUrl.equals(url)) {
            postWithAccid(url, new DefaultCallback());
        } else {
            postWithAccid(url, null);
        }
    }

    /**
     * Posts accid as the only form field, using "0" when logged out. nvps goes to
     * HttpUtil.recordParams and ConfigInit.applyParams, but the request body is built from map.
     */
    public static void postWithAccid(final String url, rx.Subscriber<String> callback) {
        String ttaccid = "0";
        LoginHelper instance = LoginHelper.getInstance(AppContextHolder.getContext());
        if (instance.isLogin()) {
            ttaccid = instance.getAccid();
        }
        Map<String, String> map = new HashMap<>();
        map.put("accid", ttaccid);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("accid", ttaccid));
        HttpUtil.recordParams(url, nvps);
        ConfigInit.applyParams(url, nvps);
        if (callback != null) {
            postWithCallback(url, map, callback);
        } else {
            postWithParams(url, map);
        }
    }

    /**
     * 上报IMEI 程序状态
     *
     * @param status
     */
    public static void reportStatus(int status) {
        Context context = AppContextHolder.getContext();
        String imei = DeviceUtils.getImei(AppState.getContext());
        String ttloc = AppConfig.ttloc;
        String newsc = AppConfig.newsc;
        String networkType = DeviceUtils.getNetworkType(context);
        String version = DeviceUtils.getOsVersion();
        String screenInfo = DeviceUtils.getScreenInfo(context);
        String ttaccid = LoginHelper.getInstance(AppContextHolder.getContext()).getAccid();
        // param joins ten fields with tabs in this fixed order: ttloc, newsc, IMEI, stored
        // app_qid, app type id, network type, "Android" plus OS version, account id, app version
        // and screen info. A missing value appears as the text null, because string concatenation
        // renders null that way.
        String param = ttloc + "\t" + newsc + "\t" + imei + "\t"
            + PreferenceUtils.getString(context, "app_qid", null) + "\t" + AppConstants.appTypeId + "\t"
            + networkType + "\t" + "Android" + version + "\t" + ttaccid + "\t"
            + AppConstants.appVer + "\t" + screenInfo;

        // Only the ttaccid form field is blanked for a null id; param above was already built.
        if (ttaccid == null) {
            ttaccid = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("ime", imei);
        map.put("ttaccid", ttaccid);
        map.put("status", String.valueOf(status));
        map.put("param", param);
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("ime", imei));
        nvps.add(new BasicNameValuePair("ttaccid", ttaccid));
        nvps.add(new BasicNameValuePair("status", "" + status));
        nvps.add(new BasicNameValuePair("param", param));
        HttpUtil.recordParams(ApiUrls.jpushStatusUrl, nvps);
        postMap(ApiUrls.jpushStatusUrl, map);
    }

    /**
     * The raw Map is passed unchecked to postWithParams, so callers must supply String keys and
     * values.
     */
    public static void postMap(String url, Map map) {
        postWithParams(url, map);
    }

    /**
     * 提交打开日志
     */
    public static void reportAppLaunch() {

        // The shared wifiOnly flag is set on every launch report, before any payload is built.
        AppState.wifiOnly = true;

        String imei = DeviceUtils.getImei(AppInstance.getInstance().getContext());
        final String qid = AppState.lastUrl;
        String ttloc = AppConfig.ttloc;
        String newsc = AppConfig.newsc;
        String networkType = DeviceUtils.getNetworkType(AppContextHolder.getContext());
        String androidVersion = DeviceUtils.getOsVersion();
        String model = DeviceUtils.getModel();

        // Both stay null when logged out, and concatenation then writes the text null into
        // onlineData.
        String ttaccid = null;
        String ttaccidtk = null;
        LoginHelper instance = LoginHelper.getInstance(AppContextHolder.getContext());
        if (instance.isLogin()) {
            ttaccid = instance.getAccid();
            ttaccidtk = instance.getAccidToken();
        }

        String screen = DeviceUtils.getScreenInfo(AppContextHolder.getContext());
        // The open log has thirteen tab-separated fields, ending with a constant 0 and the device
        // model.
        String onlineData = imei + "\t" + qid + "\t" + ttloc + "\t" + newsc + "\t" + networkType
            + "\t" + "Android" + "\t"
            + androidVersion + "\t" + ttaccid + "\t" + ttaccidtk + "\t" + screen + "\t"
            + AppConstants.appVer + "\t"
            + 0 + "\t" + model;

        // The install log base has eleven fields and ends with the app type id string. The
        // branches below append an install flag, the model, two more flags and the stored previous
        // version.
        String installData =
            imei + "\t" + qid + "\t" + ttloc + "\t" + newsc + "\t" + networkType + "\t"
                + "Android" + "\t" + androidVersion + "\t" + screen + "\t" + AppConstants.appVer
                + "\t" + 0 + "\t"
                + AppContextHolder.getString(R.string.apptypeid);

        // The stored version is read here but not written. It is compared against
        // AppConstants.appVer to detect an upgrade and appended as the last install field.
        String appVer = PreferenceUtils.getString(AppContextHolder.getContext(), "app_ver", null);

        // First-install path, taken while need_upload_install_app_log is unset or true. This
        // method reads that flag but never clears it.
        if (PreferenceUtils.getBoolean(AppContextHolder.getContext(), "need_upload_install_app_log", true)) {

            // Flag 0 and two -1 placeholders mark a fresh install; appVer may be null here, which
            // gives the text null.
            String installDataNew = installData + "\t" + 0 + "\t" + model
                + "\t-1\t-1\t" + appVer;
            //安装日志
            postEncodedCodeWithCallback(ApiUrls.installStatUrl, installDataNew, "install");
            // Channel report failures are only logged, so the open log at the end is still sent.
            try {
                if (ChannelHelper.matchesQid(AppState.lastUrl)) {
                    postUrl(ChannelHelper.getReportUrl(AppContextHolder.getContext()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Upgrade path, run only when the stored version differs from the current one;
            // relaunching the same version sends no install log.
            if (!AppConstants.appVer.equals(appVer)) {
                String isOverwriteInstall;
                String status;

                // When the channel matches, status is 1 and isOverwriteInstall is 1 only if
                // upgrade_type equals 1. For example, upgrade_type 1 appends
                // \t1\t<model>\t1\t1\t<stored version>. When the channel does not match, both
                // flags are 0.
                if (isChannelMatched()) {
                    isOverwriteInstall = PreferenceUtils
                        .getInt(AppContextHolder.getContext(), "upgrade_type", 0)
                        == 1 ? 1 + "" : 0 + "";
                    status = 1 + "";
                } else {
                    isOverwriteInstall = 0 + "";
                    status = 0 + "";
                }

                String installDataNew =
                    installData + "\t" + 1 +
                        "\t" + model + "\t" + isOverwriteInstall + "\t" +
                        status + "\t" + appVer;
                //安装日志
                postEncodedCodeWithCallback(ApiUrls.installStatUrl, installDataNew,
                    "install");
            }
        }
        //激活日志
        postEncodedCodeWithCallback(ApiUrls.onlineStatUrl, onlineData, "open");
    }

    /**
     * 判断清单中的渠道是否与qid一致
     */
    private static boolean isChannelMatched() {
        // Starts true and becomes false when the manifest UMENG_CHANNEL differs from R.string.qid,
        // including when that key is absent and the lookup gives null. Any exception, such as a
        // missing meta-data bundle, leaves the result true. For example, qid "a1" against channel
        // "a2" returns false.
        boolean matched = true;
        try {
            String manifestChannel = AppContextHolder.getContext().getPackageManager()
                .getApplicationInfo(AppContextHolder.getContext().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            if (!AppContextHolder.getContext().getString(R.string.qid).equals(manifestChannel)) {
                matched = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            matched = true;
            e.printStackTrace();
        } catch (Exception ex) {
            matched = true;
            ex.printStackTrace();
        }
        return matched;
    }
}
