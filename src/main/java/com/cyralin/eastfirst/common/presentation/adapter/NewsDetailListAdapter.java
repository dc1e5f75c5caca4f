/*
 * Turns a list of NewsDetailListInfo rows into list views, choosing the layout from each row's
 * type and building every view anew on each getView call, so convertView is never reused. Comment
 * rows carry a CommentInfo that onCommentZan and addReply swap by rowkey, after which the
 * DataChangeListener is told. banState and the CommentDialogPresenter decide whether a comment row
 * gets a reply entry, which opens the presenter's input aimed at that comment.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.common.presentation.presenter.comment.CommentDialogPresenter;
import com.cyralin.eastfirst.common.view.ItemClickListener;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastnews.R;

import java.util.List;

/**
 * Lower part of an article page. Row type 0 is a ready view (e.g. the "no comments" block), 1 a
 * section title (hot / new comments), 2 a comment with its author and a reply entry.
 */
public class NewsDetailListAdapter extends BaseAdapter {

    /**
     * Told after a comment row's data was swapped; the adapter does not call notifyDataSetChanged
     * there, so this listener is what gets the list redrawn.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    protected Context context;
    private List<NewsDetailListInfo> rows;
    private String newsType;
    private CommentDialogPresenter commentDialogPresenter;
    private ItemClickListener itemClickListener;
    private DataChangeListener dataChangeListener;
    /**
     * 0 by default, so replies are offered until setBanState sets a value above 0.
     */
    private int banState;

    public NewsDetailListAdapter(Context context, List<NewsDetailListInfo> rows, TopNewsInfo newsInfo, String newsType,
                                 CommentDialogPresenter commentDialogPresenter, ListView listView) {
        this.context = context;
        this.rows = rows;
        this.newsType = newsType;
        this.commentDialogPresenter = commentDialogPresenter;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setDataChangeListener(DataChangeListener listener) {
        dataChangeListener = listener;
    }

    /** Above 0 the article is closed for comments: replies are not offered. */
    public void setBanState(int banState) {
        this.banState = banState;
        // Redraws so the comment rows on screen add or drop their reply entry.
        notifyDataSetChanged();
    }

    /** A comment was liked elsewhere: its row takes the new state. */
    public void onCommentZan(CommentInfo info) {
        replaceComment(info);
    }

    /** A reply was posted to a comment: its row is redrawn. */
    public void addReply(String content, CommentInfo info) {
        replaceComment(info);
    }

    private void replaceComment(CommentInfo info) {
        if (info == null) {
            return;
        }
        // Every row whose comment has the same rowkey is replaced, so duplicates all take the new
        // object; an info with a null rowkey matches nothing, and rows whose extra object is not a
        // CommentInfo are skipped.
        for (NewsDetailListInfo row : rows) {
            if (row.getExtraObj() instanceof CommentInfo
                    && info.getRowkey() != null && info.getRowkey().equals(((CommentInfo) row.getExtraObj()).getRowkey())) {
                row.setExtraObj(info);
            }
        }
        // Without a listener the swapped data shows only when something else redraws the list.
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position).getExtraObj();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the values 0 to 2 that getItemViewType returns, as ListView requires view
        // types below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is compared as text, so a number 2 and a string "2" both give 2; any other
        // value, null included, falls to type 0.
        String type = String.valueOf(rows.get(position).getType());
        return "1".equals(type) ? 1 : "2".equals(type) ? 2 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object data = getItem(position);
        int textColor = AppState.nightMode ? Color.GRAY : Color.BLACK;
        switch (getItemViewType(position)) {
            case 1:
                TextView title = new TextView(context);
                title.setText(String.valueOf(data));
                title.setTextColor(Color.rgb(0xD2, 0x3C, 0x3C));
                title.setPadding(24, 16, 24, 16);
                return title;
            case 2:
                return commentRow((CommentInfo) data, position, textColor);
            default:
                // A type 0 row must hold a View; it is detached from any other parent first
                // because a view can sit in only one parent at a time.
                View view = (View) data;
                if (view.getParent() instanceof ViewGroup && view.getParent() != parent) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return view;
        }
    }

    private View commentRow(final CommentInfo comment, final int position, int textColor) {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(24, 16, 24, 16);
        CircularImage avatar = new CircularImage(context);
        // 32 dp in pixels, truncated: at density 3.0 the avatar is 96 by 96 pixels.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        ImageLoader.load(context, avatar, comment.getUserpic(), R.drawable.headicon_default);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(comment.getUsername());
        name.setTextColor(Color.GRAY);
        texts.addView(name);
        TextView content = new TextView(context);
        content.setText(comment.getContent());
        content.setTextColor(textColor);
        texts.addView(content);
        // The reply entry needs comments open (banState 0 or below) and a presenter to open the
        // input.
        if (banState <= 0 && commentDialogPresenter != null) {
            TextView reply = new TextView(context);
            reply.setText("回复");
            reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isReply true with this comment makes the presenter's next send a reply to
                    // it; the hint names the author, and position is this row's index.
                    commentDialogPresenter.init(newsType, true, comment, null, position, "回复 " + comment.getUsername(), null);
                    commentDialogPresenter.show();
                }
            });
            texts.addView(reply);
        }
        row.addView(texts);
        // Taps on the reply entry are handled by the entry itself; taps elsewhere on the row pass
        // the comment to the item listener, if one is set.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v, comment);
                }
            }
        });
        return row;
    }
}
