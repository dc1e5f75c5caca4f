package com.cyralin.eastfirst.business.channel.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.eastlive.view.adapter.BaseListAdapter;

import java.util.List;

/**
 * Account categories; the selected one is marked.
 */
public class MenuAdapter extends BaseListAdapter<DongFangHaoSubscribeFirstLevelInfo> {
    private final int layoutId;
    private int selectedPosition;

    public MenuAdapter(Context context, List<DongFangHaoSubscribeFirstLevelInfo> data, int layoutId) {
        super(context, data);
        this.layoutId = layoutId;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        TextView nameView = (TextView) convertView;
        nameView.setText(dataList.get(position).getMaintype());
        nameView.setSelected(position == selectedPosition);
        return convertView;
    }
}
