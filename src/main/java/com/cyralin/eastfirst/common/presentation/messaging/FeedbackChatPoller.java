/*
 * Runs a feedback chat: it sends the user's message, fetches replies newer than the first listed
 * message, and polls for the chat record after the last listed message. Polling is a chain of
 * Handler messages. startPolling posts tick 0 after pollIntervalMs, each tick calls
 * syncChatMessages, and syncCallback posts the next tick once that request succeeds or fails, so
 * ticks follow responses rather than a fixed clock. Request cursors come from chatAdapter's
 * message list, and every result is handed to chatView. pollCount grows by one per tick, and once
 * it passes maxPollTime no further sync is issued and a toast is shown if a context is present.
 */
package com.cyralin.eastfirst.common.presentation.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.security.RequestSigner;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.domain.model.ChatMessage;
import com.cyralin.eastfirst.common.domain.model.GetNewChatMessageResponse;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.SendChatMessageResponse;
import com.cyralin.eastfirst.common.presentation.adapter.ChatAdapter;
import com.cyralin.eastfirst.common.view.ChatView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Call;
import retrofit2.Callback;

public class FeedbackChatPoller {

    Context context;
    private ChatView chatView;
    private ChatAdapter chatAdapter;
    /**
     * Starts at 10 seconds, but the constructor always replaces it with the preference value.
     */
    private long pollIntervalMs = 10 * 1000L;
    /**
     * Compared against pollCount, which counts handled ticks; the constructor replaces it with the
     * preference value, whose default of 14400 equals 4 * 60 * 60.
     */
    private int maxPollTime = 4 * 60 * 60;
    private int pollCount;
    /**
     * Counts login refreshes started by a stat of "0" in syncCallback; nothing here resets it, so
     * one instance refreshes and retries at most once.
     */
    private int retryCount = 0;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this object; what 0 is the only message it acts on.
     */
    private Handler pollHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                pollCount++;
                // Past the limit no sync is started and no next tick is posted, so the chain ends
                // here; with a null context it ends without a toast.
                if (pollCount > maxPollTime) {
                    if(context != null){
                        MToast.makeText(context, context.getString(R.string.error_request_too_much), 1000).show();
                    }
                    //停止轮询
                } else{
                    // Only starts the request; the following tick is posted from syncCallback when
                    // the response or failure arrives.
                    syncChatMessages();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Held while newMessagesCallback and syncCallback read the response; every branch releases it
     * before chatView is called or the method returns.
     */
    private Lock listLock = new ReentrantLock();

    public FeedbackChatPoller(Context context, ChatView chatView, ChatAdapter chatAdapter) {
        this.context = context;
        this.chatView = chatView;
        this.chatAdapter = chatAdapter;

        // The preference holds seconds, so the default 10 becomes 10 * 1000 = 10000 ms.
        pollIntervalMs = PreferenceUtils.getInt(AppContextHolder.getContext(),
                "feedback_get_round_time", 10) * 1000;
        maxPollTime = PreferenceUtils.getInt(AppContextHolder.getContext(),
                "feedback_get_time_max", 14400);
    }

    /**
     * 获取列表中第一条消息的col，作为获取新消息的请求参数
     */
    private String getFirstCol() {
        // With no adapter or an empty list the result stays "", and unlike getLastCol a null col
        // on the first message is returned as null.
        String col = "";
        if (chatAdapter != null) {
            List<ChatMessage> chatMessageList = chatAdapter.getChatMessages();
            if (chatMessageList != null && chatMessageList.size() > 0) {
                col = chatMessageList.get(0).getCol();
            }
        }
        return col;
    }

    /**
     * 获取列表中最后一条消息的col，作为同步聊天记录的请求参数
     */
    private String getLastCol() {
        if (chatAdapter != null) {
            List<ChatMessage> chatMessageList = chatAdapter.getChatMessages();
            if (chatMessageList != null && chatMessageList.size() > 0) {
                // A null col is mapped to "", so the sync request always gets a non-null cursor.
                String col = chatMessageList.get(chatMessageList.size() - 1).getCol();
                return col != null ? col : "";
            }
        }
        return "";
    }

    /**
     * Collects the sender identity (account id only when logged in, nickname or the default
     * feedback name) and device fields, signs the request and sends comment and phoneNumber
     * asynchronously; sendCallback reports the outcome to chatView.
     */
    public void sendChatMessage(String comment, String phoneNumber) {
        String url = ApiUrls.newsSubQuestionUrl;
        NewsApiService apiService = ApiServiceFactory
                .create(NewsApiService.class);
        LoginHelper loginHelper = LoginHelper
                .getInstance(AppContextHolder.getContext());
        // Guests keep a null account, which is passed to the request unchanged.
        String account = null;
        if (loginHelper.isLogin()) {
            account = loginHelper.getAccountId();
        }
        LoginInfo login = loginHelper.getLoginInfo(AppContextHolder.getContext());
        String name = "";
        // The default feedback name is used when the user is not logged in or the login info has
        // no nickname.
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            LoginInfo currentLogin = LoginHelper.getInstance(AppContextHolder.getContext())
                    .getLoginInfo(AppContextHolder.getContext());
            if (currentLogin != null && !TextUtils.isEmpty(currentLogin.getNickname())) {
                name = login.getNickname();
            } else {
                name = AppContextHolder.getString(R.string.feedback_default_name);
            }
        } else {
            name = AppContextHolder.getString(R.string.feedback_default_name);
        }
        UserManager.getInstance().getTimestamp();
        String userid = DeviceUtils.getUserId(AppInstance.getInstance().getContext());
        String emui = AppState.imei;
        String ewfs = null;
        Call<SendChatMessageResponse> call = apiService.sendChatMessage(url, account,
                AppConfig.appId, AppConfig.appKey, userid,
                AppState.lastUrl, AppConstants.appType,
                DeviceUtils.getOs(AppContextHolder.getContext()),
                "Android" + DeviceUtils.getOsVersion(),
                AppConstants.appVersion,
                DeviceUtils.getMac(AppContextHolder.getContext()),
                comment, emui, ewfs,phoneNumber,name,
                RequestSigner.sign());
        // Asynchronous: the method returns before the send completes.
        call.enqueue(sendCallback);

    }

