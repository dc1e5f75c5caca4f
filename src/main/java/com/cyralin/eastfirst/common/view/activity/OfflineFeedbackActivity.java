/*
 * Runs a chat-style feedback screen. onCreate builds the list, input box and buttons, then creates
 * a FeedbackChatPoller with this activity as its ChatView and the ChatAdapter. It asks the poller
 * for messages and shows a loading dialog until the first onNewMessages callback. Typed text and
 * picked images go out through the poller and are added to the adapter at once; a successful send
 * asks the poller to sync, and onSyncMessages appends what comes back. Polling starts only after
 * the first successful load and stops in onDestroy, while pull-to-refresh and the failure layout
 * both fetch again.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyralin.common.image.BitmapUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.log.LogUtils;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppStatReporter;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.ChatMessage;
import com.cyralin.eastfirst.common.presentation.adapter.ChatAdapter;
import com.cyralin.eastfirst.common.presentation.messaging.FeedbackChatPoller;
import com.cyralin.eastfirst.common.view.ChatView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CompactSoftKeyboardXListView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.ImageEncoder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * 功能：独立离线反馈页
 */

public class OfflineFeedbackActivity extends BaseActivity implements ChatView{

    /**
     * 在线反馈通道
     */
    private FeedbackChatPoller presenter;

    /** 消息总数*/
    private int messageCount;

    /** 消息列表*/
    private List<ChatMessage> messages;

    /** 列表Adapter*/
    private ChatAdapter adapter;

    /**
     * 第一次加载
     */
    private boolean firstLoad = true;

