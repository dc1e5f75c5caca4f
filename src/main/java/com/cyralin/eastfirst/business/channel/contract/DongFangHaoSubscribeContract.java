/*
 * Defines the MVP pair for the two-level DongFangHao subscription catalog. The view shows
 * first-level groups and each group's second-level entries, with empty and error states kept per
 * group.
 */
package com.cyralin.eastfirst.business.channel.contract;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface DongFangHaoSubscribeContract {
    interface Presenter extends BasePresenter{}

    interface View extends BaseView<Presenter> {
        void showFirstLevel(List<DongFangHaoSubscribeFirstLevelInfo> firstLevelList);
        void showSubError(String firstLevelId);
        /**
         * DongFangHaoSubscribePresenter calls this when the first-level request fails, except
         * while a key refresh is still pending.
         */
        void finishCleanup();
        void showSubEmpty(String firstLevelId);
        void showEmpty();
        void showSecondLevel(List<DongFangHaoSubscribeSecondLevelInfo> subList, String firstLevelId);
    }
}
