package com.cyralin.eastfirst.common.view.widget.pinnedSectionListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;

/**
 * XListView whose adapter marks some row types as section headers (pinned rows).
 */
public class XPinnedSectionListView extends XListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    public XPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
