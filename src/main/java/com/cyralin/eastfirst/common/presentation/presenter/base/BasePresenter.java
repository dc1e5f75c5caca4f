package com.cyralin.eastfirst.common.presentation.presenter.base;

/**
 * Base of the video presenters: life-cycle calls from the view.
 */
public interface BasePresenter {
    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
