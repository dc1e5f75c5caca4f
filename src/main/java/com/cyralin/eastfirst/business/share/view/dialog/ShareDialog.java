/*
 * Builds a share dialog anchored to the bottom of the screen, whose grid of platform entries
 * depends on the enabled flags and on a type string. Types TYPE_NEW and TYPE_COPY use the
 * new-style layout and icons; any other value, null included, gets the old-style layout. Callers
 * set flags with the enable methods, then create inflates the layout, builds the Platform list in
 * a fixed order, binds a PlatformAdapter with the click listener and applies night or day styling.
 * The adapter and collection entry are also kept in static fields, so refreshCollectionIcon can
 * update the collection entry after isCollected changes.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.adapter.PlatformAdapter;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {
    /**
     * Compared with equals against the string given to create; these fields are static and not
     * final, so assigning one changes what every later comparison matches.
     */
    public static String TYPE_DEFAULT = "1";
    public static String TYPE_NEW = "2";
    public static String TYPE_INVITE = "3";
    public static String TYPE_COPY = "4";
    /**
     * Shared flag read only by refreshCollectionIcon; create ignores it and uses the builder's
     * collected argument instead.
     */
    public static boolean isCollected = false;

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    @SuppressLint("ResourceAsColor")
    public static class Builder {
        private Context context;
        /**
         * All flags start false; create adds a platform only if its flag was set.
         */
        boolean showQZone = false;
        boolean showQQ = false;
        boolean showWeChat = false;
        boolean showWeChatMoments = false;
        boolean showSina = false;
        boolean showClipboard = false;
        boolean showAddressBook = false;
        boolean showCollection = false;
        /**
         * Attached to the grid entries and to the cancel view; when null, neither gets a listener.
         */
        View.OnClickListener clickListener;

        private boolean collected = false;
        private View contentView;
        private LinearLayout giveLayout;
        private GridView gridView;
        private View divider;
        private TextView cancelView;
        /**
         * Static, so they refer to dialogs across all builders: adapter is replaced on every
         * create, but collectionPlatform only when a TYPE_NEW dialog with collection enabled is
         * created.
         */
        private static PlatformAdapter adapter;
        private static Platform collectionPlatform;
        /**
         * Set by enableSixColumns; create then uses 6 grid columns instead of 4.
         */
        boolean sixColumns;

        /**
         * collected only chooses the starting collection icon in the new-style layout.
         */
        public Builder(Context context, boolean collected) {
            this.context = context;
            this.collected = collected;
        }

        public void enableQZone() {
            showQZone = true;
        }

        public void enableQQ() {
            showQQ = true;
        }

        public void enableWeChat() {
            showWeChat = true;
        }

        public void enableWeChatMoments() {
            showWeChatMoments = true;
        }

        public void enableSina() {
            showSina = true;
        }

        public void enableClipboard() {
            showClipboard = true;
        }

        public void enableAddressBook() {
            showAddressBook = true;
        }

        public void enableCollection() {
            showCollection = true;
        }

        public void setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        public void enableSixColumns() {
            sixColumns = true;
        }

        /**
         * Each call inflates fresh views into the builder's fields, so applyTheme styles the views
         * of the latest call.
         */
        public ShareDialog create(String newsType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ShareDialog dialog = new ShareDialog(context, R.style.WeslyDialog);
            if (TYPE_NEW.equals(newsType) || TYPE_COPY.equals(newsType)) {
                contentView = inflater.inflate(R.layout.news_share_new_style, null);
            } else {
                contentView = inflater.inflate(R.layout.popup_window_share_old, null);
            }
            // Both layouts are searched with the same ids; for new-style types applyTheme uses
            // only gridView and cancelView, for others only giveLayout, divider and cancelView.
            giveLayout = (LinearLayout) contentView.findViewById(R.id.ll_share_give);
            gridView = (GridView) contentView.findViewById(R.id.gridview);
            divider = contentView.findViewById(R.id.view_line);
            cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
            // The order of the adds sets the grid order; for example, with only WeChat and QQ
            // enabled, the grid shows two entries with WeChat first. Each entry's id is the view
            // id that ShareMenu.onClick switches on.
            List<Platform> platforms = new ArrayList<>();
            if (TYPE_NEW.equals(newsType) || TYPE_COPY.equals(newsType)) {
                if (showWeChatMoments) {
                    platforms.add(new Platform(R.id.iv_share_weixinpengyou, "", "WechatMoments", R.drawable.weixinpengyou_share_new));
                }
                if (showWeChat) {
                    platforms.add(new Platform(R.id.iv_share_weixin, "", "Wechat", R.drawable.weixin_share_new));
                }
                if (showQQ) {
                    platforms.add(new Platform(R.id.iv_share_qq, "", "QQ", R.drawable.qq_share_new));
                }
                if (showQZone) {
                    platforms.add(new Platform(R.id.iv_share_qzone, "", "QZONE", R.drawable.qzone_share_new));
                }
                if (showSina) {
                    platforms.add(new Platform(R.id.iv_share_sina, "", "SINA", R.drawable.sina_share_new));
                }
                if (showClipboard) {
                    platforms.add(new Platform(R.id.iv_share_clipboard, "", "COPY", R.drawable.copy_share_new));
                }
                // Collection is added only for TYPE_NEW, never for TYPE_COPY, even when
                // showCollection is set.
                if (TYPE_NEW.equals(newsType) && showCollection) {
                    if (!collected) {
                        collectionPlatform = new Platform(R.id.ll_collection, "", "COLLECTION", R.drawable.collection_share_no);
                    } else {
                        collectionPlatform = new Platform(R.id.ll_collection, "", "COLLECTION", R.drawable.collection_share);
                    }
                    platforms.add(collectionPlatform);
                }
            } else {
                if (showWeChatMoments) {
                    platforms.add(new Platform(R.id.iv_share_weixinpengyou, "", "WechatMoments", R.drawable.weixinpengyou_share));
                }
                if (showWeChat) {
                    platforms.add(new Platform(R.id.iv_share_weixin, "", "Wechat", R.drawable.weixin_share));
                }
                if (showQQ) {
                    platforms.add(new Platform(R.id.iv_share_qq, "", "QQ", R.drawable.qq_share));
                }
                if (showQZone) {
                    platforms.add(new Platform(R.id.iv_share_qzone, "", "QZONE", R.drawable.qzone_share));
                }
                // The address book entry appears only for TYPE_INVITE, placed between QZone and
                // Sina.
                if (TYPE_INVITE.equals(newsType) && showAddressBook) {
                    platforms.add(new Platform(R.id.ll_address_book, "", "AddressBook", R.drawable.address_book_day));
                }
                if (showSina) {
                    platforms.add(new Platform(R.id.iv_share_sina, "", "SINA", R.drawable.sina_share));
                }
                if (showClipboard) {
                    platforms.add(new Platform(R.id.iv_share_clipboard, "", "COPY", R.drawable.copy_share));
                }
            }

            // With six platforms plus collection in the new style, six columns keep all seven
            // entries on two rows rather than spreading them over four columns.
            if (sixColumns) {
                gridView.setNumColumns(6);
            } else {
                gridView.setNumColumns(4);
            }
            // A new adapter is made on each create, and the static field keeps it for
            // refreshCollectionIcon.
            adapter = new PlatformAdapter(context, platforms);
            if (clickListener != null) {
                adapter.setItemClickListener(clickListener);
                cancelView.setOnClickListener(clickListener);
            }

            gridView.setAdapter(adapter);
            // The content is added at full width and wrap-content height.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            applyTheme(newsType);

            // The window is set after the content is added: bottom gravity, full width, height
            // that wraps its content, and the bottom animation style.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            return dialog;
        }

        /**
         * Night mode is read once, when the dialog is created, so switching modes later does not
         * restyle these views; the grid cells, however, re-read it whenever the adapter binds
         * them.
         */
        private void applyTheme(String newsType) {
            if (TYPE_NEW.equals(newsType) || TYPE_COPY.equals(newsType)) {
                if (AppState.nightMode) {
                    gridView.setBackgroundResource(R.color.color_212121);
                    cancelView.setBackgroundResource(R.color.color_151515);
                    cancelView.setTextColor(AppContextHolder.getColor(R.color.tab_title_night));
                } else {
                    gridView.setBackgroundResource(R.color.color_f4f4f4);
                    cancelView.setBackgroundResource(R.color.common_bg_white_day);
                    cancelView.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_day2));
                }
            } else {
                if (AppState.nightMode) {
                    giveLayout.setBackgroundResource(R.drawable.bg_enshrine_sharp_night);
                    divider.setBackgroundResource(R.color.detail_line_night);
                    cancelView.setTextColor(AppContextHolder.getColor(R.color.news_source_night));
                } else {
                    giveLayout.setBackgroundResource(R.drawable.bg_enshrine_sharp_day);
                    divider.setBackgroundResource(R.color.split_line);
                    cancelView.setTextColor(AppContextHolder.getColor(R.color.font_login_black));
                }
            }
        }

        // updates the icon and label of the collection entry of the last created dialog
        public static void refreshCollectionIcon() {
            // Does nothing until a collection entry and an adapter exist. It changes the entry's
            // image and tag in place, and notifyDataSetChanged makes the grid rebind, so
            // PlatformAdapter shows the new icon and label.
            if (collectionPlatform != null && adapter != null) {
                if (!isCollected) {
                    collectionPlatform.setImage(R.drawable.collection_share_no);
                    collectionPlatform.setTag(AppContextHolder.getString(R.string.left_drawer_item_favorite));
                } else {
                    collectionPlatform.setImage(R.drawable.collection_share);
                    collectionPlatform.setTag(AppContextHolder.getString(R.string.already_enshrine));
                }
                adapter.notifyDataSetChanged();
            }
        }

    }
}
