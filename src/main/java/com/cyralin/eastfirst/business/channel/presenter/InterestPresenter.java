/*
 * Fetches interest tags and the interest-feature switches from a remote service, and uploads the
 * user's add or remove action for a single tag. loadInterestTags and uploadInterest each build a
 * subscriber and pass it to a request method. The request method inspects the response on a worker
 * thread and delivers completion or error on the main thread, where the view is updated. Only the
 * tag request is tracked in subscriptions, and onDestroy cancels it and drops the view so that
 * late callbacks do nothing.
 */
package com.cyralin.eastfirst.business.channel.presenter;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.SchedulerUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.channel.data.model.GetAllInterestResponse;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicInfo;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.data.model.UploadInterestResponse;
import com.cyralin.eastfirst.business.channel.interest.InterestEntryManager;
import com.cyralin.eastfirst.business.channel.contract.InterestTagContract;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DeviceInfoUtils;

import java.util.List;

/**
 * presenter层：处理数据逻辑
 * <p>
 */
public class InterestPresenter implements InterestTagContract.Presenter {

    private InterestTagContract.View view;

    /**
     * Holds the tag requests so onDestroy can cancel them. After it is unsubscribed, RxJava
     * unsubscribes any subscription added later as soon as it is added.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public InterestPresenter(InterestTagContract.View view) {
        this.view = view;
    }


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
        // Unsubscribing first and clearing view second means a callback that still arrives sees a
        // null view and skips its work.
        subscriptions.unsubscribe();
        view = null;
    }

    public void loadInterestTags() {

        BaseSubscriber<GetAllInterestResponse> subscriber = new BaseSubscriber<GetAllInterestResponse>() {
            List<List<InterestBasicTagInfo>> tags;

            @Override
            public boolean handleResponse(GetAllInterestResponse response) {
                if (response != null) {
                    List<InterestBasicInfo> data = response.getData();
                    if (data != null && data.size() > 0) {
                        // Only the first data entry is used; any further entries are ignored.
                        InterestBasicInfo entity = data.get(0);
                        List<List<InterestBasicTagInfo>> entityTags = entity.getTags();
                        if (entityTags != null && entityTags.size() > 0) {

                        }
                        // Switches are saved and tags kept only while the open-screen interest
                        // page has not been shown. Otherwise tags stays null and onCompleted falls
                        // back to showProgress.
                        if (!InterestEntryManager.getInstance().getOpenScreenShown()) {
                            // Each flag is written to preferences and also pushed into
                            // InterestEntryManager, so both stored and in-memory state match the
                            // server response.
                            PreferenceUtils.put(AppContextHolder.getContext(), "interest_open_status", entity.isInterest_open_status());
                            PreferenceUtils.put(AppContextHolder.getContext(), "interest_top_status", entity.isInterest_top_status());
                            PreferenceUtils.put(AppContextHolder.getContext(), "interest_xxl_status", entity.isInterest_xxl_status());
                            PreferenceUtils.put(AppContextHolder.getContext(), "interest_my_status", entity.isInterest_my_status());
                            InterestEntryManager.getInstance().setEntryVisible(entity.isInterest_open_status());
                            InterestEntryManager.getInstance().setHeaderShown(entity.isInterest_top_status());
                            InterestEntryManager.getInstance().setTagShown(entity.isInterest_xxl_status());
                            InterestEntryManager.getInstance().setCheckFinished(entity.isInterest_my_status());
                            tags = entityTags;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                if (view != null) {
                    // A null or empty tag list, including the case where the open screen was
                    // already shown, shows the progress state instead of tags.
                    if (tags != null && tags.size() > 0) {
                        view.showTags(tags);
                    } else {
                        view.showProgress();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing failures also end in the progress state rather than an error
                // state.
                if (view != null) {
                    view.showProgress();
                }
            }
        };

        requestInterest(subscriber);
    }

    public void requestInterest(BaseSubscriber<GetAllInterestResponse> subscriber) {

        String path = ApiUrls.interestTagsUrl;
        String imei = DeviceInfoUtils.getDeviceId();
        String appTypeId = AppConstants.appTypeId;
        String android = DeviceInfoUtils.getAndroidId();
        String netType = DeviceInfoUtils.getNetworkType();

        NewsApiService service = ApiServiceFactory.create(NewsApiService.class);
        // Adding the subscription to subscriptions lets onDestroy cancel a tag request that is
        // still in flight.
        subscriptions.add(service.getInterestResponse(path, imei, appTypeId, android, netType)
                .subscribeOn(SchedulerUtils.getWorkScheduler())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        GetAllInterestResponse response = (GetAllInterestResponse) o;
                        // the response is handled on the worker thread before it is delivered
                        boolean handled = subscriber.handleResponse(response);
                        subscriber.setHandled(handled);
                        return response;
                    }
                })
                .unsubscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public void uploadInterest(String tagId, String isAdd) {

        BaseSubscriber<UploadInterestResponse> subscriber = new BaseSubscriber<UploadInterestResponse>() {
            boolean isSuccessed = false;

            @Override
            public boolean handleResponse(UploadInterestResponse response) {
                if (response != null) {
                    String result = response.getStatus();
                    // Success requires the status string "1" exactly; a null status, a null
                    // response or any other value leads to showError.
                    if (result != null && result.equals("1")) {
                        isSuccessed = true;
                    }
                }
                return false;
            }

            @Override
            public void onCompleted() {
                if (view != null) {
                    if (isSuccessed) {
                        view.hideProgress();
                    } else {
                        view.showError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showError();
                }
            }
        };

        requestUploadInterest(tagId, isAdd, subscriber);
    }

    public void requestUploadInterest(String tagId, String isAdd, BaseSubscriber<UploadInterestResponse> subscriber) {

        String path = ApiUrls.userLikeUrl;
        String imei = DeviceInfoUtils.getImei();
        String device = DeviceInfoUtils.getDevice();
        String system = DeviceInfoUtils.getSystem();
        String version = AppConfig.splitVersion;
        String appVersion = DeviceInfoUtils.getAppVersion();
        String resolution = DeviceInfoUtils.getResolution();
        String brand = DeviceInfoUtils.getBrand();
        String netType = DeviceInfoUtils.getNetType();
        String os = "Android";
        String v = AppConfig.versionName;
        String accid;
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            accid = LoginHelper.getInstance(AppContextHolder.getContext()).getAccid();
        } else {
            // Users who are not logged in are sent the four-character string "null", not a missing
            // parameter.
            accid = "null";
        }

        NewsApiService service = ApiServiceFactory.create(NewsApiService.class);
        // This subscription is not added to subscriptions, so onDestroy does not cancel it; the
        // null-view checks in the callbacks cover delivery after destroy.
        service.uploadInterest(path, device, system, version, v, os, appVersion, imei, netType, accid, resolution, brand, tagId, isAdd)
                .subscribeOn(SchedulerUtils.getWorkScheduler())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        UploadInterestResponse response = (UploadInterestResponse) o;
                        // the response is handled on the worker thread before it is delivered
                        boolean handled = subscriber.handleResponse(response);
                        subscriber.setHandled(handled);
                        return response;
                    }
                })
                .unsubscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
