/*
 * Builder for a bottom share panel: create lays out a title and one row of text entries, each with
 * a fixed view id and the builder's click listener. Every platform entry shows unless its hiden
 * method was called, and the address-book entry shows only after hasAddressBook. The flags are
 * read inside create, so the hide calls must come before it.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastnews.R;

/**
 * Share panel of the invite-friends task: one entry per platform not hidden, plus the address
 * book when asked; every entry goes to the click listener, which tells them apart by id.
 */
public class ShareInviteFriendsDialog extends Dialog {

    public ShareInviteFriendsDialog(Context context) {
        super(context, R.style.WeslyDialog);
    }

    public static class Builder {
        private Context context;
        private View.OnClickListener listener;
        /**
         * Platform entries default to shown; the address book defaults to hidden.
         */
        private boolean showQZone = true, showQQ = true, showWX = true, showWXZ = true, showSina = true, showClip = true;
        private boolean addressBook;

        public Builder(Context context, TaskListBean.DataBean.EachInfoBean eachInfo,
                       TaskListBean.DataBean.GlobalInfoBean globalInfo) {
            this.context = context;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The hide methods return void, not the builder, so they cannot be chained with
         * setOnClickListener.
         */
        public void hidenQZone() {
            showQZone = false;
        }

        public void hidenQQ() {
            showQQ = false;
        }

        public void hidenWX() {
            showWX = false;
        }

        public void hidenWXZ() {
            showWXZ = false;
        }

        public void hidenSina() {
            showSina = false;
        }

        public void hidenClip() {
            showClip = false;
        }

        public void hasAddressBook() {
            addressBook = true;
        }

        public ShareInviteFriendsDialog create(String title) {
            ShareInviteFriendsDialog dialog = new ShareInviteFriendsDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            layout.addView(titleView);
            LinearLayout row = new LinearLayout(context);
            // Entries keep this order whichever are hidden. For example, after hidenQQ and
            // hidenQZone the row holds 微信, 朋友圈, 微博 and 复制链接, and 通讯录 is added fifth after
            // hasAddressBook.
            addEntry(row, showWX, R.id.iv_share_weixin, "微信");
            addEntry(row, showWXZ, R.id.iv_share_weixinpengyou, "朋友圈");
            addEntry(row, showQQ, R.id.iv_share_qq, "QQ");
            addEntry(row, showQZone, R.id.iv_share_qzone, "QQ空间");
            addEntry(row, showSina, R.id.iv_share_sina, "微博");
            addEntry(row, showClip, R.id.tv_copy, "复制链接");
            addEntry(row, addressBook, R.id.ll_address_book, "通讯录");
            layout.addView(row);
            dialog.setContentView(layout);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }

        /**
         * A hidden entry adds no view at all, so the remaining ones close up. The listener is read
         * here for each entry, so it must be set before create, and each entry's id is how the
         * listener tells them apart.
         */
        private void addEntry(LinearLayout row, boolean show, int id, String label) {
            if (!show) {
                return;
            }
            TextView entry = new TextView(context);
            entry.setId(id);
            entry.setText(label);
            entry.setPadding(16, 16, 16, 16);
            entry.setOnClickListener(listener);
            row.addView(entry);
        }
    }
}
