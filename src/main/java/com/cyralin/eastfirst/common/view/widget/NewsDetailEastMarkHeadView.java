/*
 * Reuses the parent header but hides its title line, then adds a reward button and a reader-count
 * line, both hidden until asked for. showRewardBtn toggles the button and attaches the readers'
 * click handler, showRewardReaders reveals the count, and setDate writes only the time field.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.business.reward.bean.RewardReaderInfo;

import java.util.List;

/**
 * Author block under an author's article: the header's author row plus the date, a reward
 * button and the count of readers who rewarded.
 */
public class NewsDetailEastMarkHeadView extends NewsDetailEastMarkHeaderView {

    private TextView rewardButton;
    private TextView readersView;

    public NewsDetailEastMarkHeadView(Context context) {
        super(context);
        titleView.setVisibility(GONE);
        rewardButton = new TextView(context);
        rewardButton.setText("打赏");
        rewardButton.setVisibility(GONE);
        addView(rewardButton);
        readersView = new TextView(context);
        readersView.setVisibility(GONE);
        addView(readersView);
    }

    public void setDate(String time) {
        timeView.setText(time);
    }

    public void showRewardBtn(boolean show, View.OnClickListener readersListener) {
        rewardButton.setVisibility(show ? VISIBLE : GONE);
        // The readers' listener is attached whatever show is, so it works as soon as
        // showRewardReaders reveals the count.
        readersView.setOnClickListener(readersListener);
    }

    public void setRewardClickListener(View.OnClickListener listener) {
        rewardButton.setOnClickListener(listener);
    }

    public void showRewardReaders(List<RewardReaderInfo> readers, int totalAmount) {
        // The count is the list size: three readers give "3人打赏". The list must not be null.
        readersView.setText(readers.size() + "人打赏");
        readersView.setVisibility(VISIBLE);
    }
}
