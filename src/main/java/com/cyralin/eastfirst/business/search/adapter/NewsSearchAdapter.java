/*
 * Shows search results in a list view: each news item from the search response becomes a row, and
 * one footer row follows that is served by the OnDataChangeListener declared at the end.
 * getItemViewType maps each position to one of eight kinds, and getView passes each kind to its
 * builder. The kinds are a header for a first item with no URL, a split-word strip, video, picture
 * and image layouts, and the footer. While image mode is on (refreshed in notifyDataSetChanged),
 * every news row uses the single-image layout. Tapping a row builds a TopNewsInfo and opens a
 * video, gallery or article screen; tapping a split word starts a new search.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.net.NetworkTypeUtil;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.columns.ChannelListManager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.view.binder.NewsViewBinder;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.view.holder.FooterViewBuilder;
import com.cyralin.eastfirst.business.search.view.holder.LargeImageItemBuilder;
import com.cyralin.eastfirst.business.search.view.holder.MultiImageItemBuilder;
import com.cyralin.eastfirst.business.search.view.holder.PicNewsItemBuilder;
import com.cyralin.eastfirst.business.search.view.holder.SingleImageItemBuilder;
import com.cyralin.eastfirst.business.search.view.holder.SubscribeHead;
import com.cyralin.eastfirst.business.search.view.holder.VideoItemBuilder;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;
import com.cyralin.eastfirst.business.search.view.widget.SearchBannerHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.HListView;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的新闻列表
 * 
 */
public class NewsSearchAdapter extends BaseAdapter {

	private Activity context;
	private ChannelListManager channelConfig;
	private List<String> splitWords;
	/**
	 * Result given to the constructor; newsList and splitWords are taken from it.
	 */
	NewsSearchInfo searchInfo;
	/**
	 * Rows of the list, with one footer added by getCount. It stays null when no result was given,
	 * which leaves the list empty.
	 */
	private List<NewsSearchInfo.NewsData> newsList;


	/**
	 * Footer state for FooterViewBuilder. hasMoreData is set when the latest batch had 10 or more
	 * items; noMoreData is set when a load came back empty.
	 */
	boolean hasMoreData = false;
	boolean noMoreData = false;

	/**
	 * Layout style for the item builders and the header; the constructor changes it from 1 only
	 * when it is given 2.
	 */
	int listStyle = 1;
	boolean hasTopic = false;

	OnDataChangeListener onDataChangeListener;
	private String keyword2 = "";
	/**
	 * While true, getItemViewType returns 1 for every row except the footer, header and split-word
	 * rows.
	 */
	private boolean isImageMode = false;

	/**
	 * Optional; its search keys are attached to items opened from rows.
	 */
	private SearchBannerHelper searchKeysProvider;
	private int channelType;
	private List<TitleInfo> titleList;
	private List<TitleInfo> recommendList;
	/**
	 * Only forwarded to SubscribeHead for the header row. It is 0 with the six-argument
	 * constructor.
	 */
	private int sourceType;
	/**
	 * Also forwarded only to SubscribeHead; null unless the nine-argument constructor supplies it.
	 */
	private String searchTag = null;

	/**
	 * A first batch of 10 or more items makes the footer offer load more, e.g. 10 gives true and 9
	 * gives false. Image mode is read last so the first layout pass uses it.
	 */
	public NewsSearchAdapter(Activity context, NewsSearchInfo listResult, int type, int listStyle, List<TitleInfo> titleList, List<TitleInfo> recommendList) {
		this.channelType = type;
		this.context = context;
		this.titleList=titleList;
		this.recommendList=recommendList;
		if (listStyle == 2) {
			this.listStyle = 2;
		}
		if (listResult != null) {
			this.searchInfo = listResult;
			newsList = listResult.getNewsList();
			// 当新闻集合个数大于等于10时候显示加载更多按钮
			if (newsList.size() >= 10) {
				hasMoreData = true;
			}
			splitWords = listResult.getSplitword();
		}
		channelConfig = ChannelListManager.getInstance(AppContextHolder.getContext());
		updateImageMode();
	}

