package com.cyralin.eastfirst.common.domain.interactor;

/** Looks up whether a lucky bag waits for the user and tells the view. */
public interface LuckyBagInteractor {
    void bindView(LuckyBagView view);
}
