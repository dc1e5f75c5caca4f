/*
 * Feeds a ViewPager from a caller-supplied list of fragments and a parallel list of titles, both
 * held by reference. The page count follows the fragment list. Titles are looked up by the same
 * index with a bounds check, so a shorter title list gives empty titles.
 */
package com.cyralin.eastfirst.business.video.presentation.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

public class VideoFragmentPagerAdapter extends CustomFragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;
    private List<TitleInfo> titles;

    public VideoFragmentPagerAdapter(Activity activity, FragmentManager fm, List<BaseFragment> fragments, List<TitleInfo> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes each notifyDataSetChanged treat every page as gone, so the
        // pager asks getItem again instead of keeping the old fragments in place.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < titles.size()) {
            // A title whose type is "toutiao" shows the tuijian string resource instead of its own
            // name, and a null entry shows an empty title.
            if (titles.get(position) != null && "toutiao".equals(titles.get(position).getType())) {
                return AppContextHolder.getString(R.string.tuijian);
            } else {
                return titles.get(position) == null ? "" : titles.get(position).getName();
            }
        } else {
            return "";
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An IllegalStateException from the base teardown is printed and swallowed, so removing a
        // page cannot crash the pager.
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
