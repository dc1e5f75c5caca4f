/*
 * Drives a sectioned push-history list in which each Section supplies a header title and its push
 * items; every section has a header and none has a footer. Binding picks colours from night mode
 * and each bean's read flag, writes the topic and push time, and lets NewsViewBinder fill the
 * source row from a small NewsEntity. A tap runs through ItemClickListener, which records a read
 * key in the list given to setReadKeys, flips the bean to read and rebinds that one item. It then
 * builds a TopNewsInfo and sends it to a single NewsNavigator screen. setReadKeys must be called
 * before the first tap, because the click path reads that list without a null check.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.utils.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;
import com.cyralin.eastfirst.common.view.widget.stickheaders.SectioningAdapter;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.DimenUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 推送历史列表adapter
 */

public class PushNewsAdapter extends SectioningAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference; item clicks mark beans read inside it, so the caller's Section objects
     * see the change.
     */
    private List<Section> sections;
    /**
     * Shared with the caller; clicks insert keys at its front, so it must be a mutable list.
     */
    private List<String> readKeys;

    public PushNewsAdapter(List<Section> sections, Context context) {
        this.sections = sections;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setReadKeys(List<String> readKeys) {
        this.readKeys = readKeys;
    }

    @Override
    public PushItemHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = inflater.inflate(R.layout.adapter_push_news_item, parent, false);
        return new PushItemHolder(view);
    }

    @Override
    public PushHeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = inflater.inflate(R.layout.adapter_push_news_head_item, parent, false);
        return new PushHeaderHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int sectionIndex,
                                     final int itemIndex, int itemType) {
        final Section section = sections.get(sectionIndex);
        final PushNewsListBean.PushNewsItemBean bean = section.items.get(itemIndex);
        PushItemHolder itemHolder = (PushItemHolder) viewHolder;

        // When AppState.nightMode is true, the night resources are used. A read item gets the
        // same muted colour for time and topic. An unread item keeps a distinct topic colour.
        if (AppState.nightMode) {
            if (bean.isRead()) {
                itemHolder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
                itemHolder.topicView.setTextColor(context.getResources().getColor(R.color.night_source));
            } else {
                itemHolder.timeView.setTextColor(context.getResources().getColor(R.color.night_source));
                itemHolder.topicView.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            }
            itemHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            itemHolder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
        } else {
            if (bean.isRead()) {
                itemHolder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
                itemHolder.topicView.setTextColor(context.getResources().getColor(R.color.day_source));
            } else {
                itemHolder.timeView.setTextColor(context.getResources().getColor(R.color.day_source));
                itemHolder.topicView.setTextColor(context.getResources().getColor(R.color.news_source_day));
            }
            itemHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            itemHolder.divider.setBackgroundResource(R.drawable.line_backgroud);
        }

        // The size is fixed at 17, converted to pixels by DimenUtils and applied in px units,
        // which overrides any size set in the layout.
        itemHolder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPixels(AppContextHolder.get(), 17));
        itemHolder.topicView.setText(bean.getTopic());
        // TimeFormatter turns the bean's push date into a value that formatTime then prints as
        // month-day plus 24-hour time.
        itemHolder.timeView.setText(formatTime(TimeFormatter.format(bean.getPushdate())));

        // A NumberFormatException while building or binding the entity is swallowed, leaving the
        // source row as the previous bind left it.
        try {
            NewsEntity entity = new NewsEntity();
            entity.setTitledisplay(bean.getTitledisplay());
            entity.setType(bean.getType());
            NewsViewBinder.bind(entity, itemHolder.sourceLayout);
        } catch (NumberFormatException e) {

        }

        // The divider is hidden under the last item of each section: with three items, only index
        // 2 loses it. The else branch restores it on recycled rows.
        if (itemIndex == section.items.size() - 1) {
            itemHolder.divider.setVisibility(View.GONE);
        } else {
            itemHolder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener per bind pins this bean and its indices, replacing the one from the row's
        // previous contents.
        itemHolder.itemLayout.setOnClickListener(new ItemClickListener(bean, sectionIndex, itemIndex));
        // Activation mirrors the selection state kept by SectioningAdapter for this section and
        // item.
        viewHolder.itemView.setActivated(isSectionItemSelected(sectionIndex, itemIndex));
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        final Section section = sections.get(sectionIndex);

        PushHeaderHolder headerHolder = (PushHeaderHolder) viewHolder;

        if (AppState.nightMode) {
            headerHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.header_offline_bg_night));
            headerHolder.titleView.setTextColor(context.getResources().getColor(R.color.header_offline_title_night));
        } else {
            headerHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.header_offline_bg_day));
            headerHolder.titleView.setTextColor(context.getResources().getColor(R.color.header_offline_title_day));
        }

        headerHolder.titleView.setText(section.title);
        viewHolder.itemView.setActivated(isSectionSelected(sectionIndex));
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).items.size();
    }

    /**
     * Every section has a header and none has a footer, so each section renders as a header
     * followed by its items, even when it has no items.
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    /**
     * Treats the argument as epoch milliseconds and prints it with the pattern MM-dd HH:mm in the
     * default time zone: two-digit month and day, then 24-hour time, so a quarter past nine in the
     * evening ends in 21:15.
     */
    public String formatTime(long hours) {
        int minute = (int) ((System.currentTimeMillis() - hours) / (1000 * 60));
        Date date = new Date(hours);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Per-row click handler that holds the bean and its section and item indices, so onClick can
     * update the same entry in sections.
     */
    private class ItemClickListener implements View.OnClickListener {
        private PushNewsListBean.PushNewsItemBean bean;
        private int sectionIndex;
        private int itemIndex;

        public ItemClickListener(PushNewsListBean.PushNewsItemBean bean, int sectionIndex, int itemIndex) {
            this.bean = bean;
            this.sectionIndex = sectionIndex;
            this.itemIndex = itemIndex;
        }

        @Override
        public void onClick(View v) {
            // All the work, including the read mark, runs only when ClickFilter.isAllowed()
            // returns true.
            if (ClickFilter.isAllowed()) {
                // The read key is the url concatenated with the date. It is added only once and at
                // index 0, so the newest reads come first.
                if (!readKeys.contains(bean.getUrl() + bean.getDate())) {
                    readKeys.add(0, bean.getUrl() + bean.getDate());
                }
                // Only the first tap flips the flag and rebinds this single item, which switches
                // it to the read colours.
                if (!bean.isRead()) {
                    sections.get(sectionIndex).items.get(itemIndex).setRead(true);
                    notifySectionItemChanged(sectionIndex, itemIndex);
                }
                String url = bean.getUrl();
                String video_link = bean.getVideo_link();
                String type = bean.getType();

                //用于跳转打开资讯
                TopNewsInfo topNewsInfo = new TopNewsInfo();
                // Copies the display and routing fields for the target screens; issptopic is not
                // copied here and is set only on the topic path below.
                topNewsInfo.setLbimg(bean.getLbimg());
                topNewsInfo.setMiniimg(bean.getMiniimg());
                topNewsInfo.setRowkey(bean.getRowkey());
                topNewsInfo.setTitledisplay(bean.getTitledisplay());
                topNewsInfo.setType(type);
                topNewsInfo.setUrl(url);
                topNewsInfo.setDfh_headpic(bean.getDfh_headpic());
                topNewsInfo.setDfh_nickname(bean.getDfh_nickname());
                topNewsInfo.setDfh_uid(bean.getDfh_uid());
                topNewsInfo.setVideonews(bean.getVideonews());
                topNewsInfo.setSource(bean.getSource());
                topNewsInfo.setDate(bean.getDate());
                topNewsInfo.setVideo_link(video_link);
                topNewsInfo.setTopic(bean.getTopic());
                topNewsInfo.setPicnums(bean.getPicnums());
                topNewsInfo.setType(bean.getType());

                // Each numeric field defaults to 0 when it is empty or cannot be parsed.
                long videoalltime = 0;
                int miniimg_size = 0;
                int filesize = 0;
                int issptopic = 0;
                int preLoad = 0;
                int istuji = 0;
                // All six parses share one try block, so the first failure stops the rest. If
                // filesize is "abc", videoalltime and miniimg_size keep their parsed values, while
                // filesize, issptopic, istuji and preLoad stay 0. Values beyond the int range fail
                // the same way.
                try {

                    videoalltime = !TextUtils.isEmpty(bean.getVideoalltime()) ? Long.valueOf(bean.getVideoalltime()) : 0;
                    miniimg_size = !TextUtils.isEmpty(bean.getMiniimg_size()) ? Integer.valueOf(bean.getMiniimg_size()) : 0;
                    filesize = !TextUtils.isEmpty(bean.getFilesize()) ? Integer.valueOf(bean.getFilesize()) : 0;
                    issptopic = !TextUtils.isEmpty(bean.getIssptopic()) ? Integer.valueOf(bean.getIssptopic()) : 0;
                    istuji = !TextUtils.isEmpty(bean.getIstuji()) ? Integer.valueOf(bean.getIstuji()) : 0;
                    preLoad = !TextUtils.isEmpty(bean.getPreload()) ? Integer.valueOf(bean.getPreload()) : 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                topNewsInfo.setVideoalltime(videoalltime);
                topNewsInfo.setMiniimg_size(miniimg_size);
                topNewsInfo.setFilesize(filesize);
                topNewsInfo.setIstuji(istuji);
                topNewsInfo.setPreload(preLoad);

                // An empty url opens nothing, although the item has already been marked read
                // above.
                if (!TextUtils.isEmpty(url)) {
                    // With a video link, east is 0 when dfh_uid is empty and 1 otherwise. A
                    // preLoad of 0 opens the video screen, and any other value opens the news
                    // screen with its extra flags set to true and false.
                    if (!TextUtils.isEmpty(video_link)) {  //点击视频有链接

                        //用于打开视频页面
                        if (TextUtils.isEmpty(bean.getDfh_uid())) {
                            topNewsInfo.setEast(0);
                        } else {
                            topNewsInfo.setEast(1);
                        }
                        if (preLoad == 0) {
                            NewsNavigator.openVideo(context, topNewsInfo, "-1", type, "pushhistory");
                        } else {
                            NewsNavigator.openNews(context, topNewsInfo, true, "-1", type, "pushhistory", false);
                        }
                    } else {
                        // Without a video link, east comes from the bean and the route is chosen
                        // in this priority order: issptopic 1, then istuji 1, then east 1, else
                        // the default screen. An item with both issptopic and istuji set to 1
                        // opens the topic.
                        topNewsInfo.setEast(bean.getEast());
                        if (issptopic == 1) { //专题
                            topNewsInfo.setIssptopic(1);
                            //上报event
                            EventReporter.report("154", "");
                            NewsNavigator.openTopic(context, topNewsInfo, "-1", type, "pushhistory");
                        } else if (istuji == 1) { //图集页
                            NewsNavigator.openGallery(context, topNewsInfo, "-1", type, "pushhistory");
                        } else {
                            if (bean.getEast() == 1) {
                                NewsNavigator.openSpecial(context, topNewsInfo, "-1", type, "pushhistory");
                            } else { //打开默认界面
                                NewsNavigator.openDefault(context, topNewsInfo, "-1", type, "pushhistory");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the row views once per created holder; the bind code reads these fields instead of
     * searching the view tree again.
     */
    class PushItemHolder extends ItemViewHolder {
        LinearLayout itemLayout;
        LinearLayout timeLayout;
        TextView timeView;
        TextView topicView;
        LinearLayout sourceLayout;
        View divider;

        public PushItemHolder(View itemView) {
            super(itemView);
            topicView = (TextView) itemView.findViewById(R.id.tv_topic);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.ll_time);
            divider = itemView.findViewById(R.id.line);
            sourceLayout = (LinearLayout) itemView.findViewById(R.id.ll_source);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    class PushHeaderHolder extends HeaderViewHolder {
        TextView titleView;

        public PushHeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_name);
        }
    }

    /**
     * Plain data holder for one header and its items; items starts empty, so a new section
     * contributes only its header.
     */
    public static class Section {
        public int position;
        public String title;
        public ArrayList<PushNewsListBean.PushNewsItemBean> items = new ArrayList<PushNewsListBean.PushNewsItemBean>();
    }

}
