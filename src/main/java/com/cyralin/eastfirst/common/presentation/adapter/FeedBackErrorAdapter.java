/*
 * Shows a list of FeedBackErrorInfo choices as checkbox rows, copying each entry's content and
 * checked flag into its row on bind.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.FeedBackErrorInfo;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackErrorAdapter extends BaseAdapter {
    private List<FeedBackErrorInfo> errors = new ArrayList<FeedBackErrorInfo>();
    private Context context;
    /**
     * Reassigned on every getView call and used only inside it; each row's own holder lives in the
     * view's tag.
     */
    private FeedBackErrorHolder holder;

    public FeedBackErrorAdapter(Context context, List<FeedBackErrorInfo> list) {
        this.context = context;
        this.errors = list;
    }

    public void setErrors(List<FeedBackErrorInfo> list) {
        // Replaces the list and refreshes the rows right away.
        this.errors = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return errors.size();
    }

    @Override
    public Object getItem(int position) {
        return errors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new FeedBackErrorHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feed_back_error, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_does);
            holder.contentView = (TextView) convertView.findViewById(R.id.text_content);

            convertView.setTag(holder);
        } else {
            holder = (FeedBackErrorHolder) convertView.getTag();
        }

        FeedBackErrorInfo data = errors.get(position);
        holder.contentView.setText(data.getContent());
        // The checkbox is set from the model on each bind. This adapter attaches no listener, so
        // toggles are not written back to the model here.
        holder.checkBox.setChecked(data.getChecked());

        return convertView;
    }

    private static class FeedBackErrorHolder {
        CheckBox checkBox;
        TextView contentView;
    }
}