    /**
     * Sends the same identity and device fields as sendChatMessage, plus the first message's col
     * and the constant st "10", and reports through newMessagesCallback to chatView.onNewMessages.
     */
    public void fetchNewMessages() {
        String url = ApiUrls.newsGetAnswerUrl;
        NewsApiService apiService = ApiServiceFactory
                .create(NewsApiService.class);
        LoginHelper loginHelper = LoginHelper
                .getInstance(AppContextHolder.getContext());
        String account = null;
        if (loginHelper.isLogin()) {
            account = loginHelper.getAccountId();
        }
        LoginInfo login = loginHelper.getLoginInfo(AppContextHolder.getContext());
        String name = "";
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            LoginInfo currentLogin = LoginHelper.getInstance(AppContextHolder.getContext())
                    .getLoginInfo(AppContextHolder.getContext());
            if (currentLogin != null && !TextUtils.isEmpty(currentLogin.getNickname())) {
                name = login.getNickname();
            } else {
                name = AppContextHolder.getString(R.string.feedback_default_name);
            }
        } else {
            name = AppContextHolder.getString(R.string.feedback_default_name);
        }
        UserManager.getInstance().getTimestamp();
        String userid = DeviceUtils.getUserId(AppInstance.getInstance().getContext());
        String emui = AppState.imei;
        String appid = AppConfig.appId;
        String appkey = AppConfig.appKey;
        String lasturl = AppState.lastUrl;
        String apptype = AppConstants.appType;
        String os = DeviceUtils.getOs(AppContextHolder.getContext());
        String ostype = "Android" + DeviceUtils.getOsVersion();
        String appversion = AppConstants.appVersion;
        String mac = DeviceUtils.getMac(AppContextHolder.getContext());

