package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyralin.eastfirst.common.domain.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback chat rows: the user's questions (text or image) on the right, answers on the left.
 * Loaded history goes on top of the list, polled messages and local echoes at the bottom.
 */
public class ChatAdapter extends BaseAdapter {

    private static class Row {
        boolean mine;
        String text;
        String imageUrl;
        Bitmap bitmap;
    }

    private Context context;
    private List<ChatMessage> chatMessages;
    private List<Row> rows = new ArrayList<Row>();
    private boolean loaded;
    private boolean hasMore = true;

    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.chatMessages = messages != null ? messages : new ArrayList<ChatMessage>();
        for (ChatMessage message : chatMessages) {
            rows.addAll(toRows(message, true));
        }
    }

    public List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    /** A message the user just sent, shown before the server has it. */
    public void addMessage(boolean isImage, String text, Bitmap bitmap) {
        Row row = new Row();
        row.mine = true;
        row.text = isImage ? null : text;
        row.bitmap = isImage ? bitmap : null;
        rows.add(row);
        notifyDataSetChanged();
    }

    /**
     * history true: older messages, put before the current ones; an empty batch means there is no
     * more history. history false: newer messages, appended; of these only the answers get rows,
     * as the user's own questions are already shown by addMessage.
     */
    public void addMessages(List<ChatMessage> messages, boolean history) {
        if (messages == null || messages.isEmpty()) {
            if (history) {
                hasMore = false;
            }
            return;
        }
        List<Row> newRows = new ArrayList<Row>();
        for (ChatMessage message : messages) {
            newRows.addAll(toRows(message, history));
        }
        if (history) {
            chatMessages.addAll(0, messages);
            rows.addAll(0, newRows);
        } else {
            chatMessages.addAll(messages);
            rows.addAll(newRows);
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        notifyDataSetChanged();
    }

    public boolean hasMore() {
        return hasMore;
    }

    private List<Row> toRows(ChatMessage message, boolean withQuestion) {
        List<Row> list = new ArrayList<Row>();
        if (withQuestion && (!TextUtils.isEmpty(message.getQuestion()) || !TextUtils.isEmpty(message.getImg()))) {
            Row row = new Row();
            row.mine = true;
            row.text = message.getQuestion();
            row.imageUrl = message.getImg();
            list.add(row);
        }
        if (!TextUtils.isEmpty(message.getAnswer())) {
            Row row = new Row();
            row.text = message.getAnswer();
            list.add(row);
        }
        return list;
    }

    /** Once loaded, an empty chat shows one greeting row from the service side. */
    @Override
    public int getCount() {
        return rows.isEmpty() && loaded ? 1 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.isEmpty() ? null : rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        Row row = rows.isEmpty() ? null : rows.get(position);
        layout.setGravity(row != null && row.mine ? Gravity.RIGHT : Gravity.LEFT);
        if (row == null) {
            TextView text = new TextView(context);
            text.setText("您好，请描述您遇到的问题，我们会尽快回复");
            layout.addView(text);
        } else if (row.bitmap != null || !TextUtils.isEmpty(row.imageUrl)) {
            ImageView image = new ImageView(context);
            if (row.bitmap != null) {
                image.setImageBitmap(row.bitmap);
            } else {
                Glide.with(context).load(row.imageUrl).into(image);
            }
            layout.addView(image);
        }
        if (row != null && !TextUtils.isEmpty(row.text)) {
            TextView text = new TextView(context);
            text.setText(row.text);
            layout.addView(text);
        }
        return layout;
    }
}
