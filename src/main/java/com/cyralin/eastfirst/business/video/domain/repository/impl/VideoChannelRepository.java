/*
 * Stores and restores a video channel's list through ObjectCacheUtils under the device cache key
 * and "video_list_" plus the channel type. showChannelNews saves the shown items with their end
 * and new keys; loadChannelNews reads them back synchronously into the given subscriber.
 */
package com.cyralin.eastfirst.business.video.domain.repository.impl;

import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.storage.ObjectCacheUtils;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.video.domain.interactor.VideoChannelContract;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/** Keeps the last shown list of each video channel in the object cache ("video_list_<type>"). */
public class VideoChannelRepository implements VideoChannelContract {

    @Override
    public void loadChannelNews(TitleInfo channel, RetrySubscriber<InformationEntity> subscriber) {
        InformationEntity entity = null;
        try {
            // A read exception goes to onError and returns, so onNext and onCompleted never follow
            // it; otherwise the read object, null if the cache returned null, is emitted and then
            // completed.
            entity = (InformationEntity) ObjectCacheUtils.readObject(AppContextHolder.getContext(),
                    DeviceUtils.getCacheKey(AppContextHolder.getContext()), "video_list_" + channel.getType());
        } catch (Exception e) {
            subscriber.onError(e);
            return;
        }
        subscriber.onNext(entity);
        subscriber.onCompleted();
    }

    @Override
    public void showChannelNews(List<NewsEntity> newsEntities, TitleInfo title, String dataUplink, String resoure) {
        InformationEntity entity = new InformationEntity();
        // The list is copied, so the saved entity does not share the caller's list object.
        entity.setData(new ArrayList<>(newsEntities));
        entity.setEndkey(dataUplink);
        entity.setNewkey(resoure);
        ObjectCacheUtils.saveObject(AppContextHolder.getContext(), entity,
                DeviceUtils.getCacheKey(AppContextHolder.getContext()), "video_list_" + title.getType());
    }
}
