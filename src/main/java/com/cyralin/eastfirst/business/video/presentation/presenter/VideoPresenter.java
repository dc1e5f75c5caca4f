package com.cyralin.eastfirst.business.video.presentation.presenter;

import com.cyralin.eastfirst.common.presentation.presenter.base.BasePresenter;

/**
 * Description : presenter for the video list
 */

public interface VideoPresenter extends BasePresenter {
}
