/*
 * Base share menu that handles clicks for the dialogs its subclasses build. The setters fill one
 * ShareParams object, and showDialog, which subclasses override and call first, builds a
 * ShareHandler from it, so share content must be set before the menu is shown. onClick first
 * reports the chosen channel and calls the onPlatformSelected hook, then runs the matching
 * ShareHandler method and dismisses the dialog. shareWithQQSupport and showDefaultShare decide
 * which platforms to offer from the installed apps and the app type.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.share.presenter.helper.ShareHandler;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.business.thirdplatform.manager.ThirdLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.utils.ThirdPlatformUtils;
import com.cyralin.eastnews.R;
import com.tencent.tauth.Tencent;

public class ShareMenu implements View.OnClickListener {
    /**
     * Assigned by subclasses in showDialog; it stays null until then, which dismissDialog checks
     * for.
     */
    protected Dialog dialog;
    protected String pageId;
    private String source;
    protected Context context;
    protected ShareParams shareParams;
    protected ItemClickListener collectionListener;
    /**
     * Null until showDialog runs; the platform cases in onClick call it without a null check.
     */
    private ShareHandler shareHandler;

    /**
     * Passed to the QZone and QQ share calls; NewsShareMenu overrides setQuickShare to also switch
     * its grid to six columns.
     */
    private boolean quickShare;

    protected ShareMenu(Context context, String pageId) {
        this.pageId = pageId;
        this.context = context;
        this.shareParams = new ShareParams();
    }

    public void setTitle(String title) {
        shareParams.setTitle(title);
    }

    public void setText(String text) {
        shareParams.setText(text);
    }

    public void setCollectionListener(ItemClickListener l) {
        this.collectionListener = l;
    }

    public void setImageUrl(String imageUrl) {
        shareParams.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        shareParams.setImagePath(imagePath);
    }

    public void setUrl(String url) {
        shareParams.setUrl(url);
    }

    public void setShareTypeDefault(){
        shareParams.setShareType(4);
    }

    public void setFrom(int from) {
        shareParams.setFrom(from);
    }

    public void setSubTitle(String subTitle) {
        shareParams.setSubTitle(subTitle);
    }

    public void showDialog(boolean qq, boolean qzone, boolean weixin, boolean circleOfFriends,
                           boolean sinaWeibo, boolean copy, boolean addressBook, boolean collectionEnable,
                           String title) {
        // Rebuilt on each showDialog from the current shareParams.
        shareHandler = new ShareHandler(context, shareParams);
    }

    public void shareWithQQSupport(String title){
        Tencent mTencent = ThirdLoginManager.getInstance().getTencent();
        boolean weixin = ThirdPlatformUtils.isWechatInstalled();
        boolean circleOfFriends = weixin;
        // QQ and QZone both follow the Tencent SSO support check, which needs the context to be an
        // Activity; any other context makes this cast throw ClassCastException.
        boolean qzone = mTencent.isSupportSSOLogin((Activity) context);
        boolean qq = qzone;
        // "".equals(x) is false for null as well, so Sina is offered whenever appTypeId is null or
        // differs from the empty string.
        boolean sina = !"".equals(AppConstants.appTypeId);

        // Copy, address book and collection are all passed as true, and the title argument becomes
        // the dialog type string.
        showDialog(qq,qzone,weixin,circleOfFriends,sina,true,true,true,title);
    }

    public void showDefaultShare(){
        Tencent mTencent = ThirdLoginManager.getInstance().getTencent();
        boolean weixin = ThirdPlatformUtils.isWechatInstalled();
        boolean circleOfFriends = weixin;
        boolean qzone = mTencent.isSupportSSOLogin((Activity) context);
        boolean qq = qzone;
        boolean sina = !"".equals(AppConstants.appTypeId);

        // Same detection as above, but with the address book off and the default dialog type.
        showDialog(qq,qzone,weixin,circleOfFriends,sina,true,false,true, ShareDialog.TYPE_DEFAULT);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // platform buttons are reported before the share itself is started
        switch (v.getId()) {
            case R.id.iv_share_qzone:
            case R.id.iv_share_qq:
            case R.id.iv_share_weixin:
            case R.id.iv_share_weixinpengyou:
            case R.id.iv_share_sina:
                // Maps the five platform view ids to channel strings; when the source is "Live", a
                // fixed event with no channel is reported instead of pageId with the channel.
                String channelNo;
                if (v.getId() == R.id.iv_share_qzone) {
                    channelNo = "QQZone";
                } else if (v.getId() == R.id.iv_share_qq) {
                    channelNo = "QQ";
                } else if (v.getId() == R.id.iv_share_weixin) {
                    channelNo = "weChat";
                } else if (v.getId() == R.id.iv_share_weixinpengyou) {
                    channelNo = "weChatZone";
                } else {
                    channelNo = "sina";
                }
                if ("Live".equals(getSource())) {
                    EventReporter.report("253", null);
                } else {
                    EventReporter.report(pageId, channelNo);
                }
                onPlatformSelected(channelNo);
                break;
        }

        // The five platform ids already handled by the first switch fall into this one for the
        // actual share. Clipboard and address book report their own selections here, and
        // collection does not dismiss the dialog, so its refreshed icon stays visible.
        switch (v.getId()) {
            case R.id.iv_share_sina:
                shareHandler.shareToSina();
                dismissDialog();
                break;
            case R.id.iv_share_weixinpengyou:
                shareHandler.shareToWeChat(1);
                dismissDialog();
                break;
            case R.id.iv_share_weixin:
                shareHandler.shareToWeChat(0);
                dismissDialog();
                break;
            case R.id.iv_share_qzone:
                shareHandler.shareToQZone(quickShare);
                dismissDialog();
                break;
            case R.id.iv_share_qq:
                shareHandler.shareToQQ(quickShare);
                dismissDialog();
                break;
            case R.id.iv_share_clipboard:
                // The "" pieces add nothing, so app name, subtitle and URL are joined with no
                // separators.
                String content = AppConstants.appName + "" + shareParams.getSubTitle() + "" + shareParams.getUrl();
                shareHandler.shareToClipboard(content);
                onPlatformSelected("clipboard");
                dismissDialog();
                break;
            case R.id.tv_copy:
                // This entry copies the logged-in uid from LoginHelper rather than any share
                // content.
                String channelId = LoginHelper.getInstance(context).getUid();
                shareHandler.shareToClipboard(channelId);
                dismissDialog();
                break;
            case R.id.ll_address_book:
                if ("Live".equals(getSource())) {
                    EventReporter.report("253", null);
                } else {
                    EventReporter.report(pageId,"contact");
                }
                onPlatformSelected("contact");
                shareHandler.shareToAddressBook();
                dismissDialog();
                break;
            case R.id.ll_collection:
                if (collectionListener != null) {
                    // The listener receives null as its second argument; refreshCollectionIcon
                    // runs right after it, so any change the listener makes to
                    // ShareDialog.isCollected shows at once.
                    collectionListener.onClick(v, null);
                }
                ShareDialog.Builder.refreshCollectionIcon();
                break;
            case R.id.tv_cancel:
                dismissDialog();
                break;
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Empty hook called for the five platforms, the clipboard and the contact entry, but not for
     * tv_copy or collection; NewsShareMenu overrides it to send share statistics.
     */
    protected void onPlatformSelected(String platformName) {

    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    protected void setQuickShare(boolean quickShare) {
        this.quickShare = quickShare;
    }
}
