/*
 * Presenter for an author's centre screen. The constructor reads the author id, name and avatar
 * url from the activity's intent and requests the author info; after that the view drives list
 * refresh, paging, subscribe toggling and item clicks. The list is paged by a start-column cursor
 * that each server response returns, and `canLoad` lets only one list request start at a time;
 * `canSubscribe` does the same for subscribe requests. Each request gets its own callback object,
 * which stores the response in `onResult`, updates the view in `onCompleted`, and resets the busy
 * flag there or in `onError`.
 */
package com.cyralin.eastfirst.business.eastmark.centre.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.eastmark.mvp.centre.EastMarkCentreContract;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentre;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;

import callback.ResponseCallback;

import java.util.ArrayList;

public class EastMarkCentrePresenter implements EastMarkCentreContract.Presenter {

    private EastMarkCentreContract.View mView;
    private EastMarkCenterActivity activity;
    private EastMarkDataProvider centreProvider;
    private EastMarkDetailDataProvider detailProvider;
    private String eastId;  //作者id
    private String eastName;  //作者name
    private String eastUrl;  //作者url
    /**
     * Cursor for the next list page. It is cleared to empty before a refresh so the first page is
     * fetched, and it is overwritten by every list response; an empty value after a response means
     * there are no more pages.
     */
    private String startColumn;
    /**
     * Cursor from the previous list response, compared with the new one to detect that nothing new
     * arrived.
     */
    private String lastStartColumn;
    private boolean canSubscribe;  //关注请求是否空闲
    /**
     * True while no list request is in flight: `refreshCentre` and `loadMore` clear it, and
     * `CentreListCallback` sets it again in `onCompleted` or `onError`.
     */
    private boolean canLoad;
    /**
     * Page counter handed to opened news items as pgnum. Refresh resets it to 1 and each load-more
     * completion adds 1; an empty cursor then subtracts 1, so a load-more that reaches the end
     * goes 1 -> 2 -> 1, and a refresh with no further pages leaves 0.
     */
    private int pageNum = 1;
    private WProgressDialog progressDialog;
    private ArrayList<EastMarkInfo> infoList;


    public EastMarkCentrePresenter(EastMarkCentreContract.View view, EastMarkCenterActivity activity) {
        this.mView = view;
        this.activity = activity;
        centreProvider = new EastMarkDataProvider();
        detailProvider = new EastMarkDetailDataProvider();
        infoList = new ArrayList<>();
        canSubscribe = true;
        canLoad = true;
        // Runs last so that both providers exist before `loadEastMarkInfo` uses `centreProvider`.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = activity.getIntent();
        // With no intent, id, name and url stay null and no author info is requested.
        if (intent != null) {
            eastId = intent.getStringExtra("east_id");
            eastName = intent.getStringExtra("east_name");
            eastUrl = intent.getStringExtra("east_url");
            loadEastMarkInfo();
        }
    }

    //切换订阅状态
    public void toggleSubscribe(TopNewsInfo infoEntity, boolean isChecked) {
        // Logged-out users are sent to login and no request is made.
        if (LoginHelper.getInstance(activity).isLogin()) {
            // Checked maps to "0" and unchecked to "1", sent as the del parameter.
            int del = isChecked ? 0 : 1;
            // While a subscribe request is in flight a further toggle is dropped silently;
            // `SubscribeCallback` resets the flag.
            if (canSubscribe) {
                // `isChecked` becomes the callback's `cancelling` flag, which picks the cancel or
                // subscribe result methods on the view.
                EastMarkCentrePresenter.SubscribeCallback callback = new EastMarkCentrePresenter.SubscribeCallback(isChecked);
                detailProvider.eastMarkSubscribe(activity, eastId, del + "", callback);
                canSubscribe = false;
            }
        } else {  //登录
            mView.onLoginRequired();
        }
    }

