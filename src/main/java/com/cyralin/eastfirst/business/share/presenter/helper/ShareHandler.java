/*
 * Each platform method picks a platform name, a package and an optional activity, then funnels
 * into send. send builds a plain-text ACTION_SEND intent, and a share that cannot resolve is
 * reported as an error. The clipboard and address-book paths build their own output and do not
 * report through the callback.
 */
package com.cyralin.eastfirst.business.share.presenter.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.view.ShareResultToaster;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

/**
 * Sends ShareParams to a platform. The platform apps take the text through their share activity
 * (ACTION_SEND with the app's package); a missing app is a share error, told by ShareResultToaster.
 */
public class ShareHandler {
    private final Context context;
    private final ShareParams params;
    private final ShareCallback callback;

    public ShareHandler(Context context, ShareParams params) {
        this.context = context;
        this.params = params;
        // The callback is always a ShareResultToaster for the given context.
        this.callback = new ShareResultToaster(context);
    }

    /**
     * A null title counts as empty, and a non-null url follows after one space. Title "Hi" and url
     * "u" give "Hi u"; a null url gives "Hi"; a null title with url "u" gives " u".
     */
    private String shareText() {
        String title = params.getTitle() == null ? "" : params.getTitle();
        return params.getUrl() == null ? title : title + " " + params.getUrl();
    }

    private void send(String platform, String pkg, String activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        // A named activity pins the exact target screen, such as the chat or moments screen.
        // Otherwise setPackage lets the app pick its own share activity.
        if (activity != null) {
            intent.setComponent(new ComponentName(pkg, activity));
        } else {
            intent.setPackage(pkg);
        }
        // NEW_TASK lets the start work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking resolution first keeps startActivity from throwing ActivityNotFoundException
        // when the app is missing. That case goes to the callback as action 9; a successful start
        // reports nothing here.
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            callback.onShareError(platform, 9, new IllegalStateException(pkg + " not installed"));
            return;
        }
        context.startActivity(intent);
    }

    public void shareToSina() {
        send("SinaWeibo", "com.sina.weibo", null);
    }

    /** scene 0: chat, 1: moments. */
    public void shareToWeChat(int scene) {
        // Any scene other than 1 goes to the chat screen.
        if (scene == 1) {
            send("WechatMoments", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else {
            send("Wechat", "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        }
    }

    /**
     * quickShare does not change the intent; shareToQQ ignores its flag the same way.
     */
    public void shareToQZone(boolean quickShare) {
        send("QZone", "com.qzone", null);
    }

    public void shareToQQ(boolean quickShare) {
        send("QQ", "com.tencent.mobileqq", null);
    }

    /**
     * Copies the given content, not shareText, using the title as the clip label, and always shows
     * the copied toast.
     */
    public void shareToClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(params.getTitle(), content));
        AppContextHolder.showToast(context.getString(R.string.share_copied));
    }

    /** The address book share goes out as a text message the user addresses. */
    public void shareToAddressBook() {
        // smsto with no number opens the messaging app so the user picks the recipient; shareText
        // goes in the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", shareText());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
