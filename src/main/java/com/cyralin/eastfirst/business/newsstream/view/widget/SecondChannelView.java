/*
 * Shows a horizontal strip of sub-channels from the list given to the constructor and keeps track
 * of which one is checked. A tap unchecks every bean and checks the tapped one. It then stores
 * that one's type under the preference key second_channel_selected, passes the list to the adapter
 * again and tells the registered ChannelClickListener its type and name. The background follows
 * AppState.nightMode at construction and on each updateBackground call. setSelectedPosition
 * scrolls to a position once per view, 300 ms after the call.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.newsstream.view.adapter.SecondChannelAdapter;
import com.cyralin.eastfirst.common.view.fragemnt.ChannelClickListener;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.AdapterView;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.HListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类界面
 */
public class SecondChannelView extends LinearLayout {

    private Context context;

    private HListView hListView;

    /**
     * The constructor swaps in the caller's list, so checked flags set on a tap show through the
     * caller's beans as well.
     */
    private List<SecondChannelBean> channels = new ArrayList<>();
    private SecondChannelAdapter channelAdapter;
    private ChannelClickListener channelClickListener;
    /**
     * One-shot guard for setSelectedPosition.
     */
    private boolean shouldSelect = true;

    public SecondChannelView(Context context, List<SecondChannelBean> channels) {
        this(context, null, channels);
    }

    public SecondChannelView(Context context, AttributeSet attrs, List<SecondChannelBean> channels) {
        super(context, attrs);
        this.context = context;
        this.channels = channels;
        // Inflation comes first because initListView looks up the list by id, and updateBackground
        // then needs that list.
        LayoutInflater.from(context).inflate(R.layout.second_channel, this, true);
        initListView();
        setupListView();
        updateBackground();
    }

    /**
     * 设置频道点击监听
     *
     * @param channelClickListener 监听对象
     */
    public void setChannelClickListener(ChannelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    private void initListView() {
        hListView = (HListView) findViewById(R.id.hlv_second_channel);
        channelAdapter = new SecondChannelAdapter(context);
    }

    private void setupListView() {
        hListView.setAdapter(channelAdapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventReporter.report("233", null);
                // Clearing every flag before setting one keeps exactly one channel checked.
                for (SecondChannelBean bean : channels) {
                    bean.setChecked(false);
                }
                SecondChannelBean newsChannel = channels.get(position);
                newsChannel.setChecked(true);
                PreferenceUtils.putString(AppContextHolder.getContext(), "second_channel_selected", "");
                PreferenceUtils.putString(AppContextHolder.getContext(), "second_channel_selected", newsChannel.getType());
                channelAdapter.setChannels(channels);
                // With no listener set, the choice is still stored but nobody is told.
                if (channelClickListener != null) {
                    channelClickListener.onChannelClick(newsChannel.getType(), newsChannel.getName());
                }
            }
        });

        // The initial data is set only after the click handler is in place.
        channelAdapter.setChannels(channels);
    }

    public void updateBackground() {
        if (AppState.nightMode) {
            hListView.setBackgroundResource(R.color.sub_catagory_night);
        } else {
            hListView.setBackgroundResource(R.color.sub_hlist_day);
        }
    }

    /**
     * 切换分类
     *
     * @param position 要切换到的分类索引位置
     */
    public void setSelectedPosition(final int position) {
        // Only the first call has any effect; later calls are ignored even with a different
        // position.
        if (shouldSelect) {
            shouldSelect = false;
            // The Handler binds to the calling thread's Looper, so this must be called from a
            // thread that has one, normally the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hListView.setSelection(position);
                }
            }, 300);
        }
    }
}
