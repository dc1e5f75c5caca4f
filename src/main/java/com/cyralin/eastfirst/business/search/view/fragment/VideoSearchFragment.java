/*
 * A fragment that runs a video search for the text in its arguments, pages through the results
 * with a cursor and shows one of four states: a loading animation, the result list, a no-result
 * layout or a retry view. requestVideoSearch is the single request path, reached from
 * onCreateView, setUserVisibleHint, load-more, the retry click and updateSearchContent. Each
 * response supplies cursor values that are sent back with the next request, and an empty lastCol
 * marks the next request as a first page. The animation drawable loads on a worker thread and
 * reaches the views through drawableHandler. NotifyCenter registration spans onCreate to
 * onDestroy.
 */
package com.cyralin.eastfirst.business.search.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.search.model.remote.NewsSearchRequest;
import com.cyralin.eastfirst.business.search.adapter.SearchVideoAdapter;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.helper.NotifyCenter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 搜索-视频
 *
 */
public class VideoSearchFragment extends Fragment implements Observer {

    /**
     * Inflated once and kept, so a second onCreateView returns the same views with their data
     * instead of building new ones.
     */
    private View rootView;

    private XListView listView;

    private SearchVideoAdapter adapter;
    private LoadingView loadingView;
    private LinearLayout noResultLayout;
    private ImageView noResultImage;
    private TextView noResultText;
    private LinearLayout flashLayout;
    private ImageView flashImage;
    private AnimationDrawable flashAnimation;

    /**
     * Holds every page loaded so far and is what the adapter shows; it is cleared by a first-page
     * response, or at once by updateSearchContent while the fragment is visible.
     */
    private List<NewsSearchInfo.NewsData> newsList = new ArrayList<NewsSearchInfo.NewsData>();
    private List<String> splitWords = new ArrayList<String>();
    private String searchContent = "";
    /**
     * These cursor fields are copied from each response and passed to the next search call;
     * resetSearchState empties them to start over.
     */
    private String searchKey = "";
    private String lastCol = "";
    private String splitWordsArr = "";
    /**
     * Never assigned in this class, so every request sends an empty value here.
     */
    private String searchParam = "";
    /**
     * Result count from the latest response; a value of zero or less is read as "nothing more to
     * load".
     */
    private int videoSize;

    private NewsSearchRequest searchRequest;
    private boolean userVisible = false;
    /**
     * Set when a first page replaces the list, so the list is scrolled back to the top once the
     * new data is in the adapter.
     */
    private boolean resetScroll = false;
    /**
     * Set by updateSearchContent when the fragment is hidden, so the next visibility change
     * searches again even though old results are still in the list.
     */
    private boolean needReload = false;

    /**
     * The content is stored under the same key that onCreate and updateSearchContent use.
     */
    public static VideoSearchFragment newInstance(String content) {
        VideoSearchFragment fragment = new VideoSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotifyCenter.getInstance().addObserver(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            searchContent = bundle.getString("search_content");
        }
    }

