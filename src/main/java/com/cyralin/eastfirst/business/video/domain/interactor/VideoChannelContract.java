package com.cyralin.eastfirst.business.video.domain.interactor;

import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.interactor.base.ChannelInteractorBase;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

/**
 * <p>
 * 描述：视频新闻频道业务接口
 */
public interface VideoChannelContract extends ChannelInteractorBase {

    // 新闻加载回调
    void loadChannelNews(TitleInfo channel, RetrySubscriber<InformationEntity> subscriber);

    // 展示频道新闻
    void showChannelNews(List<NewsEntity> newsEntities, TitleInfo title, String dataUplink, String resoure);


}
