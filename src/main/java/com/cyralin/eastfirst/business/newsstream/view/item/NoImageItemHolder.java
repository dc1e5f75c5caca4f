/*
 * Builds a text-only news row in the list, caching its views in a holder kept in the row tag. Each
 * bind applies day or night colours and sets the topic size from the user's font setting. It then
 * hands the topic, time and comment/read fields to NewsViewBinder before setting the topic and
 * source text directly. Finally it shows a gallery picture count when the item is a gallery, sends
 * close taps to the adapter's click listener, and hides the divider on the last row.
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

import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.FontSizeUtils;
import com.cyralin.eastfirst.utils.UIUtils;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

/**
 * 无图cell
 */
public class NoImageItemHolder {

    private LinearLayout itemLayout;
    private TextView topicView;
    private LinearLayout timeLayout;
    private TextView timeView;
    private LinearLayout sourceLayout;
    private TextView picCountView;
    private TextView sourceView;
    private TextView commentView;
    private TextView readView;
    private View lineView;
    private LinearLayout closeLayout;
    private ImageView closeImage;

    /**
     * newsLister may be null, in which case close taps do nothing. newsSize is the item count used
     * to find the last row.
     */
    public static View getView(final Context context, final NewsStreamAdapter newsStreamAdapter, final int pos, View convertView, ViewGroup parent, TitleInfo titleInfo, final NewsStreamAdapter.OnNewsClickListener newsLister, final int newsSize) {
        NoImageItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo0_item_noimg, parent, false);

            holder = new NoImageItemHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.sourceLayout = (LinearLayout) convertView.findViewById(R.id.ll_source);
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.readView = (TextView) convertView.findViewById(R.id.tv_read);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.closeImage = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.picCountView = (TextView) convertView.findViewById(R.id.tv_istuji);
            holder.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);

            convertView.setTag(holder);
        } else {
            holder = (NoImageItemHolder) convertView.getTag();
        }

        // Night and day colours are reapplied on every bind because convertView may have been
        // styled under the other mode.
        if (AppConfig.isNightMode) {
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_night);
            holder.sourceView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.readView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.commentView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.picCountView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.lineView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_line_backgroud));
            holder.closeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_close_night));

        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_day);
            holder.sourceView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.readView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.commentView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.picCountView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.lineView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.line_backgroud));
            holder.closeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_close_day));
        }

        //设置topic的字体大小
        holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeUtils.getTextSizePx(context, UIUtils.fontSizeType));


        // The adapter item at pos is cast to NewsEntity, so every item routed to this row type
        // must be one.
        final NewsEntity news = (NewsEntity) newsStreamAdapter.getItem(pos);

        // The setText further down assigns the topic text again, so any text bindTopic puts on the
        // view is replaced by news.getTopic().
        NewsViewBinder.bindTopic(holder.topicView, news);

        NewsViewBinder.bindTime(news, holder.timeLayout, titleInfo, holder.timeView);

        NewsViewBinder.bindCommentAndRead(news, holder.commentView, holder.readView);

        holder.topicView.setText(news.getTopic());
        holder.sourceView.setText(news.getSource());

        //是否是图集
        if (1 == news.getIstuji()) {
            // Only an istuji of exactly 1 shows the count, as picnums followed by "图" (12 pictures
            // gives "12图"). Any other value hides it so that a recycled row drops a count left
            // from an earlier item.
            holder.picCountView.setVisibility(View.VISIBLE);
            //个数
            holder.picCountView.setText(news.getPicnums() + "图");
        } else {
            holder.picCountView.setVisibility(View.GONE);
        }

        // A close tap reports event 162 and passes the view, position and entity to onNewsClick.
        // When no listener was given, nothing is reported.
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != newsLister) {
                    EventReporter.report("162", null);
                    newsLister.onNewsClick(v, pos, news);
                }
            }
        });

        // Only the final row hides its divider: with newsSize 10, pos 9 hides it. A newsSize of 0
        // leaves every divider visible.
        if (newsSize > 0 && pos == newsSize - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
