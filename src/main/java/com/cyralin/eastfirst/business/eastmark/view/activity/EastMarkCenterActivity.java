/*
 * Builds the author page from the launch Intent, then hands loading, paging, item taps and
 * subscribe toggling to EastMarkCentrePresenter, which answers through the contract's View
 * callbacks below. The articles list is the adapter's only backing store: showPageList replaces
 * its contents, appendPageList extends it, and showEmpty clears it, each followed by a notify so
 * the ListView redraws. The subscribed field and the button text change together through
 * showSubscribed, and finish returns that field to the caller. The presenter is created in
 * onCreate and released in onDestroy.
 */
package com.cyralin.eastfirst.business.eastmark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.eastmark.centre.presenter.EastMarkCentrePresenter;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;
import com.cyralin.eastfirst.business.eastmark.mvp.centre.EastMarkCentreContract;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.ArrayList;

/**
 * An author's page (extras east_id, east_name, east_url, east_subscri_state): avatar, name,
 * description, subscribe button and the author's articles, 20 a page; the list footer loads the
 * next page.
 */
public class EastMarkCenterActivity extends BaseActivity implements EastMarkCentreContract.View {
    private EastMarkCentrePresenter presenter;
    /**
     * Final and only changed in place, so the adapter built on it in onCreate keeps seeing every
     * update.
     */
    private final ArrayList<EastMarkInfo> articles = new ArrayList<>();
    private ArrayAdapter<EastMarkInfo> adapter;
    private TextView descView;
    private TextView subscribeView;
    private TextView footerView;
    /**
     * Last state shown on the button; the subscribe click and finish both read it.
     */
    private boolean subscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_east_mark_center);
        ((TextView) findViewById(R.id.tv_east_name)).setText(getIntent().getStringExtra("east_name"));
        ImageLoader.loadAvatar(this, (ImageView) findViewById(R.id.iv_east_avatar), getIntent().getStringExtra("east_url"),
                R.drawable.headicon_default);
        descView = (TextView) findViewById(R.id.tv_east_desc);
        subscribeView = (TextView) findViewById(R.id.tv_east_subscribe);
        // Must follow the assignment of subscribeView, which showSubscribed writes to; a missing
        // extra counts as not subscribed.
        showSubscribed(getIntent().getBooleanExtra("east_subscri_state", false));
        ListView listView = (ListView) findViewById(R.id.lv_east_articles);
        footerView = new TextView(this);
        footerView.setPadding(0, 30, 0, 30);
        footerView.setText(R.string.search_load_more);
        // Stays hidden until the presenter calls setLoadMoreEnabled(true).
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is read when the click happens, after onCreate has assigned it, so
                // wiring this listener before the presenter exists is fine.
                presenter.loadMore();
            }
        });
        // Passing false for isSelectable keeps the footer out of item clicks; since it sits after
        // the rows, item positions still index articles directly.
        listView.addFooterView(footerView, null, false);
        adapter = new ArrayAdapter<EastMarkInfo>(this, android.R.layout.simple_list_item_1, articles) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // super inflates simple_list_item_1, a TextView, and fills it from toString; the
                // topic then replaces that text.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getTopic());
                return view;
            }
        };
        listView.setAdapter(adapter);
        // The activity is passed for both constructor parameters; it is created before the first
        // load at the end of onCreate.
        presenter = new EastMarkCentrePresenter(this, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onItemClick(parent, view, position, id);
            }
        });
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the state currently shown; the outcome comes back through
                // setSubscribeResult, setCancelResult or a failure toast.
                presenter.toggleSubscribe(null, subscribed);
            }
        });
        // Starts the first load once the views, adapter and listeners are all in place.
        presenter.refreshCentre(false);
    }

    /**
     * Keeps the field and the button text in step; every state change here goes through this
     * method.
     */
    private void showSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        subscribeView.setText(subscribed ? R.string.east_mark_subscribed : R.string.east_mark_subscribe);
    }

    /** Leaving hands the subscribe state back to the page that opened the centre (result 3). */
    @Override
    public void finish() {
        // Must be set before super.finish so the caller receives it.
        setResult(3, new Intent().putExtra("east_subscri_state", subscribed));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLoginRequired() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onNetworkUnavailable() {
        AppContextHolder.showToast(getString(R.string.load_network_error_no_refresh));
    }

    @Override
    public void showCentreInfo(String desc, boolean subscribed) {
        descView.setText(desc);
        showSubscribed(subscribed);
    }

    @Override
    public void showPageList(ArrayList<EastMarkInfo> list) {
        // Clear then addAll swaps the contents within the same list instance the adapter holds.
        articles.clear();
        articles.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendPageList(ArrayList<EastMarkInfo> list) {
        articles.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty(String message) {
        articles.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendEmpty(String message) {
        // Only hides the footer; the rows already loaded stay in the list.
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        footerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoNewArticles(String message) {
        AppContextHolder.showToast(message);
    }

    @Override
    public void showSubscribeFailure(String message) {
        AppContextHolder.showToast(message);
    }

    @Override
    public void setSubscribeResult(boolean success) {
        showSubscribed(true);
    }

    @Override
    public void showCancelFailure(String message) {
        AppContextHolder.showToast(message);
    }

    @Override
    public void setCancelResult(boolean success) {
        showSubscribed(false);
    }
}
