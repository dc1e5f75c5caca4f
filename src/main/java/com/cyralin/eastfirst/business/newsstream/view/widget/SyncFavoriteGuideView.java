/*
 * Inflates a prompt with a sync-now text and a close icon, consumes every touch that reaches the
 * view itself, and forwards taps on those two children to one optional listener.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastnews.R;

/**
 * 同步收藏提示View
 */
public class SyncFavoriteGuideView extends LinearLayout implements View.OnClickListener{

    private TextView syncNowText;
    private ImageView closeImage;
    private SyncViewClickListener clickListener;

    public SyncFavoriteGuideView(Context context) {
        this(context, null);
    }

    public SyncFavoriteGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncFavoriteGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views are children of this layout before initViews
        // looks them up.
        LayoutInflater.from(context).inflate(R.layout.sync_favorite_guide_view,this, true);
        initViews();
    }

    private void initViews() {
        syncNowText = (TextView) findViewById(R.id.text_sync_immediately);
        closeImage = (ImageView) findViewById(R.id.image_fork);
        syncNowText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The close icon maps to onClose and the sync text to onSyncNow; with no listener set,
        // taps do nothing.
        switch (v.getId()) {
            case R.id.image_fork:
                if (clickListener != null) {
                    clickListener.onClose();
                }
                break;

            case R.id.text_sync_immediately:
                if (clickListener != null) {
                    clickListener.onSyncNow();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null disables both callbacks.
     */
    public void setOnSyncViewClickListener(SyncViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface SyncViewClickListener {
        void onSyncNow();
        void onClose();
    }
}
