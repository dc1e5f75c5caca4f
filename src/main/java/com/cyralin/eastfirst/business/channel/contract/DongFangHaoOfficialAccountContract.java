/*
 * Defines the MVP pair for a paged list of DongFangHao official accounts. The presenter adds
 * nothing to BasePresenter. The view shows or appends pages, drives refresh and load-more
 * indicators, and shows empty or error states.
 */
package com.cyralin.eastfirst.business.channel.contract;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface DongFangHaoOfficialAccountContract {
    interface Presenter extends BasePresenter{
    }

    interface View extends BaseView<Presenter> {
        void showAccounts(List<DongFangHaoOffitialAccountBO> accounts);
        void setRefreshing(boolean refreshing);
        void showEmpty();
        void appendAccounts(List<DongFangHaoOffitialAccountBO> accounts);
        void setLoadingMore(boolean loadingMore);
        void showError();
    }
}
