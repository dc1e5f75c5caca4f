/*
 * Lists account categories, one TextView row each showing getMaintype, and marks the row at
 * selectedPosition as selected; setSelectedPosition does not redraw, so callers refresh the list
 * afterwards to move the mark.
 */
package com.cyralin.eastfirst.business.channel.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.eastlive.view.adapter.BaseListAdapter;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Account categories, in the colours of the day or night theme; the selected one is marked.
 */
public class MenuAdapter extends BaseListAdapter<DongFangHaoSubscribeFirstLevelInfo> {
    private final int layoutId;
    /**
     * Starts at 0, so the first category is marked until another position is set.
     */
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
        // The layout given as layoutId must have a TextView as its root, or this cast fails.
        TextView nameView = (TextView) convertView;
        nameView.setText(dataList.get(position).getMaintype());
        // Set on every bind, so a recycled row drops the mark of the position it showed before.
        nameView.setSelected(position == selectedPosition);
        nameView.setTextColor(AppContextHolder.getColor(AppState.nightMode
                ? R.color.font_list_item_title_night : R.color.font_list_item_title_day));
        return convertView;
    }
}