	/**
	 * Chains to the six-argument constructor, then keeps the key provider and the header's source
	 * type and tag.
	 */
	public NewsSearchAdapter(Activity context, NewsSearchInfo listResult, int type, int listStyle, List<TitleInfo> titleList, List<TitleInfo> recommendList,
			SearchBannerHelper searchKeysProvider, int sourceType,String searchTag) {
		this(context, listResult, type, listStyle, titleList, recommendList);
		this.searchKeysProvider = searchKeysProvider;
		this.sourceType=sourceType;

		this.searchTag=searchTag;
	}

	/**
	 * 记录当前图片模式
	 */
	private void updateImageMode() {
		// Cleared first, so it only turns on when the image_mode preference is true and the
		// network type is 0 or 2.
		isImageMode = false;
		boolean bl = PreferenceUtils.getBoolean(AppContextHolder.getContext(), "image_mode", false);
		if (bl) {
			int type = NetworkTypeUtil.getNetworkType(AppContextHolder.getContext());
			if (type == 2 || type == 0) {
				isImageMode = true;
			}
		}
	}

	/**
	 * A null or empty batch sets noMoreData and adds nothing. Otherwise the items are added after
	 * the current ones, and hasMoreData follows this batch alone, e.g. 10 items give true and 4
	 * give false. It requires that the adapter was built with a result.
	 */
	public void appendNews(List<NewsSearchInfo.NewsData> newsList) {
		if (newsList == null || newsList.size() == 0) {
			this.noMoreData = true;
			notifyDataSetChanged();
		} else {
			this.noMoreData = false;
			if (newsList.size() >= 10) {
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
			this.newsList.addAll(newsList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Kept only to be handed to FooterViewBuilder when the footer row is drawn.
	 */
	public void setOnDataChangeListener(OnDataChangeListener listener) {
		this.onDataChangeListener = listener;
	}

	/**
	 * 数据改变前更新图片模式
	 * 
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		// The setting is refreshed before the redraw so the rebuilt rows pick their kinds from the
		// current preference and network.
		updateImageMode();
		super.notifyDataSetChanged();
	};

	@Override
	public int getItemViewType(int position) {
		// Image mode has its own short path. The footer, header and split-word checks still apply,
		// and every other row is kind 1.
		if(isImageMode){
			//当是底部的position Type
			if(getCount()-1 == position){
				// Tested before any newsList access, since the footer's position equals
				// newsList.size().
				return 0;
			}else if(position == 0 && TextUtils.isEmpty(newsList.get(position).getUrl())){
				return 4;
			}else if(position == 1){
				List<String> splitWords = newsList.get(position).getSplitWords();
				if(splitWords != null && splitWords.size()>0){
					return 5;
				}
			}
			return 1;
		}

		// Outside image mode: 0 footer, 4 header, 5 split words at position 1, 6 picture video, 7
		// other video, 2 or 3 for fewer than three or at least three images when bigpic is not -1,
		// else 1.
		if(getCount()-1 == position){
			return 0;
		}else{
			if(position == 0 && TextUtils.isEmpty(newsList.get(position).getUrl())){
				return 4;
			}else if(position == 1){
				List<String> splitWords = newsList.get(position).getSplitWords();
				if(splitWords != null && splitWords.size()>0){
					return 5;
				}
			}
			if ((("1".equals(newsList.get(position).getVideonews())) && ("1".equals(newsList.get(position).getIspicnews())))) {
				return isImageMode ? 1 : 6 ;
			} else if ((("1".equals(newsList.get(position).getVideonews())) && (!"1".equals(newsList.get(position).getIspicnews())))) {
				return isImageMode ? 1 : 7;
			} else if (newsList.get(position).getBigpic() != -1 && newsList.get(position).getImgstr() != null && newsList.get(position).getImgstr().size() != 0) {
				int imageCount = newsList.get(position).getImgstr().size();
				if (imageCount < 3) {
					return isImageMode ? 1 : 2;
				} else {
					if (isImageMode) {
						return 1;
					} else {
						return 3;
					}
				}
			}else {
				return  1;
			}
		}
	}

	/**
	 * Kinds 0 to 7 are returned, so 8 covers them; 5 is returned when listStyle is 0.
	 */
	@Override
	public int getViewTypeCount() {
		if(listStyle == 0){
			return 5;
		}
		return 8;
	}

	/**
	 * 返回列表元素个数
	 */
	@Override
	public int getCount() {
		// A footer row is counted only when items exist, e.g. 3 items give 4 rows and an empty
		// list gives 0.
		if (newsList == null) {
			return 0;
		} else {
			if (newsList.size() > 0) {
				return newsList.size() + 1;
			} else {
				return newsList.size();
			}
		}
	}

	/**
	 * 返回指定位置的Item对象
	 * 
	 * @param position
	 *            位置
	 */
	@Override
	public Object getItem(int position) {
		// Returns null for the footer row and any position outside the list.
		if (position>=0 && position<newsList.size()) {
			NewsSearchInfo.NewsData data = newsList.get(position);
			return data;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The header and news rows pass the recycled view to their builders. The split-word row is
	 * inflated anew each time, and only news rows get a click listener.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		int itemViewType = getItemViewType(i);
		if(itemViewType == 0){
			view=FooterViewBuilder.build(view, noMoreData, hasMoreData, onDataChangeListener);
		}else{
			NewsSearchInfo.NewsData data = (NewsSearchInfo.NewsData) getItem(i);
			if(itemViewType == 4){//搜索的订阅头
				// getItem(1) is null when the list holds one item, because position 1 is then the
				// footer.
				view = SubscribeHead.getView(context, listStyle, sourceType, view, data, hasTopic, titleList, recommendList, getCount(),channelType, getItem(1), searchTag);
			}else if(itemViewType == 5){
				//分词列表
				View root = AppContextHolder.inflate(R.layout.item_subscribt_splitwords);
				HListView hListView = (HListView) root.findViewById(R.id.hListView);
				SplitWordAdapter wordAdapter = new SplitWordAdapter(data.getSplitWords());
				hListView.setAdapter(wordAdapter);
				if (AppState.isNightMode) {
					hListView.setBackgroundResource(R.color.sub_catagory_night);
				} else {
					hListView.setBackgroundResource(R.color.sub_hlist_day);
				}
				view = root;
			}else if(itemViewType == 1){
				view = SingleImageItemBuilder.build(listStyle,data, view, splitWords);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new ItemClickListener(i));
			}else if(itemViewType == 2){
				view = MultiImageItemBuilder.build(listStyle,data, view, splitWords);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new ItemClickListener(i));
			}else if(itemViewType == 3){
				view = LargeImageItemBuilder.build(context,listStyle,data, view, splitWords);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new ItemClickListener(i));
			}else if(itemViewType == 6){
				view = PicNewsItemBuilder.build(data,view,newsList.get(i));
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new ItemClickListener(i));
			}else if(itemViewType == 7){
				// Unlike the image builders, the video builder here receives no list style or
				// split words.
				view = VideoItemBuilder.build(newsList.get(i),view,viewGroup);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new ItemClickListener(i));
			}
		}
		return view;
	}

