/*
 * Builds or recycles the news-stream row for a live broadcast entry. The first call for a row
 * inflates the layout and keeps its child views in a holder stored as the view's tag. Every call
 * then reapplies day or night styling and sizes the cover as a 16:9 area spanning the screen minus
 * both side margins. It also fills status, viewer count, title and source from the entry's room
 * data. The adapter supplies the entry at this position and also the next one, which decides
 * whether the trailing gap shows, and tapping the row opens the live room converted from the same
 * room data.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.content.Context;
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
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.live.util.LiveRoomConverter;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastnews.R;

/**
 * 新闻流直播item界面对象holder
 *
 *
 */
public class LiveItemHolder {

    /**
     * Cached child views, looked up once when the row is inflated and reached again through the
     * view tag on recycled rows.
     */
    private ImageView thumbImage;
    private ImageView playImage;

    private TextView stateView;
    private TextView sourceView;
    private TextView numberView;

    private TextView titleView;

    private RelativeLayout infoLayout;

    private LinearLayout hotWordLayout; //热词
    private View lineView;  //消息分隔线
    private View gapView;//间隔


    private RelativeLayout liveLayout;//直播节目区域

    /**
     * A non-null convertView must carry a LiveItemHolder tag, i.e. have come from this method, or
     * the cast below fails; that same view is returned, so recycled rows are rebound rather than
     * rebuilt.
     */
    public static View getView(final Context context, NewsStreamAdapter adapter, int position, View convertView,
                               ViewGroup parent) {
        LiveItemHolder holder;
        if (convertView == null) {
            holder = new LiveItemHolder();

            // No parent is passed, so the root's layout attributes from the XML are not turned
            // into layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_stream_live, null);
            holder.playImage = (ImageView) convertView.findViewById(R.id.iv_live_play);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_live_thumb);

            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_live_source);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_live_number);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_live_state);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);

            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.layout_info);
            holder.hotWordLayout = (LinearLayout) convertView.findViewById(R.id.layout_hot_word);

            holder.lineView = convertView.findViewById(R.id.view_line);
            holder.gapView = convertView.findViewById(R.id.view_gap);

            holder.liveLayout = (RelativeLayout) convertView.findViewById(R.id.layout_live);

            convertView.setTag(holder);
        } else {
            holder = (LiveItemHolder) convertView.getTag();
        }

        // Styling runs on every call, not only on inflate, so a recycled row follows the current
        // mode.
        if (AppState.nightMode) {
            holder.lineView.setBackgroundColor(ResourceUtils.getColor(R.color.common_line_night));
            holder.gapView.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_night));
            holder.sourceView.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text_night));
            holder.numberView.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text_night));
            holder.stateView.setTextColor(ResourceUtils.getColor(R.color.color_6));
            holder.stateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.sharp_eastmark_live_night));
            convertView.setBackgroundResource(R.drawable.water_ripple_night);
        } else {
            holder.lineView.setBackgroundColor(ResourceUtils.getColor(R.color.common_line_day));
            holder.gapView.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_day));
            holder.sourceView.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text));
            holder.numberView.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text));
            holder.stateView.setTextColor(ResourceUtils.getColor(R.color.white));
            holder.stateView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.sharp_eastmark_live_day));

            convertView.setBackgroundResource(R.drawable.water_ripple_day);
        }
        final NewsEntity newsEntity = (NewsEntity) adapter.getItem(position);
        // Every later step reads the room data without a null check, so entries routed here must
        // carry it.
        final NewsEntity.Rooms rooms = newsEntity.getAdditional();

        //直播节目区域的宽
        int liveWidth = ScreenUtils.getScreenWidth(context) - (int) context.getResources().getDimensionPixelSize(R.dimen
                .item_left_right_new) * 2;

        ViewGroup.LayoutParams layoutParams;
        layoutParams = holder.thumbImage.getLayoutParams();
        layoutParams.width = liveWidth;
        // Integer maths truncates: a 1000 px width gives a 562 px height (9000 / 16 = 562.5).
        layoutParams.height = liveWidth * 9 / 16;
        holder.thumbImage.setLayoutParams(layoutParams);

        String coverPicPath = rooms.getCoverpic();

        if (AppState.nightMode) {
            // Alpha is set in both branches so a row recycled from night mode returns to full
            // opacity.
            ViewAlphaUtils.setAlpha(holder.thumbImage, 0.7F);
            ImageLoader.load(context, holder.thumbImage,
                    coverPicPath,
                    ResourceUtils.getDrawable(R.drawable.video_detail_backgroud_night));
        } else {
            ViewAlphaUtils.setAlpha(holder.thumbImage, 1.0F);
            ImageLoader.load(context, holder.thumbImage,
                    coverPicPath,
                    ResourceUtils.getDrawable(R.drawable.video_detail_backgroud));
        }

        int count = adapter.getCount();
        // The gap depends on the following entry: hidden when that entry's type is "divider_flag",
        // shown otherwise.
        if ((position + 1) < count) {
            NewsEntity newsEntityNext = (NewsEntity) adapter.getItem(position + 1);
            if (newsEntityNext != null && "divider_flag".equals(newsEntityNext.getType())) {
                holder.gapView.setVisibility(View.GONE);
            } else {
                holder.gapView.setVisibility(View.VISIBLE);
            }
        }

        int countNumber = 0;

        // Any exception while parsing the audience value leaves the count at 0, and the clamp
        // below turns negatives into 0: "1200" shows 1200, while "-5" and "abc" both show 0.
        try {
            countNumber = Integer.valueOf(rooms.getAll());
        } catch (Exception e) {
        }

        countNumber = Math.max(0, countNumber);

        // Only a status of exactly "0" selects the in-progress label with the watching suffix; any
        // other value, null included, selects the replay label with the watched suffix, e.g. 1200
        // followed by the live_watched text.
        if ("0".equals(rooms.getLivestatus())) {
            holder.stateView.setText(context.getString(R.string.live_zhibo_do));
            holder.numberView.setText(Integer.toString(countNumber) + context.getString(R.string.live_watching));
        } else {
            holder.stateView.setText(context.getString(R.string.live_zhibo_huifang));
            holder.numberView.setText(Integer.toString(countNumber) + context.getString(R.string.live_watched));
        }

        /**
         * 显示标题
         */
        holder.titleView.setText(rooms.getTitle());

        /**
         * 显示源名称
         */
        holder.sourceView.setText(rooms.getNickname());

        // INVISIBLE rather than GONE, so the hot-word area keeps its space in the layout.
        holder.hotWordLayout.setVisibility(View.INVISIBLE);

        // Runs after the plain room title is set, so whatever it applies to the title view takes
        // precedence.
        NewsViewBinder.bindTopic(holder.titleView, newsEntity);

        // Converted once per bind; the click listener is replaced on every call, so a recycled row
        // opens the room of its current entry, not a previous one.
        final LiveInfo liveInfo = LiveRoomConverter.convert(rooms);

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsNavigator.navigateToLive(context, liveInfo);
            }
        });

        return convertView;
    }

}
