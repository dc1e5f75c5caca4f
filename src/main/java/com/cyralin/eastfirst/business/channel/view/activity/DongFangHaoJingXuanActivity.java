/*
 * Shows a two-pane browser of subscribable accounts: first-level categories in a menu and the
 * second-level entries of the selected category beside it. onCreate binds views, builds a
 * DongFangHaoSubscribePresenter and calls loadData. The presenter answers through showFirstLevel,
 * showSecondLevel, showSubError, showSubEmpty, showEmpty and finishCleanup. Lists are read from
 * the DongFangHaoSubscribeManager singleton, or from the clicked category. Two LoadingStateHelper
 * instances track the menu and content panes separately, and currentFirstLevel decides which
 * second-level replies get drawn.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.columns.DongfanghaoChannelManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.mvp.adapter.ContentAdapter;
import com.cyralin.eastfirst.business.channel.mvp.adapter.MenuAdapter;
import com.cyralin.eastfirst.business.channel.contract.DongFangHaoSubscribeContract;
import com.cyralin.eastfirst.business.channel.presenter.DongFangHaoSubscribePresenter;
import com.cyralin.eastfirst.business.channel.view.widget.LoadingStateHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

import java.util.List;

public class DongFangHaoJingXuanActivity extends BaseActivity implements
    DongFangHaoSubscribeContract.View, LoadingStateHelper.StateCallback {

  private ListView menuListView;
  private XListView contentListView;
  private LinearLayout searchLayout;
  private LinearLayout rootLayout;
  private TextView searchText;

  private DongFangHaoSubscribeFirstLevelInfo currentFirstLevel;
  private MenuAdapter menuAdapter;
  private ContentAdapter contentAdapter;
  private LoadingStateHelper menuStateHelper;
  private LoadingStateHelper contentStateHelper;
  private DongFangHaoSubscribePresenter presenter;

  /**
   * False until the first second-level reply after loadData (success, error or empty). While it is
   * true, refreshContent also puts the content pane into state 1, or 2 when the list is cached.
   */
  private boolean loading;
  @BindView(R.id.titleBar)
  protected TitleBar mTitleBar;
  @BindView(R.id.detail_layout_root)
  protected ViewGroup mDetailListviewHolder;
  @BindView(R.id.detail_list_holder)
  protected ViewGroup mDetaillistviewContent;


  @Override
  public void setPresenter(DongFangHaoSubscribeContract.Presenter presenter) {

    onPresenterAttached((DongFangHaoSubscribeContract.Presenter) presenter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is set before setContentView so the inflated layout uses the day or night style.
    if (AppState.nightMode){
      setTheme(R.style.account_parent_night);
    }else {
      setTheme(R.style.account_parent_day);
    }
    setContentView(R.layout.activity_dongfanghao_jingxuan);
    AppContextHolder.init(this);
    // Binding must come before initViews, because initTitleBar and the content state helper use
    // the bound fields. initViews must come before loadData and applyTheme, which use the helpers
    // and the looked-up views.
    ButterKnife.bind(this);
    initPresenter();
    initViews();
    loadData();
    applyTheme();
  }

  private void initPresenter() {

    presenter = null;
    presenter = new DongFangHaoSubscribePresenter(this, this);
  }

  /**
   * Clearing loading means the next second-level reply moves the menu pane to state 2 again. The
   * first-level request's non-empty result is consumed by showFirstLevel.
   */
  public void loadData() {
    // 重新加载数据时，需顺序重置标志位
    loading = false;
    // 状态：1 加载中，2 加载完成，3 网络错误
    menuStateHelper.setState(1);
    presenter.loadFirstLevel();
  }

  public void initViews() {
    initTitleBar();
    menuListView = (ListView) findViewById(R.id.listview_menu);
    menuListView.setOnItemClickListener(menuItemClickListener);
    // The click handler looks positions up in this same getFirstLevelList.
    menuAdapter = new MenuAdapter(activityContext,
            DongFangHaoSubscribeManager.getInstance().getFirstLevelList(),
            R.layout.item_subscribe_menu);
    menuListView.setAdapter(menuAdapter);
    initContentList();
    searchLayout = (LinearLayout)findViewById(R.id.layout_search);
    searchLayout.setOnClickListener(searchClickListener);
    rootLayout = (LinearLayout) findViewById(R.id.layout_root);
    searchText = (TextView) findViewById(R.id.tv_search);
    // The menu helper uses this activity as its callback, which gives it rootLayout,
    // layout_content and a retry that runs loadData. The content helper works on the two bound
    // holders and retries with refreshContent, so a content retry never reloads the menu.
    menuStateHelper = new LoadingStateHelper(this, this);
    contentStateHelper = new LoadingStateHelper(this, new LoadingStateHelper.StateCallback() {
      @Override
      public ViewGroup getRootLayout() {
        return mDetailListviewHolder;
      }

      @Override
      public ViewGroup getContentLayout() {
        return mDetaillistviewContent;
      }

      @Override
      public void onRetry() {
        refreshContent();
      }
    });
    menuStateHelper.init();
    contentStateHelper.init();
  }

  private void initContentList() {
    contentListView = (XListView) findViewById(R.id.listview_content);
    contentAdapter = new ContentAdapter(activityContext, null);
    contentListView.setAdapter(contentAdapter);
    // Pull-to-refresh is off and load-more is automatic. updateLoadMoreState then turns load-more
    // off while fewer than 10 rows are present.
    contentListView.setPullRefreshEnable(false);
    contentListView.setPullLoadEnable(true);
    contentListView.setAutoLoadEnable(true);
    contentListView.setXListViewListener(xListViewListener);
    updateLoadMoreState();
  }

  /**
   * Example: a category with nothing cached sends loadSecondLevel and leaves successend false, so
   * stopping the refresh is left to the reply callbacks. A category with 5 cached entries requests
   * nothing and calls stopRefresh at once. With no category selected, this method only stops the
   * refresh.
   */
  private void refreshContent() {

    boolean successend = true;
    if (currentFirstLevel != null) {
      List<DongFangHaoSubscribeSecondLevelInfo> dfhList = DongFangHaoSubscribeManager.getInstance()
              .getSecondLevelList(currentFirstLevel.getMaintype_pinyin());
      if (dfhList == null || dfhList != null && dfhList.size() == 0) {
        presenter.loadSecondLevel(currentFirstLevel.getMaintype_pinyin());
        if (loading) {
          contentStateHelper.setState(1);
        }
        successend = false;
      } else {
        if (loading) {
          contentStateHelper.setState(2);
        }
      }
    }
    if (successend) {
      contentListView.stopRefresh();
    }
  }

  /**
   * This runs after every second-level reply, but it flips the menu pane to state 2 only on the
   * first reply after loadData. Until then the menu stays in its loading state.
   */
  private void showLoading() {
    if (!loading) {
      loading = true;
      menuStateHelper.setState(2);
    }
  }

  public void onPresenterAttached(DongFangHaoSubscribeContract.Presenter presenter) {

  }

  @Override
  public void showFirstLevel(List<DongFangHaoSubscribeFirstLevelInfo> firstLevelInfoList) {

    // A null or empty list changes nothing. Example: on the first load of [A, B, C] with nothing
    // selected, A becomes current. On a later reload, the earlier selection is kept.
    if (firstLevelInfoList != null && firstLevelInfoList.size() != 0) {
      if (currentFirstLevel == null && firstLevelInfoList != null && firstLevelInfoList.size() >
              0) {
        currentFirstLevel = firstLevelInfoList.get(0);
      }
      menuAdapter.notifyDataSetChanged();
      refreshContent();
    }
  }

  /**
   * Both finishCleanup and showEmpty put the menu pane into state 3. The null check covers the
   * case where the helper does not exist yet.
   */
  @Override
  public void finishCleanup() {
    if (menuStateHelper != null) {
      menuStateHelper.setState(3);
    }
  }

  @Override
  public void showEmpty() {
    if (menuStateHelper != null) {
      menuStateHelper.setState(3);
    }
  }

  @Override
  public void showSecondLevel(List<DongFangHaoSubscribeSecondLevelInfo> secondLevelInfo,
                              String tag) {

    // Replies for a category other than the selected one are not drawn, but they still count for
    // showLoading below. The list drawn is read from the manager by tag, not taken from the
    // secondLevelInfo argument.
    if (isCurrentCategory(tag)) {
      List<DongFangHaoSubscribeSecondLevelInfo> dfhList = DongFangHaoSubscribeManager.getInstance
              ().
              getSecondLevelList(tag);
      contentAdapter.setData(dfhList);
      contentAdapter.notifyDataSetChanged();
      contentListView.stopRefresh();
      updateLoadMoreState();

      contentStateHelper.setState(2);

    }

    showLoading();
  }

  /**
   * This is also true when no category is selected, so every reply is accepted then.
   */
  private boolean isCurrentCategory(String tag) {

    return currentFirstLevel != null && currentFirstLevel.getMaintype_pinyin().equals(tag) ||
            currentFirstLevel == null;
  }

  @Override
  public void showSubError(String tag) {

    if (isCurrentCategory(tag)) {
      contentListView.stopRefresh();
      updateLoadMoreState();
      AppContextHolder.showToast(AppContextHolder.getString(R.string.net_connect_failed));
      List<DongFangHaoSubscribeSecondLevelInfo> dfhList = DongFangHaoSubscribeManager.getInstance
              ().getSecondLevelList(currentFirstLevel.getMaintype_pinyin());
      // The error state is used only when nothing is cached for the category. Otherwise the toast
      // alone reports the failure and the listed entries stay visible.
      if (dfhList == null || dfhList.size() == 0) {
        contentStateHelper.setState(3);
      }
    }
    showLoading();
  }

  @Override
  public void showSubEmpty(String tag) {

    // An empty reply ends paging: both list animations stop and load-more is switched off. The
    // pane shows state 2, not an error.
    if (isCurrentCategory(tag)) {
      contentListView.stopRefresh();
      contentListView.stopLoadMore();

      contentListView.setPullLoadEnable(false);
      contentStateHelper.setState(2);
    }

    showLoading();
  }

  /**
   * Re-applies colours for the current AppState.nightMode. Runs on create and on notification
   * codes 17 and 11.
   */
  public void applyTheme() {
    mTitleBar.updateNightView();
    if (AppState.nightMode) {
      rootLayout.setBackgroundColor(activityContext.getResources().getColor(R.color
              .common_bg_white_night));
      searchText.setTextColor(activityContext.getResources().getColor(R.color
              .subscribe_seaech_txt_night));
      searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable
              .icon_search_black),null,null,null);
      searchLayout.setBackgroundResource(R.drawable.sub_search_sharp_night);

    } else {
      rootLayout.setBackgroundColor(activityContext.getResources().getColor(R.color
              .common_bg_white_day));
      searchText.setTextColor(activityContext.getResources().getColor(R.color
              .subscribe_seaech_txt_day));
      searchText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable
              .icon_search_light),null,null,null);
      searchLayout.setBackgroundResource(R.drawable.sub_search_sharp_day);
    }
    // The adapters and both state helpers also redraw so rows and loading panes follow the new
    // mode.
    contentAdapter.notifyDataSetChanged();
    menuAdapter.notifyDataSetChanged();
    menuStateHelper.refresh();
    contentStateHelper.refresh();
  }

  private void initTitleBar() {
    mTitleBar.setTitelText(getString(R.string.dongfanghao));
    mTitleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
      @Override
      public void onClick() {
        onBackPressed();
      }
    });
    // The second left button is shown only when ActivityStack reports more than 2 entries.
    if (ActivityStack.getInstance().size() > 2) {
      mTitleBar.showLeftSecondBtn(true);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rows are redrawn each time the screen returns. When no user is logged in, the manager is
    // asked for the subscribe list with a null callback.
    refreshContentAdapter();
    if (!LoginHelper.getInstance(AppContextHolder.getContext()).isLogin()) {

      DongFangHaoSubscribeManager.getInstance().requestSubscribeList(null);
    }
  }

  @Override
  protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
    int code = notifyMsgEntity.getCode();
    switch (code) {
      // Order matters here. A new presenter is made and the manager cache is cleared before
      // reload, so refreshContent cannot reuse earlier lists. Any pending subscribe action is
      // replayed last.
      case 0:
        initPresenter();
        DongFangHaoSubscribeManager.getInstance().clearCache();
        reload();
        DongfanghaoChannelManager.getInstance().setEnabled(true);
        handlePendingSubscribe();
        break;
      case 17:
      case 11: {
        // Codes 17 and 11 reapply the theme and rebuild the title bar, whose second left button
        // again depends on the ActivityStack size.
        if (AppState.nightMode) {
          setTheme(R.style.account_parent_night);
        } else {
          setTheme(R.style.account_parent_day);
        }
        applyTheme();
        initTitleBar();
        break;
      }
    }
  }

  /**
   * When the manager holds a pending action with info, this requests the subscribe list and runs
   * toggleSubscribe on that info, passing contentAdapter.
   */
  private void handlePendingSubscribe() {
    DongFangHaoSubscribeManager.PendingSubscribeAction pendingSubscribeAction = DongFangHaoSubscribeManager
            .getInstance
                    ().getPendingAction();
    if (pendingSubscribeAction != null) {
      DongFangHaoSubscribeSecondLevelInfo info = pendingSubscribeAction.getPendingInfo();
      if (info != null) {
        DongFangHaoSubscribeManager.getInstance().requestSubscribeList(null);
        DongFangHaoSubscribeManager.getInstance().toggleSubscribe(info, this, false, null,
                contentAdapter);
      }
    }
  }

  private void openSearch(){

    Intent intent = new Intent(this, DongFangHaoSearchActivity.class);
    activityContext.startActivity(intent);
  }

  public void reload() {

    loadData();
  }

  private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView
          .OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

      List<DongFangHaoSubscribeFirstLevelInfo> list = DongFangHaoSubscribeManager.getInstance()
              .getFirstLevelList();

      // Clicks are ignored while the list is null or empty. Positions outside 0..size-1 are also
      // skipped; for example, pos 3 on a three-item list does nothing.
      if (list == null || list != null && list.size() == 0) {
        return;
      }

      if (pos >= 0 && pos <= list.size() - 1) {
        DongFangHaoSubscribeFirstLevelInfo categoryInfo = list.get(pos);
        if (categoryInfo != null) {
          currentFirstLevel = categoryInfo;
          menuAdapter.setSelectedPosition(pos);
          menuAdapter.notifyDataSetChanged();

          // Entries embedded in the category are shown at once and the list scrolls to the top.
          // Without them, refreshContent runs first and the adapter is then emptied until a reply
          // fills it.
          List<DongFangHaoSubscribeSecondLevelInfo> dfhList = categoryInfo.getSub_list();
          if (dfhList == null || dfhList.size() == 0) {
            refreshContent();
            contentAdapter.setData(null);
            contentAdapter.notifyDataSetChanged();
          } else {
            contentListView.stopRefresh();
            contentAdapter.setData(dfhList);
            contentAdapter.notifyDataSetChanged();
            contentListView.setSelection(0);
            contentStateHelper.setState(2);
          }
          // A category flagged with isNoMoreData turns load-more off whatever the row count.
          if (categoryInfo.isNoMoreData()) {
            contentListView.stopLoadMore();
            contentListView.setPullLoadEnable(false);
          } else {
            // Its count rule decides the load-more state only when more data may exist.
            updateLoadMoreState();
          }
        }
      }
    }
  };

  private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

      presenter.loadSecondLevel(currentFirstLevel.getMaintype_pinyin());
    }
  };

  public void refreshContentAdapter() {

    if (contentAdapter != null) {
      contentAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public ViewGroup getRootLayout() {
    return rootLayout;
  }

  @Override
  public ViewGroup getContentLayout() {
    return (LinearLayout) findViewById(R.id.layout_content);
  }

  @Override
  public void onRetry() {
    loadData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    DongFangHaoSubscribeManager.getInstance().clearCache();
  }

  /**
   * Load-more is enabled only when the adapter holds at least 10 rows. Example: 7 rows turns it
   * off and 12 rows turns it on. stopLoadMore runs first so a running footer ends either way.
   */
  private void updateLoadMoreState() {
    contentListView.stopLoadMore();
    if (contentAdapter.getCount() < 10) {
      contentListView.setPullLoadEnable(false);
    } else {
      contentListView.setPullLoadEnable(true);
    }
  }

  private View.OnClickListener searchClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.layout_search) {
        openSearch();
      }
    }
  };


}
