package com.cyralin.eastfirst.business.login.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyralin.eastfirst.business.thirdplatform.callback.ThirdLoginCallBack;
import com.cyralin.eastfirst.business.thirdplatform.manager.ThirdLoginManager;
import com.cyralin.eastfirst.business.thirdplatform.utils.ThirdPlatformUtils;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.TitledActivity;
import com.cyralin.eastfirst.utils.AppContextHolder;
import com.cyralin.common.utils.net.NetworkUtils;
import com.cyralin.eastnews.R;

/**
 * The sign-in screen every "please sign in" path opens: QQ (3) and Weibo (5) through
 * ThirdLoginManager, as the mine page's own entries. A sign-in hands back what the opener reads
 * (result 2 with loginState 1 when "from" is 18, else RESULT_OK) and closes; a failed or cancelled
 * one leaves it open; Back hands back RESULT_CANCELED.
 */
public class LoginActivity extends TitledActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_login, showTitledPage(getString(R.string.login_title)));
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.btn_login_sina).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppContextHolder.showToast(getString(R.string.load_network_error_no_refresh));
            return;
        }
        if (v.getId() == R.id.btn_login_sina) {
            ThirdLoginManager.getInstance().login(this, 5, true, loginCallBack);
        } else if (ThirdPlatformUtils.checkQQLogin(this, ThirdLoginManager.getInstance().getTencent())) {
            ThirdLoginManager.getInstance().login(this, 3, true, loginCallBack);
        }
    }

    private ThirdLoginCallBack loginCallBack = new ThirdLoginCallBack() {
        @Override
        public void onError(int platform, int errorCode) {
            AppContextHolder.showToast(getString(errorCode == -3 ? R.string.login_cancel : R.string.login_fail));
        }

        @Override
        public void onSuccess(LoginInfo loginInfo) {
            if (getIntent().getIntExtra("from", 0) == 18) {
                setResult(2, new Intent().putExtra("loginState", 1));
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    };
}
