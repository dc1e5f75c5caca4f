/*
 * Defines the MVP pair for the channel-title editing screen. The presenter loads, toggles, clicks
 * and commits channel titles and can offer a city switch. The view renders the two lists and
 * reacts to picks, additions and selection changes.
 */
package com.cyralin.eastfirst.business.channel.contract;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface ChannelTitleContract {
    interface Presenter extends BasePresenter{
        void loadTitles();
        void toggleTitle(TitleInfo titleInfo);
        void commitChanges();
        void onTitleClick(int position);
        void showSwitchCityDialog(TitleInfo titleInfo, String columnType);
        List<TitleInfo> getTitles();
    }

    interface View extends BaseView<Presenter> {
        void showTitles(List<TitleInfo> titles, List<TitleInfo> unSubscribedChannels);
        void onTitlePicked(int position);
        void onTitleAdded(TitleInfo titleInfo);
        void onSelectionChanged(boolean isClick, int position);
        /**
         * ChannelTitlePresenter treats a return of 1 as the mode in which toggles are queued for a
         * later batch report.
         */
        int getMode();
    }
}
