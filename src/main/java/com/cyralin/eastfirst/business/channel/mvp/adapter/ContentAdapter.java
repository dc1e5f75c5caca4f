package com.cyralin.eastfirst.business.channel.mvp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Accounts of one category (or search results): name and a subscribe / cancel toggle.
 */
public class ContentAdapter extends BaseAdapter {
    private final Context activity;
    private List<DongFangHaoSubscribeSecondLevelInfo> data;

    public ContentAdapter(Context activity, List<DongFangHaoSubscribeSecondLevelInfo> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setData(List<DongFangHaoSubscribeSecondLevelInfo> data) {
        this.data = data;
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
        final DongFangHaoSubscribeSecondLevelInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
        TextView subscribeView = (TextView) convertView.findViewById(R.id.tv_subscribe);
        subscribeView.setText(info.getIsdy() == 1 ? R.string.dongfanghao_subscribed : R.string.dongfanghao_subscribe);
        subscribeView.setEnabled(!info.isSubscribingOrCanceling());
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DongFangHaoSubscribeManager.getInstance().toggleSubscribe(info, (Activity) activity, info.getIsdy() == 1, null,
                        ContentAdapter.this);
            }
        });
        return convertView;
    }
}
