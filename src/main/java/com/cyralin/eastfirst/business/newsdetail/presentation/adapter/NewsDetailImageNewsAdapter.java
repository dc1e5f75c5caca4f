/*
 * Builds the pages of an image-news pager, where each page shows either one image with a
 * "page/total caption" line or a grid of recommended news items. instantiateItem inflates a page,
 * loads its image through Glide, and wires the page's click, long-click and drag handlers. Images
 * that are not shown, because no-image mode is on without a type-1 network or because the load
 * failed, are kept in pendingImages by page position. A tap on the placeholder text then reloads
 * every pending image at once. setTotalCount and setDragCallback take effect only for pages built
 * after they are called.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyralin.common.utils.text.StringUtils;
import com.cyralin.common.image.ImageLoadUtils;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.eastfirst.api.AppConfig;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.business.ad.AdReportHelper;
import com.cyralin.eastfirst.business.eastlive.data.LiveInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.data.model.PendingImageInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl.SaveImagePresenter;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageNewsActivity;
import com.cyralin.eastfirst.business.newsdetail.view.widget.ViewDragLayout;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.ImageNewsBean;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.GridViewHelper;
import com.cyralin.eastfirst.utils.NavigationUtils;
import com.cyralin.eastfirst.utils.UIUtils;
import com.cyralin.eastfirst.utils.stats.StatisticsUtils;
import com.cyralin.eastnews.R;

import java.util.List;

public class NewsDetailImageNewsAdapter extends PagerAdapter {

    public boolean textVisible = true;
    /**
     * Overwritten with position + 1 each time a page is built, so it holds the number of the most
     * recently built page, not necessarily the visible one.
     */
    public int pageNumber;
    /**
     * Replaced on every startLoading call, so it refers only to the animation started last.
     */
    private Animation loadingAnimation;
    private List<ImageNewsBean> imageNewsList;
    private Context context;
    private LayoutInflater inflater;
    private OnImageClickListener onImageClickListener;
    private ViewGroup pagerGroup;
    /**
     * Text placed after the slash in each page caption; read when the page is built.
     */
    private String totalCount;
    /**
     * Read from the "image_mode" preference (default false) in the constructor. Set to false after
     * a successful manual reload, so pages built later load their images directly.
     */
    private boolean noImageMode;
    /**
     * Replaced for every page built, so it refers only to the last page's grid adapter.
     */
    private RecommendNewsAdapter recommendAdapter;
    /**
     * Keyed by page position; each entry holds the URL, image view and placeholder layout of a
     * page whose image is not shown. Entries are added on failure or skip, and removed on a
     * successful load or in destroyItem.
     */
    private SparseArray<PendingImageInfo> pendingImages = new SparseArray<>();
    /**
     * Set to true for a position when a manual reload finds no network; a later load failure at
     * that position then shows the network message instead of the tap-to-load text.
     */
    private SparseArray<Boolean> loadFailedFlags = new SparseArray<>();
    private ViewDragLayout.DragCallback dragCallback;
    private boolean longClickEnabled = true;
    /**
     * Assigned only when a grid page is built, and replaced by each later grid page.
     */
    private GridViewHelper gridViewHelper;

    /**
     * The group is needed by refreshTextVisibility, which runs on an image tap when a click
     * listener is set; the two-argument constructor leaves it null.
     */
    public NewsDetailImageNewsAdapter(Context context, List<ImageNewsBean> data, ViewGroup group) {
        this(context, data);
        this.pagerGroup = group;
    }

    public NewsDetailImageNewsAdapter(Context context, List<ImageNewsBean> data) {
        imageNewsList = data;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The preference is read once per adapter, so changes made later are not seen by this
        // instance.
        this.noImageMode = PreferenceUtils.getBoolean(UIUtils.getContext(), "image_mode", false);
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String tag) {
        this.totalCount = tag;
    }

    public void setLongClickEnabled(boolean isShowSaveDialog) {
        longClickEnabled = isShowSaveDialog;
    }

    @Override
    public int getCount() {
        // Returns the list size; the list passed to the constructor must not be null.
        return (imageNewsList.size() != 0) ? imageNewsList.size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        final ImageNewsBean newsBean = imageNewsList.get(position);
        final ImageHolder holder = new ImageHolder();
        // Inflated without a parent; the layout params are supplied by container.addView at the
        // end.
        View view = inflater.inflate(R.layout.item_image_news,
                null);

        holder.imageLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
        holder.loading = (ImageView) view.findViewById(R.id.loading);
        holder.image = (ImageView) view.findViewById(R.id.img);
        holder.text = (TextView) view.findViewById(R.id.image_news_text);
        holder.noNetworkLayout = (LinearLayout) view.findViewById(R.id.ll_not_network);
        holder.noImage = (TextView) view.findViewById(R.id.no_img);
        holder.recommendGrid = (GridView) view.findViewById(R.id.gv_recommend_news);
        holder.imageDragLayout = (ViewDragLayout) view.findViewById(R.id.drag_image_view);
        holder.backLayout = (RelativeLayout) view.findViewById(R.id.view_pager_back);
        holder.gridDragLayout = (ViewDragLayout) view.findViewById(R.id.grid_drag_view);

        // Follows the activity's static flag at build time; pages already built are updated by
        // refreshTextVisibility.
        if (NewsDetailImageNewsActivity.isShowText) {
            holder.text.setVisibility(View.VISIBLE);
        } else {
            holder.text.setVisibility(View.GONE);
        }

        holder.loading.setVisibility(View.VISIBLE);
        startLoading(holder);

        String content = newsBean.getImageContent();
        pageNumber = position + 1;
        // Example: position 11 with total "30" and content "Bridge" gives "12/30 Bridge".
        String showContent = pageNumber + "/" + getTotalCount() + " " + content;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(showContent);
        // Colors the page-number digits red: pageNumber 12 spans characters 0 to 2 ("12"), 5 spans
        // only character 0. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join the
        // colored range.
        if (pageNumber >= 100) {
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (pageNumber >= 10 && pageNumber < 100) {
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.text.setText(spannableString);
        // Lets a caption longer than the TextView scroll inside it.
        holder.text.setMovementMethod(ScrollingMovementMethod.getInstance());

        int status = NetworkUtils.getNetworkType(UIUtils.getContext());
        // The image is skipped only when no-image mode is on and the network type is not 1; in
        // every other case it is requested.
        final boolean isNetok = status == 1;
        if (this.noImageMode && !isNetok) {
            holder.noNetworkLayout.setVisibility(View.VISIBLE);
            holder.noImage.setText(UIUtils.getString(R.string.click_load_image));
            holder.image.setVisibility(View.INVISIBLE);//设置隐藏
            holder.loading.setVisibility(View.GONE);
            stopLoading(holder);
            // Registered so a later tap on the placeholder text can load it.
            addPendingImage(position, newsBean.getImageUrl(), holder);
            // Tells the image drag layout that no image is displayed on this page.
            holder.imageDragLayout.setImageLoadErr(true);
        } else {
            holder.image.setVisibility(View.VISIBLE);//设置显示
            holder.noNetworkLayout.setVisibility(View.GONE);
            final String success = newsBean.getImageUrl();
            ImageLoadUtils.loadWithListener(context, holder.image, success, new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.noNetworkLayout.setVisibility(View.VISIBLE);
                    boolean isError = loadFailedFlags.get(position, false);
                    if (isError) {
                        holder.noImage.setText(UIUtils.getString(R.string.netword_image_news));
                    } else {
                        holder.noImage.setText(UIUtils.getString(R.string.click_load_image));
                    }
                    holder.image.setVisibility(View.INVISIBLE);// 设置隐藏
                    holder.loading.setVisibility(View.GONE);

                    stopLoading(holder);
                    addPendingImage(position, success, holder);
                    holder.imageDragLayout.setImageLoadErr(true);
                    return false;
                }


                @Override
                public boolean onResourceReady(GlideDrawable model, String s, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.imageDragLayout.setImageLoadErr(false);
                    holder.loading.setVisibility(View.GONE);
                    stopLoading(holder);
                    holder.image.setVisibility(View.VISIBLE);// 设置显示
                    holder.noNetworkLayout.setVisibility(View.GONE);
                    removePendingImage(position);
                    return false;
                }

            });
        }

        int isTuji = newsBean.getType();
        final List<NewsEntity> data = newsBean.getData();
        // Type 2 with non-null data makes a grid page: the grid drag layout is shown and
        // draggable, and the image drag layout is hidden and not draggable. Any other page gets
        // the reverse, so only one drag layout can drag at a time.
        if (2 == isTuji && data != null) {
            holder.imageLayout.setVisibility(View.GONE);
            holder.recommendGrid.setVisibility(View.VISIBLE);

            holder.gridDragLayout.setVisibility(View.VISIBLE);
            holder.imageDragLayout.setVisibility(View.GONE);
            holder.gridDragLayout.setCanDrag(true);
            holder.imageDragLayout.setCanDrag(false);
        } else {
            holder.gridDragLayout.setVisibility(View.GONE);
            holder.imageDragLayout.setVisibility(View.VISIBLE);
            holder.gridDragLayout.setCanDrag(false);
            holder.imageDragLayout.setCanDrag(true);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.recommendGrid.setVisibility(View.GONE);
        }
        // Created for image pages too, where data may be null; the grid adapter then reports zero
        // items.
        recommendAdapter = new RecommendNewsAdapter(context, data);
        holder.recommendGrid.setAdapter(recommendAdapter);
        if (2 == isTuji && data != null) {
            gridViewHelper = new GridViewHelper(holder.recommendGrid);
        }
        holder.recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Proceeds only when ClickUtils.canClick returns true.
                if (ClickUtils.canClick()) {
                    NewsEntity entity = data.get(position);

                    // The click is reported before navigating away.
                    AdReportHelper.getInstance(context).reportClick(entity, view);
                    if (entity.isLive()) {
                        LiveInfo liveInfo = entity.getLiveInfo();
                        NavigationUtils.openLive(context, liveInfo);
                    } else {
                        // The page's own news URL is passed to the screen being opened.
                        String tuji = newsBean.getNewsurl();
                        int hotnews, isJian, isVideo;
                        hotnews = isJian = isVideo = 0;
                        // The zero assignment above is replaced by these StringUtils.toInt
                        // conversions.
                        hotnews = StringUtils.toInt(entity.getHotnews());
                        isJian = StringUtils.toInt(entity.getIsJian());
                        isVideo = StringUtils.toInt(entity.getIsvideo());
                        // Image count is 0 when the entity has no mini-image list.
                        int miniimg = entity.getMiniimg() != null ? entity.getMiniimg().size() : 0;
                        // Fields the entity does not provide are filled with 0 or the empty
                        // string.
                        TopNewsInfo topNewsInfo = new TopNewsInfo(entity.getDate(), 0, entity.getLbimg(), entity.getMiniimg(), miniimg, "", entity.getSource(), "", entity.getTopic(), entity.getType(), entity.getUrl(), hotnews, 0, isJian, isVideo, entity.getRecommendtype(), "", entity.getPreload());


                        topNewsInfo.setIsadv(entity.getIsadv());

                        topNewsInfo.setIstuji(entity.getIstuji());

                        topNewsInfo.setPicnums(entity.getPicnums());
                        topNewsInfo.setComment_count(entity.getComment_count());

                        topNewsInfo.setEast(entity.getEast());
                        // One-based index of the tapped cell, passed as a string.
                        int index = position + 1;

                        // Items with istuji 1 open a new image-news screen; any other item records
                        // event 239 and opens on the article screen.
                        if (entity.getIstuji() == 1) {
                            StatisticsUtils.onEvent("238", null);
                            NavigationUtils.openImageNews(context, topNewsInfo, index + "", entity.getType(), tuji);
                        } else {
                            StatisticsUtils.onEvent("239", null);
                            NavigationUtils.openNews(context, topNewsInfo, index + "", entity.getType(), tuji);
                        }
                    }
                }
            }
        });


        // Manual retry: with a network it loads every pending page's image, not only this one's;
        // without one it shows the network message.
        holder.noImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.loading.setVisibility(View.VISIBLE);
                startLoading(holder);
                // Any network type other than 0 counts as connected here, while page construction
                // requires type 1.
                boolean isNetok = NetworkUtils.getNetworkType(AppInstance.getInstance().getContext()) != 0;

                if (isNetok) {
                    // Cleared so that pages built from now on request their images directly.
                    noImageMode = false;
                    StatisticsUtils.onEvent("222", null);
                    holder.image.setVisibility(View.VISIBLE);//设置显示
                    holder.noNetworkLayout.setVisibility(View.GONE);
                    int size = pendingImages.size();
                    // The loop does not remove entries; they stay until their page's destroyItem
                    // runs.
                    for (int i = 0; i < size; i++) {
                        PendingImageInfo pending = pendingImages.valueAt(i);
                        if (pending != null && pending.getImageView() != null) {
                            ImageLoadUtils.load(context, pending.getImageView(), pending.getUrl());
                            pending.getImageView().setVisibility(View.VISIBLE);
                            pending.getNoNetworkLayout().setVisibility(View.GONE);
                        }
                    }
                    // The spinner is hidden as soon as the requests are issued, not when they
                    // finish.
                    holder.loading.setVisibility(View.GONE);
                    stopLoading(holder);
                } else {
                    holder.noNetworkLayout.setVisibility(View.VISIBLE);
                    holder.noImage.setText(UIUtils.getString(R.string.netword_image_news));
                    holder.image.setVisibility(View.INVISIBLE);//设置隐藏
                    holder.loading.setVisibility(View.GONE);
                    stopLoading(holder);
                    // Makes a later Glide failure at this position show the network message.
                    loadFailedFlags.put(position, true);
                }

            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap does nothing, including the caption refresh.
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick();
                    refreshTextVisibility();
                }
            }
        });

        holder.image.setOnLongClickListener(new ImageLongClickListener(context, holder, position, newsBean));

        // Drag layouts are wired only if setDragCallback ran before this page was built. The
        // holder is set as the tag so the callback can reach this page's views.
        if (dragCallback != null) {
            holder.imageDragLayout.setTag(holder);
            holder.gridDragLayout.setTag(holder);

            holder.imageDragLayout.setCallback(dragCallback);
            holder.gridDragLayout.setCallback(dragCallback);
        }

        container.addView(view
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the entry stops a later manual reload from touching the detached page's views;
        // loadFailedFlags keeps its entry for the position.
        removePendingImage(position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Matches because instantiateItem returns the inflated page view itself as the key.
        return view == object;
    }

    public void setDragCallback(ViewDragLayout.DragCallback callback) {
        this.dragCallback = callback;
    }

    // Remembers an image that was not loaded so it can be loaded later on request
    private void addPendingImage(int position, String loadUrl, ImageHolder holder) {
        // SparseArray.put replaces any earlier entry for the same position.
        pendingImages.put(position, new PendingImageInfo(loadUrl, holder.image, holder.noNetworkLayout));
    }

    private void removePendingImage(int position) {
        if (pendingImages.get(position) != null) {
            pendingImages.delete(position);
        }
    }

    /**
     * Walks the pager container's current children and applies the activity's caption flag to
     * each; pagerGroup must have been supplied through the three-argument constructor.
     */
    private void refreshTextVisibility() {
        int index = this.pagerGroup.getChildCount();
        for (int i = 0; i < index; i++) {
            updateTextVisibility(i);
        }
    }

    private void updateTextVisibility(int i) {
        View v = this.pagerGroup.getChildAt(i);
        // Only ViewGroup children are searched for the caption view.
        if (v instanceof ViewGroup) {
            TextView textView = (TextView) v.findViewById(R.id.image_news_text);
            if (NewsDetailImageNewsActivity.isShowText) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    public void setOnImageClickListener(OnImageClickListener callback) {
        this.onImageClickListener = callback;
    }

    private void stopLoading(ImageHolder holder) {
        // Acts only when an animation is attached to the spinner; callers also hide the spinner
        // themselves beforehand.
        if (holder != null && holder.loading != null && holder.loading.getAnimation() != null) {
            holder.loading.clearAnimation();
            holder.loading.setVisibility(View.GONE);
        }
    }

    private void startLoading(ImageHolder holder) {
        if (holder != null && holder.loading != null) {
            // Loads a new rotation animation each time; the linear interpolator keeps its speed
            // constant.
            loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_refresh_rotate_news_icon);
            LinearInterpolator interpolator = new LinearInterpolator();
            loadingAnimation.setInterpolator(interpolator);
            holder.loading.startAnimation(loadingAnimation);
        }
    }

    public interface OnImageClickListener {
        void onImageClick();
    }

    /**
     * One instance per page. Its dialog is built on the first long press and reused for later
     * presses until Cancel or Save sets it back to null.
     */
    public class ImageLongClickListener implements View.OnLongClickListener {

        Context context;
        ImageHolder holder;
        int position;
        ImageNewsBean bean;
        Dialog dialog;

        public ImageLongClickListener(Context context, ImageHolder holder, int position, ImageNewsBean newsBean) {
            this.context = context;
            this.holder = holder;
            this.position = position;
            bean = newsBean;
        }

        @Override
        public boolean onLongClick(View v) {

            // Returns false when disabled, so the long press is not consumed.
            if (!longClickEnabled) {
                return longClickEnabled;
            }

            // Captured once when the dialog is built; both buttons save this page's image URL.
            final String url = bean.getImageUrl();
            if (dialog == null) {
                dialog = new Dialog(context, R.style.WeslyDialog);

                // The Save path requires the context given to the adapter to be an Activity.
                final Activity activity = (Activity) context;
                View mView = LayoutInflater.from(context).inflate(R.layout.pupwindow_pictrue_longclick_save, null);
                dialog.setContentView(mView);
                TextView cancle = (TextView) mView.findViewById(R.id.tv_cancle);
                TextView pictrue_save = (TextView) mView.findViewById(R.id.tv_pictrue_save);
                LinearLayout llLayout = (LinearLayout) mView.findViewById(R.id.ll_bg);
                View viewLine = mView.findViewById(R.id.view_line);
                // Chooses night or day colors once, when the dialog is built.
                if (AppConfig.isNightMode) {
                    llLayout.setBackgroundResource(R.color.news_detail_titlebar_night);
                    viewLine.setBackgroundResource(R.color.common_line_night);
                    cancle.setTextColor(UIUtils.getColor(R.color.common_text_black_night));
                    pictrue_save.setTextColor(UIUtils.getColor(R.color.common_text_black_night));
                } else {
                    llLayout.setBackgroundResource(R.color.tab_text_color_selected_day);
                    viewLine.setBackgroundResource(R.color.channel_btn_bg_bound);
                    cancle.setTextColor(UIUtils.getColor(R.color.font_list_item_title_day));
                    pictrue_save.setTextColor(UIUtils.getColor(R.color.font_list_item_title_day));
                }

                //取消
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.onEvent("130", "");
                        // Clearing the field makes the next long press build a new dialog with the
                        // current theme colors.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }

                    }
                });
                //保存到手机
                pictrue_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtils.onEvent("220", "");
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // Dismisses first, then hands the URL to a new SaveImagePresenter.
                        new SaveImagePresenter(activity).save(url);
                    }
                });
            }

            // The window is set up on every show: bottom gravity, full width, content height, with
            // a bottom animation.
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.AnimBottom);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Consumes the long press so no click follows it.
            return true;

        }

    }

    /**
     * Grid adapter over the page's recommended NewsEntity list.
     */
    class RecommendNewsAdapter extends BaseAdapter {

        private List<NewsEntity> newsList;
        private Context gridContext;


        public RecommendNewsAdapter(Context context, List<NewsEntity> list) {
            this.gridContext = context;
            newsList = list;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero cells.
            return (newsList != null && newsList.size() > 0) ? newsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the grid click handler reads the data list by index instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            NewsEntity ysItem = newsList.get(position);
            // New cells get their image size fixed once; recycled cells reuse the holder from the
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(gridContext).inflate(R.layout.item_recommend_news, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_recommend_news);
                holder.description = (TextView) convertView.findViewById(R.id.tv_recommend_news_description);
                holder.adLabel = (TextView) convertView.findViewById(R.id.tv_ad_lable);
                float density = gridContext.getResources().getDisplayMetrics().density;
                int screenWidth = ScreenUtils.getScreenWidth(gridContext);
                ViewGroup.LayoutParams ivParams = holder.image.getLayoutParams();
                // Each image is half of the screen width minus 2 dp, at a 3:2 width-to-height
                // ratio. Example: a 1080 px screen at density 3 gives (1080 - 6) / 2 = 537 px wide
                // and 537 * 2 / 3 = 358 px high.
                ivParams.width = (screenWidth - (int) (2 * density)) / 2;
                ivParams.height = ivParams.width * 2 / 3;
                holder.image.setLayoutParams(ivParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String title = ysItem.getTopic();

            String url = "";
            List<Image> imageList = ysItem.getMiniimg();
            List<Image> lbimgList = ysItem.getLbimg();
            // Uses the first mini image if present, else the first big image, else only the
            // placeholder drawable.
            if (imageList != null && imageList.size() > 0) {
                url = ysItem.getMiniimg().get(0).getSrc();
                ImageLoadUtils.loadWithPlaceholder(context, holder.image, url, R.drawable.detail_backgroud);
            } else if (lbimgList != null && lbimgList.size() > 0) {
                url = ysItem.getLbimg().get(0).getSrc();
                ImageLoadUtils.loadWithPlaceholder(context, holder.image, url, R.drawable.detail_backgroud);
            } else {
                ImageLoadUtils.loadResource(context, holder.image, R.drawable.detail_backgroud);
            }
            if (ysItem.isShowAdLable()) {
                holder.adLabel.setVisibility(View.VISIBLE);
            } else {
                holder.adLabel.setVisibility(View.GONE);
            }
            holder.description.setText(title);
            // Runs on every bind, so a cell is reported again each time it is rebound while
            // scrolling.
            AdReportHelper.getInstance(context).reportShow(ysItem, convertView);
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView description;
            TextView adLabel;
        }
    }

    /**
     * Holds one page's views; it is also the tag on both drag layouts of that page.
     */
    public class ImageHolder {

        public RelativeLayout imageLayout;
        public ImageView loading;
        public ImageView image;
        public TextView text;
        public TextView noImage;
        public LinearLayout noNetworkLayout;
        public GridView recommendGrid;
        public ViewDragLayout imageDragLayout;
        public RelativeLayout backLayout;
        public ViewDragLayout gridDragLayout;

    }

}
