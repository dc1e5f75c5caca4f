/*
 * Builds the skeleton shared by the main pager pages in the constructor: a fixed-height title area
 * stacked above a content area. The parts are public fields that subclasses hide or fill, and
 * rootView holds the whole stack.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyralin.eastnews.R;

/**
 * One page of the main ViewPager: a title area (rl_title) over a content area (fl_content).
 * Subclasses fill the content in initData().
 */
public class BasePager {

    public FragmentActivity mActivity;
    public View rootView;
    public RelativeLayout rl_title;
    public FrameLayout fl_content;

    public BasePager(FragmentActivity activity) {
        mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        rl_title = new RelativeLayout(activity);
        root.addView(rl_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        fl_content = new FrameLayout(activity);
        // Height 0 with weight 1 makes the content area take all the space left under the title
        // area.
        root.addView(fl_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = root;
    }

    /**
     * Empty by default; subclasses override it to load or redraw their content.
     */
    public void initData() {
    }
}
