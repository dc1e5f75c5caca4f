package com.cyralin.eastfirst.common.domain.interactor.base;

/** Common type of the channel and news-stream interactors. */
public interface ChannelInteractorBase {
}
