/*
 * Feeds a ListView of related news rows on a news detail page, choosing among five row layouts per
 * entity: two action rows keyed by the entity type, a one-image row, a three-image row and a
 * text-only row. getItemViewType picks the layout from the entity type, the count of mini images,
 * ad status and the imageMode flag. getView then inflates or recycles the matching layout, caching
 * child views in a holder stored as the view's tag. Every row gets day or night colors from
 * AppState.nightMode and an EntityClickListener that forwards the tapped entity to the
 * ItemClickListener given to setClickListener. bindTimeViews shows either the formatted time or a
 * strip of tag labels parsed from the entity's titledisplay string into two shared lists, so
 * resetTagFlags runs right before each strip is built.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoadUtils;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.common.utils.prefs.PrefsUtils;
import com.cyralin.common.utils.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdHelper;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.newsstream.view.helper.TimeDisplayManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.utils.SizeUtils;
import com.cyralin.eastfirst.utils.UIUtils;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:热点新闻Adapter <br>
 */
public class NewsDetailAdapter extends BaseAdapter {

    /**
     * Backing list, kept as the reference passed to the constructor; after the list changes,
     * notifyDataSetChanged must be called so getCount and the view types follow it.
     */
    private List<NewsEntity> newsList;
    private LayoutInflater inflater;
    private Context context;
    private ItemClickListener clickListener;
    /**
     * Parallel lists rebuilt for each row by resetTagFlags: entry i of tagPositions is the index,
     * within the last eight titledisplay characters, of the i-th tag to draw, and tagVisible holds
     * a matching true. All rows share them, so they only describe the entity bound most recently.
     */
    private List<Boolean> tagVisible = new ArrayList<>();
    private List<Integer> tagPositions = new ArrayList<>();
    /**
     * True when the image_mode preference is on and NetworkUtils reports type 2 or 0; while true,
     * non-ad entities are drawn as text-only rows. It is recomputed only in the constructor and in
     * notifyDataSetChanged.
     */
    private boolean imageMode = false;

    /**
     * The context must be the hosting Activity whenever three-image rows appear, because getView
     * casts it to read the display size.
     */
    public NewsDetailAdapter(Context context, List<NewsEntity> newsList) {
        this.context = context;
        this.newsList = newsList;
        this.inflater = LayoutInflater.from(context);
        // Computed here so getItemViewType has a value before the first layout pass.
        updateImageMode();
    }

