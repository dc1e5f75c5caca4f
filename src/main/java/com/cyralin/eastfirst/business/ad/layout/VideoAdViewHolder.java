/*
 * Builds and binds one video-style ad row for the news stream list, using the same inflate-once,
 * holder-in-tag pattern as the large-image ad row. Each call restyles the row for day or night,
 * fills title, time, source and counts, and fixes the video frame to 16:9. The cover image comes
 * from one of two image lists, chosen by the column type. The action button either starts a
 * download flow or opens the ad detail, and a click anywhere on the row opens the detail.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdDownloadManager;
import com.cyralin.eastfirst.business.ad.AdHelper;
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
 * Caches one inflated row's child views for reuse; the instance is stored as the row view's tag
 * and read back when the row is recycled.
 */
public class VideoAdViewHolder {
    private ImageView videoImage;
    private ImageView stopImage;
    private TextView titleView;
    private TextView sourceView;
    private TextView publishTimeView;
    private TextView durationView;
    private TextView readView;
    private TextView commentView;
    private LinearLayout timeLayout;
    private LinearLayout rootLayout;
    private View divider;
    public ADShowBtnView adShowBtn;
    private ImageView closeImage;
    private LinearLayout closeLayout;
    private RelativeLayout videoLayout;

    /**
     * Precondition: a non-null convertView must carry a VideoAdViewHolder tag, since the tag is
     * cast without a check.
     */
    public static View getView(final Context context, NewsStreamAdapter adapter, final int position, View convertView, ViewGroup parent, final TitleInfo titleInfo, final NewsStreamAdapter.OnNewsClickListener clickListener ,int itemCount) {
        VideoAdViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new VideoAdViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo_video_item_for_ad, parent, false);
            viewHolder.adShowBtn = (ADShowBtnView) convertView.findViewById(R.id.ad_show_btn);
            viewHolder.videoImage = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.stopImage = (ImageView) convertView.findViewById(R.id.iv_stop);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.sourceView = (TextView) convertView.findViewById(R.id.tv_news_source);
            viewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.tv_news_time);
            viewHolder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.readView = (TextView) convertView.findViewById(R.id.tv_read);
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            viewHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.layout_time);
            viewHolder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video);
            viewHolder.divider = convertView.findViewById(R.id.view_line);
            viewHolder.closeImage = (ImageView) convertView.findViewById(R.id.iv_close);
            viewHolder.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoAdViewHolder) convertView.getTag();
        }

        // Both branches set the same set of properties, including the cover image alpha, so a
        // recycled row never keeps the other mode's look.
        if (AppState.nightMode) {
            viewHolder.videoLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
            ViewAlphaUtils.setAlpha(viewHolder.videoImage, 0.7f);
            viewHolder.rootLayout.setBackgroundResource(R.drawable.water_ripple_night);
            viewHolder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.night_line));
            viewHolder.sourceView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            viewHolder.readView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            viewHolder.commentView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            viewHolder.closeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_close_night));
        } else {
            viewHolder.videoLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
            ViewAlphaUtils.setAlpha(viewHolder.videoImage, 1.0f);
            viewHolder.rootLayout.setBackgroundResource(R.drawable.water_ripple_day);
            viewHolder.divider.setBackgroundColor(ResourceUtils.getColor(R.color.day_line));
            viewHolder.sourceView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            viewHolder.readView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            viewHolder.commentView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            viewHolder.closeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_close_day));
        }

        viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(context, AppContextHolder.textSizeLevel));

        final NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);
        // These binders fill the title, time with source, and comment and read counts. The plain
        // setText with the topic further down runs after bindTitle, so the topic text is what the
        // title finally shows.
        NewsViewBinder.bindTitle(viewHolder.titleView, newsEntity);
        NewsViewBinder.bindTimeWithSource(newsEntity, viewHolder.timeLayout, titleInfo, viewHolder.publishTimeView);
        NewsViewBinder.bindCounts(newsEntity, viewHolder.commentView, viewHolder.readView);
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The frame is the screen width less 30dp, at 16:9. For 1080px at density 3, the width is
        // 990 and the height is 990*9/16 = 8910/16 = 556. Integer division truncates, and
        // multiplying first keeps the precision.
        int videoWidth = screenWidth - (int) (density * 30);
        int videoHeight = videoWidth*9/16;
        ViewGroup.LayoutParams lp = viewHolder.videoLayout.getLayoutParams();
        lp.width = videoWidth;
        lp.height = videoHeight;
        viewHolder.videoLayout.setLayoutParams(lp);

        // The URL defaults to an empty string, not null, so it is still passed to
        // displayImageWithBackground when the chosen list is empty. Column type 1 reads imgstr;
        // every other type reads lbimg.
        String imgUrl = "";
        if (titleInfo.getColumntype() == 1) {
            List<Image> imgList = newsEntity.getImgstr();
            if (imgList != null && imgList.size() > 0) {
                imgUrl = imgList.get(0).getSrc();
            }
        } else {
            List<Image> list = newsEntity.getLbimg();
            if (list != null && list.size() > 0) {
                imgUrl = list.get(0).getSrc();
            }
        }
        if (AppState.nightMode) {
            ImageLoader.displayImageWithBackground(context, viewHolder.videoImage, imgUrl, ResourceUtils.getDrawable(R.drawable.detail_backgroud_night));
        } else {
            ImageLoader.displayImageWithBackground(context, viewHolder.videoImage, imgUrl, ResourceUtils.getDrawable(R.drawable.detail_backgroud));
        }
        viewHolder.titleView.setText(newsEntity.getTopic());
        viewHolder.sourceView.setText(newsEntity.getSource());
        // getVideoalltime is formatted by TimeFormatter.formatDuration.
        viewHolder.durationView.setText(TimeFormatter.formatDuration(newsEntity.getVideoalltime()));

        // The close click does nothing without a listener. Otherwise it reports event id 162 and
        // then forwards the view, position and entity.
        viewHolder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    EventReporter.report("162",null);
                    clickListener.onNewsClick(v, position, newsEntity);
                }
            }
        });

        //关闭分割线显示
        if (itemCount > 0 && position == itemCount -1) {
            // The divider is hidden only on the last row, and only when itemCount is positive.
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The close area is shown only for entities with none of the three ad tag kinds.
        if (AdHelper.hasAdTag(newsEntity) || AdHelper.hasDspAdTag(newsEntity) || AdHelper.isNativeAd(newsEntity)) {
            viewHolder.closeLayout.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) viewHolder.adShowBtn.getLayoutParams();
            viewHolder.closeLayout.setVisibility(View.VISIBLE);
        }

        // rootLayout is the view handed to the ad click and detail calls from the button, and from
        // the whole-row click below.
        final View rootView = viewHolder.rootLayout;
        viewHolder.adShowBtn.bindNews(newsEntity);
        // ClickFilter gates only the download branch. A download ad reaches handleAdClick with
        // true only when the download manager reports a start. Any other ad opens the detail
        // directly through openAdDetail, with no click filtering.
        viewHolder.adShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdHelper.isDownloadAd(newsEntity)) {
                    if (ClickFilter.allowClick()) {
                        ADShowBtnView downloadButton = (ADShowBtnView) v;
                        AdDownloadManager manager = AdDownloadManager.getInstance(context);
                        boolean startDown = manager.handleAdButtonClick(context, newsEntity, downloadButton);
                        if (startDown) {
                            AdHelper.handleAdClick(newsEntity, titleInfo, context, rootView, true);
                        }
                    }
                } else {
                    AdHelper.openAdDetail(context, newsEntity, titleInfo, rootView, true, false);
                }
            }
        });

        // The row click listener is set on convertView itself, not on rootLayout. It opens the
        // detail with no ClickFilter check, so repeated taps each call openAdDetail.
        AdHelper.bindAdContainer(newsEntity, convertView);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.openAdDetail(context, newsEntity, titleInfo, rootView, true, false);
            }
        });

        return convertView;
    }
}
