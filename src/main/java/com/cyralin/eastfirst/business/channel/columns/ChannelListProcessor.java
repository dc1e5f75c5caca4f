/*
 * Prepares channel lists for display. A single shared instance filters the repository's default
 * channels down to the visible set. It can also move the configured province channel into the
 * second slot by editing the caller's lists in place.
 */
package com.cyralin.eastfirst.business.channel.columns;

import com.cyralin.eastfirst.business.channel.interest.DefaultChannelSource;
import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.UIUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListProcessor implements ChannelInteractorBase {

    private DefaultChannelSource channelRepository;
    private static volatile ChannelListProcessor instance;

    /**
     * Double-checked lazy creation. The volatile field makes the finished object visible to other
     * threads. Only the first caller's repository is kept, and the argument of later calls is
     * ignored.
     */
    public static ChannelListProcessor getInstance(DefaultChannelSource channelRepository) {
        if (instance == null) {
            synchronized (ChannelListProcessor.class) {
                if (instance == null) {
                    instance = new ChannelListProcessor(channelRepository);
                }
            }
        }
        return instance;
    }

    private ChannelListProcessor(DefaultChannelSource channelRepository) {
        this.channelRepository = channelRepository;
    }

    /**
     * Does nothing unless the area province flag is set and the province name resource is
     * non-empty. A province channel already at index 1 stays where it is. One found elsewhere is
     * removed from both lists and reinserted at index 1 of visibleChannels, for example [A, B, P,
     * C] becomes [A, P, B, C]. The channel is not put back into oftenChannels.
     */
    public void moveProvinceToTop(List<TitleInfo> visibleChannels, List<TitleInfo> oftenChannels) {
        if (!ChannelUtils.hasAreaProvinceName()) {
            return;
        }

        String provinceName = UIUtils.getContext().getString(R.string.area_province_name);
        if (provinceName == null || provinceName.equals("")) {
            return;
        }

        boolean bHit = false;
        TitleInfo find = null;
        if (visibleChannels != null) {
            for (int i = 0; i < visibleChannels.size(); i++) {
                TitleInfo titleInfo = visibleChannels.get(i);
                if (titleInfo == null) {
                    continue;
                }
                if (!titleInfo.getName().equals(provinceName)) {
                    continue;
                }

                // A match at index 1 counts as a hit without setting find, so nothing moves unless
                // another match sits at a different index.
                if (i == 1) {
                    bHit = true;
                } else {
                    bHit = true;
                    find = titleInfo;
                }
            }
        }

        if (!bHit && visibleChannels != null) {
            for (int i = 0; i < visibleChannels.size(); i++) {
                TitleInfo channelInfo = visibleChannels.get(i);
                if (channelInfo != null && channelInfo.getName().equals(provinceName)) {
                    find = channelInfo;
                    break;
                }
            }
        }

        if (find != null) {
            visibleChannels.remove(find);
            oftenChannels.remove(find);
            // If removing it leaves the list empty, the channel is added back as the only entry.
            if (visibleChannels.size() > 0) {
                visibleChannels.add(1, find);
            } else {
                visibleChannels.add(find);
            }
        }
    }

    /**
     * Keeps channels whose isup flag is 1, minus any matching an entry of the hot_screen array,
     * and returns a new list that is empty when the repository gives null or nothing. Blacklist
     * entries carry only a name, so exclusion depends on how TitleInfo.equals compares them with
     * repository channels. Blank array entries are skipped.
     */
    public List<TitleInfo> getVisibleChannels() {
        List<TitleInfo> titleInfoList = channelRepository.getDefaultChannels();
        List<TitleInfo> visibleChannels = new ArrayList<>();
        if (titleInfoList != null && titleInfoList.size() != 0) {

            List<TitleInfo> blackList = new ArrayList<>();
            String[] hots = UIUtils.getStringArray(R.array.hot_screen);
            for (String temp : hots) {
                if (temp != null && !temp.equals("")) {
                    blackList.add(new TitleInfo("", temp, "", 1));
                }
            }

            for (int i = 0; i < titleInfoList.size(); i++) {
                TitleInfo channelInfo = titleInfoList.get(i);
                if (channelInfo.getIsup() == 1 && !blackList.contains(channelInfo)) {
                    visibleChannels.add(channelInfo);
                }
            }
        }

        return visibleChannels;
    }

}
