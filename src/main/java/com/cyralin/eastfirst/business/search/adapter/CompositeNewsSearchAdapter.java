/*
 * Shows composite search results in a list view: each news item from the search response becomes
 * one row, and one footer row after them handles loading more. getItemViewType picks one of ten
 * row kinds from the item's position, composite type, video and picture flags and image count, and
 * getView hands each kind to its builder. Tapping a news row turns the item into a TopNewsInfo and
 * opens a video, gallery or article screen. Tapping a split-word chip starts a new search.
 * appendNews grows newsList, and notifyDataSetChanged re-reads the image-mode setting before each
 * redraw, so row kinds follow the current preference and network.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.cyralin.eastfirst.business.search.callback.SearchDataChangeListener;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.search.view.holder.CompositeFooterViewBuilder;
import com.cyralin.eastfirst.business.search.view.holder.LargeImageItemBuilder;
import com.cyralin.eastfirst.business.search.view.holder.MultiImageItemBuilder;
import com.cyralin.eastfirst.business.search.view.holder.PicNewsItemBuilder;
import com.cyralin.eastfirst.business.search.view.holder.SearchCompositeItem;
import com.cyralin.eastfirst.business.search.view.holder.SingleImageItemBuilder;
import com.cyralin.eastfirst.business.search.view.holder.SubscribeCompositeHead;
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
 * 综合搜索结果的新闻列表
 * 
 */
public class CompositeNewsSearchAdapter extends BaseAdapter {

	private Activity context;
	private ChannelListManager channelConfig;
	private List<String> splitWords;
	/**
	 * Result passed to the constructor; newsList and splitWords are read from it there.
	 */
	NewsSearchInfo searchInfo;
	/**
	 * Rows of the list, one per search item, with the footer added by getCount. It stays null when
	 * the constructor got no result, and then the list shows nothing.
	 */
	private List<NewsSearchInfo.NewsData> newsList;


	/**
	 * Footer state handed to CompositeFooterViewBuilder. hasMoreData is set when the latest batch
	 * had 11 or more items; noMoreData is set when a load returned nothing.
	 */
	boolean hasMoreData = false;
	boolean noMoreData = false;

	/**
	 * Layout style passed to the item builders. The constructor keeps 1 unless it is given exactly
	 * 2.
	 */
	int listStyle = 1;
	boolean hasTopic = false;

	SearchDataChangeListener dataChangeListener;
	private String keyword2 = "";
	/**
	 * While true, rows that would be video or image layouts (6, 7, 2, 3) use the single-image
	 * layout (1) instead.
	 */
	private boolean isImageMode = false;

	/**
	 * Optional; when set, its search keys are copied onto each news item opened from a row.
	 */
	private SearchBannerHelper searchKeysProvider;
	private int channelType;
	private List<TitleInfo> titleList;
	private List<TitleInfo> recommendList;

