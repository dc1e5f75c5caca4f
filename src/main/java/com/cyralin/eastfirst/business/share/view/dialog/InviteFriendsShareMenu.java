/*
 * Shows the invite-friends variant of the share menu through ShareInviteFriendsDialog, which is
 * built from the task info beans. setEachInfo and setGlobalInfo must be called before showDialog,
 * because the builder receives both values at that moment.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareInviteFriendsDialog;

public class InviteFriendsShareMenu extends ShareMenu {
    private TaskListBean.DataBean.EachInfoBean eachInfo;
    private TaskListBean.DataBean.GlobalInfoBean globalInfo;

    public InviteFriendsShareMenu(Context context, String pageId) {
        super(context, pageId);
    }

    public void setEachInfo(TaskListBean.DataBean.EachInfoBean eachInfo) {
        this.eachInfo = eachInfo;
    }

    public void setGlobalInfo(TaskListBean.DataBean.GlobalInfoBean globalInfo) {
        this.globalInfo = globalInfo;
    }

    @Override
    public void showDialog(boolean qq, boolean qzone, boolean weixin, boolean circleOfFriends, boolean sinaWeibo, boolean copy,
                           boolean addressBook, boolean collectionEnable, String title) {
        // The base call creates the ShareHandler that onClick uses, so it must run before the
        // dialog can be clicked.
        super.showDialog(qq, qzone, weixin, circleOfFriends, sinaWeibo, copy,addressBook,collectionEnable,title);
        ShareInviteFriendsDialog.Builder builder = new ShareInviteFriendsDialog.Builder(context,eachInfo,globalInfo);
        builder.setOnClickListener(this);
        // This builder hides entries: each platform stays unless its flag is false, while the
        // address book is added only when its flag is true; collectionEnable is not used here.
        if (!qzone){
            builder.hidenQZone();
        }
        if (!qq){
            builder.hidenQQ();
        }
        if (!weixin){
            builder.hidenWX();
        }
        if (!circleOfFriends){
            builder.hidenWXZ();
        }
        if (!sinaWeibo){
            builder.hidenSina();
        }
        if (!copy){
            builder.hidenClip();
        }
        if(addressBook){
            builder.hasAddressBook();
        }
        // Stored in the inherited field so that ShareMenu.dismissDialog can close it after a
        // choice.
        dialog = builder.create(title);
        dialog.show();
    }
}
