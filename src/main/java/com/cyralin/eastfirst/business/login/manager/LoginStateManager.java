package com.cyralin.eastfirst.business.login.manager;

/**
 * The state of a sign-in in progress; the user can give it up while it waits.
 */
public class LoginStateManager {

    private static final LoginStateManager instance = new LoginStateManager();
    private boolean cancelled;

    public static LoginStateManager getInstance() {
        return instance;
    }

    public void cancelLogin() {
        cancelled = true;
    }
}
