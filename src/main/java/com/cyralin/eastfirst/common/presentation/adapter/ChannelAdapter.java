/*
 * Backs a drag-and-drop channel grid. It binds a list of TitleInfo entries to framed labels that
 * each have a delete icon and a badge dot, and it reorders that same list in place when a drag
 * reports a move. getView builds each cell from shared state: editState and the insert guard
 * decide which cells can be deleted, PageHolder.page marks the current channel as selected, and
 * the fixed leading cells draw a separate unframed label. moveItem records the target and arms
 * pendingRefresh, so that the next bind of that position hides the cell once while edit mode is
 * on. Adding, removing and saving go through the ChannelListManager singleton, and taps are
 * reported through ChannelActionListener.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.channel.columns.ChannelUtils;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.DragGrid;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    private Context context;
    /**
     * 拖动后是否需要隐藏目标位置的条目
     */
    private boolean pendingRefresh = false;
    ChannelListManager channelManager;
    /**
     * 1 means editing: deletable cells show their delete icon and the current channel is not
     * highlighted. 0 means not editing. It is set from outside through setEditState.
     */
    private int editState;
    /**
     * 拖动的目标位置
     */
    private int movedPosition;
    /**
     * 数据源
     */
    private List<TitleInfo> titles;

    /**
     * 是否首位固定
     */
    private boolean firstItemLocked = false;
    /**
     * Only the subscribed grid is given a guard. Its presence turns on the fixed-label drawing,
     * and when an area province name exists, its count also decides how many leading cells are
     * locked.
     */
    DragGrid.GetStartCannotInsert insertGuard;

    boolean visible = true;

    /**
     * Position that removeSelected will drop; -1 means none.
     */
    public int selectedPosition = -1;

    /**
     * Gates the one-time hiding of the dropped cell after moveItem.
     */
    private boolean showEditMode = false;

    /**
     * Callbacks for the owning screen: onChannelDelete comes from a delete icon tap together with
     * that cell's view and parent, and onChannelSelected comes from onPageAction.
     */
    public interface ChannelActionListener {
        void onChannelDelete(int position, View convertView, ViewGroup parent);

        void onChannelSelected(int position);
    }

    private ChannelActionListener actionListener;

    public ChannelAdapter(Context context, List<TitleInfo> titles) {
        this.context = context;
        this.titles = titles;
        channelManager = ChannelListManager.getInstance(context);
    }

    public void setEditState(int editState) {
        this.editState = editState;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    /**
     * Returns null for a null or empty list; otherwise it uses List.get, which throws for a
     * position outside the list.
     */
    public TitleInfo getTitle(int position) {
        if (titles == null || titles.size() == 0) {
            return null;
        }
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after moveItem an id follows the slot, not the channel.
        return (position);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ChannelHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.subscribe_category_item, null);
            holder = new ChannelHolder();
            holder.textItem = (TextView) convertView.findViewById(R.id.text_item);
            holder.container = convertView.findViewById(R.id.rl_text_item);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_channel_del);
            holder.firstItemText = (TextView) convertView.findViewById(R.id.text_first_item);
            holder.dotView = convertView.findViewById(R.id.iv_dot);

            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }

        // Views are recycled, so selection and visibility that an earlier binding may have changed
        // are reset before this position is drawn.
        convertView.setVisibility(View.VISIBLE);
        holder.textItem.setSelected(false);
        holder.container.setSelected(false);
        holder.textItem.setVisibility(View.VISIBLE);
        holder.container.setVisibility(View.VISIBLE);
        holder.firstItemText.setVisibility(View.VISIBLE);

        // Final copy so the delete listener can pass this cell's own view.
        final View itemView = convertView;

        TitleInfo channel = getTitle(position);
        if (channel.isShowbadge()) {
            holder.dotView.setVisibility(View.VISIBLE);
        } else {
            holder.dotView.setVisibility(View.GONE);
        }

        String name = channel.getName();
        // Channels of type toutiao show the R.string.tuijian text instead of their name.
        if (channel != null && "toutiao".equals(channel.getType())) {
            name = AppContextHolder.getString(R.string.tuijian);
        }

        String channelName = shortenTitle(name);
        holder.textItem.setText(channelName);

        // A new listener is attached on each bind so the callback reports this bind's position and
        // view.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onChannelDelete(position, itemView, parent);
                }
            }
        });

        // Colors, frame, delete icon and dot are reapplied every bind, because a recycled cell may
        // still carry the other theme.
        if (AppState.nightMode) {
            holder.textItem.setTextColor(
                    AppContextHolder.getColorStateList(R.color.channel_text_color_selector_night));
            holder.firstItemText.setTextColor(
                    AppContextHolder.getColorStateList(R.color.channel_text_color_selector_night));
            holder.container.setBackgroundDrawable(
                    AppContextHolder.getDrawable(R.drawable.bg_btn_channel_sharp_night));
            holder.deleteIcon.setImageResource(R.drawable.btn_channel_del_night);
            holder.dotView.setBackgroundDrawable(
                    AppContextHolder.getDrawable(R.drawable.sharp_red_oval_night));
        } else {
            holder.textItem.setTextColor(
                    AppContextHolder.getColorStateList(R.color.channel_text_color_selector));
            holder.firstItemText.setTextColor(
                    AppContextHolder.getColorStateList(R.color.channel_text_color_selector));
            holder.container.setBackgroundDrawable(
                    AppContextHolder.getDrawable(R.drawable.bg_btn_channel_sharp));
            holder.deleteIcon.setImageResource(R.drawable.btn_channel_del);
            holder.dotView.setBackgroundDrawable(
                    AppContextHolder.getDrawable(R.drawable.sharp_red_oval));
        }

        // Normally only position 0 is fixed. With ApiUrls.forceHttp, positions 0 and 1 are fixed.
        boolean chageEditDeleteIcon = (position != 0);
        if (ApiUrls.forceHttp) {
            chageEditDeleteIcon = (position != 0 && position != 1);
        }
        // With an area province name and a guard, every position from 0 up to and including
        // getCountEditOrDeleteCount() also loses its frame and delete icon; for example, a count
        // of 2 locks positions 0, 1 and 2.
        if (ChannelUtils.hasAreaProvinceName()) {
            /** 固定的栏目编辑时不显示背景框，也不可删除 */
            if (insertGuard != null && position <= insertGuard.getCountEditOrDeleteCount()) {
                holder.container.setBackgroundResource(0);
                chageEditDeleteIcon = false;
            }
        }
        // 编辑状态下显示删除按钮，非编辑状态下隐藏
        if (editState == 1 && chageEditDeleteIcon) {
            // Shown only when editing (1) and the cell is deletable. The else branch hides it when
            // not editing (0) or when the cell is fixed; a deletable cell with an editState other
            // than 0 or 1 keeps whatever the recycled view had.
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else if (editState == 0 || !chageEditDeleteIcon) {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // Fixed items use the same positions as the delete rule above, without the area guard.
        // They draw firstItemText and hide the framed text; only the grid given an insert guard
        // (the subscribed one) has them.
        boolean isFloat = position == 0;
        if (ApiUrls.forceHttp) {
            isFloat = (position == 0 || position == 1);
        }
        // The fixed label is marked selected when PageHolder.page equals this position, in the
        // same way the framed label is marked below.
        if (isFloat && insertGuard != null) {
            // 首位
            holder.textItem.setVisibility(View.INVISIBLE);
            holder.container.setVisibility(View.INVISIBLE);
            String firstName = channel.getName();
            if (channel != null && "toutiao".equals(channel.getType())) {
                firstName = AppContextHolder.getString(R.string.tuijian);
            }
            holder.firstItemText.setText(firstName);
            holder.firstItemText.setVisibility(View.VISIBLE);
            if (PageHolder.page == position) {// 正常选中首位
                holder.firstItemText.setSelected(true);
            } else {
                holder.firstItemText.setSelected(false);
            }

        } else {
            holder.firstItemText.setVisibility(View.INVISIBLE);
        }
        // 其它
        if (position == PageHolder.page && editState != 1) {
            // The current page is highlighted only outside editing; otherwise the reset at the top
            // leaves it unselected.
            holder.textItem.setSelected(true);
            holder.textItem.setEnabled(true);
            holder.container.setSelected(true);
        }

        // 拖动后隐藏目标位置的条目
        if (showEditMode) {
            // Runs at most once per move because pendingRefresh is cleared here, so later binds
            // show the cell normally. While the first item is locked this is skipped and
            // pendingRefresh stays armed.
            if (pendingRefresh && position == movedPosition && !firstItemLocked) {
                convertView.setVisibility(View.INVISIBLE);
                holder.textItem.setText("");
                holder.textItem.setSelected(true);
                holder.textItem.setEnabled(true);
                holder.container.setSelected(true);
                pendingRefresh = false;
            }
        }

        return convertView;
    }

    /**
     * 栏目头缩短为四个字
     */
    private String shortenTitle(String title) {
        // A six-character title becomes its first four characters plus "..."; titles of four or
        // fewer characters are returned unchanged.
        String newTitle = title;
        if (title.length() > 4) {
            newTitle = title.substring(0, 4) + "...";
        }
        return newTitle;
    }

    public void addChannel(TitleInfo channel) {
        // Inserts through the manager with index -1 and then refreshes; this method does not edit
        // titles itself.
        channelManager.addChannelAt(channel, -1);
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // movedPosition is recorded even when a negative index skips the move.
        movedPosition = to;
        if (from >= 0 && to >= 0) {
            TitleInfo fromTitle = getTitle(from);
            // Forward moves insert after the target and then remove the original. For example,
            // [A,B,C,D] from 1 to 3: adding at 4 gives [A,B,C,D,B], and removing 1 gives
            // [A,C,D,B]. Backward moves insert first, which shifts the original up by one. From 3
            // to 1: [A,D,B,C,D], and removing 4 gives [A,D,B,C]. When from equals to, the list
            // ends unchanged.
            if (from < to) {
                titles.add(to + 1, fromTitle);
                titles.remove(from);
            } else {
                titles.add(to, fromTitle);
                titles.remove(from + 1);
            }
            pendingRefresh = true;
            notifyDataSetChanged();
        }
    }

    public void setShowEditMode(boolean showEditMode) {
        this.showEditMode = showEditMode;
    }

    public void clearChannels() {
        // Only delegates to the manager's markDirtyAndSave; neither the list nor the views change
        // here.
        channelManager.markDirtyAndSave();
    }

    class ChannelHolder {
        TextView textItem;
        TextView firstItemText;
        ImageView deleteIcon;
        View container;
        View dotView;
    }

    public List<TitleInfo> getTitles() {
        return titles;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public void removeSelected() {
        // A position of -1 or one past the list end is ignored. Removal goes through the manager,
        // and the list here is not edited directly.
        if (selectedPosition >= 0 && selectedPosition < titles.size()) {
            TitleInfo channel = titles.get(selectedPosition);
            channelManager.removeChannel(channel);
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    public void setFirstItemLocked(boolean locked) {
        this.firstItemLocked = locked;
    }

    public void setActionListener(ChannelActionListener listener) {
        this.actionListener = listener;
    }

    public void onPageAction(int position) {
        if (actionListener != null) {
            actionListener.onChannelSelected(position);
        }
    }

    /**
     * Swaps the list without notifying, so callers refresh the grid themselves.
     */
    public void setTitles(List<TitleInfo> titles) {
        this.titles = titles;
    }

    public void setInsertGuard(DragGrid.GetStartCannotInsert insertGuard) {
        this.insertGuard = insertGuard;
    }
}
