/*
 * Adds no methods to ChannelInteractorBase; it only gives that contract its own type.
 */
package com.cyralin.eastfirst.business.newsstream.interactor;

import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;

public interface NewsStreamRefresher extends ChannelInteractorBase {
}
