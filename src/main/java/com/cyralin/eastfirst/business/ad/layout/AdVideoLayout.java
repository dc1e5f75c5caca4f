/*
 * Builds or reuses the row for a video ad in the video list, with the same holder-in-tag recycling
 * as the picture row but a different layout. Each call rebinds the text, first image and ad tags.
 * It then asks the adapter's factory for one click listener per bind and gives it to both the
 * cover and the info area. The close listener, divider position and list parameters are not read.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.video.presentation.adapter.VideoChannelAdapter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Video ad row of the video list (adtype 1): cover, title and source; the adapter's factory gives
 * the cover (inline play into adContainer) and info (open the ad) click handlers.
 */
public class AdVideoLayout {
    /**
     * Public because the factory receives the holder and uses this container; the other views are
     * private.
     */
    public FrameLayout adContainer;
    private TextView title;
    private TextView source;
    private ImageView image;
    private View cover;
    private View info;

    public static View getView(int position, View convertView, NewsEntity news, Context context,
                               TitleInfo titleInfo, View.OnClickListener closeListener, int dividerPosition,
                               List<NewsEntity> newsList, VideoChannelAdapter.AdClickListenerFactory factory) {
        AdVideoLayout holder;
        // The instanceof check keeps a picture-ad row, whose tag is an AdNewsLayout, from being
        // reused as a video row.
        if (convertView == null || !(convertView.getTag() instanceof AdVideoLayout)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list_video_ad, null);
            holder = new AdVideoLayout();
            holder.adContainer = (FrameLayout) convertView.findViewById(R.id.layout_video_container);
            holder.title = (TextView) convertView.findViewById(R.id.tv_ad_title);
            holder.source = (TextView) convertView.findViewById(R.id.tv_ad_source);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_ad_image);
            holder.cover = convertView.findViewById(R.id.layout_video_cover);
            holder.info = convertView.findViewById(R.id.layout_info);
            convertView.setTag(holder);
        } else {
            holder = (AdVideoLayout) convertView.getTag();
        }
        holder.title.setText(news.getTopic());
        holder.source.setText(news.getSource());
        if (news.getLbimg() != null && news.getLbimg().size() > 0) {
            ImageLoader.displayImage(context, holder.image, news.getLbimg().get(0).getSrc(), null);
        } else {
            // Clears the image a recycled row would otherwise keep from the ad it showed before.
            holder.image.setImageDrawable(null);
        }
        AdHelper.bindAdContainer(news, convertView);
        // The listener is rebuilt on every bind from the current position and holder, so a
        // recycled row never keeps the old position.
        View.OnClickListener listener = factory.createAdClickListener(position, holder);
        // The cover and info views get the same listener instance, so any difference in their
        // handling must come from the View passed to onClick. The row itself gets no click
        // listener, unlike the picture row.
        holder.cover.setOnClickListener(listener);
        holder.info.setOnClickListener(listener);
        return convertView;
    }
}
