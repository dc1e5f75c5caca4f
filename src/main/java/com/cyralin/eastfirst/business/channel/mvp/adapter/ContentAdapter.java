/*
 * Binds accounts to rows with a name and a subscribe toggle whose label follows getIsdy (1 =
 * subscribed), and lends its row builder to DongFangHaoAdapter. A tap goes to toggle, which hands
 * the account and this adapter to DongFangHaoSubscribeManager; subclasses such as
 * ChannelListAdapter override toggle to use another manager call.
 */
package com.cyralin.eastfirst.business.channel.mvp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.eastlive.view.adapter.BaseListAdapter;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Accounts of one category (or search results): name and a subscribe / cancel toggle.
 */
public class ContentAdapter extends BaseListAdapter<DongFangHaoSubscribeSecondLevelInfo> {

    public ContentAdapter(Context activity, List<DongFangHaoSubscribeSecondLevelInfo> data) {
        super(activity, data);
    }

    /** An account row (R.layout.item_dfh_account) showing name, in the colours of the day or night theme. */
    public static View accountRow(LayoutInflater inflater, View convertView, ViewGroup parent, String name) {
        // Reuses the recycled row when the list passes one; otherwise inflates without attaching,
        // since the list view adds the row itself.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_dfh_account, parent, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_name)).setTextColor(AppContextHolder.getColor(AppState.nightMode
                ? R.color.font_list_item_title_night : R.color.font_list_item_title_day));
        ((TextView) row.findViewById(R.id.tv_subscribe)).setTextColor(AppContextHolder.getColor(AppState.nightMode
                ? R.color.common_text_red_night : R.color.main_red_day));
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DongFangHaoSubscribeSecondLevelInfo info = dataList.get(position);
        // Name and theme colours are set on every bind, so a recycled row never keeps the previous
        // account's text or an old theme.
        convertView = accountRow(inflater, convertView, parent, info.getName());
        TextView subscribeView = (TextView) convertView.findViewById(R.id.tv_subscribe);
        subscribeView.setText(info.getIsdy() == 1 ? R.string.dongfanghao_subscribed : R.string.dongfanghao_subscribe);
        // The toggle is disabled while a subscribe or cancel for this account is still running, so
        // a disabled view ignores further taps until the row is bound again.
        subscribeView.setEnabled(!info.isSubscribingOrCanceling());
        // A new listener is set on every bind so it captures this row's info; a recycled view's
        // old listener would otherwise act on another account.
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(info);
            }
        });
        return convertView;
    }

    /** The picks' rows: the manager's updateSubscribeState sets the state of its lists' accounts. */
    protected void toggle(DongFangHaoSubscribeSecondLevelInfo info) {
        // Passes whether the account is subscribed now (isdy == 1), null, and this adapter; the
        // Activity cast requires the adapter to be built with an Activity context, or it throws
        // ClassCastException.
        DongFangHaoSubscribeManager.getInstance().toggleSubscribe(info, (Activity) context, info.getIsdy() == 1, null, this);
    }
}
