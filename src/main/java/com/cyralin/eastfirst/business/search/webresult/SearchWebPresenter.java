/*
 * Runs a keyword search and builds one result list for the view from three asynchronous requests:
 * a paged news search, a composite-words suggestion request and a one-box lookup whose iframe page
 * is loaded into a WebView held by this presenter. The one-box and composite-words subscribers
 * only fill shared fields (oneboxType, oneboxUrl, compositeWords, hasCompositeWords), and the
 * WebView clients set pageLoaded. NewsSearchSubscriber later reads these fields to splice a web
 * item and a composite-words item into the news list before handing it to the view. setActivity
 * must be called before a one-box page loads, because the WebView, the JavaScript bridge and link
 * handling all use that activity.
 */
package com.cyralin.eastfirst.business.search.webresult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.newsdetail.presenter.core.tracker.ExposureTracker;
import com.cyralin.eastfirst.business.search.data.ComPositeWords;
import com.cyralin.eastfirst.business.search.data.CompositeHtmlBox;
import com.cyralin.eastfirst.business.search.data.CompositeHtmlInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.data.SearchCompsiteWordsInfo;
import com.cyralin.eastfirst.business.search.model.remote.CompositeSearchRequest;
import com.cyralin.eastfirst.business.search.model.remote.NewsSearchRequest;
import com.cyralin.eastfirst.business.search.model.remote.SearchClickReporter;
import com.cyralin.eastfirst.business.search.presenter.web.SearchWebContract;
import com.cyralin.eastfirst.business.search.view.activity.SearchDetailActivity;
import com.cyralin.eastfirst.business.search.view.fragment.WebSearchFragment;
import com.cyralin.eastfirst.business.search.view.widget.OneBoxWebContainer;
import com.cyralin.eastfirst.business.search.view.widget.SearchBannerHelper;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.subscribe.model.local.SubscribeSyncLock;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.webview.CurlWebView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.SearchUtils;
import com.cyralin.eastfirst.utils.javascript.JavaScriptCallback;
import com.cyralin.eastfirst.utils.javascript.JavaScriptEntity;
import com.cyralin.eastfirst.utils.javascript.JavaScriptHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchWebPresenter implements SearchWebContract.Presenter {

    private SearchWebContract.View view;

    /**
     * Only the value 0 is tested, in NewsSearchSubscriber, where it turns on the all-tab rules for
     * inserting a leading subscription item.
     */
    private int searchType;

    public String keyword = "";
    private List<ComPositeWords> compositeWords;
    /**
     * Set to true by CompositeWordsSubscriber only when a non-empty word list arrives, and cleared
     * by addCompositeWords once it inserts that list, so each fetched list goes into the results
     * at most once.
     */
    private boolean hasCompositeWords;

    boolean loading = false;
    /**
     * Copied into each NewsSearchSubscriber when it is created, so a later search call cannot
     * change how a response that is still in flight gets handled.
     */
    private boolean refresh;

    /**
     * Results are handled only while this is true; it is set to true only after search has issued
     * its request.
     */
    public boolean searchActive = false;

    private Context context;

    private List<TitleInfo> channelTitles;
    private List<TitleInfo> columnTitles;

    private ArrayList<SubscribeSecondLevelInfo> subscribeList;

    /**
     * Created the first time an all-tab result arrives, then reused for the later ones.
     */
    private ExposureTracker<NewsSearchInfo.NewsData> newsCache;

    /**
     * The latest news response. addWebItem, addCompositeWords and isSecondItemComposite insert
     * into or read its list, and onCompleted passes it to the view.
     */
    private NewsSearchInfo searchInfo;

    /**
     * The context comes from the application singleton rather than an activity. The lists start
     * out empty, so clear and addAll work before any response has arrived.
     */
    public SearchWebPresenter(SearchWebContract.View view, int searchType) {
        this.view = view;
        this.searchType = searchType;
        context = AppInstance.getInstance().getContext();
        subscribeList = new ArrayList<>();
        compositeWords = new ArrayList<>();
    }


    /**
     * Must be set before a one-box page loads: it supplies the context for the WebView and the
     * assets, and it is the activity that starts the dialer and SearchDetailActivity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * With refresh false this starts a new search: it resets the cursors and flags, clears the
     * composite words, sends the one-box request (unless the keyword is skipped) and the
     * composite-words request, then sends the news request. With refresh true, only the news
     * request is sent, with the stored cursors, so it fetches the next page.
     */
    public void search(final boolean refresh, String keyword) {

        this.refresh = refresh;
        //关键词变了，清空上次数据
        if (!this.keyword.equals(keyword)) {
            this.keyword = keyword;
            // Split words belong to the previous keyword's response, so they must not go out with
            // a new keyword.
            this.splitWords = "";
        }

        if (!refresh) {
            // Resetting pageLoaded and webItemAdded here lets the new one-box page be inserted
            // once, and stops the previous page's load state from inserting a stale web item.
            resetSearchState();

            compositeWords.clear();
            CompositeSearchRequest request = new CompositeSearchRequest();
            if (!SearchUtils.shouldSkipOneBox(this.keyword)) {
                request.requestOneBox(this.keyword, new SearchWebPresenter.OneBoxSubscriber());
            }
            request.requestCompositeWords(this.keyword, new SearchWebPresenter.CompositeWordsSubscriber());
        }

        //搜索
        NewsSearchRequest request = new NewsSearchRequest();
        // On a new search all the cursors are empty. On paging they hold the values that
        // setSearchParams copied from the previous response.
        request.search(context, keyword, stkeyZixun, lastcolZixun, stkeyVideo, lastcolVideo, splitWords
                , lastCol, new NewsSearchSubscriber());

        searchActive = true;
    }

    /**
     * Paging cursors that are sent with each news request. Every handled response overwrites them
     * through setSearchParams, and resetSearchState clears them.
     */
    private String stkeyZixun = "";
    private String lastcolZixun = "";
    private String stkeyVideo = "";
    private String lastcolVideo = "";
    private String splitWords = "";
    private String lastCol = "";

    /**
     * Reloads the subscription list when it is empty, then scans it for a title exactly equal to
     * the keyword. On a match it returns a partial NewsData that carries only that subscription's
     * image URL, order number and main-type pinyin. It returns null for an empty keyword or when
     * nothing matches.
     */
    private NewsSearchInfo.NewsData findSubscribeNews(String keyword) {
        //如果关键词命中订阅列表，返回该订阅的头像、排序和类型
        if (subscribeList == null || subscribeList.isEmpty()) {
            subscribeList = SubscribeSyncLock.getInstance(context).getSubscribeList();
        }

        if (!TextUtils.isEmpty(keyword)) {
            SubscribeSecondLevelInfo subscribe;
            int size = subscribeList.size();
            for (int i = 0; i < size; i++) {
                subscribe = subscribeList.get(i);
                if (keyword.equals(subscribe.getTitle())) {
                    NewsSearchInfo.NewsData news = new NewsSearchInfo.NewsData();
                    String url = subscribe.getImg();
                    news.setHeadUrl(url);
                    news.setOrder(subscribe.getOrder_num());
                    news.setMainTypePinYin(subscribe.getMaintype_pinyin());
                    return news;
                }
            }
        }

        return null;
    }


    /**
     * Called after every handled news response, so the next search(true) continues from that
     * response's cursors. lastCol is not among the values it sets.
     */
    public void setSearchParams(String keyword, String stkeyZixun, String lastcolZixun, String stkeyVideo, String lastcolVideo, String splitWords) {
        this.keyword = keyword;
        this.stkeyZixun = stkeyZixun;
        this.lastcolZixun = lastcolZixun;
        this.stkeyVideo = stkeyVideo;
        this.lastcolVideo = lastcolVideo;
        this.splitWords = splitWords;
    }

    private void resetSearchState() {
        stkeyZixun = "";
        lastcolZixun = "";
        stkeyVideo = "";
        lastcolVideo = "";
        splitWords = "";
        lastCol = "";

        pageLoaded = false;
        hasCompositeWords = false;
        webItemAdded = false;
    }


    /**
     * Must run before a fresh all-tab result arrives, because NewsSearchSubscriber iterates
     * channelTitles without a null check.
     */
    @Override
    public void loadChannels() {
        ChannelListManager manager = ChannelListManager.getInstance(AppInstance.getInstance().getContext());
        channelTitles = manager.getSubscribedChannels();
        columnTitles = manager.getUnsubscribedChannels();
        subscribeList = SubscribeSyncLock.getInstance(context).getSubscribeList();
    }

    @Override
    public void onResume() {
        // The one-box WebView exists only between loadOneBoxWeb and destroyWebView, so the
        // lifecycle call is forwarded only when it exists.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {

    }


    /**
     * Turns one news response into the final list. When paging it only adds any pending web and
     * composite-words items. On a new search it may also put a synthetic subscription or banner
     * item at index 0 before adding those items. onCompleted shows searchInfo even when handling
     * stopped early.
     */
    class NewsSearchSubscriber extends BaseSubscriber {

        private boolean isRefresh = refresh;

        /**
         * Starts true. The all-tab checks can clear it, and a keyword with a banner forces it back
         * to true. It decides whether a leading item goes in, and it shifts the web item and
         * composite-words positions down by one.
         */
        private boolean addCompositeItem = true;

        @Override
        public boolean handleData(Object data) {
            return onSearchResult((NewsSearchInfo) data);
        }

        public boolean onSearchResult(NewsSearchInfo data) {
            loading = false;
            // While searchActive is false the response is ignored, and onCompleted shows whatever
            // searchInfo already held.
            if (searchActive) {
                searchInfo = data;

                //下拉加载
                if (isRefresh) {
                    // Paging never adds a leading item. The web item, if pending, goes to index 1,
                    // and the composite words go to index 1 or 2.
                    addWebItem(isRefresh, addCompositeItem);

                    addCompositeWords(isRefresh, addCompositeItem);

                    setSearchParams(keyword, searchInfo.getStkey_zixun(), searchInfo.getLastcol_zixun(), searchInfo.getStkey_video(), searchInfo.getLastcol_video(), searchInfo.getSplitwordsarr());

                } else {//搜索
                    //全部tab，根据首条资讯时间是否在三天内和是否为频道词来决定是否插入订阅项
                    if (searchType == 0) {
                        List<NewsSearchInfo.NewsData> newsList = searchInfo.getNewsList();
                        // With no results nothing is inserted. searchInfo already holds the empty
                        // response, and onCompleted still shows it.
                        if (newsList.isEmpty()) {
                            return false;
                        }

                        //曝光
                        if (newsCache == null) {
                            newsCache = new ExposureTracker<>();
                        }
                        // Exposure is tracked on the raw response list, before any synthetic item
                        // is inserted.
                        newsCache.trackExposure(newsList, null, 0, 7);

                        NewsSearchInfo.NewsData first = newsList.get(0);
                        String text = AppContextHolder.formatTime(Long.parseLong(first.getTs()));
                        // Fewer than 20 results, or a first item whose formatted time equals this
                        // label, cancels the leading item. Example: 15 results gives false.
                        if (newsList.size() < 20 || "三天前".equals(text)) {
                            addCompositeItem = false;
                        }

                        //首条资讯超过三天
                        long time = Long.parseLong(first.getTs());
                        // The window is 3*24*60*60*1000 = 259,200,000 ms, which fits in an int.
                        // Example: a first item four days old differs by 345,600,000 ms, so the
                        // leading item is cancelled. The timestamp is treated as milliseconds.
                        if (System.currentTimeMillis() - time > 3 * 24 * 60 * 60 * 1000) {
                            addCompositeItem = false;

                        }

                        //判断是否频道词
                        for (int i = 0; i < channelTitles.size(); i++) {
                            if (channelTitles.get(i).getName().equals(keyword)) {
                                addCompositeItem = false;
                                break;
                            }
                        }
                    }

                    // A banner overrides every earlier cancellation, and this check runs for every
                    // search type, not only 0.
                    if (keyword != null && SearchBannerHelper.hasBanner(keyword)) {
                        //如果有频道专属提示，则注入指定banner
                        addCompositeItem = true;
                    }

                    //如果符合要求，在列表首位插入数据
                    if (addCompositeItem) {
                        if (keyword != null && SearchBannerHelper.hasBanner(keyword)) {

                            // A banner item takes its title from SearchBannerHelper and its image
                            // from a matching subscription, or uses an empty string when none
                            // matches.
                            String title = SearchBannerHelper.getBannerTitle(keyword);
                            NewsSearchInfo.NewsData subscribeNews = findSubscribeNews(keyword);
                            String headurl = subscribeNews != null ? subscribeNews.getHeadUrl() : "";
                            searchInfo.getNewsList().add(0, new NewsSearchInfo.NewsData("", title, "", headurl, "", null, 0, lastCol, 0, 1));

                        } else {
                            // Builds a subscription item from the keyword. The order, pinyin and
                            // image keep their defaults of 0, "" and "" when no subscription title
                            // matches.
                            int order = 0;
                            String mainTypePinyin = "";
                            String headurl = "";
                            NewsSearchInfo.NewsData subscribeNews = findSubscribeNews(keyword);
                            if (subscribeNews != null) {
                                headurl = subscribeNews.getHeadUrl();
                                order = subscribeNews.getOrder();
                                mainTypePinyin = subscribeNews.getMainTypePinYin();
                            }

                            searchInfo.getNewsList().add(0, new NewsSearchInfo.NewsData(keyword,
                                    headurl, order, lastCol, 1, mainTypePinyin));
                        }

                    }


                    // Blocks the calling thread for one second at most once per response, giving
                    // the one-box page a chance to reach full progress. If it is still not loaded,
                    // no web item is added now. webItemAdded stays false, so a later paging
                    // response can insert it at index 1.
                    if (!pageLoaded) {
                        //等待网页加载
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The web item must be inserted before the composite words. When paging,
                    // addCompositeWords checks for a web item at index 1 and places the words
                    // after it.
                    addWebItem(isRefresh, addCompositeItem);

                    //插入组合搜索词
                    addCompositeWords(isRefresh, addCompositeItem);

                    setSearchParams(keyword, searchInfo.getStkey_zixun(), searchInfo.getLastcol_zixun(), searchInfo.getStkey_video(), searchInfo.getLastcol_video(), searchInfo.getSplitwordsarr());
                }
            }

            return false;
        }

        @Override
        public void onCompleted() {
            view.showSearchResult(isRefresh, searchInfo);
        }

        @Override
        public void onError(Throwable e) {
            view.showSearchError(isRefresh);
        }
    }

    /**
     * Chooses the index for the composite-words item and clamps it to the list size. On a new
     * search the index is 10, or 11 with a leading item. When paging it is 1, or 2 when a web item
     * sits at index 1. Example: a leading item but only 8 results gives index 8, so the item is
     * appended.
     */
    private void addCompositeWords(boolean isRefresh, boolean hasCompositeItem) {
        int insertPos = 10;

        if (hasCompositeItem) {
            insertPos = 11;
        }

        if (isRefresh) {
            insertPos = 1;

            if (isSecondItemComposite()) {
                insertPos = 2;
            }
        }

        if (hasCompositeWords) {
            SearchCompsiteWordsInfo.SearchSug searchSug = new SearchCompsiteWordsInfo.SearchSug();
            searchSug.setResult(compositeWords);

            NewsSearchInfo.NewsData news = new NewsSearchInfo.NewsData();
            news.setOtherObject(searchSug);
            // Type 3 marks the composite-words item, as type 2 marks the web item.
            news.setCompositeType(3);

            insertPos = searchInfo.getNewsList().size() < insertPos ? searchInfo.getNewsList().size() : insertPos;
            searchInfo.getNewsList().add(insertPos, news);
            hasCompositeWords = false;
        }
    }


    /**
     * Rebuilt by loadOneBoxWeb and released by destroyWebView, so at most one one-box page is
     * alive at a time.
     */
    private OneBoxWebContainer webContainer;
    private CurlWebView webView;
    private JavaScriptHelper jsHelper;
    /**
     * Set true by the chrome client at 100 percent progress. It is cleared by a load error, by
     * resetSearchState and when addWebItem uses the page.
     */
    private boolean pageLoaded;
    /**
     * 添加web网页结果
     */
    private NewsSearchInfo.NewsData webNewsData;
    /**
     * Together with pageLoaded, this limits each new search to a single web item.
     */
    private boolean webItemAdded;
    private Activity activity;
    /**
     * The base index is oneboxType, the position SearchUtils gave for the one-box type. A leading
     * item adds one, and paging forces index 1. The result is clamped to the list size. Example:
     * oneboxType 3 with a leading item inserts at index 4, or at index 2 if the list has only 2
     * items.
     */
    private void addWebItem(boolean isRefresh, boolean hasVideoItem) {

        int insertPos = oneboxType;
        if (hasVideoItem) {
            insertPos++;
        }
        if (isRefresh) {
            insertPos = 1;
        }
        if (pageLoaded && !webItemAdded) {
            // Both flags change together, so the same loaded page is never inserted twice.
            pageLoaded = false;

            webItemAdded = true;
            webNewsData = new NewsSearchInfo.NewsData();
            webNewsData.setCompositeType(2);
            // The item carries the container holding the live WebView, so the list shows the page
            // itself instead of a link.
            webNewsData.setOtherObject(webContainer);
            webNewsData.setUrl("");
            webNewsData.setTitle(keyword);

            insertPos = searchInfo.getNewsList().size() < insertPos ? searchInfo.getNewsList().size() : insertPos;
            searchInfo.getNewsList().add(insertPos, webNewsData);
        }
    }

    /**
     * True only when index 1 holds a web item (type 2), which is how paging detects that
     * addWebItem just inserted there.
     */
    private boolean isSecondItemComposite() {
        List<NewsSearchInfo.NewsData> newsList = searchInfo.getNewsList();
        return newsList != null && newsList.size() > 1 && 2 == newsList.get(1).getCompositeType();
    }

    /**
     * Replaces the shared word list with the response's words and raises hasCompositeWords only
     * when there is at least one word. Errors are ignored, which leaves the list as search cleared
     * it.
     */
    class CompositeWordsSubscriber extends BaseSubscriber {

        @Override
        public boolean handleData(Object data) {
            return handleCompositeWords((SearchCompsiteWordsInfo) data);
        }

        public boolean handleCompositeWords(SearchCompsiteWordsInfo data) {
            compositeWords.clear();

            if (data != null) {
                SearchCompsiteWordsInfo.SearchSug searchSug = data.getData();
                if (searchSug != null) {
                    List<ComPositeWords> searhWords = searchSug.getResult();
                    if (searhWords != null && !searhWords.isEmpty()) {
                        compositeWords.addAll(searhWords);

                        hasCompositeWords = true;
                    }
                }
            }

            return false;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }
    }

    private String oneboxUrl = "";
    private int oneboxType;
    private String oneboxTypeName;

    class OneBoxSubscriber extends BaseSubscriber {

        @Override
        public boolean handleData(Object data) {
            return findOneBoxUrl((CompositeHtmlInfo) data);
        }

        String iframeUrl = "";

        /**
         * Picks the first box of type "onebox" whose type is supported and whose iframe URL is
         * non-empty. It records that box's list position and type name, and the chosen URL stays
         * in iframeUrl for onCompleted.
         */
        public boolean findOneBoxUrl(CompositeHtmlInfo data) {
            if (data != null) {
                List<CompositeHtmlBox> compositeHtmlBoxes = data.getItems();
                if (!compositeHtmlBoxes.isEmpty()) {
                    int size = compositeHtmlBoxes.size();
                    CompositeHtmlBox compositeHtmlBox;
                    for (int i = 0; i < size; i++) {
                        compositeHtmlBox = compositeHtmlBoxes.get(i);
                        if ("onebox".equals(compositeHtmlBox.getType())) {
                            if (!SearchUtils.isUnsupportedOneBoxType(compositeHtmlBox.getOnebox_type())) {
                                iframeUrl = compositeHtmlBox.getIframe_url();
                                if (!TextUtils.isEmpty(iframeUrl)) {
                                    oneboxType = SearchUtils.getOneBoxPosition(compositeHtmlBox.getOnebox_type());
                                    oneboxTypeName = compositeHtmlBox.getOnebox_type();
                                    break;
                                }
                            }
                        }

                    }

                }
            }
            return false;
        }

        @Override
        public void onCompleted() {
            // The previous page is destroyed before a new one is built, and also when this lookup
            // finds nothing or fails, so a stale page cannot be inserted.
            destroyWebView();
            if (!TextUtils.isEmpty(iframeUrl)) {
                // Saved so shouldOverrideUrlLoading can tell the one-box page itself apart from
                // links inside it.
                oneboxUrl = iframeUrl;
                loadOneBoxWeb(iframeUrl);
            }
        }

        @Override
        public void onError(Throwable e) {
            destroyWebView();
        }
    }

    /**
     * Keeps the one-box page inside this WebView and sends every other navigation elsewhere: tel:
     * links open the dialer and any other URL opens in SearchDetailActivity with the keyword. It
     * always returns true, so the WebView never follows a link by itself.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url) || url.equals(oneboxUrl)) {
                view.loadUrl(url);
            } else if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, SearchDetailActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("key", 0);
                intent.putExtra("word", keyword);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A failed load must not become a web item, so pageLoaded is cleared, but the touch
            // script is still injected.
            pageLoaded = false;
            onWebLoaded();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, and that page never reaches the list.
            handler.cancel();
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Full progress marks the page loaded. The touch script is injected only once the page
            // has a non-empty title.
            if (newProgress == 100) {
                pageLoaded = true;
                if (!TextUtils.isEmpty(view.getTitle())) {
                    onWebLoaded();
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            if (TextUtils.isEmpty(message)) {
                return super.onConsoleMessage(consoleMessage);

            } else if (message.startsWith("$TransitionMode#transition:")) {
                // The page reports its touch mode through console messages with this prefix. "OK"
                // lets the WebView keep its touch events; any other value hands them to the parent
                // list. Every branch still returns the default handling.
                message = message.substring("$TransitionMode#transition:".length());
                if (message.equals("OK")) {
                    //支持触摸穿透，由当前view处理触摸事件
                    webView.requestDisallowInterceptTouchEvent(true);
                } else {
                    //不支持触摸穿透，由父view处理触摸事件，即listview处理
                    webView.requestDisallowInterceptTouchEvent(false);
                }
                return super.onConsoleMessage(consoleMessage);
            } else {
                return super.onConsoleMessage(consoleMessage);
            }
        }
    };

    /**
     * Methods the one-box page calls through the bridge name. openWebView opens the URL in
     * SearchDetailActivity and reports a component click using the one-box type name and its stat
     * name. setHeight records the page height on the WebView's tag.
     */
    class JsBridge implements JavaScriptCallback {
        @JavascriptInterface
        public void openWebView(String url) {
            Intent intent = new Intent(activity, SearchDetailActivity.class);
            intent.putExtra("from", 0);
            intent.putExtra("key", 0);
            intent.putExtra("word", keyword);
            intent.putExtra("url", url);
            intent.putExtra("zilanwei", 0);
            activity.startActivity(intent);

            //点击搜索组件
            String mKeyWord = keyword;
            String videodq = SearchUtils.getOneBoxStatName(oneboxTypeName);
            SearchClickReporter.reportComponentClick(oneboxTypeName,videodq, mKeyWord, "0", url);
        }

        @JavascriptInterface
        public void setHeight(String height) {
            try {
                // A non-numeric height throws NumberFormatException, which is caught. A height of
                // 0 is ignored.
                int h = Integer.valueOf(height);
                if (webView != null && h != 0) {
                    webView.setTag(com.cyralin.eastnews.R.id.html_web_height_key, Integer.valueOf(h));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void share(String title, String text, String shareUrl) {
        }
    }

    /**
     * Builds the container and WebView on the activity and adds the bridge and both clients before
     * any URL loads, so every callback is in place for the first page. The helper script URL is
     * loaded before the one-box URL.
     */
    private void loadOneBoxWeb(String url) {

        webContainer = new OneBoxWebContainer(activity);
        webView = new CurlWebView(activity);
        webContainer.addWebView(webView);
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // The suffix is appended only when missing, so it is never doubled.
        if (!userAgent.contains("/mso_sdk")) {
            userAgent = userAgent + "/mso_sdk";
            webSettings.setUserAgentString(userAgent);
        }
        webView.defaultSettings();
        webView.setDomStorageEnabled(true);
        webView.suitLowDevice();

        jsHelper = new JavaScriptHelper(new JsBridge(), WebSearchFragment.JS_BRIDGE_NAME);
        jsHelper.addJavascriptInterface(webView);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        webView.loadUrl(JavaScriptEntity.JAVASCRIPT_GET_SEARCH360);
        webView.loadUrl(url);

    }

    private void onWebLoaded() {
        injectTouchModeScript();
    }

    /**
     * Reads the whole touchmode.js asset into a buffer sized by available() and runs it inside an
     * immediately invoked function, so its variables stay out of the page's global scope. On
     * IOException the script is not run, and the stream is closed in every case.
     */
    private void injectTouchModeScript() {
        InputStream is = null;
        try {
            is = activity.getAssets().open("touchmode.js");
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            String javascript = new String(buffer, "utf8");
            jsHelper.excuteJavaScript(webView, "javascript:(function(){" + javascript + "})();");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases the container, then hides, empties and destroys the WebView and clears the
     * reference, which turns onResume and onPause into no-ops. Exceptions during teardown are
     * printed and swallowed.
     */
    public void destroyWebView() {

        if (webContainer != null) {
            webContainer.release();
        }

        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
