/*
 * Builds or recycles a news-stream row showing a title, three thumbnails and a source line.
 * Inflating a row caches its child views in a holder kept as the view's tag and sizes the three
 * image frames once. Each call then tags the view as an ad container, hides the close, comment and
 * read controls for ad entries, and reapplies day or night theming. It then lets NewsViewBinder
 * fill title, time and counts and loads the thumbnails. The close control reports an event and
 * passes position and entry to the adapter's listener, and dividerPosition decides whether the
 * bottom line is drawn.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

/**
 * 新闻流三图item界面对象holder
 *
 */
public class NewsThreeImageHolder {
    /**
     * Cached child views, found once at inflate time and reused on recycled rows through the view
     * tag.
     */
    private LinearLayout itemLayout;
    private TextView     topicView;
    private TextView     sourceView;
    private TextView     timeView;
    private LinearLayout timeLayout;
    private TextView     newTimeView;
    private TextView     commentView;
    private TextView     readView;
    private ImageView    image1;
    private ImageView    image2;
    private ImageView    image3;
    private ImageView    closeImage;
    private TextView     imageNumberView;


    private LinearLayout bottomInfoBar;

    private RelativeLayout imageLayout1;
    private RelativeLayout imageLayout2;
    private RelativeLayout imageLayout3;

    private LinearLayout closeLayout;
    private View         lineView;

