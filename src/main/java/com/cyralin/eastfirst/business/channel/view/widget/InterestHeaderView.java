/*
 * A padded text header whose tap starts InterestLabelActivity from the context it was built with;
 * refresh reapplies the text colour for the current night mode, and the constructor calls it once.
 */
package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.view.activity.InterestLabelActivity;
import com.cyralin.eastnews.R;

/**
 * Header on the home feed inviting new users to pick interest tags; opens InterestLabelActivity.
 */
public class InterestHeaderView extends TextView {

    public InterestHeaderView(final Context context) {
        super(context);
        setText(R.string.interest_header_text);
        setPadding(24, 24, 24, 24);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, InterestLabelActivity.class));
            }
        });
        refresh();
    }

    public void refresh() {
        // The colour depends only on AppState.nightMode at call time, so refresh must be called
        // again after the mode changes.
        setTextColor(AppState.nightMode ? 0xff888888 : 0xff333333);
    }
}
