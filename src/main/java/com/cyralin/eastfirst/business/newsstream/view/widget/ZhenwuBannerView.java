/*
 * Shows a news-stream banner. One item appears as a static image with a title; two or more appear
 * in an endlessly scrolling ViewPager with a row of indicator dots, and a background thread
 * advances it every five seconds. refreshBanner and setBanner copy the data into bannerList (the
 * pager's items, padded with repeats when short) and pointList (the real items, one dot each),
 * then build or update the page views and dots. onPageSelected maps the huge pager position back
 * to an item and a dot, keeping the title and the enlarged dot in step. Taps open the item and
 * report the click to the server, and attaching or detaching the view starts or stops auto-play.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyralin.common.utils.AppInfoUtils;
import com.cyralin.eastfirst.AppGlobal;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.ZwBannerInfo;
import com.cyralin.eastfirst.common.data.net.api.BannerApi;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.utils.ClickHelper;
import com.cyralin.eastfirst.utils.DeviceParams;
import com.cyralin.eastfirst.utils.NewsOpenHelper;
import com.cyralin.eastfirst.utils.WebOpenHelper;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZhenwuBannerView extends LinearLayout  implements ViewPager.OnPageChangeListener {


    private ViewPager viewPager;
    /**
     * Page views by slot. The adapter reads slot position % size, and every build or update sizes
     * this list to match bannerList.
     */
    private ArrayList<ImageView> imageViews;


    private LinearLayout pointContainer;
    private ImageView bannerImage;

    private TextView titleText;

    /**
     * Hidden in initViews and made visible only once a non-empty list arrives.
     */
    private RelativeLayout rootLayout;
    /**
     * Set true when the auto-play thread starts. The loop runs while it stays true; detaching the
     * view sets it false.
     */
    boolean autoPlaying = false;

    /**
     * Read by the worker thread in its loop condition; volatile makes the null written on detach
     * visible to it.
     */
    private volatile Thread autoPlayThread;

    /**
     * Dot sizes in raw pixels, passed straight to LayoutParams; the selected dot widens from
     * pointWidth to selectedPointWidth.
     */
    private int pointHeight = 4;

    private int pointWidth = 12;

    private int selectedPointWidth = 20;

    /**
     * Child index in pointContainer of the enlarged dot; onPageSelected shrinks this one before
     * enlarging the new one.
     */
    private int currentPointIndex = 0;
    /**
     * Index into the padded bannerList of the selected page; taps on pager pages open this item.
     */
    private int currentPosition = 0;



    /**
     * Items backing the pager, including the repeats appended for lists of two to four items.
     */
    private List<ZwBannerInfo> bannerList = new ArrayList<>();


    /**
     * The caller's list without padding; its size is the dot count and the modulus for the dot
     * index.
     */
    private List<ZwBannerInfo> pointList = new ArrayList<>();

    public ZhenwuBannerView(Context context) {
        this(context, null);
    }

    public ZhenwuBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attach set to true makes the layout's views children of this
        // LinearLayout, so initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.view_zhengwu_banner, this, true);
        this.context = context;
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);

        pointContainer = (LinearLayout) findViewById(R.id.ll_point_container);
        titleText = (TextView) findViewById(R.id.tv_banner);
        bannerImage = (ImageView)findViewById(R.id.iv_banner);
        // The static image is used only in single-item mode, so a tap always opens item 0; an
        // empty list is ignored.
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bannerList == null || bannerList.size() == 0){
                    return;
                }
                onBannerClick(0);

            }
        });

        rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
        rootLayout.setVisibility(GONE);
    }


    private Context context;

    /**
     * 刷新banner
     */
    public void refreshBanner(List<ZwBannerInfo> bannerList) {

        // Both lists are replaced before the size checks, so even an empty list clears the old
        // data.
        this.bannerList.clear();
        this.bannerList.addAll(bannerList);
        this.pointList.clear();
        this.pointList.addAll(bannerList);

        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        rootLayout.setVisibility(VISIBLE);

        // Single item: the pager and dots are hidden and the static image and title show instead.
        if(bannerList.size() == 1){
            pointContainer.setVisibility(View.INVISIBLE);
            Glide.with(getContext()).load(bannerList.get(0).getImg()).into(bannerImage);
            titleText.setText(bannerList.get(0).getTitle());
            viewPager.setVisibility(View.GONE);
        }else {
            pointContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // The first multi-item call builds views, adapter and auto-play; later calls keep the
            // adapter and rebuild the page views in place.
            if (imageViews == null) {
                initBannerItems();
                initViewPager();
                startAutoPlay();

            } else {
                updateBannerItems();

            }
        }

    }

    /**
     * Rebuilds page views and dots for new data while keeping the existing adapter; imageViews
     * grows or shrinks to the padded size of bannerList.
     */
    private void updateBannerItems() {
        this.pointContainer.removeAllViews();
        // Padding: 2 items become 6, 3 become 6, 4 become 8, and 5 or more stay as they are. A
        // padded size never matches a later check, so each list is padded at most once. Because
        // the adapter maps pages by position % size, neighbouring pages then get distinct
        // ImageView objects.
        if (bannerList.size() == 2) {
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
        }

        if (bannerList.size() == 3) {
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
            bannerList.add(bannerList.get(2));
        }
        if (bannerList.size() == 4) {
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
            bannerList.add(bannerList.get(2));
            bannerList.add(bannerList.get(3));
        }
        // Growing: every slot gets a new ImageView, replacing the existing slots and appending the
        // rest.
        if (imageViews.size() < bannerList.size()) {
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                String url = bannerList.get(i).getImg();
                Glide.with(getContext()).load(url).centerCrop().into(imageView);

                if (i < imageViews.size()) {
                    imageViews.set(i, imageView);
                } else {
                    imageViews.add(imageView);
                }
            }
            // Dots are rebuilt disabled and at normal width, with an 8px gap after the first;
            // onPageSelected below enlarges the right one.
            for (int i = 0; i < pointList.size(); i++) {
                View pointView = new View(getContext());
                pointView.setBackgroundResource(R.drawable.selector_bg_point);

                LayoutParams layoutParams = new LayoutParams(pointWidth, pointHeight);
                if (i != 0) {
                    layoutParams.leftMargin = 8;
                }
                pointView.setEnabled(false);
                pointContainer.addView(pointView, layoutParams);
            }

        } else {
            // Same size or shrinking: the first slots are overwritten, then extras are removed
            // from the end so the indexes stay valid while removing.
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                String url = bannerList.get(i).getImg();
                Glide.with(getContext()).load(url).centerCrop().into(imageView);
                imageViews.set(i, imageView);
            }
            for (int i = 0; i < pointList.size(); i++) {
                View pointView = new View(getContext());
                pointView.setBackgroundResource(R.drawable.selector_bg_point);

                LayoutParams layoutParams = new LayoutParams(pointWidth, pointHeight);
                if (i != 0) {
                    layoutParams.leftMargin = 8;
                }
                pointView.setEnabled(false);
                pointContainer.addView(pointView, layoutParams);
            }
            for (int i = imageViews.size() - 1; i >= bannerList.size(); i--) {
                imageViews.remove(i);
            }

        }
        // getItemPosition returns POSITION_NONE, so every page is re-instantiated with the new
        // views.
        viewPager.getAdapter().notifyDataSetChanged();
        // The old dots were removed, and onPageSelected first clears the dot at currentPointIndex;
        // index 0 always exists because there are at least two dots here.
        currentPointIndex = 0;
        onPageSelected(viewPager.getCurrentItem());

    }

    /**
     * Unlike refreshBanner, this always rebuilds the items and the pager.
     */
    public void setBanner(List<ZwBannerInfo> bannerList) {
        // Same copying and single-item handling as refreshBanner.
        this.bannerList.clear();
        this.bannerList.addAll(bannerList);
        this.pointList.clear();
        this.pointList.addAll(bannerList);

        if (bannerList == null || bannerList.size() == 0) {
            return;
        }
        rootLayout.setVisibility(VISIBLE);

        if(bannerList.size() == 1){
            pointContainer.setVisibility(View.INVISIBLE);
            Glide.with(getContext()).load(bannerList.get(0).getImg()).into(bannerImage);
            titleText.setText(bannerList.get(0).getTitle());
            viewPager.setVisibility(View.GONE);
        }else {
            // Rebuilds even if a pager already exists; startAutoPlay still does nothing while a
            // worker is running.
            initBannerItems();
            initViewPager();
            startAutoPlay();

        }

    }


    /**
     * Creates a fresh imageViews list, pads bannerList in place and starts a Glide load for each
     * page. It must run before initViewPager, which reads dot 0 and the size of imageViews.
     */
    private void initBannerItems() {
        pointContainer.removeAllViews();
        imageViews = new ArrayList<>();
        if (bannerList.size() == 2) {
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
        }

        if (bannerList.size() == 3) {
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
            bannerList.add(bannerList.get(2));
        }
        if (bannerList.size() == 4) {
            bannerList.add(bannerList.get(0));
            bannerList.add(bannerList.get(1));
            bannerList.add(bannerList.get(2));
            bannerList.add(bannerList.get(3));
        }

        for (int i = 0; i < bannerList.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            String url = bannerList.get(i).getImg();
            Glide.with(getContext()).load(url).centerCrop().into(imageView);
            imageViews.add(imageView);
        }

        // One dot per real item, taken from pointList rather than the padded bannerList.
        for (int i = 0; i < pointList.size(); i++) {
            View pointView = new View(getContext());
            pointView.setBackgroundResource(R.drawable.selector_bg_point);

            LayoutParams layoutParams = new LayoutParams(pointWidth, pointHeight);
            if (i != 0) {
                layoutParams.leftMargin = 8;
            }
            pointView.setEnabled(false);

            pointContainer.addView(pointView, layoutParams);
        }

    }

    private void initViewPager() {
        // Dot 0 is enlarged and item 0's title shown directly, matching currentPointIndex and
        // currentPosition reset to 0 below.
        pointContainer.getChildAt(0).setEnabled(true);
        ViewGroup.LayoutParams layoutParams = pointContainer.getChildAt(0).getLayoutParams();
        layoutParams.width = selectedPointWidth;
        layoutParams.height = pointHeight;
        pointContainer.getChildAt(0).setLayoutParams(layoutParams);


        titleText.setText(bannerList.get(0).getTitle());
        currentPosition = 0;
        currentPointIndex = 0;
        // A new adapter each time, so page views from an earlier build are dropped.
        viewPager.setAdapter(new BannerPagerAdapter());
        int posiont = Integer.MAX_VALUE / 2;
        posiont = posiont - posiont % imageViews.size();
        // Starting deep inside the Integer.MAX_VALUE range lets the user swipe backward as well as
        // forward.
        viewPager.setCurrentItem(5000000);
    }

    private void startAutoPlay() {
        // Only one worker at a time. Detach clears this field, so the next attach can start a new
        // thread.
        if (autoPlayThread != null) {
            return;
        }
        autoPlaying = true;
        autoPlayThread = new Thread() {
            @Override
            public void run() {
                // The identity check ends a stale thread even if a later attach set autoPlaying
                // true again during its sleep. A thread whose flag drops mid-sleep can still post
                // one more advance before it exits.
                while (autoPlaying && autoPlayThread == this) {
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The pager can only be changed on the main thread, so each advance is posted
                    // through the main handler.
                    AppGlobal.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    });
                }
            }
        };
        autoPlayThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the pager has been built; before then, including while only a single
        // item has been shown, there is nothing to advance.
        if (imageViews != null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The worker notices on its next loop check, up to five seconds later.
        autoPlaying = false;
        autoPlayThread = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        if (pointList.size() == 0) {
            return;
        }
        // Example: 2 real items padded to 6 views. Page 5000003 gives 5000003 % 6 = 5, a copy of
        // item 1, and 5 % 2 = 1, so item 1's title and dot 1.
        position = position % imageViews.size();
        int index = position % pointList.size();
        titleText.setText(bannerList.get(position).getTitle());

        // The old dot is shrunk before the new one is enlarged, so when both are the same dot it
        // ends up enlarged.
        pointContainer.getChildAt(currentPointIndex).setEnabled(false);
        ViewGroup.LayoutParams layoutParamsOld = pointContainer.getChildAt(currentPointIndex).getLayoutParams();
        layoutParamsOld.width = pointWidth;
        layoutParamsOld.height = pointHeight;
        pointContainer.getChildAt(currentPointIndex).setLayoutParams(layoutParamsOld);

        pointContainer.getChildAt(index).setEnabled(true);
        ViewGroup.LayoutParams layoutParams = pointContainer.getChildAt(index).getLayoutParams();
        layoutParams.width = selectedPointWidth;
        layoutParams.height = pointHeight;
        pointContainer.getChildAt(index).setLayoutParams(layoutParams);


        currentPointIndex = index;
        currentPosition = position;
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A count of Integer.MAX_VALUE makes the pager appear endless; every position maps back onto
     * imageViews by modulo.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            position = position % imageViews.size();
            final ImageView imageView = imageViews.get(position);
            // A tap opens currentPosition, the item of the selected page, rather than this slot's
            // own index.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(currentPosition);
                }
            });

            // A View can have only one parent, and addView throws IllegalStateException if the
            // view is still attached elsewhere, so it is detached first.
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

    }


    private void onBannerClick(int position) {

        // The item is looked up before the ClickHelper throttle decides whether the tap acts.
        // linkType 1 opens it as a news article through TopNewsInfo; any other value opens its URL
        // through WebOpenHelper.
        ZwBannerInfo zwBannerInfo = bannerList.get(position);
        if (!ClickHelper.isClickAllowed()) {
            return;
        }
        if(zwBannerInfo.getLinkType()==1){
            TopNewsInfo topNewsInfo = new TopNewsInfo();
            topNewsInfo.setPreload(zwBannerInfo.getPreload());
            topNewsInfo.setSource(zwBannerInfo.getSource());
            topNewsInfo.setTopic(zwBannerInfo.getTitle());
            topNewsInfo.setUrl(zwBannerInfo.getUrl());
            NewsOpenHelper.openNews(context, topNewsInfo,"0","fangchan","fangchan");
        }else {
            WebOpenHelper.openUrl(context, zwBannerInfo.getUrl());
        }


        // The tap is reported asynchronously with app, OS and device details plus the item's URL
        // and title. The reply is only printed, and exceptions while building the request are
        // caught after the item has already been opened.
        try {
            ApiServiceFactory.create(BannerApi.class).reportBannerClick(ApiUrls.BANNER_CLICK_URL, AppInfoUtils.getAppInfo(AppGlobal.getAppContext()), DeviceParams.getAppVersion(), "android", DeviceParams.getOsVersion(), DeviceParams.getDeviceId(), zwBannerInfo.getUrl(), zwBannerInfo.getTitle())
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()&&response.body()!=null) {
                                String str=response.body().toString();
                                System.out.println(str);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            System.out.println("failed");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
