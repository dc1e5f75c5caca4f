package com.cyralin.eastfirst.business.newstopic;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.view.activity.TitledActivity;

/**
 * Special topic page opened from a push or link; shows the topic's title ("topic" extra).
 */
public class NewsTopicActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String topic = getIntent().getStringExtra("topic");
        showTitledPage(TextUtils.isEmpty(topic) ? "专题" : topic);
    }
}
