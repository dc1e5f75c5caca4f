/*
 * Searches accounts by keyword and pages through the results. submitSearch resets paging and the
 * session, then calls search, which shows a progress dialog and asks DongFangHaoSearchRepository
 * for 20 results after endId. The subscriber appends each page to results, stores the next endId
 * and sets the load-more state. Load-more and the retry view call search again with the current
 * text, continuing from endId. A reply whose keystatus is "0" triggers a session refresh followed
 * by the same search.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.RetrySubscriber;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSearchInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.data.source.DongFangHaoSearchRepository;
import com.cyralin.eastfirst.business.channel.mvp.adapter.ChannelListAdapter;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

public class DongFangHaoSearchActivity extends BaseActivity implements View.OnClickListener {

  private XListView resultList;
  private TitleBar titleBar;
  private TextView searchButton;
  private EditText searchEdit;
  private LoadingView loadingView;
  private ChannelListAdapter resultAdapter;
  /**
   * Rows accumulate here across pages. The list is cleared only when a first page, meaning one
   * with an empty endId, arrives with data.
   */
  private List<DongFangHaoSubscribeSecondLevelInfo> results = new ArrayList<>();
  private DongFangHaoSearchRepository searchRepository;

  private WProgressDialog progressDialog;

  /**
   * This is the paging cursor. An empty value makes the next request a first page; it is taken
   * from getEndid of each reply that has data.
   */
  private String endId = "";
  private String sessionId;

  private int resultCount;
  private boolean resetResults = false;

  /**
   * This count only grows, so the keystatus "0" retry happens at most once for the life of this
   * activity.
   */
  private int retryCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (AppState.nightMode){
      setTheme(R.style.night_sub_search);
    }else {
      setTheme(R.style.day_sub_search);
    }
    setContentView(R.layout.activity_dong_fang_hao_search);
    // This runs after setContentView because it looks up every view and wires the listeners.
    finishCleanup();
  }

  private void finishCleanup() {

    searchButton = (TextView) findViewById(R.id.btn_search);
    searchButton.setOnClickListener(this);
    searchEdit = (EditText) findViewById(R.id.edit_search);
    searchEdit.setOnEditorActionListener(editorActionListener);

    loadingView = (LoadingView) findViewById(R.id.loadingView);
    loadingView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // A retry from the no-network view keeps the current endId and sessionId, because
        // prepareSearch is not called here.
        loadingView.setVisibility(View.GONE);
        search(searchEdit.getText().toString().trim());
      }
    });
    initTitleBar();
    initResultList();
    ScreenUtils.adjustStatusBar(this);
  }

  private void initTitleBar() {

    titleBar = (TitleBar) findViewById(R.id.mTitle);
    titleBar.showLeftImgBtn(true);
    titleBar.setTitelText(AppContextHolder.getString(R.string.left_drawer_item_search));
    titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
      @Override
      public void onClick() {

        onBackPressed();
      }
    });
    titleBar.showLeftSecondBtn(true);
  }

  private void initResultList() {

    resultList = (XListView) findViewById(R.id.listview_content);
    resultAdapter = new ChannelListAdapter(this);
    resultList.setAdapter(resultAdapter);
    resultList.setPullRefreshEnable(false);
    resultList.setPullLoadEnable(true);
    resultList.setAutoLoadEnable(true);
    resultList.setXListViewListener(xListViewListener);
    updateLoadMoreState();
  }

  /**
   * Load-more stays on only while the adapter has 10 or more rows; for example, 8 rows turns it
   * off.
   */
  private void updateLoadMoreState() {
    resultList.stopLoadMore();
    if (resultAdapter.getCount() < 10) {
      resultList.setPullLoadEnable(false);
    } else {
      resultList.setPullLoadEnable(true);
    }
  }

  @Override
  public void onBackPressed() {
    // The exit animation is set before super.onBackPressed finishes the activity.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    super.onBackPressed();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_search:
        EventReporter.report("311", null);
        submitSearch();
        break;
    }
  }

  private void submitSearch() {

    String keyword = searchEdit.getText().toString().trim();
    // A blank or whitespace-only keyword only shows a toast and sends nothing.
    if (TextUtils.isEmpty(keyword)) {
      MToast.showToast(AppContextHolder.getContext(),
          AppContextHolder.getString(R.string.please_print_keyword), 0);
    } else {
      prepareSearch();
      search(keyword);
    }
  }

  /**
   * Clearing endId makes the reply replace the old rows instead of appending to them.
   */
  private void prepareSearch() {

    sessionId = UserManager.getInstance().getSessionId();
    endId = "";
    resetPage();
    ScreenUtils.hideKeyboard(this);
  }

  private void resetPage() {

    resultCount = 0;
  }

  private void search(final String keyword) {

    showProgress();
    if (searchRepository == null) {
      searchRepository = new DongFangHaoSearchRepository();
    }

    BaseSubscriber subscriber = new BaseSubscriber() {
      @Override
      public boolean shouldAccept(Object dataBean) {
        return accept((DongFangHaoSearchInfo) dataBean);
      }

      @Override
      public void onNext(Object info) {
        handleResult((DongFangHaoSearchInfo) info);
      }

      public boolean accept(DongFangHaoSearchInfo data) {
        return true;
      }

      public void handleResult(final DongFangHaoSearchInfo info) {
        super.onNext(info);
        // A keystatus of "0" refreshes the session and repeats the same keyword with the new
        // sessionId, and the progress dialog stays up through that retry. Once retryCount is 1,
        // such replies fall through to the else branch, draw nothing and just close the dialog.
        if (info != null && "0".equals(info.getKeystatus()) && retryCount < 1) { // 重试一次
          final BaseSubscriber subscriber = this;
          UserManager.getInstance().refreshSession(new RetrySubscriber<String>() {
            @Override
            public void onCompleted() {
              sessionId = UserManager.getInstance().getSessionId();
              search(keyword);
            }

            @Override
            public void onError(Throwable throwable) {
              subscriber.onError(throwable);
            }
          });
          retryCount++;
        } else {
          if (info != null && !"0".equals(info.getKeystatus())) {
            if (info.getData() != null) {
              // An empty cursor marks a first page. Earlier rows are dropped, and the list scrolls
              // to the top after setData.
              if (StringUtils.isEmpty(endId)) {
                results.clear();
                resetResults = true;
              }
              resultCount = info.getData().size();
              results.addAll(info.getData());
              resultList.setVisibility(View.VISIBLE);
              loadingView.setVisibility(View.GONE);
              resultAdapter.setData(results);

              if (resetResults) {
                resultList.setSelection(0);
                resetResults = false;
              }

              // Example: a first page with 0 rows shows the not-found toast, and a later page with
              // 0 rows shows the no-more toast; both turn load-more off. A non-empty page leaves
              // the decision to updateLoadMoreState.
              if (resultCount <= 0) {
                if (StringUtils.isEmpty(endId)) {
                  MToast.showToast(AppContextHolder.getContext(),
                          AppContextHolder.getString(R.string.not_found_dfh), 0);
                } else {
                  MToast.showToast(AppContextHolder.getContext(),
                          AppContextHolder.getString(R.string.load_data_nomore), 0);
                }
                resultList.setPullLoadEnable(false);
              } else {
                updateLoadMoreState();
              }
              // The cursor advances only after a reply with a data list. A null list leaves it
              // unchanged.
              endId = info.getEndid();
            }
          }
          resetPage();
          hideProgress();
        }
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // A failed first page swaps the list for the no-network view, which re-runs the search
        // when tapped. A failed later page keeps the rows, stops the footer and shows a toast.
        if (StringUtils.isEmpty(endId)) {
          resultList.setVisibility(View.GONE);
          loadingView.setVisibility(View.VISIBLE);
          loadingView.onNonetwork();
        } else {
          resultList.stopLoadMore();
          MToast.showToast(AppContextHolder.getContext(),
                  AppContextHolder.getString(R.string.review_error), 0);
        }
        resetPage();
        hideProgress();
      }
    };

    // The page size is always "20", while the load-more rule switches off below 10 rows.
    searchRepository.searchDongFangHao(keyword, sessionId, endId, "20", subscriber);
  }

  private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
      //加载下一页
      search(searchEdit.getText().toString().trim());
    }
  };

  private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        submitSearch();
      }
      // Returning false leaves the editor action unconsumed even after a search is submitted.
      return false;
    }
  };

  private void showProgress() {

    if (progressDialog == null) {
      progressDialog = WProgressDialog.createDialog(this);
    }
    progressDialog.show();
  }

  /**
   * Dropping the reference makes the next showProgress create a new dialog.
   */
  private void hideProgress() {

    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();
    // This dismisses any dialog still showing if the activity is destroyed during a request.
    hideProgress();
  }

}
