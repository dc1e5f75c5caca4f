/*
 * One eagerly created instance fetches the task list for the current accid, sending
 * AppState.lastUrl, the app type, the version and "android". It stores the unfinished count in
 * preferences under "daily_task_unfinished". getUnfinishedCount reads that value back, and it is 0
 * until a fetch has stored one, so screens can show the last known count without waiting. The
 * listener is told after every answer or failure, whether or not the count changed, and then reads
 * the count itself.
 */
package com.cyralin.eastfirst.common.domain.interactor.impl;

import android.content.Context;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's daily tasks: how many are still unfinished, as last fetched.
 */
public class DailyTaskManager {

    public interface DailyTaskListener {
        void updateDailyTaskView();
    }

    private static final DailyTaskManager instance = new DailyTaskManager();

    public static DailyTaskManager getInstance() {
        return instance;
    }

    public void loadDailyTask(final Context context, final DailyTaskListener listener) {
        // When nobody is signed in, getAccid returns null and the request is still sent.
        ApiServiceFactory.create(NewsApiService.class)
                .getTaskList(ApiUrls.taskListUrl, LoginHelper.getInstance(context).getAccid(), AppState.lastUrl,
                        AppConstants.appTypeId, AppConstants.appVer, "android")
                .enqueue(new Callback<TaskListBean>() {
                    @Override
                    public void onResponse(Call<TaskListBean> call, Response<TaskListBean> response) {
                        TaskListBean body = response.body();
                        // An answer without a body or data keeps the previously stored count.
                        if (body != null && body.getData() != null) {
                            PreferenceUtils.putInt(context, "daily_task_unfinished", body.getData().getUnfinished());
                        }
                        listener.updateDailyTaskView();
                    }

                    @Override
                    public void onFailure(Call<TaskListBean> call, Throwable t) {
                        // A failed request leaves the stored count as it was, so the view redraws
                        // with the old number.
                        listener.updateDailyTaskView();
                    }
                });
    }

    public int getUnfinishedCount(Context context) {
        return PreferenceUtils.getInt(context, "daily_task_unfinished", 0);
    }
}