	/** 设置图片点击事件，包括单张图片和多张图片 */
	class ItemClickListener implements View.OnClickListener {

		/**
		 * Row position fixed when the row was bound; onClick re-reads the item at this position
		 * when tapped.
		 */
		int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {

			// The whole handler is skipped unless ClickFilter.canClick() returns true.
			if (ClickFilter.canClick()) {
				NewsSearchInfo.NewsData data = (NewsSearchInfo.NewsData) getItem(position);

				String url = data.getTitledisplay();
				NewsViewBinder.recordTitleClick(context, url);

				List<Image> imgstrs = data.getImgstr();
				List<Image> imgstr = new ArrayList<>();
				// A null list leaves the copy empty, giving an image count of 0; each copied Image
				// keeps only width, height and src.
				if (imgstrs != null) {
					for (int index = 0; index < imgstrs.size(); index++) {
						Image info = imgstrs.get(index);
						Image image = new Image(info.getImgwidth(), info.getImgheight(),info.getSrc());
						imgstr.add(image);
					}
				}

				// The copied images fill both image arguments, with their count and the literal
				// "search".
				TopNewsInfo newsInfo = new TopNewsInfo(data.getDate(), 0, imgstr, imgstr, imgstr.size(), "",
						data.getSource(), "", data.getTitle(), "search", data.getUrl(), 0, 0, 0, 0, "-1", "", data.getPreload());

				newsInfo.setIstuji(data.getIstuji());
				newsInfo.setPicnums(data.getPicnums());
				newsInfo.setEast(data.getEast());
				newsInfo.setDfh_headpic(data.getDfh_headpic());
				newsInfo.setDfh_nickname(data.getDfh_nickname());
				newsInfo.setDfh_uid(data.getDfh_uid());
				if (searchKeysProvider != null) {
					newsInfo.setSearchwords(searchKeysProvider.getSearchKeys());
				}
				// Checked in order: video first, then gallery (istuji 1), then east (east 1),
				// otherwise a plain article. The position is passed as a string.
				if (("1".equals(data.getVideonews()))) {
					// 如果是视频新闻
					newsInfo.setVideo_link(data.getVideo_link());
					newsInfo.setVideonews(data.getVideonews() + "");
					newsInfo.setVideoalltime(data.getVideoalltime());
					newsInfo.setComment_count(data.getComment_count());
					// The first image's src becomes the only lbimg entry.
					if (data.getImgstr() != null && data.getImgstr().size() > 0) {
						List<Image> lbimg = new ArrayList<>();
						Image image = new Image();
						image.setSrc(data.getImgstr().get(0).getSrc());
						lbimg.add(image);
						newsInfo.setLbimg(lbimg);
					}
					newsInfo.setFilesize(data.getFilesize());
					// preload 0 opens the plain video screen; any other value opens the preloaded
					// one.
					if (data.getPreload() == 0){
						NewsNavigator.openVideo(context, newsInfo, position+"", newsInfo.getType(), "search");
					}else {
						NewsNavigator.openVideoPreloaded(context, newsInfo, true,position+"", newsInfo.getType(), "search",false);
					}
				} else if (data.getIstuji() == 1) {
					// 如果是图集新闻
					NewsNavigator.openGallery(context, newsInfo, position+"", newsInfo.getType(), "search");
				} else if (newsInfo.getEast() == 1) {
					NewsNavigator.openEastNews(context, newsInfo, position+"", data.getType(), "search");
				} else {
					NewsNavigator.openNews(context, newsInfo, position+"", newsInfo.getType(), "search");
				}

			}

		}

	}

