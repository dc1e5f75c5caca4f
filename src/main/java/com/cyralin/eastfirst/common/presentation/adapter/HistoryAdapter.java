/*
 * Renders the browsing history list. Each row shows the topic at a fixed text size, a formatted
 * read time, an image-count tag for gallery items, and a divider that the last row omits. Colors
 * follow the global night-mode flag and are set on every bind, because rows are recycled.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class HistoryAdapter extends BaseAdapter {

    /**
     * 浏览历史数据源
     */
    private ArrayList<HistorysItem> history;
    private LayoutInflater inflater;

    public HistoryAdapter(Context context, ArrayList<HistorysItem> history) {
        inflater = LayoutInflater.from(context);
        this.history = history;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return history == null ? 0 : history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryHolder holder = null;
        if (convertView == null) {
            holder = new HistoryHolder();
            convertView = inflater.inflate(R.layout.item_history, null);

            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tujiView = (TextView) convertView.findViewById(R.id.tv_tuji);
            holder.lineView = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the HistoryHolder stored as the view's tag.
            holder = (HistoryHolder) convertView.getTag();
        }

        if (AppState.nightMode) {
            holder.topicView.setTextColor(
                    AppContextHolder.getColor(R.color.font_list_item_title_night));
            holder.lineView.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.timeView.setTextColor(AppContextHolder.getColor(R.color.news_source_night));
        } else {
            holder.topicView.setTextColor(
                    AppContextHolder.getColor(R.color.font_list_item_title_day));
            holder.lineView.setBackgroundResource(R.drawable.line_backgroud);
            holder.timeView.setTextColor(AppContextHolder.getColor(R.color.news_source_day));
        }
        holder.topicView.setText(history.get(position).getTopic());
        // The value 18 is converted by DimenUtils.toPixels and applied as COMPLEX_UNIT_PX, so this
        // size replaces the layout's own text size.
        holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DimenUtils.toPixels(AppContextHolder.getContext(), 18));
        holder.timeView.setText(TimeFormatter.format(history.get(position).getReadTime()));
        // An istuji of 1 marks a gallery item, and its picnums is shown followed by 图; for
        // example, 8 gives 8图. Any other value hides the tag.
        if (history.get(position).getIstuji() == 1) {
            holder.tujiView.setVisibility(View.VISIBLE);
            String picnums = history.get(position).getPicnums();
            holder.tujiView.setText(picnums + "图");
        } else {
            holder.tujiView.setVisibility(View.GONE);
        }

        // The last row hides its divider. Other rows set it visible again, since a recycled view
        // may come from a former last row.
        if (position == (history.size() - 1)) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class HistoryHolder {
        TextView topicView;
        TextView timeView;
        TextView tujiView;
        View lineView;
    }
}
