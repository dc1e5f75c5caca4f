/*
 * Builds and refreshes the list row for the morning audio broadcast, keeping the looked-up views
 * in a holder stored as the row's tag so that lookups only happen when a row is inflated. Each
 * call first reapplies day or night styling. Then, if the adapter item carries a NewsBreakfastInfo
 * with at least one entry, it fills the row from the first entry and wires the play button, seek
 * bar and progress listener to the shared BreakfastManager. Playback state lives in that manager,
 * not in the row: updatePlayButton reads whether it is playing, and updateProgress turns current
 * and total time into a 0–100 seek position.
 */
package com.cyralin.eastfirst.business.newsstream.view.item;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralin.common.util.time.DateFormatUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.business.newsbreakfirst.BreakfastManager;
import com.cyralin.eastfirst.business.newsbreakfirst.bean.NewsBreakfastInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.adapter.NewsStreamAdapter;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.UIUtils;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

/**
 * 晨间头条cell
 */
public class BreakfastItemHolder {

    /**
     * View references found once when the row is inflated and reused on every later bind of the
     * same row.
     */
    private TextView titleView;
    private TextView nameView;
    private TextView dateView;
    private TextView currentView;
    private TextView totalView;
    private ImageView playButton;
    private SeekBar progressBar;
    private View lineView;