	/**
	 * With a result of 11 or more items the footer starts as a load-more control. For example, 11
	 * items set hasMoreData and 10 leave it false. Image mode is read once at the end so the first
	 * layout pass has it.
	 */
	public CompositeNewsSearchAdapter(Activity context, NewsSearchInfo listResult, int type, int listStyle, List<TitleInfo> titleList, List<TitleInfo> recommendList) {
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
			// 当新闻集合个数大于等于11时候显示加载更多按钮
			if (newsList.size() >= 11) {
				hasMoreData = true;
			}
			splitWords = listResult.getSplitword();
		}
		channelConfig = ChannelListManager.getInstance(AppContextHolder.getContext());
		updateImageMode();
	}

	/**
	 * Same as the six-argument constructor, and also keeps the provider whose keys go onto opened
	 * items.
	 */
	public CompositeNewsSearchAdapter(Activity context, NewsSearchInfo listResult, int type, int listStyle, List<TitleInfo> titleList, List<TitleInfo> recommendList,
									  SearchBannerHelper searchKeysProvider) {
		this(context, listResult, type, listStyle, titleList, recommendList);
		this.searchKeysProvider = searchKeysProvider;
	}

	/**
	 * 记录当前图片模式
	 */
	private void updateImageMode() {
		// Reset first so that a preference turned off, or a changed network, clears the mode. It
		// turns on only when the image_mode preference is true and the network type is 0 or 2.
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
	 * A null or empty batch only marks the footer as finished and leaves the rows as they are.
	 * Otherwise the batch is added after the existing rows, and load more stays on only if this
	 * batch had at least 11 items, e.g. 11 gives true and 7 gives false. It needs newsList to be
	 * non-null, so the adapter must have been built with a result.
	 */
	public void appendNews(List<NewsSearchInfo.NewsData> newsList) {
		if (newsList == null || newsList.size() == 0) {
			this.noMoreData = true;
			notifyDataSetChanged();
		} else {
			this.noMoreData = false;
			if (newsList.size() >= 11) {
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
			this.newsList.addAll(newsList);
			notifyDataSetChanged();
		}
	}

	/**
	 * Stored only to be passed to the footer builder whenever the footer row is drawn.
	 */
	public void setOnDataChangeListener(SearchDataChangeListener listener) {
		this.dataChangeListener = listener;
	}

	/**
	 * 数据改变前更新图片模式
	 * 
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		// Image mode is re-read before the base class asks the list to redraw, so getItemViewType
		// sees the current setting during the rebuild.
		updateImageMode();
		super.notifyDataSetChanged();
	};

	/**
	 * Row kinds are chosen as follows. The last position is 0, the footer. Position 0 with
	 * composite type 1 is 4, the header. Position 1 with split words is 5. Composite types 3 and 2
	 * give 9 and 8. Picture videos give 6 and other videos 7. Rows with images and bigpic not -1
	 * give 2 for fewer than three images and 3 for three or more. Everything else is 1. For
	 * example, with 4 items the count is 5 and position 4 is the footer.
	 */
	@Override
	public int getItemViewType(int position) {
		//当是底部的position Type
		if(getCount()-1 == position){
			// The footer must be tested before any newsList access, because its position equals
			// newsList.size() and has no item.
			return 0;
		}else{
			NewsSearchInfo.NewsData data =  newsList.get(position);
			if(position == 0 && data.getCompositeType() == 1){
				return 4;
			}else if(position == 1){
				List<String> splitWords = data.getSplitWords();
				if(splitWords != null && splitWords.size()>0){
					return 5;
				}
			}
		}
		// Reached by every non-footer row not claimed above, including position 1 when it has no
		// split words.
		int compositeType=newsList.get(position).getCompositeType();
		if(compositeType==3){
			return 9;
		}else if(compositeType==2){
			return 8;
		}else{
			if ((("1".equals(newsList.get(position).getVideonews())) && ("1".equals(newsList.get(position).getIspicnews())))) {
				return  isImageMode ? 1 : 6 ;
			} else if ((("1".equals(newsList.get(position).getVideonews())) && (!"1".equals(newsList.get(position).getIspicnews())))) {
				return  isImageMode ? 1 : 7;
			} else if (newsList.get(position).getBigpic() != -1 && newsList.get(position).getImgstr() != null && newsList.get(position).getImgstr().size() != 0) {
				int imageCount = newsList.get(position).getImgstr().size();
				if (imageCount < 3) {
					return  isImageMode ? 1 : 2;
				} else {
					if (isImageMode) {
						return 1;
					} else {
						return 3 ;
					}
				}
			}else {
				return 1 ;
			}

		}

	}

	/**
	 * Ten kinds, numbered 0 to 9 in getItemViewType; the list view needs the count to cover every
	 * type returned.
	 */
	@Override
	public int getViewTypeCount() {
		return 10;
	}

	/**
	 * 返回列表元素个数
	 */
	@Override
	public int getCount() {
		// A footer row is added only when there are items, so an empty or missing list gives 0
		// rows and no footer. For example, 10 items give 11 rows.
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
		// Returns null for the footer position and for anything outside the list.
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
	 * News rows pass the recycled view to their builder and get a click listener bound to their
	 * position. Header and split-word rows are built without reusing the recycled view.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		int itemViewType = getItemViewType(i);
		if(itemViewType == 0){
			view= CompositeFooterViewBuilder.build(view, noMoreData, hasMoreData, dataChangeListener);
		}else{
			NewsSearchInfo.NewsData data = (NewsSearchInfo.NewsData) getItem(i);
			if(itemViewType == 4){//搜索的订阅头
				// getItem(1) is null when there is only one item, because position 1 is then the
				// footer.
				view = SubscribeCompositeHead.getView(context, data, hasTopic, titleList, recommendList, getCount(),channelType, getItem(1));
			}else if(itemViewType == 5){
				//分词列表
				View root = AppContextHolder.inflate(R.layout.item_subscribt_splitwords);
				// A new strip and a new word adapter are made on every call for this row.
				HListView hListView = (HListView) root.findViewById(R.id.hListView);
				CompositeSplitWordAdapter wordAdapter = new CompositeSplitWordAdapter(data.getSplitWords());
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
				view.setOnClickListener(new CompositeItemClickListener(i));
			}else if(itemViewType == 2){
				view = MultiImageItemBuilder.build(listStyle,data, view, splitWords);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new CompositeItemClickListener(i));
			}else if(itemViewType == 3){
				view = LargeImageItemBuilder.build(context,listStyle,data, view, splitWords);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new CompositeItemClickListener(i));
			}else if(itemViewType == 6){
				view = PicNewsItemBuilder.build(data,view,newsList.get(i));
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new CompositeItemClickListener(i));
			}else if(itemViewType == 7){
				view = VideoItemBuilder.build(newsList.get(i),view,viewGroup,listStyle,splitWords);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new CompositeItemClickListener(i));
			}else if(itemViewType == 9){
				// Kinds 9 and 8 get no row click listener from this adapter.
				view= CompositeBigPicBuilder.build(context,data, i, view, viewGroup);
				view.setVisibility(View.VISIBLE);
			}else if(itemViewType == 8){
				view= SearchCompositeItem.getView(context,(NewsSearchInfo.NewsData) getItem(i),i,view,viewGroup);
				view.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	/** 设置图片点击事件，包括单张图片和多张图片 */
	class CompositeItemClickListener implements View.OnClickListener {

		/**
		 * Position captured when the row was bound; onClick looks up the item at this position
		 * when tapped.
		 */
		int position;

		public CompositeItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {

			// Nothing happens unless ClickFilter.canClick() returns true.
			if (ClickFilter.canClick()) {
				NewsSearchInfo.NewsData data = (NewsSearchInfo.NewsData) getItem(position);

				String url = data.getTitledisplay();
				NewsViewBinder.recordTitleClick(context, url);

				List<Image> imgstrs = data.getImgstr();
				// Each image is copied into a new Image with width, height and src. A null or
				// empty list gives an empty copy and an image count of 0.
				List<Image> imgstr = new ArrayList<>();
				if(imgstrs!=null&&!imgstrs.isEmpty()){
					int length=imgstrs.size();
					for (int index = 0; index < length; index++) {
						Image info = imgstrs.get(index);
						Image image = new Image(info.getImgwidth(), info.getImgheight(),info.getSrc());
						imgstr.add(image);
					}
				}
				// The copied list is passed twice with its size as the count, along with the
				// literal "search".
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
				// Checks run in order: video (videonews "1"), then gallery (istuji 1), then east
				// (east 1), else a plain article. A video row marked as a gallery still opens as
				// video.
				if (("1".equals(data.getVideonews()))) {
					// 如果是视频新闻
					newsInfo.setVideo_link(data.getVideo_link());
					newsInfo.setVideonews(data.getVideonews() + "");
					newsInfo.setVideoalltime(data.getVideoalltime());
					newsInfo.setComment_count(data.getComment_count());
					// Only the first image's src is kept, as the single lbimg entry.
					if (data.getImgstr() != null && data.getImgstr().size() > 0) {
						List<Image> lbimg = new ArrayList<>();
						Image image = new Image();
						image.setSrc(data.getImgstr().get(0).getSrc());
						lbimg.add(image);
						newsInfo.setLbimg(lbimg);
					}
					newsInfo.setFilesize(data.getFilesize());
					// preload 0 opens the plain video screen; any other value takes the preloaded
					// path.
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
	 * Returns the adapter's own row list; changes made to it show after notifyDataSetChanged.
	 */
	public List<NewsSearchInfo.NewsData>getNewsList(){
		return newsList;
	}

	@SuppressLint("ResourceAsColor")
	class CompositeSplitWordAdapter extends BaseAdapter {
		/**
		 * Words shown as chips in the horizontal strip; getCount needs this list to be non-null.
		 */
		List<String> splitWords;

		public CompositeSplitWordAdapter(List<String> splitWords) {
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

			// Each chip is inflated fresh; convertView is not reused.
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
					// A tap records event "63" and opens NewsSearchActivity for that word with
					// from 3 and type 0, then slides the new screen in from the right.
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



}
