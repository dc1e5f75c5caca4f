/*
 * Binds the news fragment's layout views. For each resource id it looks up a required view through
 * the Finder and casts it into the matching target field. For the loading view it also installs a
 * debounced click listener that calls onReLoadClick. bind returns a FragmentUnbinder that
 * remembers the loading view, so unbind can detach that listener and then null every bound field.
 * unbind works once per bind; a second call throws IllegalStateException because the target
 * reference is cleared after the first.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastnews.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.layout_notify, "field 'mLayoutNotify'");
        target.mLayoutNotify = finder.castView(view, R.id.layout_notify, "field 'mLayoutNotify'");
        view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify'");
        target.mTvNotify = finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
        view = finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView' and method 'onReLoadClick'");
        target.mLoadingView = finder.castView(view, R.id.loadingView, "field 'mLoadingView'");
        // Kept separately because unbindFields nulls the target's field but still has to clear the
        // listener set on this same view.
        unbinder.loadingViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReLoadClick();
            }
        });
        view = finder.findRequiredView(source, R.id.news_fragment_root, "field 'mLayoutRoot'");
        target.mLayoutRoot = finder.castView(view, R.id.news_fragment_root, "field 'mLayoutRoot'");
        view = finder.findRequiredView(source, R.id.listView, "field 'mLvNewsList'");
        target.mLvNewsList = finder.castView(view, R.id.listView, "field 'mLvNewsList'");
        return unbinder;
    }

    /**
     * Overridable factory, so a subclass can return an unbinder that clears additional fields.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends NewsFragment> implements Unbinder {
        private T target;

        View loadingViewRef;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a second unbind, since target is set to null right after the fields
            // are cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {
            target.mLayoutNotify = null;
            target.mTvNotify = null;
            // Depends on bind having stored loadingViewRef; an unbinder not returned by bind has
            // no view here.
            loadingViewRef.setOnClickListener(null);
            target.mLoadingView = null;
            target.mLayoutRoot = null;
            target.mLvNewsList = null;
        }
    }
}
