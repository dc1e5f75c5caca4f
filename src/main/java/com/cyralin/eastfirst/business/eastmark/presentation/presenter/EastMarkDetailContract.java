/*
 * Declares the callbacks a detail page implements to receive EastMarkDetailPresenter's loading,
 * author, subscribe, reward, share and ad events.
 */
package com.cyralin.eastfirst.business.eastmark.presentation.presenter;

import com.cyralin.eastfirst.business.eastmark.data.model.EastMrakUserInfo;
import com.cyralin.eastfirst.business.newsdetail.data.model.NewsDetailReadingPosition;
import com.cyralin.eastfirst.business.reward.bean.RewardReaderInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;

import java.util.List;

/** The author article page as EastMarkDetailPresenter drives it (theme 0 = night, 1 = day). */
public interface EastMarkDetailContract {

    interface DetailView {
        void onHotNewsLoaded(List<NewsEntity> hotNews);

        void onLoadFailed(int errorCode);

        void onPageStarted();

        void onProgressChanged(int progress);

        void onPageFinished();

        /**
         * EastMarkDetailPresenter passes 2 here when the reading state "commentdidishow" arrives.
         */
        void showShareButton(int position);

        void hideShareButton(int position);

        void releaseWebView();

        void refreshContent();

        void updateTheme(int theme);

        /**
         * Called instead of sending a subscribe request when no user is signed in.
         */
        void openLoginForSubscribe();

        /**
         * The presenter passes true on success, here and to onCancelSubscribeSuccess; failures go
         * to the Fail callbacks with an empty message.
         */
        void onSubscribeSuccess(boolean subscribed);

        void onSubscribeFail(String message);

        void onCancelSubscribeSuccess(boolean cancelled);

        void onCancelSubscribeFail(String message);

        void showFirstSubscribeDialog();

        void showEastMarkHeadView();

        void showEastMarkUserInfo(EastMrakUserInfo userInfo);

        /**
         * Receives isdy == 1 and whether isreward equals "1", both from the author answer.
         */
        void showSubscribeAndReward(boolean subscribed, boolean showReward);

        /**
         * totalAmount receives the reward answer's rewardnum.
         */
        void showRewardReaders(List<RewardReaderInfo> readers, int totalAmount);

        /**
         * Called with the position saved for the article URL, and only for preloaded articles.
         */
        void restoreReadingPosition(NewsDetailReadingPosition position);

        void refreshTitleBar();

        void showShareLoginTip();

        void onShareInfoLoaded(String title, String subTitle, String text, String imageUrl, String url,
                               String sharedTitle, String sharedUrl);

        void onH5Share(boolean h5Share);

        void onContentShown();

        void showNewsAd(NewsEntity ad);

        void showRelatedAd(NewsEntity ad);
    }
}
