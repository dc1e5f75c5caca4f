/*
 * Shows every interest tag in one flat list: tags and names are parallel lists filled together by
 * showTags, so row i maps to tags.get(i). Groups come from InterestEntryManager when it already
 * holds them; otherwise the presenter loads them and calls back showTags, or showProgress on
 * failure, while hideProgress follows a tap's successful upload. stateView shows loading or
 * failure and hides once tags or an upload result arrive.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.contract.InterestTagContract;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;
import com.cyralin.eastfirst.business.channel.interest.InterestEntryManager;
import com.cyralin.eastfirst.business.channel.presenter.InterestPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Interest tags: the server's tag groups in one list; a tap uploads the tag as liked.
 */
public class InterestLabelActivity extends BaseActivity implements InterestTagContract.View {
    private final List<InterestBasicTagInfo> tags = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView stateView;
    private InterestPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_label);
        stateView = (TextView) findViewById(R.id.tv_state);
        ListView listView = (ListView) findViewById(R.id.lv_tags);
        // The adapter wraps the names list itself, so changes to that list show after
        // notifyDataSetChanged without building a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uploads the tapped tag's id with the value "1".
                presenter.uploadInterest(tags.get(position).getId(), "1");
            }
        });
        // Created before the cache check because the else branch below calls it, as does the tap
        // listener.
        presenter = new InterestPresenter(this);
        // Cached groups skip both the network load and the loading text.
        if (InterestEntryManager.getInstance().getTagGroups() != null) {
            showTags(InterestEntryManager.getInstance().getTagGroups());
        } else {
            stateView.setText(R.string.loading_text);
            presenter.loadInterestTags();
        }
    }

    @Override
    public void showTags(List<List<InterestBasicTagInfo>> groups) {
        // Both lists are cleared first so a second call replaces the rows instead of appending;
        // groups [[a, b], [c]] give rows a, b, c.
        tags.clear();
        names.clear();
        for (List<InterestBasicTagInfo> group : groups) {
            for (InterestBasicTagInfo tag : group) {
                tags.add(tag);
                names.add(tag.getName());
            }
        }
        adapter.notifyDataSetChanged();
        stateView.setVisibility(View.GONE);
    }

    /** The presenter's answer when no tags came back or the request failed. */
    @Override
    public void showProgress() {
        showError();
    }

    /** The chosen tag was saved. */
    @Override
    public void hideProgress() {
        // Marks the tags as loaded in the shared manager before hiding the state line.
        InterestEntryManager.getInstance().setTagsLoaded(true);
        stateView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(R.string.load_failed_retry);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
