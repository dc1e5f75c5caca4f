package com.cyralin.eastfirst.business.channel.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;

import java.util.List;

/**
 * Account categories; the selected one is marked.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<DongFangHaoSubscribeFirstLevelInfo> data;
    private final int layoutId;
    private int selectedPosition;

    public MenuAdapter(Context context, List<DongFangHaoSubscribeFirstLevelInfo> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView nameView = (TextView) convertView;
        nameView.setText(data.get(position).getMaintype());
        nameView.setSelected(position == selectedPosition);
        return convertView;
    }
}