        String st = "10";
        String ewfs = null;
        String sign = RequestSigner
                .sign();
        // The cursor is taken from the head of the adapter list, while syncChatMessages uses the
        // tail.
        String col = getFirstCol();
        Call<GetNewChatMessageResponse> call = apiService.getNewChatMessages(url, col, st, account, appid,
                appkey, userid, lasturl, apptype, os, ostype, appversion,
                mac, emui, ewfs,name,
                sign);
        call.enqueue(newMessagesCallback);
    }

    /**
     * Called by each poll tick and again after a login refresh; its callback is what keeps the
     * polling chain going.
     */
    public void syncChatMessages() {

        String url = ApiUrls.newsGetAnswerNewUrl;
        NewsApiService apiService = ApiServiceFactory
                .create(NewsApiService.class);
        LoginHelper loginHelper = LoginHelper
                .getInstance(AppContextHolder.getContext());
        String account = null;
        if (loginHelper.isLogin()) {
            account = loginHelper.getAccountId();
        }
        LoginInfo login = loginHelper.getLoginInfo(AppContextHolder.getContext());
        String name = "";
        if (LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {
            LoginInfo currentLogin = LoginHelper.getInstance(AppContextHolder.getContext())
                    .getLoginInfo(AppContextHolder.getContext());
            if (currentLogin != null && !TextUtils.isEmpty(currentLogin.getNickname())) {
                name = login.getNickname();
            } else {
                name = AppContextHolder.getString(R.string.feedback_default_name);
            }
        } else {
            name = AppContextHolder.getString(R.string.feedback_default_name);
        }
        UserManager.getInstance().getTimestamp();
        String userid = DeviceUtils.getUserId(AppInstance.getInstance().getContext());
        String emui = AppState.imei;
        String appid = AppConfig.appId;
        String appkey = AppConfig.appKey;
        String lasturl = AppState.lastUrl;
        String apptype = AppConstants.appType;
        String os = DeviceUtils.getOs(AppContextHolder.getContext());
        String ostype = "Android" + DeviceUtils.getOsVersion();
        String appversion = AppConstants.appVersion;
        String mac = DeviceUtils.getMac(AppContextHolder.getContext());

        String ewfs = null;
        String sign = RequestSigner
                .sign();
        // An empty list sends "" as the cursor.
        String col = getLastCol();
        Call<GetNewChatMessageResponse> call = apiService.postChatRecord(url, account, appid,
                appkey, userid, lasturl, apptype, os, ostype, appversion,
                mac, col, emui, ewfs,name,
                sign);
        call.enqueue(syncCallback);
    }

    /**
     * Any non-null body counts as success; its fields are not inspected.
     */
    private Callback<SendChatMessageResponse> sendCallback = new Callback<SendChatMessageResponse>() {
        @Override
        public void onResponse(Call<SendChatMessageResponse> call, retrofit2.Response<SendChatMessageResponse> response) {
            try {
                SendChatMessageResponse sendChatMessageResponse = response.body();
                if (sendChatMessageResponse != null) {
                    chatView.onSendResult(true);
                } else {
                    chatView.onSendResult(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<SendChatMessageResponse> call, Throwable t) {
            try {
                chatView.onSendResult(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    //从服务器获取最新的应答
    private Callback<GetNewChatMessageResponse> newMessagesCallback = new Callback<GetNewChatMessageResponse>() {
        @Override
        public void onResponse(Call<GetNewChatMessageResponse> call, retrofit2.Response<GetNewChatMessageResponse> response) {
            try {
                listLock.lock();
                GetNewChatMessageResponse rsp = response.body();
                List<ChatMessage> messageList = null;
                if (rsp != null) {
                    messageList = rsp.getData();
                    // A null or empty data list reaches the view as null, so onNewMessages gets
                    // either null or a non-empty list; true here and false in onFailure tell a
                    // finished request from a network failure.
                    if (messageList == null) {
                        listLock.unlock();
                    } else if (messageList.size() <= 0) {
                        listLock.unlock();
                        messageList = null;
                    } else {
                        listLock.unlock();
                    }
                } else {
                    listLock.unlock();
                }
                chatView.onNewMessages(messageList, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<GetNewChatMessageResponse> call, Throwable t) {
            try {
                chatView.onNewMessages(null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both a response and a failure post the next tick after pollIntervalMs, which keeps the poll
     * chain alive.
     */
    private Callback<GetNewChatMessageResponse> syncCallback = new Callback<GetNewChatMessageResponse>() {
        @Override
        public void onResponse(Call<GetNewChatMessageResponse> call, retrofit2.Response<GetNewChatMessageResponse> response) {
            try {
                listLock.lock();
                GetNewChatMessageResponse rsp = response.body();
                List<ChatMessage> messageList = null;
                if (rsp != null) {
                    // A stat of "0" on the first occurrence starts a login refresh and drops this
                    // response; no tick is posted here, because either the repeat sync's callback
                    // or the refresh's onError posts it.
                    if ("0".equals(rsp.getStat())) {
                        if (retryCount < 1) {
                            // 状态为"0"时刷新登录后重新同步一次
                            UserManager.getInstance().refreshLogin(new RetrySubscriber<String>() {
                                @Override
                                public void onCompleted() {
                                    syncChatMessages();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    try {
                                        chatView.onSyncMessages(null);
                                        pollHandler.removeMessages(0);
                                        pollHandler.sendEmptyMessageDelayed(0, pollIntervalMs);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Counted right after the refresh starts, so a later stat of "0" falls
                            // through and its data is delivered as normal.
                            retryCount++;
                            listLock.unlock();
                            return;
                        }
                    }
                    // A null or empty data list is passed on as null, as in newMessagesCallback.
                    messageList = rsp.getData();
                    if (messageList == null) {
                        listLock.unlock();
                    } else if (messageList.size() <= 0) {
                        listLock.unlock();
                        messageList = null;
                    } else {
                        listLock.unlock();
                    }
                } else {
                    listLock.unlock();
                }
                chatView.onSyncMessages(messageList);

                // Removing first leaves at most one pending tick, even when startPolling has also
                // posted one.
                pollHandler.removeMessages(0);
                pollHandler.sendEmptyMessageDelayed(0, pollIntervalMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<GetNewChatMessageResponse> call, Throwable t) {
            try {
                chatView.onSyncMessages(null);

                pollHandler.removeMessages(0);
                pollHandler.sendEmptyMessageDelayed(0, pollIntervalMs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 开启轮询
     */
    public void startPolling() {
        // Clearing first stops repeated calls from stacking ticks; the first sync runs one
        // interval later, not at once.
        pollHandler.removeMessages(0);
        pollHandler.sendEmptyMessageDelayed(0, pollIntervalMs);
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        // Removes any pending tick, so the timer starts no further sync.
        pollHandler.removeMessages(0);
        pollHandler = null;
    }

}
