package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyralin.eastfirst.business.ad.AdDownloadManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastnews.R;

/**
 * Download button of a download ad. State: 1 not downloaded, 2 downloading, 3 paused,
 * 4 downloaded (install), 5 installed (open); its label comes from R.array.ad_btn_states.
 */
public class ADShowBtnView extends TextView {

    public ADShowBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shown for a download ad (isdownload "1") with the state AdDownloadManager knows for its APK. */
    public void bindNews(NewsEntity news) {
        setVisibility("1".equals(news.getIsdownload()) ? VISIBLE : GONE);
        AdDownloadManager manager = AdDownloadManager.getInstance(getContext());
        int state = 1;
        if (manager.isApkDownloaded(news)) {
            state = AdDownloadManager.isPackageInstalled(getContext(), news.getPackagename()) ? 5 : 4;
        } else if (manager.isDownloading(news)) {
            state = 2;
        } else if (manager.isTempDownloaded(news)) {
            state = 3;
        }
        updateState(state);
    }

    public void updateState(int state) {
        setText(getResources().getStringArray(R.array.ad_btn_states)[state]);
    }
}
