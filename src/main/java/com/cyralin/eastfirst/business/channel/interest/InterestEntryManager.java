/*
 * Decides whether to show new users an interest-tag entry, either in the feed or as a header of
 * the "toutiao" channel list, using preference flags and in-memory counters on a lazily built
 * singleton. initialize marks a first open as a new user, computes interestEnabled from three
 * preferences and starts tag loading, and the presenter's showTags callback fills tagGroups.
 * maybeInsertEntry uses counters advanced by onPageViewed and onChannelOpened plus tagShown set by
 * callers, and inserts at most one entry per instance, since entryInserted is never cleared.
 * Failed checks add to a stored count, and once it reaches 3 the next initialize leaves
 * interestEnabled false.
 */
package com.cyralin.eastfirst.business.channel.interest;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.contract.InterestTagContract;
import com.cyralin.eastfirst.business.channel.presenter.InterestPresenter;
import com.cyralin.eastfirst.business.channel.view.widget.InterestHeaderView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.List;

public class InterestEntryManager implements InterestTagContract.View {
    private static volatile InterestEntryManager instance;
    private boolean interestDisabled = false;
    /**
     * Counted only through onPageViewed while pendingLoad is set; maybeInsertEntry needs 2 or more
     * in mode 1.
     */
    private int pageViewCount = 0;
    /**
     * maybeInsertEntry needs at least one in mode 2.
     */
    private int channelOpenCount = 0;
    /**
     * Set after the first successful insert and never reset, which limits each instance to one
     * feed entry.
     */
    private boolean entryInserted;
    private InterestHeaderView headerView;
    private XListView listView;
    private boolean openScreenShown;
    private boolean entryVisible;
    private boolean headerShown;
    private boolean tagShown;
    private boolean interestEnabled;
    private List<List<InterestBasicTagInfo>> tagGroups;
    private boolean checkFinished;
    private boolean tagsLoaded;
    private boolean failureRecorded;
    private boolean alwaysClosed;
    private boolean headerRemoved;
    private boolean pendingLoad;
    private long loadStartTime;
    private String logTag = "InterestEntryManager";
    private InterestPresenter tagLoader;

    private InterestEntryManager() {
    }

    public boolean getOpenScreenShown() {
        return openScreenShown;
    }

    public void setOpenScreenShown(boolean shown) {
        openScreenShown = shown;
    }

    public boolean getEntryVisible() {
        return entryVisible;
    }

    public void setEntryVisible(boolean visible) {
        entryVisible = visible;
    }

    public boolean getHeaderShown() {
        return headerShown;
    }

    public void setHeaderShown(boolean shown) {
        headerShown = shown;
    }

    public boolean getTagShown() {
        return tagShown;
    }

    public void setTagShown(boolean shown) {
        tagShown = shown;
    }

    public boolean getCheckFinished() {
        return checkFinished;
    }

    public void setCheckFinished(boolean finished) {
        checkFinished = finished;
    }

    public boolean getInterestEnabled() {
        return interestEnabled;
    }

    public List<List<InterestBasicTagInfo>> getTagGroups() {
        return tagGroups;
    }

    public void setTagGroups(List<List<InterestBasicTagInfo>> groups) {
        tagGroups = groups;
    }

    public static InterestEntryManager getInstance() {
        if (instance == null) {
            synchronized (InterestEntryManager.class) {
                if (instance == null) {
                    instance = new InterestEntryManager();
                }
            }
        }
        return instance;
    }

