/*
 * Shows second-level channels as text chips. Each row holds a channel name styled from its checked
 * flag and the global night-mode flag. setChannels replaces the list and refreshes the view, and
 * each row is bound afresh from its bean.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class SecondChannelAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount works before setChannels. A later null is also reported
     * as zero rows.
     */
    private List<SecondChannelBean> channels = new ArrayList<>();

    public SecondChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws at once; later changes to that list need
     * another refresh.
     */
    public void setChannels(List<SecondChannelBean> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondChannelBean bean = channels.get(position);
        ViewHolder vh = null;
        // Inflates only when there is no view to recycle; the holder kept in the view tag saves
        // repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_second_channel, null);
            vh = new ViewHolder();
            vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameView.setText(bean.getName());
        // nightMode selects the blue/gray palette, otherwise red/white. Each branch sets both
        // background and text colour so recycled rows carry no stale style.
        if (AppState.nightMode) {
            if (bean.isChecked()) {
                vh.nameView.setBackgroundResource(R.drawable.text_sharp_blue);
                vh.nameView.setTextColor(Color.parseColor("#55aaec"));
            } else {
                vh.nameView.setBackgroundResource(R.drawable.text_sharp_gray);
                vh.nameView.setTextColor(Color.parseColor("#888888"));
            }
        } else {
            if (bean.isChecked()) {
                vh.nameView.setBackgroundResource(R.drawable.text_sharp_red);
                vh.nameView.setTextColor(Color.parseColor("#f44b50"));
            } else {
                vh.nameView.setBackgroundResource(R.drawable.text_sharp_white);
                vh.nameView.setTextColor(Color.parseColor("#333333"));
            }
        }

        return convertView;
    }

    /**
     * Caches the name TextView of one inflated row.
     */
    class ViewHolder {
        TextView nameView;
    }
}
