/*
 * Fills the three @BindView fields of DongFangHaoJingXuanActivity from a view tree and returns an
 * Unbinder that later clears them. bind looks up each id as a required view and casts it to the
 * field's type. The returned ActivityUnbinder holds the target until unbind sets those same three
 * fields back to null.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastnews.R;

public class DongFangHaoJingXuanActivity$$ViewBinder<T extends DongFangHaoJingXuanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. A missing required id makes findRequiredView
    // throw, so no partly bound target is returned.
    ActivityUnbinder<T> unbinder = createUnbinder(target);

    target.mTitleBar = (TitleBar) finder.castView(
        (View) finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'"), R.id.titleBar, "field 'mTitleBar'");
    target.mDetailListviewHolder = (ViewGroup) finder.castView(
        (View) finder.findRequiredView(source, R.id.detail_layout_root, "field 'mDetailListviewHolder'"), R.id.detail_layout_root, "field 'mDetailListviewHolder'");
    target.mDetaillistviewContent = (ViewGroup) finder.castView(
        (View) finder.findRequiredView(source, R.id.detail_list_holder, "field 'mDetaillistviewContent'"), R.id.detail_list_holder, "field 'mDetaillistviewContent'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {

    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends DongFangHaoJingXuanActivity>
      implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      target.mTitleBar = null;
      target.mDetailListviewHolder = null;
      target.mDetaillistviewContent = null;
    }
  }
}
