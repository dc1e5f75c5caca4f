/*
 * Shows each Platform from the given list as an icon and a label, reusing rows through a holder
 * stored on the view tag. getItem hands back the Platform at that position, and the position
 * doubles as its id. Label colour and icon alpha follow night mode on every bind.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * 分享平台适配器
 */
public class ShareAdapter extends BaseAdapter{

    Context context;
    /**
     * Held by reference; getCount reads its size each time, so edits to the caller's list show
     * once the view refreshes.
     */
    List<Platform> platforms;
    LayoutInflater inflater;

    public ShareAdapter(Context context,List<Platform> platforms){
        this.context = context;
        this.platforms = platforms;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareItemHolder holder;
        Platform platform = platforms.get(position);
        // A new row is inflated and its views are cached in a holder on its tag; recycled rows
        // reuse that holder, so findViewById runs once per row.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_share,null);
            holder = new ShareItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_share);
            holder.label = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ShareItemHolder) convertView.getTag();
        }
        // Colour and alpha are set in both branches because a recycled row may still carry the
        // other mode's settings. In night mode the icon is dimmed to 0.7.
        if (AppState.nightMode) {
            holder.label.setTextColor(AppContextHolder.getColor(R.color.news_source_night));
            ViewAlphaUtils.setAlpha(holder.icon, 0.7f);
        } else {
            holder.label.setTextColor(AppContextHolder.getColor(R.color.news_source));
            ViewAlphaUtils.setAlpha(holder.icon, 1f);
        }

        // The platform's image resource and tag text are written on every bind, so a recycled row
        // shows only its current platform.
        holder.icon.setImageResource(platform.getImage());
        holder.label.setText(platform.getTag());
        return convertView;
    }

    class ShareItemHolder {
        ImageView icon;
        TextView label;
    }
}
