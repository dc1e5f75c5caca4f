/*
 * Builds the summary page inside a titled frame, then fills each view from one String extra:
 * anchorUrl is loaded with Glide, anchorName and anchorSign are shown as they are, and duration
 * and nums are inserted into format strings.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyralin.eastfirst.common.view.activity.TitledActivity;
import com.cyralin.eastnews.R;

/**
 * An ended room's summary (LiveLoadingActivity.openFinishPage): the anchor's picture and name, the
 * room title ("anchorSign"), the duration and the viewer count ("nums").
 */
public class LiveFinishActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showTitledPage supplies the container that the layout is inflated into; the findViewById
        // calls below depend on this running first.
        getLayoutInflater().inflate(R.layout.activity_live_finish, showTitledPage(getString(R.string.live_finished)));
        // The same default picture is shown while loading and on failure, and dontAnimate shows
        // the result without a transition.
        Glide.with(this).load(getIntent().getStringExtra("anchorUrl"))
                .placeholder(R.drawable.live_default_avatar_day)
                .error(R.drawable.live_default_avatar_day)
                .dontAnimate()
                .into((ImageView) findViewById(R.id.iv_anchor));
        ((TextView) findViewById(R.id.tv_anchor_name)).setText(getIntent().getStringExtra("anchorName"));
        ((TextView) findViewById(R.id.tv_anchor_sign)).setText(getIntent().getStringExtra("anchorSign"));
        ((TextView) findViewById(R.id.tv_duration)).setText(getString(R.string.live_finish_duration, getIntent().getStringExtra("duration")));
        ((TextView) findViewById(R.id.tv_nums)).setText(getString(R.string.live_finish_nums, getIntent().getStringExtra("nums")));
    }
}
