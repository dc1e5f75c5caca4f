/*
 * Builds one text tab per channel inside a horizontal scroll view and keeps the highlighted tab in
 * step with a ViewPager in both directions. A tap calls setCurrentItem, which moves the pager, and
 * the pager's onPageSelected updates selectedIndex and restyles the tabs. setUserChannelList must
 * come before setViewPager or notifyDataSetChanged, since only those two rebuild the tabs. Pager
 * callbacks reach the listener given to setOnPageChangeListener after the indicator has handled
 * them.
 */
package com.cyralin.eastfirst.common.view.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Channel tab row over the news ViewPager: one tab per channel name; a tap selects the page, and
 * the selected page's tab is highlighted and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private List<TitleInfo> channels;
    /**
     * Index of the highlighted tab; notifyDataSetChanged keeps it within the tab count.
     */
    private int selectedIndex;
    private boolean textSizeDelay;

    public TabPageIndicator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout);
    }

    public void setUserChannelList(List<TitleInfo> channels) {
        this.channels = channels;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Added as one more pager listener, so the pager's other listeners keep their callbacks.
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** When set, the selected tab's larger text is applied after the scroll settles. */
    public void setIsSetTextSizeDelayB(boolean delay) {
        textSizeDelay = delay;
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch; with no channel list the row is left empty.
        tabLayout.removeAllViews();
        if (channels == null) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(channels.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // When the list shrinks, an old selection past the end falls back to the first tab; for
        // example, 5 tabs with selected index 7 gives 0.
        if (selectedIndex >= tabLayout.getChildCount()) {
            selectedIndex = 0;
        }
        updateTabs();
    }

    public void setCurrentItem(int index) {
        selectedIndex = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        updateTabs();
    }

    public void updateNightView() {
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == selectedIndex;
            // The selected tab is white, and the others take the night colour resource or the
            // fixed day colour. A night mode change therefore needs updateNightView to run this
            // again.
            tab.setTextColor(selected ? Color.WHITE : (AppState.nightMode ? getResources().getColor(R.color.tab_title_night) : Color.rgb(0xFF, 0xF0, 0xF0)));
            // With the delay on, the selected tab keeps its current size here and becomes 18 sp
            // only in the posted step. Unselected tabs always drop to 16 sp at once.
            if (!textSizeDelay || !selected) {
                tab.setTextSize(selected ? 18 : 16);
            }
        }
        final View selected = tabLayout.getChildAt(selectedIndex);
        if (selected != null) {
            // Posted because tab positions are known only after layout, which new tabs from
            // notifyDataSetChanged have not had yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. With a scroll view 400 wide and a tab at left 300 that is
                    // 100 wide, it scrolls to 300 - (400 - 100) / 2 = 150, which puts the tab at
                    // 150 to 250 of the visible 400.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                    // Skips the resize if the tab was removed (indexOfChild gives -1) or another
                    // tab was selected before this ran.
                    if (textSizeDelay && tabLayout.indexOfChild(selected) == selectedIndex) {
                        ((TextView) selected).setTextSize(18);
                    }
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight in step with swipes as well as taps.
        selectedIndex = position;
        updateTabs();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
