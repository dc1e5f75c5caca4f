/*
 * Loads the user's subscribable accounts page by page from a remote service and keeps them in one
 * list that the view displays. refresh requests the first page with an empty cursor and rebuilds
 * the list, and loadMore requests the page after endId and appends it. Each request goes through
 * requestAccounts: the response is inspected on a worker thread, and the subscriber's completion
 * or error callback then runs on the main thread. refresh and loadMore share endId, accounts and
 * generation, and generation lets a refresh make any loadMore already in flight drop its page. A
 * keystatus other than 1 counts as an expired login: refresh logs in again and retries, while
 * loadMore only reports the expiry.
 */
package com.cyralin.eastfirst.business.channel.presenter;

import android.app.Activity;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.SchedulerUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHOfUserResponse;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.contract.DongFangHaoOfficialAccountContract;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * presenter层：处理数据逻辑
 * <p>
 */
public class DongFangHaoPresenter implements DongFangHaoOfficialAccountContract.Presenter {

    /**
     * Paging cursor for loadMore. It starts empty and is replaced by the endid of every response
     * with keystatus 1, whether from refresh or from a loadMore that no later refresh overtook.
     */
    private String endId = "";
    /**
     * Incremented by every refresh, so a loadMore started before it can tell its page is stale.
     */
    private volatile int generation = 0;
    /**
     * The list handed to the view: refresh rebuilds it, loadMore appends to it and removeCancelled
     * deletes from it. mergeAccounts can replace the reference with a new list.
     */
    private List<DongFangHaoOffitialAccountBO> accounts = new ArrayList<>();
    private DongFangHaoOfficialAccountContract.View view;

    /**
     * Only the view is kept; context and titleInfo are not stored.
     */
    public DongFangHaoPresenter(Activity context, TitleInfo titleInfo, DongFangHaoOfficialAccountContract.View view) {
        this.view = view;
    }

    /**
     * No lifecycle callback does any work, and request subscriptions are not kept, so requests run
     * to completion whatever the screen's state.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // Snapshot of the refresh counter. If refresh runs while this page is in flight, for
        // example moving generation from 3 to 4, the comparisons below fail and the page is
        // neither stored nor shown.
        final int startGeneration = generation;
        BaseSubscriber<GetAllDFHOfUserResponse> subscriber = new BaseSubscriber<GetAllDFHOfUserResponse>() {
            boolean isCompleted = false;
            boolean isResult = false;
            List<DongFangHaoOffitialAccountBO> loadMoreAccounts;

            @Override
            public boolean handleResponse(GetAllDFHOfUserResponse response) {
                isCompleted = true;
                if (response != null) {
                    // Only keystatus 1 makes the page usable; any other value is treated as an
                    // expired login, and unlike refresh no relogin or retry happens here.
                    isResult = response.getKeystatus() == 1;
                    if (!isResult) {//未登录
                        //登录信息失效，重新登录
                        UserManager.getInstance().onLoginExpired();
                    } else if (startGeneration == generation) {
                        List<DongFangHaoOffitialAccountBO> data = response.getData();
                        endId = response.getEndid();
                        loadMoreAccounts = data;
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                // Generation is checked again on the main thread because a refresh can start
                // between handleResponse on the worker and this delivery.
                if (view != null && isResult && startGeneration == generation) {

                    if (loadMoreAccounts != null && loadMoreAccounts.size() > 0) {
                        accounts.addAll(loadMoreAccounts);
                    }

                    if (accounts != null && accounts.size() > 0) {
                        // A full page of 20, matching num in requestAccounts, means more may
                        // follow, so loading more stays enabled. For example, 20 items lead to
                        // setLoadingMore(false) and 7 items lead to setLoadingMore(true).
                        if (loadMoreAccounts != null && loadMoreAccounts.size() >= 20) {//加载更多
                            view.setLoadingMore(false);
                        } else {//无更多数据
                            view.setLoadingMore(true);
                        }
                        // The whole accumulated list is passed, not only the new page.
                        view.appendAccounts(accounts);
                    } else {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // setRefreshing(false) is skipped only when a response arrived and its keystatus
                // was not 1. Transport failures and parse errors before any response still clear
                // the refresh indicator.
                if (view != null && !(isCompleted && !isResult)) {
                    view.setRefreshing(false);
                }
            }
        };

        requestAccounts(endId, subscriber);
    }

    public void refresh() {
        // Incrementing generation before the request starts invalidates every loadMore that is
        // still pending.
        generation++;
        BaseSubscriber<GetAllDFHOfUserResponse> subscriber = new BaseSubscriber<GetAllDFHOfUserResponse>() {
            boolean isCompleted = false;
            boolean isResult = false;
            List<DongFangHaoOffitialAccountBO> refreshAccounts;
            private boolean needRetry;

            @Override
            public boolean handleResponse(GetAllDFHOfUserResponse response) {
                isCompleted = true;
                if (response != null) {
                    isResult = response.getKeystatus() == 1;
                    if (!isResult) {//未登录
                        BaseSubscriber self = this;
                        // Log in again. On success the whole refresh is repeated, and on failure
                        // the error is routed to this subscriber's onError.
                        UserManager.getInstance().relogin(new RetrySubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                needRetry = false;
                                // The retry is a new refresh, so it increments generation again
                                // and starts with a fresh subscriber.
                                refresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // needRetry is set before the call so that the guard in onError
                                // lets setRefreshing(false) through for a failed relogin.
                                needRetry = true;
                                self.onError(e);
                            }
                        });

                        //登录信息失效，重新登录
                    } else {
                        List<DongFangHaoOffitialAccountBO> data = response.getData();
                        endId = response.getEndid();
                        refreshAccounts = data;
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                if (view != null && isResult && accounts != null) {
                    // accounts is cleared first, so mergeAccounts just copies refreshAccounts in
                    // server order. A null or empty page leaves the list empty and leads to
                    // showEmpty.
                    accounts.clear();
                    //合并账号
                    mergeAccounts(refreshAccounts);

                    if (accounts.size() > 0) {
                        if (refreshAccounts != null && refreshAccounts.size() >= 20) {//继续加载更多
                            view.setLoadingMore(false);
                        } else {//无更多数据
                            view.setLoadingMore(true);
                        }
                        view.showAccounts(accounts);
                    } else {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // For example, a response with keystatus 0 followed by an error while the relogin
                // is still pending keeps the indicator (needRetry false). A failed relogin sets
                // needRetry true and clears it.
                if (view != null && !(isCompleted && !isResult && !needRetry)) {
                    view.setRefreshing(false);
                }
            }
        };

        // An empty cursor requests the first page regardless of the current endId.
        requestAccounts("", subscriber);
    }

    /**
     * Removes from the list every account whose id the subscribe manager currently holds, shows
     * the result, then empties that id list. Nothing happens when accounts or the id list is null.
     */
    public void removeCancelled() {
        if (accounts != null) {
            List<String> subscribedIds = DongFangHaoSubscribeManager.getInstance().getSubscribedIds();
            if (subscribedIds != null) {
                //移除账号
                for (String followedId : subscribedIds) {
                    int followedIndex = indexOfId(followedId);
                    if (followedIndex != -1) {
                        // indexOfId finds only the first match, so at most one entry is removed
                        // per id.
                        accounts.remove(followedIndex);
                    }
                }
                view.showAccounts(accounts);
                //完成删除更新数据状态
                subscribedIds.clear();
                DongFangHaoSubscribeManager.getInstance().setSubscribedIds(subscribedIds);
            }
        }
    }

