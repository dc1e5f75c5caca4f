package com.cyralin.eastfirst.business.thirdplatform.callback;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;

/** Result of a third-party sign-in; errorCode -3 cancelled, -2 failed, -1 platform error. */
public interface ThirdLoginCallBack {
    void onError(int platform, int errorCode);

    void onSuccess(LoginInfo loginInfo);
}
