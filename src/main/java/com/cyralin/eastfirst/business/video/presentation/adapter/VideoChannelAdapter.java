/*
 * Feeds an XListView of video-channel rows and keeps one shared VideoPlayerView attached to
 * whichever row is playing. getView picks one of five row layouts per position: video, divider,
 * live, and two ad kinds (the ad rows are built by AdNewsLayout and AdVideoLayout). Clicks on a
 * video cover move the player into that row's container, record currentPlayPosition and ask the
 * OnVideoPlayListener to start playback. The scroll listener detaches and stops the player once
 * that row scrolls out of view. Share and favorite flows run prepareVideoShare, then a one-time
 * login tip, then the share menu, whose collect item toggles the favorite.
 */
package com.cyralin.eastfirst.business.video.presentation.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.compat.view.ViewAlphaUtils;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoadUtils;
import com.cyralin.common.utils.display.DisplayUtils;
import com.cyralin.common.utils.net.NetworkTypeUtil;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.time.VideoTimeUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.ad.layout.AdNewsLayout;
import com.cyralin.eastfirst.business.ad.layout.AdVideoLayout;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.util.TitleDisplayUtils;
import com.cyralin.eastfirst.business.share.view.dialog.NewsShareMenu;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.business.share.view.dialog.ShareMenu;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.settings.AppSettings;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastnews.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter state is read and written from list callbacks and click listeners, so all of it is
 * expected to be touched on the UI thread only.
 */
public class VideoChannelAdapter extends BaseAdapter {
	private Context context;
	private List<NewsEntity> newsEntities;
	private VideoPlayerView playerView;
	/**
	 * Adapter index of the row that owns the player, or -1 when no row does; the scroll,
	 * cover-click, share and detail paths all read or reset it.
	 */
	private int currentPlayPosition = -1;
	private XListView listView;
	/**
	 * Only when this is true does scrolling the playing row off screen detach and stop the player.
	 */
	private boolean autoPlay;
	private TitleInfo titleInfo;
	private View.OnClickListener shareClickListener;
	private OnVideoPlayListener onVideoPlayListener;
	private OnActionListener onActionListener;
	private LayoutInflater inflater;
	/**
	 * Set by prepareVideoShare and read later by showShareMenu, including from the login tip's
	 * cancel path, so it must be computed before the menu opens.
	 */
	private String shareUrl;// 视频的分享地址
	private String accid;// 自己账号的accid
	/**
	 * Scratch lists refilled by every showHotWords call; the entries at the same index in both
	 * lists describe one tag.
	 */
	private List<Boolean> hotWordFlags = new ArrayList<>();
	private List<Integer> hotWordIndexes = new ArrayList<>();

	/**
	 *
	 * 构造方法
	 *
	 * @param context
	 * @param listView
	 * @param playerView
	 */

	public VideoChannelAdapter(Context context, TitleInfo titleInfo,
			List<NewsEntity> newsEntities, XListView listView,
			VideoPlayerView playerView) {
		// The list is kept and used directly, so later changes to it show up after
		// notifyDataSetChanged without copying.
		this.context = context;
		this.newsEntities = newsEntities;
		this.listView = listView;
		this.titleInfo = titleInfo;
		this.inflater = LayoutInflater.from(context);
		this.playerView = playerView;

		// Replaces any scroll listener already on listView, so listView must be non-null here.
		initScrollListener();
	}

