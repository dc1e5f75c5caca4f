/*
 * Shows the signed-in user's subscribed accounts in a pull-to-refresh list, with a banner header
 * that opens the picks page, a loading or no-network view, and a subscribe hint for signed-out or
 * empty states. The presenter is built with this fragment as its view and reports back through
 * showAccounts, appendAccounts, showEmpty, setRefreshing and setLoadingMore. A refresh starts from
 * a pull gesture, from any message on MHandler, or on resume when the subscribe manager's shared
 * flag is set. NotifyCenter events with codes 17, 0 and 2 retheme the page or rebuild the
 * presenter through resetState. The root view is inflated once and reused on later onCreateView
 * calls.
 */
package com.cyralin.eastfirst.business.channel.view.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.presentation.adapter.DongFangHaoAdapter;
import com.cyralin.eastfirst.business.channel.contract.DongFangHaoOfficialAccountContract;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.presenter.DongFangHaoPresenter;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.cyralin.eastfirst.business.channel.view.widget.DongFangHaoBannerView;
import com.cyralin.eastfirst.business.channel.view.widget.SubscribeDongFangCenterView;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class DongFangHaoFragment extends BaseFragment implements AdapterView.OnItemClickListener, DongFangHaoOfficialAccountContract.View, Observer {
  @Override
  public void setPresenter(DongFangHaoOfficialAccountContract.Presenter presenter) {
    onAttachPresenter((DongFangHaoOfficialAccountContract.Presenter)presenter);
  }
  private View mRootView;
    private TitleInfo mTitleInfo;
  /**
   * 是否已没有更多数据
   */
  private boolean mNoMoreData;
  /**
   * Set by an item click and never cleared in this class, so from then on each resume redraws the
   * rows.
   */
  private boolean mNeedRefreshOnResume;
    private Activity mActivity;
    /**
     * Time of the last queued auto refresh; tryAutoRefresh skips calls that come within 500 ms of
     * it.
     */
    private long mLastAutoRefreshTime;
    /**
     * Replaced by resetState, so callers must read this field each time rather than keep the old
     * instance.
     */
    private DongFangHaoPresenter mPresenter;

    /**----------------断网无网相关---------------*/
    //loading布局对象
    @BindView(R.id.dfh_loadingView)
    protected LoadingView mLoadingView;
  @BindView(R.id.no_data_view)
  protected SubscribeDongFangCenterView mSubscribeDongFangCenterView;

    /**----------------列表相关------------------*/
    @BindView(R.id.news_fragment_root)
    protected RelativeLayout mLayoutRoot;
    @BindView(R.id.listView)
    protected XListView mLvNewsList;
    @BindView(R.id.layout_notify)
    protected RelativeLayout mLayoutNotify;
    @BindView(R.id.tv_notify)
    protected TextView mTvNotify;
    private DongFangHaoAdapter mNewsAdapter;

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
  }



  /**
   * The presenter is built here, before any view exists, so mPresenter is already set when the
   * list listeners first fire.
   */
  @SuppressLint("ValidFragment")
  public DongFangHaoFragment(Activity activity, TitleInfo titleInfo) {
      mTitleInfo = titleInfo;
        mActivity = activity;
        mPresenter = new DongFangHaoPresenter(mActivity, mTitleInfo, this);
  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation only: the observer is registered, the layout is bound and themed, and
        // views are initialised. Later calls reuse the same views, so each of these steps runs
        // once.
        if (mRootView == null) {
            NotifyCenter.getInstance().addObserver(this);
            // Inflated without a parent, so the view is not attached to the container here; the
            // else branch detaches it before it is returned again.
            mRootView = inflater.inflate(R.layout.fragment_dongfanghao, null);
            ButterKnife.bind(this, mRootView);
            initViews();
            updateTheme();
            //未登录显示订阅页
            if (!LoginHelper.getInstance(AppContextHolder.get()).isLoggedIn()) {
                showSubscribeView();
            }
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

  /**
   * Disabling pull-up loading stops onLoadMore from reaching the presenter while the hint is
   * shown.
   */
  private void showSubscribeView() {
    hideLoadingViews();
    mLvNewsList.setPullLoadEnable(false);
    mSubscribeDongFangCenterView.setVisibility(View.VISIBLE);
  }

    @Override
    public void onResume() {
        super.onResume();
        // The manager's flag is consumed here and reset only after the refresh starts. Anything
        // that sets it (item click, opening the picks page, code 0) gets exactly one refresh on
        // the next signed-in resume: signed out, the page shows the subscribe hint, which
        // removeCancelled's redraw of the empty list would hide.
        if(DongFangHaoSubscribeManager.getInstance().getNeedRefresh() && LoginHelper.getInstance(AppContextHolder.get()).isLoggedIn()){
          mPresenter.removeCancelled();
          refreshOnResume();
          DongFangHaoSubscribeManager.getInstance().setNeedRefresh(false);
        }
      // Redraws the rows so the adapter can reflect state that changed while the user was away.
      if (mNeedRefreshOnResume) {
        mNewsAdapter.notifyDataSetChanged();
      }
    }

  public void initViews() {
    mLvNewsList.setPullRefreshEnable(true);
    mLvNewsList.setAutoLoadEnable(true);
    // A pull only reaches the presenter when signed in; signed out, no refresh request is made.
    mLvNewsList.setXListViewListener(new XListView.IXListViewListener() {
      @Override
      public void onRefresh() {
        if (LoginHelper.getInstance(AppContextHolder.get()).isLoggedIn()) {
          if (mPresenter != null) {
            mPresenter.refresh();
          }
        }
      }

      @Override
      public void onLoadMore() {
        // Once the presenter reports no more data, a pull-up just ends the load animation and
        // turns loading off instead of requesting another page.
        if (mNoMoreData) {
          mLvNewsList.stopLoadMore();
          mLvNewsList.setPullLoadEnable(false);
        } else {
          loadMore();
        }
      }
    });
    // The adapter starts with an empty list; rows arrive through showAccounts.
    mNewsAdapter = new DongFangHaoAdapter(mActivity, new ArrayList<DongFangHaoOffitialAccountBO>());
    mHeaderView = new DongFangHaoBannerView(mActivity);
    mHeaderView.setVisibility(View.GONE);
    mHeaderView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openJingXuanPage();
      }
    });
    // The banner is a header row, so onItemClick ignores its id of -1.
    mLvNewsList.addHeaderView(mHeaderView);
    mLvNewsList.setAdapter(mNewsAdapter);
    mLvNewsList.setOnItemClickListener(this);
    // Pull-up loading stays off until setLoadingMore(false) turns it on.
    mLvNewsList.stopLoadMore();
    mLvNewsList.setPullLoadEnable(false);
  }

  public void onAttachPresenter(DongFangHaoOfficialAccountContract.Presenter presenter) {

  }

  @Override
  public void showAccounts(List<DongFangHaoOffitialAccountBO> datas) {
    mLoadingView.onLoadingSucess();
    mLoadingView.setVisibility(View.GONE);
    mNewsAdapter.setData(datas);
    mNewsAdapter.notifyDataSetChanged();
    hideLoadingViews();
    mHeaderView.setVisibility(View.VISIBLE);
    mLvNewsList.stopRefresh();
    mLvNewsList.stopLoadMore();
  }

  @Override
  public void setRefreshing(boolean refreshing) {
    if (mNewsAdapter == null || mLvNewsList == null || mLoadingView == null) {
      return;
    }
    int count = mNewsAdapter.getCount();
    //有数据且不在刷新时用toast提示，否则在列表中提示
    boolean hasData = count != 0;
    boolean needShowErrorToast = hasData && (refreshing == false);
    if (needShowErrorToast) {
      AppContextHolder.showToast(AppContextHolder.getString(R.string.net_connect_failed));
    } else {
      mLvNewsList.showNotifyText(true, AppContextHolder.getString(R.string.net_connect_failed));
    }
    mLvNewsList.stopRefresh();
    mLvNewsList.stopLoadMore();
    List<DongFangHaoOffitialAccountBO> datas = mNewsAdapter.getData();
    // With no rows at all, the no-network view is shown; tapping it reaches onReLoadClick.
    if (datas == null || datas.size() == 0) {
      //显示出错布局
      hideLoadingViews();
      mLoadingView.setVisibility(View.VISIBLE);
      mLoadingView.onNonetwork();
    }
  }

  @Override
  public void showEmpty() {
    mLvNewsList.stopRefresh();
    mLvNewsList.stopLoadMore();
    mLvNewsList.setPullLoadEnable(false);
    hideLoadingViews();
    mSubscribeDongFangCenterView.setVisibility(View.VISIBLE);
    if(mNewsAdapter != null){
      mNewsAdapter.setData(new ArrayList<DongFangHaoOffitialAccountBO>());
      mNewsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Chooses the root background from the global night-mode flag, then rethemes the header, list
   * and subscribe view.
   */
  public void updateTheme() {
        boolean isNightMode = AppState.nightMode;
        if (isNightMode) {
      mLayoutRoot.setBackgroundColor(AppContextHolder.getColor(R.color.common_bg_white_night));
        } else {
      mLayoutRoot.setBackgroundColor(AppContextHolder.getColor(R.color.color_19));
        }
    mHeaderView.applyTheme();
        mLvNewsList.updateNightView();
        mHeaderView.applyTheme();
    mSubscribeDongFangCenterView.applyTheme();
    }

    @Override
  public void setLoadingMore(boolean noMoreDate) {
    mNoMoreData = noMoreDate;
    if(mNoMoreData){
      mLvNewsList.stopLoadMore();
      mLvNewsList.setPullLoadEnable(false);
    }else{
      mLvNewsList.setPullLoadEnable(true);
    }
  }

  @Override
  public void showError() {
    if (mNewsAdapter != null) {
      mNewsAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void appendAccounts(List<DongFangHaoOffitialAccountBO> datas) {
    mLoadingView.onLoadingSucess();
    mLoadingView.setVisibility(View.GONE);
    mNewsAdapter.setData(datas);
    mNewsAdapter.notifyDataSetChanged();
    hideLoadingViews();
    mHeaderView.setVisibility(View.VISIBLE);
    mLvNewsList.stopRefresh();
    mLvNewsList.stopLoadMore();
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void update(Observable o, Object arg) {
    NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) arg;
    int code = notifyMsgEntity.getCode();
    if (code == 17) {
      updateTheme();
    }else if(code == 0){
      resetState();
      DongFangHaoSubscribeManager.getInstance().setNeedRefresh(true);
    }else if(code == 2){
      resetState();
      if(!LoginHelper.getInstance(AppContextHolder.get()).isLoggedIn()){
        showEmpty();
      }
      DongFangHaoSubscribeManager.getInstance().clearCache();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }
  private MHandler mHandler = new MHandler();
  private boolean mFirstLoad = true;
  private DongFangHaoBannerView mHeaderView;
  /**
   * Acts on any message, whatever its what value. Signed in, it starts the list's auto refresh, or
   * retries every 1000 ms while the root view does not yet exist. Signed out, it shows the
   * subscribe hint.
   */
  private class MHandler extends Handler{
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (LoginHelper.getInstance(AppContextHolder.get()).isLoggedIn()) {
        if (mRootView == null) {
          // Removing pending messages before sending keeps at most one retry queued.
          mHandler.removeMessages(0);
          mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
          if(mLvNewsList!=null){
            mLvNewsList.autoRefresh();
          }
        }
      }else{
        showSubscribeView();
      }

    }
  }

  /**
   * Clears the rows and the no-more-data flag, hides the status views, turns off pull-up loading
   * and replaces the presenter with a new one built from the same activity and title.
   */
  private void resetState() {
    mNoMoreData =  false;
    mNewsAdapter.setData(null);
    mNewsAdapter.notifyDataSetChanged();
    hideLoadingViews();
    mLvNewsList.stopLoadMore();
    mLvNewsList.stopRefresh();
    mLvNewsList.setPullLoadEnable(false);
    mPresenter = null;
    mPresenter = new DongFangHaoPresenter(mActivity, mTitleInfo, this);

  }

  @Override
  public void tryAutoRefresh() {
    if (LoginHelper.getInstance(AppContextHolder.get()).isLoggedIn()) {
      int headStatus = mLvNewsList == null ? 0 : mLvNewsList.getHeadVisibleHeight();
      //列表不在刷新且头部未露出(距上次自动刷新500ms以内不再触发)
      if (System.currentTimeMillis() - mLastAutoRefreshTime
          >= 500 && mLvNewsList != null && !mLvNewsList.isPullRefreshing() && headStatus == 0) {
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessage(0);
        mLastAutoRefreshTime = System.currentTimeMillis();
      }
    }
  }
  /**
   * The first signed-in call waits 1000 ms and goes through MHandler, which retries until the view
   * exists. Later calls ask the presenter to refresh directly.
   */
  public void refreshOnResume() {
    if (LoginHelper.getInstance(AppContextHolder.get()).isLoggedIn()) {
      if(mFirstLoad){
        mFirstLoad = false;
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 1000);
      }else{
        mPresenter.refresh();
      }
    }
  }
  /**
   * Shows the loading view while the presenter fetches the next page; the banner comes back only
   * if rows already exist.
   */
  private void loadMore() {
    hideLoadingViews();
    List<DongFangHaoOffitialAccountBO> datas = mNewsAdapter.getData();
    if(datas != null && datas.size() > 0){
      mHeaderView.setVisibility(View.VISIBLE);
    }
    mLoadingView.setVisibility(View.VISIBLE);
    mLoadingView.onLoading();
    mPresenter.loadMore();
  }

  /**
   * A tap reloads only when the list is empty; with rows present it just hides the status views.
   */
  @OnClick(R.id.dfh_loadingView) void onReLoadClick(){
    hideLoadingViews();
    List<DongFangHaoOffitialAccountBO> datas = mNewsAdapter.getData();
    if (datas == null || datas.size() == 0) {
      mHandler.removeMessages(0);
      mHandler.sendEmptyMessage(0);
    }
  }
  /**
   * Opens the picks page and sets the manager flag, so the page refreshes on the next signed-in
   * resume.
   */
  @OnClick(R.id.no_data_inner_root_view) void onNoDataReLoadClick(){
    Intent intent = new Intent(getActivity(), DongFangHaoJingXuanActivity.class);
    intent.putExtra("from",10);
    intent.putExtra("type",1);
    mActivity.startActivity(intent);
    DongFangHaoSubscribeManager.getInstance().setNeedRefresh(true);
  }
  /**
   * Same steps as onNoDataReLoadClick, with an event report sent first.
   */
  void openJingXuanPage(){
    EventReporter.report("231",null);
    Intent intent = new Intent(getActivity(), DongFangHaoJingXuanActivity.class);
    intent.putExtra("from",10);
    intent.putExtra("type",1);
    mActivity.startActivity(intent);
    DongFangHaoSubscribeManager.getInstance().setNeedRefresh(true);
  }

  /**
   * Also hides the banner header; callers that keep the list on screen show it again afterwards.
   */
  private void hideLoadingViews() {
    mHeaderView.setVisibility(View.GONE);
    mLoadingView.setVisibility(View.GONE);
    mSubscribeDongFangCenterView.setVisibility(View.GONE);
  }


  /**
   * ClickFilter.check gates rapid repeat taps. The row is looked up by id rather than position, so
   * the header offset does not shift the index.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (ClickFilter.check()) {
      if(id != -1){
        DongFangHaoOffitialAccountBO accountBO = (DongFangHaoOffitialAccountBO) mNewsAdapter
            .getItem((int) id);
        if (accountBO != null) {
          Intent intent = new Intent(getActivity(), EastMarkCenterActivity.class);
          intent.putExtra("east_name", accountBO.getName());
          intent.putExtra("east_subscri_state", true);
          intent.putExtra("east_url", accountBO.getImg());
          intent.putExtra("east_id", accountBO.getId());
          startActivity(intent);
          LoginHelper loginHelper = LoginHelper.getInstance(AppContextHolder.get());
          LoginInfo loginInfo = loginHelper.getLoginInfo(AppContextHolder.get());
          // Signed out, uid stays empty, so the preference key is the prefix followed by the
          // account id alone.
          String uid = "";
          if (loginHelper.isLoggedIn()) {
            uid = loginInfo.getAccid();
          }
          // Stores a per-user, per-account flag in preferences, then marks the list for a redraw
          // and a refresh on the next resume.
          PreferenceUtils.put(getActivity(), "DFH_READ_ID_KEY" + uid + accountBO.getId(), true);
          mNeedRefreshOnResume = true;
          DongFangHaoSubscribeManager.getInstance().setNeedRefresh(true);
        }

      }
    }
  }

  /**
   * Broadcasts a code 149 notification carrying the two animation flags in a TabNewsIcon with
   * status code 0, for other observers of NotifyCenter.
   */
  public void postRefreshAnimation(boolean needAnim, boolean isrefresh){
    TabNewsIcon responseEntity = new TabNewsIcon();
    responseEntity.setStatusCode(0);
    responseEntity.setChangsIconAnim(needAnim);
    responseEntity.setRefreshAnim(isrefresh);
    NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
    notifyMsgEntity.setCode(149);
    notifyMsgEntity.setData(responseEntity);
    NotifyCenter.getInstance().send(notifyMsgEntity);
  }
}
