/*
 * Thin subclass that renames NewsDetailListAdapter's hooks for the author article page. Each
 * method forwards straight to an inherited one: setOnItemClickListener, setDataChangeListener,
 * onCommentZan or addReply. OnDataChangeListener is wrapped into the parent's DataChangeListener.
 * All list and comment behaviour lives in the parent.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.widget.ListView;

import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;
import com.cyralin.eastfirst.common.view.ItemClickListener;

import java.util.List;

/**
 * The article list adapter under the names the author article page uses.
 */
public class NewsDetailAdapter extends NewsDetailListAdapter {

    public interface OnDataChangeListener {
        void onDataChange();
    }

    public NewsDetailAdapter(Context context, List<NewsDetailListInfo> rows, TopNewsInfo newsInfo, String newsType,
                             CommentDialogPresenter commentDialogPresenter, ListView listView) {
        super(context, rows, newsInfo, newsType, commentDialogPresenter, listView);
    }

    /**
     * Comment clicks arrive through the parent's general item click listener.
     */
    public void setOnCommentClickListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnDataChangeListener(final OnDataChangeListener listener) {
        // The wrapper reads listener only when data changes, so a null listener fails at that
        // point, not here.
        setDataChangeListener(new DataChangeListener() {
            @Override
            public void onDataChanged() {
                listener.onDataChange();
            }
        });
    }

    public void updateCommentZan(CommentInfo info) {
        // The parent does the update in place; nothing else is done here.
        onCommentZan(info);
    }

    public void updateReply(String content, CommentInfo info) {
        // content is the reply text, and info the comment it answers.
        addReply(content, info);
    }
}
