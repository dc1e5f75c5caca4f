/*
 * Builds or reuses the row for a picture ad in a list adapter. The ViewHolder pattern applies: the
 * holder is stored as the row's tag and found again when the adapter passes a recycled view back.
 * Each call rebinds the title, source, first large image, ad tags and the row's click handler to
 * the given item. The close listener, divider position and list parameters are accepted but not
 * read.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastnews.R;

import java.util.List;

/** Picture ad row of the video list (adtype 0): image, title, source; a tap opens the ad. */
public class AdNewsLayout {
    private TextView title;
    private TextView source;
    private ImageView image;

    public static View getView(int position, View convertView, final NewsEntity news, final Context context,
                               final TitleInfo titleInfo, View.OnClickListener closeListener, int dividerPosition,
                               List<NewsEntity> newsList) {
        AdNewsLayout holder;
        // A recycled view built for another row type carries a different tag, so it is discarded
        // and a new row inflated instead of cast wrongly.
        if (convertView == null || !(convertView.getTag() instanceof AdNewsLayout)) {
            // The parent is null, so the layout root's own layout params are dropped and the list
            // assigns its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list_ad, null);
            holder = new AdNewsLayout();
            holder.title = (TextView) convertView.findViewById(R.id.tv_ad_title);
            holder.source = (TextView) convertView.findViewById(R.id.tv_ad_source);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_ad_image);
            convertView.setTag(holder);
        } else {
            holder = (AdNewsLayout) convertView.getTag();
        }
        holder.title.setText(news.getTopic());
        holder.source.setText(news.getSource());
        // Only the first entry of lbimg is shown; an ad with two images displays the first.
        if (news.getLbimg() != null && news.getLbimg().size() > 0) {
            ImageLoader.displayImage(context, holder.image, news.getLbimg().get(0).getSrc(), null);
        } else {
            // Clearing the image is needed because a recycled row would otherwise still show the
            // previous ad's picture.
            holder.image.setImageDrawable(null);
        }
        // Ad tags are bound to the whole row, so the show is reported for this row rather than for
        // the image alone.
        AdHelper.bindAdContainer(news, convertView);
        // A new listener is set on every bind so it captures this call's news. Reusing the old
        // listener would open the ad that previously occupied the recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.openAdDetail(context, news, titleInfo, v, true, false);
            }
        });
        return convertView;
    }
}
