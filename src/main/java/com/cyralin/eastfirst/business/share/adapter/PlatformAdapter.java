/*
 * Binds a list of Platform entries to grid cells, each showing the entry's image and tag and
 * tinted for night or day mode. Each cell's view id is set to its platform id, and all cells share
 * one click listener, so the listener tells entries apart by the clicked view's id, not by
 * position. The listener is attached when getView produces a cell, so it has to be set before the
 * grid lays out its cells.
 */
package com.cyralin.eastfirst.business.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

public class PlatformAdapter extends BaseAdapter{
    Context context;
    /**
     * Held as given, so count and cells follow the list's current contents; in-place edits show
     * after notifyDataSetChanged.
     */
    List<Platform> platforms;
    LayoutInflater inflater;
    /**
     * Shared by every cell; if it was never set, cells get a null click listener.
     */
    View.OnClickListener itemClickListener;

    public PlatformAdapter(Context context,List<Platform> platforms){
        this.context=context;
        this.platforms=platforms;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setItemClickListener(View.OnClickListener listener){
        this.itemClickListener=listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Platform platform=platforms.get(position);
        // A new cell is inflated only when the grid offers no recycled view; the holder kept in
        // the tag saves repeating findViewById on reuse.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_share,null);
            holder=new ViewHolder();
            holder.icon=(ImageView)convertView.findViewById(R.id.img_share);
            holder.label=(TextView)convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        // Color and alpha are set on every bind because a recycled cell keeps the styling of its
        // previous binding; in night mode the icon is dimmed to 0.7 alpha.
        if(AppState.nightMode){
            holder.label.setTextColor(AppContextHolder.getColor(R.color.tab_title_night));
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.icon,0.7f);
        }else{
            holder.label.setTextColor(AppContextHolder.getColor(R.color.font_list_item_title_day2));
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.icon,1f);
        }
        holder.icon.setImageResource(platform.getImage());
        holder.label.setText(platform.getTag());
        // The view id carries the platform id so that a click handler's switch on v.getId() can
        // pick the action.
        convertView.setId(platform.getId());
        convertView.setOnClickListener(itemClickListener);
        return convertView;
    }

    class ViewHolder{
        ImageView icon;
        TextView label;
    }
}
