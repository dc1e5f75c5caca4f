package com.cyralin.eastfirst.business.channel.view.widget;

import android.content.Context;

import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;

/**
 * Asks whether to switch the local channel to the located city.
 */
public class SwitchCityDialog extends CommonHintDialog {

    public SwitchCityDialog(Context context) {
        super(context);
    }
}
