package com.cyralin.eastfirst.business.channel.presentation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * The reader's subscribed accounts.
 */
public class DongFangHaoAdapter extends BaseAdapter {
    private final Activity activity;
    private List<DongFangHaoOffitialAccountBO> data;

    public DongFangHaoAdapter(Activity activity, List<DongFangHaoOffitialAccountBO> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setData(List<DongFangHaoOffitialAccountBO> data) {
        this.data = data;
    }

    public List<DongFangHaoOffitialAccountBO> getData() {
        return data;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_dfh_account, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.get(position).getName());
        convertView.findViewById(R.id.tv_subscribe).setVisibility(View.GONE);
        return convertView;
    }
}