    /**
     * info is only passed to the time binding; listener may be null, which makes the close control
     * do nothing; a dividerPosition of 0 or less means no row loses its bottom line. A non-null
     * convertView must carry this holder as its tag.
     */
    public static View getView(final Context context, NewsStreamAdapter adapter, final int position,
                               View convertView, ViewGroup parent, TitleInfo info,
                               final NewsStreamAdapter.OnNewsClickListener listener,
                               int dividerPosition) {
        final NewsThreeImageHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the root layout params from the
            // parent without adding it; the list attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo3_item, parent, false);
            holder = new NewsThreeImageHolder();

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.newTimeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.readView = (TextView) convertView.findViewById(R.id.tv_read);

            holder.image1 = (ImageView) convertView.findViewById(R.id.iv1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.iv2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.iv3);
            holder.closeImage = (ImageView) convertView.findViewById(R.id.iv_close);

            holder.imageLayout1 = (RelativeLayout) convertView.findViewById(R.id.rl_iv_one);
            holder.imageLayout2 = (RelativeLayout) convertView.findViewById(R.id.rl_iv_two);
            holder.imageLayout3 = (RelativeLayout) convertView.findViewById(R.id.rl_iv_three);

            holder.imageNumberView = (TextView) convertView.findViewById(R.id.tv_image_news_number);
            holder.bottomInfoBar = (LinearLayout) convertView.findViewById(R.id.ll_bottom_info_bar);

            holder.closeLayout = (LinearLayout) convertView.findViewById(R.id.ll_close);

            // 三张图平分屏幕宽度（减去边距），高宽比2:3
            float density = context.getResources().getDisplayMetrics().density;
            int screenWidth = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams1 = holder.imageLayout1.getLayoutParams();
            // Frame size is fixed at inflate time. Example: a 1080 px screen at density 3
            // subtracts 108 px, giving (1080 - 108) / 3 = 324 px wide and 324 * 2 / 3 = 216 px
            // high.
            layoutParams1.width = (screenWidth-(int) (density * 36))/3;
            layoutParams1.height = layoutParams1.width * 2 / 3;
            holder.imageLayout1.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams2 = holder.imageLayout2.getLayoutParams();
            layoutParams2.width = (screenWidth-(int) (density * 36))/3;
            layoutParams2.height = layoutParams2.width * 2 / 3;
            holder.imageLayout2.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = holder.imageLayout3.getLayoutParams();
            layoutParams3.width = (screenWidth - (int) (density * 36)) / 3;
            layoutParams3.height = layoutParams3.width * 2 / 3;
            holder.imageLayout3.setLayoutParams(layoutParams3);


            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            // Recycled rows skip the lookups and the frame sizing; their frames keep the size
            // computed when first inflated.
            holder = (NewsThreeImageHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        final NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);

        //关键-添加广告容器标记
        AdHelper.bindAdContainer(newsEntity, convertView);

        // Any one of the three ad checks is enough. Ads hide the close area and read count with
        // INVISIBLE, keeping their space, and drop the comment count with GONE; the non-ad branch
        // restores only the close area here.
        if (AdHelper.hasAdTag(newsEntity)||AdHelper.hasDspAdTag(newsEntity)||AdHelper.isNativeAd(newsEntity)) {
            holder.closeLayout.setVisibility(View.INVISIBLE);
            holder.commentView.setVisibility(View.GONE);
            holder.readView.setVisibility(View.INVISIBLE);
        } else {
            holder.closeLayout.setVisibility(View.VISIBLE);
        }

        // Every themed view is set in both branches, so a recycled row never keeps colours or
        // image alpha from the other mode. When AppState.nightMode is set, night resources are
        // used and the three images are dimmed to 0.7 alpha.
        if(AppState.nightMode){
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_night);
            holder.sourceView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.readView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.commentView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.newTimeView.setTextColor(ResourceUtils.getColor(R.color.night_source));
            holder.lineView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_line_backgroud));
            holder.closeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_close_night));
            holder.imageLayout1.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
            holder.imageLayout2.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
            holder.imageLayout3.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
            ViewAlphaUtils.setAlpha(holder.image1, 0.7F);
            ViewAlphaUtils.setAlpha(holder.image2, 0.7F);
            ViewAlphaUtils.setAlpha(holder.image3, 0.7F);
        } else{
            holder.itemLayout.setBackgroundResource(R.drawable.water_ripple_day);
            holder.sourceView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.readView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.commentView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.newTimeView.setTextColor(ResourceUtils.getColor(R.color.day_source));
            holder.lineView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.line_backgroud));
            holder.closeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_close_day));
            holder.imageLayout1.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
            holder.imageLayout2.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
            holder.imageLayout3.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
            ViewAlphaUtils.setAlpha(holder.image1, 1.0F);
            ViewAlphaUtils.setAlpha(holder.image2, 1.0F);
            ViewAlphaUtils.setAlpha(holder.image3, 1.0F);
        }

        // A new drawable is built on every bind and set as the picture-count label's background.
        GradientDrawable gradientDrawableTag = DrawableUtils.createGradientDrawable(
                ResourceUtils.getColor(R.color.black), 10, 153);
        DrawableUtils.setViewBackground(holder.imageNumberView, gradientDrawableTag);

        // Applied on every bind from the shared font setting, so recycled rows pick up a changed
        // text size.
        holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getTextSize(context, AppContextHolder.fontSize));

        //绑定新闻标题
        NewsViewBinder.bindTopic(holder.topicView, newsEntity);

        //绑定新闻时间
        NewsViewBinder.bindTime(newsEntity, holder.timeLayout, info, holder.newTimeView);

        //绑定评论数、阅读数
        NewsViewBinder.bindCounts(newsEntity, holder.commentView, holder.readView);

        // Set visible on every bind regardless of how many thumbnails the entry has.
        holder.image1.setVisibility(View.VISIBLE);
        holder.image2.setVisibility(View.VISIBLE);
        holder.image3.setVisibility(View.VISIBLE);
        holder.topicView.setText(newsEntity.getTopic());
        holder.sourceView.setText(newsEntity.getSource());
        List<Image> listImg = newsEntity.getMiniimg();
        // Thumbnails load only when the entry lists at least three images, and only the first
        // three are used; night mode swaps in the night placeholder drawable.
        if (listImg.size() >= 3) {
            if(AppState.nightMode){
                ImageLoader.loadThumbnail(context,
                        holder.image1,
                        listImg.get(0).getSrc(),
                        ResourceUtils.getDrawable(R.drawable.detail_backgroud_night));
                ImageLoader.loadThumbnail(context,
                        holder.image2,
                        listImg.get(1).getSrc(),
                        ResourceUtils.getDrawable(R.drawable.detail_backgroud_night));
                ImageLoader.loadThumbnail(context,
                        holder.image3,
                        listImg.get(2).getSrc(),
                        ResourceUtils.getDrawable(R.drawable.detail_backgroud_night));
            } else{
                ImageLoader.loadThumbnail(context,
                        holder.image1,
                        listImg.get(0).getSrc(),
                        ResourceUtils.getDrawable(R.drawable.detail_backgroud));
                ImageLoader.loadThumbnail(context,
                        holder.image2,
                        listImg.get(1).getSrc(),
                        ResourceUtils.getDrawable(R.drawable.detail_backgroud));
                ImageLoader.loadThumbnail(context,
                        holder.image3,
                        listImg.get(2).getSrc(),
                        ResourceUtils.getDrawable(R.drawable.detail_backgroud));
            }
        }
        // Only getIstuji() == 1 shows the picture-count label, as the count followed by 图, e.g. 8
        // pictures gives "8图"; any other value hides it with GONE.
        if (1 == newsEntity.getIstuji()) {
            holder.imageNumberView.setVisibility(View.VISIBLE);
            holder.imageNumberView.setText(newsEntity.getPicnums() + "图");
        } else {
            holder.imageNumberView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, capturing this call's position and entry. With a
        // listener present the event is reported before the callback; with none the click does
        // nothing.
        holder.closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    EventReporter.report("162", null);
                    // The callback receives the clicked close area as its view, not the whole row.
                    listener.onNewsClick(v, position, newsEntity);
                }
            }
        });

        //如果是最后一个，就隐藏下边线
        if(dividerPosition>0 && position == dividerPosition-1){
            // Reached only for the row just before the divider: dividerPosition 5 hides the line
            // on position 4.
            holder.lineView.setVisibility(View.GONE);
        }else {
            // Set back to visible explicitly, since a recycled row may have had its line hidden.
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
