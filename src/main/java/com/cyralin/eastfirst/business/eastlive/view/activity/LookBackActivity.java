package com.cyralin.eastfirst.business.eastlive.view.activity;

/** Replay of an ended room: the room screen playing its record ("flvurl") as VOD. */
public class LookBackActivity extends RoomActivity {

    /** LivePlayer's play type: 2 VOD. */
    @Override
    protected int liveType() {
        return 2;
    }
}
