/*
 * Builds its whole layout in code: a horizontal row of five equal-width platform buttons and a
 * feedback line below it. A button tap stores its Platform, whose id is its array position plus
 * one, and tells the item listener. share(..) later uses that stored id to pick the ShareHandler
 * call, so share does nothing until a button has been tapped. The theme methods recolour every
 * button and the feedback text; setWidgetAlpha fades only the button row.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.presenter.helper.ShareHandler;
import com.cyralin.eastnews.R;

/**
 * Share row under an article: one button per platform and "report an error". A tapped platform
 * is remembered and told to the page, which then hands the share text to share(..).
 */
public class CustomShareView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(Object platform);
    }

    public interface OnFeedBackClickListener {
        void onFeedBackClick(View view);
    }

    /**
     * NAMES and LABELS are parallel arrays. Index i gives button i, and Platform id i + 1 picks
     * the branch in share. Reordering one array without the other, or without the switch, sends
     * shares to the wrong platform.
     */
    private static final String[] NAMES = {"WechatMoments", "Wechat", "QQ", "SINA", "COPY"};
    private static final String[] LABELS = {"朋友圈", "微信", "QQ", "微博", "复制链接"};
    protected final LinearLayout row;
    protected final TextView feedbackView;
    private Platform selected;
    private OnItemClickListener itemListener;
    private OnFeedBackClickListener feedBackListener;

    public CustomShareView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        row = new LinearLayout(context);
        for (int i = 0; i < NAMES.length; i++) {
            final Platform platform = new Platform(i + 1, NAMES[i], NAMES[i], 0);
            TextView button = new TextView(context);
            button.setText(LABELS[i]);
            button.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, so the buttons look smaller on denser screens.
            button.setPadding(8, 24, 8, 24);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the listener runs, so a listener that calls share right away
                    // already sees this platform.
                    selected = platform;
                    if (itemListener != null) {
                        itemListener.onItemClick(platform);
                    }
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
        feedbackView = new TextView(context);
        feedbackView.setText(R.string.detail_report_error);
        feedbackView.setGravity(Gravity.CENTER);
        feedbackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedBackListener != null) {
                    feedBackListener.onFeedBackClick(v);
                }
            }
        });
        addView(feedbackView);
    }

    public void setCustomShareViewOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setFeedBackErrorOnClickListener(OnFeedBackClickListener listener) {
        feedBackListener = listener;
    }

    /** Shares the article to the platform picked last. */
    public void share(String title, String subTitle, String text, String imageUrl, String url, String sharedTitle, String sharedUrl) {
        if (selected == null) {
            return;
        }
        ShareParams params = new ShareParams();
        params.setTitle(title);
        params.setSubTitle(subTitle);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        ShareHandler handler = new ShareHandler(getContext(), params);
        // Ids 1 and 2 are the two WeChat entries, passing 1 and 0 respectively. 3 is QQ and 4 is
        // SINA. Any other id, here only 5 (COPY), copies url to the clipboard.
        switch (selected.getId()) {
            case 1:
                handler.shareToWeChat(1);
                break;
            case 2:
                handler.shareToWeChat(0);
                break;
            case 3:
                handler.shareToQQ(false);
                break;
            case 4:
                handler.shareToSina();
                break;
            default:
                handler.shareToClipboard(url);
                break;
        }
    }

    public void refresh() {
        setVisibility(VISIBLE);
    }

    /** Theme 0 = night, 1 = day. */
    public void applyTheme(int theme) {
        // Example: theme 0 gives #999999 text on the night background colour; 1 gives #333333 text
        // on a transparent background. Any value other than 0 counts as day.
        int text = theme == 0 ? Color.parseColor("#999999") : Color.parseColor("#333333");
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(text);
        }
        feedbackView.setTextColor(text);
        setBackgroundColor(theme == 0 ? getResources().getColor(R.color.bg_news_night) : Color.TRANSPARENT);
    }

    public void updateNightMode() {
        // Reads the global night flag at call time, so it must be called again after the flag
        // changes.
        applyTheme(com.cyralin.eastfirst.AppState.nightMode ? 0 : 1);
    }

    public void setWidgetAlpha(float alpha) {
        row.setAlpha(alpha);
    }
}
