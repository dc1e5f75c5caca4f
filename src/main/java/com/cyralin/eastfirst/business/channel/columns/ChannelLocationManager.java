/*
 * Tracks the user's city channel: a map of area columns, cached to a file named after the app type
 * id and refreshed from the server's GPS map, plus the current city. ChannelListManager calls
 * updateLocation after loading defaults. That call may show a switch-city dialog, records the city
 * when ChannelUtils finds a GPS entry for it, then puts the city's column at index 2 of the
 * subscribed list unless that slot already holds it or a GPS column. hasGpsColumn checks the same
 * index 2 slot.
 */
package com.cyralin.eastfirst.business.channel.columns;

import android.content.Context;
import android.text.TextUtils;

import com.ali.auth.third.core.context.KernelContext;
import com.cyralin.common.utils.cache.CacheFileStore;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.channel.data.model.SpecialAreaDefaultColumnRespondInfo;
import com.cyralin.eastfirst.business.channel.contract.ChannelTitleContract;
import com.cyralin.eastfirst.business.channel.presenter.ChannelTitlePresenter;
import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelLocationManager implements ChannelInteractorBase {
    private static volatile ChannelLocationManager instance;
    private static String appTypeId;
    /**
     * Shows the switch-city dialog in reportLocation.
     */
    private ChannelTitleContract.Presenter locationReporter;
    /**
     * Set when the city slot holds a GPS column; it gates the switch-city dialog.
     */
    private boolean gpsLocated;
    private String currentCity;
    private HashMap<String, TitleInfo> areaColumns;

    public static ChannelLocationManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (ChannelLocationManager.class) {
                if (instance != null) {
                    return instance;
                }
                instance = new ChannelLocationManager();
                return instance;
            }
        }
    }

    private ChannelLocationManager() {
        // appTypeId is static but set on each construction; it prefixes the cache file name used
        // for reading and writing.
        appTypeId = AppContextHolder.getContext().getString(R.string.apptypeid);
        locationReporter = new ChannelTitlePresenter();
        try {
            // If reading fails, the map stays null, and the lookup methods then return null or
            // false.
            areaColumns = (HashMap<String, TitleInfo>) CacheFileStore.read(
                    KernelContext.context, "type_open_app", "data",
                    appTypeId + "area_file_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurrentCity() {
        return currentCity;
    }

    /**
     * A null map keeps the current one. The argument must be a HashMap, because it is cast before
     * being stored and written to the file.
     */
    public void cacheAreaColumns(Context context, Map<String, TitleInfo> columns) {
        if (columns != null) {
            areaColumns = (HashMap<String, TitleInfo>) columns;
            // 持久化到文件
            CacheFileStore.write(context, "data", appTypeId + "area_file_name", areaColumns);
        }
    }

    public Map<String, TitleInfo> getAreaColumns() {
        return areaColumns;
    }

    /**
     * Always returns false. An empty city does nothing; otherwise the dialog check runs before the
     * city is recorded, so it sees the previous current city.
     */
    public boolean updateLocation(Context context, String city, SpecialAreaDefaultColumnRespondInfo info) {
        if (city == null || city.equals("")) {
            return false;
        }
        reportLocation(context, city);
        if (ChannelUtils.hasGpsEntry(city, info)) {
            currentCity = city;
        }
        if (hasCurrentCity()) {
            // Runs for any current city, including one recorded by an earlier call.
            checkCurrentColumn(ChannelListManager.getInstance(context).getSubscribedChannels());
        }
        return false;
    }

    public TitleInfo getAreaColumn(String key) {
        Map<String, TitleInfo> areaMap = getAreaColumns();
        if (areaMap != null && areaMap.containsKey(key)) {
            return areaMap.get(key);
        }
        return null;
    }

    /**
     * Scans the area columns one by one and returns the first whose name equals the argument.
     */
    public TitleInfo findColumnByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Map<String, TitleInfo> areaMap = getAreaColumns();
        if (areaMap == null) {
            return null;
        }
        Set<Map.Entry<String, TitleInfo>> entrySet = areaMap.entrySet();
        if (entrySet != null) {
            for (Map.Entry<String, TitleInfo> entry : entrySet) {
                TitleInfo info = entry.getValue();
                if (info != null && info.getName().equals(name)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when it inserts the city column. With 3 or more channels, slot 2 already
     * holding the city or a GPS column stops the insert, and a GPS column also sets gpsLocated.
     * Otherwise, with [a, b, c] the city column goes to index 2 and c moves to 3; with fewer than
     * 3 items addChannelAt appends it.
     */
    public boolean checkCurrentColumn(List<TitleInfo> channels) {
        if (currentCity == null) {
            return false;
        }

        if (channels != null && channels.size() > 2) {
            TitleInfo citySlot = channels.get(2);
            if (citySlot.getType() != null && citySlot.getType().equals(currentCity)) {
                return false;
            }
            if (citySlot.getIsgps() == 1) {
                gpsLocated = true;
                return false;
            }
        }

        Map<String, TitleInfo> areaMap = getAreaColumns();
        if (areaMap != null && areaMap.containsKey(currentCity)) {
            TitleInfo cityInfo = areaMap.get(currentCity);
            ChannelListManager listManager = ChannelListManager.getInstance(AppContextHolder.getContext());
            listManager.addChannelAt(cityInfo, 2);
            return true;
        }
        return false;
    }

    public boolean hasCurrentCity() {
        return currentCity != null && !currentCity.equals("");
    }

    public boolean getGpsLocated() {
        return gpsLocated;
    }

    public void setGpsLocated(boolean located) {
        gpsLocated = located;
    }

    public void reportLocation(Context context, String city) {
        // Shown only after a GPS column was seen and while the stored refusal count is below 2;
        // the column looked up may be null if the current city has no area entry.
        if (getGpsLocated() && PreferenceUtils.get(context, "REFUSE_SWITCH_LOCATION_KEY", 0) < 2) {
            TitleInfo cityInfo = getAreaColumn(getCurrentCity());
            locationReporter.showSwitchCityDialog(cityInfo, city);
        }
    }

    /**
     * True when slot 2 exists and is a GPS column or a type found in the area map.
     */
    public boolean hasGpsColumn() {
        List<TitleInfo> channels = ChannelListManager.getInstance(AppContextHolder.getContext()).getSubscribedChannels();
        if (channels != null && channels.size() > 2) {
            TitleInfo info = channels.get(2);
            return info.getIsgps() == 1 || getAreaColumn(info.getType()) != null;
        }
        return false;
    }
}
