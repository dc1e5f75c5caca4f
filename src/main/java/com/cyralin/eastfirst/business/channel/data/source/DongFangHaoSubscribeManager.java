/*
 * Keeps one shared in-memory subscription catalogue and drives subscribe and cancel requests
 * against it. The catalogue is a list of first-level categories, each holding second-level
 * accounts, alongside a list of subscribed ids. requestSubscribeList fills callers from a file
 * cache and from the network, and setFirstLevelList copies a list into the shared list object in
 * place. toggleSubscribe sends the request and marks the entry busy; on success its observer calls
 * updateSubscribeState, which rewrites the flag, the count and a read marker in the shared
 * objects. When the user is logged out, the tapped entry is parked in a PendingSubscribeAction
 * instead.
 */
package com.cyralin.eastfirst.business.channel.data.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.SchedulerUtils;
import com.cyralin.common.utils.storage.ObjectCacheUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.subscribe.model.local.SubscribeSyncLock;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.common.view.widget.EastMrakSubFirstDialog;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DongFangHaoSubscribeManager {

    /**
     * volatile is needed for the double-checked locking below; without it another thread could see
     * a reference to a partly constructed instance.
     */
    private static volatile DongFangHaoSubscribeManager instance;
    /**
     * Built lazily by showFirstDialog with the first context it receives, then reused.
     */
    private EastMrakSubFirstDialog firstDialog;

    private DongFangHaoSubscribeManager() {
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one. The lock is SubscribeSyncLock.class, shared with
     * any other code that synchronizes on that class.
     */
    public static DongFangHaoSubscribeManager getInstance() {
        if (instance == null) {
            synchronized (SubscribeSyncLock.class) {
                if (instance == null) {
                    instance = new DongFangHaoSubscribeManager();
                }
            }
        }
        return instance;
    }
    /**
     * This object is only cleared and refilled, never reassigned, so references returned by
     * getFirstLevelList stay tied to the current catalogue.
     */
    private List<DongFangHaoSubscribeFirstLevelInfo> firstLevelList = new ArrayList<>();
    /**
     * Emptied by clearCache.
     */
    private HashMap<String, List<String>> subscribeMap = new HashMap<>();
    private boolean changed;
    /**
     * Set true when a request is sent and back to false by the observers on completion or error.
     */
    private boolean subscribing;
    /**
     * Raised by updateSubscribeState; lowered only when a caller uses setNeedRefresh.
     */
    private boolean needRefresh;
    /**
     * Computed when the singleton is constructed, so AppContextHolder must already hold a context
     * at the first getInstance call.
     */
    private String cacheDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator;



    /**
     * Set when a toggle is tried while logged out; each such attempt replaces the previous one.
     */
    private PendingSubscribeAction pendingAction;
    private EastMarkDetailDataProvider detailProvider = new EastMarkDetailDataProvider();

    /**
     * setSubscribedIds replaces the whole list object; clearCache empties whichever list is
     * current at that moment.
     */
    private List<String> subscribedIds = new ArrayList<>();

    public List<String> getSubscribedIds() {
        return subscribedIds;
    }

    public void setSubscribedIds(List<String> subscribedIds) {
        this.subscribedIds = subscribedIds;
    }

    /**
     * Appends to the sub_list of the first category whose maintype_pinyin equals category; items
     * for an unknown category are dropped. If that category has no list yet, the caller's list
     * object itself becomes its sub_list, so later appends grow that same object.
     */
    private void addSubList(String category, List<DongFangHaoSubscribeSecondLevelInfo> list) {
        if (firstLevelList == null || list == null) {
            return;
        }
        for (DongFangHaoSubscribeFirstLevelInfo info : firstLevelList) {
            if (info == null || info.getMaintype_pinyin() == null || !info.getMaintype_pinyin().equals(category)) {
                continue;
            }
            if (info.getSub_list() == null) {
                info.setSub_list(list);
            } else {
                info.getSub_list().addAll(list);
            }

            break;

        }
    }

    //获取该分类下的所有订阅号信息
    public List<DongFangHaoSubscribeSecondLevelInfo> getSecondLevelList(String category) {
        // Returns the live sub_list, not a copy. It returns null when category is null or
        // unmatched, or when that category has no list.
        if (firstLevelList == null || category == null) {
            return null;
        }
        for (DongFangHaoSubscribeFirstLevelInfo info : firstLevelList) {
            if (info == null || info.getMaintype_pinyin() == null || !info.getMaintype_pinyin().equals(category)) {
                continue;
            }
            return info.getSub_list();

        }
        return null;
    }

    /**
     * A null list is ignored; otherwise the items are merged through addSubList.
     */
    public void addSecondLevelList(String category, String nexturl, List<DongFangHaoSubscribeSecondLevelInfo> list) {
        if (list != null) {
            addSubList(category, list);
        }
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setSubscribing(boolean subscribing){
        this.subscribing = subscribing;
    }

    //获取一级列表
    public synchronized List<DongFangHaoSubscribeFirstLevelInfo> getFirstLevelList() {
        return firstLevelList;
    }

    //设置一级列表
    public synchronized void setFirstLevelList(List<DongFangHaoSubscribeFirstLevelInfo> list) {
        // Filled in place: the screens' menu adapters hold this list object.
        if (list != firstLevelList) {
            // The identity check matters: if the shared list itself were passed in, clear() would
            // empty it before addAll could copy from it. A null list makes addAll throw.
            firstLevelList.clear();
            firstLevelList.addAll(list);
        }

    }

    //通过id更新最新的订阅状态
    public synchronized void updateSubscribeState(String id, String category, boolean isSubscribed) {
        // Applies a confirmed subscribe or cancel. It updates subscribedIds, raises needRefresh,
        // then in every category rewrites the first entry whose id matches, so an account listed
        // in two categories is updated in both. An empty id changes nothing.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        updateSubscribedIds(id, isSubscribed);
        setNeedRefresh(true);
        if (firstLevelList == null) {
            changed = true;
            return;
        } else {
            for (DongFangHaoSubscribeFirstLevelInfo firstLevel : firstLevelList) {
                if (firstLevel == null) {
                    continue;
                }
                List<DongFangHaoSubscribeSecondLevelInfo> list = firstLevel.getSub_list();
                if (list == null) {
                    continue;
                }
                for (DongFangHaoSubscribeSecondLevelInfo secondLevel : list) {
                    if (secondLevel == null || secondLevel.getId() == null || !secondLevel.getId().equals(id)) {
                        continue;
                    }
                    if (secondLevel.getMaintype() == null) {
                        continue;
                    }

                    //以下就是该数据存在
                    secondLevel.setIsdy(isSubscribed ? 1 : 0);
                    // The count moves by one and never goes below zero. For example, 0 with a
                    // cancel gives -1, which is clamped to 0, while 4 with a subscribe gives 5.
                    int dycount = secondLevel.getDycount();
                    if (isSubscribed) {
                        dycount++;
                    } else {
                        dycount--;
                        if (dycount < 0) {
                            dycount = 0;
                        }
                    }
                    secondLevel.setDycount(dycount);
                    // Clears the busy flag that setItemSubscribing set.
                    secondLevel.setSubscribingOrCanceling(false);
                    // accid stays empty when logged out, so the key becomes the prefix directly
                    // followed by the id; logged-in users get a separate key per account.
                    String accid = "";
                    LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.getContext());
                    LoginInfo loginInfo = loginHelper.getLoginInfo(AppContextHolder.getContext());
                    if (loginHelper.isLogin()) {
                        accid = loginInfo.getAccid();
                    }
                    // Stores false under this account's read-marker key after every confirmed
                    // change.
                    PreferenceUtils.putBoolean(AppContextHolder.getContext(), "DFH_READ_ID_KEY" + accid + secondLevel.getId(), false);
                    break;
                }
            }
            changed = true;

        }
    }

    private void updateSubscribedIds(String id, boolean isSubscribed) {
        // A null or empty id, or a null list, leaves subscribedIds untouched.
        if (id == null || id.equals("") || subscribedIds == null) {
            return;
        }
        List<String> firstData = new ArrayList<>();
        boolean contains = false;
        for (String s : subscribedIds) {
            if (s != null && s.equals(id)) {
                contains = true;
                break;
            }
        }

        if (contains){
            if (isSubscribed) {
                subscribedIds.remove(id);
            }
        } else {
            //原来没有添加
            subscribedIds.add(id);
        }


    }



    //点击订阅时设置条目为订阅中
    public synchronized void setItemSubscribing(String id, String category) {
        // Requires both id and maintype to match, unlike updateSubscribeState, so the same id
        // under another maintype stays unflagged. Only the first match in each category is
        // flagged.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(category)) {
            return;
        }
        if (firstLevelList == null) {
            return;
        }
        for (DongFangHaoSubscribeFirstLevelInfo firstLevel : firstLevelList) {
            if (firstLevel == null) {
                continue;
            }
            List<DongFangHaoSubscribeSecondLevelInfo> list = firstLevel.getSub_list();
            if (list == null) {
                continue;
            }
            for (DongFangHaoSubscribeSecondLevelInfo secondLevel : list) {
                if (secondLevel == null || secondLevel.getId() == null || !secondLevel.getId().equals(id)) {
                    continue;
                }
                if (secondLevel.getMaintype() == null || !secondLevel.getMaintype().equals(category)) {
                    continue;
                }
                secondLevel.setSubscribingOrCanceling(true);
                break;
            }
        }

    }


    //请求列表数据,未登录时优先返回缓存
    public void requestSubscribeList(final ChannelCallback callback) {

        // Runs on the background scheduler; any callback delivery is posted to the main thread.
        SchedulerUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
                        String accid = LoginHelper.getInstance(AppContextHolder.getContext()).getAccid();
                        //登录状态
                        loadSubscribeListFromNetwork(true,callback);
                    } else {
                        // The logged-out cache key ends in an empty account id, matching what
                        // loadSubscribeListFromNetwork writes when accid is empty. A non-empty
                        // cached list is shown at once, and the network call then only refreshes
                        // the file; an absent or empty cache falls through to a notifying request.
                        final ArrayList<DongFangHaoSubscribeFirstLevelInfo> list = (ArrayList<DongFangHaoSubscribeFirstLevelInfo>) ObjectCacheUtils.readObject(AppContextHolder.getContext(),
                                cacheDir, "dongfanghao_subscribe_list" + "");
                        if (list != null && list.size() != 0) {

                            AppContextHolder.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) callback.onResult(list); // the screens pass null when they only refresh the cache
                                }
                            });
                            loadSubscribeListFromNetwork(false,callback);
                        } else {
                            loadSubscribeListFromNetwork(true,callback);
                        }
                    }
                } catch (Exception e) {
                    // Any failure above, such as a failed read or a cast of an unexpected cached
                    // type, still ends in a notifying network request.
                    e.printStackTrace();
                    loadSubscribeListFromNetwork(true,callback);
                }
            }
        });
    }

    private void loadSubscribeListFromNetwork(final boolean notifyCallback,final ChannelCallback callback) {
        // notifyCallback decides whether callback hears the outcome: onResult with the fresh list,
        // or onFinished when the body is null or the call fails. A non-null body is written to the
        // file cache either way.
        NewsApiService api = ApiServiceFactory.create(NewsApiService.class);
        final String accid;
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            accid = LoginHelper.getInstance(AppContextHolder.getContext()).getAccid();
        } else {
            accid = "";
        }
        api.getDfhSubscribeList(ApiUrls.dfhAllUrl, accid).enqueue(new Callback<ArrayList<DongFangHaoSubscribeFirstLevelInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<DongFangHaoSubscribeFirstLevelInfo>> call, final Response<ArrayList<DongFangHaoSubscribeFirstLevelInfo>> response) {
                if (response.body() == null) {
                    if(notifyCallback && callback != null){
                        callback.onFinished();
                    }
                    return;
                }

                //存缓存
                SchedulerUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The result is posted to the main thread only after this write call
                        // returns. The key carries accid, so logged-in lists go to per-account
                        // files that the logged-out read does not use.
                        ObjectCacheUtils.writeObject(AppContextHolder.getContext(), response.body(), cacheDir, "dongfanghao_subscribe_list" + accid);

                        AppContextHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                 if(notifyCallback && callback != null){
                                     callback.onResult(response.body());
                                 }
                            }
                        });
                    }
                });

            }

            @Override
            public void onFailure(Call<ArrayList<DongFangHaoSubscribeFirstLevelInfo>> call, Throwable t) {
                if(notifyCallback && callback != null){
                    callback.onFinished();
                }
            }

        });
    }

    //订阅或取消订阅
    public void toggleSubscribe(final DongFangHaoSubscribeSecondLevelInfo secondLevelInfo, Activity activity, boolean isSubcribing, EastMarkSubscribeView markView, BaseAdapter adapter) {

        // isSubcribing sets the direction: true sends type 0 and its observer treats the outcome
        // as a cancel, while false sends type 1 and treats it as a subscribe. When logged in,
        // adapter must be non-null because it is redrawn at once.
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            //已经登录的情况，正常操作

            final int type = isSubcribing ? 0 : 1;
            final  DongFangHaoSubscribeObserver observer = new DongFangHaoSubscribeObserver(secondLevelInfo,isSubcribing,adapter);
            if (markView != null) {
                markView.subscribeLoading();
            }

            String id = secondLevelInfo.getId();
            // The request is sent first; the entry is then flagged busy in the catalogue and the
            // redraw below shows that state.
            detailProvider.eastMarkSubscribe(AppContextHolder.getContext(), id, type + "", observer);
            subscribing = true;
            setItemSubscribing(secondLevelInfo.getId(),secondLevelInfo.getMaintype());
            adapter.notifyDataSetChanged();
            // Also flags the passed object directly, which covers an entry that setItemSubscribing
            // did not find in the catalogue.
            secondLevelInfo.setSubscribingOrCanceling(true);
        } else {
            //否则没有登录
            activity.startActivity(new Intent(activity, LoginActivity.class));
            // Logged out: no request is sent; the login screen opens with a slide animation and
            // the tapped entry is recorded as the pending action.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            pendingAction = new PendingSubscribeAction();
            String id = secondLevelInfo.getId();
            pendingAction.setPendingInfo(secondLevelInfo);
            pendingAction.setPendingId(id);
        }
    }

    //订阅或取消订阅,第一次订阅成功后弹出对话框
    public void toggleSubscribeWithDialog(final DongFangHaoSubscribeSecondLevelInfo secondLevelInfo, Activity activity, boolean isSubcribing, EastMarkSubscribeView markView, BaseAdapter adapter, Context context) {

        // Same flow as toggleSubscribe, but on success its observer only sets isdy on the passed
        // entry and may show the first-subscribe dialog using context. Counts, subscribedIds and
        // the catalogue are left unchanged.
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            //已经登录的情况，正常操作

            final int type = isSubcribing ? 0 : 1;
            final  DongFangHaoSubscribeWithDialogObserver observer = new DongFangHaoSubscribeWithDialogObserver(secondLevelInfo,isSubcribing,adapter,context);
            if (markView != null) {
                markView.subscribeLoading();
            }

            String id = secondLevelInfo.getId();
            detailProvider.eastMarkSubscribe(AppContextHolder.getContext(), id, type + "", observer);
            subscribing = true;
            setItemSubscribing(secondLevelInfo.getId(),secondLevelInfo.getMaintype());
            adapter.notifyDataSetChanged();
            secondLevelInfo.setSubscribingOrCanceling(true);
        } else {
            //否则没有登录
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            pendingAction = new PendingSubscribeAction();
            String id = secondLevelInfo.getId();
            pendingAction.setPendingInfo(secondLevelInfo);
            pendingAction.setPendingId(id);
        }
    }

    /**
     * Holds the entry tapped while logged out and its id. As an inner class, each instance keeps a
     * reference to the manager.
     */
    public class PendingSubscribeAction {
        String pendingId;
        private DongFangHaoSubscribeSecondLevelInfo pendingInfo;

        public PendingSubscribeAction() {
        }


        public void setPendingId(String id) {
            pendingId = id;
        }



        public void setPendingInfo(DongFangHaoSubscribeSecondLevelInfo secondLevelInfo) {
            pendingInfo = secondLevelInfo;
        }

        public DongFangHaoSubscribeSecondLevelInfo getPendingInfo(){
            return pendingInfo;
        }
    }

    public PendingSubscribeAction getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(PendingSubscribeAction pendingAction) {
        this.pendingAction = pendingAction;
    }

    /**
     * Empties the three collections in place rather than replacing them, so adapters holding the
     * catalogue list see it empty. pendingAction, needRefresh and the cache file are left as they
     * are.
     */
    public void clearCache() {
        if (subscribeMap != null) {
            subscribeMap.clear();
        }
        if (firstLevelList != null) {
            firstLevelList.clear();
        }
        if (subscribedIds != null ) {
            subscribedIds.clear();
        }
    }

    //把该分类标记为没有更多数据，不能再加载
    public void markNoMoreData(String category) {
        // Marks only the first category whose maintype_pinyin matches; unknown categories are
        // ignored.
        if (firstLevelList == null || category == null) {
            return;
        }
        for (DongFangHaoSubscribeFirstLevelInfo info : firstLevelList) {
            if (info == null || info.getMaintype_pinyin() == null || !info.getMaintype_pinyin().equals(category)) {
                continue;
            }
            info.setNoMoreData(true);
            break;
        }
    }

    /**
     * Handles the response for toggleSubscribe. onResult stores the response, then onCompleted
     * treats status 1 as success and anything else, including no response, as failure. Success
     * goes through updateSubscribeState. Completion and error both clear the manager's subscribing
     * flag and the entry's busy flag, then redraw the adapter.
     */
    class DongFangHaoSubscribeObserver extends BaseSubscriber<EastMarkSub> {
        EastMarkSub result;

        DongFangHaoSubscribeSecondLevelInfo secondLevelInfo;
        /**
         * Holds the toggle's isSubcribing argument; true means this response is for a cancel.
         */
        boolean cancelling;
        BaseAdapter listAdapter;
        public DongFangHaoSubscribeObserver (DongFangHaoSubscribeSecondLevelInfo secondLevelInfo,boolean cancelling,BaseAdapter listAdapter) {
            this.cancelling = cancelling;
            this.listAdapter = listAdapter;
            this.secondLevelInfo = secondLevelInfo;
        }

        @Override
        public boolean onResult(EastMarkSub eastMark) {
            return storeResult(eastMark);
        }

        public boolean storeResult(EastMarkSub eastMark) {
            result = eastMark;
            return true;
        }

        @Override
        public void onCompleted() {
            if (cancelling) {
                if (result != null && result.getStatus() == 1) {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_cancel_subscribe_success));
                    String id = secondLevelInfo.getId();
                    String category = secondLevelInfo.getMaintype();
                    updateSubscribeState(id,category,false);
                } else {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_cancel_subscribe_fail));
                }
            } else {
                if (result != null && result.getStatus() == 1) {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_subscribe_success));
                    String id = secondLevelInfo.getId();
                    String category = secondLevelInfo.getMaintype();
                    updateSubscribeState(id,category,true);
                } else {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_subscribe_fail));
                }
            }
            // getInstance returns this same manager, so this clears the flag that the toggle
            // raised.
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            secondLevelInfo.setSubscribingOrCanceling(false);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(Throwable e) {
            // On error isdy and dycount keep their old values; only the busy flags are cleared.
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            if (cancelling) {
                AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_cancel_subscribe_fail));
            } else {
                AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_subscribe_fail));
            }
            secondLevelInfo.setSubscribingOrCanceling(false);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same toasts and flag clearing as DongFangHaoSubscribeObserver, but success writes only isdy
     * on the passed entry. dycount, subscribedIds, needRefresh and the catalogue are not updated.
     */
    class DongFangHaoSubscribeWithDialogObserver extends BaseSubscriber<EastMarkSub> {
        EastMarkSub result;

        DongFangHaoSubscribeSecondLevelInfo secondLevelInfo;
        boolean cancelling;
        BaseAdapter listAdapter;
        Context context;
        public DongFangHaoSubscribeWithDialogObserver (DongFangHaoSubscribeSecondLevelInfo secondLevelInfo,boolean cancelling,BaseAdapter listAdapter,Context context) {
            this.cancelling = cancelling;
            this.listAdapter = listAdapter;
            this.secondLevelInfo = secondLevelInfo;
            this.context = context;
        }

        @Override
        public boolean onResult(EastMarkSub eastMark) {
            return storeResult(eastMark);
        }

        public boolean storeResult(EastMarkSub eastMark) {
            result = eastMark;
            return true;
        }

        @Override
        public void onCompleted() {
            if (cancelling) {
                if (result != null && result.getStatus() == 1) {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_cancel_subscribe_success));
                    secondLevelInfo.setIsdy(0);
                } else {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_cancel_subscribe_fail));
                }
            } else {
                if (result != null && result.getStatus() == 1) {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_subscribe_success));
                    secondLevelInfo.setIsdy(1);
                    // east_mark_first defaults to true, so the first successful subscribe shows
                    // the dialog. The flag is cleared before showing it, so later successes skip
                    // it.
                    if(PreferenceUtils.getBoolean(AppContextHolder.getContext(), "east_mark_first",true)){
                        PreferenceUtils.putBoolean(AppContextHolder.getContext(),"east_mark_first",false);
                        showFirstDialog(context);
                    }
                } else {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_subscribe_fail));
                }
            }
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            secondLevelInfo.setSubscribingOrCanceling(false);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(Throwable e) {
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            if (cancelling) {
                AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_cancel_subscribe_fail));
            } else {
                AppContextHolder.showToast(AppContextHolder.getString(R.string.dongfanghao_subscribe_fail));
            }
            secondLevelInfo.setSubscribingOrCanceling(false);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The dialog is built once with the first context given and reused even when a later call
     * passes another context. A dialog that is already showing is not shown again.
     */
    private void showFirstDialog(Context context) {
        if (firstDialog == null) {
            firstDialog = new EastMrakSubFirstDialog(context);
        }
        if (!firstDialog.isDialogShowing()) {
            firstDialog.builder().setCancleable(true).setCanceledOnTouchOutside(true).show();
        }
    }
}
