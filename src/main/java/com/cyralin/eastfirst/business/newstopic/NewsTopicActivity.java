package com.cyralin.eastfirst.business.newstopic;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.view.activity.TitledActivity;

/**
 * Special topic page opened from a push, a link or a topic row: loads the page of its "topNewsInfo"
 * under the topic's title.
 */
public class NewsTopicActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TopNewsInfo info = (TopNewsInfo) getIntent().getSerializableExtra("topNewsInfo");
        String topic = info == null ? null : info.getTopic();
        showWebPage(TextUtils.isEmpty(topic) ? "专题" : topic, info == null ? null : info.getUrl());
    }
}