    /**
     * The retrying flag lets only one retry fetch run at a time from the failure layout.
     * onNewMessages clears it, whether the load succeeded or failed.
     */
    private View.OnClickListener retryClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the failure layout's id is handled, so a click from any other view does
            // nothing.
            switch (view.getId()){
                case R.id.ll_fail_laoding:
                    if (!retrying){
                        retrying = true;
                        if (presenter != null){
                            presenter.fetchNewMessages();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * The theme is chosen before setContentView so the day or night style applies to the inflated
     * layout. initViews must run before the poller is built, because it creates the adapter the
     * poller receives.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.nightMode) {// 夜间模式
            setTheme(R.style.night_feedback);
        } else {
            setTheme(R.style.day_feedback);
        }
        setContentView(R.layout.activity_offline_feedback);
        AppContextHolder.setupActivity(this);
        initViews();
        // adapter is non-null here because initListView ran inside initViews.
        presenter = new FeedbackChatPoller(this, this, adapter);
        //提交任务
        presenter.fetchNewMessages();
        // The dialog is dismissed and cleared by the first onNewMessages callback, or by
        // onDestroy.
        showLoadingDialog();
    }

    /**
     * 读取入口传入的来源类型
     */
    private void readFromType() {
        // fromType stays null when the extra is absent; the send handler compares it with a
        // constant on the left, so null simply means no prefix.
        if(getIntent() != null && getIntent().getStringExtra("from_type")!= null){
            fromType = getIntent().getStringExtra("from_type");
        }
    }

    private WProgressDialog progressDialog;

    private CompactSoftKeyboardXListView listView;
    private TextView sendButton;
    private ImageView cameraButton;
    private EditText inputEditText;
    /**
     * 一键上报信息来源
     */
    private String fromType;
    private TitleBar titleBar;
    private LinearLayout loadingLayout;

    private void initViews() {
        readFromType();
        // 加载失败布局
        loadingLayout = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        // The same layout shown on a failed first load is the retry button, guarded by the
        // retrying flag.
        loadingLayout.setOnClickListener(retryClickListener);
        initTitleBar();
        initListView();

        sendButton = (TextView) findViewById(R.id.send_button);
        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        inputEditText = (EditText) findViewById(R.id.tv_write_post);
        listView.setmSoftEditText(inputEditText);

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus schedules a scroll to the end of the list after 500 ms instead
                    // of scrolling at once.
                    inputEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listView != null) {
                                listView.smoothScrollToPosition(adapter.getCount());
                            }
                        }
                    }, 500L);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, but whitespace-only text has length above zero and is
                // still sent.
                if (inputEditText.getText() != null && inputEditText.getText().toString().length() > 0) {
                    EventReporter.report("142", null);
                    String msg = inputEditText.getText().toString();
                    // For example, with fromType "type_dfd_charge" and input "abc", the sent text
                    // is the problem_for_charge string followed by "abc", and the list shows that
                    // same prefixed text.
                    if("type_dfd_charge".equals(fromType)){
                        msg = AppContextHolder.getString(R.string.problem_for_charge) + msg;
                    }
                    // The input is cleared only after msg has captured its text.
                    inputEditText.setText("");
                    if (presenter != null) {// 发送文本信息
                        presenter.sendChatMessage(msg, "");
                    }

                    if (adapter != null) {
                        // The message is added locally right away as a non-image row, without
                        // waiting for onSendResult. A failed send only shows a toast and leaves
                        // this row in place.
                        adapter.addMessage(false, msg, null);
                    }
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPosition(adapter.getCount());
                        }
                    }, 300L);
                }
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("143", null);
                // Picks from the external image store; request code 1 is handled in
                // onActivityResult, which scales and sends the chosen image.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            }
        });

        if (AppState.nightMode) {// 夜间模式
            findViewById(R.id.view_night).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Init the TitleBar
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.feedback_title));
        titleBar.showRightBtn(true);
        titleBar.setRightBtnText(getString(R.string.common_problem));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });

        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // report of operation
                EventReporter.report("141", null);

                String appTypeId = getString(R.string.apptypeid);
                String url = "https://docs.example/license/questions.html";
                // The null check runs before equals, and only the "TTKB" app type switches to the
                // second page.
                if (appTypeId != null && appTypeId.equals("TTKB")) {
                    url = "https://docs.example/license/variant_questions.html";
                }
                openCommonProblem(OfflineFeedbackActivity.this, url);
            }
        });
    }

    public void openCommonProblem(Context context, String commonProblemUrl) {

        Intent intent = new Intent(context, FeedbackCommonProblemActivity.class);
        intent.putExtra("url", commonProblemUrl);
        // Request code 2: when this screen returns result code 3, onActivityResult finishes this
        // activity as well.
        startActivityForResult(intent, 2);
    }

    private void initListView(){

        listView = (CompactSoftKeyboardXListView) findViewById(R.id.listView);
        // Only pull-to-refresh is enabled, which is why onLoadMore in refreshListener is empty.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(refreshListener);

        adapter = new ChatAdapter(activityContext, messages);
        listView.setAdapter(adapter);

        final View rootView = findViewById(R.id.root);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The difference between the window root's height and this layout's height counts
                // as the keyboard when it exceeds 100 dp. For example, on a 3x screen 100 dp is
                // 300 px, so a root of 1920 px and a layout of 1100 px give 820 and mark the
                // keyboard as shown.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                LogUtils.log("root" + rootView.getRootView().getHeight() + " aa" + rootView.getHeight());
                if (heightDiff > AppContextHolder.dip2px(100)) {
                    keyboardShown = true;
                } else {
                    // Focus is cleared only on the change from shown to hidden. A later tap
                    // therefore gains focus again and triggers the delayed scroll.
                    if (keyboardShown) {
                        LogUtils.log("root closed");
                        keyboardShown = false;
                        if (inputEditText != null) {
                            inputEditText.clearFocus();
                        }
                    }
                }
            }
        });


    }

    private void showLoadingDialog() {

        progressDialog = WProgressDialog.createDialog(this);
        // Being cancelable, the dialog can be dismissed by the user; onNewMessages and onDestroy
        // both null-check it before dismissing.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.finishing_activity));
        progressDialog.show();

    }

    @Override
    public void onResume() {

        super.onResume();
        // Records this screen as the app's current activity each time it comes to the front.
        AppState.currentActivity = this;
        com.analytics.agent.StatsAgent.onResume(this);
        JPushInterface.onResume(getApplicationContext());
    }

    @Override
    public void onPause() {

        super.onPause();
        com.analytics.agent.StatsAgent.onPause(this);
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition runs after super.onBackPressed starts finishing the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /* ********************************** ChatView回调 *************************************/

    /**
     * 消息加载完成 (回调)
     */

    @Override
    public void onNewMessages(List<ChatMessage> messages, boolean success) {
        // Cleared on both success and failure so the failure layout can start another retry.
        retrying = false;
        if (progressDialog != null) {
            // 隐藏loading
            progressDialog.dismiss();
            progressDialog = null;
        }

        boolean first = false;
        if (!success) {
            // messageCount stays 0 until the first pull-to-refresh records it. So a failed initial
            // load shows the retry layout, while a failed refresh after rows were counted shows
            // only the toast.
            if (messageCount == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            MToast.makeText(this, getString(R.string.error_get_feedback_msg), 1000).show();
        } else {
            loadingLayout.setVisibility(View.GONE);
            // firstLoad makes the adapter's setLoaded call and startPolling happen only once, on
            // the first successful load; later loads skip this block.
            if (firstLoad) {
                if (adapter != null) {
                    adapter.setLoaded(true);
                }
                firstLoad = false;
                presenter.startPolling();
                first = true;
            }
            // A null list while the adapter reports no more history ends the refresh with a "no
            // more" toast and adds nothing. Here messages is the callback parameter, not the
            // field.
            if (messages == null && adapter != null && !adapter.hasMore()) {
                MToast.makeText(this, getString(R.string.no_more_chat), 1000).show();
                listView.stopRefresh();
                return;
            }

            if (adapter != null) {// 刷新列表
                // true marks these as loaded history. Polled messages in onSyncMessages pass false.
                adapter.addMessages(messages, true);
                // Here adapter is assumed non-null: the guard above does not cover getCount on the
                // next line.
                adapter.notifyDataSetChanged();
            }

            // adapter.getCount() is called without the null check used just above.
            int newCount = adapter.getCount();
            if (first) {
                // After the first load the list jumps to the end, showing the newest rows.
                listView.setSelection(newCount);
            } else {
                // For example, with 20 rows counted at refresh and 30 now, 10 are new and the
                // selection moves to row 8. With two or fewer new rows it moves to row 0.
                int newItemsLoaded = newCount - messageCount;
                if (newItemsLoaded > 2) {
                    listView.requestFocusFromTouch();
                    listView.setSelection((newItemsLoaded - 2));
                } else {
                    listView.requestFocusFromTouch();
                    listView.setSelection(0);
                }
            }
        }
        // Every path stops the refresh spinner; the early return above calls stopRefresh itself.
        listView.stopRefresh();
    }

    /**
     * 消息发送结果
     */
    @Override
    public void onSendResult(boolean success) {
        if (success) {
            if (presenter != null) {
                // A successful send asks the poller to sync, so the list can pick up messages from
                // the server side.
                presenter.syncChatMessages();
            }

            LoginHelper loginHelper = LoginHelper.getInstance(getApplicationContext());
            if (loginHelper.isLogin()) {
                // The flag is stored per user under "is_first_feedback" plus the user id,
                // defaulting to 0. The first successful send sets it to 1 and posts the
                // first-feedback task URL. Later sends post it again only while the list holds
                // fewer than 5 rows, and nothing is posted when not logged in.
                int isFirst = PreferenceUtils.getInt(AppContextHolder.getContext(), "is_first_feedback" + loginHelper.getUserId(), 0);
                if (isFirst == 0) {
                    PreferenceUtils.putInt(AppContextHolder.getContext(), "is_first_feedback" + loginHelper.getUserId(), 1);
                    AppStatReporter.postWithAccountCheck(ApiUrls.firstFeedbackTaskUrl);
                } else if (adapter != null && adapter.getCount() < 5) {
                    AppStatReporter.postWithAccountCheck(ApiUrls.firstFeedbackTaskUrl);
                }
            }
        } else {
            MToast.makeText(this, getString(R.string.error_send_feedback_msg), 1000).show();
        }
    }

    @Override
    public void onSyncMessages(List<ChatMessage> messages) {
        // A null list is ignored. Otherwise the failure layout is hidden and the rows are appended
        // with the polled flag false.
        if (messages != null && adapter != null) {
            loadingLayout.setVisibility(View.GONE);
            adapter.addMessages(messages, false);
            adapter.notifyDataSetChanged();
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(adapter.getCount());
                }
            }, 300L);
        }
    }

    /* ********************************** XListView的刷新 *************************************/

    /**
     * 当前list被第一个可以见的项
     */
    int firstVisiblePosition;

    /**
     * ListView刷新监听器
     */
    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            if (presenter != null) {
                presenter.fetchNewMessages();
            }
            // messageCount is recorded at refresh time, and onNewMessages subtracts it to count
            // newly loaded rows.
            firstVisiblePosition = listView.getFirstVisiblePosition();
            messageCount = adapter.getCount();
        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * To record the status of softkeyboard
     */
    private boolean keyboardShown;

    private boolean retrying;

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 comes from the camera button's image picker.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && intent != null) {
                Uri selectedImageUri = intent.getData();

                if (selectedImageUri != null && intent != null) {
                    try {
                        // The picked image is loaded at 400 by 400, encoded with ImageEncoder and
                        // sent with null text. It is also shown locally as an image row. Any
                        // exception is printed, and nothing is sent or added.
                        Bitmap bitmap = BitmapUtils.loadScaledBitmap(this, selectedImageUri, 400, 400);
                        if (bitmap != null) {
                            // presenter is not null-checked here, unlike the text send path.
                            presenter.sendChatMessage(null, ImageEncoder.encode(bitmap));
                            if (adapter != null){
                                adapter.addMessage(true, null, bitmap);
                            }
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.smoothScrollToPosition(adapter.getCount());
                                }
                            }, 300L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (2 == requestCode) {
            // Result code 3 from the common-problem screen closes this screen too.
            if (resultCode == 3) {
                finish();
            }
        }

    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    protected void onDestroy() {

        // Stops polling and dismisses any loading dialog still showing, such as when the screen
        // closes before the first load returns.
        super.onDestroy();

        if (presenter != null) {
            // 停止轮询
            presenter.stopPolling();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
