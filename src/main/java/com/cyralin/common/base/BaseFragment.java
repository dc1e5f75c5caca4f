package com.cyralin.common.base;

import android.support.v4.app.Fragment;

/** The pager pages (news, pictures, accounts, video): refresh hooks the pagers call. */
public abstract class BaseFragment extends Fragment {

    /** Reloads the page's list. */
    public void refresh() {
    }

    /** Reloads the selected sub-page (picture channel). */
    public void refreshSelectedPage() {
    }

    /** Refreshes when the page's data is old. */
    public void tryAutoRefresh() {
    }
}
