package com.cyralin.eastfirst.common.view;

/**
 * Base of the MVP views: the presenter is handed to the view.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
