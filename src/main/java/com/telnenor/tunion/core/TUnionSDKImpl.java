/*
 * Runs the SDK's asynchronous start-up and exposes its services once start-up has finished.
 * asyncInit checks its inputs, sets up networking, then hands off to the login service; that
 * service's success callback verifies the app key on the executor, sets up tracking and the trade
 * service, and posts the final status change and caller callback. The volatile status field is
 * shared by every method: getService returns services only while it is COMPLETED, and onDestroy
 * resets it and tears down executor, services and cache.
 */
package com.telnenor.tunion.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.context.KernelContext;
import com.telnenor.tunion.core.track.TrackEvent;
import com.telnenor.tunion.core.cache.CacheStore;
import com.telnenor.tunion.core.coreservice.net.NetManager;
import com.telnenor.tunion.core.thread.ExecutorHolder;
import com.telnenor.tunion.core.service.ServiceManager;
import com.telnenor.tunion.core.trade.TradeService;
import com.telnenor.tunion.core.util.CookieHelper;
import com.telnenor.tunion.core.util.InitTracker;
import com.telnenor.tunion.core.util.TUnionLog;
import com.telnenor.tunion.core.login.TUnionLoginServiceImpl;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;

import org.json.JSONObject;

/**
 * Facade behind the public TUnionSDK interface, keeping one load status per instance.
 */
public class TUnionSDKImpl implements TUnionSDK {
    private static final boolean $assertionsOff = !TUnionSDKImpl.class.desiredAssertionStatus();
    /**
     * Volatile because it is written from runnables posted to ExecutorHolder.mainThread and read
     * by getService and getStatus from whatever thread calls them.
     */
    private volatile PLUGIN_LOAD_STATUS status = PLUGIN_LOAD_STATUS.INITIAL;

