/*
 * Serves a list of fragments to a pager, with titles from a matching list of TitleInfo.
 * getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged makes the pager treat
 * every fragment as no longer placed and rebuild its pages. A title of type "toutiao" is shown
 * with a string resource, and any other title uses its name.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.business.video.presentation.adapter.CustomFragmentStatePagerAdapter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.UIUtils;
import com.cyralin.eastnews.R;

import java.util.List;

public class NewsFragmentPagerAdapter extends CustomFragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private List<TitleInfo> titles;
    private FragmentManager fragmentManager;


    public NewsFragmentPagerAdapter(Activity activity, FragmentManager fm, List<BaseFragment> fragments, List<TitleInfo> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;

    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the title list, which may be shorter than the fragment list, and null
        // entries give an empty title.
        if (position < 0 || position >= titles.size()) {
            return "";
        } else {
            if (titles.get(position) != null && "toutiao".equals(titles.get(position).getType())) {
                return UIUtils.getString(R.string.tuijian);
            } else {
                return titles.get(position) == null ? "" : titles.get(position).getName();
            }

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An IllegalStateException from the superclass is printed and then dropped, so the pager
        // keeps running.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
