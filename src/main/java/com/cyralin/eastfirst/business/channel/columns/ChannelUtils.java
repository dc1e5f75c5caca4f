/*
 * Static helpers that the channel column code uses to clean, search and build lists of TitleInfo
 * channels. The list helpers other than filterOutChannelByName edit the caller's list in place, so
 * the caller and the helper share one list object. Several checks read app-wide state through
 * AppContextHolder: the login helper, string resources, the picture channel preference flag and
 * the subscribed list held by ChannelListManager. parseChannelsFromJson turns a JSON reply into
 * the TitleInfo list that the other helpers work on.
 */
package com.cyralin.eastfirst.business.channel.columns;

import android.text.TextUtils;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUtils {

    /**
     * Login state comes from the LoginHelper singleton bound to the application context.
     */
    public static boolean isLoggedIn() {
        return LoginHelper.getInstance(
                AppContextHolder.getContext()).isLogin();
    }

    /**
     * Keeps the first channel for each name and removes later ones from the given list itself;
     * null or empty input gives null rather than an empty list.
     */
    public static List<TitleInfo> removeDuplicateChannels(List<TitleInfo> channels) {
        if (channels == null || channels.size() == 0) {
            return null;
        }
        // 去掉重复的频道
        Map<String, TitleInfo> hm = new HashMap<>();
        // The index only advances when an entry is kept, because remove(i) shifts the next entry
        // into slot i; for names [A, B, A, C] the loop visits A, B, then A (removed, i stays 2),
        // then C, and leaves [A, B, C].
        for (int i = 0; i < channels.size(); ) {
            TitleInfo ti = channels.get(i);
            if (hm.get(ti.getName()) != null) {
                channels.remove(i);
                continue;
            }
            hm.put(ti.getName(), ti);
            i++;
        }

        return channels;
    }

    public static boolean hasAreaProvinceName() {
        // The result depends only on the area_province_name string resource, not on any location
        // data.
        String area_province = AppContextHolder.getContext().getString(R.string.area_province_name);
        return area_province != null && !area_province.equals("");
    }

    /**
     * A channel counts as local only when all four hold: the subscribed list has at least three
     * entries, its entry at index 2 has the same name, ChannelLocationManager has an area column
     * for the channel's type, and its isgps is 1.
     */
    public static boolean isLocationChannel(TitleInfo titleInfo) {
        ChannelListManager clmgr = ChannelListManager.getInstance(
                AppInstance.getInstance().getContext());

        List<TitleInfo> titleList = clmgr.getSubscribedChannels();
        if (titleList != null && titleList.size() > 2) {
            // 订阅栏第三个位置为本地频道
            TitleInfo localTitle = titleList.get(2);
            if (titleInfo != null && localTitle != null
                    && titleInfo.getName().equals(localTitle.getName())
                    && ChannelLocationManager.getInstance().
                    getAreaColumn(titleInfo.getType()) != null
                    && titleInfo.getIsgps() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a new list of the non-null entries whose name differs from name and leaves the input
     * untouched; null or empty input is returned as is.
     */
    public static List<TitleInfo> filterOutChannelByName(String name, List<TitleInfo> channels) {
        if (channels == null || channels.size() == 0) {
            return channels;
        }
        List<TitleInfo> filtered = new ArrayList<>();
        // 名称为空时返回空列表
        if (name != null && !name.equals("")) {
            for (TitleInfo ti : channels) {
                if (ti != null
                        && !ti.getName().equals(name)) {
                    filtered.add(ti);
                }
            }
        }
        // Reassigning the parameter does not change the caller's variable, so only the return
        // value carries the filtered list.
        channels = filtered;
        return channels;
    }

    /**
     * Matching uses equals through indexOf and remove(Object), so only the first equal entry is
     * removed; the result tells whether a removal took place.
     */
    public static boolean removeChannel(TitleInfo channel, List<TitleInfo> channels) {
        boolean removed = false;
        if (channel != null && channels != null
                && channels.indexOf(channel) != -1) {
            channels.remove(channel);
            removed = true;
        }
        return removed;
    }

    /**
     * Drops this very entry (not an equal one) when a channel is listed twice.
     */
    public static void handleDuplicateChannel(TitleInfo duplicate, List<TitleInfo> channels) {
        // Scans from the end and compares by identity, so when the same object appears twice the
        // later occurrence is removed, and the loop stops after one removal.
        for (int i = channels.size() - 1; i >= 0; i--) {
            if (channels.get(i) == duplicate) {
                channels.remove(i);
                return;
            }
        }
    }

    /**
     * True only for a non-null channel of type "tupian" while the second_channel_shelve_status
     * preference is true; that preference reads as true when never written, and
     * PictureChannelManager.updateShelveStatus stores it.
     */
    public static boolean isPictureChannelShelved(TitleInfo info) {

        if (info != null && PreferenceUtils.get(AppContextHolder.getContext(),
                "second_channel_shelve_status", true)) {
            return "tupian".equals(info.getType());
        }
        return false;
    }

    /**
     * Compares against the dongfanghao_type string resource; null or empty types are rejected
     * before the resource lookup.
     */
    public static boolean isDongfanghaoType(String type) {
        return type != null && !type.equals("")
                && type.equals(AppContextHolder.getContext().
                getResources().getString(R.string.dongfanghao_type));
    }

    /**
     * Returns the position of the first subscribed channel whose type matches dongfanghao_type;
     * when the list is null or has no such channel, it falls back to 0, the same value as a match
     * in the first slot.
     */
    public static int indexOfDongfanghaoChannel() {
        int dfh = 0;
        ChannelListManager clmgr = ChannelListManager.getInstance(AppContextHolder.getContext());
        List<TitleInfo> titleList = clmgr.getSubscribedChannels();
        String dongfangh = AppContextHolder.getContext().getResources()
                .getString(R.string.dongfanghao_type);
        if (titleList == null) {
            return dfh;
        }
        for (int i = 0; i < titleList.size(); i++) {
            TitleInfo ti = titleList.get(i);
            if (ti != null && ti.getType().equals(dongfangh)) {
                return i;
            }
        }
        return dfh;
    }

    /**
     * Looks up the province name as a key in the response's gps map; a null name, response or map
     * gives false.
     */
    public static boolean hasGpsEntry(String provinceName, SpecialAreaDefaultColumnRespondInfo info) {
        boolean hasEntry = false;
        if (provinceName != null && info != null) {
            Map<?, ?> gps = info.getGps();
            if (gps != null) {
                hasEntry = gps.containsKey(provinceName);
            }
        }
        return hasEntry;
    }

    /**
     * Data is set only when non-null, so a null argument leaves the entity's default data in place
     * before NotifyCenter sends it.
     */
    public static void postNotifyMessage(int code, Object data) {
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(code);
        if (data != null) {
            msg.setData(data);
        }
        NotifyCenter.getInstance().send(msg);
    }

    /**
     * Expects an object whose "info" field holds a JSON array of channel objects; an empty json
     * string or a missing or empty info field yields an empty list, while malformed JSON throws
     * JSONException to the caller.
     */
    public static ArrayList<TitleInfo> parseChannelsFromJson(String json) throws JSONException {
        ArrayList<TitleInfo> channels = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("info")) {
                String ts = jsonObject.getString("info");
                if (!TextUtils.isEmpty(ts)) {
                    JSONArray ja = new JSONArray(ts);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jar = (JSONObject) ja.get(i);
                        TitleInfo ti = new TitleInfo();
                        if (jar.has("type")) {
                            ti.setType(jar.getString("type"));
                        }
                        if (jar.has("name")) {
                            ti.setName(jar.getString("name"));
                        }
                        if (jar.has("url")) {
                            ti.setUrl(jar.getString("url"));
                        }

                        if (jar.has("maintype")) {
                            ti.setMaintype(jar.getString("maintype"));
                        }
                        if (jar.has("showbadge")) {
                            ti.setShowbadge(jar.getBoolean("showbadge"));
                        }

                        // An entry joins the result only when it has columntype and a non-empty
                        // type; entries without columntype are parsed and then dropped.
                        if (jar.has("columntype")) {
                            ti.setColumntype(jar.getInt("columntype"));
                            if (!TextUtils.isEmpty(ti.getType())) {
                                channels.add(ti);
                            }
                        }

                        // isgps is read after the entry is added, which still takes effect because
                        // the list holds the same TitleInfo reference; it is set only when its
                        // text form is non-empty.
                        if (jar.has("isgps")) {
                            Object obj = jar.get("isgps");
                            if (obj != null && obj.toString().length() > 0)
                                ti.setIsgps(jar.getInt("isgps"));
                        }
                    }
                }
            }
        }

        return channels;
    }
}
