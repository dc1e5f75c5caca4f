/*
 * Builds a picture gallery from the TopNewsInfo passed in the intent: one pager page per picture,
 * then one more page of recommended galleries once the network answers. The pages list is shared
 * with the adapter, so a page appended later shows after notifyDataSetChanged. The title bar
 * closes the gallery on back and shows the east mark for items with east 1. A tap on a picture
 * flips the static isShowText flag, and a drag-close on a page finishes the activity.
 */
package com.cyralin.eastfirst.business.newsdetail.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsDetailImageNewsAdapter;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailImageNewsTitleView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.ViewDragLayout;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picture news (extra "topNewsInfo"): one page per picture with "n/total caption", then a last page
 * with the grid of recommended galleries (ApiUrls.picMoreUrl). A tap shows / hides the captions,
 * dragging a page away closes the gallery.
 */
public class NewsDetailImageNewsActivity extends BaseActivity {
    /**
     * Static, so the caption choice outlives one gallery and carries over to every gallery opened
     * later in the same process.
     */
    public static boolean isShowText = true;

    private final List<ImageNewsBean> pages = new ArrayList<>();
    private NewsDetailImageNewsAdapter adapter;
    private TopNewsInfo newsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail_image);
        // The extra is required: every step below reads newsInfo without a null check.
        newsInfo = (TopNewsInfo) getIntent().getSerializableExtra("topNewsInfo");
        NewsDetailImageNewsTitleView titleView = (NewsDetailImageNewsTitleView) findViewById(R.id.image_news_title);
        titleView.setTitleText(true, newsInfo.getTopic());
        titleView.setNewsDetailTitleViewListener(new NewsDetailImageNewsTitleView.OnTitleBarClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onConfigClick() {
            }

            @Override
            public void onCommentNumClick() {
            }
        });
        if (newsInfo.getEast() == 1) {
            titleView.loadEastMarkInfo(newsInfo.getUrl(), newsInfo);
        }
        // The item's pictures: its big pictures, or its pictures where they are more.
        List<Image> lbimg = newsInfo.getLbimg(), miniimg = newsInfo.getMiniimg();
        // Example: 3 big pictures and 5 small ones pick the 5 small ones. Equal counts keep the
        // big ones. With no small list the big list is used, and with neither list no picture page
        // is added.
        List<Image> images = miniimg != null && (lbimg == null || miniimg.size() > lbimg.size()) ? miniimg : lbimg;
        if (images != null) {
            for (Image image : images) {
                // Type 1 marks a picture page. The recommend page added later uses type 2, with
                // the gallery list and an empty caption and image.
                pages.add(new ImageNewsBean(newsInfo.getTopic(), image.getSrc(), 1, null, newsInfo.getUrl()));
            }
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vp_image_news);
        adapter = new NewsDetailImageNewsAdapter(this, pages, pager);
        // Set once from the picture count, before the recommend page is appended, so the n/total
        // label counts pictures only.
        adapter.setTotalCount(String.valueOf(pages.size()));
        adapter.setOnImageClickListener(new NewsDetailImageNewsAdapter.OnImageClickListener() {
            @Override
            public void onImageClick() {
                isShowText = !isShowText;
            }
        });
        adapter.setDragCallback(new ViewDragLayout.DragCallback() {
            @Override
            public void onDragClose(ViewDragLayout layout) {
                finish();
            }
        });
        pager.setAdapter(adapter);
        loadRecommendPage();
    }

    private void loadRecommendPage() {
        LoginHelper login = LoginHelper.getInstance(this);
        // The literal values and AppState fields fill the service's positional parameters in
        // order. The account id is empty for a signed-out user.
        ApiServiceFactory.create(NewsApiService.class).getImageNews(ApiUrls.picMoreUrl, newsInfo.getType(), newsInfo.getUrl(),
                "8", AppConstants.appType, AppConstants.appTypeId, AppState.imei, AppState.lastUrl, AppConstants.appTypeId,
                AppConstants.appVer, "Android", login.isLogin() ? login.getAccid() : "", AppConstants.appVer, AppState.imei, "")
                .enqueue(new Callback<ImageNewsBean>() {
                    @Override
                    public void onResponse(Call<ImageNewsBean> call, Response<ImageNewsBean> response) {
                        ImageNewsBean more = response.body();
                        // A null or empty answer adds no page, so the gallery then ends at its
                        // last picture. A network failure does nothing either.
                        if (more != null && more.getData() != null && !more.getData().isEmpty()) {
                            pages.add(new ImageNewsBean("", "", 2, more.getData(), newsInfo.getUrl()));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageNewsBean> call, Throwable t) {
                    }
                });
    }
}
