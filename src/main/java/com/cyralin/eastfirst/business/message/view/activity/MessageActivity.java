package com.cyralin.eastfirst.business.message.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.cyralin.eastfirst.api.ApiUrls2;
import com.cyralin.eastfirst.business.message.bean.CommentOrZanInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.network.api.ApiServiceFactory;
import com.cyralin.eastfirst.common.network.api.NewsApiService;
import com.cyralin.eastfirst.common.presentation.adapter.CommentOrZanAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Message centre: the comments on and likes of the user's comments (ApiUrls2.pinglunListUrl, first page). */
public class MessageActivity extends Activity {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        String accid = LoginHelper.getInstance(this).getAccid();
        ApiServiceFactory.create(NewsApiService.class).getCommentOrZan(ApiUrls2.pinglunListUrl, accid == null ? "" : accid, "1")
                .enqueue(new Callback<CommentOrZanInfo>() {
                    @Override
                    public void onResponse(Call<CommentOrZanInfo> call, Response<CommentOrZanInfo> response) {
                        CommentOrZanInfo info = response.body();
                        if (info != null && info.getData() != null) {
                            listView.setAdapter(new CommentOrZanAdapter(MessageActivity.this, info.getData()));
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentOrZanInfo> call, Throwable t) {
                    }
                });
    }
}
