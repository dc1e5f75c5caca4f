/*
 * Tracks whether a channel list contains the picture channel (type "tupian"), stores that as the
 * second_channel_shelve_status preference, and uses it to position the channel and set its column
 * type. updateShelveStatus writes the preference and then reorders the list.
 * setPictureChannelColumnType and ChannelUtils.isPictureChannelShelved read the preference back
 * with a default of true, so it reflects the current list only after updateShelveStatus has run on
 * it.
 */
package com.cyralin.eastfirst.business.channel.columns;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.channel.interest.DefaultChannelSource;
import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

public class PictureChannelManager implements ChannelInteractorBase {

    private DefaultChannelSource presenter;
    private static volatile PictureChannelManager instance;

    /**
     * The source passed on the first call is kept for the life of the singleton; sources given on
     * later calls are ignored.
     */
    public static PictureChannelManager getInstance(DefaultChannelSource source) {
        if (instance == null) {
            synchronized (PictureChannelManager.class) {
                if (instance == null) {

                    instance = new PictureChannelManager(source);
                }
            }
        }

        return instance;
    }

    private PictureChannelManager(DefaultChannelSource source) {
        this.presenter = source;
    }

    // 列表为空或含有图片频道时记为 true
    public void updateShelveStatus(List<TitleInfo> channels) {
        // Each non-picture entry resets the flag to false until a "tupian" entry sets it back and
        // stops the loop, so a non-empty list stores true exactly when it has one.
        boolean hasPictureChannel = true;
        for (TitleInfo ti : channels) {
            if ("tupian".equals(ti.getType())) {
                hasPictureChannel = true;
                break;
            }
            hasPictureChannel = false;
        }
        PreferenceUtils.put(com.cyralin.eastfirst.utils.AppContextHolder.getContext(), "second_channel_shelve_status", hasPictureChannel);

        reorderPictureChannel(channels);
    }

    /**
     * Moves the picture channel to the boundary between the leading entries with isup 1 and the
     * rest.
     */
    public void reorderPictureChannel(final List<TitleInfo> channels) {
        if (channels == null || channels.size() == 0)
            return;

        int firstNotUpIndex = -1, changeIndex = -1;

        for (int i = 0; i < channels.size(); i++) {
            TitleInfo ti = channels.get(i);
            if (ti == null)
                continue;

            if (firstNotUpIndex == -1 && ti.getIsup() != 1)
                firstNotUpIndex = i;

            if ("tupian".equals(ti.getType()))
                changeIndex = i;

            // The scan stops once both indices are known, so with several picture entries the one
            // used is the last one seen by then.
            if (firstNotUpIndex != -1 && changeIndex != -1)
                break;
        }

        if ((firstNotUpIndex != -1) && (changeIndex != -1)) {
            TitleInfo picture = channels.remove(changeIndex);
            // Removing first shifts later entries left, hence the minus one: with isup [1, 1, 0,
            // 0] and the picture at 0, firstNotUpIndex is 2, and the picture is reinserted at 1 as
            // the last isup entry; with the picture at 3 it moves to 2.
            channels.add(changeIndex < firstNotUpIndex ? firstNotUpIndex - 1 : firstNotUpIndex, picture);
        }
    }

    public void setPictureChannelColumnType(List<TitleInfo> channels) {
        if (channels == null) {
            return;
        }
        // A preference never written reads as true and gives the picture channel column type 0; a
        // stored false gives 1.
        boolean shouldShelve = PreferenceUtils.get(com.cyralin.eastfirst.utils.AppContextHolder.getContext(),
                "second_channel_shelve_status", true);

        for (TitleInfo ti : channels) {
            if ("tupian".equals(ti.getType())) {
                if (shouldShelve) {
                    ti.setColumntype(0);
                } else {
                    ti.setColumntype(1);
                }
            }
        }

    }
}
