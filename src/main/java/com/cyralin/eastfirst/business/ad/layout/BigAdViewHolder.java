/*
 * Builds and binds one large-image ad row for the news stream list. getView inflates the layout
 * only when no recycled row is given, caches its child views in a holder kept as the row's tag,
 * and then rebinds everything on every call. Each call applies day or night styling, sizes the
 * picture from the first image's aspect ratio, draws the ad-source logo, and wires the action
 * button, row and close-area clicks. The divider is hidden on the last row. Nothing is kept
 * between calls except the holder tag.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.core.tag.AdTag;
import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdDownloadManager;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.newdspad.bean.DspAdTag;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Caches the child views of one inflated row so a recycled row can be rebound without another
 * findViewById lookup; adShowBtn is public while the other views are private.
 */
public class BigAdViewHolder {
    private LinearLayout itemLayout;
    private ImageView newsImage;
    private TextView titleView;
    private TextView sourceView;
    private TextView timeView;
    private View divider;
    public ADShowBtnView adShowBtn;
    private ImageView adLogo;

    private LinearLayout timeLayout;
    private ImageView closeImage;
    private LinearLayout closeLayout;
    private RelativeLayout imageLayout;

    /**
     * Precondition: a non-null convertView must be a row this method returned earlier, because its
     * tag is cast straight to BigAdViewHolder; a row from another holder type would throw
     * ClassCastException here.
     */
    public static View getView(final Context context, NewsStreamAdapter adapter,
                               final int position, View convertView,
                               ViewGroup parent, final TitleInfo titleInfo,
                               final NewsStreamAdapter.OnNewsClickListener clickListener, int itemCount) {
        BigAdViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_topnews_new_big_ad, parent, false);
            holder = new BigAdViewHolder();
            holder.adShowBtn = (ADShowBtnView) convertView.findViewById(R.id.ad_show_btn);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_toptitle);
            holder.newsImage = (ImageView) convertView.findViewById(R.id.img_topnews);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.divider = convertView.findViewById(R.id.line);
            holder.closeImage = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.adLogo = (ImageView) convertView.findViewById(R.id.iv_adlogo);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
            holder.closeLayout= (LinearLayout) convertView.findViewById(R.id.ll_close);
            convertView.setTag(holder);
        } else {
            holder = (BigAdViewHolder) convertView.getTag();
        }

        // Every colour and drawable is set in both branches because a recycled row may still carry
        // the styling of the other mode.
        if (AppState.nightMode) {
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_night);
            holder.sourceView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.timeView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.divider.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_line_backgroud));
            holder.closeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_close_night));
            holder.imageLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_day);
            holder.sourceView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.timeView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.divider.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.line_backgroud));
            holder.closeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_close_day));
            holder.imageLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
        }

        // The size is applied in raw pixels, so DimenUtils must return pixels for the current text
        // size level.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(context, AppContextHolder.textSizeLevel));

        final NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        List<Image> lbImg = newsEntity.getLbimg();
        // Height-to-width ratio for the picture, with 0.5 as the default. For example, a first
        // image of 640x360 gives 0.5625. An empty list, or a zero or negative dimension, keeps
        // 0.5.
        float proportion = 0.5f;
        if (lbImg != null && lbImg.size() > 0) {
            Image firstImage = lbImg.get(0);
            float imgHeight = firstImage.getImgheight();
            float imgWidth = firstImage.getImgwidth();
            if (imgHeight > 0 && imgWidth > 0) {
                proportion = imgHeight / imgWidth;
            }
        }

        ViewGroup.LayoutParams lp = holder.newsImage.getLayoutParams();
        // The width is the screen width less 30dp. For a 1080px screen at density 3 that is 1080 -
        // 90 = 990, and with ratio 0.5625 the height is (int) 556.875 = 556.
        lp.width = screenWidth - (int) (density * 30);
        lp.height = (int) (lp.width * proportion);
        holder.newsImage.setLayoutParams(lp);

        AdHelper.bindAdContainer(newsEntity, convertView);
        // All three tag checks can draw onto the same adLogo, and they run in this order: ad tag,
        // then native tag, then DSP tag.
        if (AdHelper.hasAdTag(newsEntity)) {
            AdTag adTag = newsEntity.getAdTag();
            if (adTag != null) {
                adTag.showAdLogo(context, holder.adLogo);
            }
        }

        if (AdHelper.isNativeAd(newsEntity)) {
            GLAdTag glAdTag = newsEntity.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.setAdOriginIcon(context,holder.adLogo);
            }
        }

        if (AdHelper.hasDspAdTag(newsEntity)) {
            DspAdTag dspAdTag = newsEntity.getDspAdTag();
            if (dspAdTag != null) {
                dspAdTag.setAdOriginIcon(context,holder.adLogo);
            }
        }

        final View rootView = holder.itemLayout;
        // The button is reset to GONE on every bind, before bindNews receives the entity, so no
        // visibility from the row's previous use carries over.
        holder.adShowBtn.setVisibility(View.GONE);
        holder.adShowBtn.bindNews(newsEntity);
        // ClickFilter gates every click. A download ad first goes to AdDownloadManager, and the
        // click is passed to handleAdClick with true only when that call reports a download
        // started. Any other ad goes to handleAdClick with false. In both cases the whole item
        // layout is passed as the view.
        holder.adShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.allowClick()) {
                    if (AdHelper.isDownloadAd(newsEntity)) {
                        ADShowBtnView downloadButton = (ADShowBtnView) v;
                        AdDownloadManager manager = AdDownloadManager.getInstance(context);
                        boolean startDown = manager.handleAdButtonClick(context, newsEntity, downloadButton);
                        if (startDown) {
                            AdHelper.handleAdClick(newsEntity, titleInfo, context, rootView, true);
                        }
                    } else {
                        AdHelper.handleAdClick(newsEntity, titleInfo, context, rootView, false);
                    }
                }

            }
        });

        // A row click outside the button also goes through ClickFilter. It passes the clicked
        // view, which here is the item layout itself.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.allowClick()) {
                    AdHelper.handleAdClick(newsEntity, titleInfo, context, v, false);
                }
            }
        });

        // The close area appears only when the entity has none of the three ad tag kinds, and only
        // then is adLogo hidden. For tagged ads, adLogo visibility is not changed here.
        if (AdHelper.hasAdTag(newsEntity) || AdHelper.hasDspAdTag(newsEntity) || AdHelper.isNativeAd(newsEntity)) {
            holder.closeLayout.setVisibility(View.GONE);
        } else {
            holder.adLogo.setVisibility(View.GONE);
            holder.closeLayout.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(newsEntity.getTopic());
        // The URL stays null when there are no images, which selects the placeholder-only branch
        // below.
        String imageUrl = null;
        if (newsEntity.getLbimg() != null && newsEntity.getLbimg().size() != 0) {
            imageUrl = newsEntity.getLbimg().get(0).getSrc();
        }
        // bindTitle runs after the plain setText with the topic, so any text or styling it applies
        // replaces that topic.
        NewsViewBinder.bindTitle(holder.titleView, newsEntity);
        NewsViewBinder.bindTime(newsEntity, holder.timeLayout, titleInfo);
        // Alpha is set in both branches, because a recycled image view would otherwise keep the
        // dimmed 0.7 value after leaving night mode.
        if (AppState.nightMode) {
            ViewAlphaUtils.setAlpha(holder.newsImage,0.7f);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.displayImage(context, holder.newsImage, imageUrl, ResourceUtils.getDrawable(R.drawable.mo_top_news_night));
            } else {
                holder.newsImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.mo_top_news_night));
            }
        } else {
            ViewAlphaUtils.setAlpha(holder.newsImage,1f);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.displayImage(context, holder.newsImage, imageUrl, ResourceUtils.getDrawable(R.drawable.mo_top_news));
            } else {
                holder.newsImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.mo_top_news));
            }
        }
        holder.sourceView.setText(newsEntity.getSource());

        // With no listener, the close click does nothing and reports no event. Otherwise it
        // reports event id 162 and then hands the view, position and entity to the listener.
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    EventReporter.report("162", null);
                    clickListener.onNewsClick(v, position, newsEntity);
                }
            }
        });

        //关闭分割线显示
        if (itemCount > 0 && position == itemCount -1) {
            // Only the final row hides its divider. With itemCount 10, position 9 hides it and
            // positions 0 to 8 show it. An itemCount of 0 or less always shows it.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The same view is returned whether it was just inflated or recycled, and its tag still
        // holds this holder.
        return convertView;
    }

}
