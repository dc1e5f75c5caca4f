package com.ali.auth.third.core.model;

/** Stand-in for the auth SDK's signed-in user. */
public class Session {
    public String nick;
    public String avatarUrl;
}
