package com.cyralin.eastfirst.common.presentation.messaging;

import com.cyralin.eastfirst.business.video.domain.interactor.impl.VideoManager;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainPresenter;
import com.cyralin.eastfirst.common.presentation.mvp.contract.MainView;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;

/**
 * Main screen presenter: refreshes the unread-message dot when the screen starts or comes back,
 * and stops video playback when the user leaves a tab.
 */
public class MainPresenterImpl implements MainPresenter {

    private MainView view;

    public MainPresenterImpl(MainView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Code 51: the main screen and the mine page recompute their unread dots.
        NotifyCenter.getInstance().notifyCode(51);
    }

    @Override
    public void resume() {
        NotifyCenter.getInstance().notifyCode(51);
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onTabChanged() {
        if (view != null) {
            VideoManager.getInstance(view.finishCleanup()).stop();
        }
    }
}
