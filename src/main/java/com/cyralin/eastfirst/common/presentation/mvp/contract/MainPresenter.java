package com.cyralin.eastfirst.common.presentation.mvp.contract;

/**
 * Main screen presenter, driven by the activity's life cycle and tab changes.
 */
public interface MainPresenter {
    void start();

    void resume();

    void pause();

    void destroy();

    void onTabChanged();
}