    /**
     * Synchronization covers only the synchronous part; the outcome arrives later through
     * callback. Failure codes: -10 for missing context or secret, -11 if already COMPLETED, -1 if
     * no login service, -2 if the trade service or app-key check fails, otherwise the login
     * service's own code.
     */
    @Override
    public synchronized void asyncInit(final Context context, final Application application, final String appKey, final String appSecret, final TUnionSDKInitCallback callback) {
        if (TUnionLog.enabled && !$assertionsOff && TextUtils.isEmpty(appSecret)) {
            throw new AssertionError();
        } else if (context == null || TextUtils.isEmpty(appSecret)) {
            if (callback != null) {
                callback.onFailure(-10, "params can't be null");
            }
        } else if (PLUGIN_LOAD_STATUS.COMPLETED == this.status) {
            if (callback != null) {
                callback.onFailure(-11, "sdk has initiated!");
            }
        } else {
            this.status = PLUGIN_LOAD_STATUS.INITIAL;
            CookieSyncManager.createInstance(context);
            // Early network setup needs a key longer than four characters; for example, "abcd"
            // (length 4) is skipped and networking is first set up after login succeeds, using the
            // key the login kernel reports.
            if (!TextUtils.isEmpty(appKey) && appKey.length() > 4) {
                NetManager.getInstance().init(context, appKey, appSecret);
            }
            TUnionLoginServiceImpl loginService = (TUnionLoginServiceImpl) lookupService(ITUnionLoginService.class);
            // The cast above has already been applied, so this check guards against a null lookup
            // result before initSdk is called.
            if (loginService == null || !(loginService instanceof TUnionLoginServiceImpl)) {
                this.status = PLUGIN_LOAD_STATUS.INCOMPLETED;
                if (callback != null) {
                    callback.onFailure(-1, "login service init failed");
                }
                InitTracker.tracker.trackFailure("loginService == null", appKey);
                return;
            }
            // The rest of start-up depends on the login SDK being ready, so it continues only
            // inside this callback.
            loginService.initSdk(context, new TUnionLoginCallback() {

                @Override // com.telnenor.tunion.sdk.TUnionLoginCallback
                public void onSuccess() {
                    ExecutorHolder.mainThread.execute(new Runnable() {

                        @Override // java.lang.Runnable
                        public void run() {
                            try {
                                String sdkAppKey = KernelContext.getAppKey();
                                // An empty appKey accepts whatever key the login kernel holds; a
                                // non-empty one must match it exactly, otherwise the exception
                                // below is caught and reported as -2 with its message.
                                if (TextUtils.isEmpty(appKey) || TextUtils.equals(sdkAppKey, appKey)) {
                                    NetManager.getInstance().init(context, sdkAppKey, appSecret);
                                    InitTracker.init(context, application, sdkAppKey);
                                    TrackEvent.record("jumpService");
                                    TradeService tradeService = (TradeService) TUnionSDKImpl.lookupService(ITUnionTradeService.class);
                                    if (tradeService == null || !(tradeService instanceof TradeService)) {
                                        // Status and callback updates are posted back onto the
                                        // executor rather than applied inline.
                                        ExecutorHolder.mainThread.post(new Runnable() {

                                            @Override // java.lang.Runnable
                                            public void run() {
                                                TUnionSDKImpl.this.status = PLUGIN_LOAD_STATUS.INCOMPLETED;
                                                if (callback != null) {
                                                    callback.onFailure(-2, "sdk init failed");
                                                }
                                                InitTracker.tracker.trackFailure("jumpService == null", sdkAppKey);
                                                CookieHelper.setCookies(context, ".taobao.com", (JSONObject) null);
                                            }
                                        });
                                        return;
                                    }
                                    tradeService.initAppLink(context, sdkAppKey, appSecret, null);
                                    // Status becomes COMPLETED only inside this posted runnable,
                                    // so getService keeps returning null until it runs.
                                    ExecutorHolder.mainThread.post(new Runnable() {

                                        @Override // java.lang.Runnable
                                        public void run() {
                                            TUnionSDKImpl.this.status = PLUGIN_LOAD_STATUS.COMPLETED;
                                            if (callback != null) {
                                                callback.onSuccess();
                                            }
                                            CookieHelper.setCookies(context, ".taobao.com", (JSONObject) null);
                                        }
                                    });
                                    // Called right after posting, so it may run before the
                                    // caller's onSuccess.
                                    InitTracker.tracker.trackSuccess();
                                } else {
                                    throw new RuntimeException("input appkey incorrect,make sure you input appkey is valid,or you should input null instead");
                                }
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onFailure(-2, "sdk init failed:" + e.getMessage());
                                }
                                InitTracker.tracker.trackFailure("jumpService == null", appKey);
                                TUnionLog.log("start abtest exception" + e.toString());
                            }
                        }
                    });
                }

                @Override // com.telnenor.tunion.sdk.TUnionLoginCallback
                public void onFailure(int code, String msg) {
                    // A login failure marks the SDK INCOMPLETED, so a later asyncInit call is
                    // allowed to try again.
                    TUnionSDKImpl.this.status = PLUGIN_LOAD_STATUS.INCOMPLETED;
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                    InitTracker.tracker.trackFailure(msg, appKey);
                }
            });
        }
    }

    /**
     * Returns null for every class until start-up has completed, and after onDestroy.
     */
    @Override // com.telnenor.tunion.sdk.TUnionSDK
    public <T> T getService(Class<T> serviceClass) {
        if (this.status != PLUGIN_LOAD_STATUS.COMPLETED) {
            return null;
        }
        return (T) lookupService(serviceClass);
    }

    @Override // com.telnenor.tunion.sdk.TUnionSDK
    public void setEnableDebugLog(boolean enabled) {
        TUnionLog.enabled = enabled;
        if (enabled) {
            MemberSDK.turnOnDebug();
        } else {
            MemberSDK.turnOffDebug();
        }
    }

    @Override // com.telnenor.tunion.sdk.TUnionSDK
    public void onDestroy() {
        // The status is reset first, so getService returns null while the services below are torn
        // down.
        this.status = PLUGIN_LOAD_STATUS.INITIAL;
        ExecutorHolder.mainThread.shutdown();
        TradeService tradeService = (TradeService) lookupService(ITUnionTradeService.class);
        if (tradeService != null && (tradeService instanceof TradeService)) {
            tradeService.reset();
        }
        TUnionLoginServiceImpl loginService = (TUnionLoginServiceImpl) lookupService(ITUnionLoginService.class);
        if (loginService != null && (loginService instanceof TUnionLoginServiceImpl)) {
            loginService.release();
        }
        ServiceManager.getInstance().shutdown();
        CacheStore.getInstance().clear();
    }

    /**
     * Thin null-guarded wrapper over ServiceManager, used internally without the status check, so
     * start-up can reach services before COMPLETED.
     */
    private static <T> T lookupService(Class<T> serviceName) {
        if (serviceName == null) {
            return null;
        }
        return (T) ServiceManager.getInstance().lookup(serviceName);
    }

    @Override // com.telnenor.tunion.sdk.TUnionSDK
    public PLUGIN_LOAD_STATUS getStatus() {
        return this.status;
    }
}
