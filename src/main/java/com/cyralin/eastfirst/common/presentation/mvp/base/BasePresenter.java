package com.cyralin.eastfirst.common.presentation.mvp.base;

import android.content.Context;

import com.cyralin.eastfirst.utils.AppContextHolder;

/**
 * Base of the MVP presenters: life-cycle calls from the view; appContext is the application
 * context they work with.
 */
public interface BasePresenter {
    Context appContext = AppContextHolder.getContext();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
