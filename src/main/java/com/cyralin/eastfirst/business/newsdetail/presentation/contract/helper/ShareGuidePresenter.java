/*
 * Holds the data for one pending share and, on dispatch, either shows a share-reward prompt to a
 * logged-out user or passes the data to the ShareFragment to share. setShareData must succeed
 * before dispatchShare does anything.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.contract.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.fragemnt.ShareFragment;
import com.cyralin.eastfirst.settings.AppSettings;
import com.cyralin.eastfirst.utils.AppContextHolder;

public class ShareGuidePresenter {

    private Context context;

    private ShareFragment view;

    private boolean pending = false;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareChannel;
    private String shareExtra;
    private String shareSource;


    public ShareGuidePresenter(Context ct, ShareFragment v) {

        context = ct;
        view = v;
    }

    /**
     * Afterwards dispatchShare shows nothing, yet shouldShowShareReward still runs inside it and
     * can turn a switch off.
     */
    public void clearView() {
        if (view != null) {
            view = null;
        }
    }

    public boolean setShareData(String url, String title, String content, String imgUrl, String channelId, String extra, String comment) {
        boolean ret = false;
        // Data is stored only when both url and channelId are non-empty; otherwise the earlier
        // data and pending flag are kept and false is returned.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(channelId)) {
            shareUrl = url;
            shareTitle = title;
            shareContent = content;
            shareImageUrl = imgUrl;
            shareChannel = channelId;
            shareExtra = extra;
            shareSource = comment;
            pending = true;
            ret = true;
        }
        return ret;
    }

    /**
     * 进行分享处理
     */
    public void dispatchShare() {
        // pending is never cleared here, so calling this again repeats the reward check or the
        // share with the same data.
        if (pending) {
            if (shouldShowShareReward()) {
                if (view != null) {
                    view.showShareReward();
                }
            } else {
                if (view != null) {
                    view.share(shareUrl, shareTitle, shareContent, shareImageUrl, shareChannel, shareExtra, shareSource);
                }
            }
        }
    }

    /**
     * 规则（仅未登录时）：
     * 1.首个开关开启时显示一次
     * 2.分享成功次数为5且第二个开关开启时显示一次
     * @return - 是否显示
     */
    protected boolean shouldShowShareReward() {
        // Each prompt turns its own switch off, so this is not a pure check: the first switch
        // gives one prompt, then the threshold switch one more once exactly 5 shares have
        // succeeded; a count of 4 or 6 shows nothing.
        boolean show = false;
        if (!LoginHelper.getInstance(context).isLogin()) {
            AppSettings settings = AppSettings.getInstance(context);
            if (settings.isShareEnabled()) {
                settings.setShareEnabled(false);
                show = true;
            } else {
                int count = PreferenceUtils.getInt(AppContextHolder.getContext(), "share_success_count",
                        0);
                if (count == 5 && settings.isShareThresholdEnabled()) {
                    settings.setShareThresholdEnabled(false);
                    show = true;
                }
            }
        }
        return show;
    }
}
