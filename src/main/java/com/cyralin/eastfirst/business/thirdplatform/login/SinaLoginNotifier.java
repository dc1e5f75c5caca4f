/*
 * Singleton relay for the Weibo sign-in outcome; notifyToken reports a received token to the
 * registered listener as a success through the inherited notifySuccess.
 */
package com.cyralin.eastfirst.business.thirdplatform.login;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** SinaLoginActivity's result: 1 cancelled, 2 failed, or the token. */
public class SinaLoginNotifier extends LoginNotifier<Oauth2AccessToken> {
    private static final SinaLoginNotifier INSTANCE = new SinaLoginNotifier();

    public static SinaLoginNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyToken(Oauth2AccessToken token) {
        notifySuccess(token);
    }
}
