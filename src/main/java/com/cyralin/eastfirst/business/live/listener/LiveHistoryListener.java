package com.cyralin.eastfirst.business.live.listener;

import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;

/** Results of LiveHistoryLoader.loadHistory; null means the history has ended. */
public interface LiveHistoryListener {
    void onHistoryLoaded(LiveHistoryInfo info);

    void onHistoryError();
}
