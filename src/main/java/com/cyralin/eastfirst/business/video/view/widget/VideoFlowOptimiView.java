/*
 * Shows a panel that states how much data a video will use, with a restart button. setFlowText
 * fills the text, and the live flag, taken from the video_flow attribute or from setZhiBoFlag,
 * hides that text when true. Tapping restart notifies the listener, hides the panel and calls
 * AppContextHolder.markFlowRestart.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.eastnews.R;

/**
 * Description:流量优化后的view
 */
public class VideoFlowOptimiView extends LinearLayout implements View.OnClickListener {


    private View contentView;
    private TextView lengthText;
    private TextView restartText;
    private VideoFlowClickListener clickListener;
    /**
     * Created from code without attributes, this stays false and the length text is shown; from
     * XML it defaults to true when the attribute is missing.
     */
    private boolean liveFlag;

    public VideoFlowOptimiView(Context context) {
        super(context);
        initView(context, null);
    }

    public VideoFlowOptimiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VideoFlowOptimiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray pressStyle = context.obtainStyledAttributes(attrs, R.styleable.video_flow);
            // Reads index 0 of the video_flow styleable with true as the default.
            liveFlag = pressStyle.getBoolean(0, true);
            pressStyle.recycle();
        }

        contentView = inflate(context, R.layout.video_flow_optimi, this);
        lengthText = (TextView) findViewById(R.id.video_time_length);
        restartText = (TextView) findViewById(R.id.video_restart);
        // Must run after the views are found, because it changes the visibility of lengthText.
        updateLengthVisibility();
        restartText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_restart:
                if (clickListener != null) {
                    // The listener is called before the panel hides and the restart is marked, and
                    // a missing listener skips only the call.
                    clickListener.onClickVideoFlow(v);
                }
                setVisibility(View.GONE);
                AppContextHolder.markFlowRestart();
                break;
        }
    }

    /**
     * An empty videoLength uses the format with only the flow value; otherwise both values are
     * formatted in. The text is set even while the live flag keeps it hidden.
     */
    public void setFlowText(String flow, String videoLength) {
        String content;
        if (TextUtils.isEmpty(videoLength)) {
            content = String.format(getResources().getString(R.string.video_flow_optimi_nosize_content), flow);
        } else {
            content = String.format(getResources().getString(R.string.video_flow_optimi_content), flow, videoLength);
        }
        lengthText.setText(content);
    }

    /**
     * Reapplies visibility at once, so a call made after inflation takes effect immediately.
     */
    public void setZhiBoFlag(boolean liveFlag){
        this.liveFlag=liveFlag;
        updateLengthVisibility();
    }


    private void updateLengthVisibility(){
        if (liveFlag){
            lengthText.setVisibility(View.GONE);
        }else{
            lengthText.setVisibility(View.VISIBLE);
        }
    }



    public void setVideoFlowClickListerer(VideoFlowClickListener listener) {
        this.clickListener = listener;
    }

    public interface VideoFlowClickListener {
        void onClickVideoFlow(View source);
    }


}
