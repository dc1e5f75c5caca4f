/*
 * Loads the DongFangHao subscription catalog in two levels. loadFirstLevel fetches the groups, and
 * loadSecondLevel fetches pages of one group's entries, keeping a per-group paging cursor in
 * endIds. Each request method runs the subscriber's handleResponse inside map and delivers on the
 * Android main thread, so the flags handleResponse sets are ready when onCompleted or onError read
 * them. When the server reports the key as invalid, the subscriber refreshes it through
 * UserManager and calls the same load again. Its own completion and error then stay silent unless
 * the refresh fails. Results go to DongFangHaoSubscribeManager and to the view.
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
import com.cyralin.eastfirst.business.channel.contract.DongFangHaoSubscribeContract;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.GetAllDFHTitleResponse;
import com.cyralin.eastfirst.business.channel.data.model.GetDFHTitleDetailResponse;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;

import java.util.HashMap;
import java.util.List;

public class DongFangHaoSubscribePresenter implements DongFangHaoSubscribeContract.Presenter {

    /**
     * Maps a first-level id to the endid cursor sent with that group's next second-level request;
     * an empty string asks for the first page. An id must already be present before a response may
     * update its cursor.
     */
    private HashMap<String, String> endIds = new HashMap<>();

    private DongFangHaoSubscribeContract.View view;

    public DongFangHaoSubscribePresenter(Activity activity, DongFangHaoSubscribeContract.View view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    public void loadFirstLevel() {
        // Each call builds a new subscriber, so a reload after a key refresh starts with fresh
        // flags.
        requestFirstLevel(new BaseSubscriber<GetAllDFHTitleResponse>() {

            // keyValid means the response had keystatus 1, responded means handleResponse ran, and
            // retryFailed means the key refresh failed. Together they tell onCompleted and onError
            // whether a refresh is still pending.
            private boolean keyValid;
            private boolean responded;
            private boolean retryFailed;

            private List<DongFangHaoSubscribeFirstLevelInfo> levels;

            @Override
            public boolean handleResponse(GetAllDFHTitleResponse response) {
                responded = true;
                if (response != null) {
                    keyValid = response.getKeystatus() == 1;
                    //如果key过期
                    if (!keyValid) {
                        final BaseSubscriber<GetAllDFHTitleResponse> self = this;
                        // A completed refresh reruns loadFirstLevel with the new key. A failed
                        // refresh routes to this subscriber's onError, where retryFailed makes it
                        // report.
                        UserManager.getInstance().refreshKey(new RetrySubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                retryFailed = false;
                                loadFirstLevel();
                            }

                            @Override
                            public void onError(Throwable e) {
                                retryFailed = true;
                                self.onError(e);
                            }
                        });
                    } else {
                        List<DongFangHaoSubscribeFirstLevelInfo> data = response.getData();
                        if (data != null) {
                            // A null data list leaves levels null, which onCompleted shows as
                            // empty.
                            levels = data;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                if (view == null) {
                    return;
                }

                // With an invalid key nothing is shown here; the reload started by the refresh
                // delivers the result instead.
                if (keyValid) {
                    if (levels != null && levels.size() > 0) {
                        DongFangHaoSubscribeManager.getInstance().setFirstLevelList(levels);
                        view.showFirstLevel(levels);
                    } else {
                        view.showEmpty();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }

                // Stays silent only while a refresh is pending: a response arrived with an invalid
                // key and the refresh has not failed. For example, a network error before any
                // response leaves responded false and finishes cleanup.
                if (!responded || keyValid || retryFailed) {
                    view.finishCleanup();
                }
            }
        });
    }

    /**
     * 网络请求-请求一级内容
     */
    public void requestFirstLevel(BaseSubscriber<GetAllDFHTitleResponse> subscriber) {
        // Sends device and app parameters with the key UserManager holds now, so the rerun after a
        // refresh picks up the new key.
        NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);
        String url = ApiUrls.dfhAllTypeUrl;
        String deviceId = DeviceUtils.getDeviceId(AppInstance.getInstance().getContext());
        String imei = AppState.imei;
        String appPara = AppConfig.appPara;
        String appTime = AppConfig.appTime;
        String mobileParas = AppState.lastUrl;
        String appId = AppConstants.appTypeId;
        String macAddr = DeviceUtils.getMacAddress(AppContextHolder.getContext());
        String androidV = "Android" + DeviceUtils.getOsVersion();
        String appV = AppConstants.appVer;
        String manufacturer = DeviceUtils.getManufacturer(AppContextHolder.getContext());
        apiService.getAllDfhTitles(url, UserManager.getInstance().getKey(), deviceId, imei, appPara, appTime,
                mobileParas, appId, macAddr, androidV, appV, manufacturer)
                .compose(SchedulerUtils.applySchedulers())
                //对数据进行检查校验，更新key等逻辑
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        GetAllDFHTitleResponse response = (GetAllDFHTitleResponse) o;
                        boolean handled = subscriber.handleResponse(response);
                        subscriber.setHandleResult(handled);
                        return response;
                    }
                }).unsubscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void loadSecondLevel(final String firstLevelId) {
        // For example, the first call for group A sends an empty endid and registers A. A valid
        // response with endid X stores X, so the next call for A asks for the page after X.
        String endId = "";
        if (endIds != null) {
            if (endIds.containsKey(firstLevelId)) {
                endId = endIds.get(firstLevelId);
            } else {
                endId = "";
                endIds.put(firstLevelId, endId);
            }
        }

        // Captured before the request so the page is stored under the cursor it was requested
        // with, even after endIds moves on.
        final String initialEndId = endId;

        requestSecondLevel(firstLevelId, endId, new BaseSubscriber<GetDFHTitleDetailResponse>() {
            private boolean keyValid;
            private boolean responded;
            private boolean retryFailed;
            private List<DongFangHaoSubscribeSecondLevelInfo> subList;

            @Override
            public boolean handleResponse(GetDFHTitleDetailResponse response) {
                responded = true;
                if (response != null) {
                    keyValid = response.getKeystatus() == 1;
                    //如果key过期
                    if (!keyValid) {
                        final BaseSubscriber<GetDFHTitleDetailResponse> self = this;
                        UserManager.getInstance().refreshKey(new RetrySubscriber<String>() {
                            @Override
                            public void onCompleted() {
                                retryFailed = false;
                                loadSecondLevel(firstLevelId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                retryFailed = true;
                                self.onError(e);
                            }
                        });
                    }
                    if (keyValid && endIds != null && endIds.containsKey(firstLevelId)) {
                        String endId = response.getEndid();
                        endIds.put(firstLevelId, endId);
                    }

                    // The list is kept even with an invalid key, but onCompleted then returns
                    // before using it.
                    List<DongFangHaoSubscribeSecondLevelInfo> sub_list = response.getSub_list();
                    if (sub_list != null) {
                        this.subList = sub_list;
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                // Exceptions from the manager or view are caught and printed here, so they do not
                // reach onError.
                try {
                    if (view == null || keyValid == false) {
                        return;
                    }

                    if (subList != null && subList.size() > 0) {
                        // A page shorter than 20 entries marks the group as having no more data
                        // and shows its end state, but still stores and shows the entries. For
                        // example, 12 entries do both, while 20 entries are only stored and shown.
                        if (subList.size() < 20) {
                            DongFangHaoSubscribeManager.getInstance().markNoMoreData(firstLevelId);
                            view.showSubEmpty(firstLevelId);
                        }
                        DongFangHaoSubscribeManager.getInstance().addSecondLevelList(firstLevelId, initialEndId, subList);
                        view.showSecondLevel(subList, firstLevelId);
                    } else {
                        // A null or empty list ends the group's paging without storing anything.
                        DongFangHaoSubscribeManager.getInstance().markNoMoreData(firstLevelId);
                        view.showSubEmpty(firstLevelId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Silent while a key refresh is pending. Any other failure, including a failed
                // refresh, shows the group's error.
                if (responded && !keyValid && !retryFailed) {
                    return;
                }

                if (view != null) {
                    view.showSubError(firstLevelId);
                }
            }
        });
    }

    public void requestSecondLevel(String firstLevelId, String endId, BaseSubscriber<GetDFHTitleDetailResponse> subscriber) {
        NewsApiService apiService = ApiServiceFactory.create(NewsApiService.class);
        String url = ApiUrls.dfhAllListUrl;
        String deviceId = DeviceUtils.getDeviceId(AppInstance.getInstance().getContext());
        String imei = AppState.imei;
        String appPara = AppConfig.appPara;
        String appTime = AppConfig.appTime;
        String mobileParas = AppState.lastUrl;
        String appId = AppConstants.appTypeId;
        String macAddr = DeviceUtils.getMacAddress(AppContextHolder.getContext());
        String androidV = "Android" + DeviceUtils.getOsVersion();
        String appV = AppConstants.appVer;
        String manufacturer = DeviceUtils.getManufacturer(AppContextHolder.getContext());
        LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
        // accid is sent only for a logged-in user and stays null otherwise.
        String accid = null;
        LoginInfo userInfo = loginHelper.getLoginInfo(AppContextHolder.getContext());
        if (loginHelper.isLogin()) {
            accid = userInfo.getAccid();
        }
        // Uses the same pipeline as requestFirstLevel, with the group id and cursor added.
        apiService.getDfhTitleDetail(url, accid, UserManager.getInstance().getKey(), firstLevelId, endId, deviceId, imei, appPara, appTime,
                mobileParas, appId, macAddr, androidV, appV, manufacturer)
                .compose(SchedulerUtils.applySchedulers())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        GetDFHTitleDetailResponse response = (GetDFHTitleDetailResponse) o;
                        boolean handled = subscriber.handleResponse(response);
                        subscriber.setHandleResult(handled);
                        return response;
                    }
                })
                .unsubscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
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
}
