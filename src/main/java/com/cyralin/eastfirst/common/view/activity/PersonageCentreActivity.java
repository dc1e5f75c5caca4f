/*
 * Fills a titled page with the personage centre layout, then sets its nickname and avatar from the
 * LoginInfo extra.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastnews.R;

/**
 * Personal centre screen of a user: the picture and nickname of the extra "loginInfo".
 */
public class PersonageCentreActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate attaches the layout to the container showTitledPage returns, so the ids below
        // are found in it.
        getLayoutInflater().inflate(R.layout.activity_personage_centre, showTitledPage("个人中心"));
        // The extra "loginInfo" must hold a LoginInfo; when it is absent, info is null and the
        // next line throws.
        LoginInfo info = (LoginInfo) getIntent().getSerializableExtra("loginInfo");
        ((TextView) findViewById(R.id.tv_nickname)).setText(info.getNickname());
        LoginHelper.getInstance(this).loadAvatar((ImageView) findViewById(R.id.iv_head), info);
    }
}
