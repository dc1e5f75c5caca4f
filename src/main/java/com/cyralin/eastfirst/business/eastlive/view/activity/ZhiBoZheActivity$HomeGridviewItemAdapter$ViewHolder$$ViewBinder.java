/*
 * Looks up six views of a room row by id and stores them in the row holder's fields.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cyralin.eastnews.R;

/** ButterKnife binder of ZhiBoZheActivity's room row (its @BindView fields). */
public class ZhiBoZheActivity$HomeGridviewItemAdapter$ViewHolder$$ViewBinder<T extends ZhiBoZheActivity.HomeGridviewItemAdapter.ViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // findRequiredView throws when an id is missing from the row, naming the quoted field in
        // its message, so a layout lacking any of these ids fails at bind time.
        target.ivHome = finder.<ImageView>findRequiredView(source, R.id.iv_home, "field 'ivHome'");
        target.tvLivestatus = finder.<TextView>findRequiredView(source, R.id.tv_livestatus, "field 'tvLivestatus'");
        target.ivState = finder.<ImageView>findRequiredView(source, R.id.iv_state, "field 'ivState'");
        target.llState = finder.<LinearLayout>findRequiredView(source, R.id.ll_state, "field 'llState'");
        target.tvTopic = finder.<TextView>findRequiredView(source, R.id.tv_topic, "field 'tvTopic'");
        target.llItem = finder.<LinearLayout>findRequiredView(source, R.id.ll_item, "field 'llItem'");
        // Nothing is released on unbind: the holder keeps its view references.
        return Unbinder.EMPTY;
    }
}