    //合并账号
    private void mergeAccounts(List<DongFangHaoOffitialAccountBO> newList) {
        // Puts the new entries first and drops older entries that share an id with them. For
        // example, accounts [A,B,C] merged with [C,D] becomes [C,D,A,B]. A null or empty newList
        // leaves accounts untouched.
        if (newList != null && newList.size() > 0 && accounts != null) {
            List<DongFangHaoOffitialAccountBO> list = new ArrayList<>();
            for (DongFangHaoOffitialAccountBO entity : newList) {
                int index = indexOfAccount(entity);
                if (index != -1) {
                    accounts.remove(index);
                }
                list.add(entity);
            }

            list.addAll(accounts);
            accounts = list;
        }
    }

    /**
     * Returns the first index whose id equals id, or -1; a null id always gives -1.
     */
    private int indexOfId(String id) {
        for (int i = 0; i < accounts.size(); i++) {
            DongFangHaoOffitialAccountBO account = accounts.get(i);
            if (id != null && account.getId().equals(id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Compares ids rather than objects, skips null elements and returns -1 for a null entity.
     */
    private int indexOfAccount(DongFangHaoOffitialAccountBO entity) {
        for (int i = 0; i < accounts.size(); i++) {
            DongFangHaoOffitialAccountBO account = accounts.get(i);
            if (account != null && entity != null && account.getId().equals(entity.getId())) {
                return i;
            }
        }

        return -1;
    }


    private void requestAccounts(String endId, BaseSubscriber<GetAllDFHOfUserResponse> subscriber) {

        String path = ApiUrls.dfhUserAllUrl;
        String imei = DeviceUtils.getImei(AppInstance.getInstance().getContext());
        String cuid = AppState.imei;
        String v = AppConfig.versionName;
        String splitver = AppConfig.splitVersion;
        String refer = AppState.lastUrl;
        String appTypeId = AppConstants.appTypeId;
        String mac = DeviceUtils.getMac(AppContextHolder.getContext());
        String os = "Android" + DeviceUtils.getOsVersion();
        String appVer = AppConstants.appVer;
        String resolution = DeviceUtils.getResolution(AppContextHolder.getContext());
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        LoginInfo loginInfo = loginHelper.getLoginInfo(AppContextHolder.getContext());
        String uid = null;
        // uid stays null for users who are not logged in.
        if (loginHelper.isLogin()) {
            uid = loginInfo.getAccid();
        }
        String token = UserManager.getInstance().getToken();
        // Page size; the threshold of 20 in both onCompleted callbacks depends on this value.
        String num = "20";

        NewsApiService service = ApiServiceFactory.create(NewsApiService.class);
        // The service call is subscribed on the worker scheduler and results are observed on the
        // Android main thread, so the view callbacks run on the UI thread.
        service.getAllDfhOfUser(path, uid, endId, num, token, v, splitver, imei, refer, appTypeId, mac, os, appVer, resolution, cuid)
                .subscribeOn(SchedulerUtils.getWorkScheduler())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        GetAllDFHOfUserResponse response = (GetAllDFHOfUserResponse) o;
                        // the response is handled on the worker thread before it is delivered
                        boolean handled = subscriber.handleResponse(response);
                        // The handleResponse result is recorded on the subscriber; both
                        // subscribers in this class return false.
                        subscriber.setHandled(handled);
                        return response;
                    }
                })
                .unsubscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
