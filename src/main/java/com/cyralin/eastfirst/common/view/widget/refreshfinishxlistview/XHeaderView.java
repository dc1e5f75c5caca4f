package com.cyralin.eastfirst.common.view.widget.refreshfinishxlistview;

/**
 * Header of RefreshFinishXListView; its listener hears the visible header height while pulled.
 */
public class XHeaderView {

    public interface XHeaderViewListener {
        void onHeightChanger(int curHeight);
    }
}