    public void initialize() {
        // Must come before the checks below, so a first launch already counts as a new user.
        markNewUser();

        // Enabled only for a new user whose first-show flag is still true (true when unset) and
        // whose stored fail count is below 3; a count of 3 disables it.
        interestEnabled = PreferenceUtils.get(AppContextHolder.getContext(),
                "THIS_IS_NEW_USER_KEY", false)
                && PreferenceUtils.get(AppContextHolder.getContext(),
                "INTEREST_LABEL_OPEN_SCREEN_FIRST_SHOW", true)
                && PreferenceUtils.get(AppContextHolder.getContext(),
                "INTEREST_CHECK_FAIL_TIME_KEY", 0) < 3;

        tagLoader = new InterestPresenter(this);
        tagLoader.loadInterestTags();
        loadStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns unless the user is new, no entry has been inserted, interest is not disabled, tags
     * are shown and the middle-select count is below 2. Mode 1 appends after 2 page views, mode 2
     * inserts at index 2 after 1 channel open, and other modes do nothing.
     */
    public void maybeInsertEntry(int mode, List<NewsEntity> entities) {
        boolean tagShownNow = getInstance().getTagShown();
        int selectCount = PreferenceUtils.get(AppContextHolder.getContext(),
                "INTEREST_LABEL_XXL_MIDDLE_SELECT_TIME", 0);
        boolean isNewUser = PreferenceUtils.get(AppContextHolder.getContext(),
                "THIS_IS_NEW_USER_KEY", false);
        boolean lowSelect = selectCount < 2;

        if (!isNewUser || entryInserted || interestDisabled || !tagShownNow || !lowSelect) {
            return;
        }

        if (mode == 1) {
            if (pageViewCount >= 2) {
                insertEntryAt(entities, entities.size());
            }
        } else if (mode == 2) {
            if (channelOpenCount >= 1) {
                insertEntryAt(entities, 2);
            }
        }
    }

    /**
     * 在指定 index 位置插入兴趣标签入口实体
     */
    private void insertEntryAt(List<NewsEntity> entities, int index) {
        // Index equal to the size appends. A one-item list in mode 2 gets index 2 > 1, so nothing
        // is inserted and entryInserted stays false, allowing a later try.
        if (entities == null || entities.size() == 0 || index > entities.size()) {
            return;
        }
        NewsEntity entry = new NewsEntity();
        // A placeholder entity identified by the "interest_label" key.
        entry.setOtherObject(new Object());
        entry.setOtherObjectKey("interest_label");
        entities.add(index, entry);
        entryInserted = true;
    }

    public void onPageViewed() {
        // Each setPendingLoad(true) allows exactly one count, since the flag is cleared here.
        if (getInstance().getPendingLoad()) {
            getInstance().setPendingLoad(false);
            pageViewCount++;
        }
    }

    public void disableInterest() {
        interestDisabled = true;
    }

    public void onChannelOpened() {
        channelOpenCount++;
    }

    /**
     * 若为头条频道且开关打开，向 ListView 添加头部兴趣标签
     */
    public void attachHeaderView(TitleInfo titleInfo, XListView listView, Context context) {
        if (titleInfo == null || !"toutiao".equals(titleInfo.getType())) {
            return;
        }
        boolean headerVisible = getInstance().getHeaderShown();
        boolean alwaysClosed = PreferenceUtils.get(AppContextHolder.getContext(),
                "INTEREST_LABEL_XXL_TOP_ALWAYS_CLOSE", false);
        boolean isNewUser = PreferenceUtils.get(AppContextHolder.getContext(),
                "THIS_IS_NEW_USER_KEY", false);
        // Requires a new user, headerShown set by callers, and the always-close preference still
        // false.
        if (!isNewUser || !headerVisible || alwaysClosed) {
            return;
        }

        headerView = new InterestHeaderView(context);
        listView.addHeaderView(headerView);
        // Kept so removeHeaderView can detach the header from the same list.
        this.listView = listView;
        // Written right after attaching, so later calls, in this launch or the next, stop at the
        // always-close check and the header is added only once.
        PreferenceUtils.put(AppContextHolder.getContext(),
                "INTEREST_LABEL_XXL_TOP_ALWAYS_CLOSE", true);
    }

    public void refreshHeaderView() {
        if (headerView != null) {
            headerView.refresh();
        }
    }

    public void removeHeaderView() {
        if (headerView != null && listView != null) {
            headerView.setVisibility(View.GONE);
            listView.removeHeaderView(headerView);
        }
    }

    /**
     * contract回调：接收兴趣标签 group 数据
     */
    @Override
    public void showTags(List<List<InterestBasicTagInfo>> groups) {
        tagGroups = groups;
    }

    /**
     * True only when interest is enabled, the entry is visible and tag groups have arrived; when
     * enabled but one of those is missing, a failure is recorded.
     */
    public boolean canShowInterest() {
        boolean result = false;
        if (interestEnabled) {
            if (getInstance().getEntryVisible() && tagGroups != null) {
                result = true;
            } else {
                getInstance().recordCheckFailure();
            }
        }
        return result;
    }

    @Override
    public void showProgress() {
        // Every loading start counts as a failed check.
        recordCheckFailure();
    }

    @Override
    public void hideProgress() {}

    @Override
    public void showError() {}

    /**
     * Increments only while the stored count is at most 3, so it tops out at 4: 3 becomes 4, and 4
     * stays 4.
     */
    public void recordCheckFailure() {
        if (interestEnabled) {
            int failCount = PreferenceUtils.get(AppContextHolder.getContext(),
                    "INTEREST_CHECK_FAIL_TIME_KEY", 0);
            if (failCount <= 3) {
                failCount++;
                PreferenceUtils.put(AppContextHolder.getContext(),
                        "INTEREST_CHECK_FAIL_TIME_KEY", failCount);
            }
        }
    }

    public void markNewUser() {
        boolean isFirstOpen = PreferenceUtils.get(AppContextHolder.getContext(),
                "is_app_first_open", true);
        if (isFirstOpen) {
            PreferenceUtils.put(AppContextHolder.getContext(),
                    "THIS_IS_NEW_USER_KEY", true);
        }
    }

    public boolean getTagsLoaded() {
        return tagsLoaded;
    }

    public void setTagsLoaded(boolean loaded) {
        tagsLoaded = loaded;
    }

    public void setFailureRecorded(boolean recorded) {
        failureRecorded = recorded;
    }

    public boolean getFailureRecorded() {
        return failureRecorded;
    }

    public void setAlwaysClosed(boolean closed) {
        alwaysClosed = closed;
    }

    public boolean getAlwaysClosed() {
        return alwaysClosed;
    }

    public void setHeaderRemoved(boolean removed) {
        headerRemoved = removed;
    }

    public boolean getHeaderRemoved() {
        return headerRemoved;
    }

    public void setPendingLoad(boolean pending) {
        pendingLoad = pending;
    }

    public boolean getPendingLoad() {
        return pendingLoad;
    }
}
