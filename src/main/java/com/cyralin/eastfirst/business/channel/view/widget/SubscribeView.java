/*
 * Shows a two-pane subscription browser: first-level categories in a menu list and the chosen
 * category's second-level items in a content list. A loading or error panel stands in for the
 * content until data arrives. The constructor only inflates the layout, so initialize must run
 * next: bindViews fills the view fields that applyTheme and loadData touch. loadData asks the
 * subscribe manager for the list, and every state change goes through showState, which loads a
 * drawable and posts a message that handler turns into panel visibility changes. selectedCategory
 * is shared by the menu click, showData and openSearch, so the search hint and the search screen
 * follow the last chosen category.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.mvp.adapter.ContentAdapter;
import com.cyralin.eastfirst.business.channel.mvp.adapter.MenuAdapter;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.source.ChannelCallback;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class SubscribeView extends LinearLayout {
    private Context context;
    /**
     * This category's items fill the content list; it is replaced on each menu click and on each
     * successful load.
     */
    private DongFangHaoSubscribeFirstLevelInfo selectedCategory;
    private ListView menuList;
    private ListView contentList;
    private MenuAdapter menuAdapter;
    private ContentAdapter contentAdapter;
    private LinearLayout loadingLayout;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private AnimationDrawable loadingAnimation;
    /**
     * Set only by handler messages: true after an error state, false after the loading or loaded
     * state. The loading-panel click reads it to decide whether to retry.
     */
    private boolean loadFailed;
    private ImageView loadingImage;
    private TextView loadingText;
    private TextView searchText;
    private LinearLayout searchLayout;

    public SubscribeView(Context context) {
        this(context, null);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs);
        this.context = context;
        // Starts non-null so openSearch can read its maintype before the first load.
        this.selectedCategory = new DongFangHaoSubscribeFirstLevelInfo();
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_subscribe, this, true);
    }

    /**
     * Must be called once after construction, because applyTheme, refresh and the click listeners
     * rely on the fields bindViews sets, and those are null before it runs.
     */
    public void initialize() {
        bindViews();
        applyTheme();
        loadData();
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        menuList = (ListView) findViewById(R.id.listview_menu);
        menuList.setOnItemClickListener(menuItemClickListener);
        // The menu starts from the list the manager holds at this moment; showData later replaces
        // the manager's list.
        menuAdapter = new MenuAdapter(context, DongFangHaoSubscribeManager.getInstance().getFirstLevelList(), R.layout.item_subscribe_menu);
        menuList.setAdapter(menuAdapter);
        contentList = (ListView) findViewById(R.id.listview_content);
        contentAdapter = new ContentAdapter(context, null);
        contentList.setAdapter(contentAdapter);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingLayout.setOnClickListener(clickListener);
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(clickListener);
        searchLayout.setVisibility(View.GONE);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        searchText = (TextView) findViewById(R.id.tv_search);
    }

    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            List<DongFangHaoSubscribeFirstLevelInfo> menuList = DongFangHaoSubscribeManager.getInstance().getFirstLevelList();
            // position indexes the manager's stored list, which showData sets from the last
            // successful load, so the menu rows and this list must stay in the same order.
            selectedCategory = menuList.get(position);
            searchText.setText("搜索" + selectedCategory.getMaintype() + "相关资讯");
            menuAdapter.setSelectedPosition(position);
            menuAdapter.notifyDataSetChanged();
            List<DongFangHaoSubscribeSecondLevelInfo> subList = menuList.get(position).getSub_list();
            contentAdapter.setData(subList);
            contentAdapter.notifyDataSetChanged();
            // Scrolls back to the first item, so the new category opens at its top rather than at
            // the old scroll position.
            contentList.setSelection(0);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_search:
                    openSearch();
                    break;
                case R.id.layout_loading:
                    // Taps on the loading panel retry only after a failure; while loading or after
                    // success they do nothing.
                    if (loadFailed) {
                        loadData();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    public void applyTheme() {

        // When AppState.nightMode is set the night resources are used, otherwise the day ones.
        if (AppState.nightMode) {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_night));
            searchText.setTextColor(context.getResources().getColor(R.color.subscribe_seaech_txt_night));
            searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_black), null, null, null);
            searchLayout.setBackgroundResource(R.drawable.sub_search_sharp_night);
            loadingText.setTextColor(AppContextHolder.getColor(R.color.color_3));
        }else {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.common_bg_white_day));
            searchText.setTextColor(context.getResources().getColor(R.color.subscribe_seaech_txt_day));
            searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_light), null, null, null);
            searchLayout.setBackgroundResource(R.drawable.sub_search_sharp_day);
            loadingText.setTextColor(AppContextHolder.getColor(R.color.color_7));
        }
        // Both adapters are notified so that their rows are redrawn after the theme change.
        contentAdapter.notifyDataSetChanged();
        menuAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        // The loading state is queued before the request is made, so its message is handled ahead
        // of any result or error message posted later.
        showState(1);
        DongFangHaoSubscribeManager manager = DongFangHaoSubscribeManager.getInstance();
        manager.requestSubscribeList(new ChannelCallback() {
            @Override
            public void onResult(ArrayList<DongFangHaoSubscribeFirstLevelInfo> list) {
                // A null or empty list counts as a failure, which sets loadFailed and lets a tap
                // on the panel retry.
                if (list == null || list.size() == 0) {
                    showError();
                } else {
                    showData(list);
                }
            }

            @Override
            public void onFinished() {
                showError();
            }
        });
    }

    private void showError() {
        showState(3);
    }

    /**
     * Stores the list in the manager and shows the first category's items; the first category
     * becomes selectedCategory, so the search hint and the search screen use it.
     */
    private void showData(ArrayList<DongFangHaoSubscribeFirstLevelInfo> list) {
        // State 2 has no drawable: showState leaves the resource at -1, so the message carries
        // null and the handler only hides the loading panel.
        showState(2);
        if (list != null && list.size() != 0) {
            DongFangHaoSubscribeManager.getInstance().setFirstLevelList(list);
            selectedCategory = list.get(0);
            // Example: with categories A and B in the list, A becomes selected, A's sub_list fills
            // the content, and the hint is built from the search prefix, A's maintype and the
            // suffix.
            List<DongFangHaoSubscribeSecondLevelInfo> subList = list.get(0).getSub_list();
            contentAdapter.setData(subList);
            menuAdapter.notifyDataSetChanged();
            contentAdapter.notifyDataSetChanged();
            searchText.setText("搜索" + selectedCategory.getMaintype() + "相关资讯");
        }
    }

    /**
     * 打开搜索页面
     */
    private void openSearch() {
        EventReporter.report("62", null);
        Intent intent = new Intent(getContext(), NewsSearchActivity.class);
        Bundle bundle = new Bundle();
        // The search screen receives the selected category's maintype as its keyword, plus the
        // whole category object. Before any load, this is the empty category made in the
        // constructor.
        bundle.putString("key", selectedCategory.getMaintype());
        bundle.putInt("from", 4);
        bundle.putInt("type", 0);
        bundle.putSerializable("catagory", selectedCategory);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 加载提示：加载中动画、加载完成、加载失败
     *
     * @param loadState 状态值：1 加载中，2 加载完成，3 加载失败
     */
    private void showState(int loadState) {
        // -1 marks no drawable. Only states 1 and 3 map to a resource, so state 2 and any other
        // value leave it at -1.
        int drawable = -1;
        switch (loadState) {
            case 1:
                drawable = R.drawable.frame_anim;
                break;
            case 3:
                drawable = R.drawable.load_network_error;
                break;
        }
        //加载图片，再交给 handler 显示
        new DrawableLoader(drawable, loadState).run();
    }

    /**
     * Public entry for reloading: it shows the loading panel and requests the list again, whatever
     * the current state.
     */
    public void refresh() {
        loadData();
    }

    /**
     * The null check lets this run before initialize has created the adapter; it redraws the
     * current rows without fetching anything.
     */
    public void refreshContent() {
        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * showState calls run() directly, not on another thread. run resolves the drawable, if there
     * is one, and queues a message whose what is the state and whose obj is the drawable or null.
     */
    class DrawableLoader implements Runnable {
        private int drawableRes;
        private int state;

        public DrawableLoader(int drawableRes, int state) {
            super();
            this.drawableRes = drawableRes;
            this.state = state;
        }

        @Override
        public void run() {
            Drawable drawable = null;
            if (drawableRes != -1) {
                drawable = SubscribeView.this.getResources().getDrawable(drawableRes);
            }
            // sendToTarget queues the message on the handler's looper, so the panel change runs
            // later, when the looper reaches the message, not inside showState.
            Message msg = handler.obtainMessage(state, drawable);
            msg.sendToTarget();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it, so every panel
     * change runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:// loading
                    loadFailed = false;
                    // Falls back to the same resource when the message carries no drawable, so
                    // both paths show the same image.
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        loadingImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        loadingImage.setBackgroundResource(R.drawable.frame_anim);
                    }
                    // The background is cast to AnimationDrawable, so frame_anim must be an
                    // animation-list drawable. The reference is kept so that later states can stop
                    // it.
                    loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
                    if (loadingAnimation != null) {
                        loadingAnimation.start();
                    }
                    loadingLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    loadingText.setText(AppContextHolder.getString(R.string.loading));
                    break;
                case 2:// FINISH
                    loadFailed = false;
                    loadingLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                    }
                    break;
                case 3:// Error
                    loadFailed = true;
                    if (msg.obj != null && msg.obj instanceof Drawable) {
                        loadingImage.setBackgroundDrawable((Drawable) msg.obj);
                    } else {
                        loadingImage.setBackgroundResource(R.drawable.load_network_error);
                    }
                    loadingLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    loadingText.setText(AppContextHolder.getString(R.string.load_network_error));
                    // Stops the animation kept from the last loading state. The field is not
                    // cleared, so stop may be called on an animation that has already stopped.
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                    }
                    break;

            }
        }
    };
}
