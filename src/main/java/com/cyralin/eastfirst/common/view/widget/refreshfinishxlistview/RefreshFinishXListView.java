package com.cyralin.eastfirst.common.view.widget.refreshfinishxlistview;

import android.content.Context;
import android.util.AttributeSet;

import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;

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

    @Override
    protected void onHeaderHeightChanged(int height) {
        if (headerViewListener != null) {
            headerViewListener.onHeightChanger(height);
        }
    }
}
