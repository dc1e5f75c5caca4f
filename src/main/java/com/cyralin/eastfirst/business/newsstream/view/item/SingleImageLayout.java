/*
 * Builds the single-picture row and acts as its own view holder. On first use it inflates the
 * layout, looks up each child once into an instance stored as the view's tag, and on reuse reads
 * them back from the tag. Each call then rebinds every field from the adapter item: title colour,
 * time and counts through NewsViewBinder, the first mini image, and the close click. It also hides
 * the bottom line on the row just above the divider. DefaultNewsLayout, VideoItemLayout and
 * VideoNewsLayout all forward here.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastnews.R;

/**
 * News row with one picture (the first mini image) beside the title.
 */
public class SingleImageLayout {
    /**
     * Child views of one inflated row, filled once and kept in the row's tag.
     */
    private TextView topicView;
    private TextView sourceView;
    private LinearLayout timeLayout;
    private TextView timeView;
    private TextView commentView;
    private TextView readView;
    private ImageView imageView;
    private View closeView;
    private View lineView;

    public static View getView(Context context, NewsStreamAdapter adapter, final int position, View convertView,
                               ViewGroup parent, TitleInfo titleInfo, final NewsStreamAdapter.OnNewsClickListener listener,
                               int dividerPosition) {
        SingleImageLayout holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo1_item, parent, false);
            holder = new SingleImageLayout();
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.readView = (TextView) convertView.findViewById(R.id.tv_read);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv1);
            holder.closeView = convertView.findViewById(R.id.ll_close);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            // Reused views must come from this method, since their tag is cast to this holder.
            holder = (SingleImageLayout) convertView.getTag();
        }
        // The item is final, so the close listener keeps this bind's item.
        final NewsEntity news = (NewsEntity) adapter.getItem(position);
        // The size follows the app-wide font setting on every bind, so a changed setting shows as
        // soon as rows rebind.
        holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(context, AppContextHolder.fontSize));
        // Sets the read or unread colour first; the text is set separately just after.
        NewsViewBinder.bindTopic(holder.topicView, news);
        holder.topicView.setText(news.getTopic());
        NewsViewBinder.bindTime(news, holder.timeLayout, titleInfo, holder.timeView);
        NewsViewBinder.bindCounts(news, holder.commentView, holder.readView);
        holder.sourceView.setText(news.getSource());
        // The source line takes the theme's colour on every bind, as the other rows' do.
        int sourceColor = ResourceUtils.getColor(AppState.nightMode ? R.color.night_source : R.color.day_source);
        holder.sourceView.setTextColor(sourceColor);
        holder.timeView.setTextColor(sourceColor);
        holder.commentView.setTextColor(sourceColor);
        holder.readView.setTextColor(sourceColor);
        // Only the first mini image is used. With none, nothing is loaded into the image view.
        if (news.getMiniimg() != null && news.getMiniimg().size() > 0) {
            // The placeholder drawable passed with the url is chosen by night mode.
            ImageLoader.loadThumbnail(context, holder.imageView, news.getMiniimg().get(0).getSrc(),
                    ResourceUtils.getDrawable(AppState.nightMode ? R.drawable.detail_backgroud_night : R.drawable.detail_backgroud));
        }
        // A new listener on every bind replaces the previous one, so a reused row reports its
        // current position and item.
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With a null listener, taps on close do nothing.
                    listener.onNewsClick(v, position, news);
                }
            }
        });
        // Hides the line only on the row just above the divider. With dividerPosition 5, row 4 has
        // no line. A dividerPosition of 0 or below keeps the line on every row.
        holder.lineView.setVisibility(dividerPosition > 0 && position == dividerPosition - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
