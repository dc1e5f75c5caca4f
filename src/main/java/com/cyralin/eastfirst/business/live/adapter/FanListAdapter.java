/*
 * Binds a list of LiveFanInfo.Data entries to list rows, one row per entry, each showing an
 * avatar, nickname and introduction. getView reuses a row's FanViewHolder through the view tag and
 * fills the row from the entry at that position. It then recolors the row through applyTheme. Both
 * steps read the global AppState.nightMode flag at bind time, so nothing about the theme is stored
 * in the adapter.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveFanInfo;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * 描述：粉丝列表Adapter
 */
public class FanListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and never copied or modified here, so the caller owns the data. A null
     * list is shown as empty because getCount returns 0.
     */
    private List<LiveFanInfo.Data> fans;

    public FanListAdapter(Context context, List<LiveFanInfo.Data> fans) {
        this.context = context;
        this.fans = fans;
    }

    @Override
    public int getCount() {
        return fans == null ? 0 : fans.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so an id moves to another fan when entries are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FanViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated. The holder kept as the tag
        // lets later binds of a recycled row skip findViewById.
        if (convertView == null) {
            viewHolder = new FanViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_my_fans, parent, false);
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_person_image);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.introText = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FanViewHolder) convertView.getTag();
        }

        // The placeholder avatar follows AppState.nightMode: the night drawable when it is set,
        // the day one otherwise.
        if (AppState.nightMode) {
            ImageLoader.load(context, viewHolder.avatarImage, fans.get(position).getHeadpic(),
                    R.drawable.live_default_avatar_night);
        } else {
            ImageLoader.load(context, viewHolder.avatarImage, fans.get(position).getHeadpic(),
                    R.drawable.live_default_avatar_day);
        }
        viewHolder.nicknameText.setText(fans.get(position).getNickname());
        viewHolder.introText.setText(fans.get(position).getIntroduce());

        // The theme is applied on every bind, after the data. It colors the row's root view, so a
        // recycled row switches along with AppState.nightMode.
        applyTheme(convertView, viewHolder);
        return convertView;
    }

    /**
     * Each branch sets every themed property, so a row recycled across a mode change keeps nothing
     * from the other mode. Night mode dims the avatar to alpha 0.7, and day mode restores 1.0.
     */
    private void applyTheme(View view, FanViewHolder viewHolder) {
        if (AppState.nightMode) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_212121));
            ViewAlphaUtils.setAlpha(viewHolder.avatarImage, 0.7f);
            viewHolder.arrowImage.setImageResource(R.drawable.ic_usr_page_item_forward_night);
            viewHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_6));
            viewHolder.introText.setTextColor(context.getResources().getColor(R.color.color_3));
            viewHolder.lineView.setBackgroundColor(context.getResources().getColor(R.color.common_line_night));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
            ViewAlphaUtils.setAlpha(viewHolder.avatarImage, 1.0f);
            viewHolder.arrowImage.setImageResource(R.drawable.ic_usr_page_item_forward);
            viewHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_1));
            viewHolder.introText.setTextColor(context.getResources().getColor(R.color.color_7));
            viewHolder.lineView.setBackgroundColor(context.getResources().getColor(R.color.common_line_day));
        }
    }

    /**
     * Caches the child views of one inflated row. It lives in that row's tag for as long as the
     * row is recycled.
     */
    class FanViewHolder {
        ImageView avatarImage, arrowImage;
        TextView nicknameText, introText;
        View lineView;
    }
}
