package com.cyralin.eastfirst.business.newsstream.interactor;

import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;

/**
 * Adds no members; gives loading a type separate from NewsStreamRefresher, though both share
 * ChannelInteractorBase's contract.
 */
public interface NewsStreamLoader extends ChannelInteractorBase{
}
