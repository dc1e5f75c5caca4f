/*
 * Binds a list of news items to picture cards, each with a title, one cover image scaled to screen
 * width, view/zan/cai counts, and favorite and share buttons. getView reuses rows through a
 * ViewHolder stored as the row's tag, then runs bindTopic, bindCounts, bindClickListeners and
 * bindImageAndTheme, and sets the favorite icon. Zan and cai are exclusive per URL: PraiseCache
 * records each vote under "zan_url_cache" or "cai_url_cache", and both buttons refuse once either
 * is recorded. A row tap appends the URL to the "news_ids_cache" preference, which bindTopic reads
 * to recolor visited titles, then opens BeautyWebActivity. Sharing goes prepareShare →
 * dispatchShare → openShareDialog, and openShareDialog reads the link from the currentUrl field,
 * so prepareShare must run first.
 */
package com.cyralin.eastfirst.business.newsstream.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.utils.DeviceUtils;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.common.utils.prefs.PreferenceUtils;
import com.cyralin.common.utils.prefs.SharedPrefsUtils;
import com.cyralin.eastfirst.AppInstance;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.api.AppConstants;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.view.dialog.NewsShareMenu;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog;
import com.cyralin.eastfirst.common.cache.praise.PraiseCache;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.OnViewClickListener;
import com.cyralin.eastfirst.common.view.activity.BeautyWebActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.settings.AppSettings;
import com.cyralin.eastfirst.utils.ActivityLaunchHelper;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastfirst.utils.ClickFilter;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastnews.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 美女新闻适配器
 */

public class BeautyNewsAdapter extends NewsStreamAdapter {

    /**
     * The holder most recently bound. getView reassigns it on every call, so it is only meaningful
     * inside a single getView run.
     */
    private ViewHolder holder = null;
    /**
     * Created on the first getView call that has to inflate a row, then reused by later calls.
     */
    private LayoutInflater inflater;
    private Activity activity;
    private PraiseCache urlCache;//点赞踩的缓存
    //收藏分享
    private String currentUrl;
    /**
     * Set by prepareShare only while the user is logged in and never cleared here, so it keeps its
     * last value (initially null) and goes into the share link's ttaccid parameter.
     */
    private String accountId;


    /**
     * The Activity is kept for resources, window metrics and starting other activities. Each
     * adapter gets its own PraiseCache for vote lookups and saves.
     */
    public BeautyNewsAdapter(Activity context, TitleInfo titleInfo, List<NewsEntity> newsEntityList) {
        super(context, titleInfo, newsEntityList);
        activity = context;
        urlCache = new PraiseCache();

    }


    /**
     * A null or empty list both report 0 rows.
     */
    @Override
    public int getCount() {
        if (newsList == null || newsList.size() == 0) {
            return 0;
        }
        return newsList.size();
    }

