/*
 * Defines the MVP pair for picking interest tags, shown as nested lists with progress and error
 * states. Unlike the other views here, this view does not extend BaseView.
 */
package com.cyralin.eastfirst.business.channel.contract;

import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.common.presentation.mvp.base.BasePresenter;

import java.util.List;

public interface InterestTagContract {
    interface Presenter extends BasePresenter{
    }

    interface View {
        void showTags(List<List<InterestBasicTagInfo>> tags);
        void showProgress();
        void hideProgress();
        void showError();
    }
}