    /**
     * The caller must pass an Activity as context, because the play button casts it to Activity
     * when it prepares the player.
     */
    public static View getView(final Context context, NewsStreamAdapter newsStreamAdapter, int position, View convertView, ViewGroup parent) {
        BreakfastItemHolder holder;
        // A recycled row brings its holder back through the tag; a new row is inflated with
        // attachToRoot false so the list itself can add it.
        if (convertView == null) {
            holder = new BreakfastItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_breakfast, parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.currentView = (TextView) convertView.findViewById(R.id.tv_current);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
            holder.playButton = (ImageView) convertView.findViewById(R.id.iv_start);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.progressBar = (SeekBar) convertView.findViewById(R.id.seekbar);
            convertView.setTag(holder);
        } else {
            holder = (BreakfastItemHolder) convertView.getTag();
        }

        // Styling is applied on every bind because a recycled row may have been styled under the
        // other mode.
        if (AppConfig.isNightMode) {
            convertView.setBackgroundResource(R.drawable.water_ripple_night);
            holder.dateView.setTextColor(ResourceUtils.getColor(R.color.color_6));
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.color_6));
            holder.titleView.setTextColor(ResourceUtils.getColor(R.color.color_3));
            holder.currentView.setTextColor(ResourceUtils.getColor(R.color.color_3));
            holder.totalView.setTextColor(ResourceUtils.getColor(R.color.color_3));
            holder.lineView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_line_backgroud));

            holder.progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.news_breakfast_seek_progress_night));
            holder.progressBar.setThumb(ResourceUtils.getDrawable(R.drawable.news_breakfast_seek_thumb_night));
        } else {
            convertView.setBackgroundResource(R.drawable.water_ripple_day);
            holder.dateView.setTextColor(ResourceUtils.getColor(R.color.color_1));
            holder.nameView.setTextColor(ResourceUtils.getColor(R.color.color_1));
            holder.titleView.setTextColor(ResourceUtils.getColor(R.color.color_4));
            holder.currentView.setTextColor(ResourceUtils.getColor(R.color.color_4));
            holder.totalView.setTextColor(ResourceUtils.getColor(R.color.color_4));
            holder.lineView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.line_backgroud));

            holder.progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.news_breakfast_seek_progress));
            holder.progressBar.setThumb(ResourceUtils.getDrawable(R.drawable.news_breakfast_seek_thumb));
        }

        // Only items whose extra object is a NewsBreakfastInfo get content; any other item leaves
        // a recycled row showing the text from its previous bind.
        NewsEntity news = (NewsEntity) newsStreamAdapter.getItem(position);
        Object object = news.getOtherObject();
        if (object instanceof NewsBreakfastInfo) {
            NewsBreakfastInfo info = (NewsBreakfastInfo) object;
            // A null or empty entry list returns before any get(0) call, so every later use of the
            // first entry is safe from an index error.
            if (info.getData() == null || info.getData().size() <= 0) {
                return convertView;
            }
            updatePlayButton(holder.playButton);
            // With a manager, the row shows its live player position and duration; otherwise it
            // shows zero against the first entry's getLongX length.
            if (BreakfastManager.getInstance(context) != null) {
                updateProgress(holder, BreakfastManager.getInstance(context).getCurrentPosition(), BreakfastManager.getInstance(context).getDuration());
            } else {
                updateProgress(holder, 0, info.getData().get(0).getLongX());
            }
            String title = info.getData().get(0).getTitle();
            // updateProgress above fills nameView from the manager's stored name, so the freshly
            // built name is set on the view here and also saved to the manager, keeping later
            // progress callbacks showing the same text.
            String name = context.getResources().getString(R.string.app_name) + " " + info.getData().get(0).getName();
            holder.titleView.setText(title);
            holder.nameView.setText(name);
            BreakfastManager.getInstance(context).setName(name);
            // The conversion turns the day into MM/dd. A five-character result has the slash at
            // index 2, so the span from 2 to 3 colours only the slash. Any other result leaves
            // dateView with its previous text.
            String dateStr = DateFormatUtils.convertFormat(info.getData().get(0).getDay(), "yyyy-MM-dd", "MM/dd");
            if (!TextUtils.isEmpty(dateStr) && dateStr.length() == 5) {
                SpannableString span = new SpannableString(dateStr);
                if (AppConfig.isNightMode) {
                    span.setSpan(new TextAppearanceSpan(context, R.style.main_blue_night),
                            2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(new TextAppearanceSpan(context, R.style.main_red_day),
                            2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.dateView.setText(span);
            }

            // Final copy so that the anonymous listeners below can reach this bind's views.
            final BreakfastItemHolder holderRef = holder;
            // With no player yet, playback starts only if prepare succeeds; otherwise a tap
            // toggles between pause and resume. The icon is then redrawn from the manager's new
            // state.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BreakfastManager.getInstance(context).getPlayer() == null) {
                        if (BreakfastManager.getInstance(context).prepare((Activity) context)) {
                            BreakfastManager.getInstance(context).start();
                        }
                    } else {
                        if (BreakfastManager.getInstance(context).isPlaying()) {
                            BreakfastManager.getInstance(context).pause();
                        } else {
                            BreakfastManager.getInstance(context).resume();
                        }
                    }
                    EventReporter.report("165", "");
                    updatePlayButton(holderRef.playButton);
                }
            });

            // Progress is a 0–100 percentage, so only drags made by the user while audio is
            // playing become seeks. For example, progress 25 with a duration of 240000 seeks to 25
            // * 240000 / 100 = 60000.
            holder.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (BreakfastManager.getInstance(context).isPlaying() && fromUser) {
                        BreakfastManager.getInstance(context).seekTo((int) (progress * BreakfastManager.getInstance(context).getDuration() / 100L));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The manager receives the first entry's URL and a listener bound to this row's
            // holder, which redraws the time labels, the seek bar and the icon on each progress
            // callback.
            BreakfastManager.getInstance(context).setUrl(info.getData().get(0).getUrl());
            BreakfastManager.getInstance(context).setProgressListener(new BreakfastManager.ProgressListener() {
                @Override
                public void onProgress(int current, int max) {
                    updateProgress(holderRef, current, max);
                    updatePlayButton(holderRef.playButton);
                }
            });
        }

        return convertView;
    }

    /**
     * Shows the stop icon while the manager is playing and the start icon otherwise, picking the
     * night variant in night mode. It uses the UIUtils context rather than the row's context.
     */
    private static void updatePlayButton(ImageView playButton) {
        if (AppConfig.isNightMode) {
            if (BreakfastManager.getInstance(UIUtils.getContext()).isPlaying()) {
                playButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_breakfast_stop_night));
            } else {
                playButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_breakfast_start_night));
            }
        } else {
            if (BreakfastManager.getInstance(UIUtils.getContext()).isPlaying()) {
                playButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_breakfast_stop));
            } else {
                playButton.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_breakfast_start));
            }
        }
    }

    /**
     * Updates both time labels and derives the seek position as a percentage of maxTime. The bar
     * is shown only strictly between 0 and 100, so it stays hidden before playback starts and
     * after playback reaches the end.
     */
    private static void updateProgress(BreakfastItemHolder holder, long currentTime, long maxTime) {
        holder.nameView.setText(BreakfastManager.getInstance(UIUtils.getContext()).getName());
        holder.currentView.setText(TimeFormatUtils.formatDuration(currentTime));
        holder.totalView.setText(TimeFormatUtils.formatDuration(maxTime));
        // A maxTime of zero is replaced by 1 to avoid dividing by zero. For example, current 30000
        // of max 120000 gives 30000 * 100 / 120000 = 25.
        int progress = (int) (currentTime * 100 / (maxTime == 0 ? 1 : maxTime));
        holder.progressBar.setProgress(progress);
        if (progress == 0 || progress == 100) {
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }
    }

}