	/**
	 * Maps an entity to one of five types, 0 to 4; getViewTypeCount must stay 5 or recycling
	 * breaks. Divider and live checks win over ads; an ad with isadv "1" but an adtype other than
	 * 0 or 1 (say 2) falls back to type 0 and is drawn as a normal video.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		NewsEntity newsEntity = newsEntities.get(position);
		if ("divider_flag".equals(newsEntity.getType())) {
			type = 1;
		} else if(newsEntity.isLive()) {
		    type = 2;
        } else {
			boolean bAdv = false;
			if ("1".equals(newsEntity.getIsadv())) {
				int adtype = newsEntity.getAdtype();
				if (adtype == 0) {
					type = 3;
					bAdv = true;
				} else if (1==adtype) {
					type = 4;
					bAdv = true;
				}
			}
			if (!bAdv) {
				type = 0;
			}
		}
		return type;
	}

	/**
	 * The listener is put on the divider row's root, so tapping a divider calls it.
	 */
	public void setItemClickListener(View.OnClickListener listener) {
		shareClickListener = listener;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getCount() {
		// Null-safe, unlike getItem and getView, which assume a non-null list.
		return (null == newsEntities || 0 == newsEntities.size()) ? 0
				: newsEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return newsEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as IDs, so IDs move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getItemViewType(position);
		NewsEntity newsEntity = newsEntities.get(position);
		// Each case must match getItemViewType; a convertView of the wrong type would be cast to
		// the wrong holder.
		switch (type) {
			case 0:
				view = bindVideoView(position, convertView, newsEntity);
				break;
			case 1:
				view = bindDividerView(position, convertView, newsEntity);
				break;
			case 2:
				view = bindLiveView(position, convertView, newsEntity);
				break;
			case 3:
				view = AdNewsLayout.getView(position, convertView, newsEntity, context,
						titleInfo, null, 0, newsEntities);
				break;
			case 4:
				// A new factory per call; AdVideoLayout uses it to build AdItemClickListener
				// instances that share this adapter's player state.
				AdClickListenerFactory factory = new AdClickListenerFactory();
				view = AdVideoLayout.getView(position, convertView,
						newsEntity, context, titleInfo, null, 0, newsEntities, factory);
				break;
		}
		return view;
	}

	/**
	 * 绑定视频item的view
	 * 
	 * @param position
	 * @param convertView
	 * @param newsEntity
	 * @return
	 */
	private View bindVideoView(int position, View convertView,
			NewsEntity newsEntity) {
		// Holder fields map to the views looked up below: o is the video container the player is
		// added to, m the cover, l the info bar, e the comment icon and f the share icon.
		VideoViewHolder holder;
		View view = convertView;

		if (null == view) {
			holder = new VideoViewHolder();
			view = inflater.inflate(R.layout.layout_topvideo_video_item, null);
			holder.e = (ImageView) view.findViewById(R.id.iv_video_comment);
			holder.c = (ImageView) view.findViewById(R.id.iv_video_play);
			holder.d = (ImageView) view.findViewById(R.id.iv_video_thumb);
			holder.f = (ImageView) view.findViewById(R.id.iv_video_share);
			holder.g = (TextView) view.findViewById(R.id.tv_video_source);
			holder.h = (TextView) view.findViewById(R.id.tv_comment_number);
			holder.i = (TextView) view.findViewById(R.id.tv_video_time);
			holder.j = (TextView) view.findViewById(R.id.tv_video_title);
			holder.k = (RelativeLayout) view.findViewById(R.id.layout_video);
			holder.l = (RelativeLayout) view.findViewById(R.id.layout_info);
			holder.m = (RelativeLayout) view.findViewById(R.id.layout_video_cover);
			holder.n = (LinearLayout) view.findViewById(R.id.layout_hot_word);
			holder.a = view.findViewById(R.id.view_line);
			holder.b = view.findViewById(R.id.view_gap);
			holder.o = (FrameLayout) view.findViewById(R.id.layout_video_container);
			view.setTag(holder);
		} else {
			holder = (VideoViewHolder) view.getTag();
		}

		// Colors are reset on every bind, recycled or not, so a view inflated in one theme is
		// redrawn correctly after night mode toggles.
		if (AppState.nightMode) {
			holder.a.setBackgroundColor(ResourceUtils.getColor(R.color.common_line_night));
			holder.b.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_night));
			holder.e.setImageDrawable(ResourceUtils.getDrawable(R.drawable.video_comment_night));
			holder.f.setImageDrawable(ResourceUtils.getDrawable(R.drawable.video_share_night));
			holder.g.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text_night));
			holder.h.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text_night));
			holder.j.setTextColor(ResourceUtils.getColor(R.color.color_6));
			holder.l.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_listview_item_backgroud));
		} else {
			holder.a.setBackgroundColor(ResourceUtils.getColor(R.color.common_line_day));
			holder.b.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_day));
			holder.e.setImageDrawable(ResourceUtils.getDrawable(R.drawable.video_item_comment));
			holder.f.setImageDrawable(ResourceUtils.getDrawable(R.drawable.video_item_share));
			holder.g.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text));
			holder.h.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text));
			holder.j.setTextColor(ResourceUtils.getColor(R.color.white));
			holder.l.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_backgroud_day));
		}

		// Re-read from the list, so the entity argument is not what gets bound.
		newsEntity = newsEntities.get(position);
		int widthPixels = DisplayUtils.getScreenWidth(context);
		ViewGroup.LayoutParams lpr = holder.k.getLayoutParams();
		lpr.width = widthPixels;
		// Forces a 16:9 box from the screen width, e.g. 1080 px wide gives 1080 * 9 / 16 = 607 px
		// high after integer division.
		lpr.height = widthPixels * 9 / 16;
		holder.k.setLayoutParams(lpr);
		List<Image> mImgList = newsEntity.getLbimg();
		String imageUrl = "";
		// With no images the URL stays empty and only the placeholder drawable is shown.
		if (null != mImgList && mImgList.size() > 0) {
			imageUrl = mImgList.get(0).getSrc();
		}
		if (AppState.nightMode) {
			ImageLoadUtils.loadImage(context, holder.d, imageUrl,
					ResourceUtils.getDrawable(R.drawable.video_detail_backgroud_night));
		} else {
			ImageLoadUtils.loadImage(context, holder.d, imageUrl,
					ResourceUtils.getDrawable(R.drawable.video_detail_backgroud));
		}
		// The gap below a row is hidden when the next item is a divider, so the divider is not
		// doubled by a gap.
		if (position + 1 < newsEntities.size()) {
			if ("divider_flag".equals(newsEntities.get(position + 1).getType())) {
				holder.b.setVisibility(View.GONE);
			} else {
				holder.b.setVisibility(View.VISIBLE);
			}
		}
		holder.j.setText(newsEntity.getTopic());
		holder.i.setText(VideoTimeUtils.format(newsEntity.getVideoalltime()));
		holder.g.setText(newsEntity.getSource());
		// A zero count shows nothing rather than "0".
		if (newsEntity.getComment_count() == 0) {
			holder.h.setText("");
		} else {
			holder.h.setText(newsEntity.getComment_count() + "");
		}

		// One click listener class serves the info bar, cover, comment and share icons and
		// branches on the clicked view's id, so new listeners are created on each bind.
		holder.l.setOnClickListener(new VideoItemClickListener(position, holder));
		bindVideoClickListeners(position, holder);

		// Rebuilds the tag row from the entity's titledisplay flags; the layout is emptied first,
		// so recycled rows never keep old tags.
		showHotWords(newsEntity, holder.n);

		return view;
	}
	
	/**
	 * Binds a live-stream row; it has no comment icon and no player handling, and a tap opens the
	 * live room instead.
	 */
	private View bindLiveView(int position, View convertView,
							  NewsEntity newsEntity) {
		LiveViewHolder holder;
		View view = convertView;
		
		if (null == view) {
			holder = new LiveViewHolder();
			view = inflater.inflate(R.layout.layout_topvideo_ealive_item, null);
			holder.c = (ImageView) view.findViewById(R.id.iv_live_play);
			holder.d = (ImageView) view.findViewById(R.id.iv_live_thumb);
			holder.e = (ImageView) view.findViewById(R.id.iv_live_share);
			holder.f = (TextView) view.findViewById(R.id.tv_live_source);
			holder.g = (TextView) view.findViewById(R.id.tv_live_number);
            holder.h = (TextView) view.findViewById(R.id.tv_live_state);
			holder.i = (TextView) view.findViewById(R.id.tv_live_title);
			holder.j = (RelativeLayout) view.findViewById(R.id.layout_info);
			holder.k = (RelativeLayout) view.findViewById(R.id.layout_live);
			holder.l = (LinearLayout) view.findViewById(R.id.layout_hot_word);
			holder.a = view.findViewById(R.id.view_line);
			holder.b = view.findViewById(R.id.view_gap);
			holder.m = (FrameLayout) view.findViewById(R.id.layout_video_container);
			view.setTag(holder);
		} else {
			holder = (LiveViewHolder) view.getTag();
		}
		
		if (AppState.nightMode) {
			holder.a.setBackgroundColor(ResourceUtils.getColor(R.color.common_line_night));
			holder.b.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_night));
			holder.e.setImageDrawable(ResourceUtils.getDrawable(R.drawable.video_share_night));
			holder.f.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text_night));
			holder.g.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text_night));
            holder.h.setTextColor(ResourceUtils.getColor(R.color.color_6));
            holder.h.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.sharp_eastmark_live_night));
			holder.i.setTextColor(ResourceUtils.getColor(R.color.color_6));
			holder.j.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_listview_item_backgroud));
		} else {
			holder.a.setBackgroundColor(ResourceUtils.getColor(R.color.common_line_day));
			holder.b.setBackgroundColor(ResourceUtils.getColor(R.color.video_item_gap_day));
			holder.e.setImageDrawable(ResourceUtils.getDrawable(R.drawable.video_item_share));
			holder.f.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text));
			holder.g.setTextColor(ResourceUtils.getColor(R.color.beauty_item_bottom_text));
            holder.h.setTextColor(ResourceUtils.getColor(R.color.white));
            holder.h.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.sharp_eastmark_live_day));
			holder.i.setTextColor(ResourceUtils.getColor(R.color.white));
			holder.j.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_backgroud_day));
		}
		
		// getLiveInfo is dereferenced directly, so a live entity is expected to always carry live
		// info.
		final LiveInfo mLiveInfo = newsEntity.getLiveInfo();
		int widthPixels = DisplayUtils.getScreenWidth(context);
		ViewGroup.LayoutParams lpr = holder.k.getLayoutParams();
		lpr.width = widthPixels;
		lpr.height = widthPixels * 9 / 16;
		holder.k.setLayoutParams(lpr);
		String imageUrl = mLiveInfo.getCoverUrl();
		if (AppState.nightMode) {
			// Night mode dims the cover to 70% opacity; day mode must reset it to 1 because the
			// view may be recycled.
			ViewAlphaUtils.setAlpha(holder.d, 0.7f);
			ImageLoadUtils.loadImage(context, holder.d, imageUrl,
					ResourceUtils.getDrawable(R.drawable.video_detail_backgroud_night));
		} else {
			ViewAlphaUtils.setAlpha(holder.d, 1f);
			ImageLoadUtils.loadImage(context, holder.d, imageUrl,
					ResourceUtils.getDrawable(R.drawable.video_detail_backgroud));
		}
		if (position + 1 < newsEntities.size()) {
			if ("divider_flag".equals(newsEntities.get(position + 1).getType())) {
				holder.b.setVisibility(View.GONE);
			} else {
				holder.b.setVisibility(View.VISIBLE);
			}
		}
		// An empty nickname hides the title view entirely instead of showing blank text.
		if (TextUtils.isEmpty(mLiveInfo.getNickname())) {
			holder.i.setVisibility(View.GONE);
		} else {
			holder.i.setText(mLiveInfo.getNickname());
			holder.i.setVisibility(View.VISIBLE);
		}

		holder.f.setText(mLiveInfo.getTitle());
		holder.g.setText(mLiveInfo.getOnlineCount()+context.getString(R.string.live_see_num));
        // State 0 picks one status label; every other state value shows the other label.
        if(0==mLiveInfo.getState()) {
            holder.h.setText(context.getString(R.string.live_zhibo_do));
        } else {
            holder.h.setText(context.getString(R.string.live_zhibo_already));
        }
		showHotWords(newsEntity, holder.l);


        // Reports an event code, then opens the live room with this row's LiveInfo.
        holder.k.setOnClickListener(new View.OnClickListener() {//点击直播图片进入直播室
			@Override
			public void onClick(View v) {
				EventReporter.report("250", null);
				NewsNavigator.openLive(context, mLiveInfo);
			}
		});
		holder.e.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initShareListener2(mLiveInfo);
			}
		});
		
		return view;
	}
	
	/**
	 * Holder for live rows; j and k are the info bar and the tappable live area, m the video
	 * container.
	 */
	public static class LiveViewHolder {
		public View a;
		public View b;
		public ImageView c;
		public ImageView d;
		public ImageView e;
		public TextView f;
		public TextView g;
        public TextView h;
		public TextView i;
		public RelativeLayout j; // layout_info
		public RelativeLayout k; // layout_live，点击进入直播室
		public LinearLayout l;
		public FrameLayout m;
	}

	/**
	 * Builds and opens the share menu for a live stream; ttaccid stays "0" when no user is logged
	 * in.
	 */
	private void initShareListener2(final LiveInfo mLiveInfo) {//分享直播
			final String shareTextTitle = mLiveInfo.getTitle();
			mLiveInfo.getUserId();
			mLiveInfo.getDescription();
			final String shareImage = mLiveInfo.getCoverUrl();
			String ttaccid = "0";
			if (LoginHelper.getInstance(AppContextHolder.getContext()).isLoggedIn()) {
				ttaccid = LoginHelper.getInstance(AppContextHolder.getContext()).getTtAccid();
			}
			NewsShareMenu shareMenuDialog = new NewsShareMenu(context,"112");
			String title;
			// The title carries the nickname only when one exists and appTypeId is neither of the
			// two listed values; otherwise it ends with the source label alone.
			if (!TextUtils.isEmpty(mLiveInfo.getNickname())&&!"DFTT".equals(AppConstants.appTypeId)&&!"TTKB".equals(AppConstants.appTypeId)){
				title = shareTextTitle+AppContextHolder.getString(R.string.live_name_from)+":"+mLiveInfo.getNickname();
			}else {
				title = shareTextTitle+AppContextHolder.getString(R.string.live_name_from);
			}
			((ShareMenu) shareMenuDialog).setTitle(title);
			((ShareMenu) shareMenuDialog).setText(shareTextTitle+AppContextHolder.getString(R.string.live_name_who)+mLiveInfo.getNickname()+AppContextHolder.getString(R.string.live_name_yaoqing));
			// The share link appends the live id, ttaccid and a fixed apptypeid as query
			// parameters.
			StringBuilder sb = new StringBuilder();
            sb.append("http://live-share.example/shared/live.html?id=")
                    .append(mLiveInfo.getLiveId())
                    .append("&")
                    .append("ttaccid=")
                    .append(ttaccid)
                    .append("&")
                    .append("apptypeid=")
                    .append("DFTT");
			shareMenuDialog.setUrl(sb.toString());
			((ShareMenu) shareMenuDialog).setImageUrl(shareImage);
			shareMenuDialog.setShareTypeDefault();
			shareMenuDialog.setSubTitle(title);
			((ShareMenu) shareMenuDialog).setFrom(0);
			shareMenuDialog.setSharedUrl("http://live-share.example/shared/live.html");
			shareMenuDialog.setSharedTitle("news");
			shareMenuDialog.shareWithQQSupport(ShareDialog.TYPE_COPY);
	}

	/**
	 * 绑定分割的view
	 * 
	 * @param position
	 * @param convertView
	 * @param newsEntity
	 * @return
	 */
	private View bindDividerView(int position, View convertView,
			NewsEntity newsEntity) {
		// A fresh view is inflated on every call and convertView is ignored, so divider rows are
		// never recycled.
		View view;
		// The last refresh time is stored per channel type; 0 is the fallback when none has been
		// saved.
		long refreshTime = PreferenceUtils.getLong(context.getApplicationContext(),
				"video_channel_refresh_time" + titleInfo.getType(), 0L);
		view = LayoutInflater.from(context).inflate(
				R.layout.divider_item_new, null, false);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.ll_root);
		TextView text_notice = (TextView) view
				.findViewById(R.id.text_notice);
		TextView text_notice_two = (TextView) view
				.findViewById(R.id.text_notice_two);
		layout.setOnClickListener(shareClickListener);
		String text = AppContextHolder.formatRefreshTime(refreshTime);

		String time = "", date = "";
		// The formatted time is split on the first spaces into date and time; with fewer than two
		// parts both labels stay empty.
		String[] result = text.split(" ");
		if (result.length >= 2) {
			date = result[0];
			time = result[1];
		}
		if (AppState.nightMode) {
			layout.setBackgroundColor(ResourceUtils.getColor(R.color.common_big_line_night));
		} else {
			layout.setBackgroundColor(ResourceUtils.getColor(R.color.common_big_line_day));
		}
		text_notice.setText(date);
		text_notice_two.setText(time);
		return view;
	}

	/**
	 * 注册滑动监听事件
	 */
	private void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The last position is shifted down by one before comparing, and the first bound
				// is first minus one. Example: first 4, last 10 gives bounds 3 and 9; a player at
				// 2 or at 10 counts as off screen.
				int firstVisibleItemPosition = listView
						.getFirstVisiblePosition();
				int lastVisibleItemPosition = listView
						.getLastVisiblePosition() - 1;
				if ((currentPlayPosition < (firstVisibleItemPosition - 1))
						|| (currentPlayPosition > (lastVisibleItemPosition))) {
					// The player is detached from its row whenever it is off screen and autoPlay
					// is on; it is stopped, released and currentPlayPosition reset only if it was
					// actually playing.
					if (playerView.canPlay(context)) {
						if (autoPlay) {
							ViewGroup viewGroup = (ViewGroup) playerView
									.getParent();
							if (viewGroup != null) {
								viewGroup.removeAllViews();
							}
							if (playerView.isPlaying()) {
								playerView.stopPlayback();
								playerView.releasePlayer();
								currentPlayPosition = -1;
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 注册分享按钮的点击事件
	 */
	private void initShareListener() {
		// Installed each time a video cover is clicked. The player's share button then shares
		// whatever row currentPlayPosition points at, provided that row is still on screen as a
		// video holder.
		playerView.setOnShareListener(new VideoPlayerView.OnShareListener() {
			@Override
			public void onShare() {
				if (currentPlayPosition >= 0) {
					Object holder = getHolderAt(currentPlayPosition);
					if (holder instanceof VideoViewHolder) {
						prepareVideoShare(
								newsEntities.get(currentPlayPosition),
								currentPlayPosition,
								(VideoViewHolder) holder);
					}
				}
			}
		});
	}

	/**
	 * 绑定当前项的点击事件
	 * 
	 * @param position
	 */
	private void bindVideoClickListeners(int position, VideoViewHolder holder) {
		// The comment icon, share icon and cover all share VideoItemClickListener, which tells
		// them apart by view id.
		holder.e.setOnClickListener(new VideoItemClickListener(position, holder));
		holder.f.setOnClickListener(new VideoItemClickListener(position, holder));
		holder.m.setOnClickListener(new VideoItemClickListener(position, holder));
	}

	/**
	 * Adds one small styled TextView per parsed flag; the style comes from the flag's index within
	 * the last eight characters.
	 */
	@SuppressLint("ResourceAsColor")
	private void showHotWords(NewsEntity newsEntity, LinearLayout layout) {
		clearHotWords(newsEntity);

		layout.removeAllViews();
		for (int i = 0; i < hotWordFlags.size(); i++) {
			if (hotWordFlags.get(i)) {
				TextView tv = new TextView(AppContextHolder.getContext());
				tv.setTextSize(8);

				AppContextHolder.applyTagStyle(tv, hotWordIndexes.get(i), AppState.nightMode);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// A 3 px right margin separates adjacent tags.
				lp.setMargins(0, 0, 3, 0);
				layout.addView(tv, lp);
			}
		}
	}

	/**
	 * Must run before reading hotWordFlags, since both lists are shared adapter fields left over
	 * from the previous row.
	 */
	private void clearHotWords(NewsEntity newsEntity) {
		hotWordFlags.clear();
		hotWordIndexes.clear();
		parseHotWords(newsEntity);
	}

	/**
	 * Uses only the last eight characters of titledisplay and scans them right to left, recording
	 * the index of each '1'. Example: "...00000101" gives "00000101", and indexes 7 then 5.
	 * Shorter or empty strings add nothing.
	 */
	private void parseHotWords(NewsEntity newsEntity) {
		String title_display = newsEntity.getTitledisplay();

		if (!TextUtils.isEmpty(title_display)
				&& (title_display.length() >= 8)) {
			title_display = title_display.substring(title_display.length()
					- 8);
			int len = title_display.length();
			char[] tagFlags = title_display.toCharArray();
			for (int i = len - 1; i >= 0; i--) {
				if ('1' == tagFlags[i]) {
					hotWordFlags.add(true);
					hotWordIndexes.add(i);
				}
			}
		}
	}

	/**
	 * Click handling for video-ad rows built by AdVideoLayout; it mirrors VideoItemClickListener
	 * but uses the ad layout's container and opens ad details.
	 */
	private class AdItemClickListener implements View.OnClickListener {
		private int position;
		private AdVideoLayout adLayout;

		public AdItemClickListener(int position, AdVideoLayout adLayout) {
			this.position = position;
			this.adLayout = adLayout;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.layout_video_cover:
					// A network type of 0 is treated as offline and only shows a toast.
					if (NetworkTypeUtil.getNetworkType(context) == 0) {
						AppContextHolder.showToast(ResourceUtils.getString(R.string.load_network_error_no_refresh));
					} else {
						// Unlike the video path, the playing position is recorded even when no
						// play listener is set, and the player's share listener is not
						// reinstalled.
						currentPlayPosition = position;
						if (onVideoPlayListener != null) {
							// The player must leave its old parent before addView, because Android
							// rejects adding a view that already has a parent.
							ViewGroup viewGroup = (ViewGroup) playerView
									.getParent();
							if (viewGroup != null) {
								viewGroup.removeAllViews();
							}
							FrameLayout layout = adLayout.adContainer;
							layout.removeAllViews();
							layout.addView(playerView);
							// 若是封面事件点击，则不管播放是否开启，都通知主界面切换为视频播放
							onVideoPlayListener.onPlayRequested(position);
						}
					}
					break;
				case R.id.layout_info:
					NewsEntity newsEntity = (NewsEntity) getItem(position);
					boolean keepPlaying = true;
					// If the ad container already holds a child, the player is left as is and
					// false is passed on. Otherwise the player is detached, stopped and released,
					// and true is passed.
					if (adLayout.adContainer.getChildCount() > 0){
						keepPlaying = false;
					} else {
						ViewGroup viewGroup = (ViewGroup) playerView
								.getParent();
						if (viewGroup != null) {
							viewGroup.removeAllViews();
						}
						playerView.stopPlayback();
						playerView.releasePlayer();
						currentPlayPosition = -1;
					}
					AdHelper.openAdDetail(context, newsEntity, titleInfo,
							adLayout.adContainer, keepPlaying, false);
					if (null != onActionListener) {
						onActionListener.onActionPerformed();
					}
					break;
			}
		}
	}

	/**
	 * Lets ad layouts create listeners bound to this adapter without access to the private
	 * listener class.
	 */
	public class AdClickListenerFactory {
		public AdClickListenerFactory() {
		}

		public View.OnClickListener createAdClickListener(int position, AdVideoLayout adLayout) {
			return new AdItemClickListener(position, adLayout);
		}
	}

	/**
	 * Holds the row's holder and position as they were at bind time; position is the adapter index
	 * used to look up the entity on click.
	 */
	private class VideoItemClickListener implements View.OnClickListener {
		private VideoViewHolder holder;
		private int position;

		public VideoItemClickListener(int position, VideoViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.layout_video_cover:
					if (NetworkTypeUtil.getNetworkType(context) == 0) {
						AppContextHolder.showToast(ResourceUtils.getString(R.string.load_network_error_no_refresh));
					} else {
						// Nothing happens without an OnVideoPlayListener; with one, the position
						// is recorded, the player share hook is reset, and the shared player is
						// moved into this row's container.
						if (onVideoPlayListener != null) {
							currentPlayPosition = position;
							initShareListener();
							ViewGroup viewGroup = (ViewGroup) playerView
									.getParent();
							if (viewGroup != null) {
								viewGroup.removeAllViews();
							}
							FrameLayout layout = holder.o;
							layout.removeAllViews();
							layout.addView(playerView);
							// 若是封面事件点击，则不管播放是否开启，都通知主界面切换为视频播放
							onVideoPlayListener.onPlayRequested(position);
						}
					}
					break;
				case R.id.layout_info:
					openDetail(position, holder, false);
					if (null != onActionListener) {
						onActionListener.onActionPerformed();
					}
					break;
				// The comment icon opens the same detail page as the info bar, with the flag set
				// to raise the comment box.
				case R.id.iv_video_comment:
					EventReporter.report("110", "");
					openDetail(position, holder, true);
					if (null != onActionListener) {
						onActionListener.onActionPerformed();
					}
					break;
				case R.id.iv_video_share:
					EventReporter.report("112", "");
					prepareVideoShare(newsEntities.get(position), position,
							holder);
					break;
			}
		}
	}

	/**
	 * Toggles the favorite state. ShareDialog.isCollected is set before the result arrives, and
	 * FavoriteSubscriber reverts it on error.
	 */
	private void addToFavorites(NewsEntity newsEntity) {
		if (!NetworkTypeUtil.isNetworkConnected(context)) {
			AppContextHolder.showToast(AppContextHolder
					.getString(R.string.net_not_connect));
		} else {
			TopNewsInfo topNewsInfo = buildTopNewsInfo(newsEntity);

			if (!FavoritesManager.getInstance().isFavorite(topNewsInfo)) {
				ShareDialog.isCollected = true;
				EventReporter.report("3", null);
				FavoritesManager.getInstance().addFavorite(topNewsInfo,
						new FavoriteSubscriber(true));
			} else {
				ShareDialog.isCollected = false;
				EventReporter.report("4", null);
				FavoritesManager.getInstance().removeFavorite(topNewsInfo,
						new FavoriteSubscriber(false));
			}
		}
	}

	/**
	 * Reports the outcome of an add or remove; isAdding chooses the success toast and the value
	 * restored on failure.
	 */
	private class FavoriteSubscriber extends BaseSubscriber {
		private boolean isAdding;

		public FavoriteSubscriber(boolean isAdding) {
			this.isAdding = isAdding;
		}

		public boolean handleResult(Boolean isSuccess) {
			return false;
		}

		@Override
		public boolean handleNext(Object o) {
			return handleResult((Boolean) o);
		}

		@Override
		public void onCompleted() {
			if (isAdding) {
				AppContextHolder.showToast(AppContextHolder
						.getString(R.string.favorites_success));
			} else {
				AppContextHolder.showToast(AppContextHolder
						.getString(R.string.favorites_cancel_success));
			}
		}

		@Override
		public void onError(Throwable e) {
			// Rolls the shared collected flag back to what it was before the attempted toggle.
			ShareDialog.isCollected = !isAdding;
		}
	}

	/**
	 * Copies the fields used to identify and show a favorite; the date ends up as the current time
	 * formatted "yyyy-MM-dd HH:mm", replacing the entity date set earlier.
	 */
	private TopNewsInfo buildTopNewsInfo(NewsEntity newsEntity) {
		TopNewsInfo topNewsInfo = new TopNewsInfo();
		topNewsInfo.setType(newsEntity.getType());
		topNewsInfo.setRecommendtype(newsEntity.getRecommendtype());
		topNewsInfo.setHotnews(topNewsInfo.getHotnews());
		topNewsInfo.setUrl(newsEntity.getUrl());
		topNewsInfo.setRowkey(newsEntity.getRowkey());
		topNewsInfo.setTopic(newsEntity.getTopic());
		topNewsInfo.setSource(newsEntity.getSource());
		topNewsInfo.setDate(newsEntity.getDate());
		topNewsInfo.setLbimg(newsEntity.getLbimg());
		topNewsInfo.setVideo_link(newsEntity.getVideo_link());
		topNewsInfo.setVideoalltime(newsEntity.getVideoalltime());
		topNewsInfo.setVideonews(newsEntity.getVideonews());
		topNewsInfo.setComment_count(newsEntity.getComment_count());
		topNewsInfo.setPreload(newsEntity.getPreload());
		topNewsInfo.setDfh_headpic(newsEntity.getDfh_headpic());
		topNewsInfo.setDfh_nickname(newsEntity.getDfh_nickname());
		topNewsInfo.setDfh_uid(newsEntity.getDfh_uid());
		topNewsInfo.setEast(newsEntity.getEast());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long currentTime = System.currentTimeMillis();
		topNewsInfo.setDate(simpleDateFormat.format(new Date(currentTime)));
		return topNewsInfo;
	}

	/**
	 * Collect-button handler for the share menu; only the ll_collection id is acted on.
	 */
	class ShareDialogClickListener implements ItemClickListener {
		private VideoViewHolder holder;
		private int position;

		public ShareDialogClickListener(int position, VideoViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View destView, Object data) {
			switch (destView.getId()) {
				case R.id.ll_collection:
					addToFavorites(newsEntities.get(position));
					break;
			}
		}
	}

	/**
	 * Stores shareUrl and accid for showShareMenu. Any query string is cut off and share
	 * parameters appended, so "page.html?x=1" becomes
	 * "page.html?ttaccid=...&apptypeid=...&fr=...".
	 */
	private void prepareVideoShare(NewsEntity entity, int position,
			VideoViewHolder holder) {
		shareUrl = entity.getUrl();
		LoginHelper userInfoHelper = LoginHelper.getInstance(context);
		LoginInfo loginInfo = userInfoHelper.getLoginInfo(context);
		if (userInfoHelper.isLoggedIn()) {// 如果已经登录
			accid = loginInfo.getAccid();
		} else {
			accid = null;
		}
		if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("?")) {
			shareUrl = shareUrl.substring(0, shareUrl.indexOf("?"));
		}
		shareUrl = shareUrl + "?ttaccid=" + accid + "&apptypeid="
				+ AppConstants.appTypeId + "&fr=" + (String) null;

		shareVideo(entity, position, holder);
	}

	/**
	 * The menu opens at once unless the login tip was shown; in that case the tip's cancel button
	 * opens it later.
	 */
	private void shareVideo(NewsEntity newsEntity, int position,
			VideoViewHolder holder) {
		if (!handleNotLoggedIn(newsEntity, position, holder)) {
			showShareMenu(newsEntity, position, holder);
		}
	}

	/**
	 * 分享前的登录检查
	 * 
	 * @return 已弹出登录提示时返回 true
	 */
	private boolean handleNotLoggedIn(NewsEntity newsEntity, int position,
			VideoViewHolder holder) {
		// True only for a logged-out user when the tip was actually shown; once the tip has been
		// used up this returns false and sharing goes straight to the menu.
		return !LoginHelper.getInstance(context).isLoggedIn()
				&& showLoginTip(newsEntity, position, holder);
	}

	/**
	 * Relies on shareUrl already set by prepareVideoShare. The collect button's state comes from
	 * whether the entity is already a favorite.
	 */
	private void showShareMenu(NewsEntity newsEntity, int position,
			VideoViewHolder holder) {
		NewsShareMenu shareMenuDialog;
		String shareTextTitle = AppContextHolder
				.getString(R.string.app_name);
		TopNewsInfo topNewsInfo = buildTopNewsInfo(newsEntity);
		boolean isCollected = FavoritesManager.getInstance().isFavorite(
				topNewsInfo);

		shareMenuDialog = new NewsShareMenu(context,"5");
		((ShareMenu) shareMenuDialog).setTitle(shareTextTitle);
		((ShareMenu) shareMenuDialog).setText(newsEntity.getTopic());
		shareMenuDialog.setSubTitle(newsEntity.getTopic());
		List<Image> lbimg = newsEntity.getLbimg();
		((ShareMenu) shareMenuDialog).setImageUrl(null != lbimg && lbimg.size() > 0
				? lbimg.get(0).getSrc() : "");
		shareMenuDialog.setShareTypeDefault();
		shareMenuDialog.setUrl(shareUrl);
		((ShareMenu) shareMenuDialog).setFrom(0);
		shareMenuDialog.setSharedUrl(newsEntity.getUrl());
		shareMenuDialog.setSharedTitle("video");
		((ShareMenu) shareMenuDialog)
				.setCollectionListener(new ShareDialogClickListener(position,
						holder));
		shareMenuDialog.setShowCollect(isCollected);
		shareMenuDialog.shareWithQQSupport(ShareDialog.TYPE_NEW);
	}

	/**
	 * Read by the scroll listener; changing it does not affect a player already attached.
	 */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	/**
	 * Shows the tip only while the share-enabled setting is true and clears it first, so the tip
	 * appears at most once until something sets it again.
	 */
	private boolean showLoginTip(final NewsEntity newsEntity, final int position,
			final VideoViewHolder holder) {
		boolean bValue = false;
		AppSettings mSettings = AppSettings.getInstance(context);
		if (mSettings.isShareEnabled()) {
			mSettings.setShareEnabled(false);
			ShareLoginTipDialog shareLoginTipDialog = new ShareLoginTipDialog(
					context);
			shareLoginTipDialog
					.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {
						// Casts context to Activity, so the adapter must be created with an
						// Activity context for login to launch; request code 1 comes back to that
						// Activity.
						@Override
						public void OnLogin() {
							((Activity) context).startActivityForResult(new Intent(
									context, LoginActivity.class), 1);
							((Activity) context)
									.overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
						}

						@Override
						public void OnCancel() {
							showShareMenu(newsEntity, position, holder);
						}
					});
			shareLoginTipDialog.show();
			bValue = true;
		}
		return bValue;
	}

	/**
	 * Maps an adapter index to a visible child view by adding one for the list position, then
	 * subtracting the first visible position. Example: index 5 with first visible 3 gives child 3.
	 * Off-screen or unknown rows give null.
	 */
	private Object getHolderAt(int position) {
		Object holder = null;
		int positionByListView = position + 1;
		int itemIndex = positionByListView - listView.getFirstVisiblePosition();
		if (itemIndex >= 0) {
			View itemView = listView.getChildAt(itemIndex);
			if (itemView != null) {
				if (itemView.getTag() instanceof VideoViewHolder) {
					holder = (VideoViewHolder) itemView.getTag();
				} else if(itemView.getTag() instanceof LiveViewHolder) {
					holder = (LiveViewHolder) itemView.getTag();
				}
			}
		}
		return holder;
	}

	/**
	 * 打开视频详情页
	 * 
	 * @param showcomment : 让评论弹出框弹起
	 */
	private void openDetail(int position, VideoViewHolder holder, boolean showcomment) {
		// ClickFilter drops rapid repeat taps, so a double tap opens only one detail page.
		if(ClickFilter.isClickAllowed()) {
			NewsEntity newsEntity = (NewsEntity) getItem(position);
			String description = newsEntity.getTitledisplay();
			TitleDisplayUtils.bindTitleDisplay(context, description);

			int hotnews = 0, isJian = 0, isVideo = 0;
			// Parsing stops at the first bad value, so that field and any after it stay 0.
			try {
				hotnews = Integer.parseInt(newsEntity.getHotnews());
				isJian = Integer.parseInt(newsEntity.getIsJian());
				isVideo = Integer.parseInt(newsEntity.getIsvideo());
			} catch (Exception e) {
				e.printStackTrace();
			}
			int miniimg = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
			TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0, newsEntity.getLbimg(),
					newsEntity.getMiniimg(), miniimg, "", newsEntity.getSource(),
					"", newsEntity.getTopic(), newsEntity.getType(), newsEntity.getUrl(),
					hotnews, 0, isJian, isVideo, newsEntity.getRecommendtype(), "",
					newsEntity.getPreload());
			topNewsInfo.setVideo_link(newsEntity.getVideo_link());
			topNewsInfo.setVideonews(newsEntity.getVideonews());
			topNewsInfo.setVideoalltime(newsEntity.getVideoalltime());
			topNewsInfo.setComment_count(newsEntity.getComment_count());
			topNewsInfo.setPgnum(newsEntity.getPgnum());
			topNewsInfo.setEast(newsEntity.getEast());
			topNewsInfo.setDfh_headpic(newsEntity.getDfh_headpic());
			topNewsInfo.setDfh_nickname(newsEntity.getDfh_nickname());
			topNewsInfo.setDfh_uid(newsEntity.getDfh_uid());
			topNewsInfo.setFilesize(newsEntity.getFilesize());
			// A preload of 0 opens the plain news detail; any other value opens the video detail
			// and decides whether playback carries over.
			if (newsEntity.getPreload() == 0) {
				NewsNavigator.openNewsDetail(
						context,
						topNewsInfo,
						newsEntity.getIndex() + "",
						newsEntity.getType(),
						titleInfo.getType());
			} else {
				boolean keepPlaying = true;
				// With a child in this row's container the player is left attached and false is
				// passed; otherwise the player is detached, stopped and released and true is
				// passed.
				if (holder.o.getChildCount() > 0) {
					keepPlaying = false;
				} else {
					ViewGroup viewGroup = (ViewGroup) playerView.getParent();
					if (viewGroup != null) {
						viewGroup.removeAllViews();
					}
					playerView.stopPlayback();
					playerView.releasePlayer();
					currentPlayPosition = -1;
				}
				NewsNavigator.openVideoDetail(context,
						topNewsInfo,
						keepPlaying,
						newsEntity.getIndex() + "",
						newsEntity.getType(),
						titleInfo.getType(),
						showcomment);
			}
		}
	}

	/**
	 * Called when a cover is tapped with the network up, after the player has been placed in that
	 * row's container.
	 */
	public interface OnVideoPlayListener {
		public void onPlayRequested(int requestedPosition);
	}

	public void setVideoPlayListener(OnVideoPlayListener videoPlayListener) {
		this.onVideoPlayListener = videoPlayListener;
	}

	/**
	 * Fired after a detail page is opened from a video row or ad row.
	 */
	public interface OnActionListener {
		/**
		 * 打开详情页后的回调
		 */
		public void onActionPerformed();
	}

	public void setActionListener(OnActionListener onActionListener) {
		this.onActionListener = onActionListener;
	}

	/**
	 * Holder for video rows; fields are filled from the view ids looked up in bindVideoView.
	 */
	public static class VideoViewHolder {
		public View a;
		public View b;
		public ImageView c;
		public ImageView d;
		public ImageView e;
		public ImageView f;
		public TextView g;
		public TextView h;
		public TextView i;
		public TextView j;
		public RelativeLayout k; // layout_video
		public RelativeLayout l; // layout_info
		public RelativeLayout m; // layout_video_cover
		public LinearLayout n;   // hot words
		public FrameLayout o;    // video container
	}
}
