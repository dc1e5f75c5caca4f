/*
 * Adapter for the main ViewPager. Each page's object is its BasePager's rootView. The adapter
 * keeps a reference to the caller's list, not a copy, so any change to that list needs
 * notifyDataSetChanged.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.common.view.widget.BasePager;

import java.util.ArrayList;

/**
 * Main ViewPager adapter: one page per BasePager, showing its root view.
 */
public class MainPagerAdapter extends PagerAdapter {

    private ArrayList<BasePager> pagers;

    public MainPagerAdapter(Context context, ArrayList<BasePager> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the view itself, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pagers.get(position).rootView;
        // A pager's rootView is reused each time its page is shown. Adding a view that still has a
        // parent throws IllegalStateException, hence the check.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches only the view; the BasePager keeps it for instantiateItem to add again later.
        container.removeView((View) object);
    }
}
