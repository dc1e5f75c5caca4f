/*
 * Builds its whole screen in code as a single TextView that shows the author nickname taken from
 * the launching intent.
 */
package com.cyralin.eastfirst.business.reward.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

/** Reward page of an author article (extra "topNewInfo"): names the author to reward. */
public class RewardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        // Without the extra, the view stays blank and the screen still opens.
        TopNewsInfo info = (TopNewsInfo) getIntent().getSerializableExtra("topNewInfo");
        if (info != null) {
            view.setText(info.getDfh_nickname());
        }
        setContentView(view);
    }
}
