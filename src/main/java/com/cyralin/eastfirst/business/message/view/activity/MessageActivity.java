/*
 * Builds the message centre in code: a ListView is placed under the titled page, the stored
 * messages become header rows, and an empty comment adapter keeps the list showing until the
 * network answer arrives. The store is marked read right after its messages are turned into rows,
 * so this visit still shows them. The reply list is fetched asynchronously with Retrofit and
 * replaces the empty adapter, so the headers appear first and the replies follow when the call
 * returns.
 */
package com.cyralin.eastfirst.business.message.view.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.api.ApiUrls;
import com.cyralin.eastfirst.business.message.bean.CommentOrZanInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.manager.MessageStore;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.presentation.adapter.CommentOrZanAdapter;
import com.cyralin.eastfirst.common.view.activity.TitledActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Message centre: the app's saved messages (title, content and time, newest first), which opening
 * it marks read, over the replies to the user's comments (ApiUrls.pinglunListUrl, first page), each
 * row with the reply under the user's own comment.
 */
public class MessageActivity extends TitledActivity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        showTitledPage("消息").addView(listView);
        MessageStore store = MessageStore.getInstance(this);
        for (MessageInfo message : store.getMessages()) {
            TextView row = new TextView(this);
            row.setPadding(24, 24, 24, 24);
            row.setText(message.getTitle() + "\n" + message.getContent() + "\n" + message.getPubTime());
            // Headers are added before any adapter is set, so they stay above whichever adapter is
            // swapped in later; the false flag makes the rows unselectable.
            listView.addHeaderView(row, null, false);
        }
        // The placeholder is replaced, not updated, when replies arrive; if the call fails or the
        // body is empty, it stays in place.
        listView.setAdapter(new CommentOrZanAdapter(this, new ArrayList<CommentOrZanInfo.Data>()));
        // Any failure while marking messages read is only logged, so the page still fetches
        // replies.
        try {
            store.markAllRead();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null accid is sent as an empty string, and "1" asks for the first page only.
        String accid = LoginHelper.getInstance(this).getAccid();
        ApiServiceFactory.create(NewsApiService.class).getCommentOrZan(ApiUrls.pinglunListUrl, accid == null ? "" : accid, "1")
                .enqueue(new Callback<CommentOrZanInfo>() {
                    @Override
                    public void onResponse(Call<CommentOrZanInfo> call, Response<CommentOrZanInfo> response) {
                        CommentOrZanInfo info = response.body();
                        if (info != null && info.getData() != null) {
                            CommentOrZanAdapter adapter = new CommentOrZanAdapter(MessageActivity.this, info.getData());
                            // Only the adapter backed by the network answer gets reply mode; the
                            // empty placeholder keeps the adapter's default.
                            adapter.setReplyMode(true);
                            listView.setAdapter(adapter);
                        }
                    }

                    // A failed call is ignored: the list keeps its empty adapter and no error is
                    // shown.
                    @Override
                    public void onFailure(Call<CommentOrZanInfo> call, Throwable t) {
                    }
                });
    }
}
