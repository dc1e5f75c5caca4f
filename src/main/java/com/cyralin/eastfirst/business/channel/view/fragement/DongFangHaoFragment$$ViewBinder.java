/*
 * Looks up each required view by id in the source, casts it into the matching field of the
 * fragment, and hooks two debounced click listeners that call the fragment's reload handlers. bind
 * returns an InnerUnbinder that keeps those two clicked views, so unbind can detach their
 * listeners after the fields are cleared. unbind works once per bind and throws on a second call.
 * createUnbinder lets a subclass supply its own unbinder.
 */
package com.cyralin.eastfirst.business.channel.view.fragement;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cyralin.eastfirst.business.channel.view.widget.SubscribeDongFangCenterView;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastnews.R;

public class DongFangHaoFragment$$ViewBinder<T extends DongFangHaoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is what the finder reports if the id is missing from the layout or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.layout_notify, "field 'mLayoutNotify'");
    target.mLayoutNotify = finder.castView(view, R.id.layout_notify, "field 'mLayoutNotify'");
    view = finder.findRequiredView(source, R.id.tv_notify, "field 'mTvNotify'");
    target.mTvNotify = finder.castView(view, R.id.tv_notify, "field 'mTvNotify'");
    view = finder.findRequiredView(source, R.id.dfh_loadingView, "field 'mLoadingView' and method 'onReLoadClick'");
    target.mLoadingView = finder.castView(view, R.id.dfh_loadingView, "field 'mLoadingView'");
    // The unbinder keeps its own reference because unbind nulls target.mLoadingView and still has
    // to clear this listener.
    unbinder.mLoadingViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReLoadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.no_data_view, "field 'mSubscribeDongFangCenterView'");
    target.mSubscribeDongFangCenterView = finder.castView(view, R.id.no_data_view, "field 'mSubscribeDongFangCenterView'");
    view = finder.findRequiredView(source, R.id.news_fragment_root, "field 'mLayoutRoot'");
    target.mLayoutRoot = finder.castView(view, R.id.news_fragment_root, "field 'mLayoutRoot'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mLvNewsList'");
    target.mLvNewsList = finder.castView(view, R.id.listView, "field 'mLvNewsList'");
    // Bound for its click only: no fragment field holds it, so the unbinder's reference is the
    // only way to clear its listener later.
    view = finder.findRequiredView(source, R.id.no_data_inner_root_view, "method 'onNoDataReLoadClick'");
    unbinder.mNoDataInnerRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoDataReLoadClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DongFangHaoFragment> implements Unbinder {
    private T mTarget;

    View mLoadingViewClick;

    View mNoDataInnerRootView;

    protected InnerUnbinder(T target) {
      mTarget = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran; the second call fails loudly instead of touching
      // views that are already cleared.
      if (mTarget == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindFields(mTarget);
      mTarget = null;
    }

    /**
     * Listeners are cleared through the unbinder's own view references, because the fragment
     * fields pointing at the same views are nulled here.
     */
    protected void unbindFields(T target) {
      target.mLayoutNotify = null;
      target.mTvNotify = null;
      mLoadingViewClick.setOnClickListener(null);
      target.mLoadingView = null;
      target.mSubscribeDongFangCenterView = null;
      target.mLayoutRoot = null;
      target.mLvNewsList = null;
      mNoDataInnerRootView.setOnClickListener(null);
    }
  }
}
