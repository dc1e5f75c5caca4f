/*
 * Shows the reader's subscribed accounts in ContentAdapter's shared account row, each named from
 * its entry.
 */
package com.cyralin.eastfirst.business.channel.presentation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.mvp.adapter.ContentAdapter;
import com.cyralin.eastfirst.business.eastlive.view.adapter.BaseListAdapter;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * The reader's subscribed accounts.
 */
public class DongFangHaoAdapter extends BaseListAdapter<DongFangHaoOffitialAccountBO> {

    public DongFangHaoAdapter(Activity activity, List<DongFangHaoOffitialAccountBO> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = ContentAdapter.accountRow(inflater, convertView, parent, dataList.get(position).getName());
        // The shared layout includes a subscribe toggle; it is hidden on each bind, and since
        // accountRow never makes it visible again, a recycled row stays without it.
        convertView.findViewById(R.id.tv_subscribe).setVisibility(View.GONE);
        return convertView;
    }
}
