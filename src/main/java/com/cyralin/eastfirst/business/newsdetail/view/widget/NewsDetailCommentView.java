/*
 * A ListView that shows one news item's comments as plain text rows, backed by the comments list
 * through an ArrayAdapter. setup (or init) must run first, because it creates the
 * NewsDetailCommentLoader; until then taps and refreshes do nothing. The panel starts hidden.
 * Showing it reloads the first page and replaces the whole list, while likes, replies and new
 * comments edit the list in place, either by rowkey or by inserting at the top. Colours come from
 * AppState.nightMode when rows are drawn and when applyNightMode runs.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.presentation.presenter.impl.NewsDetailCommentLoader;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;
import com.cyralin.eastnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment panel laid over an article: newest comments first, reloaded each time it is shown;
 * its first row opens the comment input, a tap on a comment likes it.
 */
public class NewsDetailCommentView extends ListView {
    public static final int SOURCE_DETAIL = 1;
    public static final int TYPE_DETAIL = 1;

    /** A comment was liked; the two pages name the call differently and implement one of them. */
    public interface CommentZanListener {
        default void onCommentZan(CommentInfo info) {
            onZan(info);
        }

        default void onZan(CommentInfo info) {
            onCommentZan(info);
        }
    }

    /**
     * The adapter's backing list. Every change here must be followed by notifyDataSetChanged,
     * which each method below does.
     */
    private final List<CommentInfo> comments = new ArrayList<>();
    private final ArrayAdapter<CommentInfo> adapter;
    private final TextView writeView;
    private NewsDetailCommentLoader loader;
    private CommentDialogPresenter dialogPresenter;
    private CommentZanListener zanListener;

    public NewsDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        writeView = new TextView(context);
        writeView.setText(R.string.comment_write);
        writeView.setPadding(24, 30, 24, 30);
        writeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPresenter != null) {
                    dialogPresenter.show();
                }
            }
        });
        // Added before setAdapter and marked not selectable, so it takes list position 0 and never
        // reaches the item-click listener. Each comment row therefore sits one position after its
        // index in comments.
        addHeaderView(writeView, null, false);
        adapter = new ArrayAdapter<CommentInfo>(context, android.R.layout.simple_list_item_1, comments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                CommentInfo info = getItem(position);
                // Example: username a, content hi and ding 3 show as "a: hi  (3)".
                view.setText(info.getUsername() + ": " + info.getContent() + "  (" + info.getDing() + ")");
                view.setTextColor(AppState.nightMode ? Color.parseColor("#999999") : Color.parseColor("#333333"));
                return view;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for the header, so position maps to the right
                // comment. The instanceof check skips any row that is not a comment.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof CommentInfo && loader != null) {
                    loader.ding((CommentInfo) item, new NewsDetailCommentLoader.LoadCallback() {
                        @Override
                        public void onLoaded(ReviewInfo info) {
                            // The liked comment replaces its row by rowkey before the listener is
                            // told. An answer without a comment changes nothing, and a failed like
                            // is ignored.
                            if (info.getComment() != null) {
                                updateComment(info.getComment());
                                if (zanListener != null) {
                                    zanListener.onCommentZan(info.getComment());
                                }
                            }
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }
            }
        });
        setVisibility(GONE);
        applyNightMode();
    }

    public void setup(TopNewsInfo newsInfo, String index, String type, int source, String newsType) {
        // The loader gets only the news url and no more-callback; this panel calls load and ding
        // but never loadMore.
        loader = new NewsDetailCommentLoader(getContext(), newsInfo.getUrl(), null);
    }

    public void init(TopNewsInfo newsInfo, String index, String type, int source, String newsType) {
        setup(newsInfo, index, type, source, newsType);
    }

    public void setCommentZanListener(CommentZanListener listener) {
        zanListener = listener;
    }

    public void setCommentDialogPresenter(CommentDialogPresenter presenter) {
        dialogPresenter = presenter;
    }

    public void showComment() {
        setVisibility(VISIBLE);
        refreshData();
    }

    public void show() {
        showComment();
    }

    public void hideComment() {
        setVisibility(GONE);
    }

    public void hide() {
        hideComment();
    }

    /** Reloads the newest comments while the panel is shown. */
    public void refreshData() {
        // A hidden panel makes no request, so onResume while hidden costs nothing. showComment
        // sets VISIBLE before calling this, so its reload goes through.
        if (loader == null || getVisibility() != VISIBLE) {
            return;
        }
        loader.load(new NewsDetailCommentLoader.LoadCallback() {
            @Override
            public void onLoaded(ReviewInfo info) {
                // Replaces rather than appends: each reload shows only the first page and drops
                // comments that were inserted locally.
                comments.clear();
                if (info.getData() != null) {
                    comments.addAll(info.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public void onResume() {
        refreshData();
    }

    public void updateComment(CommentInfo info) {
        // Every row with the same non-null rowkey is replaced. A null info, a null rowkey or a
        // rowkey not in the list leaves the rows unchanged, but the list is still redrawn.
        for (int i = 0; info != null && i < comments.size(); i++) {
            if (info.getRowkey() != null && info.getRowkey().equals(comments.get(i).getRowkey())) {
                comments.set(i, info);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void addReply(String content, CommentInfo info) {
        // Only info is applied, by rowkey; the reply text itself is not added to the list.
        updateComment(info);
    }

    public void updateReply(String content, CommentInfo info) {
        updateComment(info);
    }

    public void insertComment(CommentInfo info, TopNewsInfo newsInfo) {
        if (info != null) {
            // New comments go to the top, matching the newest-first order. A null comment is
            // ignored.
            comments.add(0, info);
            adapter.notifyDataSetChanged();
        }
    }

    public void addComment(CommentInfo info, TopNewsInfo newsInfo) {
        insertComment(info, newsInfo);
    }

    public void applyNightMode() {
        setBackgroundColor(AppState.nightMode ? Color.parseColor("#212121") : Color.WHITE);
        writeView.setTextColor(AppState.nightMode ? Color.parseColor("#999999") : Color.parseColor("#333333"));
    }

    public void updateNightMode() {
        applyNightMode();
    }
}
