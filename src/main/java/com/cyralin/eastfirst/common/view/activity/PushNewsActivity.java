/*
 * Shows past pushed news grouped under sticky date headers. onCreate sets the day or night theme,
 * builds the views and calls initData. initData loads the cached read list, gives the
 * PushNewsAdapter the shared sections and readUrls lists, and asks PushNewsLoader for data with
 * this activity as the ResultListener. onSuccess sorts items newest first, marks read ones and
 * sorts them into today, yesterday and older sections; onFailure shows a LoadingView that reloads
 * on tap. onDestroy trims the read list and writes it back to the cache.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.data.remote.ResultListener;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.common.presentation.adapter.PushNewsAdapter;
import com.cyralin.eastfirst.common.presentation.messaging.PushNewsLoader;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.stickheaders.StickyHeaderLayoutManager;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.common.utils.cache.CacheUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能：推送过往页
 */
public class PushNewsActivity extends BaseActivity implements ResultListener<PushNewsListBean> {

    /**
     * This key is used both to read the read list in initData and to save it in onDestroy.
     */
    private final String readKey = "readData";

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private PushNewsLoader presenter;
    private WProgressDialog progressDialog;

    private PushNewsAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so onSuccess fills it in place and then
     * notifies the adapter.
     */
    private List<PushNewsAdapter.Section> sections;
    private List<String> readUrls;

    /** 占位图*/
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.nightMode) {// 夜间模式
            setTheme(R.style.night_history);
        } else {
            setTheme(R.style.day_history);
        }
        setContentView(R.layout.activity_push_news);
        AppContextHolder.setupActivity(this);
        initViews();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();
        emptyLayout = (LinearLayout) findViewById(R.id.layout_no_push_news);
        recyclerView = (RecyclerView) findViewById(R.id.stickListview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.setVisibility(View.GONE);
                loadPushNews();
            }
        });
    }

    /**
     * 数据初始化
     * 发起网络请求
     */
    private void initData() {
        sections = new ArrayList<PushNewsAdapter.Section>();
        // The cached object is cast without a check; when nothing is cached, an empty list is used
        // so later contains, remove and save calls have a list.
        readUrls = (List<String>) CacheUtils.readObject(this, readKey);
        if (readUrls == null) {
            readUrls = new ArrayList<String>();
        }

        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        adapter = new PushNewsAdapter(sections, this);
        adapter.setReadKeys(readUrls);
        recyclerView.setAdapter(adapter);

        presenter = new PushNewsLoader();
        loadPushNews();
    }

    private void loadPushNews() {
        // The dialog is created once and reused when a retry from the LoadingView calls this
        // again.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        presenter.loadPushNews(this);
    }

    /**
     * 初始化头部titlebar
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showBottomDivider(true);
        titleBar.setTitelText(getString(R.string.left_drawer_item_push_new));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }

    /**
     * 收到通知码17时重建页面
     *
     * @param event message
     */
    @Override
    @SuppressLint("NewApi")
    protected void onNotifyMessage(NotifyMsgEntity event) {
        super.onNotifyMessage(event);
        // recreate reruns onCreate, which picks the theme from AppState.nightMode again; below API
        // 11 nothing happens.
        if (event.getCode() == 17) {
            if (Build.VERSION.SDK_INT >= 11) {
                recreate();
            }
        }
    }

    /* *********************************回调*************************************/

    /**
     * 通知推送消息加载完成 (回调)
     *
     * @param data
     */
    @Override
    public void onSuccess(PushNewsListBean data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (data != null) {
            List<PushNewsListBean.PushNewsItemBean> pushNewsItemBeanList = data.getData();

            // A missing or empty list shows the placeholder and leaves sections untouched.
            if (pushNewsItemBeanList == null || pushNewsItemBeanList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }

            // Newest first. Equal dates compare as equal.
            Collections.sort(pushNewsItemBeanList, new Comparator() {
                public int compareByPushDate(PushNewsListBean.PushNewsItemBean item1, PushNewsListBean.PushNewsItemBean item2) {

                    // Returns -1 when item1 is later, placing it first. For example, two dates
                    // that differ by a positive value put the later one ahead; equal values fall
                    // through to 0.
                    if (TimeFormatter.toDateNumber(item1.getPushdate()) - TimeFormatter.toDateNumber(item2.getPushdate()) > 0) {
                        return -1;
                    }
                    if (TimeFormatter.toDateNumber(item1.getPushdate()) - TimeFormatter.toDateNumber(item2.getPushdate()) < 0) {
                        return 1;
                    }
                    return 0;
                }

                @Override
                public int compare(Object a, Object b) {
                    return compareByPushDate((PushNewsListBean.PushNewsItemBean) a, (PushNewsListBean.PushNewsItemBean) b);
                }
            });

            // Three sections are created with positions 0 to 2. The empty ones are removed after
            // the items are placed.
            for (int i = 0; i < 3; i++) {
                PushNewsAdapter.Section section = new PushNewsAdapter.Section();
                section.position = i;
                if (i == 0) {
                    section.title = "今天";
                } else if (i == 1) {
                    section.title = "昨天";
                } else {
                    section.title = "2天前";
                }
                sections.add(section);
            }

            //遍历数据，处理读取的视图
            for (int i = 0; i < pushNewsItemBeanList.size(); i++) {

                long pushTime = TimeFormatter.toMillis(pushNewsItemBeanList.get(i).getPushdate());
                long currentTime = System.currentTimeMillis();
                // Items with a push time after now are skipped and appear in no section.
                if (pushTime > currentTime) {
                    continue;
                }

                // The read key is the item's URL joined with its date, matched against the cached
                // readUrls.
                if (readUrls.contains(pushNewsItemBeanList.get(i).getUrl() + pushNewsItemBeanList.get(i).getDate())) {//标记成已读
                    pushNewsItemBeanList.get(i).setRead(true);
                }

                // Counts whole 24-hour periods since the push, not calendar days. For example, 30
                // hours ago gives 108,000,000 / 86,400,000 = 1, which is yesterday. A push at
                // 23:00 seen at 01:00 is only 2 hours old, gives 0 and goes under today.
                int daysAgo = (int) ((currentTime - pushTime) / (60 * 60 * 24 * 1000));
                switch (daysAgo) {
                    case 0:
                        sections.get(0).items.add(pushNewsItemBeanList.get(i));
                        break;
                    case 1:
                        sections.get(1).items.add(pushNewsItemBeanList.get(i));
                        break;
                    case 2:
                        sections.get(2).items.add(pushNewsItemBeanList.get(i));
                        break;
                    // Items three or more days old share the third section with two-day-old items.
                    default:
                        sections.get(2).items.add(pushNewsItemBeanList.get(i));
                }

            }

            //移除没有数据的日期栏头
            for (int i = sections.size() - 1; i >= 0; i--) {
                if (sections.get(i).items.size() == 0) {
                    sections.remove(i);
                }
            }

            // One notify call refreshes the adapter after sorting, marking and grouping are all
            // done.
            adapter.notifyAllSectionsDataSetChanged();
        }
    }

    /**
     * 网络异常,出错
     */
    @Override
    public void onFailure() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The view stays visible until tapped; its click listener hides it and calls loadPushNews
        // again.
        loadingView.setVisibility(View.VISIBLE);
        //加载网络错误的视图，点击重新请求
        loadingView.onNonetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        //只保留前100条
        for (int i = readUrls.size() - 1; i >= 100; i--) {
            readUrls.remove(i);
        }
        // The list is saved on every destroy, whether or not it changed.
        CacheUtils.saveObject(this, readKey, readUrls);
    }

}
