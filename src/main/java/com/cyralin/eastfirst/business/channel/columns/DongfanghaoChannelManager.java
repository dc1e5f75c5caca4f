/*
 * Keeps the channel whose type matches the dongfanghao_type resource consistently named and placed
 * across the subscribed and default channel lists, through one shared singleton. renameDongfanghao
 * and insertDongfanghaoChannel both set that channel's name to the dongfanghao string resource.
 * The insert path also puts the default list's entry into the subscribed list, only for users who
 * are not logged in and only while the dfh_channel_auto_insert_key preference is unset.
 * removeDongfanghaoChannel takes the entry out of a list.
 */
package com.cyralin.eastfirst.business.channel.columns;

import android.content.res.Resources;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

public class DongfanghaoChannelManager {

    /**
     * Set and read only through setEnabled and getEnabled; the manager's own methods do not
     * consult it.
     */
    private boolean enabled;

    private static volatile DongfanghaoChannelManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one is created.
     */
    public static DongfanghaoChannelManager getInstance() {
        if (instance == null) {
            synchronized (DongfanghaoChannelManager.class) {
                if (instance == null) {
                    instance = new DongfanghaoChannelManager();
                }
            }
        }

        return instance;
    }

    private DongfanghaoChannelManager() {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //把两个列表中的东方号频道名称设为资源中的名称
    public void renameDongfanghao(List<TitleInfo> subscribedChannels, List<TitleInfo> defaultChannels) {
        if (subscribedChannels == null || subscribedChannels.size() == 0
                || defaultChannels == null || defaultChannels.size() == 0) {
            return;
        }
        Resources res = AppContextHolder.getContext().getResources();
        String dh = res.getString(R.string.dongfanghao);
        // Only the first matching entry of each list is renamed; both lists must be non-empty, or
        // neither list is touched.
        for (int i = 0; i < defaultChannels.size(); i++) {
            TitleInfo ti = defaultChannels.get(i);
            if (ti != null && ChannelUtils.isDongfanghaoType(ti.getType())) {
                ti.setName(dh);
                break;
            }
        }
        for (int i = 0; i < subscribedChannels.size(); i++) {
            TitleInfo ti = subscribedChannels.get(i);
            if (ti != null && ChannelUtils.isDongfanghaoType(ti.getType())) {
                ti.setName(dh);
                break;
            }
        }
    }

    //在用户没有订阅东方号时，在用户订阅栏订阅一个东方号频道
    public boolean insertDongfanghaoChannel(List<TitleInfo> subscribedChannels, List<TitleInfo> defaultChannels) {
        // 未登录且尚未自动插入过时才订阅东方号频道
        boolean isInsert = false;
        if (defaultChannels == null || defaultChannels.size() == 0
                || subscribedChannels == null || subscribedChannels.size() == 0) {
            return isInsert;
        }

        // A logged-in user, or an earlier call that got past this point and set the flag, ends the
        // method with no changes.
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin() ||
                PreferenceUtils.get(AppContextHolder.getContext(), "dfh_channel_auto_insert_key", false)) {
            isInsert = false;
            return isInsert;
        }

        Resources res = AppContextHolder.getContext().getResources();
        String dh = res.getString(R.string.dongfanghao);
        TitleInfo ti = null;
        for (int i = 0; i < defaultChannels.size(); i++) {
            TitleInfo channel = defaultChannels.get(i);
            if (channel != null && ChannelUtils.isDongfanghaoType(channel.getType())) {
                channel.setName(dh);
                ti = channel;
                break;
            }
        }

        if (ti == null) {
            isInsert = false;
            return isInsert;
        }

        // The flag is written before the subscribed list is checked, so even when the channel is
        // already subscribed, no later call will insert it.
        PreferenceUtils.put(AppContextHolder.getContext(), "dfh_channel_auto_insert_key", true);
        boolean dfhSubed = false;
        if (subscribedChannels != null) {
            for (int i = 0; i < subscribedChannels.size(); i++) {
                TitleInfo titleInfo = subscribedChannels.get(i);
                if (titleInfo != null && ChannelUtils.isDongfanghaoType(titleInfo.getType())) {
                    dfhSubed = true;
                    break;
                }
            }
        }

        // With six subscribed channels the entry goes to index 4, the fifth slot; with four or
        // fewer it is appended. The inserted object is the same one held in the default list.
        if (!dfhSubed) {
            //订阅到用户订阅栏第五个位置

            if (null != subscribedChannels && subscribedChannels.size() > 4) {
                subscribedChannels.add(4, ti);
            } else
                subscribedChannels.add(ti);

            // dfh_channel_auto_added_key is written as false whenever an insertion happens.
            PreferenceUtils.put(AppContextHolder.getContext(),
                    "dfh_channel_auto_added_key", false);
            isInsert = true;
            return isInsert;
        }
        isInsert = false;
        return isInsert;
    }

    public boolean getEnabled() {
        return enabled;
    }

    //移除列表中的东方号频道
    public List<TitleInfo> removeDongfanghaoChannel(List<TitleInfo> channels){
        // Removes only the first entry whose type equals dongfanghao_type and returns the same
        // list object, or null when given null.
        String dh = AppContextHolder.getContext().getResources().getString(R.string.dongfanghao_type);
        TitleInfo ti = null;
        boolean inChannelList = false;
        int dfh = -1;
        if(null != channels){
            for(int i=0;i<channels.size();i++){
                ti = channels.get(i);
                if(ti != null && ti.getType().equals(dh)){
                    inChannelList = true;
                    dfh = i;
                    break;
                }
            }
        }
        if(inChannelList && dfh != -1){
            channels.remove(dfh);
        }

        return channels;
    }

}
