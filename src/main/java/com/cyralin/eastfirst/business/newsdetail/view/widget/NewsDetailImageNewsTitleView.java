/*
 * Title bar for the news detail page, with back, close, comment-count, config and author-image
 * controls, a loading progress bar, a reward button and a swipe gesture. One shared click listener
 * dispatches by view id to the registered OnTitleBarClickListener or OnPersonCenterClickListener;
 * the close button instead finishes activities through ActivityUtils. A rightward swipe on the
 * root that is longer than a third of the screen width notifies OnTitleBarTouchFinishListener.
 * loadEastMarkInfo fetches author info through EastMarkDataProvider, and EastMarkInfoCallback
 * shows or hides the reward button from the response. When keystatus is 0, the callback repeats
 * the fetch after a UserManager request.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.user.UserManager;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.ActivityUtils;
import com.cyralin.eastfirst.utils.stats.EventReporter;
import com.cyralin.eastnews.R;
import com.compat.view.ViewAlphaUtils;

import callback.ResponseCallback;

public class NewsDetailImageNewsTitleView extends LinearLayout implements View.OnTouchListener {

    private ProgressBar progressBar;
    private Context context;
    private TextView backText;
    private TextView closeText;
    private ImageView backButton;
    private TextView titleText;
    private TextView commentNumText;
    private ImageView configButton;
    protected LinearLayout functionAreaLayout;
    private View titleBar;
    private OnTitleBarClickListener titleBarListener;
    private RelativeLayout rootLayout;
    /**
     * Raw x of the last ACTION_DOWN, which onTouch compares with the ACTION_UP position.
     */
    private int downX;
    /**
     * Width of the default display in pixels, read once in init and the basis of the swipe
     * threshold.
     */
    private int screenWidth;
    private OnTitleBarTouchFinishListener touchFinishListener;
    private CircularImage authorImage;
    private OnPersonCenterClickListener personCenterListener;
    private TextView rewardText;
    private EastMarkDataProvider eastMarkProvider;
    /**
     * Saved by loadEastMarkInfo so that the retry in EastMarkInfoCallback can repeat the request
     * with the same id.
     */
    private String newsId;
    private TopNewsInfo topNewsInfo;
    private OnRewardClickListener rewardListener;

    /**
     * Shared by all title bar buttons; a handler does nothing when its listener is unset, except
     * close, which always finishes activities.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                // The arrow image and the back text both fall through to the same back handler.
                case R.id.back:// 左侧返回按钮
                case R.id.tv_titlebar_back:// 左侧返回按钮
                    if (titleBarListener != null) {
                        titleBarListener.onBackClick();
                    }
                    break;
                case R.id.iv_titlebar_config:// 右侧配置按钮
                    if (titleBarListener != null) {
                        // The event is reported only when a listener is set, just before the call
                        // is delegated.
                        EventReporter.report("221",null);
                        titleBarListener.onConfigClick();
                    }
                    break;
                case R.id.tv_titlebar_commentNum:// 右侧评论数按钮
                    if (titleBarListener != null) {
                        titleBarListener.onCommentNumClick();
                    }
                    break;
                case R.id.tv_titlebar_close:
                    // Ends every activity through ActivityUtils without going through
                    // titleBarListener.
                    ActivityUtils.finishAll(context);
                    break;

                case R.id.iv_dfh_author_image:
                    if (personCenterListener != null) {
                        personCenterListener.onAuthorImageClick();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    public void setBackAlpha(float alpha) {
        // Both views must already exist; alpha runs from 0, fully transparent, to 1, opaque.
        if (backButton != null && backText != null) {
            backButton.setAlpha(alpha);
            backText.setAlpha(alpha);
        }
    }

    public void setTitleBackgroundColor(int color) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(color);
        }
    }

    public NewsDetailImageNewsTitleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Lets the view be declared in XML; both constructors run the same init.
     */
    public NewsDetailImageNewsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化内容
     */
    public void init(Context context) {
        this.context = context;
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the findViewById calls below can reach them.
        LayoutInflater.from(this.context).inflate(R.layout.view_new_detail_image_news_title, this, true);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        backButton = (ImageView) findViewById(R.id.back);
        backText = (TextView) findViewById(R.id.tv_titlebar_back);
        closeText = (TextView) findViewById(R.id.tv_titlebar_close);
        titleText = (TextView) findViewById(R.id.title);
        commentNumText = (TextView) findViewById(R.id.tv_titlebar_commentNum);
        // Starts hidden; setCommentNum, setCommentNumVisible or updateTitleBarStyle can show it
        // later.
        commentNumText.setVisibility(View.GONE);
        configButton = (ImageView) findViewById(R.id.iv_titlebar_config);
        functionAreaLayout = (LinearLayout) findViewById(R.id.functionAreaLayout);
        progressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);
        titleBar = findViewById(R.id.title_bar);
        rewardText = (TextView) findViewById(R.id.tv_reward);

        authorImage = (CircularImage) findViewById(R.id.iv_dfh_author_image);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        screenWidth = width;

        // onTouch returns true, so the root takes every gesture that starts on it.
        rootLayout.setOnTouchListener(this);
        backButton.setOnClickListener(clickListener);
        backText.setOnClickListener(clickListener);
        closeText.setOnClickListener(clickListener);
        configButton.setOnClickListener(clickListener);
        commentNumText.setOnClickListener(clickListener);
        authorImage.setOnClickListener(clickListener);

        // With more than two activities on the stack, for example three, the close button is
        // shown; with two or fewer it keeps the visibility set in the layout.
        int size = ActivityStack.getInstance().size();
        if (size > 2) {
            closeText.setVisibility(VISIBLE);
        }

    }

    /**
     * Restyles only the comment count and the reward button; updateTitleBarStyle styles the rest
     * of the bar.
     */
    public void updateNightMode() {
        if (AppState.nightMode) {
            commentNumText.setBackgroundResource(R.drawable.title_comment_num_night);
            rewardText.setTextColor(getContext().getResources().getColor(R.color.main_blue_night));
            rewardText.setBackgroundResource(R.drawable.bg_shape_corner25_redstroke_night);
        } else {
            commentNumText.setBackgroundResource(R.drawable.title_comment_num);
            rewardText.setTextColor(getContext().getResources().getColor(R.color.red_color));
            rewardText.setBackgroundResource(R.drawable.bg_shape_corner25_redstroke);
        }
    }

    /**
     * Image news always shows the close text, hides the comment count and config button, and takes
     * colors from AppState.nightMode. Other news uses fixed colors and shows the close text only
     * with more than two stacked activities.
     */
    public void updateTitleBarStyle(boolean isImageNews, boolean isHide, int commentNum, int topCommentNum) {
        if (isImageNews) {
            closeText.setVisibility(VISIBLE);
            commentNumText.setVisibility(GONE);
            configButton.setVisibility(GONE);
            if (AppState.nightMode) {
                titleBar.setBackgroundColor(getResources().getColor(R.color.layout_bg_night_color));
                backButton.setImageResource(R.drawable.back_title_night);
                backText.setTextColor(getResources().getColor(R.color.text_color6));
                closeText.setTextColor(getResources().getColor(R.color.text_color6));
            } else {
                titleBar.setBackgroundColor(getResources().getColor(R.color.bottom_comment_bar_background));
                backButton.setImageResource(R.drawable.back_news_deile_title_bay);
                backText.setTextColor(getResources().getColor(R.color.text_color5));
                closeText.setTextColor(getResources().getColor(R.color.text_color5));
            }
        } else {
            // Non-image news uses fixed colors whatever AppState.nightMode holds; only the comment
            // count follows it, through updateNightMode.
            titleBar.setBackgroundColor(getResources().getColor(R.color.layout_bg_night_color));
            backButton.setImageResource(R.drawable.icon_news_back);
            backText.setTextColor(getResources().getColor(R.color.detail_divider_day));
            int size = ActivityStack.getInstance().size();
            if (size > 2) {
                closeText.setVisibility(VISIBLE);
                closeText.setTextColor(getResources().getColor(R.color.detail_divider_day));
            } else {
                closeText.setVisibility(GONE);
            }
            titleText.setVisibility(GONE);
            // The comment count changes only when commentNum is greater than topCommentNum. For
            // example, 5 against 3 shows it unless isHide is set, while 3 against 3 leaves it as
            // it was.
            if (commentNum > topCommentNum) {
                if (!isHide) {
                    commentNumText.setVisibility(VISIBLE);
                    updateNightMode();
                } else {
                    commentNumText.setVisibility(GONE);
                }
            }
            configButton.setVisibility(VISIBLE);
            configButton.setImageResource(R.drawable.icon_news_more);
        }
    }

    public void setTitleText(boolean isVisibility, String title) {
        if (isVisibility) {
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(GONE);
        }
    }

    public void setAuthorImage(boolean isVisibility, String url) {
        if (isVisibility) {
            authorImage.setVisibility(VISIBLE);
            //显示头像,不是默认图像
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.display(
                        context, authorImage, url, R.drawable.image_usr_default);
            } else {
                //显示默认图像
                authorImage.setImageResource(R.drawable.image_usr_default);
            }
        } else {
            authorImage.setVisibility(GONE);
        }

    }

    public void loadEastMarkInfo(String newsId, TopNewsInfo topNewsInfo) {
        // Does nothing unless newsId is non-empty and topNewsInfo is non-null. The provider is
        // created on first use and reused, while each call makes a new callback.
        if (!TextUtils.isEmpty(newsId) && topNewsInfo != null) {
            this.newsId = newsId;
            this.topNewsInfo = topNewsInfo;
            EastMarkInfoCallback eastMarkInfoCallback = new EastMarkInfoCallback();
            if (eastMarkProvider == null) {
                eastMarkProvider = new EastMarkDataProvider();
            }
            eastMarkProvider.eastMarkInfo(context, this.newsId, eastMarkInfoCallback);
        }
    }

    private void setTitltBarAlpha(float alpha) {
        ViewAlphaUtils.setAlpha(configButton, alpha);
        ViewAlphaUtils.setAlpha(backButton, alpha);
        ViewAlphaUtils.setAlpha(backText, alpha);
        ViewAlphaUtils.setAlpha(closeText, alpha);
        ViewAlphaUtils.setAlpha(closeText, alpha);
    }

    /**
     * 显示功能区域布局
     */
    public void showFunctionArea() {
        functionAreaLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏功能区域布局
     */
    public void hideFunctionArea() {
        functionAreaLayout.setVisibility(GONE);
    }

    /**
     * 设置加载进度条显示
     */
    public void setLoadingProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * 设置进度条进度
     *
     * @param progress 进度值
     */
    public void setLoadingProgressBarProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * 设置评论数
     */

    public void setCommentNum(boolean show, String commentNum) {
        // The null check covers calls made before init; the text changes only when the count is
        // shown.
        if (commentNumText != null) {
            if (show) {
                commentNumText.setVisibility(VISIBLE);
                commentNumText.setText(commentNum);
            } else {
                commentNumText.setVisibility(GONE);
            }
        }
    }

    public void setCommentNumVisible(boolean visible, boolean isHide) {
        if (commentNumText != null) {
            // Shown only when visible is true and isHide is false; every other combination hides
            // it.
            if (visible && !isHide) {
                commentNumText.setVisibility(VISIBLE);
            } else {
                commentNumText.setVisibility(GONE);
            }
        }
    }

    public void setNewsDetailTitleViewListener(OnTitleBarClickListener listener) {
        this.titleBarListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the swipe distance does not
                // depend on where this view sits.
                downX = (int) event.getRawX();
                break;

            case MotionEvent.ACTION_UP:
                int upX = (int) event.getRawX();
                int deltaX = upX - downX;
                // Only a rightward swipe counts. On a 1080-pixel screen the threshold is 360, so a
                // move from x 100 to x 500 (delta 400) fires onTouchFinish, while a leftward move
                // gives a negative delta and never fires it.
                if (deltaX > screenWidth / 3) {

                    if (touchFinishListener != null) {
                        touchFinishListener.onTouchFinish();
                    }
                }
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }

    public void setTitleBarOnTouchFinshListener(OnTitleBarTouchFinishListener listener) {
        this.touchFinishListener = listener;
    }

    public interface OnTitleBarTouchFinishListener {
        void onTouchFinish();
    }

    public interface OnTitleBarClickListener {

        void onBackClick();// 左侧返回按钮事件

        void onConfigClick();// 右侧配置按钮事件

        void onCommentNumClick();// 右侧评论数事件

    }

    public void setClickEnterDfhPersonCenterListener(OnPersonCenterClickListener listener) {
        personCenterListener = listener;
    }

    public interface OnPersonCenterClickListener {
        void onAuthorImageClick();
    }

    /**
     * Subscriber passed to EastMarkDataProvider. handleResult stores the response, and onCompleted
     * then updates the reward button from the stored value.
     */
    class EastMarkInfoCallback extends BaseSubscriber {
        EastMarkCentreInfo centreInfo;

        @Override
        public boolean handleResult(Object o) {
            // The cast assumes the provider delivers an EastMarkCentreInfo.
            centreInfo = (EastMarkCentreInfo) o;
            return checkEastMarkStatus(centreInfo);
        }

        @Override
        public void onCompleted() {
            // The reward button changes only for status 1 with data present; in every other case
            // its visibility stays as it was.
            if (centreInfo != null && centreInfo.getStatus() == 1) {
                final EastMarkCentreInfoData data = centreInfo.getData();

                if (data == null) {
                    return;
                }

                // An isreward of "1" shows the button and binds its click to rewardListener with
                // this response's data; any other value hides it.
                if ("1".equals(centreInfo.getData().getIsreward())) {
                    rewardText.setVisibility(VISIBLE);
                    rewardText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rewardListener.onRewardClick(data, v);
                        }
                    });
                } else {
                    rewardText.setVisibility(GONE);
                }
            }

        }

        @Override
        public void onError(Throwable e) {


        }

        /**
         * Always returns true. When keystatus is 0 it first starts a UserManager request, and a
         * non-empty string result repeats eastMarkInfo with this same callback instance.
         */
        public boolean checkEastMarkStatus(EastMarkCentreInfo info) {
            centreInfo = info;
            if (centreInfo != null) {
                // keystatus为0时请求后重新加载
                if (centreInfo.getKeystatus() == 0) {
                    ResponseCallback callback = new ResponseCallback() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // The result is cast to String before the emptiness check.
                            retryEastMarkInfo((String) o);
                        }

                        public void retryEastMarkInfo(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                // Uses the saved newsId and passes this same callback, so the
                                // retried response overwrites centreInfo.
                                eastMarkProvider.eastMarkInfo(context, newsId, EastMarkInfoCallback.this);
                            }
                        }
                    };
                    UserManager.getInstance().request(callback);
                }
            }
            return true;
        }


    }

    public void setRewardClickedListener(OnRewardClickListener listener) {
        rewardListener = listener;
    }

    public interface OnRewardClickListener {

        void onRewardClick(EastMarkCentreInfoData centreInfoData, View v);

    }
}
