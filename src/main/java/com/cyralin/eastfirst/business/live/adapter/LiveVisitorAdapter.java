/*
 * Renders visitor avatars in a list. Each row loads the visitor's headpic from its URL, or shows
 * one of seven bundled default images chosen at random when the URL is empty. A tap on a row is
 * passed to the optional ItemClickListener together with that row's visitor. getItem and getItemId
 * carry no data, so the click callback is the way a caller gets the visitor.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastnews.R;

import java.util.List;
import java.util.Random;

/**
 * Description: 观看直播的用户
 */

public class LiveVisitorAdapter extends BaseAdapter {
    /**
     * Seven drawables at indices 0 to 6, which matches the bound of nextInt(7).
     */
    private int[] defaultIcons = new int[]{R.drawable.live_default01, R.drawable.live_default02,
            R.drawable.live_default03, R.drawable.live_default04, R.drawable.live_default05,
            R.drawable.live_default06, R.drawable.live_default07};
    private Context context;
    private LayoutInflater inflater;
    private List<LiveVisiterInfo.VisiterInfo> visitors;
    /**
     * Read only when a row is tapped, so a listener set after rows exist still receives their
     * clicks.
     */
    private ItemClickListener listener;

    public LiveVisitorAdapter(Context context, List<LiveVisiterInfo.VisiterInfo> visitors) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.visitors = visitors;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return visitors == null ? 0 : visitors.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The visitor entry may be null; its icon is then treated as empty, and the default avatar
        // is used.
        final LiveVisiterInfo.VisiterInfo visitor = visitors.get(i);
        String icon = visitor != null ? visitor.getHeadpic() : null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout params declared on the row's root are
            // not applied.
            convertView = inflater.inflate(R.layout.item_liveplay_users, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.civ_user_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadImage(context.getApplicationContext(), viewHolder.icon, icon);
        } else {
            // A new random pick on every bind, so the same row can show a different default avatar
            // each time it scrolls back into view.
            Random random = new Random();
            int position = random.nextInt(7);
            viewHolder.icon.setImageResource(defaultIcons[position]);
        }
        // A new listener is set on each bind so that a recycled row reports the visitor it
        // currently shows and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view, visitor);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
    }
}
