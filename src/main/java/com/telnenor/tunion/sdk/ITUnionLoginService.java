/*
 * Declares the registry's login service: login and logout with result callbacks, forwarding of
 * activity results, and the signed-in user's nick and avatar.
 */
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.content.Intent;

public interface ITUnionLoginService extends BaseService {
    void showLogin(Activity activity, TUnionLoginCallback callback);

    void logout(Activity activity, TUnionLogoutCallback callback);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    String getNick();

    String getAvatarUrl();

    boolean isLogin();
}
