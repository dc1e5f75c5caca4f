/*
 * Two channel grids driven by ChannelTitlePresenter: onCreate asks it for titles, and the adapters
 * exist only from its showTitles callback on. Deleting from the subscribed grid and adding from
 * the other both end in presenter.toggleTitle and a redraw; picking a subscribed channel leaves
 * its position in PageHolder.page and closes. The subscribed grid asks this activity, its insert
 * guard, for edit mode and the fixed-channel count.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.channel.contract.ChannelTitleContract;
import com.cyralin.eastfirst.business.channel.presenter.ChannelTitlePresenter;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.adapter.ChannelAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.DragGrid;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Channel management: the subscribed channels (tap opens one; in edit mode the delete mark removes
 * it; a long press drags one to a new place, which it keeps) over the other channels (tap adds
 * one). Changes are committed when the screen closes.
 */
public class ChannelManageActivity extends BaseActivity implements ChannelTitleContract.View, DragGrid.GetStartCannotInsert {
    private ChannelTitleContract.Presenter presenter;
    private ChannelAdapter subscribedAdapter;
    private ChannelAdapter otherAdapter;
    private TextView editView;
    /**
     * 0 means normal and 1 editing; getMode hands it to the grid, and the edit button flips it
     * with 1 - editState, so it only ever holds 0 or 1.
     */
    private int editState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_manage);
        editView = (TextView) findViewById(R.id.tv_edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editState = 1 - editState;
                editView.setText(editState == 1 ? R.string.channel_edit_done : R.string.channel_edit);
                // The adapter gets both the numeric state and a boolean form of it, then redraws
                // so the delete marks appear or vanish at once.
                subscribedAdapter.setEditState(editState);
                subscribedAdapter.setShowEditMode(editState == 1);
                subscribedAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter field is set before loadTitles, since showTitles and every listener call
        // through it.
        setPresenter(new ChannelTitlePresenter(this));
        presenter.loadTitles();
    }

    @Override
    public void setPresenter(ChannelTitleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTitles(List<TitleInfo> titles, List<TitleInfo> unSubscribedChannels) {
        DragGrid subscribedGrid = (DragGrid) findViewById(R.id.gv_subscribed);
        GridView otherGrid = (GridView) findViewById(R.id.gv_unsubscribed);
        subscribedAdapter = new ChannelAdapter(this, titles);
        otherAdapter = new ChannelAdapter(this, unSubscribedChannels);
        // Both the adapter and the grid get this activity as guard, so drawing and dragging see
        // the same fixed-channel count and edit mode.
        subscribedAdapter.setInsertGuard(this);
        subscribedGrid.setInsertGuard(this);
        subscribedAdapter.setActionListener(new ChannelAdapter.ChannelActionListener() {
            @Override
            public void onChannelDelete(int position, View convertView, ViewGroup parent) {
                // The title is read before removal, because afterwards the position points at
                // another channel or at none.
                TitleInfo titleInfo = subscribedAdapter.getTitle(position);
                // removeSelected works on the selected position, so the tapped one is selected
                // first.
                subscribedAdapter.setSelectedPosition(position);
                subscribedAdapter.removeSelected();
                presenter.toggleTitle(titleInfo);
                // The other grid is redrawn after toggleTitle, so any change it made to that
                // grid's list shows.
                otherAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChannelSelected(int position) {
                onTitlePicked(position);
            }
        });
        subscribedGrid.setAdapter(subscribedAdapter);
        otherGrid.setAdapter(otherAdapter);
        subscribedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are passed to the adapter by position; the listener set above is how it
                // reports a pick or a delete back.
                subscribedAdapter.onPageAction(position);
            }
        });
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTitleAdded(otherAdapter.getTitle(position));
            }
        });
    }

    @Override
    public void onTitlePicked(int position) {
        // The position is left in the static PageHolder.page, readable by other code after finish;
        // tapping the third channel stores 2.
        PageHolder.page = position;
        finish();
    }

    @Override
    public void onTitleAdded(TitleInfo titleInfo) {
        // The channel list manager records the addition before the presenter toggles the title,
        // and both grids are redrawn since either list may have changed.
        ChannelListManager.getInstance(this).addChannel(titleInfo);
        presenter.toggleTitle(titleInfo);
        subscribedAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    /** The last fixed leading channel (drawn apart by ChannelAdapter): nothing moves before it. */
    @Override
    public int getCountEditOrDeleteCount() {
        // Returns 1 when ApiUrls.forceHttp is on and 0 otherwise, so the first slot is held fixed
        // only in that mode.
        return ApiUrls.forceHttp ? 1 : 0;
    }

    @Override
    public void onSelectionChanged(boolean isClick, int position) {
        subscribedAdapter.setSelectedPosition(position);
    }

    @Override
    public int getMode() {
        return editState;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
