package com.cyralin.eastfirst.business.video.domain.interactor;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;

/**
 * 描述：视频新闻业务接口
 */
public interface VideoNewsContract extends ChannelInteractorBase {

    /**
     * 不喜欢新闻
     */
    void dislikeNews(TopNewsInfo newsInfo, BaseSubscriber<Boolean> subscriber);

    /**
     * 喜欢新闻
     */
    void likeNews(TopNewsInfo newsInfo, BaseSubscriber<Boolean> subscriber);

    /**
     * 记录浏览过的新闻
     */
    void recordNewsRead(String newsIds);

}
