/*
 * Feeds a pinned-section list of live rooms in which position 0 is always a header with two entry
 * buttons and every other position is a room card. getItemViewType marks the header as type 1, and
 * isItemViewTypePinned reports that type as the pinned one. getView sends each position to
 * getHeaderView or getContentView, and each of these reuses its own view holder through the row
 * tag. Both paths theme the row from AppState.nightMode first and then bind data and listeners.
 * Header taps go out through OnHeaderClickListener, while avatar or nickname taps on a card open
 * LiveAnchorInfoActivity with that room's accid.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.view.activity.LiveAnchorInfoActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.pinnedSectionListView.XPinnedSectionListView;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * 描述：直播列表Adapter
 */
public class LiveListAdapter extends BaseAdapter
        implements XPinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    /**
     * Shared with the caller by reference and never modified here. Index 0 is taken by the header,
     * so the element stored there is never drawn as a card, although getCount still counts it.
     */
    private List<LiveRoomInfo.Rooms> rooms;
    /**
     * Can be set directly or through setOnHeaderClickListener. While it is null, header taps do
     * nothing because both handlers check it.
     */
    public OnHeaderClickListener headerClickListener;

    public LiveListAdapter(Context context, List<LiveRoomInfo.Rooms> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw list element, so position 0 yields the element that sits under the
        // header row.
        return rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle header and card views in separate pools, so each path
        // gets back a view inflated from its own layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 第一项为Header
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Tells XPinnedSectionListView that type 1, the header, is the pinned section type.
        return viewType == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The choice depends on position alone: 0 goes to the header and anything greater goes to
        // a card.
        if (getItemViewType(position) == 1) {
            return getHeaderView(position, convertView, parent);
        } else {
            return getContentView(position, convertView, parent);
        }
    }

    /**
     * 获取HeaderView，包含开通直播入口
     */
    private View getHeaderView(final int position, View convertView, ViewGroup viewGroup) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhibo_list_header, viewGroup, false);
            headerViewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            headerViewHolder.liveLayout = (LinearLayout) convertView.findViewById(R.id.layout_live);
            headerViewHolder.liveCenterLayout = (LinearLayout) convertView.findViewById(R.id.layout_live_center);
            headerViewHolder.openLiveIcon = (ImageView) convertView.findViewById(R.id.iv_open_live);
            headerViewHolder.liveCenterIcon = (ImageView) convertView.findViewById(R.id.iv_live_center);
            headerViewHolder.openLiveText = (TextView) convertView.findViewById(R.id.tv_open_live);
            headerViewHolder.liveCenterText = (TextView) convertView.findViewById(R.id.tv_live_center);
            headerViewHolder.horizontalLine = convertView.findViewById(R.id.horizontal_line);
            headerViewHolder.verticalLine = convertView.findViewById(R.id.vertical_line);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        // Besides setting colors, the theme step picks the entry icons and labels from the login
        // state, so a login or authority change shows up the next time the header is bound.
        applyHeaderTheme(convertView, headerViewHolder);

        // Listeners are attached on every bind. liveLayout always reports onHeaderOpenClick and
        // liveCenterLayout always reports onHeaderHistoryClick, whichever labels applyHeaderTheme
        // chose for them.
        headerViewHolder.liveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(headerClickListener != null) {
                    headerClickListener.onHeaderOpenClick();
                }
            }
        });

        headerViewHolder.liveCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(headerClickListener != null) {
                    headerClickListener.onHeaderHistoryClick();
                }
            }
        });

        return convertView;
    }

    /**
     * 获取主播ContentView
     */
    private View getContentView(final int position, View convertView, ViewGroup viewGroup) {
        ContentViewHolder contentViewHolder;
        if (convertView == null) {
            contentViewHolder = new ContentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.zhibo_list_content,
                    viewGroup, false);
            contentViewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            contentViewHolder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.layout_title);
            contentViewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_person_image);
            contentViewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_thumb);
            contentViewHolder.viewerCountText = (TextView) convertView.findViewById(R.id.tv_number);
            contentViewHolder.viewerDesText = (TextView) convertView.findViewById(R.id.tv_number_des);
            contentViewHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            contentViewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_live_status);
            contentViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            contentViewHolder.spaceView = convertView.findViewById(R.id.view_space);
            convertView.setTag(contentViewHolder);
        } else {
            // A recycled card keeps its ContentViewHolder in the tag, so the views are not looked
            // up again.
            contentViewHolder = (ContentViewHolder) convertView.getTag();
        }

        applyContentTheme(convertView, contentViewHolder);

        // Both listeners are replaced on every bind so they capture this bind's position. Without
        // that, a recycled card would open the anchor page of the room it showed before. Each tap
        // reports event "174" before starting the activity.
        contentViewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.report("174", null);
                Intent intent = new Intent(context, LiveAnchorInfoActivity.class);
                intent.putExtra("accid", rooms.get(position).getAccid());
                context.startActivity(intent);
            }
        });
        contentViewHolder.nicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.report("174", null);
                Intent intent = new Intent(context, LiveAnchorInfoActivity.class);
                intent.putExtra("accid", rooms.get(position).getAccid());
                context.startActivity(intent);
            }
        });

        // Read after the click listeners are set up, although those listeners look the room up
        // again by position when tapped.
        LiveRoomInfo.Rooms hotRoom = rooms.get(position);

        contentViewHolder.nicknameText.setText(hotRoom.getNickname());
        // A null or empty title hides the whole title bar. The VISIBLE branch is needed because an
        // earlier room may have hidden the bar on this recycled card.
        if (TextUtils.isEmpty(hotRoom.getTitle())) {
            contentViewHolder.titleLayout.setVisibility(View.GONE);
        } else {
            contentViewHolder.titleLayout.setVisibility(View.VISIBLE);
            contentViewHolder.titleText.setText(hotRoom.getTitle());
        }

        // The avatar and cover placeholders follow the same night or day branch as
        // applyContentTheme.
        if (AppState.nightMode) {
            ImageLoader.load(context, contentViewHolder.avatarImage,
                    hotRoom.getHeadpic(), R.drawable.live_default_avatar_night);
            ImageLoader.load(context, contentViewHolder.thumbImage,
                    hotRoom.getCoverpic(), R.drawable.video_detail_backgroud_night);
        } else {
            ImageLoader.load(context, contentViewHolder.avatarImage,
                    hotRoom.getHeadpic(), R.drawable.live_default_avatar_day);
            ImageLoader.load(context, contentViewHolder.thumbImage,
                    hotRoom.getCoverpic(), R.drawable.video_detail_backgroud);
        }

        // The thumbnail is forced to full screen width at a 16:9 ratio, and integer division
        // truncates the height. For example, a width of 1080 gives 1080 * 9 / 16 = 607.
        ViewGroup.LayoutParams layoutParams = contentViewHolder.thumbImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = (ScreenUtils.getScreenWidth(context) * 9) / 16;
        contentViewHolder.thumbImage.setLayoutParams(layoutParams);

        // Only the exact string "0" takes the live branch. Any other value, including null, shows
        // the playback label with the lookback count.
        if ("0".equals(hotRoom.getLivestatus())) {
            contentViewHolder.statusText.setText(context.getString(R.string.live));
            contentViewHolder.viewerDesText.setText(context.getString(R.string.live_watching));
            // The live count shows actual plus one, and a negative actual shows 1. For example,
            // actual 5 shows "6", actual 0 shows "1" and actual -2 shows "1".
            contentViewHolder.viewerCountText.setText((hotRoom.getActual() < 0 ? 1 : hotRoom.getActual() + 1) + "");
        } else {
            contentViewHolder.statusText.setText(context.getString(R.string.live_playback));
            contentViewHolder.viewerDesText.setText(context.getString(R.string.live_watched));
            contentViewHolder.viewerCountText.setText(hotRoom.getLookback() + "");
        }

        // The status badge gets a new black drawable from DrawableUtils on every bind, whatever
        // the theme.
        GradientDrawable background = DrawableUtils.createDrawable(context.getResources().getColor(R.color.black),
                10, 153);
        DrawableUtils.setBackground(contentViewHolder.statusText, background);

        return convertView;
    }

    /**
     * 栏目Header皮肤
     */
    private void applyHeaderTheme(View convertView, HeaderViewHolder headerViewHolder) {
        // Both branches set the same views, so a header recycled across a mode change fully
        // switches over. The icons drop to alpha 0.7 at night.
        if (AppState.nightMode) {
            headerViewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.color_292929));
            headerViewHolder.horizontalLine.setBackgroundColor(context.getResources().getColor(R.color.color_151515));
            headerViewHolder.verticalLine.setBackgroundColor(context.getResources().getColor(R.color.common_line_night));
            headerViewHolder.openLiveText.setTextColor(context.getResources().getColor(R.color.color_6));
            headerViewHolder.liveCenterText.setTextColor(context.getResources().getColor(R.color.color_6));
            ViewAlphaUtils.setAlpha(headerViewHolder.openLiveIcon, 0.7f);
            ViewAlphaUtils.setAlpha(headerViewHolder.liveCenterIcon, 0.7f);
        } else {
            headerViewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            headerViewHolder.horizontalLine.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
            headerViewHolder.verticalLine.setBackgroundColor(context.getResources().getColor(R.color.common_line_day));
            headerViewHolder.openLiveText.setTextColor(context.getResources().getColor(R.color.color_1));
            headerViewHolder.liveCenterText.setTextColor(context.getResources().getColor(R.color.color_1));
            ViewAlphaUtils.setAlpha(headerViewHolder.openLiveIcon, 1.0f);
            ViewAlphaUtils.setAlpha(headerViewHolder.liveCenterIcon, 1.0f);
        }

        // 根据登录状态及是否开通权限设置主播入口
        LoginHelper loginHelper = LoginHelper.getInstance(context);
        // Creator icons and labels need a login and a non-null LoginInfo with authority. The early
        // return keeps the viewer defaults below from overwriting them.
        if (loginHelper.isLogin()) {
            LoginInfo loginInfo = loginHelper.getLoginInfo(context);
            if (loginInfo != null && loginInfo.isHasAuthority()) {
                headerViewHolder.openLiveIcon.setImageResource(R.drawable.live_header_open);
                headerViewHolder.liveCenterIcon.setImageResource(R.drawable.live_header_center);
                headerViewHolder.openLiveText.setText("我要直播");
                headerViewHolder.liveCenterText.setText("直播中心");
                return;
            }
        }
        // Reached when the user is logged out, when LoginInfo is null or when authority is
        // missing. These values must be written every time because the same recycled header may
        // have shown the creator entries before.
        headerViewHolder.openLiveIcon.setImageResource(R.drawable.live_header_guanzhu);
        headerViewHolder.liveCenterIcon.setImageResource(R.drawable.live_header_history);
        headerViewHolder.openLiveText.setText("关注主播");
        headerViewHolder.liveCenterText.setText("观看记录");
    }

    /**
     * 设置主播列表ContentView皮肤
     */
    private void applyContentTheme(View convertView, ContentViewHolder contentViewHolder) {
        // The viewer count uses main_blue_night at night and main_red_day by day. The avatar and
        // cover images are dimmed to 0.7 alpha at night.
        if (AppState.nightMode) {
            contentViewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.color_292929));
            contentViewHolder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_292929));
            contentViewHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_6));
            contentViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_6));
            contentViewHolder.viewerCountText.setTextColor(context.getResources().getColor(R.color.main_blue_night));
            contentViewHolder.viewerDesText.setTextColor(context.getResources().getColor(R.color.color_3));
            contentViewHolder.spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_151515));
            ViewAlphaUtils.setAlpha(contentViewHolder.avatarImage, 0.7f);
            ViewAlphaUtils.setAlpha(contentViewHolder.thumbImage, 0.7f);
        } else {
            contentViewHolder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            contentViewHolder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            contentViewHolder.nicknameText.setTextColor(context.getResources().getColor(R.color.color_1));
            contentViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_1));
            contentViewHolder.viewerCountText.setTextColor(context.getResources().getColor(R.color.main_red_day));
            contentViewHolder.viewerDesText.setTextColor(context.getResources().getColor(R.color.color_7));
            contentViewHolder.spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
            ViewAlphaUtils.setAlpha(contentViewHolder.avatarImage, 1.0f);
            ViewAlphaUtils.setAlpha(contentViewHolder.thumbImage, 1.0f);
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns both header taps into no-ops.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    /**
     * Caches the header's child views so that re-binding the pinned header skips findViewById.
     */
    class HeaderViewHolder {
        LinearLayout contentLayout;
        LinearLayout liveLayout;
        LinearLayout liveCenterLayout;
        ImageView openLiveIcon;
        ImageView liveCenterIcon;
        TextView openLiveText;
        TextView liveCenterText;
        View horizontalLine;
        View verticalLine;
    }

    /**
     * Caches one card's child views, stored in that card's tag.
     */
    class ContentViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout titleLayout;
        ImageView avatarImage;
        ImageView thumbImage;
        TextView nicknameText;
        TextView viewerCountText;
        TextView viewerDesText;
        TextView statusText;
        TextView titleText;
        View spaceView;
    }

    /**
     * Receives taps on the two header entries. The adapter does not say which labels were showing
     * when a tap happened.
     */
    public interface OnHeaderClickListener {
        void onHeaderHistoryClick();

        void onHeaderOpenClick();
    }

}
