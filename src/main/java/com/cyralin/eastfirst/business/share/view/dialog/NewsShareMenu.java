/*
 * Shows the general share menu through ShareDialog and, when autoReport is on, reports each chosen
 * platform together with the shared title and URL through ShareStatReporter. The setters only
 * store values that are read later, in showDialog or onPlatformSelected, so they must be called
 * before those run. Clicks go to the ShareMenu.onClick inherited by this class, which calls the
 * onPlatformSelected override below.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.content.Context;

import com.cyralin.eastfirst.business.share.presenter.helper.ShareStatReporter;

public class NewsShareMenu extends ShareMenu {
    /**
     * Mirrors the quick-share flag; when it is true, the grid uses six columns instead of four.
     */
    private boolean collectionEnabled;

    private boolean autoReport = true;
    private String sharedTitle = null;
    private String sharedUrl = null;
    private boolean showCollect = false;

    public NewsShareMenu(Context context, String pageId) {
        super(context, pageId);
    }

    public void setShowCollect(boolean showCollect) {
        this.showCollect = showCollect;
    }

    public void setSharedTitle(String sharedTitle) {
        this.sharedTitle = sharedTitle;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    public void setAutoReport(boolean auto) {
        this.autoReport = auto;
    }

    @Override
    public void setQuickShare(boolean quickShare) {
        super.setQuickShare(quickShare);
        collectionEnabled = quickShare;
    }

    @Override
    public void showDialog(boolean qq, boolean qzone, boolean weixin, boolean circleOfFriends, boolean sinaWeibo,
                           boolean copy, boolean addressBook, boolean collectionEnable, String title) {
        super.showDialog(qq, qzone, weixin, circleOfFriends, sinaWeibo, copy, addressBook,
                collectionEnable, title);
        // showCollect becomes the builder's collected argument, which picks the filled or empty
        // collection icon in the new-style layout.
        ShareDialog.Builder builder = new ShareDialog.Builder(context, showCollect);
        builder.setClickListener(this);

        // Unlike the invite variant, this builder starts with every entry off and turns on only
        // the entries whose flags are true.
        if (qzone) {
            builder.enableQZone();
        }
        if (qq) {
            builder.enableQQ();
        }
        if (weixin) {
            builder.enableWeChat();
        }
        if (circleOfFriends) {
            builder.enableWeChatMoments();
        }
        if (sinaWeibo) {
            builder.enableSina();
        }
        if (copy) {
            builder.enableClipboard();
        }
        if (addressBook) {
            builder.enableAddressBook();
        }
        if (collectionEnable) {
            builder.enableCollection();
        }
        if (collectionEnabled) {
            builder.enableSixColumns();
        }

        // Any exception thrown while creating or showing is printed and swallowed, so the menu
        // simply does not appear.
        try {
            dialog = builder.create(title);
            dialog.setCanceledOnTouchOutside(true);

            // Only the default and invite types get this padding in pixels: 10 on the left, right
            // and bottom, none on top.
            if (ShareDialog.TYPE_DEFAULT.equals(title) || ShareDialog.TYPE_INVITE.equals(title)) {
                dialog.getWindow().getDecorView().setPadding(10, 0, 10, 10);
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPlatformSelected(String platformName) {
        super.onPlatformSelected(platformName);
        // A new reporter is made for each selection; platformName is the channel string from
        // ShareMenu.onClick, such as "weChat", "clipboard" or "contact".
        if (autoReport) {
            new ShareStatReporter(context, sharedTitle, sharedUrl).report(platformName);
        }
    }

}