    /**
     * May be set at any time; each EntityClickListener reads this field when clicked, so rows
     * bound earlier also reach a listener set later.
     */
    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    private void updateImageMode(){
        // Both parts must hold: with the preference off the result is false whatever the network,
        // and the network type is queried once for each accepted value.
        imageMode = (boolean) PrefsUtils.getBoolean(context, "image_mode", false)
                && (NetworkUtils.getNetworkType(context) == 2 || NetworkUtils.getNetworkType(context) == 0);
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads the preference and network before the list redraws, so a change made since the
        // last refresh moves rows between image and text-only layouts.
        updateImageMode();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per entity, with no extra header or footer rows.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions are not mapped to objects here; the entity of a row reaches callers through
        // the ItemClickListener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Five layout types: 0 for type expand, 1 for loadToMain, 2 for one or two mini images, 3
        // for three or more, and 4 for none or when imageMode hides images. Ads keep their image
        // layout even in imageMode. Example: an article with 2 mini images gives 2, or 4 with
        // imageMode on, while an ad with 3 images gives 3 either way.
        if ("expand".equals(newsList.get(position).getType())) {
            return 0;
        } else if ("loadToMain".equals(newsList.get(position).getType())) {
            return 1;
        } else {
            NewsEntity newsEntity = newsList.get(position);
            boolean imageMode = this.imageMode;
            List<Image> miniimgArr = newsEntity.getMiniimg();
            int imgnum = 0;
            // A null or empty image list always falls through to the text-only type 4, whatever
            // imageMode says.
            if (miniimgArr != null && miniimgArr.size() != 0) {
                imgnum = newsEntity.getMiniimg().size();
                if (imgnum < 3) {
                    if (imageMode && !AdHelper.isAnyAd(newsEntity)) {
                        return 4;
                    } else {
                        return 2;
                    }
                } else {
                    if (imageMode && !AdHelper.isAnyAd(newsEntity)) {
                        return 4;
                    } else {
                        return 3;
                    }

                }
            } else {
                return 4;
            }

        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the five values 0 to 4 from getItemViewType, so the list only hands back a
        // convertView inflated for the same type.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each case below casts convertView's tag to its own holder class, which relies on the
        // list recycling views only within one view type.
        final NewsEntity newsEntity = newsList.get(position);
        int type = getItemViewType(position);
        switch (type) {

            case 0://展开
            case 1:
                // Types 0 and 1 inflate a fresh layout on every call without using convertView,
                // and share one layout that differs only in text, arrow icon and colors.
                convertView = inflater.inflate(R.layout.item_newsdetail_hotnews_expand, null);
                TextView tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                ImageView iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                View view_line = convertView.findViewById(R.id.view_line);
                // Type 0 shows the expand label with red day text; type 1 shows the load-to-main
                // label with its own arrow and text color.
                if (type == 0) {
                    tv_more.setText(ResourceUtils.getString(R.string.newsdetail_activity_expand));
                    if (AppState.nightMode) {
                        tv_more.setTextColor(ResourceUtils.getColor(R.color.blue_night));
                        iv_more.setImageDrawable(ResourceUtils.getDrawable(R.drawable.newsdetail_expand_night));
                        convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_listview_item_backgroud));
                        view_line.setBackgroundColor(ResourceUtils.getColor(R.color.night_line));
                    } else {
                        convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
                        tv_more.setTextColor(ResourceUtils.getColor(R.color.main_red_day));
                        iv_more.setImageResource(R.drawable.newsdetail_expand_day);
                        view_line.setBackgroundColor(ResourceUtils.getColor(R.color.bg_item_news_focus));
                    }
                } else {
                    tv_more.setText(context.getResources().getString(R.string.newsdetail_activity_loadtomain));
                    if (AppState.nightMode) {
                        convertView.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
                        tv_more.setTextColor(ResourceUtils.getColor(R.color.blue_night));
                        iv_more.setImageResource(R.drawable.newsdetail_more_night);
                        view_line.setBackgroundColor(ResourceUtils.getColor(R.color.night_line));
                    } else {
                        convertView.setBackgroundResource(R.drawable.listview_item_backgroud);
                        tv_more.setTextColor(ResourceUtils.getColor(R.color.color_7));
                        iv_more.setImageResource(R.drawable.newsdetail_more_day);
                        view_line.setBackgroundColor(ResourceUtils.getColor(R.color.bg_item_news_focus));
                    }
                }


                // Action rows forward their own entity on tap as well, so the ItemClickListener
                // receives the expand or loadToMain entity and can tell them apart by its type.
                convertView.setOnClickListener(new EntityClickListener(newsEntity));

                break;
            case 4:
                final NoImageHolder noImageHolder;
                // Child views are looked up once, when the row is inflated, and kept in a holder
                // set as the tag; a recycled row reuses that holder instead of calling
                // findViewById again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.layout_newsinfo0_item_noimg, parent, false);
                    noImageHolder = new NoImageHolder();
                    noImageHolder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item1);
                    noImageHolder.llTime = (LinearLayout) convertView.findViewById(R.id.ll_time);
                    noImageHolder.tvTopic = (TextView) convertView.findViewById(R.id.tv_topic);
                    noImageHolder.tvSource = (TextView) convertView.findViewById(R.id.tv_source);
                    noImageHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    noImageHolder.tvNewTime = (TextView) convertView.findViewById(R.id.tv_new_time);
                    noImageHolder.ivClose = (ImageView) convertView.findViewById(R.id.iv_close);
                    noImageHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(noImageHolder);

                } else {
                    noImageHolder = (NoImageHolder) convertView.getTag();
                }

                // The close button in this layout is set GONE on every bind, so it never shows in
                // this list.
                noImageHolder.ivClose.setVisibility(View.GONE);

                // Colors are applied on every bind, not only at inflate, because a recycled row
                // may still carry the other mode's styling.
                if (AppState.nightMode) {
                    noImageHolder.llItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_newsdetail_listview_item_backgroud));
                    noImageHolder.tvSource.setTextColor(ResourceUtils.getColor(R.color.night_source));
                    noImageHolder.line.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_line_backgroud));
                    noImageHolder.tvTopic.setTextColor(ResourceUtils.getColor(R.color.night_tv_topic));
                } else {
                    noImageHolder.llItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_backgroud));
                    noImageHolder.tvSource.setTextColor(ResourceUtils.getColor(R.color.day_source));
                    noImageHolder.line.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.line_backgroud));
                    noImageHolder.tvTopic.setTextColor(ResourceUtils.getColor(R.color.font_list_item_title_day));
                }

                // The title size follows the user font setting in UIUtils.fontSize, converted to
                // pixels by SizeUtils, while both image rows use a fixed 16.
                noImageHolder.tvTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.toPx(context, UIUtils.fontSize));
                noImageHolder.tvTopic.setText(newsEntity.getTopic());
                noImageHolder.tvSource.setText(newsEntity.getSource());
                bindTimeViews(newsEntity, noImageHolder.llTime, noImageHolder.tvNewTime);

                // Visibility is forced to VISIBLE so the row does not keep whatever state the
                // recycled view had.
                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new EntityClickListener(newsEntity));
                break;

            case 3:
                final ThreeImageHolder threeImageHolder;
                if (convertView == null) {
                    convertView = UIUtils.inflate(R.layout.layout_detailnews3_item_hotspot);
                    threeImageHolder = new ThreeImageHolder();
                    threeImageHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.ll_item);
                    threeImageHolder.tvTopic = (TextView) convertView.findViewById(R.id.tv_topic);
                    threeImageHolder.tvSource = (TextView) convertView.findViewById(R.id.tv_source);
                    threeImageHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    threeImageHolder.tvNewTime = (TextView) convertView.findViewById(R.id.tv_new_time);
                    threeImageHolder.llTime = (LinearLayout) convertView.findViewById(R.id.ll_time);
                    threeImageHolder.llImages = (LinearLayout) convertView.findViewById(R.id.ll_iv);
                    threeImageHolder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
                    threeImageHolder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                    threeImageHolder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
                    threeImageHolder.rlIvThree = (RelativeLayout) convertView.findViewById(R.id.rl_iv_three);
                    threeImageHolder.rlIvTwo = (RelativeLayout) convertView.findViewById(R.id.rl_iv_two);
                    threeImageHolder.contentImg = (RelativeLayout) convertView.findViewById(R.id.content_img);
                    // Image boxes are sized only when the row is inflated, since each bind reuses
                    // the same boxes; this is where the context is cast to Activity.
                    final float scale = context.getResources().getDisplayMetrics().density;

                    int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                    int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();

                    ViewGroup.LayoutParams lp_iv3 = threeImageHolder.contentImg.getLayoutParams();
                    // Each of the three boxes gets a third of the screen width left after 36dp of
                    // gaps, with a 3:2 shape. Example: 1080 px wide at density 3 leaves 1080 - 108
                    // = 972, so each box is 324 by 216 px.
                    lp_iv3.width = (width - (int) (36.0F * scale)) / 3;
                    lp_iv3.height = (lp_iv3.width * 2) / 3;
                    threeImageHolder.contentImg.setLayoutParams(lp_iv3);

                    ViewGroup.LayoutParams lp_iv2 = threeImageHolder.rlIvTwo.getLayoutParams();
                    lp_iv2.width = (width - (int) (36.0F * scale)) / 3;
                    lp_iv2.height = (lp_iv2.width * 2) / 3;
                    threeImageHolder.rlIvTwo.setLayoutParams(lp_iv2);

                    ViewGroup.LayoutParams lp_iv = threeImageHolder.rlIvThree.getLayoutParams();
                    lp_iv.width = (width - (int) (scale * 36.0F)) / 3;
                    lp_iv.height = (lp_iv.width * 2) / 3;
                    threeImageHolder.rlIvThree.setLayoutParams(lp_iv);

                    threeImageHolder.line = convertView.findViewById(R.id.line);
                    threeImageHolder.tvSuperscript = (TextView) convertView.findViewById(R.id.superscript);
                    convertView.setTag(threeImageHolder);

                } else {
                    threeImageHolder = (ThreeImageHolder) convertView.getTag();
                }

                // 如果是广告
                AdHelper.bindAdContainer(newsEntity, convertView);

                // Background, source color, divider and title color are reset for the current mode
                // on every bind.
                if (AppState.nightMode) {
                    threeImageHolder.rlItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_newsdetail_listview_item_backgroud));
                    threeImageHolder.tvSource.setTextColor(ResourceUtils.getColor(R.color.night_source));
                    threeImageHolder.line.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_line_backgroud));
                    threeImageHolder.tvTopic.setTextColor(ResourceUtils.getColor(R.color.night_tv_topic));
                } else {
                    threeImageHolder.rlItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_backgroud));
                    threeImageHolder.tvSource.setTextColor(ResourceUtils.getColor(R.color.day_source));
                    threeImageHolder.line.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.line_backgroud));
                    threeImageHolder.tvTopic.setTextColor(ResourceUtils.getColor(R.color.font_list_item_title_day));
                }

                // All three images are made visible on each bind so a recycled row cannot keep one
                // hidden.
                threeImageHolder.iv1.setVisibility(View.VISIBLE);
                threeImageHolder.iv2.setVisibility(View.VISIBLE);
                threeImageHolder.iv3.setVisibility(View.VISIBLE);

                threeImageHolder.tvTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.toPx(context, 16));
                if (newsEntity == null)
                    return convertView;
                threeImageHolder.tvTopic.setText(newsEntity.getTopic());
                threeImageHolder.tvSource.setText(newsEntity.getSource());


                // Matches getItemViewType, which only picks type 3 for three or more images; only
                // the first three are drawn and any further images are ignored.
                if (newsEntity.getMiniimg().size() >= 3) {
                    String src1 = newsEntity.getMiniimg().get(0).getSrc();
                    // The URL is stored on the view under its own id as a tag, and the image is
                    // restyled and reloaded only when the URL differs, so rebinding a recycled row
                    // that already shows this image skips the load. Night mode dims the image to
                    // 0.7 alpha and uses a dark placeholder.
                    if (!src1.equals(threeImageHolder.iv1.getTag(R.id.iv1))) {
                        threeImageHolder.iv1.setTag(R.id.iv1, src1);
                        if (!AppState.nightMode) {
                            threeImageHolder.contentImg.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
                            ViewHelper.setAlpha(threeImageHolder.iv1, 1.0f);
                            ImageLoadUtils.loadImage(context, threeImageHolder.iv1, src1, ResourceUtils.getDrawable(R.drawable.detail_backgroud));
                        } else {
                            threeImageHolder.contentImg.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
                            ViewHelper.setAlpha(threeImageHolder.iv1, 0.7f);
                            ImageLoadUtils.loadImage(context, threeImageHolder.iv1, src1,
                                    ResourceUtils.getDrawable(R.drawable.detail_backgroud_night));
                        }

                    }

                    // Same URL check and day or night load for the second image, framed by
                    // rlIvTwo.
                    String src2 = newsEntity.getMiniimg().get(1).getSrc();
                    if (!src2.equals(threeImageHolder.iv2.getTag(R.id.iv2))) {
                        threeImageHolder.iv2.setTag(R.id.iv2, src2);
                        if (!AppState.nightMode) {
                            threeImageHolder.rlIvTwo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
                            ViewHelper.setAlpha(threeImageHolder.iv2, 1.0f);
                            ImageLoadUtils.loadImage(context, threeImageHolder.iv2, src2, ResourceUtils.getDrawable(R.drawable.detail_backgroud));
                        } else {
                            threeImageHolder.rlIvTwo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
                            ViewHelper.setAlpha(threeImageHolder.iv2, 0.7f);
                            ImageLoadUtils.loadImage(context, threeImageHolder.iv2, src2,
                                    ResourceUtils.getDrawable(R.drawable.detail_backgroud_night));
                        }
                    }

                    // Same URL check and day or night load for the third image, framed by
                    // rlIvThree.
                    String src3 = newsEntity.getMiniimg().get(2).getSrc();
                    if (!src3.equals(threeImageHolder.iv3.getTag(R.id.iv3))) {
                        threeImageHolder.iv3.setTag(R.id.iv3, src3);
                        if (!AppState.nightMode) {
                            threeImageHolder.rlIvThree.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
                            ViewHelper.setAlpha(threeImageHolder.iv3, 1.0f);
                            ImageLoadUtils.loadImage(context, threeImageHolder.iv3, src3, ResourceUtils.getDrawable(R.drawable.detail_backgroud));
                        } else {
                            threeImageHolder.rlIvThree.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
                            ViewHelper.setAlpha(threeImageHolder.iv3, 0.7f);
                            ImageLoadUtils.loadImage(context, threeImageHolder.iv3, src3,
                                    ResourceUtils.getDrawable(R.drawable.detail_backgroud_night));
                        }
                    }


                }
                //隐藏上角标
                threeImageHolder.tvSuperscript.setVisibility(View.GONE);

                // The rank badge was just set GONE but is still filled: the first three positions
                // get one background and the rest another, and its text is the one-based position,
                // so position 0 shows 1.
                if (position < 3) {
                    threeImageHolder.tvSuperscript.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.secret_selected));
                } else {
                    threeImageHolder.tvSuperscript.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.search_press));
                }
                threeImageHolder.tvSuperscript.setText(position + 1 + "");

                // Fills this row's time view or tag strip from the entity's date and titledisplay.
                bindTimeViews(newsEntity, threeImageHolder.llTime, threeImageHolder.tvNewTime);

                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new EntityClickListener(newsEntity));
                break;

            // One-image row, reached only for entities with one or two mini images when imageMode
            // is off or the entity is an ad.
            case 2:
                final HotspotHolder hotspotHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_detailnews1_item_hotspot, null);
                    hotspotHolder = new HotspotHolder();
                    hotspotHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.ll_item1);
                    hotspotHolder.llTime = (LinearLayout) convertView.findViewById(R.id.ll_time);
                    hotspotHolder.llTime1 = (LinearLayout) convertView.findViewById(R.id.ll_time1);
                    hotspotHolder.llTop = (LinearLayout) convertView.findViewById(R.id.ll_top);
                    hotspotHolder.llBottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
                    hotspotHolder.tvTopic = (TextView) convertView.findViewById(R.id.tv_topic);
                    hotspotHolder.tvSource = (TextView) convertView.findViewById(R.id.tv_source);
                    hotspotHolder.tvSource1 = (TextView) convertView.findViewById(R.id.tv_source1);
                    hotspotHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    hotspotHolder.tvTime1 = (TextView) convertView.findViewById(R.id.tv_time1);
                    hotspotHolder.tvNewTime = (TextView) convertView.findViewById(R.id.tv_new_time);
                    hotspotHolder.tvNewTime1 = (TextView) convertView.findViewById(R.id.tv_new_time1);
                    hotspotHolder.ivImage = (ImageView) convertView.findViewById(R.id.iv);
                    hotspotHolder.line = convertView.findViewById(R.id.line);
                    hotspotHolder.tvSuperscript = (TextView) convertView.findViewById(R.id.superscript);
                    hotspotHolder.contentImg = (RelativeLayout) convertView.findViewById(R.id.content_img);
                    convertView.setTag(hotspotHolder);

                } else {
                    hotspotHolder = (HotspotHolder) convertView.getTag();
                }


                // Both source views are colored because either the top or the bottom time row may
                // end up visible.
                if (AppState.nightMode) {
                    hotspotHolder.rlItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_newsdetail_listview_item_backgroud));
                    hotspotHolder.tvSource.setTextColor(ResourceUtils.getColor(R.color.night_source));
                    hotspotHolder.tvSource1.setTextColor(ResourceUtils.getColor(R.color.night_source));
                    hotspotHolder.line.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.night_line_backgroud));
                    hotspotHolder.tvTopic.setTextColor(ResourceUtils.getColor(R.color.ranks_top_button_text_unselected_night));
                } else {
                    hotspotHolder.rlItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_backgroud));
                    hotspotHolder.tvSource.setTextColor(ResourceUtils.getColor(R.color.day_source));
                    hotspotHolder.tvSource1.setTextColor(ResourceUtils.getColor(R.color.day_source));
                    hotspotHolder.line.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.line_backgroud));
                    hotspotHolder.tvTopic.setTextColor(ResourceUtils.getColor(R.color.setting_item_text));
                }

                //如果是广告
                AdHelper.bindAdContainer(newsEntity, convertView);

                hotspotHolder.tvTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.toPx(context, 16));
                hotspotHolder.tvTopic.setText(newsEntity.getTopic());
                hotspotHolder.tvSource.setText(newsEntity.getSource());
                hotspotHolder.tvSource1.setText(newsEntity.getSource());


                // The image takes 57 and the title 110 of 167 shares of the width left after 45dp
                // of padding. Example: 1080 px at density 3 leaves 945, so the image is 945*57/167
                // = 322 by 214 px and the title may use 945*110/167 = 622 px.
                final float scale = context.getResources().getDisplayMetrics().density;
                int width = ScreenUtils.getScreenWidth(context);
                ViewGroup.LayoutParams lp_img = hotspotHolder.ivImage.getLayoutParams();
                lp_img.width = ((width - (int) (45.0F * scale)) * 57) / 167;
                lp_img.height = (lp_img.width * 2) / 3;
                hotspotHolder.ivImage.setLayoutParams(lp_img);
                int maxTopicWidth = ((width - (int) (scale * 45.0F)) * 110) / 167;
                int widthSpec = View.MeasureSpec.makeMeasureSpec(maxTopicWidth, View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(maxTopicWidth, View.MeasureSpec.UNSPECIFIED);
                // The title is measured against its maximum width so getLineCount reflects the
                // real wrapping before the time row is placed.
                hotspotHolder.tvTopic.measure(widthSpec, heightSpec);
                // Under three lines the time row sits in llTop and llBottom collapses to zero
                // height; at three or more it moves to llBottom with a 4px top margin and the
                // title is capped at three lines. Example: a title measured at 2 lines takes the
                // top branch.
                if (hotspotHolder.tvTopic.getLineCount() < 3) {
                    RelativeLayout.LayoutParams lp_top = (RelativeLayout.LayoutParams) hotspotHolder.llTop.getLayoutParams();
                    lp_top.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    hotspotHolder.llTop.setLayoutParams(lp_top);
                    hotspotHolder.llTop.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp_bottom = (RelativeLayout.LayoutParams) hotspotHolder.llBottom.getLayoutParams();
                    lp_bottom.height = 0;
                    lp_bottom.setMargins(0, 0, 0, 0);
                    hotspotHolder.llBottom.setLayoutParams(lp_bottom);
                    hotspotHolder.llBottom.setVisibility(View.INVISIBLE);
                } else {
                    RelativeLayout.LayoutParams lp_top = (RelativeLayout.LayoutParams) hotspotHolder.llTop.getLayoutParams();
                    lp_top.height = 0;
                    lp_top.setMargins(0, 0, 0, 0);
                    hotspotHolder.llTop.setLayoutParams(lp_top);
                    hotspotHolder.llTop.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams lp_bottom = (RelativeLayout.LayoutParams) hotspotHolder.llBottom.getLayoutParams();
                    lp_bottom.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    lp_bottom.setMargins(0, 4, 0, 0);
                    hotspotHolder.llBottom.setLayoutParams(lp_bottom);
                    hotspotHolder.llBottom.setVisibility(View.VISIBLE);
                    hotspotHolder.tvTopic.setMaxLines(3);
                }

                // Type 2 only arises with one or two mini images, so index 0 exists; the same URL
                // tag check as the three-image row skips reloading an image already shown.
                String imageUrl = newsEntity.getMiniimg().get(0).getSrc();
                if (!imageUrl.equals(hotspotHolder.ivImage.getTag(R.id.iv))) {
                    hotspotHolder.ivImage.setTag(R.id.iv, imageUrl);
                    if (AppState.nightMode) {
                        hotspotHolder.contentImg.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
                        ViewHelper.setAlpha(hotspotHolder.ivImage, 0.7f);
                        ImageLoadUtils.loadImage(context, hotspotHolder.ivImage, imageUrl, ResourceUtils.getDrawable(R.drawable.detail_backgroud_night));
                    } else {
                        hotspotHolder.contentImg.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
                        ViewHelper.setAlpha(hotspotHolder.ivImage, 1.0f);
                        ImageLoadUtils.loadImage(context, hotspotHolder.ivImage, imageUrl, ResourceUtils.getDrawable(R.drawable.detail_backgroud));
                    }
                }

                // Both time rows are filled because either llTop or llBottom may be the visible
                // one after the line-count check.
                bindTimeViews(newsEntity, hotspotHolder.llTime, hotspotHolder.tvNewTime);
                bindTimeViews(newsEntity, hotspotHolder.llTime1, hotspotHolder.tvNewTime1);

                convertView.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new EntityClickListener(newsEntity));
                break;
            default:
                // getItemViewType only returns 0 to 4, all handled above, so this branch is not
                // reached.
                convertView = null;
                break;
        }

        return convertView;
    }

    /**
     * 设置时钟与时间显示，如果有标签则显示标签取代时间，否则显示时间
     */
    private void bindTimeViews(NewsEntity entity, LinearLayout llTags, TextView tvTime) {
        // Rebuilds tagVisible and tagPositions for this entity first, since they still hold the
        // previous row's tags.
        resetTagFlags(entity);
        // When there are no tags the tag container is hidden. If shouldShowTime rejects the
        // entity, the time view is not touched and keeps the recycled row's visibility.
        if (tagVisible.size() == 0) {
            llTags.setVisibility(View.GONE);
            String time = UIUtils.formatTime(entity.getDate());
            if (TimeDisplayManager.getInstance().shouldShowTime(entity.getHiddendate())) {
                if (AppState.nightMode) {
                    tvTime.setTextColor(ResourceUtils.getColor(R.color.night_source));

                } else {
                    tvTime.setTextColor(ResourceUtils.getColor(R.color.day_source));
                }
                tvTime.setText(time);
                tvTime.setVisibility(View.VISIBLE);
            }
        } else {
            // With tags, the time is hidden and the strip is rebuilt from scratch; removeAllViews
            // drops labels left by a recycled row before the new ones are added.
            llTags.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            llTags.removeAllViews();
            // One 8sp label per tag, styled by UIUtils.setTagStyle from its position; the last
            // entry gets a 5dp right margin and the others 2dp. Example: tagPositions [5, 0] adds
            // the label for 5 with 2dp, then the label for 0 with 5dp.
            for (int index = 0; index < tagVisible.size(); index++) {
                if (tagVisible.get(index)) {
                    TextView textView = new TextView(UIUtils.getContext());
                    textView.setTextSize(8);
                    UIUtils.setTagStyle(textView, tagPositions.get(index), AppState.nightMode);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (index == tagVisible.size() - 1) {
                        lp.setMargins(0, 0, UIUtils.dip2px(5), 0);
                    } else {
                        lp.setMargins(0, 0, UIUtils.dip2px(2), 0);
                    }
                    llTags.addView(textView, lp);
                }
            }
        }
    }

    /**
     * 重置标签显示标记，并解析标签显示数据
     */
    public void resetTagFlags(NewsEntity entity) {
        // Clearing before parsing keeps an earlier entity's entries out of the next strip;
        // bindTimeViews reads both lists right after this returns.
        tagVisible.clear();
        tagPositions.clear();
        parseTitleFlags(entity);
    }

    /**
     * 取titledisplay的末8位，从后往前把值为'1'的位置记为要显示的标签
     */
    private void parseTitleFlags(NewsEntity entity) {
        String titledisplay = entity.getTitledisplay();
        // A null, empty or shorter-than-eight string leaves both lists empty, so the row shows the
        // time instead of tags.
        if (TextUtils.isEmpty(titledisplay) || titledisplay.length() < 8)
            return;
        // Only the last eight characters count. Example: 0010000100 is cut to 10000100, and
        // scanning from the end finds 1 at index 5 and then at index 0, giving tagPositions [5,
        // 0].
        titledisplay = titledisplay.substring(titledisplay.length() - 8);

        char[] tags = titledisplay.toCharArray();
        // Scanning from the end adds tags in descending index order, which is also the order the
        // labels are laid out.
        for (int index = tags.length - 1; index >= 0; index--) {
            if ('1' == tags[index]) {
                tagVisible.add(true);
                tagPositions.add(index);
            }
        }
    }

    /**
     * Child views of the text-only row, kept as the row's tag after the first inflate.
     */
    class NoImageHolder {
        public LinearLayout llTime;
        public LinearLayout llItem;
        public View line;
        public TextView tvTopic;
        public TextView tvSource;
        public TextView tvTime;
        public TextView tvNewTime;
        public ImageView ivClose;
    }

    /**
     * Captures the entity at bind time, so a tap reports the entity the row showed when last
     * bound; taps do nothing while no ItemClickListener is set.
     */
    private class EntityClickListener implements View.OnClickListener {

        private NewsEntity entity;

        public EntityClickListener(NewsEntity data) {
            entity = data;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v, entity);
            }
        }
    }

    /**
     * Child views of the three-image row; the three RelativeLayouts frame the images and keep the
     * sizes set at inflate.
     */
    class ThreeImageHolder {

        public LinearLayout llTime;
        public View line;
        public LinearLayout llImages;
        public RelativeLayout rlItem;
        public TextView tvTopic;
        public TextView tvSource;
        public TextView tvTime;
        public TextView tvNewTime;
        public ImageView iv1, iv2, iv3;
        public RelativeLayout rlIvThree;
        public TextView tvSuperscript;
        public RelativeLayout contentImg, rlIvTwo;
    }


    /**
     * Child views of the one-image row, with two sets of source and time views for the top and
     * bottom placements chosen by the title's line count.
     */
    class HotspotHolder {
        public LinearLayout llTime;
        public LinearLayout llTime1;
        public RelativeLayout rlItem;
        public LinearLayout llTop, llBottom;
        public TextView tvTopic, tvSource, tvTime1, tvNewTime1, tvSource1, tvTime, tvNewTime;
        public ImageView ivImage;
        public View line;
        public TextView tvSuperscript;
        public RelativeLayout contentImg;
    }

}
