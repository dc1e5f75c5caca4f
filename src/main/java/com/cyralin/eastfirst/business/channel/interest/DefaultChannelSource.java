/*
 * Exposes the default channel list; ChannelListManager implements it by returning its live
 * defaults list.
 */
package com.cyralin.eastfirst.business.channel.interest;

import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

public interface DefaultChannelSource extends ChannelInteractorBase {
    List<TitleInfo> getDefaultChannels();
}