    /**
     * Returns null rather than throwing for a negative position or one past the end.
     */
    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= newsList.size()) {
            return null;
        }
        return newsList.get(position);
    }

    /**
     * The position doubles as the id, so ids follow list order and change when items move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled rows keep their holder in the view tag, so every bind step below must set each
     * themed color, icon and listener again, or values from the previous item would show.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsEntity newsEntity = (NewsEntity) getItem(position);
        if (convertView == null) {
            inflater = LayoutInflater.from(activity);
            // Inflating with a null parent means the root element's layout_* attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.layout_beauty_item, null);
            holder = new ViewHolder();
            holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.llCai = (LinearLayout) convertView.findViewById(R.id.ll_cai);
            holder.llZan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            holder.llBottom = (LinearLayout) convertView.findViewById(R.id.rl_bottom);
            holder.tvTopic = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.ivBeauty = (ImageView) convertView.findViewById(R.id.iv_beauty);
            holder.ivKan = (ImageView) convertView.findViewById(R.id.iv_kan);
            holder.tvPicnums = (TextView) convertView.findViewById(R.id.tv_picnums);
            holder.tvKanTimes = (TextView) convertView.findViewById(R.id.tv_kan_times);
            holder.tvZanTimes = (TextView) convertView.findViewById(R.id.tv_zan_times);
            holder.tvCaiTimes = (TextView) convertView.findViewById(R.id.tv_cai_times);
            holder.rlBeauty = (RelativeLayout) convertView.findViewById(R.id.rl_beauty);
            holder.ivZan = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.ivCai = (ImageView) convertView.findViewById(R.id.iv_cai);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.ivFavorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // A null item, which getItem gives for an out-of-range position, makes this method return
        // null instead of a row.
        if (newsEntity == null) {
            convertView = null;
        } else {
            // Only hides the share icon. Nothing in this adapter makes it visible again, so when
            // appTypeId is "DFTT" the layout's own visibility applies.
            if (!"DFTT".equals(AppConstants.appTypeId)) {
                holder.ivShare.setVisibility(View.GONE);
            }
            bindTopic(newsEntity, holder);
            bindCounts(newsEntity, holder);
            // Listeners are rebound on every bind so their closures hold this item and this row's
            // views, not those of the item the row last showed.
            bindClickListeners(newsEntity, holder.ivZan, holder.ivCai, holder.tvZanTimes, holder.tvCaiTimes,
                    holder.ivShare, holder.ivFavorite, holder.llZan, holder.llCai);
            bindImageAndTheme(newsEntity, holder);
            // The favorite lookup goes through the same TopNewsInfo conversion that toggleFavorite
            // uses.
            boolean isCollected = FavoritesManager.getInstance().isFavorite(toTopNewsInfo(newsEntity));
            setFavoriteIcon(holder.ivFavorite, isCollected);

            // A new listener per bind captures the current position, which incrementUrlPv later
            // uses as an index.
            convertView.setOnClickListener(new ItemClickListener(position, newsEntity));

        }
        return convertView;
    }

    /**
     * Sizes the cover to the screen width minus 24dp and derives the height from the image's
     * aspect ratio. Example: a 1080px screen at density 3 gives 1080 − 72 = 1008px wide; a 600×800
     * image then gets a height of 1008 × 800 / 600 = 1344px.
     */
    private void bindImageAndTheme(NewsEntity newsEntity, ViewHolder holder) {

        // The picture count is shown followed by the character 图.
        holder.tvPicnums.setText(newsEntity.getPicnums() + "图");
        //一屏占满
        ViewGroup.LayoutParams params = holder.ivBeauty.getLayoutParams();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float density = dm.density;
        params.width = activity.getWindowManager().getDefaultDisplay().getWidth() - (int) (density * 24);
        // With no image, a blank one of zero size gives the picture area no height.
        Image first = newsEntity.getLbimg().size() != 0 ? newsEntity.getLbimg().get(0)
                : new Image();
        int imgWidth = first.getImgwidth();
        // A zero width would divide by zero. With 1 as the divisor, the height becomes the full
        // card width times imgheight, e.g. 1008 × 500 = 504000 for a 500-high image that reports
        // no width.
        if (imgWidth == 0) {
            imgWidth = 1;
        }
        int width = params.width;
        params.height = (width * (first.getImgheight())) / imgWidth;
        holder.ivBeauty.setLayoutParams(params);

        // Stays null when lbimg is empty, so both theme branches skip loading.
        String imageUrl = null;
        if (newsEntity.getLbimg().size() != 0) {
            imageUrl = newsEntity.getLbimg().get(0).getSrc();
        }
        // Throughout this adapter, AppState.nightMode selects the night resources.
        if (AppState.nightMode) {
            holder.tvPicnums.setTextColor(AppContextHolder.getColor(R.color.beauty_item_picnums_text_night));
            holder.rlBeauty.setBackgroundResource(R.color.beauty_item_bg_night);
            holder.llItem.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);
            // Night mode dims the image to 0.7 alpha. The day branch sets alpha back to 1.0
            // because a recycled row may have been dimmed while the app was in night mode.
            if (!TextUtils.isEmpty(imageUrl)) {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.ivBeauty, 0.7f);
                ImageLoader.load(activity, holder.ivBeauty, imageUrl);
            }
        } else {
            holder.tvPicnums.setTextColor(AppContextHolder.getColor(R.color.beauty_item_picnums_text));
            holder.rlBeauty.setBackgroundResource(R.color.beauty_item_bg_day);
            holder.llItem.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);
            if (!TextUtils.isEmpty(imageUrl)) {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.ivBeauty, 1.0f);
                ImageLoader.load(activity, holder.ivBeauty, imageUrl);
            }
        }
    }

    /**
     * Text size comes from the "text_size" preference, falling back to
     * AppContextHolder.defaultTextSize.
     */
    private void bindTopic(NewsEntity newsEntity, ViewHolder holder) {
        int textSize = PreferenceUtils.getInt(AppContextHolder.getContext(), "text_size",
                AppContextHolder.defaultTextSize);
        holder.tvTopic.setTextSize(textSize);
        holder.tvTopic.setText(newsEntity.getTopic());
        //设置文章标题颜色
        String selected_news_key = SharedPrefsUtils.getString(AppContextHolder.getContext(), "news_ids_cache", "");
        String url = newsEntity.getUrl();
        // The visited check is a plain substring test against that whole string, and an empty URL
        // or empty cache always gets the unvisited color.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(selected_news_key) && selected_news_key.contains(url)) {
            if (AppState.nightMode) {
                holder.tvTopic.setTextColor(activity.getResources().getColor(R.color.item_selected_night));
            } else {
                holder.tvTopic.setTextColor(activity.getResources().getColor(R.color.item_selected));
            }
        } else {
            if (AppState.nightMode) {
                holder.tvTopic.setTextColor(activity.getResources().getColor(R.color.night_tv_topic));
            } else {
                holder.tvTopic.setTextColor(activity.getResources().getColor(R.color.news_source_day));
            }
        }
    }

    /**
     * The counts arrive as strings. Integer.parseInt throws NumberFormatException on null or
     * non-numeric values, which would abort the bind.
     */
    private void bindCounts(NewsEntity newsEntity, ViewHolder holder) {
        String kanStr = formatCount(Integer.parseInt(newsEntity.getUrlpv()));
        String zanStr = formatCount(Integer.parseInt(newsEntity.getPraisecnt()));
        String caiStr = formatCount(Integer.parseInt(newsEntity.getTramplecnt()));

        holder.tvKanTimes.setText(kanStr);
        holder.tvZanTimes.setText(zanStr);
        holder.tvCaiTimes.setText(caiStr);

        // Icon and color state come only from the local PraiseCache, not from the server counts,
        // so a vote made on this device stays highlighted after rebinding.
        boolean zanItem = urlCache.isCached(newsEntity.getUrl(), "zan_url_cache");
        boolean caiItem = urlCache.isCached(newsEntity.getUrl(), "cai_url_cache");
        if (AppState.nightMode) {
            holder.tvKanTimes.setTextColor(AppContextHolder.getColor(R.color.beauty_item_bottom_text_night));
            holder.tvZanTimes.setTextColor(AppContextHolder.getColor(R.color.beauty_item_bottom_text_night));
            holder.tvCaiTimes.setTextColor(AppContextHolder.getColor(R.color.beauty_item_bottom_text_night));
            holder.ivKan.setImageResource(R.drawable.beauty_item_see_night);
            holder.ivShare.setImageResource(R.drawable.beauty_item_share_night);
            if (zanItem) {
                holder.ivZan.setImageResource(R.drawable.beauty_item_parised_night);
                holder.tvZanTimes.setTextColor(AppContextHolder.getColor(R.color.common_text_red_night));
            } else {
                holder.ivZan.setImageResource(R.drawable.beauty_item_parise_night);
                holder.tvZanTimes.setTextColor(AppContextHolder.getColor(R.color.news_source));
            }
            if (caiItem) {
                holder.ivCai.setImageResource(R.drawable.beauty_item_trampled_night);
                holder.tvCaiTimes.setTextColor(AppContextHolder.getColor(R.color.common_text_red_night));
            } else {
                holder.ivCai.setImageResource(R.drawable.beauty_item_trample_night);
                holder.tvCaiTimes.setTextColor(AppContextHolder.getColor(R.color.news_source));
            }
        } else {
            holder.tvKanTimes.setTextColor(AppContextHolder.getColor(R.color.beauty_item_bottom_text));
            holder.tvZanTimes.setTextColor(AppContextHolder.getColor(R.color.beauty_item_bottom_text));
            holder.tvCaiTimes.setTextColor(AppContextHolder.getColor(R.color.beauty_item_bottom_text));
            holder.ivKan.setImageResource(R.drawable.beauty_item_see);
            holder.ivShare.setImageResource(R.drawable.beauty_item_share);
            if (zanItem) {
                holder.ivZan.setImageResource(R.drawable.beauty_item_parised);
                holder.tvZanTimes.setTextColor(AppContextHolder.getColor(R.color.common_text_red_day));
            } else {
                holder.ivZan.setImageResource(R.drawable.beauty_item_parise);
                holder.tvZanTimes.setTextColor(AppContextHolder.getColor(R.color.news_source));
            }
            if (caiItem) {
                holder.ivCai.setImageResource(R.drawable.beauty_item_trampled);
                holder.tvCaiTimes.setTextColor(AppContextHolder.getColor(R.color.common_text_red_day));
            } else {
                holder.ivCai.setImageResource(R.drawable.beauty_item_trample);
                holder.tvCaiTimes.setTextColor(AppContextHolder.getColor(R.color.news_source));
            }
        }
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand, with the remainder truncated by
     * integer division. For example, 25300 becomes "2" followed by the beauty_item_ten_thousand
     * string, while 9999 stays "9999".
     */
    private String formatCount(int count) {
        return count >= 10000
                ? String.valueOf(count / 10000) + AppContextHolder.getString(R.string.beauty_item_ten_thousand)
                : String.valueOf(count);
    }

    /**
     * Both vote handlers check the cache again at click time, not at bind time, so a vote cast
     * after binding still blocks the other button.
     */
    private void bindClickListeners(NewsEntity newsEntity, ImageView zanIcon, ImageView caiIcon,
                                    TextView zanText, TextView caiText, ImageView share, ImageView favorite,
                                    LinearLayout zanLayout, LinearLayout caiLayout) {
        zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean zanItem = urlCache.isCached(newsEntity.getUrl(), "zan_url_cache");
                boolean caiItem = urlCache.isCached(newsEntity.getUrl(), "cai_url_cache");
                if (zanItem) {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.you_have_prarised));
                } else if (caiItem) {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.you_have_trampled));
                } else {
                    // The URL is cached before the upload, so the UI treats the vote as done
                    // whatever the upload result.
                    urlCache.save(newsEntity.getUrl(), "zan_url_cache");
                    // The entity's count is updated so that a later rebind shows it. The immediate
                    // text is the raw number, though: 12000 becomes "12001" now and "1" plus the
                    // ten-thousand suffix after the next rebind.
                    newsEntity.setPraisecnt("" + (Integer.parseInt(newsEntity.getPraisecnt()) + 1));
                    zanText.setText(String.valueOf(newsEntity.getPraisecnt()));

                    if (AppState.nightMode) {
                        zanText.setTextColor(AppContextHolder.getColor(R.color.common_text_red_night));
                        zanIcon.setImageResource(R.drawable.beauty_item_parised_night);
                    } else {
                        zanText.setTextColor(AppContextHolder.getColor(R.color.common_text_red_day));
                        zanIcon.setImageResource(R.drawable.beauty_item_parised);
                    }
                    // The upload is keyed by rowkey, while the local cache is keyed by URL.
                    urlCache.upload(ApiUrls.praiseUrl, newsEntity.getRowkey());
                }
            }
        });

        caiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean zanItem = urlCache.isCached(newsEntity.getUrl(), "zan_url_cache");
                boolean caiItem = urlCache.isCached(newsEntity.getUrl(), "cai_url_cache");
                if (zanItem) {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.you_have_prarised));
                } else if (caiItem) {
                    AppContextHolder.showToast(AppContextHolder.getString(R.string.you_have_trampled));
                } else {
                    // Mirrors the zan path, using the cai cache key, the trample count and
                    // criticizeUrl.
                    urlCache.save(newsEntity.getUrl(), "cai_url_cache");
                    newsEntity.setTramplecnt("" + (Integer.parseInt(newsEntity.getTramplecnt()) + 1));
                    caiText.setText(String.valueOf(newsEntity.getTramplecnt()));

                    if (AppState.nightMode) {
                        caiText.setTextColor(AppContextHolder.getColor(R.color.common_text_red_night));
                        caiIcon.setImageResource(R.drawable.beauty_item_trampled_night);
                    } else {
                        caiText.setTextColor(AppContextHolder.getColor(R.color.common_text_red_day));
                        caiIcon.setImageResource(R.drawable.beauty_item_trampled);
                    }
                    urlCache.upload(ApiUrls.criticizeUrl, newsEntity.getRowkey());
                }
            }
        });
        // The favorite icon is passed along so that the favorite callback can redraw it after the
        // request finishes.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(newsEntity, favorite);
            }
        });
        // The share handler also gets the favorite icon, so toggling favorite from the share menu
        // updates this row.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareShare(newsEntity, favorite);
            }
        });
    }

    /**
     * Handles a tap on the whole row. Position and entity are fixed at bind time.
     */
    class ItemClickListener implements View.OnClickListener {
        NewsEntity newsEntity;
        int position;

        public ItemClickListener(int position, NewsEntity newsEntity) {
            this.newsEntity = newsEntity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Everything below runs only when ClickFilter.isValidClick() returns true.
            if (ClickFilter.isValidClick()) {
                //设置点击颜色
                String selected_news_key = SharedPrefsUtils.getString(AppContextHolder.getContext(), "news_ids_cache", "");
                String url = newsEntity.getUrl();
                // The first visited URL is stored alone and later ones are appended with a comma,
                // e.g. "u1" and then "u1,u2". A URL already found by substring match is not added
                // again.
                if (TextUtils.isEmpty(selected_news_key)) {
                    SharedPrefsUtils.putString(AppContextHolder.getContext(), "news_ids_cache", url);
                } else {
                    if (!selected_news_key.contains(url)) {
                        selected_news_key += "," + url;
                        SharedPrefsUtils.putString(AppContextHolder.getContext(), "news_ids_cache", selected_news_key);
                    }
                }
                // The entity is mutated right away, and the redraw is posted 300 ms later on
                // AppContextHolder's handler, showing the new view count and the visited title
                // color.
                incrementUrlPv(position);
                AppContextHolder.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                }, 300);

                // All values are passed as strings inside one Bundle under the "topnewsinfo"
                // extra. With no lbimg entry, imageurl is "".
                Intent intent = new Intent(AppContextHolder.getContext(), BeautyWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ver", DeviceUtils.getVersionName(activity));
                bundle.putString("idx", "" + newsEntity.getIndex());
                bundle.putString("imei", DeviceUtils.getImei(AppInstance.getInstance().getContext()));
                bundle.putString("url", newsEntity.getUrl());
                bundle.putString("topic", newsEntity.getTopic());
                bundle.putString("date", newsEntity.getDate());
                bundle.putString("type", newsEntity.getType());
                bundle.putString("recommendtype", newsEntity.getRecommendtype());
                bundle.putString("imageurl", newsEntity.getLbimg().size() != 0 ? newsEntity.getLbimg().get(0).getSrc() : "");
                intent.putExtra("topnewsinfo", bundle);
                // ActivityLaunchHelper.beforeLaunch() is called before every launch of the detail
                // screen.
                ActivityLaunchHelper.beforeLaunch();
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        }
    }


    /**
     * Caches the row's child views so that recycled rows skip findViewById. It is stored as the
     * row view's tag.
     */
    class ViewHolder {
        public TextView tvCaiTimes;
        public LinearLayout llBottom;
        public TextView tvPicnums;
        public ImageView ivBeauty;
        public TextView tvKanTimes;
        public RelativeLayout rlBeauty;
        public TextView tvZanTimes;
        public ImageView ivZan;
        public TextView tvTopic;
        public ImageView ivKan;
        public View topLine;
        public LinearLayout llItem;
        public ImageView ivShare;
        public ImageView ivFavorite;
        public LinearLayout llCai;
        public LinearLayout llZan;
        public View divider;
        public View bottomLine;
        public ImageView ivCai;
    }

    /**
     * Only the upper bound is checked before indexing. A non-numeric urlpv throws from parseInt.
     */
    public void incrementUrlPv(int position) {
        if (newsList != null && newsList.size() > position) {
            NewsEntity entity = newsList.get(position);
            entity.setUrlpv("" + (Integer.parseInt(entity.getUrlpv()) + 1));
        }
    }

    /**
     * Receives the result of a favorite add or remove. mode is 0 for add and 1 for remove, as
     * toggleFavorite passes it.
     */
    class FavoriteCallback extends BaseSubscriber<Boolean> {
        private int mode;
        private ImageView image;

        public FavoriteCallback(int mode, ImageView ivFavorite) {
            this.mode = mode;
            this.image = ivFavorite;
        }

        /**
         * A failed request leaves the icon as it was and shows no toast.
         */
        @Override
        public void onError(Throwable e) {

        }

        @Override
        public boolean handleResult(Boolean entity) {
            return FavoriteCallback.this.applyResult(entity);
        }

        public boolean applyResult(Boolean entity) {
            setResult(entity);
            return true;
        }

        /**
         * The icon and toast change only here, after completion: mode 0 shows the favorited icon
         * and favorites_success, any other mode shows the plain icon and favorites_cancel_success.
         */
        @Override
        public void onCompleted() {
            String unFavoriteText = BeautyNewsAdapter.this.activity.getResources().
                    getString(R.string.favorites_cancel_success);
            String message = mode == 0 ? BeautyNewsAdapter.this.activity.getResources().
                    getString(R.string.favorites_success) : unFavoriteText;
            BeautyNewsAdapter.this.setFavoriteIcon(image, mode == 0);
            MToast.showToast(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT);
        }


    }

    /**
     * Lets the share menu's collection button toggle the favorite. Only R.id.ll_collection is
     * acted on, and clicks on other ids do nothing.
     */
    class ShareDialogListener implements OnViewClickListener {
        private NewsEntity entity;
        private ImageView image;

        public ShareDialogListener(NewsEntity entity, ImageView image) {
            this.entity = entity;
            this.image = image;
        }

        @Override
        public void onClick(View v, Object data) {
            int id = v.getId();
            switch (id) {
                case R.id.ll_collection:
                    BeautyNewsAdapter.this.toggleFavorite(entity, image);
                    break;
            }
        }
    }

    /**
     * Offline, it only shows a toast. Online, it checks the current state and requests the
     * opposite, first setting the static ShareDialog.isCollected to the expected new state and
     * reporting event "3" for an add or "4" for a remove.
     */
    private void toggleFavorite(NewsEntity entity, ImageView image) {
        boolean isNetOpen = NetworkUtils.isNetworkAvailable(AppContextHolder.getContext());
        if (!isNetOpen) {
            AppContextHolder.showToast(AppContextHolder.getString(R.string.net_not_connect));
        } else {
            TopNewsInfo info = toTopNewsInfo(entity);
            boolean isCollected = FavoritesManager.getInstance().isFavorite(info);
            if (!isCollected) {
                ShareDialog.isCollected = true;
                EventReporter.report("3", null);
                FavoritesManager.getInstance().addFavorite(info, new FavoriteCallback(0, image));
            } else {
                ShareDialog.isCollected = false;
                EventReporter.report("4", null);
                FavoritesManager.getInstance().removeFavorite(info, new FavoriteCallback(1, image));
            }
        }
    }


    /**
     * Picks one of four icons from the favorite state and the night-mode flag.
     */
    private void setFavoriteIcon(ImageView ivFavorite, boolean isCollected) {
        if (isCollected) {
            if (AppState.nightMode) {
                ivFavorite.setImageResource(R.drawable.beauty_item_favorited_night);
            } else {
                ivFavorite.setImageResource(R.drawable.beauty_item_favorited);
            }
        } else {
            if (AppState.nightMode) {
                ivFavorite.setImageResource(R.drawable.beauty_item_favorite_night);
            } else {
                ivFavorite.setImageResource(R.drawable.beauty_item_favorite);
            }
        }
    }


    /**
     * Builds the record used for favorite lookups and requests. Its date is the current time
     * formatted as "yyyy-MM-dd HH:mm", not the article's own date.
     */
    private TopNewsInfo toTopNewsInfo(NewsEntity entity) {
        TopNewsInfo info = new TopNewsInfo();
        info.setType(entity.getType());
        info.setUrl(entity.getUrl());
        info.setRowkey(entity.getRowkey());
        info.setLbimg(entity.getLbimg());
        long nowTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        info.setDate(format.format(new Date(nowTime)));
        info.setTopic(entity.getTopic());
        return info;
    }


    /**
     * Builds the share link: any query after the first "?" is dropped, then ttaccid, apptypeid and
     * fr are appended. For example, "page?k=v" becomes "page?ttaccid=" followed by accountId and
     * the other two parameters.
     */
    protected void prepareShare(NewsEntity newsEntity, ImageView favoriteIcon) {
        String shareUrl;
        currentUrl = newsEntity.getUrl();
        LoginHelper loginHelper = LoginHelper.getInstance(activity);
        LoginInfo loginInfo = loginHelper.getLoginInfo(activity);
        if (loginHelper.isLogin()) {
            accountId = loginInfo.getAccid();
        }

        // A URL with no "?" is used whole before the parameters are appended.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("?")) {
            shareUrl = currentUrl.substring(0, currentUrl.indexOf("?"));
        } else {
            shareUrl = currentUrl;
        }

        shareUrl += "?ttaccid=" + accountId + "&apptypeid=" + AppConstants.appTypeId + "&fr="
                + null;

        // currentUrl now holds the share link, which openShareDialog reads, including when it is
        // reached later from the login tip's cancel button.
        currentUrl = shareUrl;
        dispatchShare(newsEntity, favoriteIcon);
    }

    /**
     * Opens the share menu right away unless the login tip was shown. In that case the tip's
     * buttons decide what happens next.
     */
    private void dispatchShare(NewsEntity newsEntity, ImageView favoriteIcon) {
        boolean needShowJsDialog = shouldPromptLogin(newsEntity, favoriteIcon);
        if (!needShowJsDialog) {
            openShareDialog(newsEntity, favoriteIcon);
        }
    }

    /**
     * Because of short-circuiting, a logged-in user never reaches showLoginTipIfNeeded, so the
     * one-time tip flag is not used up.
     */
    private boolean shouldPromptLogin(NewsEntity newsEntity, ImageView favoriteIcon) {
        return !LoginHelper.getInstance(activity).isLogin()
                && showLoginTipIfNeeded(newsEntity, favoriteIcon);
    }

    /**
     * setUrl gets the rebuilt share link from currentUrl, while setSharedUrl gets the item's
     * original URL. The collect button starts from the current favorite state.
     */
    private void openShareDialog(NewsEntity newsEntity, ImageView favoriteIcon) {
        TopNewsInfo info = toTopNewsInfo(newsEntity);
        boolean isCollected = FavoritesManager.getInstance().isFavorite(info);
        NewsShareMenu shareMenu = new NewsShareMenu(activity, "5");
        shareMenu.setTitle(activity.getString(R.string.app_name));
        shareMenu.setText(newsEntity.getTopic());
        shareMenu.setSubTitle(newsEntity.getTopic());
        shareMenu.setImageUrl(newsEntity.getLbimg().size() != 0 ? newsEntity.getLbimg().get(0).getSrc() : "");
        shareMenu.setShareTypeDefault();
        shareMenu.setUrl(currentUrl);
        shareMenu.setFrom(0);
        shareMenu.setSharedUrl(newsEntity.getUrl());
        shareMenu.setSharedTitle("meinv");
        shareMenu.setSharedTitle("meinv");
        shareMenu.setShowCollect(isCollected);
        shareMenu.setCollectionListener(new ShareDialogListener(newsEntity, favoriteIcon));
        shareMenu.shareWithQQSupport(ShareDialog.TYPE_COPY);
    }

    /**
     * The isShareEnabled flag is cleared before the dialog is shown, so each time the flag is set
     * the tip appears only once. Returns true only when the dialog was shown.
     */
    private boolean showLoginTipIfNeeded(final NewsEntity newsEntity, final ImageView favoriteIcon) {
        boolean needShow = false;
        AppSettings appSettings = AppSettings.getInstance(activity.getApplicationContext());
        if (appSettings.isShareEnabled()) {
            appSettings.setShareEnabled(false);
            ShareLoginTipDialog dialog = new ShareLoginTipDialog(activity);
            dialog.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {
                @Override
                public void OnLogin() {
                    // Choosing login opens the login screen and does not open the share menu.
                    updateImageMode();
                }

                @Override
                public void OnCancel() {
                    // Cancelling falls through to the normal share menu, using the link
                    // prepareShare stored.
                    openShareDialog(newsEntity, favoriteIcon);
                }
            });
            dialog.show();
            needShow = true;
        }
        return needShow;
    }

    /**
     * Starts LoginActivity with request code 1, so the result goes to the hosting Activity's
     * onActivityResult, not to this adapter.
     */
    private void updateImageMode() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

}
