package com.cyralin.eastfirst.common.presentation.mvp.contract;

import android.app.Activity;

/**
 * The main screen as its presenter sees it.
 */
public interface MainView {
    void setPresenter(Object presenter);

    /** The activity behind the view. */
    Activity finishCleanup();
}
