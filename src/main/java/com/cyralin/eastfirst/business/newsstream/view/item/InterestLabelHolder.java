/*
 * Builds the interest-label banner row in the news list. It reuses the holder cached in the row
 * tag, applies the day or night background and gap colours, and sizes the image to the screen
 * width. Tapping the image reports an event and opens InterestLabelActivity.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.business.channel.view.activity.InterestLabelActivity;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

/**
 * 兴趣标签cell
 */
public class InterestLabelHolder {

    private ImageView labelImage;

    /**
     * Two gap views that always receive the same day or night colour.
     */
    private View spaceView1;
    private View spaceView2;

    public static View getView(final Context context, NewsStreamAdapter newsStreamAdapter, int position, View convertView, ViewGroup parent) {
        InterestLabelHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_interest_label, parent, false);
            holder = new InterestLabelHolder();
            holder.labelImage = (ImageView) convertView.findViewById(R.id.interest_label_img);
            holder.spaceView1 = convertView.findViewById(R.id.view_space1);
            holder.spaceView2 = convertView.findViewById(R.id.view_space2);
            convertView.setTag(holder);
        } else {
            holder = (InterestLabelHolder) convertView.getTag();
        }
        // Colours are set on every bind because a recycled row may still carry the other mode's
        // colours.
        if (AppConfig.isNightMode) {
            convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_listview_item_backgroud));
            holder.spaceView1.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_night));
            holder.spaceView2.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_night));
        } else {
            convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_backgroud_day));
            holder.spaceView1.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_day));
            holder.spaceView2.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_day));
        }

        //按屏幕宽度设置图片大小
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // The null check skips sizing and the click handler if the inflated layout has no image
        // with that id. The image takes the full screen width with wrapped height, and capping the
        // maximum height at the screen width keeps it no taller than a square.
        if(holder.labelImage!=null){
            ViewGroup.LayoutParams imageParams = holder.labelImage.getLayoutParams();
            imageParams.width = screenWidth;
            imageParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.labelImage.setLayoutParams(imageParams);
            holder.labelImage.setMaxWidth(screenWidth);
            holder.labelImage.setMaxHeight(screenWidth);
            // The click listener is replaced on every bind, so a recycled row never keeps an
            // earlier handler.
            holder.labelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.report("245", null);
                    Intent intent = new Intent(context, InterestLabelActivity.class);
                    // Passes a fixed string under INTEREST_FROM_KEY, naming this list row as the
                    // place the activity was opened from.
                    intent.putExtra("INTEREST_FROM_KEY", "INTEREST_FROM_XXL_MIDDOW");
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

}