    @Override
    public void onDestroy() {
        NotifyCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Searches only when visible, inflated and given content, and only if the list is empty or
        // a reload is pending; for example, returning to this tab with 10 results loaded and
        // needReload false sends no request.
        if (isVisibleToUser == true && rootView != null && !StringUtils.isEmpty(searchContent) &&
                ((newsList != null && newsList.size() <= 0) || needReload)) {
            resetSearchState();
            requestVideoSearch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_video_search_layout, null);
            initViews();
            applyNightMode();
        }
        // Covers a visibility hint that arrived before rootView existed, when the check in
        // setUserVisibleHint was skipped.
        if(userVisible && !StringUtils.isEmpty(searchContent)) {
            requestVideoSearch();
        }
        return rootView;
    }

    private void initViews() {
        noResultLayout = (LinearLayout) rootView.findViewById(R.id.linear_no_result);
        noResultImage = (ImageView) rootView.findViewById(R.id.image_no_result);
        noResultText = (TextView) rootView.findViewById(R.id.text_no_result);

        flashLayout = (LinearLayout) rootView.findViewById(R.id.linear_flash);
        flashImage = (ImageView) rootView.findViewById(R.id.image_flash);


        initListView();

        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // The loading view doubles as the retry view after a first-page error; a click hides it
        // and repeats the request with the unchanged, still empty cursor.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.GONE);
                requestVideoSearch();
            }
        });
    }

    private void initListView() {
        listView = (XListView) rootView.findViewById(R.id.listview_content);
        adapter = new SearchVideoAdapter(getActivity());
        listView.setAdapter(adapter);

        // Pull-to-refresh is off, and onRefresh does nothing; new pages come only through
        // onLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                requestVideoSearch();
            }
        });

        updateLoadMoreState();
    }

    /**
     * Stops the footer spinner, then enables load-more only for 10 or more items: 7 results
     * disable it, 20 enable it.
     */
    private void updateLoadMoreState() {
        listView.stopLoadMore();
        if (adapter.getCount() < 10) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    private void requestVideoSearch() {
        needReload = false;
        // Only a first page shows the full-screen animation; later pages rely on the list footer.
        if (StringUtils.isEmpty(lastCol)) {
            showLoading();
        }
        if(searchRequest == null) {
            searchRequest = new NewsSearchRequest();
        }
        searchRequest.search(searchContent, searchKey, lastCol, splitWordsArr, searchParam, new BaseSubscriber<NewsSearchInfo>() {
            @Override
            public boolean check(NewsSearchInfo newsSearchInfo) {
                return isValid(newsSearchInfo);
            }

            @Override
            public void onNext(NewsSearchInfo newsSearchInfo) {
                showResult(newsSearchInfo);
            }

            public boolean isValid(NewsSearchInfo newsSearchInfo) {
                return true;
            }

            public void showResult(NewsSearchInfo newsSearchInfo) {
                // The parent onNext runs first, then the response is applied; a null response or a
                // null news list leaves every view as it was.
                super.onNext(newsSearchInfo);
                if (newsSearchInfo != null && newsSearchInfo.getNewsList() != null) {
                    // lastCol still holds the value sent with this request, so empty here means
                    // the response is a first page and replaces the list.
                    if (StringUtils.isEmpty(lastCol)) {
                        newsList.clear();
                        resetScroll = true;
                    }
                    videoSize = newsSearchInfo.getVideosize();
                    searchKey = newsSearchInfo.getStkey_video();
                    lastCol = newsSearchInfo.getLastcol_video();
                    splitWordsArr = newsSearchInfo.getSplitwordsarr();
                    newsList.addAll(newsSearchInfo.getNewsList());
                    // Split words are replaced only when the response carries them; otherwise the
                    // previous ones stay with the adapter.
                    if(newsSearchInfo.getSplitword() != null) {
                        splitWords.clear();
                        splitWords.addAll(newsSearchInfo.getSplitword());
                    }

                    adapter.setData(newsList, splitWords);

                    listView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                    hideFlashAnimation();

                    // Runs after setData so the scroll applies to the new rows.
                    if(resetScroll) {
                        listView.setSelection(0);
                        resetScroll = false;
                    }
                    if (videoSize <= 0) {
                        // lastCol now holds the value just taken from the response, so an empty
                        // result with no cursor shows the no-result layout, while one with a
                        // cursor ends paging with a toast.
                        if (StringUtils.isEmpty(lastCol)) {
                            listView.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            hideFlashAnimation();
                        } else {
                            listView.stopLoadMore();
                            listView.setPullLoadEnable(false);
                            MToast.showToast(AppContextHolder.getContext(), AppContextHolder.getString(R.string.load_data_nomore), Toast.LENGTH_SHORT);
                        }
                    } else {
                        updateLoadMoreState();
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // Here lastCol is still the cursor sent with the failed request: empty means a
                // first page, which switches to the retry view; otherwise the loaded items stay
                // and only a toast is shown.
                if (StringUtils.isEmpty(lastCol)) {
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.onNonetwork();
                    noResultLayout.setVisibility(View.GONE);
                    hideFlashAnimation();
                } else {
                    listView.stopLoadMore();
                    MToast.showToast(AppContextHolder.getContext(), AppContextHolder.getString(R.string.review_error), Toast.LENGTH_SHORT);
                }
                // Only videoSize is zeroed; the cursor is kept, so the next load-more asks for the
                // same page again.
                resetPaging();
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    private void resetPaging(){
        videoSize = 0;
    }

    /**
     * Writes the new text back into the arguments as well as the field. When hidden it only marks
     * needReload, leaving the search to setUserVisibleHint.
     */
    public void updateSearchContent(String searchContent){
        getArguments().putString("search_content", searchContent);
        this.searchContent = searchContent;
        needReload = true;
        if(userVisible) {
            newsList.clear();
            // Empties the adapter before the request so old results vanish at once;
            // updateLoadMoreState then disables load-more, since 0 is below 10.
            adapter.setData(newsList, splitWords);
            updateLoadMoreState();
            resetSearchState();
            requestVideoSearch();
        }
    }

    private void resetSearchState() {
        searchKey = "";
        lastCol = "";
        splitWordsArr = "";
        splitWords.clear();
        resetPaging();
    }

    private void showLoading() {
        showFlashAnimation(0);
    }

    public void hideFlashAnimation() {
        // flashAnimation stays null until the first drawable is delivered, so only the layout is
        // hidden before then.
        flashLayout.setVisibility(View.GONE);
        if (flashAnimation != null) {
            flashAnimation.stop();
        }
    }

    /**
     * Hides the other three state views first, so only the animation layout is visible.
     * messageCode becomes msg.what, and the handler acts only on 0.
     */
    private void showFlashAnimation(int messageCode) {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        flashLayout.setVisibility(View.VISIBLE);
        int resId;
        // nightMode picks the night variant of the loading animation, matching the colours in
        // applyNightMode.
        if (AppState.nightMode) {
            resId = R.drawable.anim_nativeload_night;
        } else {
            resId = R.drawable.anim_nativeload;
        }
        Thread resourceLoadThread = new Thread(new DrawableLoadTask(resId, messageCode));
        resourceLoadThread.start();
    }

    class DrawableLoadTask implements Runnable {

        private int resId;
        private int messageWhat;

        public DrawableLoadTask(int resId, int messageCode) {
            this.resId = resId;
            this.messageWhat = messageCode;
        }

        @Override
        public void run() {
            Drawable drawable = null;
            // A resId of -1 sends a null drawable; the two ids passed from showFlashAnimation are
            // real resources.
            if (resId != -1) {
                drawable = AppContextHolder.getContext().getResources().getDrawable(resId);
            }
            // The drawable is applied in drawableHandler rather than here, because this runs on
            // the worker thread started in showFlashAnimation.
            drawableHandler.obtainMessage(messageWhat, drawable).sendToTarget();
        }
    }

    /**
     * Created during field initialisation, so it delivers messages on the looper of the thread
     * that constructed the fragment.
     */
    private Handler drawableHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    flashImage.setBackgroundDrawable((Drawable) msg.obj);
                    // Reads the drawable back from the view and casts it to AnimationDrawable; the
                    // null check covers a null drawable from the task.
                    flashAnimation = (AnimationDrawable) flashImage.getBackground();
                    if (flashAnimation != null) {
                        flashAnimation.start();
                    }
                    break;
            }
        }
    };


    /**
     * Adapter and loadingView are null-checked, but the layouts and images coloured below are used
     * directly, so this needs initViews to have run.
     */
    private void applyNightMode() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (loadingView != null) {
            loadingView.updateNightView();
        }
        if (AppState.nightMode) {
            noResultLayout.setBackgroundColor(Color.parseColor("#212121"));
            flashLayout.setBackgroundColor(Color.parseColor("#212121"));

            com.nineoldandroids.view.ViewHelper.setAlpha(noResultImage, 0.8f);
            com.nineoldandroids.view.ViewHelper.setAlpha(flashImage, 0.8f);
            noResultText.setTextColor(AppContextHolder.getColor(R.color.color_3));
        } else {
            noResultLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            flashLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            com.nineoldandroids.view.ViewHelper.setAlpha(noResultImage, 1.0f);
            com.nineoldandroids.view.ViewHelper.setAlpha(flashImage, 1.0f);
            noResultText.setTextColor(AppContextHolder.getColor(R.color.color_7));
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // The notification payload is cast to NotifyMsgEntity. Code 17 reapplies night mode, 174
        // or 11 redraws the adapter, and -3 calls adapter.resetState.
        NotifyMsgEntity entity = (NotifyMsgEntity) o;
        int code = entity.getCode();
        if (code == 17) {
            applyNightMode();
        }
        if (code == 174 || code == 11) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if(code == -3) {
            if(adapter != null) {
                adapter.resetState();
            }
        }
    }
}