	/**
	 * Returns the adapter's own row list, so callers see every appended item.
	 */
	public List<NewsSearchInfo.NewsData>getNewsList(){
		return newsList;
	}

	@SuppressLint("ResourceAsColor")
	class SplitWordAdapter extends BaseAdapter {
		/**
		 * Chip words for the strip; only built for a non-empty list, since getItemViewType returns
		 * 5 only then.
		 */
		List<String> splitWords;

		public SplitWordAdapter(List<String> splitWords) {
			this.splitWords = splitWords;
		}

		@Override
		public int getCount() {
			return splitWords.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Every chip is inflated fresh, and the night-mode flag picks its background and text
			// color.
			View contentView = AppContextHolder.inflate(R.layout.item_horizontal_splitword);
			TextView textView = (TextView) contentView.findViewById(R.id.txt_word);
			final String word = splitWords.get(position);

			textView.setText(word);
			if (AppState.isNightMode) {
				textView.setBackgroundResource(R.drawable.text_sharp_gray);
				textView.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
			} else {
				textView.setBackgroundResource(R.drawable.text_sharp_white);
				textView.setTextColor(context.getResources().getColor(R.color.news_source_day));
			}

			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap records event "63", opens NewsSearchActivity with the word under
					// "key", from 3 and type 0, and slides the new screen in from the right.
					EventReporter.onEvent("63", null);
					Intent toSearch = new Intent(context, NewsSearchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("key", word);
					bundle.putInt("from", 3);
					bundle.putInt("type", 0);
					toSearch.putExtras(bundle);
					context.startActivity(toSearch);

					context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			return contentView;
		}

	}

	// 底部视图的回调接口
	public interface OnDataChangeListener {
		/**
		 * This adapter only stores the listener and hands it to FooterViewBuilder; it never calls
		 * the method itself.
		 */
		void onDataChanged();
	}

}
