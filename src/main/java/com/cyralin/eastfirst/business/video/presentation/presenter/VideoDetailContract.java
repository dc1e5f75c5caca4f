/*
 * Defines the contract between the video detail screen and its presenter: the view shows a list of
 * relevant videos and exposes its Activity, while the presenter adds nothing beyond BasePresenter.
 */
package com.cyralin.eastfirst.business.video.presentation.presenter;

import android.app.Activity;

import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.presenter.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

/**
 * Description : Contract for Video Detail
 */

public interface VideoDetailContract {
    interface DetailView extends BaseView<DetailPresenter> {
        void showRelevantVideos(List<NewsEntity> relevantVideos);

        Activity getActivity();
    }

    interface DetailPresenter extends BasePresenter {
    }
}