    //刷新新闻列表
    public void refreshCentre(boolean showProgress) {
        // The network is checked before the busy flag, so an offline attempt does not leave
        // `canLoad` false.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            mView.onNetworkUnavailable();
        } else if (canLoad) {
            canLoad = false;
            if (showProgress){
                showProgress();
            }
            CentreListCallback callback = new CentreListCallback();
            // Resetting the cursor and page makes this request fetch the first page, with page
            // size "20"; the response replaces the shown list because the callback is not in
            // load-more mode.
            startColumn = "";
            pageNum = 1;
            centreProvider.eastMarkCentre(activity, eastName, startColumn, "20", callback);
        }
    }

    //加载更多
    public void loadMore() {
        // No network check here; the request continues from the cursor left by the last response,
        // and the callback appends its results.
        if (canLoad) {
            CentreListCallback callback = new CentreListCallback(true);
            centreProvider.eastMarkCentre(activity, eastName, startColumn, "20", callback);
            canLoad = false;
        }
    }

    public void showProgress() {
        // The dialog is created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeated clicks are ignored.
        if (ClickFilter.isFastClick()) {
            return;  //点击过滤
        }
        Object item = parent.getItemAtPosition(position);
        // Only `EastMarkInfo` rows open news; any other item type is ignored.
        if (item instanceof EastMarkInfo) {
            EastMarkInfo info = (EastMarkInfo) item;
            int isJian = info.getIsJian();
            int isvideo = info.getIsvideo();
            int hotnews = info.getHotnews();
            int miniimg_size = info.getMiniimg_size();
            // Copies the list item into a `TopNewsInfo`, converting the long `ts` and the int
            // `recommendtype` to strings, because `NewsNavigator` opens that type.
            TopNewsInfo detail = new TopNewsInfo(info.getTs() + "",
                    info.getBigpic(), null,
                    info.getMiniimg(),
                    miniimg_size,
                    "",
                    info.getSource(),
                    "", info.getTopic(), info.getType(),
                    info.getUrl(), hotnews,
                    0, isJian, isvideo, info.getRecommendtype() + "", "", info.getPreload(),
                    info.getVideoalltime(), info.getVideo_link(),info.getComment_count());
            // Author details come from the intent rather than the item, and the current page
            // counter goes along as pgnum.
            detail.setmUserId(eastId);
            detail.setmUserName(eastName);
            detail.setmUserAvaUrl(eastUrl);
            detail.setPgnum(pageNum);
            String toptype_id = detail.getType();
            String toptype = info.getType();
            // The clicked position is passed as a string.
            NewsNavigator.openNews(activity, detail, position + "", toptype_id, toptype);
        }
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
        // Clears both busy flags so new requests are refused, although a callback still in flight
        // sets its flag back to true when it ends.
        hideProgress();
        canSubscribe = false;
        canLoad = false;
    }

    /**
     * 获取作者信息
     */
    public void loadEastMarkInfo() {
        // Result goes to `CentreInfoCallback`, which shows the description and subscribed state.
        CentreInfoCallback callback = new CentreInfoCallback();
        centreProvider.eastMarkInfo(activity, eastId, callback);
    }

    //等待回调返回非空结果后重新获取作者新闻列表
    private void loadCentreWithCallback(final BaseSubscriber<EastMarkCentre> callback) {
        // Registers a listener with `UserManager`; when it emits a non-empty string, the list
        // request is re-sent with the current cursor and the original callback.
        // `CentreListCallback` uses this when a response has status 0. Completion and errors of
        // this listener are ignored.
        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onNext(Object o) {
                requestCentre((String) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            public void requestCentre(String sign) {
                if (!TextUtils.isEmpty(sign)) {
                    centreProvider.eastMarkCentre(activity, eastName, startColumn, "20", callback);
                }
            }
        };
        UserManager.getInstance().addCallback(responseCallback);
    }

    /**
     * Keeps the author info response; on completion it passes the description to the view, with
     * subscribed true only when the status is 1, data is present and `isdy` is 1. Errors are
     * ignored.
     */
    class CentreInfoCallback extends BaseSubscriber<EastMarkCentreInfo> {
        EastMarkCentreInfo centreInfo;

        @Override
        public boolean onResult(EastMarkCentreInfo resp) {
            return setCentreInfo(resp);
        }

        public CentreInfoCallback() {
        }

        public boolean setCentreInfo(EastMarkCentreInfo centreInfo) {
            this.centreInfo = centreInfo;
            return true;
        }

        @Override
        public void onCompleted() {
            if (centreInfo != null && centreInfo.getStatus() == 1) {
                EastMarkCentreInfoData data = centreInfo.getData();
                if (data != null) {
                    String desc = data.getDfhdesc();
                    int isdy = data.getIsdy();
                    mView.showCentreInfo(desc, isdy == 1);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    /**
     * `loadingMore` decides whether results are appended to the shown list or replace it.
     */
    class CentreListCallback extends BaseSubscriber<EastMarkCentre> {
        private ArrayList<EastMarkInfo> pageList;
        private int resultStatus;
        private boolean loadingMore;

        @Override
        public boolean onResult(EastMarkCentre resp) {
            return handleCentreResponse(resp);
        }

        public CentreListCallback() {
        }

        public CentreListCallback(boolean loadingMore) {
            this.loadingMore = loadingMore;
        }

        /**
         * Updates the shared cursor as soon as a response arrives, before `onCompleted` reads it.
         * On status 0 it queues a retry through `loadCentreWithCallback`, passing itself, so this
         * same callback can serve the re-sent request.
         */
        public boolean handleCentreResponse(EastMarkCentre centre) {
            if (centre != null) {
                this.pageList = centre.getPglist();
                startColumn = centre.getStartcolumn();
                this.resultStatus = centre.getStatus();
                if (resultStatus == 0)
                    loadCentreWithCallback(this);
            }
            return false;
        }

        @Override
        public void onCompleted() {
            hideProgress();
            // Success needs status 1 and a non-empty page; any other result shows or appends an
            // empty state.
            if (resultStatus == 1 && pageList != null && !pageList.isEmpty()) {
                if (loadingMore) {
                    mView.appendPageList(pageList);
                    // The page counter advances on every load-more completion, even an empty one.
                    pageNum++;
                } else {
                    mView.showPageList(pageList);
                }
            } else {
                if (loadingMore) {
                    mView.appendEmpty("");
                    pageNum++;
                } else {
                    mView.showEmpty("");
                }
            }
            // An empty cursor means the end of the list: paging is turned off and the page counter
            // steps back by one.
            if (TextUtils.isEmpty(startColumn)) {
                mView.setLoadMoreEnabled(false);
                pageNum--;
            } else {
                mView.setLoadMoreEnabled(true);
            }
            // Two responses in a row with the same non-empty cursor mean the server had nothing
            // newer, so the view shows a notice.
            if (!TextUtils.isEmpty(lastStartColumn) && !TextUtils.isEmpty(startColumn) && lastStartColumn.equals(startColumn)) {
                mView.showNoNewArticles("暂无新文章");
            }
            lastStartColumn = startColumn;
            // Released only after the view has been updated, so a new request cannot start while
            // this one's results are still being applied.
            canLoad = true;
        }

        @Override
        public void onError(Throwable e) {
            hideProgress();
            if (loadingMore) {
                mView.appendEmpty("");
            } else {
                mView.showEmpty("");
            }
            canLoad = true;
        }
    }

    /**
     * Any non-null response counts as success, because its content is not checked. On success the
     * shared `DongFangHaoSubscribeManager` state for this author is updated so other screens see
     * the change.
     */
    class SubscribeCallback extends BaseSubscriber<EastMarkSub> {
        EastMarkSub subscribeResult;
        boolean cancelling; //取消

        @Override
        public boolean onResult(EastMarkSub resp) {
            return setSubscribeResult(resp);
        }

        public SubscribeCallback(boolean cancelling) {
            this.cancelling = cancelling;
        }

        public boolean setSubscribeResult(EastMarkSub subscribeResult) {
            this.subscribeResult = subscribeResult;
            return true;
        }

        @Override
        public void onCompleted() {
            if (cancelling) {
                if (subscribeResult == null) {
                    mView.showCancelFailure("cancle east fail ");
                } else {
                    mView.setCancelResult(true);
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(eastId, null, false);
                }
            } else {
                if (subscribeResult == null) {
                    mView.showSubscribeFailure("east fail ");
                } else {
                    mView.setSubscribeResult(true);
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(eastId, null, true);
                }
            }
            canSubscribe = true;
        }

        @Override
        public void onError(Throwable e) {
            if (cancelling) {
                mView.showCancelFailure("cancle east fail ");
            } else {
                mView.showSubscribeFailure("east fail ");
            }
            canSubscribe = true;
        }
    }
}
