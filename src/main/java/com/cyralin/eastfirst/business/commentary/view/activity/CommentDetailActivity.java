/*
 * Builds a padded TextView in code showing the intent's comment as "username: content" and, when
 * present, the news topic after a blank line.
 */
package com.cyralin.eastfirst.business.commentary.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

/** One comment (extra "comment_data_comment") with the news it belongs to ("comment_data_newsinfo"). */
public class CommentDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra, when present, must hold an object of the cast type, or the cast throws
        // ClassCastException.
        CommentInfo comment = (CommentInfo) getIntent().getSerializableExtra("comment_data_comment");
        TopNewsInfo news = (TopNewsInfo) getIntent().getSerializableExtra("comment_data_newsinfo");
        TextView view = new TextView(this);
        view.setPadding(24, 24, 24, 24);
        StringBuilder text = new StringBuilder();
        // Either extra may be missing; each part is added only when its object exists, so with
        // neither the view stays empty.
        if (comment != null) {
            text.append(comment.getUsername()).append(": ").append(comment.getContent());
        }
        if (news != null && news.getTopic() != null) {
            text.append("\n\n").append(news.getTopic());
        }
        view.setText(text);
        setContentView(view);
    }
}
