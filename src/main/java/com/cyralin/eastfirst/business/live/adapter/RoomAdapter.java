/*
 * Lists past live rooms as cards that show an avatar, a cover, a date, viewer and like counts, and
 * delete and share buttons. getView reuses a RoomViewHolder from the row tag, themes the card from
 * AppState.nightMode, binds the room at that position and reattaches both button listeners. Delete
 * first asks for confirmation in a CommonHintDialog and only then passes the position to the
 * registered OnRoomDeleteListener. The adapter never changes its own list, so that listener must
 * remove the data itself. Share builds a link, title and text from the room and the login state
 * and opens a NewsShareMenu.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.share.view.dialog.NewsShareMenu;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * 描述：直播记录Adapter
 */
public class RoomAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference from the caller, and a null list counts as empty. Removing entries after a
     * delete is up to the caller.
     */
    private List<LiveRoomInfo.Rooms> rooms;
    /**
     * While this is null, confirming the delete dialog only closes it.
     */
    private OnRoomDeleteListener deleteListener;

    public RoomAdapter(Context context, List<LiveRoomInfo.Rooms> dataList) {
        this.context = context;
        this.rooms = dataList;
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RoomViewHolder roomViewHolder;
        if (convertView == null) {
            roomViewHolder = new RoomViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_house, parent, false);
            roomViewHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
            roomViewHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            roomViewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_person_image);
            roomViewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_thumb);
            roomViewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            roomViewHolder.shareButton = (ImageView) convertView.findViewById(R.id.iv_share);
            roomViewHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            roomViewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            roomViewHolder.viewerCountText = (TextView) convertView.findViewById(R.id.tv_number);
            roomViewHolder.likeCountText = (TextView) convertView.findViewById(R.id.tv_zan_number);
            roomViewHolder.spaceView = convertView.findViewById(R.id.view_space);
            convertView.setTag(roomViewHolder);
        } else {
            roomViewHolder = (RoomViewHolder) convertView.getTag();
        }

        // This runs on every bind, not only on inflation. A recycled row therefore takes the
        // colors of the current AppState.nightMode branch instead of keeping the ones it was
        // created with.
        applyTheme(convertView, roomViewHolder);

        // Final so the share listener can capture this exact room object for this bind.
        final LiveRoomInfo.Rooms room = rooms.get(position);

        roomViewHolder.nicknameText.setText(room.getNickname());
        // The like text is set even for a count of 0. The check below then hides that line for 0
        // or negative values.
        roomViewHolder.viewerCountText.setText(room.getActual() + "人观看");
        roomViewHolder.likeCountText.setText(room.getClicklike() + "人赞");
        // The VISIBLE branch is required because an earlier room with no likes may have hidden the
        // line on this recycled card.
        if (room.getClicklike() > 0) {
            roomViewHolder.likeCountText.setVisibility(View.VISIBLE);
        } else {
            roomViewHolder.likeCountText.setVisibility(View.GONE);
        }
        // A null or non-numeric starttime makes Long.parseLong throw NumberFormatException. The
        // exception is logged and the date text is cleared, so a recycled row does not keep the
        // previous room's date.
        try {
            roomViewHolder.dateText.setText(
                    TimeFormatter.format(Long.parseLong(room.getStarttime())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            roomViewHolder.dateText.setText("");
        }
        // Placeholders follow the same branch as applyTheme: the *_night drawables when
        // AppState.nightMode is set, the day ones otherwise.
        if (AppState.nightMode) {
            ImageLoader.load(context, roomViewHolder.avatarImage, room.getHeadpic(), R.drawable.live_default_avatar_night);
            ImageLoader.load(context, roomViewHolder.thumbImage, room.getCoverpic(), R.drawable.video_detail_backgroud_night);
        } else {
            ImageLoader.load(context, roomViewHolder.avatarImage, room.getHeadpic(), R.drawable.live_default_avatar_day);
            ImageLoader.load(context, roomViewHolder.thumbImage, room.getCoverpic(), R.drawable.video_detail_backgroud);
        }

        // The cover is forced to screen width with a 340:720 height ratio, truncated by integer
        // division. For example, a width of 1080 gives 1080 * 340 / 720 = 510.
        ViewGroup.LayoutParams layoutParams = roomViewHolder.thumbImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = (ScreenUtils.getScreenWidth(context) * 340) / 720;
        roomViewHolder.thumbImage.setLayoutParams(layoutParams);

        // Both listeners are replaced on every bind so the captured position and room match what
        // this card now shows.
        roomViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(position);
            }
        });
        roomViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareRoom(room);
            }
        });

        return convertView;
    }

    /**
     * Each branch sets every themed view, including the share and delete icons, so nothing is
     * carried over from the other mode. Night mode dims the images and buttons to 0.7 alpha.
     */
    private void applyTheme(View convertView, RoomViewHolder roomViewHolder) {
        if (AppState.nightMode) {
            roomViewHolder.topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_292929));
            roomViewHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.color_292929));
            ViewAlphaUtils.setAlpha(roomViewHolder.avatarImage, 0.7f);
            ViewAlphaUtils.setAlpha(roomViewHolder.thumbImage, 0.7f);
            ViewAlphaUtils.setAlpha(roomViewHolder.shareButton, 0.7f);
            ViewAlphaUtils.setAlpha(roomViewHolder.deleteButton, 0.7f);
            roomViewHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_6));
            roomViewHolder.viewerCountText.setTextColor(context.getResources().getColor(R.color.color_3));
            roomViewHolder.likeCountText.setTextColor(context.getResources().getColor(R.color.color_3));
            roomViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.color_3));
            roomViewHolder.spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_151515));
        } else {
            roomViewHolder.topLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            roomViewHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            ViewAlphaUtils.setAlpha(roomViewHolder.avatarImage, 1f);
            ViewAlphaUtils.setAlpha(roomViewHolder.thumbImage, 1f);
            ViewAlphaUtils.setAlpha(roomViewHolder.shareButton, 1.0f);
            ViewAlphaUtils.setAlpha(roomViewHolder.deleteButton, 1.0f);
            roomViewHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_1));
            roomViewHolder.viewerCountText.setTextColor(context.getResources().getColor(R.color.color_7));
            roomViewHolder.likeCountText.setTextColor(context.getResources().getColor(R.color.color_7));
            roomViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.color_7));
            roomViewHolder.spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
        }
    }

    /**
     * 展示删除对话框
     */
    private void showDeleteDialog(final int position) {
        // A new dialog is built for each tap. The position comes from the bind that attached the
        // listener, not from the list at tap time.
        final CommonHintDialog dialog = new CommonHintDialog(context, R.style.WeslyDialog);
        dialog.setContent(context.getResources().getString(R.string.live_delete_record));
        dialog.setCancelTxt(context.getResources().getString(R.string.live_cancel));
        dialog.setConfirmTxt(context.getResources().getString(R.string.live_delete));
        dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                // The dialog is closed before the listener runs, so the listener sees it already
                // dismissed. Cancel only dismisses.
                dialog.dismiss();
                if (deleteListener != null) {
                    deleteListener.onDelete(position);
                }
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 分享Room
     */
    private void shareRoom(LiveRoomInfo.Rooms room) {
        // When the user is logged out, the accid parameter in the link is left empty. When logged
        // in, it comes from getLoginInfo.
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        LoginInfo loginInfo = loginHelper.getLoginInfo(context);
        String shareUrl = "https://live-share.example/newsliveplay/share/index.html?accid=" + (loginHelper.isLogin() ? loginInfo.getAccid() : "") + "&roomkey=" + room.getRoomkey() + "&apptypeid=" + AppConstants.appTypeId;
        // The title is formatted with the nickname. The text is the nickname followed by a second
        // string formatted with the room title.
        String shareTitle = String.format(context.getResources().getString(R.string.live_publish_share_title), room.getNickname());
        String shareText = room.getNickname() + String.format(context.getResources().getString(R.string.live_publish_share), room.getTitle());

        // The share menu gets the same text as both its text and its subtitle, and the room cover
        // as its image. showDefaultShare is called last, after every field is set.
        NewsShareMenu shareMenu = new NewsShareMenu(context, "176");
        shareMenu.setTitle(shareTitle);
        shareMenu.setText(shareText);
        shareMenu.setSubTitle(shareText);
        shareMenu.setImageUrl(room.getCoverpic());
        shareMenu.setShareTypeDefault();
        shareMenu.setUrl(shareUrl);
        shareMenu.setFrom(2);
        shareMenu.setSharedTitle("live");
        shareMenu.showDefaultShare();

    }

    /**
     * 设置点击回调监听
     */
    public void setDeleteListener(OnRoomDeleteListener listener) {
        // Replaces any earlier listener. Passing null makes confirm only close the dialog.
        this.deleteListener = listener;
    }

    /**
     * Receives the adapter position of a confirmed delete.
     */
    public interface OnRoomDeleteListener {
        void onDelete(int position);
    }

    /**
     * Caches one card's child views. It is stored in the card's tag and reused whenever the card
     * is recycled.
     */
    class RoomViewHolder {
        RelativeLayout topLayout;
        RelativeLayout bottomLayout;
        ImageView avatarImage;
        ImageView thumbImage;
        ImageView deleteButton;
        ImageView shareButton;
        TextView nicknameText;
        TextView viewerCountText;
        TextView likeCountText;
        TextView dateText;
        View spaceView;
    }

}
