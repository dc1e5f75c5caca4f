/*
 * Landing page for a video ad. It reads the page URL, source, ad entity, title info and an
 * optional share payload from the launching Intent, then loads the ad's own URL into a CurlWebView
 * above a download button. The button moves AdDownloadManager through download, pause, resume,
 * install and launch, setting LargerADShowBtnView's state each time. Back first navigates inside
 * the web view. Leaving is delayed two seconds behind a progress dialog when the previous exit was
 * less than three seconds earlier, using a timestamp kept in preferences and a Handler message.
 */
package com.cyralin.eastfirst.business.ad.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdDownloadManager;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.ad.helper.AdWebViewHelper;
import com.cyralin.eastfirst.business.ad.layout.LargerADShowBtnView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.data.share.ShareUrlParams;
import com.cyralin.eastfirst.business.share.view.dialog.NewsShareMenu;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.ExtendParamStore;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.AppHelper;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * @description 视频广告落地页
 */
public class VideoDownloadWebViewActivity extends BaseActivity {

    private TitleBar titleBar;
    private CurlWebView webView;
    private ProgressBar progressBar;
    private WProgressDialog loadingDialog;
    private NewsShareMenu shareDialog;


    private LargerADShowBtnView adShowButton;

    /**
     * Set only when the extend-param payload is a ShareAdInfo; share does nothing while it is
     * null.
     */
    private ShareAdInfo shareInfo;
    private String url;
    private String from;
    private Object shareObject;//Object 分享需要细节信息
    /**
     * Set while a delayed exit is pending, so further back presses are ignored.
     */
    private boolean finishing;//是否正在完成
    private NewsEntity adEntity;
    private TitleInfo titleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView, so the inflated views pick it up.
        if (AppState.nightMode) {
            setTheme(R.style.webViewActivity_night);
        } else {
            setTheme(R.style.webViewActivity_day);
        }
        setContentView(R.layout.activity_video_ad_download_webview);
        // Must run before initViews, which passes adEntity's URL to the web view. The Intent
        // therefore has to carry adNewsEntity.
        finishCleanup();
        initViews();
        NotifyCenter.getInstance().addObserver(this);
    }
    private void finishCleanup() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            from = intent.getStringExtra("from");
            adEntity = (NewsEntity) intent.getSerializableExtra("adNewsEntity");
            titleInfo = (TitleInfo) intent.getSerializableExtra("titleInfo");
            String extendParamKey = intent.getStringExtra("extendParamKey");
            if (!TextUtils.isEmpty(extendParamKey)) {
                // The share payload is handed over through ExtendParamStore under a key. Removing
                // it after reading makes the handoff one-time.
                shareObject = ExtendParamStore.getInstance(activityContext).get(extendParamKey);
                ExtendParamStore.getInstance(activityContext).remove(extendParamKey);
            }
            if (shareObject != null && shareObject instanceof ShareAdInfo) {
                shareInfo = (ShareAdInfo) shareObject;
                TopNewsInfo topNewsInfo = shareInfo.getInfo();
                // The subtitle and content both come from the topic. The share image is the first
                // large image, or the first mini image when there is no large one; with neither,
                // the image URL stays as it was.
                if (topNewsInfo != null) {
                    shareInfo.setmShareSubTitle(topNewsInfo.getTopic());
                    shareInfo.setmShareContent(topNewsInfo.getTopic());
                    List<Image> lbimgs = topNewsInfo.getLbimg();
                    List<Image> miniimgs = topNewsInfo.getMiniimg();
                    if (lbimgs != null && (lbimgs.size()) > 0) {
                        shareInfo.setmShareImageUrl(lbimgs.get(0).getSrc());
                    } else if (miniimgs != null && (miniimgs.size()) > 0) {
                        shareInfo.setmShareImageUrl(miniimgs.get(0).getSrc());
                    }
                }
            }
        }
    }

    private void initViews() {
        initTitleBar();
        adShowButton = (LargerADShowBtnView)findViewById(R.id.ad_show_btn);
        adShowButton.setAdEntity(adEntity);
        adShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdButtonClick();
            }
        });


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (CurlWebView) findViewById(R.id.curlWebView);
        LinearLayout ll_fail_loading = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        // The page shown is adEntity's URL, not the url extra; the url extra is used only to build
        // share links.
        AdWebViewHelper.setupWebView(webView, progressBar, ll_fail_loading, this,adEntity.getUrl());

    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBottomDivider(true);

        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                handleBack();
            }
        });

        // The share button is shown only when the page was opened with from equal to "from_dsp".
        if ("from_dsp".equals(from)) {
            titleBar.showRightImgBtn(true);
        } else {
            titleBar.showRightImgBtn(false);
        }
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                EventReporter.report("234", null);//转发
                share();
            }
        });
        if (AppState.nightMode) {
            titleBar.setRightImgBtn(R.drawable.dsp_share_botton_day);
        } else {
            titleBar.setRightImgBtn(R.drawable.dsp_share_botton_day);
        }

    }

    /**
     * Acts only on entities with isdownload "1" and when ClickFilter allows the click. A finished
     * APK is launched if its package is installed (state 5), otherwise installed (state 4). A temp
     * file means a download exists: it is cancelled if running (state 3), re-queued if cancelled,
     * or started again otherwise (both state 2). With neither, a new download starts (state 2).
     */
    private void onAdButtonClick() {
        //判断事件限制，开启下载等等
        if (adEntity != null&&"1".equals(adEntity.getIsdownload())&& ClickFilter.allowClick()) {
            //需要下载
            Context context= AppContextHolder.getContext();

            if (AdDownloadManager.getInstance(context).isApkDownloaded(adEntity)){
                //下载完毕
                if (AdDownloadManager.isPackageInstalled(context,adEntity.getPackagename())){
                    //说明已经安装
                    //直接打开
                    AdDownloadManager.launchApp(adEntity.getPackagename(),context);
                    adShowButton.setButtonState(5);
                }else {
                    //安装
                    AdDownloadManager.getInstance(context).installApk(adEntity,context);
                    adShowButton.setButtonState(4);
                }
            }else if(AdDownloadManager.getInstance(context).isTempDownloaded(adEntity)){
                //正在下载，暂停
                if (AdDownloadManager.getInstance(context).isDownloading(adEntity)){
                    AdDownloadManager.getInstance(context).cancelDownload(adEntity);
                    adShowButton.setButtonState(3);
                }else if(AdDownloadManager.getInstance(context).isDownloadCancelled(adEntity)){
                    AdDownloadManager.getInstance(context).queueDownload(adEntity);
                    adShowButton.setButtonState(2);
                }else{
                    AdDownloadManager.getInstance(context).startDownload(context,adEntity);
                    adShowButton.setButtonState(2);
                }
            }else {
                //未下载
                AdHelper.trackAdClick(adEntity, titleInfo, this, null);
                // The click is tracked only here, when no download exists yet, so pausing and
                // resuming do not report it again.
                AdDownloadManager.getInstance(context).createTempFile(adEntity);
                AdDownloadManager.getInstance(context).startDownload(context,adEntity);
                adShowButton.setButtonState(2);

            }
        }

    }

    private void share() {
        if (shareInfo != null) {
            // The title starts as the app name and is replaced by the ad's subtitle whenever the
            // ad_share_context string is non-empty.
            String shareTitle = getResources().getString(R.string.app_name);
            String subTitle = shareInfo.getmShareSubTitle();

            String shareContent = getResources().getString(R.string.ad_share_context);
            if (!TextUtils.isEmpty(shareContent)) {
                shareTitle = subTitle;
            }
            String posExt = new ShareUrlParams(activityContext).build(shareInfo.getType());
            // The link is the url extra plus "?" and the parameters that ShareUrlParams builds for
            // the share type.
            String shareUrl = url + "?" + posExt;
            String stype = shareInfo.getType();
            // A type containing a dot is dropped, so it is not passed on as the shared title.
            if (!TextUtils.isEmpty(stype) && stype.contains(".")) {
                stype = null;
            }
            // The menu is built once and reused, so the values set on the first share stay for
            // later shares from this screen.
            if (shareDialog == null) {
                shareDialog = new NewsShareMenu(this, "5");
                shareDialog.setTitle(shareTitle);
                shareDialog.setSubTitle(subTitle);
                shareDialog.setText(shareContent);
                shareDialog.setImageUrl(shareInfo.getmShareImageUrl());
                shareDialog.setShareTypeDefault();
                shareDialog.setUrl(shareUrl);
                shareDialog.setFrom(0);
                shareDialog.setSharedTitle(stype);
                shareDialog.setSharedUrl(url);
                shareDialog.setAutoReport(false);
            }
            shareDialog.shareWithQQSupport(ShareDialog.TYPE_COPY);
        }
    }

    /**
     * Ignored while a delayed exit is pending.
     */
    private void handleBack() {
        if (finishing) {
            return;
        }
        if (webView != null && webView.canGoBack()) {    // 当前页面可退回上一页面
            webView.goBack();
        } else {
            // Example: if this page last closed at 10,000 ms and back is pressed at 11,500 ms, the
            // 1,500 ms gap is under 3,000. A non-cancelable dialog is then shown, and
            // finishActivity runs two seconds later through message 1. A press at 13,500 ms would
            // close the page at once. The timestamp lives in preferences, so it spans separate
            // instances of this page.
            long lastTime = PreferenceUtils.getLong(AppInstance.getInstance().getContext(), "last_ad_webview_finish_time", 0L);
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime < 3000) {
                loadingDialog = WProgressDialog.createDialog(this);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(getString(R.string.finishing_activity));
                loadingDialog.show();
                finishing = true;
                handler.sendEmptyMessageDelayed(1, 2 * 1000);
            } else {
                finishActivity();
            }
        }
    }

    /**
     * Records the exit time that handleBack compares against on the next exit.
     */
    private void finishActivity() {
        long currentTime = System.currentTimeMillis();
        PreferenceUtils.putLong(activityContext, "last_ad_webview_finish_time", currentTime);
        finish();
    }

    /**
     * Message 1 carries out the delayed exit scheduled by handleBack.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    finishActivity();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and dropping pending messages keep a delayed exit from firing
        // after the screen is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is handled on key up and consumed, so the default finish never runs; handleBack
            // chooses between web history and leaving.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to AppHelper.
        AppHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
