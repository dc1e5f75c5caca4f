package com.cyralin.eastfirst.common.view.widget.refreshfinishxlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastnews.R;

/**
 * XListView of the detail pages: pulling the header down (onRefresh) closes the page, and the
 * header height is reported while it is pulled.
 */
public class RefreshFinishXListView extends XListView {

    private XHeaderView.XHeaderViewListener headerViewListener;

    public RefreshFinishXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullAction = "关闭";
    }

    public void setXHeaderViewListener(XHeaderView.XHeaderViewListener listener) {
        headerViewListener = listener;
    }

    public void setLoadMoreHint(String hint) {
        footerView.setText(hint);
    }

    /** At night the pulled header lies on the page's night colour, as the rows under it do. */
    @Override
    public void updateNightView() {
        super.updateNightView();
        headerView.setBackgroundColor(AppState.nightMode ? getResources().getColor(R.color.bg_news_night) : Color.TRANSPARENT);
    }

    @Override
    protected void onHeaderHeightChanged(int height) {
        if (headerViewListener != null) {
            headerViewListener.onHeightChanger(height);
        }
    }
}
