/*
 * Shows only a titled page headed "邀请好友", with nothing added under its title bar.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

/**
 * Invite-friends screen.
 */
public class InviteFriendActivity extends TitledActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitledPage("邀请好友");
    }
}
