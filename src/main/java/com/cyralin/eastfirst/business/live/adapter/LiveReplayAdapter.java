/*
 * Shows a list of live rooms as square cover thumbnails, each with a label that reads live or
 * playback. getView inflates the row layout only when the ListView hands in no recycled view, and
 * keeps the found child views in a ViewHolder stored as the view's tag. Every call then resizes
 * the cover, loads the image with a day or night placeholder picked from AppState.nightMode, and
 * sets the label from the room's livestatus.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Description: 直播回放
 */

public class LiveReplayAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as passed in, so getView reads whatever the caller's list holds at the time of each
     * call.
     */
    private List<LiveRoomInfo.Rooms> rooms;

    public LiveReplayAdapter(Context context, List<LiveRoomInfo.Rooms> rooms) {
        this.context = context;
        this.rooms = rooms;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getItem or getView for a
        // position.
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the room when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with false applies the parent's layout params to the row without
            // attaching it; the ListView attaches it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_playback, viewGroup,
                    false);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_thumb);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_live_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LiveRoomInfo.Rooms room = rooms.get(i);
        ViewGroup.LayoutParams params = viewHolder.cover.getLayoutParams();
        // Three covers fit across the screen after 16dp is taken off each side; with a 1080 px
        // screen at density 3, 16dp is 48 px and (1080 - 96) / 3 gives 328 px.
        params.width = (ScreenUtils.getScreenWidth(context) - DimenUtils.dip2px(context, 16) * 2) / 3;
        // Height uses the same formula, so the cover is always square.
        params.height = (ScreenUtils.getScreenWidth(context) - DimenUtils.dip2px(context, 16) * 2) / 3;

        // The params are set again so that a recycled row lays out at the new size.
        viewHolder.cover.setLayoutParams(params);

        boolean nightMode = AppState.nightMode;
        // The placeholder follows AppState.nightMode: the night background when it is set, the
        // normal one otherwise.
        if (nightMode) {
            ImageLoader.loadImageWithPlaceholder(context, viewHolder.cover, room.getCoverpic(),
                    R.drawable.video_detail_backgroud_night);
        } else {
            ImageLoader.loadImageWithPlaceholder(context, viewHolder.cover, room.getCoverpic(),
                    R.drawable.video_detail_backgroud);
        }

        // Comparing from the literal keeps a null livestatus safe; null and every value other than
        // "0" show the playback label.
        if ("0".equals(room.getLivestatus())) {
            viewHolder.status.setText(context.getString(R.string.live));
        } else {
            viewHolder.status.setText(context.getString(R.string.live_playback));
        }
        // A fresh rounded black background is built on every bind.
        GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(context.getResources().getColor(R.color
                .black), 10, 153);
        DrawableUtils.setBackground(viewHolder.status, gradientDrawable);

        return convertView;
    }

    class ViewHolder {
        ImageView cover;
        TextView status;

        ViewHolder() {
        }
    }
}
