/*
 * Builds one ad block for the news detail page. The constructor inflates a fixed layout. bindAd
 * creates an AdView from a NewsEntity, adds it to the top content area and hands that AdView to
 * each ad tag the entity carries, as its container. Clicks on the root layout are passed, with the
 * bound news, to the listener set through setNewsDetailContentViewOnAdClickListener.
 * updateNightMode restyles the block's background and bottom line from AppState.nightMode, while
 * onNightModeChanged only asks the bound AdView to redraw.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adsdk.core.tag.AdTag;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.newdspad.bean.DspAdTag;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.widget.AdView;
import com.cyralin.eastnews.R;

public class NewsDetailAdView extends LinearLayout {

    private Context context;
    private LinearLayout rootLayout, topContentLayout;
    /**
     * Created by the latest bindAd call and null until then, which is why onNightModeChanged
     * checks it.
     */
    private AdView adView;
    /**
     * AdClickListener reads this when a click happens, so setting or replacing it after bindAd
     * still takes effect.
     */
    private OnAdClickListener listener;
    private View bottomLine;

    public NewsDetailAdView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(this.context, R.layout.view_new_detail_ad_area, this);
        topContentLayout = (LinearLayout) findViewById(R.id.nativeAdTopcontent);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        bottomLine=findViewById(R.id.line);

    }

    /**
     * 日夜间模式切换
     */
    public void onNightModeChanged(int style) {
        // The style argument is not used; before any bindAd there is no AdView, so nothing
        // happens.
        if (adView != null) {
            adView.updataNightView();
        }
    }

    public void bindAd(NewsEntity news) {
        try {
            // Each call creates and adds a new AdView without removing earlier ones, so a second
            // bindAd leaves two AdViews in the container.
            adView = new AdView(context);
            adView.fillAd(news);
            // 布局参数
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            // 添加到容器
            topContentLayout.addView(adView, lp);
            // AdTag and DspAdTag get the AdView whenever they are present; GLAdTag is attached
            // only under the flag check below.
            AdTag adTag = news.getAdTag();
            if (adTag != null) {
                adTag.setAdContainer(adView);
            }
            DspAdTag dspAdTag = news.getDspAdTag();
            if (dspAdTag != null) {
                dspAdTag.setAdContainer(adView);
            }
            // isadv为"1"且isdsp不为"1"时使用GLAdTag
            if ("1".equals(news.getIsadv()) && !"1".equals(news.getIsdsp())) {
                GLAdTag glAdTag = news.getGlAdTag();
                if (glAdTag != null) {
                    glAdTag.setAdContainer(adView);
                }
            }
            // 设置点击事件
            rootLayout.setOnClickListener(new AdClickListener(news));
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the block can stay partly built, for
            // example with the AdView added but no click listener set.
            e.printStackTrace();
        }

    }

    public void updateNightMode() {
        // Reads the global flag instead of taking a parameter, so callers must update
        // AppState.nightMode before calling.
        if (AppState.nightMode) {
            rootLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
            bottomLine.setBackgroundColor(Color.parseColor("#292929"));

        } else {
            rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
            bottomLine.setBackgroundColor(Color.parseColor("#e3e3e3"));

        }
    }

    class AdClickListener implements OnClickListener {
        private NewsEntity news;

        /**
         * Keeps the news given at bindAd time, so the callback reports that entity.
         */
        AdClickListener(NewsEntity news) {
            this.news = news;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAdClick(view, news);
            }
        }
    }

    public void setNewsDetailContentViewOnAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdClickListener {

        void onAdClick(View view, NewsEntity news);
    }

    public void setBottomLineStatus(int visibility){
        bottomLine.setVisibility(visibility);
    }
}
