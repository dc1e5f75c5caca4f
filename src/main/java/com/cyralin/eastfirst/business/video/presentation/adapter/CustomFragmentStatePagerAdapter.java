package com.cyralin.eastfirst.business.video.presentation.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/** Fragment pager base of the video channel pager. */
public abstract class CustomFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public CustomFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
